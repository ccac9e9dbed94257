/*
 * Shows course search results from ClassBean items in a RecyclerView hosted by
 * GoodsSearchActivity. Each row shows a cover image loaded from HttpURL.imgIP, a name and a
 * message, and a tap opens ClassDetailsActivity with the course id, the cover path and type "0".
 * The screen width is read once at construction and used to size cover images; setlist swaps the
 * data and redraws all rows.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.ClassDetailsActivity;
import com.hx.tubanqinzi.activity.GoodsSearchActivity;
import com.hx.tubanqinzi.entity.ClassBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private List<ClassBean> list;
    private GoodsSearchActivity context;
    /**
     * Display width in pixels, read once from the activity when the adapter is built and not
     * updated afterwards.
     */
    private final int width;

    public SearchAdapter(GoodsSearchActivity goodsSearchActivity, List<ClassBean> list) {
        this.list = list;
        this.context = goodsSearchActivity;
        width = context.getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        View view = null;
        if (view == null) {
            // Inflated without a parent, so layout attributes on the XML root are dropped; each
            // call builds a fresh view and holder and tags the view with the holder.
            view = View.inflate(context, R.layout.item_class, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ClassBean classBean = list.get(position);
        // A null cover or the literal text "null" gets the bundled placeholder; Glide.clear first
        // cancels a pending load on this recycled view so that load cannot replace the
        // placeholder.
        if (classBean.getImage() == null || classBean.getImage().equals("null")) {
            Glide.clear(holder.item_kc_image);
            holder.item_kc_image.setImageResource(R.mipmap.picture);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.item_kc_image.getLayoutParams();
            // Height follows the full screen width: on a 1080-pixel screen it is 1080 * 0.57894737
            // = 625.26, truncated to 625 pixels. The cast above requires the image's parent to be
            // a RelativeLayout.
            params.height = (int) (width * 0.57894737f);
            holder.item_kc_image.setLayoutParams(params);
            // The gray color is shown if the load fails.
            Glide.with(context).load(HttpURL.imgIP + classBean.getImage()).error(R.color.gray).into(holder.item_kc_image);
        }
        holder.item_kc_name.setText(classBean.getName());
        holder.item_kc_info.setText(classBean.getMessage());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClassDetailsActivity.class);
                // Passes the course id, the cover path exactly as stored (it may be null or
                // "null") and a fixed type "0" to the detail screen.
                intent.putExtra("classID", classBean.getId());
                intent.putExtra("cover_img", classBean.getImage());
                intent.putExtra("type", "0");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setlist(List<ClassBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView item_kc_image;
        private TextView item_kc_name;
        private TextView item_kc_info;

        public ViewHolder(View view) {
            super(view);
            item_kc_image = (ImageView) view.findViewById(R.id.item_kc_image);
            item_kc_name = (TextView) view.findViewById(R.id.item_kc_name);
            item_kc_info = (TextView) view.findViewById(R.id.item_kc_info);
        }
    }
}
