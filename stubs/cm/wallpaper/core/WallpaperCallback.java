package cm.wallpaper.core;

/**
 * Stand-in for the wallpaper SDK's result callback.
 */
public interface WallpaperCallback {
    void onResult(boolean success);
}
