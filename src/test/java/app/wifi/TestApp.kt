/*
 * Test helpers built on Robolectric's shadows: they set the Wi-Fi connection, the scan results and
 * the active network, then build MainActivity past its guide. The main screen's list is laid out
 * at a fixed size so that its rows exist and tests can read them by position. The network helpers
 * should be called before startMain, because the screen reads the network state when it resumes.
 */
package app.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.view.View
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView
import cm.base.core.config.AppConfig
import com.alvaza.cmwifi.main.MainActivity
import com.qianhuan.wifi.key.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import wifi.key.app.core.ServiceFactory
import java.net.InetAddress

/**
 * Sets the phone's network state for the tests and starts the main screen.
 */
object TestApp {
    val app get() = RuntimeEnvironment.getApplication()
    val wifiManager get() = app.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * The default capabilities make the scan read as "WPA" security.
     */
    fun scan(ssid: String, level: Int, capabilities: String = "[WPA2-PSK-CCMP]") = ScanResult().apply {
        SSID = ssid
        this.level = level
        this.capabilities = capabilities
    }

    /**
     * Wi-Fi connected to [ssid] at -45 dBm, found by the scan with the [others].
     */
    fun connectedTo(ssid: String, vararg others: ScanResult) {
        // The fields below fix the connected network at -45 dBm, 72 Mbps and 192.168.1.23.
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).apply {
            setSSID(ssid)
            setRssi(-45)
            setLinkSpeed(72)
            setInetAddress(InetAddress.getByName("192.168.1.23"))
        }
        shadowOf(wifiManager).setConnectionInfo(info)
        // The connected SSID is also put into the scan, at the same -45, ahead of the others.
        shadowOf(wifiManager).setScanResults(listOf(scan(ssid, -45)) + others)
        // Marks the active network as connected Wi-Fi, so NetworkTypeUtil reads 1.
        network(ConnectivityManager.TYPE_WIFI, 0)
    }

    /**
     * The active network: connected, of [type] and [subtype], or none for a negative type.
     */
    fun network(type: Int, subtype: Int = 0) {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes NetworkTypeUtil read 0.
        shadowOf(connectivity).setActiveNetworkInfo(
            if (type < 0) null
            else ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED)
        )
    }

    /**
     * Starts the main screen past the first-run guide and lays out its list.
     */
    fun startMain(): Pair<MainActivity, RecyclerView> {
        // Cleared before the screen is built, so setupViews does not open the guide on top of it.
        ServiceFactory.getInstance().createInstance(AppConfig::class.java).setFirstRun(false)
        // setup runs create, start and resume, so the list is filled once by the time it is
        // returned.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity to layout(activity.findViewById(R.id.recycler_view))
    }

    fun layout(list: RecyclerView) = list.apply {
        // Gives the list a fixed 1080 by 8000 size; without measuring and layout it binds no rows,
        // and position lookups return null.
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(8000, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
    }

    /**
     * Throws when the row at that position has not been laid out.
     */
    fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * The view type of each row, in adapter order.
     */
    fun RecyclerView.types() = (0 until adapter!!.itemCount).map { adapter!!.getItemViewType(it) }
}
