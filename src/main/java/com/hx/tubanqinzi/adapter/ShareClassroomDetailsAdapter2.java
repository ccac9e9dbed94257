/*
 * Lists the image entries of a DealThingsBean item as full-width pictures. Each row's ImageView is
 * built in code, and Glide loads it from HttpURL.URL followed by the entry's t_img path.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.DealThingsBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.List;

/**
 * 易物详情的图片列表：每张图片一个 ImageView，地址为 HttpURL.URL 加图片路径
 */
public class ShareClassroomDetailsAdapter2 extends BaseAdapter {
    private Context context;
    private List<DealThingsBean.DataBean.TImgBean> list;

    public ShareClassroomDetailsAdapter2(Context context, List<DealThingsBean.DataBean.TImgBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DealThingsBean.DataBean.TImgBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new ImageView is built only when no recycled view is given. AbsListView.LayoutParams
        // suits the list parent, and adjustViewBounds with a wrap-content height lets the height
        // follow the picture's aspect ratio.
        if (view == null) {
            ImageView iv = new ImageView(context);
            iv.setAdjustViewBounds(true);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = iv;
        }
        // Loading into a recycled ImageView replaces that view's earlier Glide request; a failed
        // load shows R.mipmap.image instead.
        Glide.with(context).load(HttpURL.URL + list.get(i).getT_img()).error(R.mipmap.image).into((ImageView) view);
        return view;
    }
}
