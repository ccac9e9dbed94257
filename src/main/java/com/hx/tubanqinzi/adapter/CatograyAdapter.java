/*
 * Maps each shop category to a row that shows its name. Row colours are chosen each time getView
 * runs, from the checked state held by the parent list, so a row changes colour only when it is
 * redrawn.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.ShappingMallDetailBean;

import java.util.List;

/**
 * 商家详情左侧的商品分类列表。选中行取自列表本身的选中状态（ListView.setItemChecked），
 * 选中的一行白底、高亮文字，其余灰底。
 */
public class CatograyAdapter extends BaseAdapter {
    private Context context;
    private List<ShappingMallDetailBean.DataBean.CateBean> list;

    public CatograyAdapter(Context context, List<ShappingMallDetailBean.DataBean.CateBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ShappingMallDetailBean.DataBean.CateBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item_catogray_name;
        if (convertView == null) {
            // A new row is inflated only when there is none to recycle; a recycled row keeps its
            // old colours until the two setters below overwrite them.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_catogray, parent, false);
        }
        // Looked up on every call, since no view holder is kept.
        item_catogray_name = (TextView) convertView.findViewById(R.id.item_catogray_name);
        item_catogray_name.setText(getItem(position).getSeller_shopcate_name());
        // Counts as checked only when the parent is a list view reporting this position as
        // checked; isItemChecked returns false while the list has no choice mode, so then every
        // row looks unchecked.
        boolean checked = parent instanceof AbsListView && ((AbsListView) parent).isItemChecked(position);
        // Both colours are set on every call, so a recycled row never keeps the look of its
        // previous position. A checked row gets a white background with #FFB300 text; any other
        // row gets #F2F2F2 with #333333.
        convertView.setBackgroundColor(checked ? Color.WHITE : Color.parseColor("#F2F2F2"));
        item_catogray_name.setTextColor(checked ? Color.parseColor("#FFB300") : Color.parseColor("#333333"));
        return convertView;
    }
}
