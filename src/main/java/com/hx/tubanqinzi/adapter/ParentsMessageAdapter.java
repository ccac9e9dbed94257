/*
 * Backs a ListView of messages from ClassBean items, recycling rows through a ViewHolder stored as
 * the view's tag. Each row shows name, message and time, plus one of two image views chosen by the
 * type given at construction: 1 shows the plain image and 0 the round one, and the other is
 * hidden. Image paths are prefixed with HttpURL.URL and loaded with Glide, with a bundled default
 * image when no image is given.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.ClassBean;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.view.RoundImageView;

import java.util.List;

public class ParentsMessageAdapter extends BaseAdapter {
    private List<ClassBean> list;
    private Context context;
    private int type;// 0 圆形头像 1 普通图片

    public ParentsMessageAdapter(Context context, List<ClassBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ClassBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they do not stay attached to an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // attached as the tag; otherwise the tag set here is reused, which saves the findViewById
        // calls on every scroll.
        if (convertView == null) {
            // Inflated without a parent, so layout_ attributes on the XML root are ignored.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_parent_message, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.message_name.setText(getItem(position).getName());
        viewHolder.message_msg.setText(getItem(position).getMessage());
        viewHolder.message_time.setText(getItem(position).getTime());
        // Both visibilities are set on every bind because a recycled row may come from either
        // state; for a type other than 0 or 1 neither branch runs, and the row keeps the
        // visibility and images it last had.
        if (type == 1) {
            viewHolder.message_image.setVisibility(View.VISIBLE);
            viewHolder.message_roundimage.setVisibility(View.GONE);
            // The server sends the literal text "null" for no image. Such a row, or one with a real
            // null image, gets the layout's default image back, as the view may be recycled.
            if (getItem(position).getImage() != null && !getItem(position).getImage().equals("null")) {
                Glide.with(context).load(HttpURL.URL + getItem(position).getImage()).into(viewHolder.message_image);
            } else {
                // Glide.clear cancels any load still pending on this recycled view, so that load
                // cannot replace the default image set on the next line.
                Glide.clear(viewHolder.message_image);
                viewHolder.message_image.setImageResource(R.mipmap.image);
            }
        } else if (type == 0) {
            viewHolder.message_image.setVisibility(View.GONE);
            viewHolder.message_roundimage.setVisibility(View.VISIBLE);
            if (getItem(position).getImage() != null && !getItem(position).getImage().equals("null")) {
                Glide.with(context).load(HttpURL.URL + getItem(position).getImage()).into(viewHolder.message_roundimage);
            } else {
                // Same reset as the plain-image branch, falling back to the bundled avatar image.
                Glide.clear(viewHolder.message_roundimage);
                viewHolder.message_roundimage.setImageResource(R.mipmap.touxiang1);
            }
        }
        return convertView;
    }

    /**
     * Holds the five child views of item_parent_message; built once per inflated row and stored as
     * its tag.
     */
    class ViewHolder {
        private ImageView message_image;
        private RoundImageView message_roundimage;
        private TextView message_name;
        private TextView message_msg;
        private TextView message_time;

        public ViewHolder(View view) {
            message_image = (ImageView) view.findViewById(R.id.parent_message_item_message_image);
            message_roundimage = (RoundImageView) view.findViewById(R.id.parent_message_item_message_roundimage);
            message_name = (TextView) view.findViewById(R.id.parent_message_item_message_name);
            message_msg = (TextView) view.findViewById(R.id.parent_message_item_message_msg);
            message_time = (TextView) view.findViewById(R.id.parent_message_item_message_time);
        }
    }
}
