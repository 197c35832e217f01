/*
 * Runs the speed test screen and SpeedMonitor against a local HTTP server that streams zero bytes,
 * whose address is published in the speed.test.url system property before any test runs. The
 * monitor works on its own thread and posts to a main-looper Handler, so idleUntil advances looper
 * time and real time together. The first test goes from the top card to the finished result text.
 * The second records each message code the monitor sends, checks the whole sequence, and checks
 * that stop() after the first message suppresses the rest. The server thread ends on its own after
 * 20 s or when the client stops reading.
 */
package com.alvaza.cmwifi.main.network

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import app.wifi.TestApp
import app.wifi.TestApp.row
import com.qianhuan.wifi.key.R
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wifi.speed.SpeedMonitor
import java.io.IOException
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WifiTestSpeedActivityTest {

    /**
     * Runs the main looper in step with real time (the monitor sleeps on its own thread) until [done]
     * or for [limitMs].
     */
    private fun idleUntil(limitMs: Long = 20_000, done: () -> Boolean) {
        // The deadline is in nanoseconds: the default 20,000 ms becomes 20,000 × 1,000,000 =
        // 2×10^10 ns.
        val end = System.nanoTime() + limitMs * 1_000_000
        while (!done() && System.nanoTime() < end) {
            // Each pass advances 100 ms of looper time and then sleeps 100 ms of real time, so
            // posted messages and the monitor's real sleeps move forward together.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    /**
     * The Handler appends each message's what code in arrival order.
     */
    private fun recorder(seen: MutableList<Int>) = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            seen += msg.what
        }
    }

    @Test
    fun speedTestFromTheTopCardShowsItsResult() {
        TestApp.connectedTo("Home")
        val (activity, list) = TestApp.startMain()
        list.row(0).findViewById<View>(R.id.item_top_test_speed).performClick()
        val test = Robolectric.buildActivity(WifiTestSpeedActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val result = test.findViewById<TextView>(R.id.tv_result)

        idleUntil { result.text.isNotEmpty() }

        val speed = test.findViewById<TextView>(R.id.tv_speed).text.toString()
        // The speed text, such as "812.3KB/s", must parse as a number above zero once the suffix
        // is removed, and the result line repeats it.
        assertTrue(speed, speed.removeSuffix("KB/s").toDouble() > 0)
        assertEquals("测速完成：$speed", result.text.toString())
    }

    @Test
    fun monitorSendsItsSequenceEndingAtFourAndNothingAfterStop() {
        val monitor = SpeedMonitor.getInstance()
        val seen = mutableListOf<Int>()
        monitor.attach(recorder(seen))
        monitor.start()
        // Waits until code 4 arrives, which ends a full run.
        idleUntil { seen.lastOrNull() == 4 }
        monitor.stop()
        // A full run sends 8, 5, 6, then three 1s, a 2, three 3s, and finally 4.
        assertEquals(listOf(8, 5, 6, 1, 1, 1, 2, 3, 3, 3, 4), seen)

        val afterStop = mutableListOf<Int>()
        monitor.attach(recorder(afterStop))
        // A second start after stop() must send its first code again, proving the monitor can be
        // restarted.
        monitor.start()
        idleUntil { afterStop.isNotEmpty() }
        monitor.stop()
        // The condition is never true, so this runs the whole 2.5 s to give any late messages time
        // to arrive after stop.
        idleUntil(2_500) { false }
        assertEquals(listOf(8), afterStop)
    }

    companion object {
        private lateinit var server: HttpServer

        /**
         * A download server on this machine that sends 16 KB every 20 ms for at most 20 s.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the system pick a free port, read back later from server.address.
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            server.createContext("/test.apk") { exchange ->
                exchange.sendResponseHeaders(200, 0)
                // The 20 s limit in nanoseconds bounds each download even if the client never
                // disconnects.
                val end = System.nanoTime() + 20_000_000_000L
                try {
                    exchange.responseBody.use { body ->
                        while (System.nanoTime() < end) {
                            // 16 KB every 20 ms caps the stream at about 16 × 1024 × 50 = 819,200
                            // bytes per second.
                            body.write(ByteArray(16 * 1024))
                            Thread.sleep(20)
                        }
                    }
                } catch (e: IOException) {
                    // the client stopped reading
                }
            }
            // The default executor runs handlers on the dispatcher thread, so one 20 s download
            // would block any second request; the cached pool gives each request its own thread.
            server.executor = java.util.concurrent.Executors.newCachedThreadPool()
            server.start()
            // The URL uses the port chosen at bind time.
            System.setProperty("speed.test.url", "http://127.0.0.1:${server.address.port}/test.apk")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop(0)
    }
}
