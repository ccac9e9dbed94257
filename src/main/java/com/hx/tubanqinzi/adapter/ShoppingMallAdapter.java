/*
 * Feeds a list of ShopBean shops to a list view, one row per shop built from the
 * item_shopping_mall layout. getView reuses a recycled row through the ViewHolder stored in its
 * tag, then fills the logo, name, address, price line and distance from getItem. setList swaps the
 * whole backing list and triggers a redraw, so callers replace the data rather than editing it in
 * place.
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
import com.hx.tubanqinzi.entity.ShopBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.List;

public class ShoppingMallAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, and getCount and getItem read it directly, so a null list makes getCount
     * throw a NullPointerException.
     */
    private List<ShopBean> list;

    public ShoppingMallAdapter(Context context, List<ShopBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ShopBean getItem(int position) {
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
            // With a null parent, the root layout_ attributes of the row XML are not resolved
            // against the list, so the list supplies its own default params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_mall, null);
            viewHolder = new ViewHolder(convertView);
            // The holder is kept in the view tag so that reused rows in the else branch skip the
            // findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A logo is loaded only when the path is present, non-empty and not the literal text
        // "null"; otherwise the row shows the default image.
        if (getItem(position).getSeller_logo() != null && !getItem(position).getSeller_logo().equals("") && !getItem(position).getSeller_logo().equals("null")) {
            Glide.with(context).load(HttpURL.imgIP + getItem(position).getSeller_logo()).into(viewHolder.item_shopping_mall_image);
        } else {
            // Clearing cancels any Glide request still pending from the row's previous shop, so a
            // late logo cannot replace the default image on a recycled row.
            Glide.clear(viewHolder.item_shopping_mall_image);
            viewHolder.item_shopping_mall_image.setImageResource(R.mipmap.image);
        }
        viewHolder.item_shopping_mall_name.setText(getItem(position).getSeller_name());
        viewHolder.item_shopping_mall_info.setText("地址:" + getItem(position).getSeller_area_address());
        viewHolder.item_shopping_mall_pay.setText("起送￥" + getItem(position).getShopmsg_start_price() + "|配送费￥" + getItem(position).getShopmsg_distribution_price());
        // A distance string longer than three characters is read as metres and shown in
        // kilometres: "1500" gives "距您1.5千米", while "850" stays "距您850米". In the long case the
        // text must parse as a float, or Float.valueOf throws NumberFormatException.
        viewHolder.item_shopping_mall_distance.setText((getItem(position).getShop_user_distance().length() > 3) ? "距您" + (Float.valueOf(getItem(position).getShop_user_distance())/1000) + "千米" : "距您" + getItem(position).getShop_user_distance() + "米");
        return convertView;
    }

    class ViewHolder {
        private ImageView item_shopping_mall_image;
        private TextView item_shopping_mall_name;
        private TextView item_shopping_mall_info;
        private TextView item_shopping_mall_pay;
        private TextView item_shopping_mall_distance;

        public ViewHolder(View view) {
            item_shopping_mall_image = (ImageView) view.findViewById(R.id.item_shopping_mall_image);
            item_shopping_mall_name = (TextView) view.findViewById(R.id.item_shopping_mall_name);
            item_shopping_mall_info = (TextView) view.findViewById(R.id.item_shopping_mall_info);
            item_shopping_mall_pay = (TextView) view.findViewById(R.id.item_shopping_mall_pay);
            item_shopping_mall_distance = (TextView) view.findViewById(R.id.item_shopping_mall_distance);
        }
    }

    /**
     * Replaces the reference and then notifies observers, so the list rebuilds with the new count
     * and rows.
     */
    public void setList(List<ShopBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
