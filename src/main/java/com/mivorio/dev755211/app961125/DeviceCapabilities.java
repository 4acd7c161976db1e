package com.mivorio.dev755211.app961125;

import android.app.WallpaperManager;

public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /** True where this device cannot set a wallpaper, or this user is not allowed to. */
    public static boolean isWallpaperUnsupported() {
        // Reads the application instance, so this must not run before MivorioApplication.onCreate
        // has set it.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
