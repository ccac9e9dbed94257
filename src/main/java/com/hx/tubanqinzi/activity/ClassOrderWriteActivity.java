/*
 * Collects a booking form for one package, shows the price multiplied by the ticket count, and
 * pays for the order through a chain of requests. Submitting opens a bottom popup of three payment
 * rows, and each row passes a different pay type to classOrderSumbit. That method posts the order,
 * and commitOrder then posts a pay request with the returned order id. commitOrder either starts
 * the Alipay SDK on a worker thread, sends a WeChat PayReq, or opens PayResultActivity directly.
 * The Alipay result comes back through mHandler, which calls validateAccount; that call opens the
 * result screen or falls back to cancelOrder. The text watchers and checkbox listeners keep the
 * form fields up to date, and the request bodies read them when they are built.
 */
package com.hx.tubanqinzi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.PackagesBean;
import com.hx.tubanqinzi.entity.PayResult;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.CommonUtils;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassOrderWriteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Value of Message.what that the payment thread uses, so that handleMessage can recognise the
     * Alipay result map among other messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    private TextView class_order_class_date;
    private TextView class_order_class_name;
    private TextView class_order_class_adress;
    private EditText class_order_class_ohterinfo;
    private CheckBox class_order_check;
    private Button fellow_traveller_submit;
    private ImageView class_order_write_subtract;
    private ImageView class_order_write_add;
    private TextView class_order_write_count;
    /**
     * Ticket quantity. It starts at 1, the subtract button never takes it below 1, and the add
     * button has no upper bound.
     */
    private int count = 1;
    private String TAG = getClass().getSimpleName();
    private PackagesBean aPackage;
    private EditText class_order_username;
    private EditText class_order_userphone;
    /**
     * userName, userPhone and otherInfo hold the full current text of their EditTexts, copied on
     * every edit by addWatcher. They start empty, so a name field that was never touched fails the
     * equals("") check in classOrderSumbit.
     */
    private String userName = "";
    private String userPhone = "";
    private String otherInfo = "";
    private TextView tick_prices;
    private TextView item_shopping_mall_info;
    /**
     * Mirrors the agreement checkbox and starts true. classOrderSumbit refuses to send the order
     * while it is false.
     */
    private boolean isBoxChecked = true;
    /**
     * date is only shown in the date label, while dates is what the order request sends as t_time.
     */
    private String date;
    private String dates;
    private String sellerid;
    private CheckBox class_order_userintegral;
    /**
     * Becomes true only after the points checkbox passes the balance check in initView, and it is
     * sent as is_int when the order body is built.
     */
    private boolean isUserIntegral = false;
    private String course_available_integral;


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity. That lets the Alipay result, produced on a worker thread, be handled back on
     * that thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map that PayTask.payV2 returned in commitOrder, wrapped so
                    // that the status, result and memo can be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    Log.e(TAG, "订单的信息" + resultInfo);
                    Log.e(TAG, "另外一个信息" + payResult.getMemo());
                    try {
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {

                            // Only on status 9000 is the result string parsed as JSON. The order
                            // id is read from out_trade_no inside alipay_trade_app_pay_response,
                            // and a missing key throws into the JSONException catch below.
                            JSONObject payObject = new JSONObject(resultInfo);

                            String orderID = payObject.getJSONObject("alipay_trade_app_pay_response").getString("out_trade_no");

                            //支付成功，进行二次验证
                            validateAccount(orderID, "0", "2");

                        } else {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {

                            } else if (TextUtils.equals(resultStatus, "4000")) {

                            } else if (TextUtils.equals(resultStatus, "5000")) {

                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                Log.e(TAG, "用户取消支付");
                            } else if (TextUtils.equals(resultStatus, "6002")) {

                            } else if (TextUtils.equals(resultStatus, "6004")) {

                            } else {
                                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;

                }

                default:
                    break;
            }
        }

        ;

    };

    /**
     * Posts the order id as "or" to the validate endpoint and compares the raw response body with
     * the exact string "SUCCESS". On a match it shows a toast and opens PayResultActivity with
     * type "1", the package and p_type. Any other body cancels the order. A network error does
     * nothing.
     */
    private void validateAccount(final String orderID, final String o_type, final String p_type) {
        HeadRequest re = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.validate, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "对比信息" + response);
                if (response.equals("SUCCESS")) {
                    Toast.makeText(ClassOrderWriteActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(ClassOrderWriteActivity.this, PayResultActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("pack", aPackage);
                    intent.putExtra("pay", p_type);
                    startActivity(intent);
                } else {

                    // The only caller of cancelOrder. Server verification that does not return
                    // SUCCESS leads here.
                    cancelOrder(orderID, o_type);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("or", orderID);
                return map;
            }
        };
        MyApplication.getRequestQueue().add(re);
    }

    /**
     * Posts o_type and the order id as o_a to the cancel endpoint and ignores both the response
     * and any error, so the user gets no feedback from this call.
     */
    private void cancelOrder(final String orderID, final String o_type) {
        HeadRequest re = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.cancleOrder, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("o_type", o_type);
                map.put("o_a", orderID);
                return map;
            }
        };
        MyApplication.getRequestQueue().add(re);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there resolves
        // against it.
        setContentView(R.layout.activity_class_order_write);
        initView();


    }


    /**
     * Reads the intent extras, binds the views, shows the initial price for count 1, and installs
     * the text and checkbox listeners. It runs once from onCreate.
     */
    private void initView() {

        sellerid = getIntent().getStringExtra("seller_id");
        date = getIntent().getStringExtra("date");
        dates = getIntent().getStringExtra("dates");
        course_available_integral = getIntent().getStringExtra("course_available_integral");
        // aPackage is assigned only when the "package" parcelable is present; otherwise it keeps
        // its null default.
        Bundle bundle = getIntent().getExtras();
        if (bundle.getParcelable("package") != null) {

            aPackage = bundle.getParcelable("package");

            Log.e(TAG, aPackage.getCourse_camp_id() + "课程id");
        }
        fellow_traveller_submit = (Button) findViewById(R.id.fellow_traveller_submit);
        fellow_traveller_submit.setOnClickListener(this);

        class_order_write_add = (ImageView) findViewById(R.id.class_order_write_add);
        class_order_write_add.setOnClickListener(this);

        class_order_write_subtract = (ImageView) findViewById(R.id.class_order_write_subtract);
        class_order_write_subtract.setOnClickListener(this);

        class_order_write_count = (TextView) findViewById(R.id.class_order_write_count);

        class_order_class_date = (TextView) findViewById(R.id.class_order_class_date);

        class_order_class_date.setText("选择日期：" + date);

        class_order_class_name = (TextView) findViewById(R.id.class_order_class_name);
        class_order_class_name.setText(aPackage != null ? ("商品:" + aPackage.getPackage_name()) : "暂无信息");

        Log.e(TAG, aPackage.toString());
        class_order_class_adress = (TextView) findViewById(R.id.class_order_class_adress);

        tick_prices = (TextView) findViewById(R.id.tick_prices);

        class_order_class_adress.setText(aPackage != null ? (aPackage.getPackage_desc()) : "暂无描述");

        // The VIP price is chosen whenever the stored isVip string ends with "1", and the same
        // test picks the price in every total calculation.
        tick_prices.setText(MySharedPreferences.isVip().endsWith("1") ? (aPackage.getPackage_vip_price() + "元/张") : (aPackage.getPackage_price() + "元/张"));

        item_shopping_mall_info = (TextView) findViewById(R.id.item_shopping_mall_info);

        // The total is the count times the chosen price, parsed as a double. For example, with
        // count 1 and price "99.5" the label reads 需要支付99.5元, and at count 2 it reads 需要支付199.0元,
        // since the double concatenates with ".0".
        double total = count * Double.valueOf(MySharedPreferences.isVip().endsWith("1") ? aPackage.getPackage_vip_price() : aPackage.getPackage_price());
        item_shopping_mall_info.setText("需要支付" + total + "元");


        class_order_username = (EditText) findViewById(R.id.class_order_username);

        class_order_userphone = (EditText) findViewById(R.id.class_order_userphone);

        class_order_class_ohterinfo = (EditText) findViewById(R.id.class_order_class_ohterinfo);

        SpannableStringBuilder builder = new SpannableStringBuilder("缩进" + class_order_class_ohterinfo.getText());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.TRANSPARENT);
        builder.setSpan(redSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Must run after the three EditTexts are looked up, because it attaches a watcher to each
        // of them.
        addWatcher();


        class_order_check = (CheckBox) findViewById(R.id.class_order_check);


        class_order_userintegral = (CheckBox) findViewById(R.id.class_order_userintegral);
        // Checking the box compares the stored fund with course_available_integral as floats. For
        // example, fund "50" against a requirement of "80" gives 50 < 80, so the label turns to a
        // red 你的积分不足, the box stops being clickable and the flag stays false. A requirement of "0"
        // is rejected the same way. Unchecking always clears the flag.
        class_order_userintegral.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    if (Float.valueOf(MySharedPreferences.getfund()) < Float.valueOf(course_available_integral) || course_available_integral.equals("0")) {

                        class_order_userintegral.setText("你的积分不足");
                        class_order_userintegral.setTextColor(Color.RED);
                        // Once it is made non-clickable, the user can no longer toggle the box by
                        // tapping it for the rest of this activity's life.
                        class_order_userintegral.setClickable(false);
                        isUserIntegral = false;
                        return;
                    } else {
                        isUserIntegral = true;
                    }


                } else {
                    isUserIntegral = false;
                }
                Log.e(TAG, "isUserIntegral" + isUserIntegral);
            }
        });
        // Keeps isBoxChecked equal to the agreement box's checked state, which classOrderSumbit
        // reads as its third check.
        class_order_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isBoxChecked = true;
                } else {
                    isBoxChecked = false;
                }
                Log.e(TAG, "isboxchecked" + isBoxChecked);
            }
        });
    }

    /**
     * onTextChanged receives the whole current text, not only the change, so each field always
     * holds the complete value after every keystroke. The before and after callbacks are left
     * empty.
     */
    private void addWatcher() {

        class_order_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                userName = charSequence.toString();
                Log.e(TAG, "当前的用户名字" + userName);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        class_order_userphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                userPhone = charSequence.toString();
                Log.e(TAG, "当前的电话" + userPhone);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        class_order_class_ohterinfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                otherInfo = charSequence.toString();
                Log.e(TAG, "额外的信息" + otherInfo);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * The subtract and add buttons change count and redraw both the count and the total label. The
     * submit button opens the payment popup, and the form is validated only later, inside
     * classOrderSumbit.
     */
    @Override
    public void onClick(View view) {
        aPackage.getPackage_price();
        aPackage.getPackage_vip_price();
        double total;
        switch (view.getId()) {
            case R.id.class_order_write_subtract:
                // At count 1 a subtract tap is ignored entirely: neither the count nor the total
                // label changes.
                if (count > 1) {
                    count--;
                    class_order_write_count.setText("" + count);
                    total = count * Double.valueOf(MySharedPreferences.isVip().endsWith("1") ? aPackage.getPackage_vip_price() : aPackage.getPackage_price());
                    item_shopping_mall_info.setText("需要支付" + total + "元");
                }
                break;

            case R.id.class_order_write_add:
                // For example, with count 2 and price "30" one tap gives count 3 and the label
                // 需要支付90.0元.
                count++;
                class_order_write_count.setText("" + count);
                total = count * Double.valueOf(MySharedPreferences.isVip().endsWith("1") ? aPackage.getPackage_vip_price() : aPackage.getPackage_price());
                item_shopping_mall_info.setText("需要支付" + total + "元");

                break;

            case R.id.fellow_traveller_submit:
                popToChooseBank();
                break;

        }

    }

    /**
     * Builds a full-width bottom popup from popwindow_choose_pay_type with a slide-in animation.
     * Each of the three rows submits the order with its own pay type (1, 2 or 3) and then
     * dismisses the popup. Tapping the popup root only dismisses it.
     */
    private void popToChooseBank() {

        //创建弹窗
        final PopupWindow pop_buttom = new PopupWindow(this);

        //导入xml布局
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view_layout = layoutInflater.inflate(R.layout.popwindow_choose_pay_type,
                null);
        final RelativeLayout ll_popup = (RelativeLayout) view_layout.findViewById(R.id.pop_bottom_choose_pay_relativelayout);

        pop_buttom.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        pop_buttom.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        pop_buttom.setBackgroundDrawable(new BitmapDrawable());
        pop_buttom.setFocusable(true);
        pop_buttom.setOutsideTouchable(true);

        // 导入布局
        pop_buttom.setContentView(view_layout);

        ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.translate_in));


        // Clears the animation on dismiss so that the translate_in animation does not keep running
        // on the detached layout.
        ll_popup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pop_buttom.dismiss();
                ll_popup.clearAnimation();
            }
        });

        View f_class_order_write = layoutInflater.inflate(R.layout.activity_class_order_write, null);
        pop_buttom.showAtLocation(f_class_order_write, Gravity.BOTTOM, 0, 0);

        final LinearLayout pop_bottom_choose_pay_jijin = (LinearLayout) view_layout.findViewById(R.id.pop_bottom_choose_pay_jijin);

        pop_bottom_choose_pay_jijin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pay type 1. commitOrder has no branch for it on code "1", so only a code "2"
                // reply, which opens the result screen directly, leads anywhere for this row.
                classOrderSumbit(HttpURL.URL + HttpURL.classOrder, aPackage.getPackage_id(), count, MySharedPreferences.getUserId(), aPackage.getCourse_camp_id(), dates, 0, userName, otherInfo, userPhone, sellerid, 1);

                // The popup closes right after the call, even when classOrderSumbit rejects the
                // form and only shows a toast, so the user must reopen it after fixing the form.
                pop_buttom.dismiss();
                ll_popup.clearAnimation();
            }
        });


        final LinearLayout pop_bottom_choose_pay_zhifubao = (LinearLayout) view_layout.findViewById(R.id.pop_bottom_choose_pay_zhifubao);

        pop_bottom_choose_pay_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pay type 2 makes commitOrder start the Alipay SDK with the order string the
                // server returns.
                classOrderSumbit(HttpURL.URL + HttpURL.classOrder, aPackage.getPackage_id(), count, MySharedPreferences.getUserId(), aPackage.getCourse_camp_id(), dates, 0, userName, otherInfo, userPhone, sellerid, 2);

                pop_buttom.dismiss();
                ll_popup.clearAnimation();

            }
        });


        final LinearLayout pop_bottom_choose_pay_weixin = (LinearLayout) view_layout.findViewById(R.id.pop_bottom_choose_pay_weixin);

        pop_bottom_choose_pay_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pay type 3 makes commitOrder build and send a WeChat PayReq.
                classOrderSumbit(HttpURL.URL + HttpURL.classOrder, aPackage.getPackage_id(), count, MySharedPreferences.getUserId(), aPackage.getCourse_camp_id(), dates, 0, userName, otherInfo, userPhone, sellerid, 3);

                pop_buttom.dismiss();
                ll_popup.clearAnimation();
            }
        });

    }

    /*下单*/
    private void classOrderSumbit(String url, final String package_id, final int p_num, final String userId, final String c_id, final String t_time, final int is_int, final String u_name, final String u_desc, final String u_tel, final String sid, final int payType) {

        // The checks run in order: name, then phone (empty, or rejected by
        // CommonUtils.isMobileOrNot), then the agreement. The first one that fails shows its
        // toast, and no request is sent.
        if (u_name.equals("")) {
            ToastUtils.showShort(getApplicationContext(), "请填写联系人姓名");

        } else if (u_tel.equals("") || !CommonUtils.isMobileOrNot(u_tel)) {
            ToastUtils.showShort(getApplicationContext(), "请填写正确的手机号");
        } else if (!isBoxChecked) {
            ToastUtils.showShort(getApplicationContext(), "请同意协议");
        } else {


            // Only a code of "1" carries data.order_id, which is passed on to commitOrder. Any
            // other code shows the failure toast, and JSON errors are only logged.
            HeadRequest re = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.e(TAG, "订单详情" + s);
                    try {
                        JSONObject object = new JSONObject(s);
                        String code = object.getString("code");
                        if (code.equals("1")) {
                            JSONObject br = object.getJSONObject("data");
                            String orderID = br.getString("order_id");
                            Log.e(TAG, "订单id" + orderID);

                            // An empty order id stops the chain here with no message to the user.
                            if (orderID != null && !orderID.equals("")) {
                                commitOrder(orderID, payType);
                            }
                        } else {
                            ToastUtils.showShort(getApplicationContext(), "下单失败！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e(TAG, "订单错误信息" + volleyError.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("p_id", package_id);
                    map.put("p_num", "" + p_num);
                    map.put("u_id", userId);
                    map.put("c_id", c_id);
                    map.put("t_time", t_time);
                    // is_int is read from the isUserIntegral field when the body is built, not
                    // from the is_int argument, so it reflects the points checkbox at send time.
                    map.put("is_int", isUserIntegral ? "1" : "0");
                    map.put("u_name", u_name);
                    map.put("u_desc", u_desc);
                    map.put("u_tel", u_tel);
                    // s_id is taken from the sellerid field. The callers pass that same field as
                    // sid, so the two are equal.
                    map.put("s_id", sellerid);
                    return map;
                }
            };
            MyApplication.getRequestQueue().add(re);
        }
    }

    /**
     * Posts the user id, pay type, order id and o_type "0" to the pay endpoint. On code "1" it
     * branches on payType: 2 starts Alipay, 3 sends WeChat, and anything else does nothing. On
     * code "2" it skips payment and opens PayResultActivity with pay "1".
     */
    private void commitOrder(final String orderID, final int payType) {
        HeadRequest re = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.pay, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "支付接口" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equals("1")) {
                        switch (payType) {
                            case 2:
                                //调用支付宝
                                final String orderInfo = object.getString("data");
                                // payV2 is run on a new thread instead of the listener's thread,
                                // and its result map reaches mHandler as an SDK_PAY_FLAG message.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(ClassOrderWriteActivity.this);
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);

                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();

                                break;
                            case 3:
                                //调用微信
                                JSONObject data = object.getJSONObject("data");
                                if (data != null) {
                                    // Each PayReq field is copied from the same-named server key,
                                    // for example partnerid to partnerId and package to
                                    // packageValue. The request is sent only if checkArgs accepts
                                    // it.
                                    PayReq req = new PayReq();
                                    req.prepayId = data.getString("prepayid");
                                    req.appId = data.getString("appid");
                                    req.partnerId = data.getString("partnerid");
                                    req.packageValue = data.getString("package");
                                    req.nonceStr = data.getString("noncestr");
                                    req.timeStamp = data.getString("timestamp");
                                    req.sign = data.getString("sign");


                                    if (req.checkArgs()) {
                                        ((MyApplication) getApplication()).getWxapi().sendReq(req);
                                    } else {
                                        ToastUtils.showShort(getApplicationContext(), "");
                                    }

                                    Log.e("TAG", "" + req.checkArgs());
                                }

                                break;
                            default:
                                break;
                        }
                    } else if (object.getString("code").equals("2")) {

                        // Code "2" shows the server's message, records isupdate = true in shared
                        // preferences, and goes straight to the result screen with pay "1".
                        ToastUtils.showShort(getApplicationContext(), object.getString("message"));
                        MySharedPreferences.put("isupdate", true);
                        Intent intent = new Intent(ClassOrderWriteActivity.this, PayResultActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("pack", aPackage);
                        intent.putExtra("pay", "1");
                        startActivity(intent);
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
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("u_id", MySharedPreferences.getUserId());
                map.put("pay", payType + "");
                map.put("o_id", orderID);
                map.put("o_type", "0");
                return map;
            }
        };
        MyApplication.getRequestQueue().add(re);
    }


    /**
     * Finishes this screen through ActivityController rather than calling finish() directly.
     */
    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }

    @Override
    protected void onDestroy() {

        // Drops any pending SDK_PAY_FLAG message, so a late Alipay result is not handled after the
        // activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Only resultCode is examined, whatever the requestCode. -1 shows a failure toast, 1 opens
     * PayResultActivity with pay "3", 2 shows a cancelled toast, and any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case -1:
                ToastUtils.showShort(getApplicationContext(), "支付失败");
                break;
            case 1:
                Intent intent = new Intent(ClassOrderWriteActivity.this, PayResultActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("pack", aPackage);
                intent.putExtra("pay", "3");
                startActivity(intent);
                break;
            case 2:
                ToastUtils.showShort(getApplicationContext(), "您已经取消支付");
                break;
        }
    }
}
