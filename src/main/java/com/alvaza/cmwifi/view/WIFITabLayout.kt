/*
 * Builds a tab bar from three tab items whose labels and membership depend on remote config. The
 * last label changes when video ads are enabled and an ad id exists. The middle tab is created
 * hidden, and the first tab is added only when the news tab is enabled.
 */
package com.alvaza.cmwifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.qianhuan.wifi.key.R
import cm.mediation.sdk.MediationFactory
import cm.mediation.sdk.core.api.MediationMgr
import wifi.key.app.core.ServiceFactory
import wifi.key.app.core.config.remote.WifiConfig
import wifi.key.app.util.AppUtils
import ui.tabbar.TabBar
import ui.tabbar.TabItem

class WIFITabLayout(context: Context, attrs: AttributeSet?) : TabBar(context, attrs) {

    private val titles = arrayOf("资讯", "", "我的")
    /**
     * Declared before init, so it already exists when the init block runs, because initializers
     * run in declaration order.
     */
    val config = ServiceFactory.getInstance().createInstance(WifiConfig::class.java)


    init {
        val colorNormal = AppUtils.getColor(R.color.color_tab_normal)
        val colorSelected = AppUtils.getColor(R.color.colorPrimary)
        if (config.isVideoAdEnabled()) {

            val id =
                MediationFactory.getInstance().createInstance(MediationMgr::class.java).getAdId("page_ad_video")


            if (!id.isNullOrEmpty()) {
                titles[titles.size - 1] = "短视频"
            }

        }
        arrayOf(
            TabItem(context, R.drawable.icon_news, R.drawable.icon_news_selected, titles[0], colorNormal, colorSelected),
            TabItem(context, R.drawable.icon_wifi, R.drawable.icon_wifi_selected, titles[1], colorNormal, colorSelected, View.GONE),
            TabItem(context, R.drawable.icon_video, R.drawable.icon_video_selected, titles[2], colorNormal, colorSelected)
        )
            .forEach { tabItem ->
                if (tabItem.name == titles[0]) {
                    // With news disabled, the bar gets two tabs instead of three. The check relies
                    // on the first title differing from the other two.
                    if (config.isNewsTabEnabled())
                        addTab(tabItem)

                } else
                    addTab(tabItem)

            }
    }


}
