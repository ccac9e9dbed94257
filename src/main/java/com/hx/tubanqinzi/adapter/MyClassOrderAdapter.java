/*
 * Binds course orders to rows of a ListView, one order per row. getView fills a recycled row
 * through ViewHolder and chooses which of the pay button, comment button and completed badge to
 * show from the order's status and is_comment codes. It then adds a single product card for the
 * course into the row's container. Taps on the row, the course image and the comment button each
 * start an activity with extras taken from the order. setList swaps in a new backing list and
 * redraws.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.ClassDetailsActivity;
import com.hx.tubanqinzi.activity.CourseCommentActivity;
import com.hx.tubanqinzi.activity.CourseOrderDetailActivity;
import com.hx.tubanqinzi.activity.MyClassActivity;
import com.hx.tubanqinzi.entity.MyClassOrderBean;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MySharedPreferences;

import java.util.List;

public class MyClassOrderAdapter extends BaseAdapter {
    /**
     * Backing list read by getCount, getItem and getView. It is stored by reference, so changes
     * the caller makes to the same list object appear here on the next redraw.
     */
    private List<MyClassOrderBean> list;
    private String types;
    private Context context;
    private String TAG = getClass().getSimpleName();

    public MyClassOrderAdapter(Context context, List<MyClassOrderBean> list, String type) {
        this.context = context;
        this.list = list;
        this.types = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyClassOrderBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // ViewHolder is kept as the tag. A recycled row reuses its tagged holder, which avoids
        // repeating the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_orderlist, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MyClassOrderBean myClassOrderBean = list.get(position);
        // A recycled row still holds the product card added on its previous bind. Clearing it
        // first keeps exactly one card per row.
        viewHolder.content_container.removeAllViews();
        Glide.with(context).load(HttpURL.imgIP + myClassOrderBean.getSeller_logo()).error(R.mipmap.image).into(viewHolder.seller_heading);
        // Status "0" shows the pay button; the completed badge and the comment button show only
        // through the is_comment checks below, which refine status "3" only.
        viewHolder.go_pay.setVisibility(myClassOrderBean.getOrder_status().equals("0") ? View.VISIBLE : View.GONE);
        // Both views are reset before the checks below, because a recycled row may still show them
        // from the order it displayed before.
        viewHolder.make_comment.setVisibility(View.GONE);
        viewHolder.complete.setVisibility(View.GONE);
        // For a completed order, is_comment "1" offers the comment page and "2" shows the
        // completed badge. Any other value leaves the buttons as set above.
        if (myClassOrderBean.getIs_comment().equals("1") && myClassOrderBean.getOrder_status().equals("3")) {
            viewHolder.make_comment.setVisibility(View.VISIBLE);
            viewHolder.complete.setVisibility(View.GONE);
            viewHolder.go_pay.setVisibility(View.GONE);
            viewHolder.commont.setText("去评价");
            viewHolder.make_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires context to be a MyClassActivity; any other Context throws
                    // ClassCastException when the comment button is tapped.
                    Intent intent = new Intent((MyClassActivity) context, CourseCommentActivity.class);
                    intent.putExtra("or_id", myClassOrderBean.getOrder_id());
                    intent.putExtra("c_id", myClassOrderBean.getCourse_camp_id());
                    intent.putExtra("s_id", myClassOrderBean.getSeller_id());
                    context.startActivity(intent);
                }
            });
        } else if (myClassOrderBean.getIs_comment().equals("2") && myClassOrderBean.getOrder_status().equals("3")) {
            viewHolder.complete.setVisibility(View.VISIBLE);
            viewHolder.make_comment.setVisibility(View.GONE);
            viewHolder.go_pay.setVisibility(View.GONE);
        }
        // The amount depends on the stored VIP flag. For example, isVip "0" shows order_sum_price,
        // while "1" or any other value shows order_vip_sum_price.
        viewHolder.product_order_price.setText(MySharedPreferences.isVip().equals("0") ? "应付:￥" + myClassOrderBean.getOrder_sum_price() : "应付:￥" + myClassOrderBean.getOrder_vip_sum_price());
        // The status label comes from swichStatus, so an unknown status code leaves this text
        // empty.
        viewHolder.seller_status.setText(swichStatus(myClassOrderBean.getOrder_status()));
        viewHolder.seller_name.setText(myClassOrderBean.getSeller_name());
        Glide.with(context).load(HttpURL.imgIP + myClassOrderBean.getSeller_logo()).into(viewHolder.seller_heading);
        // A fresh product card is inflated on every bind, because the container was emptied above.
        View inflate = View.inflate(context, R.layout.item_shoporder, null);
        ImageView product_heading = (ImageView) inflate.findViewById(R.id.product_heading);
        TextView product_name = (TextView) inflate.findViewById(R.id.product_name);
        TextView product_price = (TextView) inflate.findViewById(R.id.product_price);
        TextView product_vip_price = (TextView) inflate.findViewById(R.id.product_vip_price);
        TextView product_count = (TextView) inflate.findViewById(R.id.product_count);
        Glide.with(context).load(HttpURL.imgIP + myClassOrderBean.getCover_img()).into(product_heading);
        // Tapping the course image opens the class details for this order's course_camp_id with
        // type "1". This listener is separate from the whole-row tap below.
        product_heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent classDetail=new Intent(context,ClassDetailsActivity.class);
                classDetail.putExtra("classID",myClassOrderBean.getCourse_camp_id());
                classDetail.putExtra("type","1");
                context.startActivity(classDetail);
            }
        });
        product_name.setText(myClassOrderBean.getCourse_name());
        product_price.setText("原价:￥" + myClassOrderBean.getPackage_price());
        product_vip_price.setText("会员:￥" + myClassOrderBean.getPackage_vip_price());
        product_count.setText("数量:" + myClassOrderBean.getOrder_paynum());
        viewHolder.content_container.addView(inflate);
        // This listener is set again on every bind, so a recycled row opens the order it now
        // shows. Because the whole bean goes into the extra, MyClassOrderBean must be Serializable
        // or Parcelable for this putExtra call to compile.
        viewHolder.itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CourseOrderDetailActivity.class);
                intent.putExtra("classorderobj", myClassOrderBean);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Maps the status codes "0" to "3" to display labels. Any other code falls through the switch
     * and returns the empty string, and a null code makes the string switch throw
     * NullPointerException.
     */
    private String swichStatus(String order_status) {
        String status = "";
        switch (order_status) {
            case "0":
                status = "未支付";
                break;
            case "1":
                status = "已过期";
                break;
            case "2":
                status = "已支付";
                break;
            case "3":
                status = "已完成";
                break;
        }
        return status;
    }


    /**
     * Caches the row's child views, looked up once when the row is inflated. itemview keeps the
     * row root for the whole-row click listener.
     */
    class ViewHolder {
        private LinearLayout go_pay;
        private TextView product_order_price;
        private TextView seller_status;
        private TextView seller_name;
        private ImageView seller_heading;
        private TextView commont;
        private LinearLayout content_container;
        private LinearLayout make_comment;
        private LinearLayout complete;
        private View itemview;


        public ViewHolder(View convertView) {
            this.itemview = convertView;
            go_pay = (LinearLayout) convertView.findViewById(R.id.go_pay);
            product_order_price = convertView.findViewById(R.id.product_order_price);
            seller_status = convertView.findViewById(R.id.seller_status);
            seller_name = convertView.findViewById(R.id.seller_name);
            commont = convertView.findViewById(R.id.commont);
            seller_heading = convertView.findViewById(R.id.seller_heading);
            content_container = convertView.findViewById(R.id.content_container);
            make_comment = convertView.findViewById(R.id.make_comment);
            complete = convertView.findViewById(R.id.complete);

        }
    }

    /**
     * Replaces the backing list with the one given and asks the ListView to rebind every visible
     * row.
     */
    public void setList(List<MyClassOrderBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


}
