// Stand-in for the RecyclerView library's DefaultItemAnimator (not served here): the item
// animator a RecyclerView has unless told otherwise. No animation is played here; the animator
// only answers whether a changed item keeps its ViewHolder.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
