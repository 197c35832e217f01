/*
 * Stores whether the app is on its first run in the shared prefs; it reads true until something
 * sets it false.
 */
package cm.base.core.config;

import app.wifi.util.CommonUtil;

/**
 * App settings kept in the app's prefs.
 */
public class AppConfig {
    private static final String KEY_FIRST_RUN = "first_run";

    public boolean isFirstRun() {
        return CommonUtil.getPrefs().getBoolean(KEY_FIRST_RUN, true);
    }

    public void setFirstRun(boolean firstRun) {
        CommonUtil.getPrefs().edit().putBoolean(KEY_FIRST_RUN, firstRun).apply();
    }
}
