/*
 * Feeds a RecyclerView with a home-screen list of WifiItem rows, where each row's index picks one
 * of five layouts: a top status card, a clean and boost shortcut row, a scanned network, an
 * open-Wi-Fi prompt and an ad slot. Callers fill the list through addItem, addItems or setTopItem,
 * which builds the top card plus the fixed rows, and enableAd must run before setTopItem for the
 * ad row to be inserted. onCreateViewHolder and onBindViewHolder both switch on that same index.
 * Each click handler first asks the optional ClickGuard, then records a StatsTracker event and
 * opens a screen or calls a service.
 */
package app.wifi.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import wifi.speed.WifiItem
import wifi.key.app.core.ServiceFactory
import wifi.key.app.core.boost.SpeedBoostService
import wifi.key.app.core.connect.WifiConnectService
import app.wifi.stats.StatsTracker
import app.wifi.util.CommonUtil
import wifi.key.app.util.AppUtils
import wifi.key.app.util.TrafficUtils
import app.wifi.util.ViewUtil
import app.wifi.util.WifiHelper
import com.airbnb.lottie.LottieAnimationView
import com.alvaza.cmwifi.main.anim.CourseAnimActivity
import com.alvaza.cmwifi.main.network.WifiInfoActivity
import com.alvaza.cmwifi.main.network.WifiTestSpeedActivity
import com.alvaza.cmwifi.main.new_clean.JunkCleanActivity
import com.qianhuan.wifi.key.R
import lib.common.net.NetworkTypeUtil
import cm.mediation.sdk.MediationFactory
import lib.mediation.sdk.api.ad.AdService

/**
 * Html.fromHtml(String) and Resources.getDrawable(int), both used in binding, are deprecated
 * platform calls, which this suppression covers.
 */
