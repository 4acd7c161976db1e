/*
 * Gives each grid cell the same margin on all four sides, half the requested gap, so two
 * neighbouring cells end up a full gap apart.
 */
package com.mivorio.dev755211.app961125;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

/** Puts an even gap, given in dp, around every grid cell. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingItemDecoration(Context context, float spacing) {
        // Converts dp to pixels before halving; for example, 5 dp at density 2 is 10 px, so each
        // side gets 5 px.
        halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
