/*
 * Checks that NetworkTypeUtil maps the TestApp network setup to 0 for no network, 1 for Wi-Fi, and
 * 2, 3 and 4 for the EDGE, HSPA and LTE mobile types.
 */
package lib.common.net

import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.ConnectivityManager.TYPE_WIFI
import android.telephony.TelephonyManager
import app.wifi.TestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkTypeUtilTest {

    @Test
    fun codesForNoneWifiAndEachMobileGeneration() {
        // Each case is ((network type, mobile subtype), expected code); -1 stands for no active
        // network.
        val cases = listOf(
            -1 to 0 to 0, TYPE_WIFI to 0 to 1, TYPE_MOBILE to TelephonyManager.NETWORK_TYPE_EDGE to 2,
            TYPE_MOBILE to TelephonyManager.NETWORK_TYPE_HSPA to 3, TYPE_MOBILE to TelephonyManager.NETWORK_TYPE_LTE to 4
        )
        for ((network, code) in cases) {
            TestApp.network(network.first, network.second)
            // The failure message prints the network pair so the failing case is clear.
            assertEquals("$network", code, NetworkTypeUtil.getNetworkType(TestApp.app))
        }
    }
}
