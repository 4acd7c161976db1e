/* Stand-in for the ad service: no ad network is reached, and no ad is shown. */
package com.mivorio.dev755211.app961125;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    /** Would fill the screen's ad slot; the stand-in leaves it empty. */
    public static void loadAd(Activity activity, LinearLayout adLayout) {
        if (adLayout != null)
            adLayout.removeAllViews();
    }
}
