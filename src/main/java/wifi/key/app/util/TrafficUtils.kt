/*
 * Measures download speed from DownloadUtil's running byte count: each getSpeed call compares the
 * count and the clock with the values from the previous call on the shared instance, then stores
 * the new values.
 */
package wifi.key.app.util

import android.os.SystemClock
import java.util.Locale

class TrafficUtils private constructor() {
    private var lastBytes = DownloadUtil.receivedBytes
    private var lastTime = SystemClock.elapsedRealtime()

    /**
     * KB per second that [DownloadUtil] received since the last call.
     */
    @Synchronized
    fun getSpeed(): Double {
        val bytes = DownloadUtil.receivedBytes
        val now = SystemClock.elapsedRealtime()
        val seconds = (now - lastTime) / 1000.0
        // 512000 bytes over 2 seconds gives 250 KB/s; two calls within the same millisecond give
        // 0.
        val speed = if (seconds > 0) (bytes - lastBytes) / 1024.0 / seconds else 0.0
        lastBytes = bytes
        lastTime = now
        return speed
    }

    /**
     * Reading this text also resets the baseline, just as getSpeed does.
     */
    val text: String get() = format(getSpeed())

    companion object {
        private val instance = TrafficUtils()

        @JvmStatic
        fun getInstance() = instance

        // One decimal with a dot whatever the device locale: 250.0 gives "250.0KB/s".
        fun format(speed: Double) = String.format(Locale.US, "%.1fKB/s", speed)
    }
}
