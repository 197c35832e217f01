/*
 * Shows the SSID, signal level, link speed, IP address and security type of the current Wi-Fi,
 * each read once from WifiHelper when the screen is created. The title depends on the type extra
 * passed to start().
 */
package com.alvaza.cmwifi.main.network

import android.content.Context
import android.content.Intent
import android.widget.TextView
import app.wifi.util.WifiHelper
import com.qianhuan.wifi.key.R
import wifi.key.app.ui.base.BaseActivity

/**
 * Details of the current Wi-Fi: opened from the top card (1) or after a row starts connecting (2).
 */
class WifiInfoActivity : BaseActivity(R.layout.activity_wifi_info) {

    override fun setupViews() {
        // Only type 2 gives the connect title; any other value, including a missing extra (read as
        // 1), gives the info title.
        setTitle(if (intent.getIntExtra(EXTRA_TYPE, 1) == 2) R.string.wifi_connect_title else R.string.wifi_info_title)
        findViewById<TextView>(R.id.tv_ssid).text = getString(R.string.wifi_ssid, WifiHelper.getConnectedSsid())
        // A null signal level or link speed shows as 0, and a null IP shows as empty text; nothing
        // refreshes these values while the screen is open.
        findViewById<TextView>(R.id.tv_signal).text = getString(R.string.wifi_signal, WifiHelper.getSignalLevel() ?: 0)
        findViewById<TextView>(R.id.tv_link_speed).text = getString(R.string.wifi_link_speed, WifiHelper.getLinkSpeed() ?: 0)
        findViewById<TextView>(R.id.tv_ip).text = getString(R.string.wifi_ip, WifiHelper.getIpAddress() ?: "")
        findViewById<TextView>(R.id.tv_security).text = getString(R.string.wifi_security, WifiHelper.getCurrentSecurityType())
    }

    override fun getLayoutId(): Int = R.layout.activity_wifi_info

    companion object {
        private const val EXTRA_TYPE = "type"

        fun start(context: Context, type: Int) =
            context.startActivity(Intent(context, WifiInfoActivity::class.java).putExtra(EXTRA_TYPE, type))
    }
}
