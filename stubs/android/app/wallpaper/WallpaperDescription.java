/*
 * Empty stand-in: Robolectric's WallpaperManager shadow names this class, which the SDK 35 host
 * jar lacks. It only lets the host's stand-in load.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
