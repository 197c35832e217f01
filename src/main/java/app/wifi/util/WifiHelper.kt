/*
 * Wraps Android's WifiManager and ConnectivityManager, each fetched from the HApplication
 * instance's context, to read Wi-Fi state, build and apply WifiConfiguration objects, and turn
 * scan results into WifiItem lists. Security types travel as the strings "WPA", "WEP" and
 * "no_pass": getScanSecurity and getSecurityType produce them, and createConfiguration consumes
 * them. Scan data flows through filterScanResults, which removes duplicate SSIDs with indexOfSsid,
 * hands the connected entry to WifiConnectService and orders the rest with sortWifiList.
 * buildStatusBean and getNetworkStatus turn the network type code from NetworkTypeUtil into a
 * status card or a status number.
 */
package app.wifi.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import com.alvaza.cmwifi.HApplication
import com.qianhuan.wifi.key.R
import lib.common.net.NetworkTypeUtil
import wifi.key.app.core.ServiceFactory
import wifi.key.app.core.connect.WifiConnectService
import wifi.key.app.core.boost.SpeedBoostService
import wifi.speed.WifiItem
import kotlin.random.Random

/**
 * Helpers for Wi-Fi status & scan operations.
 */
object WifiHelper {

    @JvmStatic
    fun isWifiEnabled(): Boolean {
        val wifiManager = HApplication.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.isWifiEnabled
    }

