/*
 * RecyclerView adapter for a theme's works shown in a grid. Each cell loads its cover with Glide
 * and shows the work's text. A tap opens CaiYiDetailsActivity with the work's id in "s_id".
 * setList swaps the backing list and redraws every row, and each ViewHolder sets its image height
 * once when it is created.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.CaiYiDetailsActivity;
import com.hx.tubanqinzi.entity.ThemeShowBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.ArrayList;

/**
 * 主题详情里的才艺作品网格，点击进入作品详情
 */
public class CaiYiThemeAdapter extends RecyclerView.Adapter<CaiYiThemeAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ThemeShowBean> list;

    public CaiYiThemeAdapter(Context context, ArrayList<ThemeShowBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only the reference is replaced and no change details are given, so every visible row is
     * rebound. A null list would make getItemCount throw.
     */
    public void setList(ArrayList<ThemeShowBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's XML layout size is dropped and the LayoutManager
        // supplies default params for the row.
        View view = View.inflate(context, R.layout.item_caiyi_theme, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ThemeShowBean showBean = list.get(position);
        // Show covers are user content, so they load from HttpURL.URL.
        Glide.with(context)
                .load(HttpURL.URL + showBean.getShow_img())
                .error(R.color.gray)
                .into(holder.item_caiyi_theme_image);
        holder.item_caiyi_theme_content.setText(showBean.getShow_content());
        // A new listener is set on each bind so it captures the item now bound, not the one a
        // recycled holder showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CaiYiDetailsActivity.class);
                intent.putExtra("s_id", showBean.getShow_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_caiyi_theme_image;
        private TextView item_caiyi_theme_content;

        public ViewHolder(View itemView) {
            super(itemView);
            item_caiyi_theme_image = (ImageView) itemView.findViewById(R.id.item_caiyi_theme_image);
            // Two columns: each tile is a square half the screen width minus 10 pixels.
            ViewGroup.LayoutParams layoutParams = item_caiyi_theme_image.getLayoutParams();
            // Worked example: on a 1080-pixel-wide screen, 1080 / 2 - 10 gives 530 pixels. Only
            // the height is set here; the width comes from the item layout.
            layoutParams.height = context.getResources().getDisplayMetrics().widthPixels / 2 - 10;
            item_caiyi_theme_content = (TextView) itemView.findViewById(R.id.item_caiyi_theme_content);
        }
    }
}
