/*
 * Shows one order's detail: a status image, the recipient and address, the seller, the total
 * price, the order number and one row per purchased item. onCreate reads "status" and "sorder_id"
 * from the launching Intent. initView then binds the views, sets the status image at once through
 * setImages and POSTs the id to the order-detail endpoint on the app-wide Volley queue. The
 * response handler fills the text views, loads images with Glide and inflates one item_shoporder
 * row per item into content_container. Both extras must be read before initView, because both of
 * its steps use them.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    /**
     * status is a code string ("0", "1" or "2") given by the caller; sorder_id is the order id
     * sent to the server.
     */
    private String status, sorder_id;
    private ImageView order_status_pay;
    private TextView order_address_user, order_address_name;
    private TextView seller_status, seller_name;
    private ImageView seller_heading;
    private LinearLayout content_container;
    private TextView product_order_price;
    private TextView order_pay_time;
    private TextView order_time;
    private TextView order_num;
    private TextView product_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetial);
        // Read before initView because setImages and getOrderDetial both depend on these values.
        status = getIntent().getStringExtra("status");
        sorder_id = getIntent().getStringExtra("sorder_id");
        initView();
    }

    private void initView() {
        order_status_pay = (ImageView) findViewById(R.id.order_status_pay);
        seller_heading = (ImageView) findViewById(R.id.seller_heading);
        order_address_name = (TextView) findViewById(R.id.order_address_name);
        seller_name = (TextView) findViewById(R.id.seller_name);
        seller_status = (TextView) findViewById(R.id.seller_status);
        product_order_price = (TextView) findViewById(R.id.product_order_price);
        order_address_user = (TextView) findViewById(R.id.order_address_user);
        product_time = (TextView) findViewById(R.id.product_time);
        order_pay_time = (TextView) findViewById(R.id.order_pay_time);
        order_time = (TextView) findViewById(R.id.order_time);
        order_num = (TextView) findViewById(R.id.order_num);
        content_container = (LinearLayout) findViewById(R.id.content_container);
        setImages(status);
        getOrderDetial(HttpURL.URL + HttpURL.aroundOrderDetial, sorder_id);
    }

    /**
     * Maps the status code to a step image. "0" shows yixiadan and leaves seller_status visible,
     * while "1" (yifukuan) and "2" (yiqianshou) hide it. Any other value matches no case, so the
     * layout defaults stay. A null status throws NullPointerException, because a switch on a
     * String dereferences it.
     */
    private void setImages(String status) {
        switch (status) {
            case "0":
                order_status_pay.setImageResource(R.drawable.yixiadan);
                seller_status.setVisibility(View.VISIBLE);
                break;
            case "1":
                order_status_pay.setImageResource(R.drawable.yifukuan);
                // INVISIBLE keeps the view's space, so the neighbouring seller views do not move.
                seller_status.setVisibility(View.INVISIBLE);
                break;
            case "2":
                order_status_pay.setImageResource(R.drawable.yiqianshou);
                seller_status.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * The endpoint and id are passed in; the id travels in the POST body under the key "sr_id"
     * (see getParams below).
     */
    private void getOrderDetial(String URL, final String sorder_id) {
        HeadRequest request = new HeadRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            // Both checks must pass; any other code or message leaves the screen
                            // showing only the status image set earlier.
                            if (code.equals("1") && message.equals("ok")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // A missing or non-object "data" makes getJSONObject throw
                                // JSONException, which goes to the catch block.
                                if (data != null) {
                                    // Joins name and phone, e.g. "X" and "123" give "收件人:X(123)".
                                    order_address_user.setText("收件人:" + data.getString("user_contacts_name") + "("+ data.getString("user_area_tel")+")");
                                    order_address_name.setText("地址:" + data.getString("user_area_choice"));
                                    // The load URL is HttpURL.imgIP followed by the path from the
                                    // response.
                                    Glide.with(OrderDetailActivity.this).load(HttpURL.imgIP+data.getString("seller_logo")).into(seller_heading);
                                    seller_name.setText(data.getString("seller_name"));
                                    // With sorder_pay_price "58" and sorder_distribution "8", the
                                    // text reads "总价:58￥(含邮费8￥)".
                                    product_order_price.setText("总价:" + data.getString("sorder_pay_price") + "￥(含邮费" + data.getString("sorder_distribution") + "￥)");
                                    order_num.setText("订单编号:" + data.getString("sorder_number"));
                                    JSONArray sorder_shop = data.getJSONArray("sorder_shop");
                                    // Each row is inflated with no parent and then appended. If a
                                    // JSONException is thrown partway through, the rows added
                                    // before it stay on screen.
                                    for (int i = 0; i < sorder_shop.length(); i++) {
                                        View inflate = View.inflate(OrderDetailActivity.this, R.layout.item_shoporder, null);
                                        ImageView product_heading = (ImageView) inflate.findViewById(R.id.product_heading);
                                        TextView product_name = (TextView) inflate.findViewById(R.id.product_name);
                                        TextView product_price = (TextView) inflate.findViewById(R.id.product_price);
                                        TextView product_vip_price = (TextView) inflate.findViewById(R.id.product_vip_price);
                                        TextView product_count = (TextView) inflate.findViewById(R.id.product_count);
                                        JSONObject shop = sorder_shop.getJSONObject(i);
                                        Glide.with(OrderDetailActivity.this).load(HttpURL.imgIP+shop.getString("cover_img")).into(product_heading);
                                        product_name.setText(shop.getString("shop_name"));
                                        product_price.setText(shop.getString("shop_price"));
                                        product_vip_price.setText(shop.getString("shop_vip_price"));
                                        product_count.setText(shop.getString("shop_num"));
                                        content_container.addView(inflate);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The order id is sent under the key "sr_id", not "sorder_id".
                Map<String, String> map = new HashMap<>();
                map.put("sr_id", sorder_id);
                return map;
            }
        };
        MyApplication.getRequestQueue().add(request);
    }
}
