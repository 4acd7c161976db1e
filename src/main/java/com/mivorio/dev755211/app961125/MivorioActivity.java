package com.mivorio.dev755211.app961125;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the detail style, sets the content view and shows the action
 * bar, with an up arrow when the screen's parent can be reached.
 */
public abstract class MivorioActivity extends FragmentActivity {

    /** Finds the screen's parent among the class names it lists. */
    public static class NavigationHelper {
        static Intent parentIntent(Activity activity) {
            // The cast allows only MivorioActivity subclasses. Names are tried in order, and the
            // first one that resolves wins. The screen's own name is skipped so that up never
            // restarts the same screen.
            for (String name : ((MivorioActivity) activity).getParentClassNamesArray()) {
                if (name.equals(activity.getClass().getName()))
                    continue;
                Intent intent = new Intent().setClassName(activity, name);
                if (activity.getPackageManager().resolveActivity(intent, 0) != null)
                    return intent;
            }
            return null;
        }

        public boolean isParentReachable(Activity activity, String theme) {
            return parentIntent(activity) != null;
        }
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView, so the views inflated afterwards take
        // the detail style.
        if (isDetailActivity())
            getTheme().applyStyle(getDetailOverridesResId(), true);
        super.onCreate(savedInstanceState);
        setContentView();
        // Null when the theme has no action bar; the toolbar settings are then ignored.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item with a resolvable parent is handled here. Every other item, and home
        // without a parent, goes to the framework.
        Intent parent = item.getItemId() == android.R.id.home ? NavigationHelper.parentIntent(this) : null;
        if (parent != null) {
            // CLEAR_TOP brings an existing parent back to the top instead of stacking a new one,
            // and finish removes this screen.
            startActivity(parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    /** Called when an ad that was held back may be loaded; the screens load theirs again. */
    public void onDelayedAdLoad() {
    }
}
