package android.app.wallpaper;

/**
 * Host fix, not part of the app: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16
 * class in its fields and methods, and the SDK 35 android-all jar lacks it, so without it
 * WallpaperManager cannot even load under the host. Nothing here is called.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
