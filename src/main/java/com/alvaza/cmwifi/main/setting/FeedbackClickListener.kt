/*
 * A stateless shared click handler that ignores the clicked view and only shows a fixed toast.
 */
package com.alvaza.cmwifi.main.setting

import android.view.View
import wifi.key.app.util.AppUtils

object FeedbackClickListener : View.OnClickListener{
    override fun onClick(view: View?) {
        AppUtils.showToast("反馈")
    }
}
