/*
 * Holds one Wi-Fi list row: state text, name, signal level, icon, position and the backing scan
 * result. Only index can be changed from outside; every other property is set through the
 * constructors. The defaulted constructor delegates to the full one with no scan result and a
 * disconnected state. The ScanResult constructor derives the texts and icon from whether the
 * network is connected.
 */
package wifi.speed

import android.net.wifi.ScanResult
import com.qianhuan.wifi.key.R
import wifi.key.app.core.ServiceFactory
import wifi.key.app.core.boost.SpeedBoostService
import wifi.key.app.util.AppUtils
import app.wifi.util.CommonUtil
import app.wifi.util.WifiHelper
import java.io.Serializable

class WifiItem() : Serializable {
    var state: String = ""
        private set
    var name: String = ""
        private set
    var signalLevel: Int? = 100
        private set
    var icon: Int? = R.drawable.icon_wifi_unconnect
        private set
    var index: Int? = null
    var scanResult: ScanResult? = null
        private set
    var isConnect: Boolean = false
        private set

    constructor(index: Int = 1, state: String = "", name: String = "", signalLevel: Int = 100, tip: String = "", icon: Int = R.drawable.icon_wifi_unconnect) :
            this(index, state, name, signalLevel, tip, icon, null, false)

    constructor(index: Int?, state: String, name: String, signalLevel: Int, tip: String, icon: Int, scanResult: ScanResult?, isConnect: Boolean) : this() {
        this.index = index
        this.state = state
        this.name = name
        this.signalLevel = signalLevel
        this.icon = icon
        this.scanResult = scanResult
        this.isConnect = isConnect
    }

    constructor(index: Int,result:ScanResult,connect:Boolean):this(){
        this.index = index
        this.scanResult = result
        this.isConnect = connect
        val tip: String
        if (isConnect) {
            state = AppUtils.getString(R.string.connected)
            // A null SSID becomes an empty name.
            this.name = result.SSID?:""
            tip = if (ServiceFactory.getInstance().createInstance(SpeedBoostService::class.java).canBoost(11)){
                "本次已为您加速${CommonUtil.getPrefInt("pull_wifi_boost")}%"
            }else{
                AppUtils.getString(R.string.curr_wifi_can_boost)
            }
            icon = R.drawable.icon_wifi_connect
        }else{
            // A disconnected row shows a generic prompt as its name instead of the scan result's
            // SSID.
            state = AppUtils.getString(R.string.wifi_un_connect)
            name = AppUtils.getString(R.string.please_select_wifi)
            tip = AppUtils.getString(R.string.please_select_wifi)
            icon = R.drawable.icon_wifi_unconnect
        }

        // Runs in both branches and replaces the default of 100 with the level mapped from the
        // RSSI in result.level.
        signalLevel = WifiHelper.rssiToLevel(result.level)
    }
}
