// Stand-in for the RecyclerView library (not served here): a ViewGroup that shows every item of
// its Adapter. For each position it takes a ViewHolder of the item's view type (creating one with
// onCreateViewHolder when none is free), binds it with onBindViewHolder and lays the item views
// out as its LayoutManager says: a list (LinearLayoutManager), a grid of equal rows
// (GridLayoutManager) or columns filled shortest-first (StaggeredGridLayoutManager), vertical or
// horizontal, with the ItemDecorations' offsets around each item. Every item view exists at once
// (nothing is recycled off screen), so the whole list can be read and clicked. The adapter's
// notifyDataSetChanged binds again, reusing the holders in place unless the ItemAnimator declines.
// As with the library, the items are made and bound when the view is next measured. Scrolling by
// touch is not done here.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ViewGroup {

    /** Makes and binds the holders of the items. */
    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> views = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Every item is bound again at the next layout. */
        public final void notifyDataSetChanged() {
            // The library's finer notify calls, such as notifyItemInserted and notifyItemChanged,
            // are not in this stub; this full rebind is the only one it offers.
            for (RecyclerView view : new ArrayList<>(views)) {
                view.markDataChanged();
            }
        }

        @SuppressWarnings("unchecked")
        final void bind(ViewHolder holder, int position) {
            onBindViewHolder((VH) holder, position);
        }
    }

    /** An item view with its view type. */
    public abstract static class ViewHolder {
        /**
         * This stub's holder has no position or view-type getters such as getAdapterPosition,
         * unlike the library's, so code that calls them will not compile against it.
         */
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /**
     * Says how the items are placed: in spanCount lines along the orientation (1 for a list),
     * rows kept even (grid) or each item in the shortest line (staggered).
     */
    public abstract static class LayoutManager {
        final int spanCount;
        final int orientation;
        final boolean staggered;
        final boolean reverseLayout;

        /**
         * This constructor is package-private here, so only the managers in this package can
         * extend LayoutManager. In the library, apps subclass LayoutManager, and the manager, not
         * the view, does the layout work.
         */
        LayoutManager(int spanCount, int orientation, boolean staggered, boolean reverseLayout) {
            if (spanCount < 1) {
                throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
            }
            if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
                throw new IllegalArgumentException("invalid orientation:" + orientation);
            }
            this.spanCount = spanCount;
            this.orientation = orientation;
            this.staggered = staggered;
            this.reverseLayout = reverseLayout;
        }

        boolean vertical() {
            return orientation == LinearLayoutManager.VERTICAL;
        }

        /** Layout params of an item view made without any. */
        LayoutParams defaultLayoutParams() {
            if (spanCount == 1 && !staggered) {
                return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            return vertical()
                    ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
    }

    /** Draws around the items and reserves room for it. */
    public abstract static class ItemDecoration {
        /**
         * The library also offers onDrawOver, which draws above the items. This stub has only
         * onDraw, which runs from the view's onDraw beneath the children.
         */
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Decides whether a changed item keeps its holder. */
    public abstract static class ItemAnimator {
        /**
         * Here this is the only method, and every holder counts as reusable unless a subclass
         * overrides it. The library's ItemAnimator has abstract animate methods that a subclass
         * must supply.
         */
        public boolean canReuseUpdatedViewHolder(ViewHolder viewHolder) {
            return true;
        }
    }

    /** The state handed to decorations. */
    public static class State {
    }

    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    private ItemAnimator itemAnimator = new DefaultItemAnimator();
    private boolean dataChanged;
    /** Item rectangles (inside the decoration insets) from the last measure, per holder. */
    private Rect[] frames = new Rect[0];
    private int measuredForWidth = -1;
    private int measuredForHeight = -1;

    /**
     * Unlike the library, this stub has no RecyclerView(Context) constructor, so code must pass an
     * AttributeSet (null works) or inflate the view from XML.
     */
    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.views.remove(this);
        }
        this.adapter = adapter;
        holders.clear();
        removeAllViews();
        if (adapter != null) {
            adapter.views.add(this);
        }
        markDataChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        // The library throws when the manager is already attached to another RecyclerView; this
        // stub takes it without that check.
        layoutManager = layout;
        markDataChanged();
    }

    public void setItemAnimator(ItemAnimator animator) {
        itemAnimator = animator;
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        setWillNotDraw(false);
        requestLayout();
    }

    void markDataChanged() {
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    /** Takes a holder for every item (reusing the old ones of the same type) and binds it. */
    private void bindItems() {
        dataChanged = false;
        if (adapter == null || layoutManager == null) {
            return;
        }
        int count = adapter.getItemCount();
        List<ViewHolder> old = new ArrayList<>(holders);
        Map<Integer, List<ViewHolder>> free = new LinkedHashMap<>();
        for (int i = count; i < old.size(); i++) {
            ViewHolder h = old.get(i);
            freeList(free, h.viewType).add(h);
        }
        List<ViewHolder> bound = new ArrayList<>(count);
        for (int position = 0; position < count; position++) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = null;
            boolean declined = false;
            if (position < old.size()) {
                ViewHolder previous = old.get(position);
                if (previous.viewType != type) {
                    freeList(free, previous.viewType).add(previous);
                } else if (itemAnimator == null || itemAnimator.canReuseUpdatedViewHolder(previous)) {
                    holder = previous;
                } else {
                    declined = true;
                }
            }
            if (holder == null && !declined) {
                List<ViewHolder> same = free.get(type);
                if (same != null && !same.isEmpty()) {
                    holder = same.remove(0);
                }
            }
            if (holder == null) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.viewType = type;
            }
            bound.add(holder);
            adapter.bind(holder, position);
        }
        holders.clear();
        holders.addAll(bound);
        boolean same = getChildCount() == bound.size();
        for (int i = 0; same && i < bound.size(); i++) {
            same = getChildAt(i) == bound.get(i).itemView;
        }
        if (!same) {
            removeAllViewsInLayout();
            for (ViewHolder holder : bound) {
                View v = holder.itemView;
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                addViewInLayout(v, -1, lp == null ? generateDefaultLayoutParams() : lp, true);
            }
        }
        measuredForWidth = -1;
    }

    private static List<ViewHolder> freeList(Map<Integer, List<ViewHolder>> free, int type) {
        List<ViewHolder> list = free.get(type);
        if (list == null) {
            list = new ArrayList<>();
            free.put(type, list);
        }
        return list;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (dataChanged) {
            bindItems();
        }
        if (layoutManager == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        boolean vertical = layoutManager.vertical();
        // The cross axis is the one the lines share; the main axis is where the items follow each other.
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossSize = MeasureSpec.getSize(crossSpec);
        boolean crossKnown = MeasureSpec.getMode(crossSpec) != MeasureSpec.UNSPECIFIED;
        int content = layoutItems(crossKnown ? crossSize - crossPadding : -1);
        int crossUsed = crossKnown && MeasureSpec.getMode(crossSpec) == MeasureSpec.EXACTLY
                ? crossSize : Math.min(crossKnown ? crossSize : Integer.MAX_VALUE, usedCross + crossPadding);
        int mainSpec = vertical ? heightSpec : widthSpec;
        int mainWanted = content + mainPadding;
        int mainUsed;
        switch (MeasureSpec.getMode(mainSpec)) {
            case MeasureSpec.EXACTLY:
                mainUsed = MeasureSpec.getSize(mainSpec);
                break;
            case MeasureSpec.AT_MOST:
                mainUsed = Math.min(mainWanted, MeasureSpec.getSize(mainSpec));
                break;
            default:
                mainUsed = mainWanted;
        }
        if (vertical) {
            setMeasuredDimension(crossUsed, mainUsed);
        } else {
            setMeasuredDimension(mainUsed, crossUsed);
        }
        measuredForWidth = getMeasuredWidth();
        measuredForHeight = getMeasuredHeight();
    }

    private int usedCross;

    /**
     * Measures the item views for lines of crossSize / spanCount (crossSize -1: unbounded) and
     * places them; returns the length along the main axis.
     */
    private int layoutItems(int crossSize) {
        LayoutManager lm = layoutManager;
        boolean vertical = lm.vertical();
        int spans = lm.spanCount;
        int n = holders.size();
        int lineSize = crossSize < 0 ? widestItem(vertical) : Math.max(0, crossSize) / spans;
        frames = new Rect[n];
        Rect[] insets = new Rect[n];
        int[] lineEnds = new int[spans];
        int rowStart = 0;
        int rowEnd = 0;
        usedCross = 0;
        for (int i = 0; i < n; i++) {
            View child = holders.get(i).itemView;
            Rect inset = new Rect();
            Rect one = new Rect();
            for (ItemDecoration d : decorations) {
                d.getItemOffsets(one, child, this, state);
                inset.left += one.left;
                inset.top += one.top;
                inset.right += one.right;
                inset.bottom += one.bottom;
            }
            insets[i] = inset;
            if (child.getVisibility() == GONE) {
                frames[i] = new Rect();
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int hUsed = inset.left + inset.right + lp.leftMargin + lp.rightMargin;
            int vUsed = inset.top + inset.bottom + lp.topMargin + lp.bottomMargin;
            int crossUsedByItem = vertical ? hUsed : vUsed;
            int crossDim = vertical ? lp.width : lp.height;
            int mainDim = vertical ? lp.height : lp.width;
            int crossChildSpec;
            if (crossDim >= 0) {
                crossChildSpec = MeasureSpec.makeMeasureSpec(crossDim, MeasureSpec.EXACTLY);
            } else {
                crossChildSpec = MeasureSpec.makeMeasureSpec(Math.max(0, lineSize - crossUsedByItem),
                        crossDim == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            int mainChildSpec = mainDim >= 0
                    ? MeasureSpec.makeMeasureSpec(mainDim, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (vertical) {
                child.measure(crossChildSpec, mainChildSpec);
            } else {
                child.measure(mainChildSpec, crossChildSpec);
            }
            int itemMain = (vertical ? child.getMeasuredHeight() + vUsed : child.getMeasuredWidth() + hUsed);
            int itemCross = (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + crossUsedByItem;
            int line;
            int mainStart;
            if (lm.staggered) {
                line = 0;
                for (int s = 1; s < spans; s++) {
                    if (lineEnds[s] < lineEnds[line]) {
                        line = s;
                    }
                }
                mainStart = lineEnds[line];
                lineEnds[line] += itemMain;
            } else {
                line = i % spans;
                if (line == 0) {
                    rowStart = rowEnd;
                }
                mainStart = rowStart;
                rowEnd = Math.max(rowEnd, rowStart + itemMain);
            }
            int lineOffset = line * lineSize;
            usedCross = Math.max(usedCross, lineOffset + itemCross);
            int crossStart = lineOffset + (vertical ? inset.left + lp.leftMargin : inset.top + lp.topMargin);
            int mainItemStart = mainStart + (vertical ? inset.top + lp.topMargin : inset.left + lp.leftMargin);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            frames[i] = vertical
                    ? new Rect(crossStart, mainItemStart, crossStart + w, mainItemStart + h)
                    : new Rect(mainItemStart, crossStart, mainItemStart + w, crossStart + h);
        }
        int length = rowEnd;
        for (int end : lineEnds) {
            length = Math.max(length, end);
        }
        // The mirroring uses the items' own length, so when they are shorter than the view, a
        // reversed list sits at its start. The library fills a reversed list from the view's far
        // end.
        if (lm.reverseLayout) {
            // The first item at the end: mirror the places along the main axis.
            for (Rect f : frames) {
                if (vertical) {
                    f.set(f.left, length - f.bottom, f.right, length - f.top);
                } else {
                    f.set(length - f.right, f.top, length - f.left, f.bottom);
                }
            }
        }
        return length;
    }

    /** With no size given across the lines, each line is as wide as the widest item (with its insets). */
    private int widestItem(boolean vertical) {
        int widest = 0;
        Rect inset = new Rect();
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            if (child.getVisibility() == GONE) {
                continue;
            }
            int used = 0;
            for (ItemDecoration d : decorations) {
                d.getItemOffsets(inset, child, this, state);
                used += vertical ? inset.left + inset.right : inset.top + inset.bottom;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int any = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(any, any);
            widest = Math.max(widest, vertical
                    ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + used
                    : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + used);
        }
        return widest;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (dataChanged) {
            bindItems();
        }
        if (layoutManager == null) {
            return;
        }
        if (measuredForWidth != r - l || measuredForHeight != b - t || frames.length != holders.size()) {
            boolean vertical = layoutManager.vertical();
            layoutItems(vertical ? r - l - getPaddingLeft() - getPaddingRight() : b - t - getPaddingTop() - getPaddingBottom());
            measuredForWidth = r - l;
            measuredForHeight = b - t;
        }
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            if (child.getVisibility() == GONE) {
                continue;
            }
            Rect f = frames[i];
            child.layout(getPaddingLeft() + f.left, getPaddingTop() + f.top,
                    getPaddingLeft() + f.right, getPaddingTop() + f.bottom);
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : decorations) {
            d.onDraw(c, this, state);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // With no LayoutManager the library throws IllegalStateException here; this stub gives
        // WRAP_CONTENT params instead.
        return layoutManager != null ? layoutManager.defaultLayoutParams()
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // The library accepts only RecyclerView.LayoutParams that its LayoutManager also approves;
        // this stub accepts any MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    /** Item view layout params: with margins. */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
