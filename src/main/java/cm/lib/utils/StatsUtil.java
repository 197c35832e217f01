package cm.lib.utils;

import android.util.Log;

import java.util.Map;

/**
 * Analytics events. There is no analytics SDK, so they are logged.
 */
public final class StatsUtil {
    private static final String TAG = "StatsUtil";

    private StatsUtil() {
    }

    public static void onEvent(String event, String label, Map<String, String> params) {
        Log.i(TAG, event + " " + label + (params == null ? "" : " " + params));
    }
}
