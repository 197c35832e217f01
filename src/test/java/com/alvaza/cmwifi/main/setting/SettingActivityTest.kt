/*
 * Follows the last main tab into settings, opens About from there, and checks that the feedback
 * row shows a toast. next asserts which activity a screen started and builds it from that same
 * intent, so each step begins from the intent that the previous click produced.
 */
package com.alvaza.cmwifi.main.setting

import android.app.Activity
import android.widget.TextView
import com.qianhuan.wifi.key.R.id
import com.alvaza.cmwifi.main.MainActivity
import com.alvaza.cmwifi.view.WIFITabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    /**
     * Fails unless the next started activity is of class c, then builds and sets up c with that
     * intent.
     */
    private fun <T : Activity> next(from: Activity, c: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(c.name, intent.component!!.className)
        return Robolectric.buildActivity(c, intent).setup().get()
    }

    private fun Activity.text(i: Int) = findViewById<TextView>(i).text.toString()

    @Test
    fun lastTabOpensSettingsWithAboutAndFeedbackRows() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // On first run MainActivity starts the guide first, so that intent is taken off the queue
        // before the settings intent is read.
        shadowOf(main).nextStartedActivity // the first-run guide
        main.findViewById<WIFITabLayout>(id.tab_layout).tabs.last().performClick()
        val settings = next(main, SettingActivity::class.java)

        settings.findViewById<TextView>(id.sv_about).performClick()
        val about = next(settings, AboutActivity::class.java)
        assertEquals("Wi-Fi Key", about.text(id.tv_app_name))
        // The About screen shows the app name "Wi-Fi Key" and the version line "版本 1.0".
        assertEquals("版本 1.0", about.text(id.tv_version))

        settings.findViewById<TextView>(id.sv_feedback).performClick()
        // Feedback starts no screen; it only shows the toast "反馈".
        assertEquals("反馈", ShadowToast.getTextOfLatestToast())
    }
}
