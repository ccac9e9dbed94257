/*
 * Shows the goods being ordered, loads the user's saved addresses, submits the order and then pays
 * for it in one of three ways: in-app balance (tp 1), Alipay (tp 2) or WeChat (tp 3). initView
 * reads the cart from the intent and starts the address request, which fills t_id. The pay button
 * calls popToChooseBank, which builds goodStr through initOrderData before any option can call
 * requestPay. requestPay posts the order and passes the returned order id to tubanPay, aliPay or
 * wxPay. Results come back through Volley listeners, through mHandler for Alipay, and through
 * onActivityResult for the picked address and the WeChat outcome.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.ShoppingOrderAdapter;
import com.hx.tubanqinzi.entity.AddressBean;
import com.hx.tubanqinzi.entity.AroundOrderBean;
import com.hx.tubanqinzi.entity.GoodOrder;
import com.hx.tubanqinzi.entity.PayResult;
import com.hx.tubanqinzi.entity.ShappingMallDetailBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.hx.tubanqinzi.view.MyListView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物商城订单提交
 * 周边订单提交
 */
public class ShoppingOrderToAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Value of Message.what for the Alipay result; the pay thread in aliPay sets it and mHandler
     * matches it.
     */
    private static final int SDK_PAY_FLAG = 1;
    private MyListView order_to_address_listview;//展示列表
    private ShoppingOrderAdapter adapter;//展示列表适配器
    /**
     * Cart lines taken from the "order" extra; the adapter, initOrderData and every
     * PayResultActivity launch all use this same list, and it stays null when the intent has no
     * extras.
     */
    private ArrayList<AroundOrderBean> shopping;//显示数据
    private ArrayList<ShappingMallDetailBean.DataBean.CateBean.ShopBean> data = new ArrayList<>();//购物车数据
    private TextView order_address, order_noaddress;//地址显示，暂无地址
    private LinearLayout order_to_address_name_layout;//前往添加地址的点击事件
    private TextView order_addressname;//显示哪个人的地址
    private LinearLayout order_to_address_go_pay_layout;//去支付
    private String TAG = getClass().getSimpleName();
    private List<AddressBean> addressList = new ArrayList<>();//地址列表
    /**
     * Request code 0, passed when the address picker is opened.
     */
    private int GETADDRESSINFO = 0;//获取地址信息的REQUEST——VODE
    private TextView order_sellername;
    /**
     * Read from the "seller_id" string extra and sent as s_id with each order.
     */
    private String seller_id;//商户id
    private String peisongfei;//配送费
    /**
     * Assigned in getAddress before that request is queued, so the queue can cancel the request by
     * this tag.
     */
    private String requestTag;//volley请求的标识
    /**
     * JSON array of cart lines; initOrderData builds it each time the payment popup opens.
     */
    private String goodStr;//商品列表
    /**
     * Address id sent as t_id; set from the first loaded address or from the address picker, and
     * null until one of these happens.
     */
    private String t_id;//地址id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_order_to_address);
        // All view lookup, listeners and the address request happen in initView, so the address
        // fetch starts as soon as the screen is created.
        initView();
    }

    /**
     * 加载界面
     */
    private void initView() {
        //注意传递进来的值类型
        Bundle extras = getIntent().getExtras();
        // getStringExtra returns null when the key is missing or holds a non-String value, so the
        // caller must pass these two extras as strings.
        seller_id = getIntent().getStringExtra("seller_id");
        peisongfei = getIntent().getStringExtra("distribution_price");
        if (extras != null) {
            // Unchecked cast; the sender must put an ArrayList of AroundOrderBean under "order".
            shopping = (ArrayList<AroundOrderBean>) extras.getSerializable("order");
            Log.e(TAG, "shop:" + shopping.toString());
        }
        order_to_address_listview = (MyListView) findViewById(R.id.order_to_address_listview);
        order_to_address_name_layout = (LinearLayout) findViewById(R.id.order_to_address_name_layout);
        order_to_address_name_layout.setOnClickListener(this);
        //地址展示
        order_address = (TextView) findViewById(R.id.order_address);
        //暂无地址
        order_noaddress = (TextView) findViewById(R.id.order_noaddress);
        order_addressname = (TextView) findViewById(R.id.order_addressname);
        //商户名称
        order_sellername = (TextView) findViewById(R.id.order_sellername);
        //去支付
        order_to_address_go_pay_layout = (LinearLayout) findViewById(R.id.order_to_address_go_pay_layout);
        // Runs asynchronously; t_id is still null until the response arrives and fills it.
        getAddress(HttpURL.URL + HttpURL.myAddress, MySharedPreferences.getUserId());//网络请求显示地址
        // The adapter is given the same list instance that initOrderData later serializes.
        adapter = new ShoppingOrderAdapter(this, shopping);
        order_to_address_listview.setAdapter(adapter);//ListView适配
        order_to_address_go_pay_layout.setOnClickListener(new View.OnClickListener() {
            //点击去支付按钮弹出支付方式的popWindow
            @Override
            public void onClick(View view) {
                // popToChooseBank rebuilds goodStr first, so the goods string always matches the
                // current list.
                popToChooseBank();

            }
        });
    }

    /**
     * 获取地址
     * 网络请求，然后展示数据，如果接口数据为空，会有提示
     *
     * @param url
     * @param userid
     */
    private void getAddress(String url, final String userid) {
        // POST whose only form field is u_id (from getParams); Volley delivers the listener on the
        // main thread, so the views can be updated directly.
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject rspObj = new JSONObject(s);
                    Log.e(TAG, "response= " + s);
                    // getString turns a numeric code into text, so both 1 and "1" pass the check
                    // below.
                    String code = rspObj.getString("code");
                    String message = rspObj.getString("message");
                    if (code.equals("1")) {
                        JSONArray data = rspObj.getJSONArray("data");
                        //没有数据
                        if (data.length() == 0) {
                            order_address.setVisibility(View.GONE);
                            order_noaddress.setVisibility(View.VISIBLE);
                            order_addressname.setVisibility(View.GONE);
                        } else {
                            // getString throws JSONException when a key is missing, which ends the
                            // loop and skips the view update; entries already added stay in
                            // addressList.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject d_bean = (JSONObject) data.get(i);
                                AddressBean address = new AddressBean();
                                address.setArea_id(d_bean.getString("area_id"));
                                address.setUser_id(d_bean.getString("user_id"));
                                address.setContacts_name(d_bean.getString("contacts_name"));
                                address.setArea_sex(d_bean.getString("area_sex"));
                                address.setArea_tel(d_bean.getString("area_tel"));
                                address.setArea_choice(d_bean.getString("area_choice"));
                                address.setArea_fill(d_bean.getString("area_fill"));
                                address.setArea_lal(d_bean.getString("area_lal"));
                                address.setArea_add_time(d_bean.getString("area_add_time"));
                                address.setArea_label(d_bean.getString("area_label"));
                                address.setIs_default(d_bean.getString("is_default"));
                                // The list is appended to and never cleared; it is filled once per
                                // activity instance because only initView calls getAddress.
                                addressList.add(address);
                            }
                            //有数据
                            order_address.setVisibility(View.VISIBLE);
                            order_noaddress.setVisibility(View.GONE);
                            order_addressname.setVisibility(View.VISIBLE);
                            // The first entry is shown whatever its is_default value; e.g. with
                            // two addresses whose area_id are "7" and "12", the screen shows the
                            // first and t_id becomes "7".
                            order_address.setText(addressList.get(0).getArea_choice());
                            order_addressname.setText(addressList.get(0).getContacts_name());
                            t_id = addressList.get(0).getArea_id();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("u_id", userid);
                return params;
            }
        };
        // 设置Tag标签
        requestTag = "volley_post";
        // 将请求添加到队列中
        request.setTag(requestTag);
        // Uses the shared application queue, so the request runs regardless of this activity's
        // lifecycle.
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * Builds and shows the bottom popup with the three payment options; each option dismisses the
     * popup and calls requestPay with a different tp.
     */
    private void popToChooseBank() {
        // Must run before any option is tapped, because the click handlers read goodStr when they
        // fire.
        initOrderData();//初始化订单列表
        final PopupWindow pop_buttom = new PopupWindow(this);
        final View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_choose_pay_type, null);
        final RelativeLayout ll_popup = (RelativeLayout) view.findViewById(R.id.pop_bottom_choose_pay_relativelayout);
        pop_buttom.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_buttom.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Giving the popup a non-null background together with focusable and outside-touchable
        // lets a tap outside it or the back key dismiss it.
        pop_buttom.setBackgroundDrawable(new BitmapDrawable());
        pop_buttom.setFocusable(true);
        pop_buttom.setOutsideTouchable(true);
        pop_buttom.setContentView(view);
        // Slide-in animation; each dismiss path clears it from the same container.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_in));
        // A tap on the popup's outer container closes it without paying.
        ll_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pop_buttom.dismiss();
                ll_popup.clearAnimation();
            }
        });
        View rootView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_shopping_order_to_address, null);
        //显示PopupWindow
        pop_buttom.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        //绿城币
        final LinearLayout pop_bottom_choose_pay_jijin = (LinearLayout) view.findViewById(R.id.pop_bottom_choose_pay_jijin);
        pop_bottom_choose_pay_jijin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //网络请求，向服务器确认支付信息
                requestPay(goodStr, MySharedPreferences.getUserId(), t_id, MySharedPreferences.getCityId(), seller_id, 1);
                pop_buttom.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //支付宝
        final LinearLayout pop_bottom_choose_pay_zhifubao = (LinearLayout) view.findViewById(R.id.pop_bottom_choose_pay_zhifubao);
        pop_bottom_choose_pay_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tp 2 = Alipay; same order parameters as the other options.
                requestPay(goodStr, MySharedPreferences.getUserId(), t_id, MySharedPreferences.getCityId(), seller_id, 2);
                pop_buttom.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //微信支付
        final LinearLayout pop_bottom_choose_pay_weixin = (LinearLayout) view.findViewById(R.id.pop_bottom_choose_pay_weixin);
        pop_bottom_choose_pay_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the request is harmless because requestPay only queues work
                // and returns.
                pop_buttom.dismiss();
                ll_popup.clearAnimation();
                //提交订单后做微信支付
                requestPay(goodStr, MySharedPreferences.getUserId(), t_id, MySharedPreferences.getCityId(), seller_id, 3);

            }
        });
    }

    /**
     * 向服务器请求支付信息
     *
     * @param goodStr   商品列表
     * @param userId    用户id
     * @param t_id      收货地址id
     * @param userCity  用户所在城市id
     * @param seller_id 商户id
     * @param tp        支付方式类型
     */
    private void requestPay(final String goodStr, final String userId, final String t_id, final String userCity, final String seller_id, final int tp) {

        Log.e(TAG, "当前的goodstr" + goodStr);
        // Creates the order on the server and, on success, passes its sorder_id with the same tp
        // to the matching payment method.
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.commitShopOrder, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(TAG, "周边订单" + s);
                try {
                    JSONObject response = new JSONObject(s);
                    // get("code") returns an Integer for a JSON number, so this matches only a
                    // numeric 1; a quoted "1" takes the failure toast.
                    if (response.get("code").equals(1)) {
                        JSONObject data = response.getJSONObject("data");
                        String orderID = data.getString("sorder_id");//订单号
                        //根据支付方式字段分别进行支付
                        switch (tp) {
                            //激金支付
                            case 1:
                                tubanPay(orderID, tp);
                                break;
                            case 2:
                                aliPay(orderID, tp);
                                break;
                            case 3:
                                wxPay(orderID, tp);
                                break;
                        }
                    } else {
                        ToastUtils.showShort(getApplicationContext(), "下单失败!");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("goodStr", goodStr);
                params.put("u_id", userId);
                params.put("t_id", t_id);
                params.put("a_id", userCity);
                params.put("s_id", seller_id);
                // is_n is sent empty here, while completeOrder sends "0".
                params.put("is_n", "");
                return params;
            }
        };
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * 支付宝支付
     *
     * @param orderID
     * @param tp
     */
    private void aliPay(final String orderID, final int tp) {
        // All three payment methods post the same fields to HttpURL.pay (u_id, pay = tp, o_id,
        // o_type = 1) and differ only in how they read the reply.
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.pay, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(TAG, "支付接口" + s);
                //接受回调函数
                try {
                    JSONObject rspObj = new JSONObject(s);
                    String code = rspObj.getString("code");
                    if (code.equals("1")) {
                        // The server returns the signed order string in data, which is passed
                        // unchanged to PayTask.payV2.
                        final String orderInfo = rspObj.getString("data");
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(ShoppingOrderToAddressActivity.this);
                                // payV2 blocks until the Alipay flow ends and returns a result
                                // map; true asks the SDK to show its loading view. The map is sent
                                // to mHandler so it is handled on the main thread.
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("u_id", MySharedPreferences.getUserId());
                params.put("pay", tp + "");
                params.put("o_id", orderID);
                params.put("o_type", 1 + "");
                return params;
            }
        };
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * 绿城币支付
     *
     * @param orderID
     * @param tp
     */
    private void tubanPay(final String orderID, final int tp) {
        // Balance payment is settled by the server during this request, so the reply already
        // carries the final outcome.
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.pay, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(TAG, "支付接口" + s);
                //接受回调函数
                try {
                    JSONObject rspObj = new JSONObject(s);
                    String code = rspObj.getString("code");

                    // Here the success code is "2", not "1". For example, {"code":"2"} shows the
                    // success toast and opens PayResultActivity, while any other code shows
                    // "支付失败".
                    if (code.equals("2")) {
                        ToastUtils.showShort(getApplicationContext(), "支付成功");
                        Intent i = new Intent(ShoppingOrderToAddressActivity.this, PayResultActivity.class);
                        i.putExtra("type", "2");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", shopping);
                        i.putExtras(bundle);
                        // The pay extra names the method to PayResultActivity: "1" balance here,
                        // "2" from the Alipay handler, "3" from the WeChat result; type is "2" in
                        // all three.
                        i.putExtra("pay", 1 + "");
                        startActivity(i);
                        //支付成功，更新account界面
                        MySharedPreferences.put("isupdate", true);
                    } else {
                        ToastUtils.showShort(getApplicationContext(), "支付失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("u_id", MySharedPreferences.getUserId());
                params.put("pay", tp + "");
                params.put("o_id", orderID);
                params.put("o_type", 1 + "");
                return params;
            }
        };
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * 微信支付
     *
     * @param orderID
     * @param tp
     */
    private void wxPay(final String orderID, final int tp) {
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.pay, new Response.Listener<String>() {
            // Kept as a listener field and replaced on each successful reply.
            private PayReq request;

            @Override
            public void onResponse(String s) {
                Log.e(TAG, "支付接口" + s);
                //接受回调函数
                try {
                    JSONObject rspObj = new JSONObject(s);
                    String code = rspObj.getString("code");
                    if (code.equals("1")) {
                        JSONObject data = rspObj.getJSONObject("data");
                        if (data != null) {
                            request = new PayReq();
                            // Each PayReq field is copied from a key of data; a missing key throws
                            // JSONException, which is caught and only printed.
                            request.prepayId = data.getString("prepayid");
                            request.appId = data.getString("appid");
                            request.partnerId = data.getString("partnerid");
                            request.packageValue = data.getString("package");
                            request.nonceStr = data.getString("noncestr");
                            request.timeStamp = data.getString("timestamp");
                            request.sign = data.getString("sign");
                            // checkArgs checks the request locally before sendReq hands it to the
                            // WeChat app; the payment outcome does not come back here but through
                            // the result codes handled in onActivityResult.
                            if (request.checkArgs()) {
                                // The WeChat API object is held by the application instance and
                                // cast from getApplication().
                                MyApplication app = (MyApplication) getApplication();
                                app.getWxapi().sendReq(request);
                            } else {
                                ToastUtils.showShort(getApplicationContext(), "");
                            }
                            Log.e("TAG", request.checkArgs() + "");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("u_id", MySharedPreferences.getUserId());
                params.put("pay", tp + "");
                params.put("o_id", orderID);
                params.put("o_type", 1 + "");
                return params;
            }
        };
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * 初始化订单信息
     */
    private void initOrderData() {
        // Turns each cart line into a GoodOrder carrying its count (as text) and shop_id, in list
        // order, then lets Gson serialize the list; e.g. a 3-line cart gives a 3-element JSON
        // array, and an empty cart gives "[]".
        Gson gson = new Gson();
        ArrayList<GoodOrder> ordersBeen = new ArrayList<>();
        for (AroundOrderBean order : shopping) {
            GoodOrder orderBean = new GoodOrder();
            orderBean.setG_selectNum(order.getCount() + "");
            orderBean.setG_id(order.getShop_id());
            ordersBeen.add(orderBean);
        }
        // Overwrites goodStr on every call, so reopening the popup picks up any change to the
        // list.
        goodStr = gson.toJson(ordersBeen);
        Log.e("订单order为", goodStr);

    }

    /**
     * Posts the same order fields as requestPay but with is_n "0", and shows "下单成功" for any reply,
     * whatever its content.
     */
    private void completeOrder() {
        final String url = HttpURL.URL + HttpURL.commitShopOrder;
        final String u_id = MySharedPreferences.getUserId();
        final String a_id = MySharedPreferences.getCityId();

        Log.e("订单参数", "url:" + url + "      uid" + u_id + "aid" + a_id + "tid" + t_id + "sid" + seller_id + "goodster" + goodStr);

        HeadRequest stringRequest = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("订单成功", response);

                ToastUtils.showShort(getApplicationContext(), "下单成功");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error, shows Volley's error text as a toast.
                ToastUtils.showShort(ShoppingOrderToAddressActivity.this, volleyError.toString());
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("goodStr", goodStr);
                params.put("u_id", u_id);
                params.put("t_id", t_id);
                params.put("a_id", a_id);
                params.put("s_id", seller_id);
                params.put("is_n", "0");
                return params;
            }
        };
        MyApplication.getRequestQueue().add(stringRequest);


    }

    /**
     * 返回事件，finish，返回activity时不用刷新
     * 返回值为1
     *
     * @param view
     */
    public void onBack(View view) {
        // Result code 1 tells the caller not to refresh; ActivityController then closes this
        // activity.
        setResult(1);
        ActivityController.finishActivity(this);
    }

    @Override
    public void onClick(View view) {
        // Only the address row is handled here; the pay row has its own listener set in initView.
        switch (view.getId()) {
            case R.id.order_to_address_name_layout://点击进入地址选择
                Intent intent = new Intent(this, AddAddreessActivity.class);
                // The picker's reply comes back through onActivityResult.
                startActivityForResult(intent, GETADDRESSINFO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode only; requestCode is not checked, so 10 means an address was
        // picked, while 1, 2 and -1 are the payment outcomes labelled below.
        switch (resultCode) {
            //返回值为10的情况
            case 10:
                // Reads the Parcelable "address" extra; setting t_id here makes every later order
                // use the picked address instead of the first loaded one.
                AddressBean bean = (AddressBean) data.getExtras().getParcelable("address");
                order_address.setText(bean.getArea_choice());
                order_addressname.setText(bean.getContacts_name());
                order_noaddress.setVisibility(View.GONE);
                t_id = bean.getArea_id();
                break;
            case -1://支付失败
                ToastUtils.showShort(getApplicationContext(), "支付失败");
                break;

            case 2://取消支付
                //点击取消
                ToastUtils.showShort(getApplicationContext(), "您已经取消支付");
                break;
            case 1://微信支付成功
                // Opens the result screen with pay "3", the WeChat marker.
                Intent i = new Intent(this, PayResultActivity.class);
                i.putExtra("type", "2");
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", shopping);
                i.putExtras(bundle);
                i.putExtra("pay", 3 + "");
                startActivity(i);
                break;
        }
    }

    /**
     * 支付宝回调handle
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ShoppingOrderToAddressActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Same launch as the other success paths, with pay "2" marking Alipay.
                        Intent i = new Intent(ShoppingOrderToAddressActivity.this, PayResultActivity.class);
                        i.putExtra("type", "2");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", shopping);
                        i.putExtras(bundle);
                        i.putExtra("pay", 2 + "");
                        startActivity(i);
                    } else {
                        // 4000、5000、6001、6002 不提示，其他值提示支付失败
                        if (TextUtils.equals(resultStatus, "4000") || TextUtils.equals(resultStatus, "5000")
                                || TextUtils.equals(resultStatus, "6001") || TextUtils.equals(resultStatus, "6002")) {

                        } else {
                            Toast.makeText(ShoppingOrderToAddressActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onDestroy() {
        // Removes every pending message, so an Alipay result already queued is not handled after
        // the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
