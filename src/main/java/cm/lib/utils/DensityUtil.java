/*
 * Converts density-independent pixels to screen pixels by the display density: at density 2, 10dp
 * gives 20px.
 */
package cm.lib.utils;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
