// Stand-in for the RecyclerView library's StaggeredGridLayoutManager (not served here): a
// RecyclerView shows its items in spanCount equal columns (rows when HORIZONTAL), each item going
// below the shortest column so far.
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation, true, false);
    }
}
