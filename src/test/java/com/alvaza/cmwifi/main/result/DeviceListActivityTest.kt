/*
 * Starts the device list with no intent extras and expects its RecyclerView adapter to report zero
 * items, so a missing device_size counts as none.
 */
package com.alvaza.cmwifi.main.result

import androidx.recyclerview.widget.RecyclerView
import app.wifi.TestApp
import com.qianhuan.wifi.key.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceListActivityTest {

    @Test
    fun withoutDeviceSizeListsNoRows() {
        val activity = Robolectric.buildActivity(DeviceListActivity::class.java).setup().get()
        assertEquals(0, TestApp.layout(activity.findViewById<RecyclerView>(R.id.recycler_view)).adapter!!.itemCount)
    }
}
