package wifi.key.app.util

import android.util.Log
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicLong

/**
 * Downloads on the calling thread, counting every byte received; the bytes are not kept.
 */
object DownloadUtil {
    @Volatile
    private var cancelled = false
    private val received = AtomicLong()

    /**
     * All bytes received since the app started.
     */
    val receivedBytes: Long get() = received.get()

    fun download(url: String) {
        cancelled = false
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.inputStream.use { input ->
                val buffer = ByteArray(8192)
                while (!cancelled) {
                    val count = input.read(buffer)
                    if (count < 0) break
                    received.addAndGet(count.toLong())
                }
            }
            connection.disconnect()
        } catch (e: IOException) {
            Log.w("DownloadUtil", "download failed: $url", e)
        }
    }

    fun cancel() {
        cancelled = true
    }
}
