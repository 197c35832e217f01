/*
 * Wires the settings rows: the about row opens AboutActivity, and the feedback row reuses the
 * single shared FeedbackClickListener object.
 */
package com.alvaza.cmwifi.main.setting

import android.content.Intent
import com.alvaza.cmwifi.view.SettingView
import com.qianhuan.wifi.key.R
import wifi.key.app.ui.base.BaseActivity

class SettingActivity : BaseActivity(R.layout.activity_setting) {

    override fun setupViews() {
        findViewById<SettingView>(R.id.sv_about).setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }

        findViewById<SettingView>(R.id.sv_feedback).setOnClickListener (FeedbackClickListener )
    }

    /**
     * Returns the same layout that is passed to the base constructor.
     */
    override fun getLayoutId(): Int = R.layout.activity_setting
}
