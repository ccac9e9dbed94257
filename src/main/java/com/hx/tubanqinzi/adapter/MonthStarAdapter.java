/*
 * Shows monthly star entries as image tiles in a RecyclerView, and tapping a tile opens the detail
 * screen for that entry's show id. Each tile reuses the campsite organization item layout with its
 * text part hidden and the image height fixed from the display width.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.CaiYiDetailsActivity;
import com.hx.tubanqinzi.activity.MonthStarActivity;
import com.hx.tubanqinzi.entity.MonthStarBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.List;

/**
 * 月星范儿的适配器
 *
 */

public class MonthStarAdapter  extends RecyclerView.Adapter<MonthStarAdapter.ViewHolder> {

    private MonthStarActivity context;

    private List<MonthStarBean.ShowBean> showList;


    public MonthStarAdapter(MonthStarActivity monthStarActivity, List<MonthStarBean.ShowBean> showList) {

        this.context = monthStarActivity;
        this.showList = showList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        if (view == null) {
            // Inflated without a parent, so the item gets no layout params from the RecyclerView;
            // the ViewHolder sizes the image itself.
            view = View.inflate(context, R.layout.item_campsite_organization, null);
        }


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Declared final so the click listener below can open the entry bound at this position.
        final MonthStarBean.ShowBean showBean = showList.get(position);
        Glide.with(context)
                .load(HttpURL.URL + showBean.getShow_img())
                .into(holder.item_campsite_organization_image);


        holder.item_campsite_organization_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CaiYiDetailsActivity.class);
                // The detail screen receives the show id under the key "s_id".
                intent.putExtra("s_id", showBean.getShow_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return showList.size();
    }


    /**
     * A non-static inner class, so it can reach the adapter's activity to read the display width.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView item_campsite_organization_image;
        private TextView item_campsite_organization_name;
        private LinearLayout text_contont;

        public ViewHolder(View itemView) {
            super(itemView);


            item_campsite_organization_image = (ImageView) itemView.findViewById(R.id.item_campsite_organization_image);
            ViewGroup.LayoutParams layoutParams = item_campsite_organization_image.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The height is one third of the display width minus 10: a 1080 px display gives 350.
            layoutParams.height = context.getWindowManager().getDefaultDisplay().getWidth() / 3 - 10;
            item_campsite_organization_name = (TextView) itemView.findViewById(R.id.item_campsite_organization_name);
            text_contont = (LinearLayout) itemView.findViewById(R.id.text_contont);
            // The text part of the shared layout is hidden, so only the image shows in each tile.
            text_contont.setVisibility(View.GONE);
        }
    }

}
