/*
 * Checks the view types that the Wi-Fi list puts around a top item, first with Wi-Fi on, then with
 * Wi-Fi off and ads enabled.
 */
package app.wifi.adapter

import app.wifi.TestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wifi.speed.WifiItem

@RunWith(RobolectricTestRunner::class)
class WifiListAdapterTest {

    @Test
    fun setTopItemOrdersRowsByWifiStateAndAds() {
        val adapter = WifiListAdapter()
        adapter.setTopItem(WifiItem(1))
        // With Wi-Fi on and no ads, the top item adds two rows of types 1 and 2.
        assertEquals(listOf(1, 2), types(adapter))

        TestApp.wifiManager.isWifiEnabled = false
        adapter.clearItems()
        adapter.enableAd()
        adapter.setTopItem(WifiItem(1))
        // Wi-Fi off with ads enabled adds types 5 and 4 after the first two.
        assertEquals(listOf(1, 2, 5, 4), types(adapter))
    }

    private fun types(adapter: WifiListAdapter) = (0 until adapter.itemCount).map(adapter::getItemViewType)
}
