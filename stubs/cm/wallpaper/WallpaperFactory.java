package cm.wallpaper;

import cm.wallpaper.core.WallpaperApi;

/**
 * Stand-in for the wallpaper SDK's entry point, which is not available here. The SDK has one API,
 * so this hands out one shared WallpaperApi.
 */
public final class WallpaperFactory {
    private static final WallpaperFactory INSTANCE = new WallpaperFactory();
    private final WallpaperApi api = new WallpaperApi();

    public static WallpaperFactory getInstance() {
        return INSTANCE;
    }

    public <T> T createInstance(Class<T> type) {
        return type.cast(api);
    }
}
