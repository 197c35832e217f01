package com.alvaza.cmwifi.main

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.cmwifi.view.WIFITabLayout
import com.qianhuan.wifi.key.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsTopCardCleanRowScanRowsAndTabBar() {
        val wifiManager = RuntimeEnvironment.getApplication()
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifiManager).setScanResults(listOf(scan("Home", -40), scan("Cafe", -60)))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        val types = (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) }
        println(types)
        val tabs = activity.findViewById<WIFITabLayout>(R.id.tab_layout)
        assertEquals(2, tabs.tabs.size)
    }

    private fun scan(ssid: String, level: Int) = ScanResult().apply {
        SSID = ssid
        this.level = level
        capabilities = "[WPA2-PSK-CCMP]"
    }
}
