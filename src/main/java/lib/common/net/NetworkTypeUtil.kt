/*
 * Sorts the active network into a small code, using ConnectivityManager's NetworkInfo and the
 * TelephonyManager subtypes for mobile networks.
 */
package lib.common.net

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

/**
 * activeNetworkInfo and the network type constants are deprecated, which this suppression silences
 * for the whole object.
 */
@Suppress("DEPRECATION")
object NetworkTypeUtil {
    /**
     * 0 no connection, 1 Wi-Fi, 2/3/4 mobile 2G/3G/4G; mobile types newer than 3G count as 4G.
     */
    @JvmStatic
    fun getNetworkType(context: Context): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // No active network, or one that is not yet connected, reads as no connection.
        if (info == null || !info.isConnected) return 0
        // Any type other than Wi-Fi or mobile, such as Ethernet, also falls to 0.
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> 1
            // The subtype sets the mobile generation: EDGE gives 2 and HSPA gives 3. LTE, an
            // unknown subtype and any other subtype not listed here fall to the else branch and
            // give 4.
            ConnectivityManager.TYPE_MOBILE -> when (info.subtype) {
                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_IDEN -> 2
                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_HSPAP -> 3
                else -> 4
            }
            else -> 0
        }
    }
}
