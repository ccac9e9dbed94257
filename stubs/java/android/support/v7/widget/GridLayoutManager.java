// Stand-in for the RecyclerView library's GridLayoutManager (not served here): a RecyclerView
// shows its items in rows of spanCount equal columns, each row as tall as its tallest item.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(spanCount, VERTICAL);
    }
}
