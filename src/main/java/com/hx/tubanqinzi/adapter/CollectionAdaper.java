/*
 * Lists the user's collected courses in the same row layout as the shop list. Each row shows the
 * course cover at full row width, with its height derived from the constructor's width, plus the
 * course name and short description. There is no setter, so the list is fixed at construction.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.CollectionBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.List;

/**
 * 类说明: 收藏适配器
 */
public class CollectionAdaper extends BaseAdapter {
    private List<CollectionBean.DataBeanX.DataBean> list;
    private Context context;
    /**
     * Pixel width from the caller, used only for the cover height.
     */
    private int widt;

    public CollectionAdaper(Context context, List<CollectionBean.DataBeanX.DataBean> list, int width) {
        this.list = list;
        this.context = context;
        this.widt = width;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CollectionBean.DataBeanX.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_juanzeng, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CollectionBean.DataBeanX.DataBean classBean = list.get(position);
        // The cast needs the image's parent in item_juanzeng to be a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)   viewHolder.item_juanzeng_image.getLayoutParams(); //取图片控件当前的布局参数
        // The image fills the row width.
        linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;// 控件的宽强制设
        // Height is widt × 0.5797101, truncated. For example, 720 gives 417.39, so 417 px.
        linearParams.height = (int) (widt * 0.5797101f);// 控件的高强制设
        viewHolder.item_juanzeng_image.setLayoutParams(linearParams);
        // The cover path is appended to HttpURL.imgIP. No error image is set.
        Glide.with(context).load(HttpURL.imgIP + classBean.getCover_img()).into(viewHolder.item_juanzeng_image);
        viewHolder.item_juanzeng_name.setText(classBean.getCourse_name());
        // Unlike the shop list, the info text is left visible. The time view is not bound.
        viewHolder.item_juanzeng_info.setText(classBean.getCourse_sketch());
        return convertView;
    }

    /**
     * Caches the row views found in item_juanzeng. It is reused through the row tag.
     */
    class ViewHolder{
        private ImageView item_juanzeng_image;
        private TextView item_juanzeng_name;
        private TextView item_juanzeng_info;
        private TextView item_juanzeng_time;

        public ViewHolder(View view) {
            item_juanzeng_image = (ImageView) view.findViewById(R.id.item_juanzeng_image);
            item_juanzeng_name = (TextView) view.findViewById(R.id.item_juanzeng_name);
            item_juanzeng_info = (TextView) view.findViewById(R.id.item_juanzeng_info);
            item_juanzeng_time = (TextView) view.findViewById(R.id.item_juanzeng_time);
        }
    }
}
