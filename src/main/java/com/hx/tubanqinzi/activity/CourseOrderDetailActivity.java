/*
 * Shows one course order passed in the launching Intent under "classorderobj": seller header, a
 * single product row, total price, order number, travel time, payment time and verification code.
 * onCreate reads the bean once, binds every view from it, and uses swichStatus to turn the status
 * code into a label. The status code also decides two other things: "0" labels the total as an
 * amount due rather than paid, and only "2" makes the verification code visible.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.MyClassOrderBean;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.CommonUtils;

public class CourseOrderDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courseorderdetail);

        // Precondition: the caller must put a MyClassOrderBean under "classorderobj"; without it
        // the bean is null and the first getter call below throws.
        MyClassOrderBean myClassOrderBean = (MyClassOrderBean) getIntent().getSerializableExtra("classorderobj");

        ImageView seller_heading = (ImageView) findViewById(R.id.seller_heading);
        TextView seller_name = (TextView) findViewById(R.id.seller_name);
        TextView seller_status = (TextView) findViewById(R.id.seller_status);
        LinearLayout pdu_content = (LinearLayout) findViewById(R.id.pdu_content);
        TextView product_order_price = (TextView) findViewById(R.id.product_order_price);
        TextView order_num = (TextView) findViewById(R.id.order_num);
        TextView order_time = (TextView) findViewById(R.id.order_time);
        TextView order_pay_time = (TextView) findViewById(R.id.order_pay_time);
        TextView product_time = (TextView) findViewById(R.id.product_time);

        // The bean holds a path that is appended to HttpURL.imgIP to form the image URL Glide
        // loads; the product cover below is built the same way.
        Glide.with(this).load(HttpURL.imgIP + myClassOrderBean.getSeller_logo()).into(seller_heading);
        seller_name.setText(myClassOrderBean.getSeller_name());
        // The raw status code is shown as a label; a code outside "0" to "3" leaves the status
        // text empty.
        seller_status.setText(swichStatus(myClassOrderBean.getOrder_status()));

        // Clearing the container first means it ends up with exactly the one product row added
        // below, whatever the layout declared inside it.
        pdu_content.removeAllViews();
        // Inflated with a null parent, so addView below gives the row the container's default
        // layout params.
        View inflate = View.inflate(this, R.layout.item_shoporder, null);

        ImageView product_heading = (ImageView) inflate.findViewById(R.id.product_heading);
        TextView product_name = (TextView) inflate.findViewById(R.id.product_name);
        TextView product_price = (TextView) inflate.findViewById(R.id.product_price);
        TextView product_vip_price = (TextView) inflate.findViewById(R.id.product_vip_price);
        TextView product_count = (TextView) inflate.findViewById(R.id.product_count);

        Glide.with(this).load(HttpURL.imgIP + myClassOrderBean.getCover_img()).into(product_heading);
        product_name.setText(myClassOrderBean.getCourse_name());
        product_price.setText("原价:" + myClassOrderBean.getPackage_price());
        product_vip_price.setText("会员:" + myClassOrderBean.getPackage_vip_price());
        product_count.setText("数量:" + myClassOrderBean.getOrder_paynum());

        pdu_content.addView(inflate);
        // Status "0" shows the total as amount due and every other status as amount paid; for
        // example, status "2" with a sum of 99 shows "已付:￥99". getOrder_status must not be null
        // here or in the switch.
        product_order_price.setText(myClassOrderBean.getOrder_status().equals("0") ? "应付:￥" + myClassOrderBean.getOrder_sum_price() : "已付:￥" + myClassOrderBean.getOrder_sum_price());
        order_num.setText("订单编号:" + myClassOrderBean.getOrder_number());
        order_time.setText("出行时间" + CommonUtils.formatTimes(myClassOrderBean.getOrder_travel_time()));
        // The literal text "null" is treated as no payment time and blanks the field instead of
        // showing a label.
        order_pay_time.setText(myClassOrderBean.getOrder_complete_time().equals("null") ? "" : "付款时间" + myClassOrderBean.getOrder_complete_time());
        product_time.setText("订单验证码:" + myClassOrderBean.getOrder_code());
        // INVISIBLE rather than GONE keeps the code's space in the layout when it is hidden.
        product_time.setVisibility(myClassOrderBean.getOrder_status().equals("2") ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Maps codes "0" to "3" to their labels; any other code falls through every case and returns
     * "". A null code throws, as switch on a String does in Java.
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
}