@Suppress("DEPRECATION")
class WifiListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows in display order, so a list position is the adapter position. Each non-null entry must
     * have its index set, because getItemViewType reads it unconditionally.
     */
    private val items = ArrayList<WifiItem?>()

    /**
     * Ad views already loaded, keyed by adapter position, so rebinding the same position shows the
     * same view instead of loading again. The keys are not shifted when rows are added or removed.
     */
    private val adViews = LinkedHashMap<Int, View>()

    /**
     * Read only by setTopItem and false by default, so no ad row exists until enableAd has been
     * called.
     */
    private var showAd = false

    /**
     * Lets the host veto clicks. Handlers return early only when allowClick gives false, and a
     * missing guard allows every click.
     */
    interface ClickGuard {
        fun allowClick(): Boolean
    }

    private var clickGuard: ClickGuard? = null

    override fun getItemCount() = items.size

    /**
     * Maps the view type from getItemViewType to a layout and holder: 1 is the top card, 2 the
     * clean row, 3 a network row, 4 the open-Wi-Fi prompt and 5 the ad slot. Any other type falls
     * back to the item_wifi layout inflated first, wrapped in WifiViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_wifi, parent, false)
        if (viewType == 1) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_wifi_top, parent, false)
            return TopViewHolder(view)
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_wifi_clean, parent, false)
            return CleanViewHolder(view)
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_wifi, parent, false)
            return WifiViewHolder(view)
        } else if (viewType == 4) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_wifi_lost, parent, false)
            return OpenWifiViewHolder(view)
        } else if (viewType == 5) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_wifi_ad, parent, false)
            return AdViewHolder(view)
        }
        return WifiViewHolder(view)
    }

    /**
     * The row's index doubles as its view type, so it must match one of the onCreateViewHolder
     * cases. A null entry or null index throws here.
     */
    override fun getItemViewType(position: Int): Int {
        val bean = items[position]
        return bean?.index!!
    }

    /**
     * Affects only later setTopItem calls; rows already in the list are left as they are.
     */
    fun enableAd() {
        showAd = true
    }

    fun addItem(bean: WifiItem) {
        items.add(bean)
        notifyDataSetChanged()
    }

    /**
     * Appends in the given order after any existing rows, including the fixed rows from
     * setTopItem, then redraws every row.
     */
    fun addItems(list: List<WifiItem>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch casts the holder to the type onCreateViewHolder made for the same index, so
        // a row's index must not change between creation and binding without a notify call.
        if (items.size <= 0) {
            return
        }
        // Null rows and rows without an index bind nothing and keep whatever the recycled holder
        // showed before.
        val bean = items[position] ?: return
        val index = bean.index ?: return
        if (index == 1) {
            val topHolder = holder as TopViewHolder
            topHolder.stateView.text = bean.state
            topHolder.nameView.text = bean.name
            topHolder.levelSubText.text = AppUtils.getString(R.string.item_wifi_top_level)
            // When SpeedBoostService allows boost 11, the tip shows the stored pull_wifi_boost
            // percentage; for example, a stored 23 gives a tip ending in 23%. Otherwise it shows a
            // fixed prompt.
            topHolder.tipView.text =
                if (ServiceFactory.getInstance()
                        .createInstance(SpeedBoostService::class.java)
                        .canBoost(
                        11
                    )
                ) {
                    "本次已为您加速${(CommonUtil.getPrefInt("pull_wifi_boost"))}%"
                } else {
                    AppUtils.getString(R.string.curr_wifi_can_boost)
                }

            // A null icon keeps the holder's previous image until a network_state branch below
            // sets one.
            if (bean.icon != null) {
                topHolder.stateIcon.setImageResource(bean.icon!!)
            }
            // The level icon is restored on every bind because the mobile branch clears it and
            // holders are recycled.
            val drawable = AppUtils.getDrawable(R.drawable.icon_wifi_level)
            topHolder.levelView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            // All optional parts are shown first so each state below only hides what it does not
            // use. Without this reset, a recycled holder would keep the visibility from its
            // previous state.
            ViewUtil.show(topHolder.levelLayout)
            ViewUtil.show(topHolder.boostLayout)
            ViewUtil.show(topHolder.stateIcon)
            ViewUtil.show(topHolder.lottieView)
            ViewUtil.show(topHolder.tipView)
            // Each state rewires the listeners it uses. A value other than 1, 2, 3 or 5 runs no
            // branch, leaving the views shown above and any listeners from an earlier bind.
            when (CommonUtil.getPrefInt("network_state")) {

                3 -> {
                    // 未开启 WIFI
                    ViewUtil.hide(topHolder.levelLayout)
                    // The red markup wraps the raw state text, so any HTML inside bean.state is
                    // also interpreted.
                    topHolder.stateView.text =
                        Html.fromHtml("<font color='red'>${bean.state}</font>")
                    topHolder.boostView.text = AppUtils.getString(R.string.open_now)
                    topHolder.boostView.setBackgroundResource(R.drawable.bg_circular_wifi_button)
                    topHolder.stateIcon.setImageResource(R.drawable.icon_wifi_lost)
                    ViewUtil.hide(topHolder.lottieView)
                    ViewUtil.hide(topHolder.tipView)
                    ViewUtil.show(topHolder.boostLayout)
                    topHolder.boostLayout.setBackgroundResource(R.color.white)
                    // Clearing this drops the details link that a connected-state bind may have
                    // left on this recycled holder.
                    topHolder.nameLayout.setOnClickListener(null)
                    topHolder.boostView.setOnClickListener(OpenWifiClickListener)
                }
                2 -> {
                    // WIFI 已开启 但是未连接
                    ViewUtil.show(topHolder.lottieView)
                    ViewUtil.show(topHolder.tipView)
                    ViewUtil.hide(topHolder.levelLayout)
                    ViewUtil.hide(topHolder.boostLayout)
                    topHolder.boostView.text = AppUtils.getString(R.string.can_not_boost)
                    topHolder.boostView.setBackgroundResource(R.drawable.bg_circular_wifi_button_999)
                    topHolder.stateIcon.setImageResource(R.drawable.icon_wifi_unconnect)
                    topHolder.nameLayout.setOnClickListener(null)
                    topHolder.boostView.setOnClickListener(
                        NoOpClickListener
                    )
                }

                // 已连接 wifi
                1 -> {
                    topHolder.netSafeText.text = AppUtils.getString(R.string.item_wifi_top_anti_rubbing_net)
                    topHolder.boostView.text = AppUtils.getString(R.string.item_wifi_top_boost)
                    // Prefers the live scan's RSSI, converted by WifiHelper.rssiToLevel. Without a
                    // scan result, the stored signalLevel is shown as it is, so 80 becomes 80%.
                    if (bean.scanResult != null) {
                        topHolder.levelView.text = WifiHelper
                            .rssiToLevel(
                                bean.scanResult!!.level
                            ).toString() + "%"
                    } else {
                        topHolder.levelView.text = bean.signalLevel.toString() + "%"
                    }

                    topHolder.boostView.setBackgroundResource(R.drawable.bg_circular_wifi_button)
                    topHolder.boostLayout.setBackgroundResource(R.drawable.bg_wifi_top_boost)
                    topHolder.stateIcon.setImageResource(R.drawable.icon_wifi_connect)
                    // nameLayout and topLevelLayout both open WifiInfoActivity with 1, but they
                    // record different events.
                    topHolder.nameLayout.setOnClickListener {
                        if (clickGuard?.allowClick() == false) return@setOnClickListener
                        StatsTracker.instance.track("details")
                        WifiInfoActivity.start(
                            topHolder.itemView.context,
                            1
                        )
                    }
                    topHolder.topLevelLayout.setOnClickListener {
                        if (clickGuard?.allowClick() == false) return@setOnClickListener
                        StatsTracker.instance.track("signal")
                        WifiInfoActivity.start(
                            topHolder.itemView.context,
                            1
                        )
                    }
                    topHolder.boostView.setOnClickListener {
                        if (clickGuard?.allowClick() == false) return@setOnClickListener
                        StatsTracker.instance.track("acceleration")
                        CourseAnimActivity.start(
                            topHolder.itemView.context,
                            11,
                            "main"
                        )
                    }
                    topHolder.speedTestLayout.setOnClickListener {
                        if (clickGuard?.allowClick() == false) return@setOnClickListener
                        StatsTracker.instance.track("velocity")
                        val context = topHolder.itemView.context
                        val intent = Intent(context, WifiTestSpeedActivity::class.java)
                        // Starting an activity from a non-Activity context needs
                        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                        if (context !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                    }
                    topHolder.netSafeLayout.setOnClickListener {
                        if (clickGuard?.allowClick() == false) return@setOnClickListener
                        StatsTracker.instance.track("rubbing")
                        CourseAnimActivity.start(
                            topHolder.itemView.context,
                            14,
                            "main"
                        )
                    }
                }
                5 -> {
                    // 4G/3G/2G 网络状态
                    val type = NetworkTypeUtil.getNetworkType(topHolder.itemView.context)
                    // For example, a getNetworkType result of 3 labels the card 3G. Every value
                    // other than 2 and 3, including unknown ones, shows 4G.
                    val netStr = when (type) {
                        2 -> "2G"
                        3 -> "3G"
                        else -> "4G"
                    }
                    // Same tip rule as the Wi-Fi case, but with boost 15 and the pull_mobile_boost
                    // preference.
                    topHolder.tipView.text =
                        if (ServiceFactory.getInstance()
                                .createInstance(SpeedBoostService::class.java)
                                .canBoost(
                                15
                            )
                        ) {
                            "本次已为您加速${(CommonUtil.getPrefInt("pull_mobile_boost"))}%"
                        } else {
                            AppUtils.getString(R.string.net_can_boost)
                        }

                    // The speed text replaces the signal percentage here, so the level icon is
                    // removed; the reset near the top of the bind puts it back next time.
                    topHolder.levelView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    topHolder.boostView.text = AppUtils.getString(R.string.item_wifi_top_boost)
                    topHolder.stateView.text = AppUtils.getString(R.string.network_connected)
                    topHolder.nameView.text = "$netStr 信号加速中"
                    topHolder.levelSubText.text = AppUtils.getString(R.string.net_speed)
                    topHolder.netSafeText.text = AppUtils.getString(R.string.safe_test_text)
                    // The level slot shows TrafficUtils' current text instead of a signal
                    // percentage.
                    topHolder.levelView.text = TrafficUtils.getInstance().text
                    topHolder.stateIcon.setBackgroundColor(Color.WHITE)
                    topHolder.stateIcon.setImageResource(R.drawable.mobile_state)
                    // mobile_state must be an animation drawable, or this cast throws. The
                    // isRunning check avoids restarting the frames on every rebind.
                    val anim = topHolder.stateIcon.drawable as AnimationDrawable
                    if (!anim.isRunning) {
                        anim.start()
                    }
                    topHolder.boostView.setBackgroundResource(R.drawable.bg_circular_wifi_button)
                    topHolder.boostLayout.setBackgroundResource(R.drawable.bg_wifi_top_boost)
                    // The boost and safety buttons here use 15 and 16 with the main source and
                    // record move and safe instead of the Wi-Fi events.
                    topHolder.boostView.setOnClickListener {
                        if (clickGuard?.allowClick() == false) return@setOnClickListener
                        StatsTracker.instance.track("move")
                        CourseAnimActivity.start(
                            topHolder.itemView.context,
                            15,
                            "main"
                        )
                    }
                    topHolder.netSafeLayout.setOnClickListener {
                        if (clickGuard?.allowClick() == false) return@setOnClickListener
                        StatsTracker.instance.track("safe")
                        CourseAnimActivity.start(
                            topHolder.itemView.context,
                            16,
                            "main"
                        )

                    }
                    // This state has no details or signal link, so listeners left by a
                    // connected-state bind on the same holder are removed.
                    topHolder.nameLayout.setOnClickListener(null)
                    topHolder.topLevelLayout.setOnClickListener(null)
                }
            }
        } else if (index == 3) {
            val wifiHolder = holder as WifiViewHolder
            // The name comes from the scan result, while signalLevel below is a separate stored
            // value.
            wifiHolder.nameView.text = bean.scanResult?.SSID
            val context = wifiHolder.itemView.context
            var drawable = context.resources.getDrawable(R.drawable.icon_wifi_level_3)
            val level = bean.signalLevel

            // Only the exact values 100, 80 and 30 pick an icon. Anything else, such as 50, keeps
            // the strongest icon set above.
            when (level) {
                100 -> {
                    drawable = context.resources.getDrawable(R.drawable.icon_wifi_level_3)
                }
                80 -> {
                    drawable = context.resources.getDrawable(R.drawable.icon_wifi_level_2)
                }
                30 -> {
                    drawable = context.resources.getDrawable(R.drawable.icon_wifi_level_1)
                }
            }
            wifiHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            val name = bean.scanResult?.SSID
            // With a null SSID, the connect label keeps its recycled visibility. Otherwise it
            // appears only for a non-blank SSID that differs from the connected one, so the
            // current network shows no connect label.
            if (name != null) {
                if (!CommonUtil.trim(name).isNullOrEmpty() && WifiHelper.getConnectedSsid() != name) {
                    ViewUtil.show(wifiHolder.connectView)
                } else {
                    ViewUtil.hide(wifiHolder.connectView)
                }
            }
            // The event is tracked even when there is no scan result, and then nothing else
            // happens. Otherwise the connect request is made before WifiInfoActivity opens with 2.
            wifiHolder.itemView.setOnClickListener {
                if (clickGuard?.allowClick() == false) return@setOnClickListener
                StatsTracker.instance.track("wifi_list")
                val scanResult = bean.scanResult
                if (scanResult != null) {
                    ServiceFactory.getInstance()
                        .createInstance(WifiConnectService::class.java).connectTo(
                        scanResult
                    )
                    WifiInfoActivity.start(
                        wifiHolder.itemView.context,
                        2
                    )
                }
            }
        } else if (index == 2) {
            val cleanHolder = holder as CleanViewHolder
            cleanHolder.boostView.setOnClickListener {
                if (clickGuard?.allowClick() == false) return@setOnClickListener
                StatsTracker.instance.track("boost")
                CourseAnimActivity.start(
                    cleanHolder.itemView.context,
                    3,
                    "main"
                )
            }
            cleanHolder.coolView.setOnClickListener {
                if (clickGuard?.allowClick() == false) return@setOnClickListener
                StatsTracker.instance.track("cool")
                CourseAnimActivity.start(
                    cleanHolder.itemView.context,
                    2,
                    "main"
                )
            }
            cleanHolder.deepCleanView.setOnClickListener {
                if (clickGuard?.allowClick() == false) return@setOnClickListener
                StatsTracker.instance.track("clear")
                // Deep clean goes through the animation screen with 0 when SpeedBoostService
                // allows boost 0, and straight to JunkCleanActivity otherwise.
                if (ServiceFactory.getInstance().createInstance(SpeedBoostService::class.java).canBoost(
                        0
                    )
                ) {
                    CourseAnimActivity.start(
                        cleanHolder.itemView.context,
                        0,
                        "main"
                    )
                } else {
                    JunkCleanActivity.start(cleanHolder.itemView.context, "main")
                }
            }
        } else if (index == 4) {
            val lostHolder = holder as OpenWifiViewHolder
            lostHolder.openWifiView.setOnClickListener(
                OpenWifiClickListener
            )
        } else if (index == 5) {
            val viewHolder = holder as AdViewHolder
            // The slot stays hidden until a view is known to be in it, so an empty or failed slot
            // is not shown.
            ViewUtil.hide(viewHolder.adLayout)
            val adView = adViews[position]
            if (adView != null) {
                (adView.parent as? ViewGroup)?.removeView(adView)
                viewHolder.adLayout.removeAllViews()
                viewHolder.adLayout.addView(adView)
                ViewUtil.show(viewHolder.adLayout)
            } else {
                val adService = MediationFactory.getInstance().createInstance(AdService::class.java)
                // loadAd is given the slot container and reports whether it succeeded. The first
                // child it leaves there is cached under this position.
                val show = adService.loadAd(
                    "view_ad_main",
                    viewHolder.adLayout
                )
                // Both checks are needed: get(0) on an empty layout throws, and a failed load is
                // not cached, so the next bind of this position tries again.
                if (show && viewHolder.adLayout.childCount > 0) {
                    val view = viewHolder.adLayout.get(0)
                    adViews[position] = view
                    ViewUtil.show(viewHolder.adLayout)
                }
            }
        }
    }

    /**
     * Empties the rows without notifying, so the RecyclerView keeps its old rows until a later
     * notify call. Cached ad views remain keyed by their old positions.
     */
    fun clearItems() {
        items.clear()
    }

    fun setClickGuard(guard: ClickGuard) {
        // Replaces any earlier guard. Handlers read this field at click time, so rows already
        // bound use the new guard.
        clickGuard = guard
    }

    fun refreshItem(position: Int) {
        // Positions past the end are ignored; a valid position rebinds only that row.
        if (items.size > position) {
            notifyItemChanged(position)
        }
    }

    /**
     * 添加顶部列表
     */
    fun setTopItem(bean: WifiItem) {
        // Replaces row 0, then appends the fixed rows. On an empty list with Wi-Fi off and ads
        // enabled, the list goes from [top] to [top, clean] to [top, clean, open-Wi-Fi], and the
        // ad at index 2 gives [top, clean, ad, open-Wi-Fi]. Only row 0 is removed, so rows from an
        // earlier call remain.
        if (items.size > 0) {
            items.removeAt(0)
        }
        items.add(0, bean)
        items.add(WifiItem(2))
        if (!WifiHelper.isWifiEnabled()) {
            items.add(WifiItem(4))
        }
        // 加下广告
        if (showAd) {
            // Index 2 is always valid here, because row 0 and the clean row already exist.
            items.add(2, WifiItem(5))
        }
        notifyDataSetChanged()
    }

    /**
     * Each holder looks up its views once, when it is created; binding only sets their content and
     * listeners.
     */
    private inner class WifiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val nameView: TextView = itemView.findViewById(R.id.item_tv_wifi_name)
        val connectView: TextView = itemView.findViewById(R.id.item_tv_connect)
    }

    private inner class CleanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val deepCleanView: TextView = itemView.findViewById(R.id.item_tv_deep_clean)
        val boostView: TextView = itemView.findViewById(R.id.item_tv_boost)
        val coolView: TextView = itemView.findViewById(R.id.item_tv_cool)
    }

    /**
     * The views a top-card bind changes. Not every state touches every one, which is why the reset
     * at the start of the bind matters.
     */
    private inner class TopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stateView: TextView = itemView.findViewById(R.id.item_tv_wifi_state)
        val nameView: TextView = itemView.findViewById(R.id.item_tv_wifi_name)
        val stateIcon: ImageView = itemView.findViewById(R.id.item_iv_wifi_state)
        val boostLayout: LinearLayout = itemView.findViewById(R.id.item_rel_boost)
        val levelLayout: LinearLayout = itemView.findViewById(R.id.item_lin_level)
        val tipView: TextView = itemView.findViewById(R.id.item_tv_wifi_tip)
        val lottieView: LottieAnimationView = itemView.findViewById(R.id.lottie_view)
        val boostView: TextView = itemView.findViewById(R.id.tv_wifi_boost)
        val levelView: TextView = itemView.findViewById(R.id.item_tv_wifi_level)
        val speedTestLayout: LinearLayout = itemView.findViewById(R.id.item_top_test_speed)
        val netSafeLayout: LinearLayout = itemView.findViewById(R.id.item_top_net_safe)
        val nameLayout: LinearLayout = itemView.findViewById(R.id.item_lin_wifi_name)
        val topLevelLayout: LinearLayout = itemView.findViewById(R.id.item_top_wifi_level)
        val levelSubText: TextView = itemView.findViewById(R.id.item_tv_wifi_level_sub_text)
        val netSafeText: TextView = itemView.findViewById(R.id.item_top_tv_net_safe)

    }

    private inner class OpenWifiViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView){
        val openWifiView: TextView = itemView.findViewById(R.id.tv_open_wifi)
    }

    /**
     * adLayout is the container that ads are loaded into and that cached ad views are moved into.
     */
    private inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adLayout: FrameLayout = itemView.findViewById(R.id.item_fl_ad)
    }

    /**
     * Shared by the Wi-Fi-off top card and the open-Wi-Fi row. It records the event and turns
     * Wi-Fi on without checking clickGuard.
     */
    private object OpenWifiClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            StatsTracker.instance.track("wifi_open")
            WifiHelper.enableWifi()
        }
    }

    /**
     * Set as boostView's listener in the not-connected state, replacing any handler a recycled
     * holder carried from another state.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Deliberately ignores clicks while the boost is unavailable.
        }
    }
}
