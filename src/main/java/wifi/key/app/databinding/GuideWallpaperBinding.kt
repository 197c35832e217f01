/*
 * Inflates the guide_wallpaper layout without a parent and looks up its start and close buttons
 * once, when the binding is created.
 */
package wifi.key.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.qianhuan.wifi.key.R

/**
 * The views of guide_wallpaper.xml, as view binding would generate them.
 */
class GuideWallpaperBinding private constructor(val root: View) {
    /**
     * Both ids must be in the layout; a missing one leaves a null in a non-null property, and
     * creating the binding throws.
     */
    val startButton: Button = root.findViewById(R.id.start_button)
    val closeButton: Button = root.findViewById(R.id.close_button)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            GuideWallpaperBinding(inflater.inflate(R.layout.guide_wallpaper, null, false))
    }
}
