/*
 * Opens JunkCleanActivity from the clean row after seeding the app's cache directory with known
 * files, then checks the size it reports, that cleaning empties the directory, and that
 * SpeedBoostService allows a boost again afterwards.
 */
package com.alvaza.cmwifi.main.new_clean

import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import app.wifi.TestApp
import app.wifi.TestApp.row
import com.qianhuan.wifi.key.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wifi.key.app.core.ServiceFactory
import wifi.key.app.core.boost.SpeedBoostService
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JunkCleanActivityTest {

    @Test
    fun deepCleanOpensJunkCleanWhichDeletesTheCacheFiles() {
        val (activity, list) = TestApp.startMain()
        // The click only queues the intent; the activity is built after the files exist, so its
        // scan finds them.
        list.row(1).findViewById<View>(R.id.item_tv_deep_clean).performClick()
        val cache = TestApp.app.cacheDir
        // The cache is emptied first so only the files written here count toward the size.
        cache.listFiles()?.forEach { it.deleteRecursively() }
        // 1000 bytes at the top level plus 2000 bytes in a subdirectory give 3000 bytes, which
        // checks that the scan recurses.
        File(cache, "a.tmp").writeBytes(ByteArray(1000))
        File(cache, "logs").mkdir()
        File(cache, "logs/b.tmp").writeBytes(ByteArray(2000))

        val junk = Robolectric.buildActivity(JunkCleanActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val sizeView = junk.findViewById<TextView>(R.id.tv_junk_size)
        // The expected text is formatted with the same Formatter call, so it matches the device
        // locale's units.
        val size = Formatter.formatFileSize(junk, 3000)
        assertEquals("缓存垃圾：$size", sizeView.text)

        junk.findViewById<View>(R.id.btn_clean).performClick()

        assertEquals("已清理$size", sizeView.text)
        // The nested "logs" directory must be removed as well, not just its file.
        assertEquals(0, cache.listFiles()!!.size)
        assertTrue(ServiceFactory.getInstance().createInstance(SpeedBoostService::class.java).canBoost(0))
    }
}
