package wifi.key.app.core.connect

/**
 * Called once a second while registered with [WifiConnectService].
 */
open class SpeedListener {
    open fun onUpdate() {
    }
}
