/*
 * Checks WifiHelper's signal levels, its filtering of scan results, the connected network it hands
 * to WifiConnectService, and how it builds network configurations and reads their security back.
 */
package app.wifi.util

import app.wifi.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wifi.key.app.core.ServiceFactory
import wifi.key.app.core.connect.WifiConnectService

@RunWith(RobolectricTestRunner::class)
class WifiHelperTest {

    @Test
    fun rssiToLevelBounds() {
        // The bounds go in pairs: 1 reads as 0; 0 to -50 give 100; -51 to -69 give 80; -70 and -90
        // give 30.
        assertEquals(listOf(0, 100, 100, 80, 80, 30, 30), listOf(1, 0, -50, -51, -69, -70, -90).map(WifiHelper::rssiToLevel))
    }

    @Test
    fun filterScanResultsKeepsStrongestPerSsidSortsAndHandsOnTheConnected() {
        // The connected "Home" is also in the scan, at -45.
        TestApp.connectedTo("Home")
        val results = listOf(
            TestApp.scan("Cafe", -80), TestApp.scan("Home", -45), TestApp.scan("", -30),
            TestApp.scan("Office", -60), TestApp.scan("Cafe", -55), TestApp.scan("Office", -75)
        )

        // Expected: each SSID keeps only its strongest result, the empty SSID is dropped, and the
        // connected network leaves the list; the rest sort strongest first, so Cafe at -55 comes
        // before Office at -60.
        val items = WifiHelper.filterScanResults(results)

        assertEquals(listOf("Cafe" to -55, "Office" to -60), items.map { it.scanResult!!.SSID to it.scanResult!!.level })
        // No row that remains is marked as connected.
        assertTrue(items.none { it.isConnect })
        val connected = ServiceFactory.getInstance().createInstance(WifiConnectService::class.java).getConnectedWifi()!!
        assertEquals("Home", connected.name)
        // The connected network at -45 dBm falls in the top band, level 100.
        assertEquals(100, connected.signalLevel)
    }

    @Test
    fun createConfigurationReadsBackAsItsSecurityType() {
        for (type in listOf("no_pass", "WEP", "WPA")) {
            val config = WifiHelper.createConfiguration("Home", "secret", type)
            // The SSID is stored in quotes, as WifiConfiguration expects.
            assertEquals("\"Home\"", config.SSID)
            // Each type that is built reads back as the same type.
            assertEquals(type, WifiHelper.getSecurityType(config))
        }
        // WPA wins when WEP is also listed, WPA-TKIP also counts as WPA, WEP alone reads as WEP,
        // and capabilities with neither read as "no_pass".
        assertEquals("WPA", WifiHelper.getScanSecurity(TestApp.scan("a", -50, "[WPA2-PSK-CCMP][WEP]")))
        assertEquals("WPA", WifiHelper.getScanSecurity(TestApp.scan("a", -50, "[WPA-PSK-TKIP][ESS]")))
        assertEquals("WEP", WifiHelper.getScanSecurity(TestApp.scan("a", -50, "[WEP]")))
        assertEquals("no_pass", WifiHelper.getScanSecurity(TestApp.scan("a", -50, "[ESS]")))
    }
}
