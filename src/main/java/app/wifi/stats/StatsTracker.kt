/*
 * Logs a named event as a "track" event, with no extra parameters, through one shared instance.
 */
package app.wifi.stats

import cm.lib.utils.StatsUtil

class StatsTracker private constructor() {
    fun track(name: String) = StatsUtil.onEvent("track", name, null)

    companion object {
        val instance = StatsTracker()
    }
}
