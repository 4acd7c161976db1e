package com.mivorio.dev755211.app961125;

import android.app.Activity;
import android.content.Intent;

/** Tells which system screens can take a photo to set as wallpaper. */
public final class IntentFallbackHelper {
    private IntentFallbackHelper() {
    }

    /**
     * startActivity throws ActivityNotFoundException for an intent that no activity resolves, so
     * callers check with these methods first.
     */
    private static boolean resolves(Intent intent) {
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /** True when an activity takes ACTION_ATTACH_DATA for images. */
    public static boolean isSetAsAvailable() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** True when the system's wallpaper picker can stand in for the set-as chooser. */
    public static boolean shouldUseFallback() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Expects shouldUseFallback to have returned true; otherwise startActivity throws.
     */
    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
