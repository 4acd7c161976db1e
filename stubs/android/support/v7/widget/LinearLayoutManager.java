/* Stand-in for recyclerview-v7's LinearLayoutManager: items in one column of the stubs' grid. */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
