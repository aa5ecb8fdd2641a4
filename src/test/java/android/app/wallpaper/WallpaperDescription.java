// Shim for the host: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, which
// SDK 35 lacks, so WallpaperManager fails to load without it. It is never used.
package android.app.wallpaper;

/**
 * Has no members, since only the class's presence is needed for the shadow to load.
 */
public final class WallpaperDescription {
}
