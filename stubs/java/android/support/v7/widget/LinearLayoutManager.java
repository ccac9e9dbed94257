// Stand-in for the RecyclerView library's LinearLayoutManager (not served here): a RecyclerView
// shows its items one after another, down (VERTICAL) or across (HORIZONTAL).
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /** reverseLayout true puts the first item at the end. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(1, orientation, false, reverseLayout);
    }

    LinearLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation, false, false);
    }
}
