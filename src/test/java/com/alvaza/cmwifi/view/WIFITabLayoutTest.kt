/*
 * Checks that the tab titles WIFITabLayout builds depend on two boolean switches in the "wifi_key"
 * preferences.
 */
package com.alvaza.cmwifi.view

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WIFITabLayoutTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun titles(news: Boolean, video: Boolean): List<String> {
        // The switches are written with commit before the layout is built, so the constructor
        // reads the new values.
        app.getSharedPreferences("wifi_key", 0).edit()
            .putBoolean("news_tab_enabled", news).putBoolean("video_ad_enabled", video).commit()
        return WIFITabLayout(app, null).tabs.map { it.name }
    }

    @Test
    fun tabsFollowNewsAndVideoSwitches() {
        assertEquals(listOf("", "我的"), titles(false, false))
        assertEquals(listOf("资讯", "", "我的"), titles(true, false))
        // The video switch swaps "我的" for "短视频", while the news switch adds "资讯" in front.
        assertEquals(listOf("", "短视频"), titles(false, true))
    }
}
