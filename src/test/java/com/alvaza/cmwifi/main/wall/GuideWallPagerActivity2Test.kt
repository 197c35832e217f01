/*
 * Tests the first-run wallpaper guide, using a shadow for WallpaperManager whose setBitmap either
 * stores the bitmap or throws, depending on a shared flag. The tests cover the success path, which
 * sets the wallpaper, shows a toast, finishes with RESULT_OK, opens MainActivity and clears
 * first-run. They also cover back being ignored, close finishing while keeping first-run set, and
 * a failed set being logged to StatsUtil while the guide stays open. The AppConfig instance comes
 * from ServiceFactory, so its isFirstRun value reflects what the guide changed.
 */
package com.alvaza.cmwifi.main.wall

import android.app.Activity
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.view.View
import cm.base.core.config.AppConfig
import cm.wallpaper.WallpaperFactory
import cm.wallpaper.core.WallpaperApi
import com.alvaza.cmwifi.main.MainActivity
import com.qianhuan.wifi.key.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import wifi.key.app.core.ServiceFactory

// Robolectric's ShadowWallpaperManager fails to load on SDK 35.
@Implements(WallpaperManager::class)
class FakeWallpaperManager {
    /**
     * Returns 1 and keeps the bitmap, or throws SecurityException when fail is set.
     */
    @Implementation
    fun setBitmap(bitmap: Bitmap): Int = if (fail) throw SecurityException() else 1.also { set = bitmap }

    /**
     * Class-level switches read by the shadow: fail chooses the throwing path, and set holds the
     * last bitmap accepted.
     */
    companion object { var fail = false; var set: Bitmap? = null }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeWallpaperManager::class])
class GuideWallPagerActivity2Test {
    private val config = ServiceFactory.getInstance().createInstance(AppConfig::class.java)

    private fun <T : Activity> start(c: Class<T>) = Robolectric.buildActivity(c).setup().get()
    private fun guide() = start(GuideWallPagerActivity2::class.java)
    /**
     * Returns the class name of the next started activity, or null when nothing was started.
     */
    private fun opened(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    @Test
    fun firstRunGuideSetsWallpaperAndOpensMain() {
        FakeWallpaperManager.fail = false
        // On first run, starting MainActivity opens the guide.
        assertEquals(GuideWallPagerActivity2::class.java.name, opened(start(MainActivity::class.java)))
        val guide = guide()
        guide.findViewById<View>(R.id.start_button).performClick()

        assertNotNull(FakeWallpaperManager.set)
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(guide).resultCode)
        assertTrue(guide.isFinishing)
        assertEquals(MainActivity::class.java.name, opened(guide))
        // After a successful guide, MainActivity no longer opens it, so first-run has been
        // cleared.
        assertNull(opened(start(MainActivity::class.java)))
    }

    @Test
    fun backStaysCloseFinishesKeepingFirstRun() {
        val guide = guide()
        // Back is ignored: the guide does not finish.
        guide.onBackPressed()
        assertFalse(guide.isFinishing)
        guide.findViewById<View>(R.id.close_button).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(guide).resultCode)
        assertTrue(guide.isFinishing)
        // Closing finishes with RESULT_OK but leaves first-run set, so the guide would show again.
        assertTrue(config.isFirstRun)
    }

    @Test
    fun failedWallpaperIsTrackedAndGuideStays() {
        FakeWallpaperManager.fail = true
        val guide = guide()
        // Attaching the wallpaper API to the guide attempts the set, which throws in the shadow;
        // the guide stays open and "track fail" is the only StatsUtil entry.
        WallpaperFactory.getInstance().createInstance(WallpaperApi::class.java).attach(guide)
        assertFalse(guide.isFinishing)
        assertEquals(listOf("track fail"), ShadowLog.getLogsForTag("StatsUtil").map { it.msg })
    }
}
