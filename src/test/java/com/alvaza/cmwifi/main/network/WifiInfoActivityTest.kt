/*
 * Opens the details screen from the top card's name area and checks its title and the five
 * labelled rows for the connected network.
 */
package com.alvaza.cmwifi.main.network

import android.view.View
import android.widget.TextView
import app.wifi.TestApp
import app.wifi.TestApp.row
import app.wifi.util.WifiHelper
import com.qianhuan.wifi.key.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WifiInfoActivityTest {

    @Test
    fun topCardNameOpensTheConnectedWifiDetails() {
        TestApp.connectedTo("Home")
        // An open configuration for "Home" is added, and the connection info is given its network
        // id, which ties the current connection to that configuration.
        val id = TestApp.wifiManager.addNetwork(WifiHelper.createConfiguration("Home", "", "no_pass"))
        shadowOf(TestApp.wifiManager.connectionInfo).setNetworkId(id)
        val (activity, list) = TestApp.startMain()

        list.row(0).findViewById<View>(R.id.item_lin_wifi_name).performClick()
        val info = Robolectric.buildActivity(WifiInfoActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()

        assertEquals("WiFi详情", info.title)
        // The expected values are the SSID, 100% signal, a 72 Mbps link speed, the IP address, and
        // the "no_pass" security string from the configuration.
        assertEquals(
            listOf("名称：Home", "信号强度：100%", "连接速度：72Mbps", "IP地址：192.168.1.23", "加密方式：no_pass"),
            listOf(R.id.tv_ssid, R.id.tv_signal, R.id.tv_link_speed, R.id.tv_ip, R.id.tv_security)
                .map { info.findViewById<TextView>(it).text.toString() }
        )
    }
}
