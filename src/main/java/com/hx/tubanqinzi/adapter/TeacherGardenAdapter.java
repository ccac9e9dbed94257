/*
 * Shows a list of TeacherGardenBean DataBean entries, one row per entry from
 * teachergarden_fragemt_item, with a full-width image, a title, a fixed author label and a view
 * count. The width passed to the constructor sets each image's height. Rows are reused through the
 * ViewHoler kept in the view tag, and setList swaps the data and redraws.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.TeacherGardenBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.List;

/**
 * 类名: TeacherGardenAdapter
 * 类介绍:   老师版 园丁
 */
public class TeacherGardenAdapter extends BaseAdapter {

    private List<TeacherGardenBean.DataBeanX.DataBean> list;
    private Context context;
    /**
     * A pixel width supplied by the caller; only getView reads it, to size each row's image.
     */
    private int width;

    public TeacherGardenAdapter(Context context, List<TeacherGardenBean.DataBeanX.DataBean> dataBean, int width) {
        this.list = dataBean;
        this.context = context;
        this.width = width;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TeacherGardenBean.DataBeanX.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.teachergarden_fragemt_item, null);
            holder = new ViewHoler(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoler) convertView.getTag();
        }
        TeacherGardenBean.DataBeanX.DataBean bean = getItem(position);
        // The image's params are cast to LinearLayout.LayoutParams, so the image must sit directly
        // inside a LinearLayout in the item layout, or the cast throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.teacher_garden_image.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The height is a fixed fraction of the width, computed as a float and truncated: a width
        // of 1080 gives 1080 × 0.28985506 ≈ 313.04, so 313 pixels. The params object is edited in
        // place on the view.
        layoutParams.height = (int) (0.28985506f * width);
        Glide.with(context).load(HttpURL.imgIP + bean.getSy_img()).into(holder.teacher_garden_image);
        holder.teacher_garden_title.setText(bean.getSy_title());
        // The author line always shows the fixed text "不详", whatever the bean holds.
        holder.teacher_garden_auther.setText("不详");
        holder.teacher_garden_visitnum.setText("浏览量:" + bean.getSy_viewnum());
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter; its fields are public and are read
     * directly in getView.
     */
    static class ViewHoler {
        public ImageView teacher_garden_image;
        public TextView teacher_garden_title;
        public TextView teacher_garden_auther;
        public TextView teacher_garden_visitnum;

        public ViewHoler(View view) {
            teacher_garden_image = (ImageView) view.findViewById(R.id.teacher_garden_image);
            teacher_garden_title = (TextView) view.findViewById(R.id.teacher_garden_title);
            teacher_garden_auther = (TextView) view.findViewById(R.id.teacher_garden_auther);
            teacher_garden_visitnum = (TextView) view.findViewById(R.id.teacher_garden_visitnum);
        }
    }

    public void setList(List<TeacherGardenBean.DataBeanX.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
