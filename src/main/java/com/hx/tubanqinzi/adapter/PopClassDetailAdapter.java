/*
 * Backs a ListView of course packages from PackagesBean items, recycling rows through a holder
 * stored as the view's tag. Each row shows the package name, description, price and VIP price,
 * with both prices placed after fixed labels and a yuan sign.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.PackagesBean;

import java.util.List;

public class PopClassDetailAdapter extends BaseAdapter {
    private Context context;
    private List<PackagesBean> packageList;

    /**
     * Keeps the context only for inflating rows; the list is kept by reference and read directly
     * by getCount and getView, so changes to it show once the adapter is notified.
     */
    public PopClassDetailAdapter(Context applicationContext, List<PackagesBean> packagesList) {
        context = applicationContext;
        packageList = packagesList;
    }

    @Override
    public int getCount() {
        return packageList.size();
    }

    @Override
    public PackagesBean getItem(int i) {
        return packageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PopClassDetailHoler holer;
        // Inflates a row and attaches a holder only when no recycled view is offered; a recycled
        // view already carries its holder as the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_class_detail, null);
            holer = new PopClassDetailHoler(view);
            view.setTag(holer);
        } else {
            holer = (PopClassDetailHoler) view.getTag();
        }
        PackagesBean packagesBean = packageList.get(i);
        holer.item_pop_select_class_name.setText(packagesBean.getPackage_name());
        holer.item_pop_select_class_info.setText(packagesBean.getPackage_desc());
        // The price value is appended as the bean returns it, with no formatting here; a price of
        // 99 shows as 价格:￥99.
        holer.item_pop_select_class_price.setText("价格:￥" + packagesBean.getPackage_price());
        holer.item_pop_select_class_vipprice.setText("vip价格:￥" + packagesBean.getPackage_vip_price());
        return view;
    }

    /**
     * Caches the four text views of item_class_detail.
     */
    class PopClassDetailHoler {
        private final TextView item_pop_select_class_name;
        private final TextView item_pop_select_class_info;
        private final TextView item_pop_select_class_price;
        private final TextView item_pop_select_class_vipprice;

        public PopClassDetailHoler(View view) {
            item_pop_select_class_name = (TextView) view.findViewById(R.id.item_pop_select_class_name);
            item_pop_select_class_info = (TextView) view.findViewById(R.id.item_pop_select_class_info);
            item_pop_select_class_price = (TextView) view.findViewById(R.id.item_pop_select_class_price);
            item_pop_select_class_vipprice = (TextView) view.findViewById(R.id.item_pop_select_class_vipprice);
        }
    }
}
