/*
 * Drives MainActivity's list through TestApp helpers that set the network, Wi-Fi state and scan
 * results before each start. Each test then reads rows by position and checks their text,
 * visibility and the activities they start. Positions follow the row types: the top card, the
 * clean row and the ad row come first, then scan rows or the Wi-Fi-off row. Some tests start the
 * screen twice or resume it to see how an already bound card reacts to a changed state. The
 * double-tap test moves the shadow clock forward to get past the click guard.
 */
package com.alvaza.cmwifi.main

import android.graphics.drawable.AnimationDrawable
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import app.wifi.TestApp
import app.wifi.TestApp.row
import app.wifi.TestApp.types
import app.wifi.adapter.WifiListAdapter
import com.alvaza.cmwifi.main.network.WifiInfoActivity
import com.alvaza.cmwifi.view.WIFITabLayout
import com.qianhuan.wifi.key.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsTopCardCleanRowScanRowsAndTabBar() {
        TestApp.connectedTo("Home", TestApp.scan("Cafe", -60), TestApp.scan("Library", -40))
        val (activity, list) = TestApp.startMain()

        // Expected view types are top card 1, clean row 2, ad row 5, then one type-3 row per scan
        // result. "Library" at -40 dBm comes before "Cafe" at -60, so scan rows are ordered
        // strongest first.
        assertEquals(listOf(1, 2, 5, 3, 3), list.types())
        assertEquals("Home", list.row(0).findViewById<TextView>(R.id.item_tv_wifi_name).text)
        assertEquals(View.VISIBLE, list.row(1).findViewById<View>(R.id.item_tv_deep_clean).visibility)
        assertEquals("Library", list.row(3).findViewById<TextView>(R.id.item_tv_wifi_name).text)
        assertEquals("Cafe", list.row(4).findViewById<TextView>(R.id.item_tv_wifi_name).text)
        val tabs = activity.findViewById<WIFITabLayout>(R.id.tab_layout)
        // The tab bar shows an unnamed first tab and "我的", with index 0 selected at start.
        assertEquals(listOf("", "我的"), tabs.tabs.map { it.name })
        assertEquals(0, tabs.selectedIndex)
    }

    @Test
    fun topCardShowsConnectedWifi() {
        TestApp.connectedTo("Home")
        val top = TestApp.startMain().second.row(0)

        assertEquals("已连接", top.findViewById<TextView>(R.id.item_tv_wifi_state).text)
        assertEquals("100%", top.findViewById<TextView>(R.id.item_tv_wifi_level).text)
        assertEquals("当前Wi-Fi可加速", top.findViewById<TextView>(R.id.item_tv_wifi_tip).text)
        assertEquals("一键加速", top.findViewById<TextView>(R.id.tv_wifi_boost).text)
    }

    @Test
    fun topCardForWifiOnButNotConnectedAndForWifiOff() {
        // Network type -1 means no active network while Wi-Fi is still enabled: the card offers no
        // boost and hides the level row.
        TestApp.network(-1)
        var top = TestApp.startMain().second.row(0)
        assertEquals("无法加速", top.findViewById<TextView>(R.id.tv_wifi_boost).text)
        assertEquals(View.GONE, top.findViewById<View>(R.id.item_lin_level).visibility)

        // Turning Wi-Fi off and starting a fresh main screen shows the off state and a button that
        // turns Wi-Fi back on.
        TestApp.wifiManager.isWifiEnabled = false
        top = TestApp.startMain().second.row(0)
        assertEquals("WiFi已关闭", top.findViewById<TextView>(R.id.item_tv_wifi_state).text.toString())
        top.findViewById<TextView>(R.id.tv_wifi_boost).apply { assertEquals("立即开启", text) }.performClick()
        assertTrue(TestApp.wifiManager.isWifiEnabled)
    }

    @Test
    fun topCardRecycledAsWifiOffNoLongerOpensDetails() {
        TestApp.connectedTo("Home")
        val (activity, list) = TestApp.startMain()
        // The state changes after the list is bound, and the manual onResume makes the existing
        // top card rebind rather than building a new list.
        TestApp.network(-1)
        TestApp.wifiManager.isWifiEnabled = false
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity)

        // The list is laid out again so row 0 reflects the rebound state before it is read.
        val top = TestApp.layout(list).row(0)
        assertEquals("WiFi已关闭", top.findViewById<TextView>(R.id.item_tv_wifi_state).text.toString())
        top.findViewById<View>(R.id.item_lin_wifi_name).performClick()
        // A card that now shows Wi-Fi off must not open the details screen from its name area.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun topCardShowsMobileNetwork() {
        TestApp.network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS)
        val top = TestApp.startMain().second.row(0)

        // UMTS counts as 3G, so the card's name line shows the mobile generation instead of an
        // SSID.
        assertEquals("3G 信号加速中", top.findViewById<TextView>(R.id.item_tv_wifi_name).text)
        assertTrue(top.findViewById<TextView>(R.id.item_tv_wifi_level).text.endsWith("KB/s"))
        assertEquals("当前网络可加速", top.findViewById<TextView>(R.id.item_tv_wifi_tip).text)
        // In the mobile case the state icon is a two-frame AnimationDrawable.
        assertEquals(2, (top.findViewById<ImageView>(R.id.item_iv_wifi_state).drawable as AnimationDrawable).numberOfFrames)
    }

    @Test
    fun tappingScanRowConnectsAndOpensDetails() {
        TestApp.connectedTo("Home", TestApp.scan("Cafe", -60, "[ESS]"))
        val (activity, list) = TestApp.startMain()

        // Row 3 is the only scan row here, after the top card, the clean row and the ad row.
        list.row(3).performClick()

        // WifiManager stores SSIDs in quotes, so the single configuration added for the open
        // "[ESS]" network reads "Cafe" inside quotes.
        assertEquals("\"Cafe\"", TestApp.wifiManager.configuredNetworks.single().SSID)
        // The second value of lastEnabledNetwork is the connect flag given to enableNetwork, which
        // must be true.
        assertTrue(shadowOf(TestApp.wifiManager).lastEnabledNetwork.second)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WifiInfoActivity::class.java.name, intent.component!!.className)
        // A scan row opens WifiInfoActivity with type extra 2.
        assertEquals(2, intent.getIntExtra("type", 0))
    }

    @Test
    fun wifiOffRowTurnsWifiOn() {
        TestApp.network(-1)
        TestApp.wifiManager.isWifiEnabled = false
        val list = TestApp.startMain().second

        // With Wi-Fi off, row 3 is the Wi-Fi-off row, and its own open button enables Wi-Fi.
        list.row(3).findViewById<View>(R.id.tv_open_wifi).performClick()
        assertTrue(TestApp.wifiManager.isWifiEnabled)
    }

    @Test
    fun adRowLoadsItsAdOnceAndReusesItOnRebind() {
        val list = TestApp.startMain().second
        val adLayout = list.row(2).findViewById<FrameLayout>(R.id.item_fl_ad)
        val ad = adLayout.getChildAt(0)

        (list.adapter as WifiListAdapter).refreshItem(2)
        TestApp.layout(list)

        val rebound = list.row(2).findViewById<FrameLayout>(R.id.item_fl_ad)
        assertEquals(1, rebound.childCount)
        // After the rebind the frame still holds one child, and it is the same view instance, so
        // the ad is neither loaded again nor stacked.
        assertSame(ad, rebound.getChildAt(0))
        assertEquals(View.VISIBLE, rebound.visibility)
    }

    @Test
    fun doubleTapOnScanRowOpensOneScreenUntilTheIntervalPasses() {
        TestApp.connectedTo("Home", TestApp.scan("Cafe", -60, "[ESS]"))
        val (activity, list) = TestApp.startMain()

        // Two taps in quick succession add one configuration and start one activity; the second
        // nextStartedActivity is null.
        list.row(3).performClick()
        list.row(3).performClick()
        assertEquals(1, TestApp.wifiManager.configuredNetworks.size)
        assertEquals(WifiInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(shadowOf(activity).nextStartedActivity)

        // Moving the shadow clock 500 ms forward gets past the guard's interval, so the next tap
        // opens the details screen again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        list.row(3).performClick()
        assertEquals(WifiInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
