/*
 * Shows the app's label and its version name, both read from the package manager.
 */
package com.alvaza.cmwifi.main.setting

import android.widget.TextView
import com.qianhuan.wifi.key.R
import wifi.key.app.ui.base.BaseActivity

class AboutActivity : BaseActivity(R.layout.activity_about) {

    override fun setupViews() {
        findViewById<TextView>(R.id.tv_app_name).text = applicationInfo.loadLabel(packageManager)
        // Reads this app's own package, which is always installed while this code runs, so the
        // lookup finds it.
        findViewById<TextView>(R.id.tv_version).text =
            getString(R.string.version, packageManager.getPackageInfo(packageName, 0).versionName)
    }

    override fun getLayoutId(): Int = R.layout.activity_about
}
