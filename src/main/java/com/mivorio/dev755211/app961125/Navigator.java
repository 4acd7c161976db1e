/*
 * Starts the given intent from the given activity, adding no flags or checks.
 */
package com.mivorio.dev755211.app961125;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    private Navigator() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
