/* Stand-in for recyclerview-v7's GridLayoutManager: items in spanCount columns of the stubs' grid. */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }
}
