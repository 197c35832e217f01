package cm.wallpaper.core;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;

/**
 * Stand-in for the wallpaper SDK: attach sets a plain-colour wallpaper through WallpaperManager,
 * reports the result to the callback and, on success, starts the jumpTo class.
 */
public class WallpaperApi {
    private WallpaperCallback callback;
    private Class<?> jumpTo;

    public void setCallback(Activity activity, WallpaperCallback callback) {
        this.callback = callback;
    }

    public void jumpTo(Class<?> target) {
        jumpTo = target;
    }

    public void attach(Activity activity) {
        boolean success;
        try {
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(0x1E, 0x88, 0xE5));
            WallpaperManager.getInstance(activity).setBitmap(bitmap);
            success = true;
        } catch (IOException | SecurityException e) {
            success = false;
        }
        if (callback != null) {
            callback.onResult(success);
        }
        if (success && jumpTo != null) {
            activity.startActivity(new Intent(activity, jumpTo));
        }
    }
}
