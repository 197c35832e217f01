package app.wifi.util

object IpUtils {
    /**
     * WifiInfo keeps the first octet in the lowest byte: 0x0100A8C0 is 192.168.0.1.
     */
    fun intToIp(ip: Int) = "${ip and 0xFF}.${ip shr 8 and 0xFF}.${ip shr 16 and 0xFF}.${ip ushr 24}"
}
