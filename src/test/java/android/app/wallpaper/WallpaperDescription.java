package android.app.wallpaper;

/**
 * Empty stand-in for an SDK 36 class that Robolectric's wallpaper shadow names in a signature;
 * without it any use of WallpaperManager fails to load on SDK 35.
 */
public final class WallpaperDescription {
}
