/*
 * Holds item views in a RecyclerView that, once detached from its window, drops its adapter and
 * recycles the item views it still holds.
 */
package com.mivorio.dev755211.app961125;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(final Context context) {
        super(context);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the superclass teardown. Passing true removes and recycles the current item
        // views instead of keeping them for a later adapter.
        this.swapAdapter(null, true);
    }
}
