/*
 * Shows posts in a RecyclerView. Each cell has the post's image sized to half the screen width at
 * the post's stored aspect ratio, the author's avatar, a like count and a visibility tag. Clicks
 * report the position to an item-click listener, and long presses report the post's show_id to an
 * optional long-press listener. The parentFlag given to the constructor hides avatars when it
 * equals "2". setList replaces the posts and redraws.
 */
package com.hx.tubanqinzi.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.CaiYiBean;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ParentCircleRecyclerViewAdapter extends RecyclerView.Adapter<ParentCircleRecyclerViewAdapter.CirclyViewHolder> {
    private List<CaiYiBean> list;
    private OnRecyclerViewItemClickListener pItemClickListener;
    private OnRecyclerViewItemlongClickListener pItemlongClickListener;
    private Context context;
    private int width;
    /**
     * Set once from the constructor. A null value would make the equals call in onBindViewHolder
     * throw.
     */
    private String isparent;

    public ParentCircleRecyclerViewAdapter(Context context, List<CaiYiBean> list, String parentFlag) {
        this.list = list;
        this.context = context;
        this.width=width;
        this.isparent=parentFlag;
    }

    /**
     * Only accepts an ArrayList, although the field holds any List. It rebinds every cell after
     * the swap.
     */
    public void setList(ArrayList<CaiYiBean> caiyiList) {
        this.list = caiyiList;
        notifyDataSetChanged();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int postion);
    }

    public interface OnRecyclerViewItemlongClickListener {
        /**
         * id receives the post's show_id, and this adapter always passes false for hasBanner.
         */
        void onItemLongClick(View view, String id, boolean hasBanner);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener pOnItemClickListener) {
        this.pItemClickListener = pOnItemClickListener;
    }

    public void setOnItemLongClick(OnRecyclerViewItemlongClickListener pOnItemClickListener) {
        this.pItemlongClickListener = pOnItemClickListener;
    }




    @Override
    public CirclyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the layout params from
        // item_parents_circle and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_parents_circle, parent, false);
        return new CirclyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CirclyViewHolder holder, final int position) {
        // Both branches set the visibility, so a recycled holder never keeps the avatar state of
        // its previous post. INVISIBLE keeps the avatar's space in the layout.
        if (isparent.equals("2")){
            holder.item_circle_icon.setVisibility(View.INVISIBLE);
        }else {
            holder.item_circle_icon.setVisibility(View.VISIBLE);
        }
        final CaiYiBean parentCircleBean=list.get(position);
        Glide.with(context).load(HttpURL.URL+parentCircleBean.getShow_img()).into(holder.item_circle_image);
        Glide.with(context).load(HttpURL.URL+parentCircleBean.getHeadimg()).into(holder.item_circle_icon);
        holder.item_circle_count.setText(parentCircleBean.getShow_zan());
        // Reads the screen width through the image view's context. That context must be an
        // Activity, or the cast throws ClassCastException.
        int width = ((Activity)holder.item_circle_image.getContext()).getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = holder.item_circle_image.getLayoutParams();
        params.width = width/2;
        // The height keeps the post's aspect ratio. For example, on a 1080-pixel screen a 720x1280
        // post gets width 540 and height (int)(540 * 1280 / 720) = 960. Both size strings must
        // parse as floats, or Float.valueOf throws NumberFormatException.
        params.height = (int) ((width/2) * (Float.valueOf(parentCircleBean.getShow_vedio_h()) / Float.valueOf(parentCircleBean.getShow_vedio_w())));
        holder.item_circle_image.setLayoutParams(params);
        // A null or empty lab hides the tag but keeps its space. Any other value shows the tag
        // with the text from getType.
        if (parentCircleBean.getLab() != null && !parentCircleBean.getLab().equals("")){
            holder.fenlei.setVisibility(View.VISIBLE);
            holder.fenlei.setText(getType(parentCircleBean.getLab()));
        }else {
            holder.fenlei.setVisibility(View.INVISIBLE);
        }
    holder.item_parents_circle_layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A listener must be registered through setOnItemClickListener before the first click,
            // because this call has no null check.
            pItemClickListener.onItemClick(position);
        }
    });
    holder.item_parents_circle_layout.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (pItemlongClickListener!= null){
                pItemlongClickListener.onItemLongClick(v,parentCircleBean.getShow_id(),false);
            }
            // Returning false leaves the long press unconsumed, so a click can still follow it.
            return false;
        }
    });
    }

    /**
     * Maps the lab codes "0", "1" and "2" to tag texts. Any other code returns the empty string,
     * which leaves a visible but blank tag.
     */
    private String getType(String lab) {
        String l = "";
        switch (lab) {
            case "1":
                l = "圈子";
                break;
            case "0":
                l = "私密";
                break;
            case "2":
                l = "公开";
                break;
        }
        return l;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static holder that caches the cell's views once, at creation time.
     */
    static class CirclyViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_circle_image;
        private RoundImageView item_circle_icon;
        private TextView item_circle_count;
        private TextView fenlei;
        private LinearLayout item_parents_circle_layout;

        public CirclyViewHolder(View itemView) {
            super(itemView);
            item_circle_image = (ImageView) itemView.findViewById(R.id.item_circle_image);
            item_circle_icon = (RoundImageView) itemView.findViewById(R.id.item_circle_icon);
            item_circle_count = (TextView) itemView.findViewById(R.id.item_circle_count);
            fenlei = (TextView) itemView.findViewById(R.id.fenlei);
            item_parents_circle_layout = (LinearLayout) itemView.findViewById(R.id.item_parents_circle_layout);
        }
    }
}
