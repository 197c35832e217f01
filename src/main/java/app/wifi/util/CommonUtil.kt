/*
 * Reads and writes settings in the application's private "wifi_key" preferences, where an unset
 * integer reads as 0.
 */
package app.wifi.util

import android.content.Context
import android.content.SharedPreferences
import com.alvaza.cmwifi.HApplication

object CommonUtil {
    /**
     * Fetched anew from the application instance on each access, so it works only after the
     * application's onCreate has run.
     */
    @JvmStatic
    val prefs: SharedPreferences
        get() = HApplication.getInstance().getSharedPreferences("wifi_key", Context.MODE_PRIVATE)

    fun getPrefInt(key: String) = prefs.getInt(key, 0)

    fun setPrefInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun trim(text: String?) = text?.trim()
}
