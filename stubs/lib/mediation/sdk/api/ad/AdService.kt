package lib.mediation.sdk.api.ad

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/**
 * Stand-in for the ad SDK's loader: it puts one plain placeholder view into the container and
 * answers true.
 */
class AdService {
    fun loadAd(slot: String, container: ViewGroup): Boolean {
        container.addView(TextView(container.context).apply {
            text = "AD"
            tag = slot
            gravity = Gravity.CENTER
            setBackgroundColor(Color.LTGRAY)
            setTextColor(Color.BLACK)
        })
        return true
    }
}
