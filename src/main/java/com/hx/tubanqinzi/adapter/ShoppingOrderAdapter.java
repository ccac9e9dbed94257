/*
 * Lists AroundOrderBean order lines for ShoppingOrderToAddressActivity and reuses the shop-list
 * row layout item_shopping_mall. Each row shows the item's cover image, its name, a line total in
 * the pay view and the quantity in the distance view. The list reference comes only from the
 * constructor and is never replaced, so edits to that same ArrayList appear only after
 * notifyDataSetChanged is called on this adapter.
 */
package com.hx.tubanqinzi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.ShoppingOrderToAddressActivity;
import com.hx.tubanqinzi.entity.AroundOrderBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 订单的适配器
 */

public class ShoppingOrderAdapter extends BaseAdapter {
    /**
     * Typed as the activity itself, which serves as the Context for inflation and ties Glide
     * requests to that activity's lifecycle.
     */
    private ShoppingOrderToAddressActivity context;
    private ArrayList<AroundOrderBean> list;

    public ShoppingOrderAdapter(ShoppingOrderToAddressActivity shoppingOrderToAddressActivity, ArrayList<AroundOrderBean> beans) {
        this.context = shoppingOrderToAddressActivity;
        this.list = beans;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AroundOrderBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopOrderViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_mall, null);
            holder = new ShopOrderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShopOrderViewHolder) convertView.getTag();
        }
        AroundOrderBean aroundOrderBean = list.get(position);
        // The URL is HttpURL.imgIP followed by cover_img; a null cover_img is joined as the text
        // "null", because string concatenation turns null into "null".
        Glide.with(context).load(HttpURL.imgIP + aroundOrderBean.getCover_img()).into(holder.item_shopping_mall_image);
        holder.item_shopping_mall_name.setText(aroundOrderBean.getShop_name());
        // Line total is quantity times unit price in decimal: 3 items at 2.5 gives 7.5, shown as
        // "7.5￥".
        BigDecimal money = BigDecimal.valueOf(aroundOrderBean.getShop_price()).multiply(BigDecimal.valueOf(aroundOrderBean.getCount()));
        holder.item_shopping_mall_pay.setText(money + "￥");
        // The count is widened to a float before display, so a count of 3 appears as "3.0个".
        holder.item_shopping_mall_distance.setText(Float.valueOf(aroundOrderBean.getCount())+"个");
        return convertView;
    }

    /**
     * Looks up the row's views once per inflated row, so the else branch in getView can reuse them
     * from the tag.
     */
    class ShopOrderViewHolder {
        private final ImageView item_shopping_mall_image;
        private final TextView item_shopping_mall_name;
        private final TextView item_shopping_mall_info;
        private final TextView item_shopping_mall_pay;
        private final TextView item_shopping_mall_distance;

        public ShopOrderViewHolder(View view) {
            item_shopping_mall_image = (ImageView) view.findViewById(R.id.item_shopping_mall_image);
            item_shopping_mall_name = (TextView) view.findViewById(R.id.item_shopping_mall_name);
            item_shopping_mall_info = (TextView) view.findViewById(R.id.item_shopping_mall_info);
            item_shopping_mall_pay = (TextView) view.findViewById(R.id.item_shopping_mall_pay);
            item_shopping_mall_distance = (TextView) view.findViewById(R.id.item_shopping_mall_distance);
        }
    }
}
