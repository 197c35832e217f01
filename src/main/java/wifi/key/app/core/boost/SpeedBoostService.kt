package wifi.key.app.core.boost

import app.wifi.util.CommonUtil
import kotlin.random.Random

/**
 * Records finished boosts. A boost stays in effect for [COOL_DOWN_MS] after it is recorded.
 */
class SpeedBoostService {

    fun canBoost(code: Int): Boolean {
        val last = CommonUtil.prefs.getLong(KEY_BOOST_TIME + code, 0L)
        return last > 0 && System.currentTimeMillis() - last < COOL_DOWN_MS
    }

    /**
     * Records the boost [code] and returns its percent, which the top card's tip shows for the
     * Wi-Fi (11) and mobile (15) boosts.
     */
    fun boost(code: Int): Int {
        val percent = Random.nextInt(10, 40)
        CommonUtil.prefs.edit().putLong(KEY_BOOST_TIME + code, System.currentTimeMillis()).apply()
        when (code) {
            11 -> CommonUtil.setPrefInt("pull_wifi_boost", percent)
            15 -> CommonUtil.setPrefInt("pull_mobile_boost", percent)
        }
        return percent
    }

    companion object {
        const val COOL_DOWN_MS = 5 * 60 * 1000L
        private const val KEY_BOOST_TIME = "boost_time_"
    }
}
