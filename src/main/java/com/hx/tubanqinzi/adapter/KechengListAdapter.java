/*
 * Lists courses in a ListView, each row with a cover image, a name and a message text. Covers are
 * scaled to the full display width at a fixed aspect ratio, and rows without an image fall back to
 * a placeholder picture.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.MainActivity;
import com.hx.tubanqinzi.entity.ClassBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.List;

/**
 * 课程列表适配器
 */

public class KechengListAdapter extends BaseAdapter {

    private final int width;
    private List<ClassBean> list;
    private Context context;
    private static final String TAG = "KechengListAdapter";


    public KechengListAdapter(Context context, List<ClassBean> list) {
        this.list = list;
        this.context = context;
        // The context must be a MainActivity, otherwise this cast throws ClassCastException; the
        // width is read once here.
        width = ((MainActivity) context).getWindowManager().getDefaultDisplay().getWidth();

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
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both a null image and the text "null" count as missing; clearing the Glide request first
        // stops a load started for a recycled row from later replacing the placeholder.
        if (getItem(position).getImage() == null || getItem(position).getImage().equals("null")) {
            Glide.clear(viewHolder.item_kc_image);
            viewHolder.item_kc_image.setImageResource(R.mipmap.picture);
        } else {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.item_kc_image.getLayoutParams();
            // The image height is a fixed fraction of the display width: a width of 1080 gives a
            // height of 626.
            layoutParams.height = (int) (width * 0.5797101F);
            viewHolder.item_kc_image.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.item_kc_image.setLayoutParams(layoutParams);
            // override makes Glide decode the image at the same width and height that were just
            // set on the view.
            Glide.with(context).load(HttpURL.imgIP + getItem(position).getImage())
                    .override(width
                            , (int) (width * 0.5797101F))
                    .into(viewHolder.item_kc_image);

        }


        viewHolder.item_kc_name.setText(getItem(position).getName());
        viewHolder.item_kc_info.setText(getItem(position).getMessage());


        return convertView;
    }


    static class ViewHolder {
        private ImageView item_kc_image;
        private TextView item_kc_name;
        private TextView item_kc_info;

        public ViewHolder(View view) {
            item_kc_image = (ImageView) view.findViewById(R.id.item_kc_image);
            item_kc_name = (TextView) view.findViewById(R.id.item_kc_name);
            item_kc_info = (TextView) view.findViewById(R.id.item_kc_info);
        }
    }

}
