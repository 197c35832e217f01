/*
 * Checks the octet order of intToIp, and that the highest byte reads as unsigned.
 */
package app.wifi.util

import org.junit.Assert.assertEquals
import org.junit.Test

class IpUtilsTest {

    @Test
    fun intToIpReadsTheLowestByteFirst() {
        assertEquals("192.168.0.1", IpUtils.intToIp(0x0100A8C0))
        // 0xFE00000A is negative as an Int; the unsigned shift still gives 254 for its highest
        // byte, which is the last octet.
        assertEquals("10.0.0.254", IpUtils.intToIp(0xFE00000A.toInt()))
    }
}
