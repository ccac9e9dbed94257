/*
 * Shows the picked image paths as square thumbnails, followed by one extra "add" cell that opens
 * the photo picker. Because getItemCount is the list size plus one, the position equal to
 * imglist.size() is always the add cell and every lower position is a photo. The adapter keeps a
 * reference to the caller's list and does not change it. A delete tap is passed to the registered
 * OnClickListener, and the picker result goes to the host Activity with request code 0.
 */
package com.hx.tubanqinzi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;

import java.util.List;

/**
 * 类说明:添加图片
 */
public class AddPicAdapter extends RecyclerView.Adapter<AddPicAdapter.ViewHolder>{


    private Activity context;
    private List<String> imglist;
    private final int width;
    private OnClickListener listener;

    public AddPicAdapter(Activity infoPublishActivity,List<String> imgList) {
        this.context = infoPublishActivity;
        this.imglist = imgList;
        // The default display width in pixels is read once here and sizes every cell afterwards. A
        // later change in window size is not picked up.
        width = context.getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public AddPicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = null;
        AddPicAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_inpublish, null);
            viewHolder = new AddPicAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddPicAdapter.ViewHolder) convertView.getTag();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder (final AddPicAdapter.ViewHolder holder, final int position) {
        // Each cell is a square a quarter of the screen wide, with a left margin of a quarter of
        // that. For example, a 1080 px display gives w = 270 and a left margin of (int) 67.5 = 67.
        int w = width /4;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, w);
        // Holders are recycled, so the delete button is made visible again on every bind. Only the
        // add-cell branch below hides it.
        holder.delete_select.setVisibility(View.VISIBLE);
        // Photo cells load their path with Glide. With an empty list this branch is skipped, and
        // position 0 becomes the add cell.
        if ( imglist.size()>0 && position < imglist.size()){
            Glide.with(context).load(imglist.get(position)).into(holder.select_image);
            layoutParams.setMargins((int) (w*1f/4) ,10,10,10);
            if (position % 3 != 0 && position % 3 != 2){
                layoutParams.setMargins((int) (w*1f/4) ,10,10,10);
            }else {
                layoutParams.setMargins((int) (w*1f/4) ,10,10,10);
            }
        }
        // This is the trailing add cell: it shows the add drawable and has no delete button.
        if (position == imglist.size()) {
            holder.delete_select.setVisibility(View.GONE);
            holder.select_image.setImageResource(R.drawable.add);
            layoutParams.setMargins((int) (w*1f/4) ,10,10,10);
        }
        holder.select_image.setLayoutParams(layoutParams);
        //点击添加图片
        holder.select_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the add cell reacts to a tap, so taps on photo thumbnails do nothing. The
                // picker receives a limit of 9 under the "limit" extra.
                if (position == imglist.size()){
                    Intent intent = new Intent(context, PhotoSelectorActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                    intent.putExtra("limit", 9);
                    context.startActivityForResult(intent, 0);
                }
            }
        });
        //点击删除图片
        holder.delete_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This passes the position captured when the cell was bound. If no listener is
                // registered, delete taps are ignored.
                if (listener != null)
                    listener.onclick(v,position);
            }
        });
    }
    /**
     * This callback reports a delete tap as the tapped view and its adapter position.
     */
    public interface OnClickListener{
        void onclick(View v, int posion);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The +1 is the add cell, so an empty list still shows one cell.
        return imglist.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView select_image;
        private ImageButton delete_select;

        public ViewHolder(View itemView) {
            super(itemView);
            select_image = (ImageView) itemView.findViewById(R.id.select_image);
            delete_select = (ImageButton) itemView.findViewById(R.id.delete_select);
        }
    }
}
