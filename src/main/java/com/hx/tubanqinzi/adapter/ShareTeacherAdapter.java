/*
 * Fills the rows of a teacher list from ClassBean entries: an image loaded by Glide, the name and
 * the message text. getView inflates item_share_teacher only when the list offers no recycled row.
 * It keeps the three child views in a ViewHolder in the row's tag, so later binds skip
 * findViewById.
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

import java.util.List;

/**
 * 分享老师列表：头像（商家 logo，imgIP）、名称、简介
 */
public class ShareTeacherAdapter extends BaseAdapter {
    private Context context;
    private List<ClassBean> list;

    public ShareTeacherAdapter(Context context, List<ClassBean> list) {
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_teacher, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ClassBean bean = getItem(position);
        // The image address is HttpURL.imgIP plus the bean's image path, not HttpURL.URL as in the
        // deal-image list. A failed image falls back to R.mipmap.touxiang1. Binding Glide to a
        // recycled ImageView also drops the request started for that row's previous item.
        Glide.with(context).load(HttpURL.imgIP + bean.getImage()).error(R.mipmap.touxiang1).into(viewHolder.item_share_teacher_image);
        viewHolder.item_share_teacher_name.setText(bean.getName());
        viewHolder.item_share_teacher_desc.setText(bean.getMessage());
        return convertView;
    }

    /**
     * Holds references looked up once per inflated row; findViewById returns null for any id
     * absent from item_share_teacher.
     */
    class ViewHolder {
        private ImageView item_share_teacher_image;
        private TextView item_share_teacher_name;
        private TextView item_share_teacher_desc;

        public ViewHolder(View view) {
            item_share_teacher_image = (ImageView) view.findViewById(R.id.item_share_teacher_image);
            item_share_teacher_name = (TextView) view.findViewById(R.id.item_share_teacher_name);
            item_share_teacher_desc = (TextView) view.findViewById(R.id.item_share_teacher_desc);
        }
    }
}
