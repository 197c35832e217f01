/*
 * Reads resources and shows short toasts through the application context, so callers need no
 * context of their own; each of these works only after HApplication's onCreate has run.
 */
package wifi.key.app.util

import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.alvaza.cmwifi.HApplication

object AppUtils {
    fun getString(@StringRes id: Int): String = HApplication.getInstance().getString(id)

    fun getColor(@ColorRes id: Int) = ContextCompat.getColor(HApplication.getInstance(), id)

    fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(HApplication.getInstance(), id)

    /**
     * Toasts need a thread with a looper, so call this from the main thread.
     */
    fun showToast(text: String) = Toast.makeText(HApplication.getInstance(), text, Toast.LENGTH_SHORT).show()
}
