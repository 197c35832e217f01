/*
 * Tests a single SpeedBoostService on Robolectric's clock: a boost with 15 returns a percent in
 * 10..39 and stores it only under the mobile preference key, and canBoost(15) then holds for the
 * cool-down.
 */
package wifi.key.app.core.boost

import app.wifi.util.CommonUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["wifi.key.app.core.boost"])
class SpeedBoostServiceTest {

    @Test
    fun boostHoldsForTheCoolDownAndStoresItsPercent() {
        val service = SpeedBoostService()
        assertFalse(service.canBoost(15))

        val percent = service.boost(15)

        assertTrue(percent in 10..39)
        assertEquals(percent, CommonUtil.getPrefInt("pull_mobile_boost"))
        assertEquals(0, CommonUtil.getPrefInt("pull_wifi_boost"))
        assertTrue(service.canBoost(15))
        // During the hold, a different argument, 11, still answers false.
        assertFalse(service.canBoost(11))
        // One millisecond short of COOL_DOWN_MS still holds, and the next millisecond ends it.
        ShadowSystemClock.advanceBy(Duration.ofMillis(SpeedBoostService.COOL_DOWN_MS - 1))
        assertTrue(service.canBoost(15))
        ShadowSystemClock.advanceBy(Duration.ofMillis(1))
        assertFalse(service.canBoost(15))
    }
}
