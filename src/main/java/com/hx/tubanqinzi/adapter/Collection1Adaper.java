/*
 * Lists the user's collected shops, one row each, with the shop logo stretched to the row width
 * and the shop name. The logo's height comes from the width passed to the constructor. The shop
 * description is set but then hidden on every row. setList replaces the list and refreshes the
 * view.
 */
package com.hx.tubanqinzi.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.MyShopCollectionBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.List;

/**
 * 类说明:店铺收藏
 */
public class Collection1Adaper extends BaseAdapter {
    private FragmentActivity context;
    private List<MyShopCollectionBean.DataBeanX.DataBean> list;
    /**
     * A pixel width supplied by the caller, used only to derive the logo height.
     */
    private int width;
    public Collection1Adaper(FragmentActivity activity, List<MyShopCollectionBean.DataBeanX.DataBean> dateBean, int width) {
        this.context = activity;
        this.list = dateBean;
        this.width = width;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyShopCollectionBean.DataBeanX.DataBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_juanzeng, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MyShopCollectionBean.DataBeanX.DataBean classBean = list.get(i);
        // The cast needs the image's parent in item_juanzeng to be a LinearLayout. Any other
        // parent type would throw ClassCastException here.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)   viewHolder.item_juanzeng_image.getLayoutParams(); //取图片控件当前的布局参数
        // The image takes the full row width.
        linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;// 控件的宽强制设
        // Height is width × 0.5797101, truncated. For example, width 1080 gives 626.08, so 626 px.
        linearParams.height = (int) (width * 0.5797101f);// 控件的高强制设
        viewHolder.item_juanzeng_image.setLayoutParams(linearParams);
        // No placeholder or error image is set, so a failed load leaves the view as Glide leaves
        // it.
        Glide.with(context).load(HttpURL.imgIP + classBean.getSeller_logo()).into(viewHolder.item_juanzeng_image);
        viewHolder.item_juanzeng_name.setText(classBean.getSeller_name());
        viewHolder.item_juanzeng_info.setText(classBean.getSeller_desc());
        // INVISIBLE keeps the description's space in the layout, while GONE would collapse it. It
        // is applied on every bind, so recycled rows stay hidden too.
        viewHolder.item_juanzeng_info.setVisibility(View.INVISIBLE);
        return view;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the ListView rebinds every
     * row.
     */
    public void setList(List<MyShopCollectionBean.DataBeanX.DataBean> dateBean) {
        this.list = dateBean;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views and is stored as the row tag. Only image, name and info are bound.
     */
    public class ViewHolder {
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
