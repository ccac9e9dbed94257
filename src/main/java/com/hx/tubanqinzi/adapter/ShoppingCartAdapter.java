/*
 * Shows the cart rows of a goods list in a RecyclerView. The adapter holds the same list the goods
 * list uses and filters it, on every count and bind, down to entries whose count is above zero.
 * The plus and minus buttons change the count on the shared bean itself. changed() then redraws
 * this adapter and, inside ShoppingMallDetailsActivity, that activity's rightadapter and cart
 * total, so every view reads the same numbers. No separate cart state exists; each bean's count
 * field is the cart.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.ShoppingMallDetailsActivity;
import com.hx.tubanqinzi.entity.ShappingMallDetailBean;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车：和商品列表共用同一个商品 list，只显示数量大于 0 的商品，可加减数量；
 * 数量减到 0 时该商品从购物车中消失。数量改在共用的商品上，商品列表看到的是同一份数据。
 */
public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.CartViewHolder> {
    private Context context;
    /**
     * Shared with the goods list, not copied, so a count changed here shows wherever the same list
     * is displayed.
     */
    private List<ShappingMallDetailBean.DataBean.CateBean.ShopBean> list;

    public ShoppingCartAdapter(Context context, List<ShappingMallDetailBean.DataBean.CateBean.ShopBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 购物车中的商品（数量大于 0），顺序与商品列表一致
     */
    private List<ShappingMallDetailBean.DataBean.CateBean.ShopBean> cartGoods() {
        // Rebuilt on each call, keeping list order; with counts [2, 0, 1] for goods A, B, C it
        // returns [A, C].
        List<ShappingMallDetailBean.DataBean.CateBean.ShopBean> goods = new ArrayList<>();
        for (ShappingMallDetailBean.DataBean.CateBean.ShopBean bean : list) {
            if (bean.getCount() > 0) {
                goods.add(bean);
            }
        }
        return goods;
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_mall_detail_right, parent, false);
        return new CartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        // Positions index the filtered list, so in the [A, C] example position 1 binds C.
        // getItemCount uses the same filter, so positions run from 0 to the number of goods with a
        // positive count.
        final ShappingMallDetailBean.DataBean.CateBean.ShopBean shopBean = cartGoods().get(position);
        holder.item_my_collect_shangpin_name.setText(shopBean.getShop_name());
        holder.item_my_collect_shangpin_original_price.setText("原价:" + shopBean.getShop_price());
        holder.item_my_collect_shangpin_vip_price.setText("会员价:" + shopBean.getShop_vip_price());
        holder.item_my_collect_shangpin_count.setText("" + shopBean.getCount());
        // Every cart row has a count of at least 1, so the minus button always has a unit to
        // remove and is made visible on each bind.
        holder.item_my_collect_shangpin_reduce.setVisibility(View.VISIBLE);
        Glide.with(context).load(HttpURL.imgIP + shopBean.getCover_img()).into(holder.item_my_collect_shangpin_image);
        holder.item_my_collect_shangpin_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bound row always has a count of at least 1, so one tap lowers it to 0 at most.
                // The refresh in changed() then drops the row from the cart.
                shopBean.setCount(shopBean.getCount() - 1);
                changed();
            }
        });
        holder.item_my_collect_shangpin_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不能超过库存
                int count = shopBean.getCount() + 1;
                int stock;
                try {
                    // A null or non-numeric shop_number makes Integer.valueOf throw
                    // NumberFormatException, which is treated as zero stock, so every increase is
                    // refused. With stock "3" and a count of 3, the new count 4 exceeds it and
                    // only the toast is shown.
                    stock = Integer.valueOf(shopBean.getShop_number());
                } catch (NumberFormatException e) {
                    stock = 0;
                }
                if (count > stock) {
                    ToastUtils.showShort(context, "库存不足!");
                    return;
                }
                shopBean.setCount(count);
                changed();
            }
        });
    }

    /**
     * 数量变化后刷新购物车；在商家详情页中同时刷新商品列表和合计
     */
    private void changed() {
        // A full refresh is needed because a count reaching 0 removes a row and shifts every later
        // position in the filtered list.
        notifyDataSetChanged();
        // Only under ShoppingMallDetailsActivity are the goods list adapter and the cart total
        // refreshed; under any other Context only this adapter redraws.
        if (context instanceof ShoppingMallDetailsActivity) {
            ShoppingMallDetailsActivity activity = (ShoppingMallDetailsActivity) context;
            if (activity.rightadapter != null) {
                activity.rightadapter.notifyDataSetChanged();
            }
            activity.refreshShopCartData();
        }
    }

    @Override
    public int getItemCount() {
        return cartGoods().size();
    }

    /**
     * Finds the row's views once per created holder; the reduce and increase ImageViews act as the
     * minus and plus buttons.
     */
    class CartViewHolder extends RecyclerView.ViewHolder {
        private TextView item_my_collect_shangpin_name;
        private TextView item_my_collect_shangpin_original_price;
        private TextView item_my_collect_shangpin_vip_price;
        private TextView item_my_collect_shangpin_count;
        private ImageView item_my_collect_shangpin_image;
        private ImageView item_my_collect_shangpin_reduce;
        private ImageView item_my_collect_shangpin_increase;

        public CartViewHolder(View view) {
            super(view);
            item_my_collect_shangpin_name = (TextView) view.findViewById(R.id.item_my_collect_shangpin_name);
            item_my_collect_shangpin_original_price = (TextView) view.findViewById(R.id.item_my_collect_shangpin_original_price);
            item_my_collect_shangpin_vip_price = (TextView) view.findViewById(R.id.item_my_collect_shangpin_vip_price);
            item_my_collect_shangpin_count = (TextView) view.findViewById(R.id.item_my_collect_shangpin_count);
            item_my_collect_shangpin_image = (ImageView) view.findViewById(R.id.item_my_collect_shangpin_image);
            item_my_collect_shangpin_reduce = (ImageView) view.findViewById(R.id.item_my_collect_shangpin_reduce);
            item_my_collect_shangpin_increase = (ImageView) view.findViewById(R.id.item_my_collect_shangpin_increase);
        }
    }
}
