package wifi.key.app.core.config.remote

import app.wifi.util.CommonUtil

/**
 * Remote switches. No config server exists, so they are read from the app's prefs, where a fetch
 * would store them; both are off by default.
 */
class WifiConfig {
    fun isVideoAdEnabled() = CommonUtil.prefs.getBoolean("video_ad_enabled", false)

    fun isNewsTabEnabled() = CommonUtil.prefs.getBoolean("news_tab_enabled", false)
}