    /**
     * On Lollipop and later, a networkId of -1 means the configuration is not saved yet, so it is
     * added first and the new id is enabled; otherwise the existing id is enabled directly.
     * Returns false when the service is not a WifiManager or addNetwork returns -1.
     */
    @JvmStatic
    fun connectNetwork(wifiConfiguration: WifiConfiguration): Boolean {
        val wifiManager = HApplication.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return false

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (wifiConfiguration.networkId == -1) {
                val addNetwork = wifiManager.addNetwork(wifiConfiguration)
                if (addNetwork == -1) {
                    wifiManager.removeNetwork(wifiConfiguration.networkId)
                    false
                } else {
                    wifiManager.enableNetwork(addNetwork, true)
                }
            } else {
                wifiManager.enableNetwork(wifiConfiguration.networkId, true)
            }
        } else {
            // Below Lollipop the configuration is always added, and the returned id goes straight
            // to enableNetwork.
            val addNetwork = wifiManager.addNetwork(wifiConfiguration)
            wifiManager.enableNetwork(addNetwork, true)
        }
    }

    /**
     * The type must equal "no_pass", "WEP" or "WPA" exactly; any other string yields a
     * configuration with only the SSID set and every bitset cleared. The SSID and keys are wrapped
     * in double quotes, so an ssid of Home is stored as "Home" with its quotes.
     */
    @JvmStatic
    fun createConfiguration(ssid: String, passwd: String, type: String): WifiConfiguration {
        val wifiConfiguration = WifiConfiguration()
        wifiConfiguration.allowedAuthAlgorithms.clear()
        wifiConfiguration.allowedGroupCiphers.clear()
        wifiConfiguration.allowedKeyManagement.clear()
        wifiConfiguration.allowedPairwiseCiphers.clear()
        wifiConfiguration.allowedProtocols.clear()
        wifiConfiguration.SSID = "\"$ssid\""

        if (type == "no_pass") {
            wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }

        if (type == "WEP") {
            // The WEP key goes in slot 0, and wepTxKeyIndex 0 selects it; getSecurityType reads
            // this slot back to detect WEP.
            wifiConfiguration.wepKeys[0] = "\"$passwd\""
            wifiConfiguration.hiddenSSID = true
            wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
            wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            wifiConfiguration.wepTxKeyIndex = 0
        }

        if (type == "WPA") {
            wifiConfiguration.preSharedKey = "\"$passwd\""
            wifiConfiguration.hiddenSSID = true
            wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            wifiConfiguration.status = WifiConfiguration.Status.ENABLED
        }
        return wifiConfiguration
    }

    /**
     * Returns "" when Wi-Fi is not in the ENABLED state, when no SSID is reported, when the SSID
     * is "<unknown ssid>", or when rssi is -127. The quotes are stripped so the result can be
     * compared with ScanResult.SSID in filterScanResults.
     */
    @JvmStatic
    fun getConnectedSsid(): String {
        val wifiManager = HApplication.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (wifiManager.wifiState != WifiManager.WIFI_STATE_ENABLED) return ""
        val wifiInfo = wifiManager.connectionInfo
        val ssid = wifiInfo?.ssid?.replace("\"", "")
        // A missing connection info gives rssi 0, which does not trip the -127 check.
        val rssi = wifiInfo?.rssi ?: 0
        return if (ssid == null || ssid == "<unknown ssid>" || rssi == -127) "" else ssid
    }

    /**
     * Returns 0 when Wi-Fi is not enabled, and null only when connectionInfo is null.
     */
    @JvmStatic
    fun getLinkSpeed(): Int? {
        val wifiManager = HApplication.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (wifiManager.wifiState != WifiManager.WIFI_STATE_ENABLED) return 0
        return wifiManager.connectionInfo?.linkSpeed
    }

    /**
     * Returns "" when Wi-Fi is not enabled; otherwise the integer address from connectionInfo goes
     * to IpUtils.intToIp.
     */
    @JvmStatic
    fun getIpAddress(): String? {
        val wifiManager = HApplication.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (wifiManager.wifiState != WifiManager.WIFI_STATE_ENABLED) return ""
        return wifiManager.connectionInfo?.ipAddress?.let { IpUtils.intToIp(it) }
    }

    /**
     * The current rssi goes through rssiToLevel; 0 when Wi-Fi is not enabled.
     */
    @JvmStatic
    fun getSignalLevel(): Int? {
        val wifiManager = HApplication.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (wifiManager.wifiState != WifiManager.WIFI_STATE_ENABLED) return 0
        return wifiManager.connectionInfo?.let { rssiToLevel(it.rssi) }
    }

    /**
     * Defaults to "WPA". Each saved configuration whose unquoted SSID and networkId both match the
     * current connection replaces the result with getSecurityType, so a later match overwrites an
     * earlier one. A configuration with a null SSID ends the loop and returns the value found so
     * far.
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getCurrentSecurityType(): String {
        val wifiManager = HApplication.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        var securityType = "WPA"

        for (configuration in wifiManager.configuredNetworks) {
            val ssid = configuration.SSID?.replace("\"", "") ?: return securityType
            val currentSsid = wifiInfo?.ssid
            // A null current SSID becomes the text "null" here, and wifiInfo must be non-null for
            // any match.
            if (currentSsid.toString().replace("\"", "") == ssid && wifiInfo != null) {
                if (wifiInfo.networkId == configuration.networkId) {
                    securityType = getSecurityType(configuration)
                }
            }
        }
        return securityType
    }

    /**
     * Linear search on exact SSID equality; returns the first matching index or -1. Items without
     * a scanResult never match a non-null SSID.
     */
    @JvmStatic
    fun indexOfSsid(arrayList: List<WifiItem>, scanResult: ScanResult): Int {
        for (i in arrayList.indices) {
            if (scanResult.SSID == arrayList[i].scanResult?.SSID) {
                return i
            }
        }
        return -1
    }

    @JvmStatic
    fun getSecurityType(config: WifiConfiguration): String {
        return when {
            // WPA_PSK, WPA_EAP and IEEE8021X all map to "WPA". WEP is inferred only from a set
            // first WEP key.
            config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK) -> "WPA"
            config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X) -> "WPA"
            // This slot is filled by createConfiguration's WEP branch.
            config.wepKeys[0] != null -> "WEP"
            else -> "no_pass"
        }
    }

    /**
     * Reads the current network type and passes it to buildStatusBean.
     */
    @JvmStatic
    fun getCurrentWifiBean(): WifiItem {
        val networkType = NetworkTypeUtil.getNetworkType(HApplication.getInstance())
        return buildStatusBean(networkType)
    }

    /**
     * Type 1 produces the connected card; any other value splits on isWifiEnabled into a
     * not-connected card and a Wi-Fi-off card.
     */
    @JvmStatic
    fun buildStatusBean(networkType: Int): WifiItem {
        val iconRes: Int
        val title: String
        val desc: String
        val status: String

        when (networkType) {
            1 -> {
                // WiFi 已连接
                title = getConnectedSsid()
                // Asks SpeedBoostService whether a boost is possible, which picks between the two
                // description texts.
                val isCanBoost = ServiceFactory.getInstance().createInstance(SpeedBoostService::class.java).canBoost(11)
                desc = if (isCanBoost) {
                    // Random.nextInt(2) yields 0 or 1, so randomInt is 4 or 5 and the text shows
                    // 40% or 50%.
                    val randomInt = Random.nextInt(2) + 4
                    "本次已为您加速${randomInt * 10}%"
                } else {
                    "当前Wi-Fi可加速"
                }
                status = "已连接"
                iconRes = R.drawable.icon_wifi_connect
            }
            else -> {
                if (isWifiEnabled()) {
                    // WiFi 未连接
                    title = "请选择一个WIFI连接"
                    desc = "请选择一个WIFI连接"
                    status = "未连接"
                    iconRes = R.drawable.icon_wifi_unconnect
                } else {
                    // WiFi 已关闭
                    title = "请打开WiFi开关，获取更多免费WiFi"
                    desc = "请选择一个WIFI连接"
                    status = "WiFi已关闭"
                    iconRes = R.drawable.icon_wifi_lost
                }
            }
        }
        return WifiItem(1, status, title, 0, desc, iconRes)
    }

    /**
     * An rssi from -50 to 0 gives 100, -69 to -51 gives 80, and -70 or below gives 30; positive
     * values fall through to 0. For example, -60 gives 80 and -70 gives 30.
     */
    @JvmStatic
    fun rssiToLevel(rssi: Int): Int = when {
        rssi in -50..0 -> 100
        rssi < -50 && rssi > -70 -> 80
        rssi <= -70 -> 30
        else -> 0
    }

    @JvmStatic
    fun filterScanResults(scanResults: List<ScanResult>): List<WifiItem> {
        val connectedSsid = getConnectedSsid()
        val arrayList = ArrayList<WifiItem>()

        for (i in scanResults.indices) {
            val scanResult = scanResults[i]
            val existingIndex = indexOfSsid(arrayList, scanResult)
            // A duplicate replaces the stored item at the same index, so first-seen order holds
            // until sorting. For example, levels -80 then -55 for one SSID leave only the -55
            // result.
            if (existingIndex != -1) {
                // keep the stronger of two results with the same SSID
                if ((arrayList[existingIndex].scanResult?.level ?: 0) < scanResult.level) {
                    arrayList.removeAt(existingIndex)
                    arrayList.add(existingIndex, WifiItem(3, scanResult, scanResult.SSID == connectedSsid))
                }
            } else if (scanResult.SSID != null && scanResult.SSID.isNotEmpty()) {
                arrayList.add(WifiItem(3, scanResult, scanResult.SSID == connectedSsid))
            }
        }

        // Only the first connected item is handed to WifiConnectService and removed; the break
        // stops the loop before the removal can shift the indices it walks.
        for (i in arrayList.indices) {
            val item = arrayList[i]
            if (item.isConnect) {
                val wifiConnectService = ServiceFactory.getInstance().createInstance(WifiConnectService::class.java)
                wifiConnectService.setConnectedWifi(item)
                arrayList.removeAt(i)
                break
            }
        }

        // The remaining items come back strongest signal first.
        return sortWifiList(arrayList)
    }

    /**
     * Type 1 maps to 1, types 2, 3 and 4 map to 5, and any other type maps to 2 if Wi-Fi is on,
     * else 3.
     */
    @JvmStatic
    fun getNetworkStatus(): Int {
        val networkType = NetworkTypeUtil.getNetworkType(HApplication.getInstance())
        return when (networkType) {
            1 -> 1
            2, 3, 4 -> 5
            else -> {
                if (isWifiEnabled()) 2
                else 3
            }
        }
    }

    @JvmStatic
    fun getScanSecurity(scanResult: ScanResult): String {
        // A "WPA2-PSK" or "WPA-PSK" capability takes priority over "WEP". The returned strings are
        // the ones createConfiguration accepts.
        if (scanResult.capabilities != null &&
            (scanResult.capabilities.contains("WPA2-PSK") || scanResult.capabilities.contains("WPA-PSK"))) {
            return "WPA"
        }
        // A capability string such as [WPA2-EAP-CCMP] matches neither check and yields "no_pass",
        // as does a null capability string.
        return if (scanResult.capabilities != null && scanResult.capabilities.contains("WEP")) {
            "WEP"
        } else {
            "no_pass"
        }
    }

    /**
     * Sets isWifiEnabled only if the service is present, and returns true whatever the outcome.
     */
    @JvmStatic
    fun enableWifi(): Boolean {
        (HApplication.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.isWifiEnabled = true
        return true
    }

    @JvmStatic
    fun openWifiSettings() {
        val intent = Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        HApplication.getInstance().startActivity(intent)
    }

    /**
     * Calls the hidden getMobileDataEnabled through reflection; any exception, such as a missing
     * method, an access failure or a failed cast, is printed and the method returns true.
     */
    fun isMobileDataEnabled(): Boolean {
        return try {
            val cm = HApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val method = ConnectivityManager::class.java
                .getDeclaredMethod("getMobileDataEnabled")
            method.isAccessible = true
            method.invoke(cm) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
            true // 默认返回 true
        }
    }

    /**
     * Returns a new list sorted by RssiComparator; if sorting throws, the input is returned
     * unsorted.
     */
    fun sortWifiList(mutableList: List<WifiItem>): List<WifiItem> {
        return try {
            mutableList.sortedWith(RssiComparator)
        } catch (e: Exception) {
            mutableList
        }
    }

    /**
     * Orders by descending level, with a missing scanResult counted as 0 so that it sorts ahead of
     * any negative level. For example, with o1 at -40 and o2 at -70, -70 minus -40 is -30, which
     * places o1 first.
     */
    private object RssiComparator : Comparator<WifiItem> {
        override fun compare(o1: WifiItem, o2: WifiItem): Int {
            return (o2.scanResult?.level ?: 0) - (o1.scanResult?.level ?: 0)
        }
    }
}
