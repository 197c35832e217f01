package com.alvaza.cmwifi.main

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.SystemClock
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wifi.adapter.WifiListAdapter
import app.wifi.util.CommonUtil
import app.wifi.util.WifiHelper
import cm.base.core.config.AppConfig
import cm.mediation.sdk.MediationFactory
import cm.mediation.sdk.core.api.MediationMgr
import com.alvaza.cmwifi.main.setting.SettingActivity
import com.alvaza.cmwifi.main.wall.GuideWallPagerActivity2
import com.alvaza.cmwifi.view.WIFITabLayout
import com.qianhuan.wifi.key.R
import wifi.key.app.core.ServiceFactory
import wifi.key.app.core.connect.WifiConnectService
import wifi.key.app.ui.base.BaseActivity

class MainActivity : BaseActivity(R.layout.activity_main), WifiListAdapter.ClickGuard {
    private val adapter = WifiListAdapter()

    /** When the last allowed click came; the first click is always allowed. */
    private var lastClickTime = -CLICK_INTERVAL_MS

    override fun setupViews() {
        if (ServiceFactory.getInstance().createInstance(AppConfig::class.java).isFirstRun) {
            startActivity(Intent(this, GuideWallPagerActivity2::class.java))
        }
        val adId = MediationFactory.getInstance().createInstance(MediationMgr::class.java).getAdId("view_ad_main")
        if (!adId.isNullOrEmpty()) {
            adapter.enableAd()
        }
        adapter.setClickGuard(this)
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = this@MainActivity.adapter
        }

        // The last tab ("我的") opens the settings; the Wi-Fi tab before it is this screen.
        val tabLayout = findViewById<WIFITabLayout>(R.id.tab_layout)
        val openSettings = { index: Int ->
            if (index == tabLayout.tabs.size - 1) startActivity(Intent(this, SettingActivity::class.java))
        }
        tabLayout.setOnTabChangeListener { _, newIndex -> openSettings(newIndex) }
            .setOnTabReselectListener { openSettings(it) }
            .build(tabLayout.tabs.size - 2)
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * Stores the network state that the top card reads, then lists the top card, the fixed rows and
     * the scanned networks; the connected one becomes the top card.
     */
    private fun refresh() {
        val state = WifiHelper.getNetworkStatus()
        CommonUtil.setPrefInt("network_state", state)
        val connectService = ServiceFactory.getInstance().createInstance(WifiConnectService::class.java)
        connectService.setConnectedWifi(null)
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val rows = if (WifiHelper.isWifiEnabled()) WifiHelper.filterScanResults(wifiManager.scanResults.orEmpty()) else emptyList()
        val top = connectService.getConnectedWifi()?.takeIf { state == 1 }?.apply { index = 1 }
            ?: WifiHelper.getCurrentWifiBean()
        adapter.clearItems()
        adapter.setTopItem(top)
        adapter.addItems(rows)
    }

    /**
     * Drops a click that comes within [CLICK_INTERVAL_MS] of the last allowed one, so a double tap
     * opens one screen.
     */
    override fun allowClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < CLICK_INTERVAL_MS) return false
        lastClickTime = now
        return true
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    companion object {
        private const val CLICK_INTERVAL_MS = 500L
    }
}
