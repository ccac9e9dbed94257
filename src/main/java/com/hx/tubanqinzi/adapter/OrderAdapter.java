/*
 * Shows shop orders in a RecyclerView. Each order row holds one product card per entry in the
 * order's pay_shopmsg list, plus the seller logo, the seller name and the total with its delivery
 * fee. The status string given at construction applies to every row: it decides whether the pay
 * button and status label show, and it is passed on to OrderDetailActivity when a row is tapped.
 * The list is fixed at construction, since the class has no method that replaces it.
 */
package com.hx.tubanqinzi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.OrderDetailActivity;
import com.hx.tubanqinzi.entity.OrderInfoBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
    private String TAG=getClass().getSimpleName();
    private Activity activity;
    private List<OrderInfoBean> list;
    /**
     * One status for the whole list. The value "0" shows the pay button and the status label on
     * every row, and any other value hides both.
     */
    private String status;

    public OrderAdapter(Activity activity, List<OrderInfoBean> orderBeanList,String status) {
        this.activity = activity;
        this.list = orderBeanList;
        this.status=status;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = null;
        OrderViewHolder viewHolder = null;
        // convertView starts as null, so each call inflates a fresh item_orderlist row.
        // RecyclerView recycles the returned holders itself.
        if (null == convertView) {
            convertView = View.inflate(activity, R.layout.item_orderlist, null);
            viewHolder = new OrderViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderViewHolder) convertView.getTag();
        }
      return viewHolder;
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // A recycled holder still has the previous order's product cards, so they are cleared
        // before this order's cards are added.
        holder.content_container.removeAllViews();
        final OrderInfoBean orderInfoBean = list.get(position);
        List<OrderInfoBean.PayShopmsgBean> pay_shopmsg = orderInfoBean.getPay_shopmsg();
        // Logs each item with its row position at error level; this does not affect what is
        // displayed.
        for (OrderInfoBean.PayShopmsgBean sp:pay_shopmsg){
            Log.e(TAG, position + "当前的对象" + sp);
        }
        // One card per item, added in list order. For example, an order with three items gets
        // three stacked cards, and an empty list leaves the container empty. A null list would
        // already throw in the loop above.
        for (int j = 0; j < pay_shopmsg.size(); j++) {
            View inflate = View.inflate(activity, R.layout.item_shoporder, null);
            ImageView product_heading = (ImageView) inflate.findViewById(R.id.product_heading);
            TextView product_name = (TextView) inflate.findViewById(R.id.product_name);
            TextView product_price = (TextView) inflate.findViewById(R.id.product_price);
            TextView product_vip_price = (TextView) inflate.findViewById(R.id.product_vip_price);
            TextView product_count = (TextView) inflate.findViewById(R.id.product_count);
            OrderInfoBean.PayShopmsgBean payShopmsgBean = pay_shopmsg.get(j);
            Glide.with(activity).load(HttpURL.imgIP+payShopmsgBean.getCover_img()).into(product_heading);
            product_name.setText(payShopmsgBean.getShop_name());
            product_price.setText("原价:" + payShopmsgBean.getShop_price());
            product_vip_price.setText("会员价:" + payShopmsgBean.getShop_vip_price());
            product_count.setText("数量:" + payShopmsgBean.getShop_num());
            holder.content_container.addView(inflate);
        }
        Glide.with(activity).load(HttpURL.imgIP+orderInfoBean.getSeller_logo()).into(holder.seller_heading);
        Log.e(TAG,"" + orderInfoBean.getSeller_logo());
        holder.seller_name.setText(orderInfoBean.getSeller_name());
        // The pay amount is followed by the delivery fee in parentheses. For example, a pay price
        // of "50" and a distribution of "5" display the amount 50 with 5 inside the parentheses.
        holder.product_order_price.setText("应付:￥" + orderInfoBean.getSorder_pay_price() + "(含配送费" + orderInfoBean.getSorder_distribution() + ")");
        holder.go_pay.setVisibility(status.equals("0")?View.VISIBLE:View.GONE);
        holder.seller_status.setVisibility(status.equals("0")?View.VISIBLE:View.GONE);
        // The tap passes only the order id and the list-wide status, not the order object, so
        // OrderDetailActivity works from the id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderID=orderInfoBean.getSorder_id();
                Intent intent=new Intent(activity,OrderDetailActivity.class);
                intent.putExtra("sorder_id",orderID);
                intent.putExtra("status",status);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

     /**
      * Caches the row's child views. itemView from the base class serves as the tap target.
      */
     class OrderViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout go_pay;
        private TextView product_order_price;
        private TextView seller_status;
        private TextView seller_name;
        private ImageView seller_heading;
        private LinearLayout content_container;

        public OrderViewHolder(View convertView) {
            super(convertView);
            go_pay = (LinearLayout) convertView.findViewById(R.id.go_pay);
            product_order_price = convertView.findViewById(R.id.product_order_price);
            seller_status = convertView.findViewById(R.id.seller_status);
            seller_name = convertView.findViewById(R.id.seller_name);
            seller_heading = convertView.findViewById(R.id.seller_heading);
            content_container = convertView.findViewById(R.id.content_container);

        }
    }



}
