/*
 * Logs a stats event, reads a device count from the launching intent, and gives that count to a
 * DeviceListAdapter shown in a vertically stacked RecyclerView.
 */
package com.alvaza.cmwifi.main.result

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qianhuan.wifi.key.R
import cm.lib.utils.StatsUtil
import wifi.key.app.ui.base.BaseActivity
import wifi.key.app.ui.device.DeviceListAdapter

class DeviceListActivity : BaseActivity(R.layout.activity_device_list) {
    override fun setupViews() {
        StatsUtil.onEvent("rubbing", "list", null)

        // A null intent and a missing extra both yield 0, so the adapter always receives a number.
        val deviceCount = intent?.getIntExtra("device_size", 0) ?: 0

        findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = DeviceListAdapter(deviceCount)
        }
        findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = LinearLayoutManager(this@DeviceListActivity)
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_device_list

}
