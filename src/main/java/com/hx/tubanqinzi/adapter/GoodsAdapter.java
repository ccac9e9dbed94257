/*
 * Feeds a sticky-header list with a shop's goods by flattening the goods of every category into
 * one list, whose order sets both the rows and the section headers. Each row shows the name,
 * original price, member price, cover image and an in-cart count. Its reduce and increase buttons
 * change that count on the shared item beans, redraw the list and then ask the owning activity to
 * refresh its cart. Headers group consecutive rows by each item's seller category id. Counts are
 * stored on the beans themselves, so the activity can read them back through getData.
 */
package com.hx.tubanqinzi.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.ShoppingMallDetailsActivity;
import com.hx.tubanqinzi.entity.ShappingMallDetailBean;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 商品
 *
 */
public class GoodsAdapter extends BaseAdapter implements
        StickyListHeadersAdapter {
    /**
     * The owning activity, used for inflating, image loading, toasts and the refreshShopCartData
     * callback after every button click.
     */
    private ShoppingMallDetailsActivity context;

    private List<ShappingMallDetailBean.DataBean.CateBean> listcate;
    /**
     * A flat list of goods in category order; row positions, header ids and click handlers all
     * index into it.
     */
    private List<ShappingMallDetailBean.DataBean.CateBean.ShopBean> shoplish = new ArrayList<>();

    /**
     * Categories whose shop list is null are skipped, so they add no rows and get no header;
     * listcate itself must not be null.
     */
    public GoodsAdapter(ShoppingMallDetailsActivity shoppingMallDetailsActivity, List<ShappingMallDetailBean.DataBean.CateBean> listcate) {
        this.listcate = listcate;
        context = shoppingMallDetailsActivity;

        for (int i = 0; i < listcate.size(); i++) {
            List<ShappingMallDetailBean.DataBean.CateBean.ShopBean> shop = listcate.get(i).getShop();
            if (shop != null) {
                for (int j = 0; j < shop.size(); j++) {
                    shoplish.add(shop.get(j));
                }

            }
        }


    }

    /**
     * Copies data into the adapter's own list instead of keeping the reference; data must not be
     * null, because addAll would throw.
     */
    public void setList(List<ShappingMallDetailBean.DataBean.CateBean.ShopBean> data) {
        shoplish.clear();
        shoplish.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shoplish.size();
    }

    @Override
    public ShappingMallDetailBean.DataBean.CateBean.ShopBean getItem(int position) {
        return shoplish.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int currentPos;


    /**
     * The holder is reused with convertView, so every widget whose state depends on the item is
     * written on each call to avoid leftovers from a recycled row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_shopping_mall_detail_right, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // shopBean is a field, so after each call it holds the bean bound last; clicks find their
        // item through the holder's stored position instead.
        shopBean = getItem(position);
        if (shopBean != null) {
            holder.item_my_collect_shangpin_name.setText(shopBean.getShop_name());
            holder.item_my_collect_shangpin_original_price.setText("原价:" + shopBean.getShop_price());
            holder.item_my_collect_shangpin_vip_price.setText("会员价:" + shopBean.getShop_vip_price());
            Glide.with(context)
                    .load(HttpURL.imgIP + shopBean.getCover_img())
                    .into(holder.item_my_collect_shangpin_image);
        }


        if (currentPos == position) {
            if (shopBean.getCount() == 0) {
                holder.item_my_collect_shangpin_reduce.setVisibility(View.GONE);
            } else {
                holder.item_my_collect_shangpin_reduce.setVisibility(View.VISIBLE);
                holder.item_my_collect_shangpin_count.setText("" + shopBean.getCount());
            }
        } else {
            holder.item_my_collect_shangpin_count.setText("0");
        }


        // holder.getPosition() is the row this view showed before, or 0 for a new holder; both
        // branches below hide the reduce button at count zero and write the bean's count, so they
        // decide what the row finally shows.
        int currentPos = holder.getPosition();

        if (currentPos == position) {
            if (shopBean.getCount() == 0) {
                holder.item_my_collect_shangpin_reduce.setVisibility(View.GONE);
            } else {
                holder.item_my_collect_shangpin_reduce.setVisibility(View.VISIBLE);
            }
            holder.item_my_collect_shangpin_count.setText("" + shopBean.getCount());
        } else {
            if (shopBean.getCount() == 0) {
                holder.item_my_collect_shangpin_reduce.setVisibility(View.GONE);
            } else {
                holder.item_my_collect_shangpin_reduce.setVisibility(View.VISIBLE);
            }

            // A recycled or fresh view shows the count of the row it is now bound to.
            holder.item_my_collect_shangpin_count.setText("" + shopBean.getCount());


        }
        // Stored after binding so that a later click on this view changes the item it now
        // displays, not the one it showed before recycling.
        holder.setPosition(position);
        return convertView;
    }

    /**
     * Returns the adapter's own list, so the caller sees the current counts and any change it
     * makes reaches the rows on the next redraw.
     */
    public List<ShappingMallDetailBean.DataBean.CateBean.ShopBean> getData(){
        return shoplish;
    }
    private ShappingMallDetailBean.DataBean.CateBean.ShopBean shopBean;

    /**
     * Caches the row's views and handles its reduce and increase clicks; position ties those
     * clicks to an index in shoplish.
     */
    class ViewHolder implements View.OnClickListener {
        private TextView item_my_collect_shangpin_name;
        private TextView item_my_collect_shangpin_original_price;
        private TextView item_my_collect_shangpin_vip_price;
        private TextView item_my_collect_shangpin_count;
        private ImageView item_my_collect_shangpin_image;
        private ImageView item_my_collect_shangpin_reduce;
        private TextView list_shop_title;
        private ImageView item_my_collect_shangpin_increase;
        private LinearLayout list_shoptop_title;
        private int position;

        public ViewHolder(View view) {

            item_my_collect_shangpin_name = (TextView) view.findViewById(R.id.item_my_collect_shangpin_name);
            item_my_collect_shangpin_original_price = (TextView) view.findViewById(R.id.item_my_collect_shangpin_original_price);
            item_my_collect_shangpin_vip_price = (TextView) view.findViewById(R.id.item_my_collect_shangpin_vip_price);
            item_my_collect_shangpin_count = (TextView) view.findViewById(R.id.item_my_collect_shangpin_count);
            item_my_collect_shangpin_increase = (ImageView) view.findViewById(R.id.item_my_collect_shangpin_increase);
            item_my_collect_shangpin_reduce = (ImageView) view.findViewById(R.id.item_my_collect_shangpin_reduce);
            item_my_collect_shangpin_image = (ImageView) view.findViewById(R.id.item_my_collect_shangpin_image);
            list_shop_title = (TextView) view.findViewById(R.id.list_shop_title);
            item_my_collect_shangpin_image = (ImageView) view.findViewById(R.id.item_my_collect_shangpin_image);
            list_shoptop_title = (LinearLayout) view.findViewById(R.id.list_shoptop_title);

            item_my_collect_shangpin_reduce.setOnClickListener(this);
            item_my_collect_shangpin_increase.setOnClickListener(this);
        }


        public void setPosition(int position) {
            this.position = position;
        }


        public int getPosition() {
            return position;
        }

        /**
         * After either button, refreshShopCartData runs even when addGoods stopped early because
         * stock ran out.
         */
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.item_my_collect_shangpin_reduce:
                    delete(v);
                    operate = 1;

                    break;
                case R.id.item_my_collect_shangpin_increase:
                    addGoods();
                    Log.e("当前的数量", "" + shoplish.get(position).getCount());
                    operate = 0;

                    break;

            }
            context.refreshShopCartData();
        }

        /**
         * Lowers the count by one and hides the clicked reduce button when the count reaches zero;
         * notifyDataSetChanged then rebinds every visible row from the beans.
         */
        private void delete(View v) {
            int count = shoplish.get(position).getCount() - 1;
            if (count == 0)
                v.setVisibility(View.GONE);
            else
                v.setVisibility(View.VISIBLE);
            shoplish.get(position).setCount(count);
            notifyDataSetChanged();
            
        }

        /**
         * With a count of 2 and a shop_number of "3", the new count 3 is accepted; with a count of
         * 3, the new count 4 exceeds the stock, a toast is shown and the stored count stays at 3.
         */
        private void addGoods() {

            int count = shoplish.get(position).getCount() + 1;
            // shop_number must be a numeric string, otherwise Integer.valueOf throws
            // NumberFormatException.
            if (count > Integer.valueOf(shoplish.get(position).getShop_number())) {
                count = count - 1;
                ToastUtils.showShort(context, "库存不足!");
                return;
            }
            shoplish.get(position).setCount(count);
            notifyDataSetChanged();
           
        }
    }



    public interface LeftImageIconClickListener {
        void leftImageClick(int position, ImageView iv);
    }

    private LeftImageIconClickListener leftClickListener;

    public void setLeftClickListener(LeftImageIconClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.id_tv_head_item);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The header text comes from the category name of the item at this position, so all rows
        // that share a header id should carry the same name.
        holder.text.setText(shoplish.get(position).getSeller_shopcate_name());

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Consecutive rows with the same seller_shopcate_id share one header; the id must parse as
        // a long, or NumberFormatException is thrown.
        return Long.parseLong(shoplish.get(position).getSeller_shopcate_id());
    }

    // 组头的ViewHolder
    class HeaderViewHolder {
        TextView text;
    }


    /**
     * Holds the last button action: 1 after reduce and 0 after increase.
     */
    private int operate;
}
