/*
 * Runs a speed test: setupViews attaches a main-thread handler to the shared SpeedMonitor and
 * starts it. Each message carries a speed in obj, which turns the dial and updates the speed text.
 * A message with what 4 also stops the monitor and writes the result line. onDestroy stops the
 * monitor and drops queued messages, so none reach the views after the screen is gone.
 */
package com.alvaza.cmwifi.main.network

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.TextView
import com.alvaza.cmwifi.view.MyProgressView
import com.qianhuan.wifi.key.R
import wifi.key.app.ui.base.BaseActivity
import wifi.key.app.util.TrafficUtils
import wifi.speed.SpeedMonitor

/**
 * Speed test: every message from [SpeedMonitor] moves the dial and the speed text; message 4 ends it.
 */
class WifiTestSpeedActivity : BaseActivity(R.layout.activity_test_speed) {
    private val monitor = SpeedMonitor.getInstance()
    private lateinit var progressView: MyProgressView
    private lateinit var speedView: TextView

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Every message must carry a Double in obj; the cast throws for anything else.
            val speed = msg.obj as Double
            progressView.setAngle(angleOf(speed))
            speedView.text = TrafficUtils.format(speed)
            if (msg.what == 4) {
                monitor.stop()
                // The result line reuses the speed text that was just formatted for this message.
                findViewById<TextView>(R.id.tv_result).text = getString(R.string.speed_result, speedView.text)
            }
        }
    }

    override fun setupViews() {
        progressView = findViewById(R.id.progress_view)
        speedView = findViewById(R.id.tv_speed)
        monitor.attach(handler)
        monitor.start()
    }

    override fun onDestroy() {
        monitor.stop()
        // Removes messages that are still queued, so none are handled after the views are
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.activity_test_speed

    companion object {
        /**
         * Halfway, at 5120, angleOf gives 140 degrees; a negative speed gives 0 and anything above
         * the maximum gives 280.
         */
        private const val MAX_SPEED = 10240.0

        /**
         * The dial's arc: 0 to 280 degrees, full from [MAX_SPEED] KB/s on.
         */
        fun angleOf(speed: Double) = (speed.coerceIn(0.0, MAX_SPEED) / MAX_SPEED * 280).toFloat()
    }
}
