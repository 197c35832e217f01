/*
 * Follows the clean-row and top-card buttons into CourseAnimActivity and the screens it hands off
 * to, and checks the values the animation stores and passes on. clickAndFollow returns the intent
 * started by a click, and play builds CourseAnimActivity from that intent and runs two seconds of
 * looper time. SpeedBoostService state links the tests: a recorded boost changes where deep clean
 * goes, and the Wi-Fi boost percent saved in shared preferences shows up on a newly started top
 * card. countDevices is tested directly against a temporary ARP table file and a missing file.
 */
package com.alvaza.cmwifi.main.anim

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.wifi.TestApp
import app.wifi.TestApp.row
import com.alvaza.cmwifi.main.new_clean.JunkCleanActivity
import com.alvaza.cmwifi.main.result.DeviceListActivity
import com.qianhuan.wifi.key.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import wifi.key.app.core.ServiceFactory
import wifi.key.app.core.boost.SpeedBoostService
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CourseAnimActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Each call returns only the activity started by this click, because nextStartedActivity
     * removes it from the shadow's queue.
     */
    private fun Activity.clickAndFollow(view: View): Intent {
        view.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(500)) // past MainActivity's click guard
        return shadowOf(this).nextStartedActivity
    }

    private fun play(intent: Intent): CourseAnimActivity {
        val activity = Robolectric.buildActivity(CourseAnimActivity::class.java, intent).setup().get()
        // Two seconds of main-looper time let the animation's delayed steps finish before the test
        // reads results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return activity
    }

    @Test
    fun cleanRowOpensBoostCoolAndDeepClean() {
        val (activity, list) = TestApp.startMain()
        val clean = list.row(1)

        // Boost passes code 3 and cool passes code 2 to the started screen.
        assertEquals(3, activity.clickAndFollow(clean.findViewById(R.id.item_tv_boost)).getIntExtra("code", -1))
        assertEquals(2, activity.clickAndFollow(clean.findViewById(R.id.item_tv_cool)).getIntExtra("code", -1))
        val deepClean = clean.findViewById<View>(R.id.item_tv_deep_clean)
        assertEquals(JunkCleanActivity::class.java.name, activity.clickAndFollow(deepClean).component!!.className)

        // Once boost(0) has been recorded through SpeedBoostService, the same deep-clean button
        // opens CourseAnimActivity with code 0 instead of JunkCleanActivity.
        ServiceFactory.getInstance().createInstance(SpeedBoostService::class.java).boost(0)
        val intent = activity.clickAndFollow(deepClean)
        assertEquals(CourseAnimActivity::class.java.name, intent.component!!.className)
        assertEquals(0, intent.getIntExtra("code", -1))
    }

    @Test
    fun wifiBoostRecordsThePercentThatTheTopCardShows() {
        TestApp.connectedTo("Home")
        val (activity, list) = TestApp.startMain()

        val anim = play(activity.clickAndFollow(list.row(0).findViewById(R.id.tv_wifi_boost)))

        // The percent is read back from the "wifi_key" preferences under "pull_wifi_boost", and
        // both the result text and the later top-card tip quote it.
        val percent = anim.getSharedPreferences("wifi_key", 0).getInt("pull_wifi_boost", 0)
        assertEquals("已加速$percent%", anim.findViewById<TextView>(R.id.tv_result).text)
        // A Wi-Fi boost still leaves canBoost(11) true.
        assertTrue(ServiceFactory.getInstance().createInstance(SpeedBoostService::class.java).canBoost(11))
        val tip = TestApp.startMain().second.row(0).findViewById<TextView>(R.id.item_tv_wifi_tip)
        assertEquals("本次已为您加速$percent%", tip.text)
    }

    @Test
    fun antiFreeloaderOpensDeviceListWithTheDevicesFound() {
        TestApp.connectedTo("Home")
        val (activity, list) = TestApp.startMain()

        val anim = play(activity.clickAndFollow(list.row(0).findViewById(R.id.item_top_net_safe)))

        val next = shadowOf(anim).nextStartedActivity
        assertEquals(DeviceListActivity::class.java.name, next.component!!.className)
        // The device_size extra must equal countDevices run on the system ARP table path.
        assertEquals(CourseAnimActivity.countDevices(File("/proc/net/arp")), next.getIntExtra("device_size", -1))
        assertTrue(anim.isFinishing)
        // device_size is replaced with 3 to check the list itself: three rows, the last labelled
        // "设备 3".
        val devices = Robolectric.buildActivity(DeviceListActivity::class.java, next.putExtra("device_size", 3)).setup().get()
        val rows = TestApp.layout(devices.findViewById<RecyclerView>(R.id.recycler_view))
        assertEquals(3, rows.childCount)
        assertEquals("设备 3", (rows.row(2) as TextView).text)
    }

    @Test
    fun countDevicesCountsArpRowsWithAHardwareAddress() {
        // A header line plus three entries; the entry with flags 0x0 and an all-zero hardware
        // address is not counted, so the result is 2.
        val arp = folder.newFile("arp").apply {
            writeText(
                "IP address       HW type     Flags       HW address            Mask     Device\n" +
                    "192.168.1.1      0x1         0x2         a4:91:b1:00:11:22     *        wlan0\n" +
                    "192.168.1.7      0x1         0x0         00:00:00:00:00:00     *        wlan0\n" +
                    "192.168.1.9      0x1         0x2         3c:22:fb:33:44:55     *        wlan0\n"
            )
        }
        assertEquals(2, CourseAnimActivity.countDevices(arp))
        // A missing file gives 0 instead of throwing.
        assertEquals(0, CourseAnimActivity.countDevices(File(folder.root, "missing")))
    }
}
