/*
 * Runs a speed test display. attach posts a download and a message loop that sends a fixed event
 * sequence to the caller's Handler, with each message carrying the latest netSpeed. start
 * registers a listener that copies the traffic speed into netSpeed and schedules a periodic tick.
 * stop sets the shared flag that halts the loop, the listener and pending sends, then cancels the
 * tick and the download. attach must run before any send, because mHandler is lateinit.
 */
package wifi.speed

import android.os.Handler
import android.os.Message
import android.util.Log
import cm.lib.core.api.Scheduler
import cm.lib.core.api.StatsService
import cm.lib.core.api.TickListener
import wifi.key.app.core.ServiceFactory
import wifi.key.app.core.connect.SpeedListener
import wifi.key.app.core.connect.WifiConnectService
import wifi.key.app.util.DownloadUtil
import wifi.key.app.util.TrafficUtils
import java.util.Random

/**
 * 测速器
 */
class SpeedMonitor {

    private lateinit var mHandler: Handler
    //停止取点的标志。
    private var stopSampling = false

    private var netSpeed = 0.0
    private var randomSpeed = 0.0
    private val testDelay = 1000L

    private val downloadUrl = System.getProperty(
        "speed.test.url", "https://fga1.market.xiaomi.com/download/AppStore/01adc468610b2923a6831618d0678c56f86404430/com.oneapp.max.cleaner.booster.cn.apk")
    private val scheduler = ServiceFactory.getInstance().createInstance(Scheduler::class.java)
    private val wifiConnectService = ServiceFactory.getInstance().createInstance(WifiConnectService::class.java)
    private val stats = ServiceFactory.getInstance().createInstance(StatsService::class.java)
    /** The periodic sampling task of the last start, cancelled by stop. */
    private var tick: Runnable? = null
    private val netSpeedListener = object : SpeedListener() {
        override fun onUpdate() {
            super.onUpdate()
            // Updates that arrive after stop are ignored, so netSpeed keeps its last value.
            if (stopSampling) return

            val speed = TrafficUtils.getInstance().getSpeed()

            Log.d("xiaolog", "notifyNetSpeed: 下载速度：：：$speed")
            netSpeed = speed
        }
    }

    private val animSeq =
        intArrayOf(8, 5, 6, 1, 1, 1, 2, 3, 3, 3, 4)

    private fun sendMessage(message: Message) {
        sendMessageDelayed(message, 0)
    }

    private fun sendMessageDelayed(message: Message, delay: Long) {
        if (stopSampling) return

        mHandler.sendMessageDelayed(message, delay)
    }

    /**
     * Clears the stop flag, so the monitor can be reused after stop. start must be called again to
     * re-register the listener.
     */
    fun attach(handler: Handler) {
        mHandler = handler
        stopSampling = false

        stats.post {
            DownloadUtil.download(downloadUrl)
        }

        stats.post(messageLoop)
    }

    fun stop() {
        stopSampling = true
        tick?.let { scheduler.cancel(it) }
        DownloadUtil.cancel()
        wifiConnectService.unregister(netSpeedListener)
    }

    fun start(){
        wifiConnectService.register(netSpeedListener)
        pollSpeed()
    }

    fun pollSpeed() {
        if (stopSampling) return
        // A new start replaces the task of the last one. Each tick reads the latest speed.
        tick?.let { scheduler.cancel(it) }
        tick = scheduler.schedule(0L, testDelay, object : TickListener {
            override fun onTick(elapsed: Long) {

                if (netSpeed < 0) {
                    netSpeed = 0.0
                }

                try {
                    // nextInt needs a positive bound. A netSpeed of 10.7 gives 0 to 9, multiplied
                    // by 0.8. Any speed below 1 truncates to 0, throws, and the catch sets 0.
                    randomSpeed = Random().nextInt(netSpeed.toInt()) * 0.8
                } catch (e: Exception) {
                    randomSpeed = 0.0
                }
            }
        })
    }

    private val messageLoop = Runnable {
        //根据动画序列 animSeq 发送指令，取到 4 时结束。
        var index = 0

        // The sequence must contain a 4, or index runs past animSeq and throws. Each pass sleeps
        // testDelay, so a full run of 11 messages takes about 11 seconds.
        while (!stopSampling) {
            val event = animSeq[index]
            val msg = Message()
            msg.what = event
            msg.obj = netSpeed
            sendMessage(msg)


            Thread.sleep(testDelay)


            if (event == 4) {
                break
            }


            index += 1
        }
    }


    companion object {

        /**
         * The getter creates the instance on first read, so getInstance never sees null and does
         * that creation under the companion lock.
         */
        private var sharedInstance: SpeedMonitor? = null
            get() {
                if (field == null) field = SpeedMonitor()

                return field
            }

        @Synchronized
        fun getInstance(): SpeedMonitor {
            return sharedInstance!!
        }
    }

}
