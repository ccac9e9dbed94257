/*
 * Feeds a RecyclerView of posts from a list of CaiYiBean items: each row inflates
 * item_parents_circle, loads the post image and an avatar through Glide, shows the like count, and
 * sizes the image to half the screen width with a height that follows the video's height-to-width
 * ratio. Taps on a row are handed to the listener registered through setOnItemClickListener, which
 * has to be set before any row is tapped. setList swaps the whole backing list and redraws every
 * row.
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
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ParentCircleRecyclerViewMyAdapter extends RecyclerView.Adapter<ParentCircleRecyclerViewMyAdapter.CirclyViewHolder> {
    /**
     * Backing list read by getItemCount and onBindViewHolder; only the reference is stored, so a
     * caller that changes the list must call setList or notify the adapter itself.
     */
    private List<CaiYiBean> list;
    private Context context;
    private OnRecyclerViewItemClickListener pItemClickListener;
    private int width;

    public ParentCircleRecyclerViewMyAdapter(Context context, List<CaiYiBean> list) {
        this.list = list;
        this.context = context;
        this.width = width;
    }

    /**
     * Replaces the list reference and redraws all rows; notifyDataSetChanged sends no per-item
     * events, so no item animations run.
     */
    public void setList(ArrayList<CaiYiBean> caiyiList) {
        list = caiyiList;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener pOnItemClickListener) {
        pItemClickListener = pOnItemClickListener;
    }

    @Override
    public CirclyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_parents_circle, parent, false);
        return new CirclyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CirclyViewHolder holder, int position) {
        final CaiYiBean parentCircleBean = list.get(position);
        // Both paths are relative and prefixed with HttpURL.URL; the avatar path comes from
        // MySharedPreferences, not from the bean, so every row shows the same icon.
        Glide.with(context).load(HttpURL.URL + parentCircleBean.getShow_img()).into(holder.item_circle_image);
        Glide.with(context).load(HttpURL.URL + MySharedPreferences.getUserImage()).into(holder.item_circle_icon);
        holder.item_circle_count.setText(parentCircleBean.getShow_zan());
        // Screen width is read from the activity hosting the image, so the item view's context has
        // to be an Activity for this cast to succeed.
        int width = ((Activity)holder.item_circle_image.getContext()).getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = holder.item_circle_image.getLayoutParams();
        params.width = width / 2;
        // width / 2 is integer division done before the float multiply: on a 1080-pixel screen
        // with video height 720 and width 1280, the image is 540 wide and 540 * 0.5625 = 303.75,
        // truncated to 303 high.
        params.height = (int) (width / 2*(Float.valueOf(parentCircleBean.getShow_vedio_h())/Float.valueOf(parentCircleBean.getShow_vedio_w())));
        holder.item_circle_image.setLayoutParams(params);
        holder.item_parents_circle_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position this row was bound at to the registered listener.
                pItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the four child views of item_parents_circle so each bind avoids another findViewById
     * search.
     */
    static class CirclyViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_circle_image;
        private RoundImageView item_circle_icon;
        private TextView item_circle_count;
        private LinearLayout item_parents_circle_layout;

        public CirclyViewHolder(View itemView) {
            super(itemView);
            item_circle_image = (ImageView) itemView.findViewById(R.id.item_circle_image);
            item_circle_icon = (RoundImageView) itemView.findViewById(R.id.item_circle_icon);
            item_circle_count = (TextView) itemView.findViewById(R.id.item_circle_count);
            item_parents_circle_layout = (LinearLayout)itemView.findViewById(R.id.item_parents_circle_layout);
        }
    }

    // 定义回调接口
    public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the adapter position of the tapped row.
         */
        void onItemClick(int position);
    }
}
