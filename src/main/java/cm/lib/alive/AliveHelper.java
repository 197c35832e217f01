package cm.lib.alive;

import java.util.Map;

import cm.lib.utils.StatsUtil;

/**
 * Hands the keep-alive events on to the stats call.
 */
public final class AliveHelper {
    private AliveHelper() {
    }

    public static void record(String source, Map<String, String> extra) {
        StatsUtil.onEvent("alive", source, extra);
    }

    public static void ping() {
        StatsUtil.onEvent("alive", "ping", null);
    }
}
