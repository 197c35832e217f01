/*
 * Runs one action screen: start() passes the action code and the caller's name as extras, and
 * setupViews logs them and spins the icon once for 1.5 seconds. When the spin ends, the
 * anti-freeloader action counts the devices in the ARP table and hands that count to the device
 * list. Every other code records a boost with SpeedBoostService and shows a result line. The ARP
 * count is a plain file read, so it can be called without the screen.
 */
package com.alvaza.cmwifi.main.anim

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.animation.doOnEnd
import app.wifi.stats.StatsTracker
import com.alvaza.cmwifi.main.result.DeviceListActivity
import com.qianhuan.wifi.key.R
import wifi.key.app.core.ServiceFactory
import wifi.key.app.core.boost.SpeedBoostService
import wifi.key.app.ui.base.BaseActivity
import java.io.File
import java.io.IOException

/**
 * Plays the animation of one action: clean (0), cool (2), phone boost (3), Wi-Fi boost (11),
 * anti-freeloader (14), mobile boost (15) or safe test (16), then shows its result.
 */
class CourseAnimActivity : BaseActivity(R.layout.activity_course_anim) {

    override fun setupViews() {
        val code = intent.getIntExtra(EXTRA_CODE, 0)
        // The event name joins code and caller: code 3 from "home" gives "anim_3_home", and a
        // missing caller becomes "null" in the name.
        StatsTracker.instance.track("anim_${code}_${intent.getStringExtra(EXTRA_FROM)}")
        ObjectAnimator.ofFloat(findViewById(R.id.iv_anim), View.ROTATION, 0f, 360f).apply {
            duration = ANIM_MS
            doOnEnd { onAnimEnd(code) }
            start()
        }
    }

    private fun onAnimEnd(code: Int) {
        // The anti-freeloader action records no boost; it replaces this screen with the device
        // list.
        if (code == 14) {
            startActivity(
                Intent(this, DeviceListActivity::class.java).putExtra("device_size", countDevices(File(ARP_TABLE)))
            )
            finish()
            return
        }
        // Stores the time of this boost and, for codes 11 and 15, the percent that the top card's
        // tip reads.
        val percent = ServiceFactory.getInstance().createInstance(SpeedBoostService::class.java).boost(code)
        // Clean, cool and safe test show fixed text; every other code shows the percent, for
        // example "25" from a boost of 25.
        findViewById<TextView>(R.id.tv_result).text = when (code) {
            0 -> getString(R.string.clean_done)
            2 -> getString(R.string.cool_done)
            16 -> getString(R.string.safe_done)
            else -> getString(R.string.boost_done, percent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_course_anim

    companion object {
        private const val EXTRA_CODE = "code"
        private const val EXTRA_FROM = "from"
        private const val ANIM_MS = 1500L
        private const val ARP_TABLE = "/proc/net/arp"

        fun start(context: Context, code: Int, from: String) = context.startActivity(
            Intent(context, CourseAnimActivity::class.java).putExtra(EXTRA_CODE, code).putExtra(EXTRA_FROM, from)
        )

        /**
         * Counts the devices the system already knows on the network: the rows of an ARP table
         * (the kernel's /proc/net/arp) below its header that hold a hardware address.
         */
        fun countDevices(arpTable: File): Int = try {
            // Skips the header row, then reads the fourth column (IP, HW type, Flags, HW address);
            // a row with fewer than four fields gives null and is not counted.
            arpTable.readLines().drop(1).count { line ->
                val mac = line.trim().split(Regex("\\s+")).getOrNull(3)
                // The all-zero address marks an entry with no resolved hardware address, so it is
                // not counted as a device.
                mac != null && mac != "00:00:00:00:00:00"
            }
        } catch (e: IOException) {
            // A missing or unreadable table counts as no devices.
            0
        }
    }
}
