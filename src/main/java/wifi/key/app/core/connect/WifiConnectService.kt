/*
 * Holds the connected network that the last scan picked out, joins a scanned network, and drives a
 * once-a-second tick for registered SpeedListeners on the main looper. The tick starts when the
 * first listener registers. It stops when the last one unregisters, or when a tick finds the list
 * empty.
 */
package wifi.key.app.core.connect

import android.net.wifi.ScanResult
import android.os.Handler
import android.os.Looper
import app.wifi.util.WifiHelper
import wifi.speed.WifiItem
import java.util.concurrent.CopyOnWriteArrayList

class WifiConnectService {
    /**
     * Copy-on-write, so a listener can unregister itself during onUpdate without breaking the loop
     * over the list.
     */
    private val listeners = CopyOnWriteArrayList<SpeedListener>()
    private val handler = Handler(Looper.getMainLooper())
    private val update = object : Runnable {
        override fun run() {
            listeners.forEach { it.onUpdate() }
            // Posts the next tick only while listeners remain, so an empty list ends the loop.
            if (listeners.isNotEmpty()) handler.postDelayed(this, UPDATE_MS)
        }
    }
    private var connectedWifi: WifiItem? = null

    /**
     * The connected network found by the last scan, or null.
     */
    fun getConnectedWifi() = connectedWifi

    fun setConnectedWifi(item: WifiItem?) {
        connectedWifi = item
    }

    /**
     * Joins the network of [scanResult] with the security it advertises.
     */
    fun connectTo(scanResult: ScanResult): Boolean = WifiHelper.connectNetwork(
        WifiHelper.createConfiguration(scanResult.SSID, "", WifiHelper.getScanSecurity(scanResult))
    )

    fun register(listener: SpeedListener) {
        // addIfAbsent ignores a listener that is already registered, and only the step from none
        // to one posts a tick, so repeated calls never start a second loop.
        if (listeners.addIfAbsent(listener) && listeners.size == 1) handler.postDelayed(update, UPDATE_MS)
    }

    fun unregister(listener: SpeedListener) {
        listeners.remove(listener)
        // Cancels the pending tick once the last listener is gone.
        if (listeners.isEmpty()) handler.removeCallbacks(update)
    }

    companion object {
        private const val UPDATE_MS = 1000L
    }
}
