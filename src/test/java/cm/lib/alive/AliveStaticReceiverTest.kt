/*
 * Sends a boot-completed broadcast, drains the main looper, and expects exactly two StatsUtil log
 * lines in order: "alive static" then "alive ping".
 */
package cm.lib.alive

import android.content.Intent
import android.os.Looper.getMainLooper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AliveStaticReceiverTest {
    @Test
    fun manifestBootBroadcastIsRecordedAndPings() {
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Broadcast delivery is queued on the main looper, so without idling the receiver has not
        // run and the log list is still empty.
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf("alive static", "alive ping"), ShadowLog.getLogsForTag("StatsUtil").map { it.msg })
    }
}
