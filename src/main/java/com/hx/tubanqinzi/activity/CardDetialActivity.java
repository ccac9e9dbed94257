/*
 * Shows the card passed in the launching intent: its name, its description, its price and, if the
 * card has a linked course, that course's cover. It also collects the holder's name and ID number
 * and takes payment through Alipay or WeChat. Text watchers keep username and useridentity
 * current, and onclick checks them before opening a bottom popup of payment choices. Either choice
 * calls commitOrder with a type code ("2" Alipay, "3" WeChat), and requestPay then fetches signed
 * payment data for that order and hands it to the matching SDK. Alipay results reach mHandler from
 * a worker thread, while result codes 1, 2 and -1 arrive in onActivityResult; both success paths
 * open PayResultActivity with the card.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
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
import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.CardsBean;
import com.hx.tubanqinzi.entity.PayResult;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.IdcardValidator;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CardDetialActivity extends BaseActivity {
    /**
     * Set once in onCreate from the "card" serializable extra. initView, the payment clicks and
     * both success paths read it with no null check, so the activity needs that extra.
     */
    private CardsBean card;
    private ImageView card_detial_class_given;
    private TextView card_detial_class_given_name;
    private TextView card_detial_class_given_desc;
    private TextView card_detial_class_priceto;
    private EditText card_detial_class_username;
    private EditText card_detial_class_identity;
    private LinearLayout card_detial_class_pay;
    /**
     * Null when the card has no linked course. In that case the course section is hidden,
     * carddetial does nothing, and orders carry course id "0" with an empty name.
     */
    private CardsBean.CourseMsgBean course_msg;
    /**
     * Both start empty and are overwritten by the watchers in addWatcher. While the name is empty,
     * onclick refuses to open the payment popup.
     */
    private String username = "";
    private String useridentity = "";
    private String TAG = getClass().getSimpleName();
    /**
     * Tags the message that carries the Alipay result from payThread to mHandler, so handleMessage
     * can tell it apart from other messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built on the main thread, so the result posted from the background pay thread is handled on
     * the UI thread, where toasts and startActivity may run.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map that PayTask.payV2 returned; PayResult wraps it to expose
                    // the result text and the status string.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    Log.e(TAG, resultInfo + "");
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(CardDetialActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        MySharedPreferences.put("isupdate", true);
                        Intent intent = new Intent(CardDetialActivity.this, PayResultActivity.class);
                        intent.putExtra("type", "0");
                        intent.putExtra("card", card);
                        // "2" here and "3" in onActivityResult are the same type codes that
                        // commitOrder uses for Alipay and WeChat.
                        intent.putExtra("pay", "2");
                        startActivity(intent);
                    } else {
                        // Any status other than "9000" and these four shows 支付失败. These four close
                        // the flow with no message at all.
                        if (TextUtils.equals(resultStatus, "4000") || TextUtils.equals(resultStatus, "5000") || TextUtils.equals(resultStatus, "6001") || TextUtils.equals(resultStatus, "6002")) {
                            // 这些状态不提示
                        } else {
                            Toast.makeText(CardDetialActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
    /**
     * Refilled by each payment click just before commitOrder, from course_msg or as "0" and ""
     * when there is no course.
     */
    private String course_msg_id = "0";
    private String course_msg_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carddetial);
        // This must come before initView, which reads card at once.
        card = (CardsBean) getIntent().getSerializableExtra("card");
        initView();
    }

    private void initView() {
        card_detial_class_given = (ImageView) findViewById(R.id.card_detial_class_given);
        card_detial_class_given_name = (TextView) findViewById(R.id.card_detial_class_given_name);
        card_detial_class_given_desc = (TextView) findViewById(R.id.card_detial_class_given_desc);
        card_detial_class_priceto = (TextView) findViewById(R.id.card_detial_class_priceto);
        card_detial_class_pay = (LinearLayout) findViewById(R.id.card_detial_class_pay);
        card_detial_class_username = (EditText) findViewById(R.id.card_detial_class_username);
        card_detial_class_identity = (EditText) findViewById(R.id.card_detial_class_identity);
        // The watchers are attached before any payment action is possible, so every edit reaches
        // username and useridentity.
        addWatcher();
        course_msg = card.getCourse_msg();
        if (course_msg != null) {
            // The cover URL is HttpURL.imgIP with the course's cover path appended; without a
            // course the whole "kecheng" section is removed from the layout.
            Glide.with(this).load(HttpURL.imgIP + course_msg.getCover_img()).into(card_detial_class_given);
        } else {
            findViewById(R.id.kecheng).setVisibility(View.GONE);
        }
        card_detial_class_given_name.setText(card.getFund_name());
        card_detial_class_given_desc.setText(card.getFund_desc());
        // For example, a fund price of 199 is shown as 总费用:199元.
        card_detial_class_priceto.setText("总费用:" + card.getFund_price() + "元");
    }

    private void addWatcher() {
        card_detial_class_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // onTextChanged receives the whole current text, so each edit replaces the stored
                // value; for example, "  ab " is stored as "ab".
                username = charSequence.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        card_detial_class_identity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                useridentity = charSequence.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Has the public void(View) shape that an XML onClick needs. It opens the linked course with
     * its camp id and type "1", and does nothing when there is no course.
     */
    public void carddetial(View v) {
        if (course_msg != null) {
            Intent intent = new Intent(this, ClassDetailsActivity.class);
            intent.putExtra("classID", course_msg.getCourse_camp_id());
            intent.putExtra("type", "1");
            startActivity(intent);
        }

    }

    /**
     * Only the first failing rule is reported: the ID number is checked before the name. The popup
     * opens only when both pass.
     */
    public void onclick(View v) {
        if (!IdcardValidator.isValidatedAllIdcard(useridentity)) {
            ToastUtils.showShort(getApplicationContext(), "请输入合法身份证号");
        } else if (username.equals("")) {
            ToastUtils.showShort(getApplicationContext(), "请填写办卡人姓名");
        } else {
            popToChooseBank();
            ToastUtils.showShort(getApplicationContext(), "选择支付方式");
        }
    }

    private void popToChooseBank() {
        // A new popup is built on each valid click. It is final so the listeners below can dismiss
        // it.
        final PopupWindow pop_buttom = new PopupWindow(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_choose_pay_type, null);
        final RelativeLayout ll_popup = (RelativeLayout) view.findViewById(R.id.pop_bottom_choose_pay_relativelayout);
        pop_buttom.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop_buttom.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // With a background set and outside touch enabled, a touch outside the popup closes it
        // without choosing a payment.
        pop_buttom.setBackgroundDrawable(new BitmapDrawable());
        pop_buttom.setFocusable(true);
        pop_buttom.setOutsideTouchable(true);
        pop_buttom.setContentView(view);

        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_in));


        // A tap on the container rather than on an option row closes the popup without paying.
        ll_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_buttom.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // This separately inflated layout is only the anchor passed to showAtLocation, which
        // places the popup at the bottom with no offset.
        LayoutInflater inflaterbase = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View viewbase = inflaterbase.inflate(R.layout.activity_class_order_write, null);
        pop_buttom.showAtLocation(viewbase, Gravity.BOTTOM, 0, 0);


        LinearLayout pop_bottom_choose_pay_jijin = (LinearLayout) view.findViewById(R.id.pop_bottom_choose_pay_jijin);
        // This option row is hidden, so the Alipay and WeChat rows wired below are the choices
        // offered here.
        pop_bottom_choose_pay_jijin.setVisibility(View.GONE);
        LinearLayout pop_bottom_choose_pay_zhifubao = (LinearLayout) view.findViewById(R.id.pop_bottom_choose_pay_zhifubao);
        pop_bottom_choose_pay_zhifubao.setOnClickListener(new View.OnClickListener() {//支付宝
            @Override
            public void onClick(View view) {
                pop_buttom.dismiss();
                ll_popup.clearAnimation();
                // The course fields are copied at click time, so the order reflects the course_msg
                // that initView loaded.
                if (course_msg == null) {
                    course_msg_id = "0";
                    course_msg_name = "";
                } else {
                    course_msg_name = course_msg.getCourse_name();
                    course_msg_id = course_msg.getCourse_camp_id();
                }
                // Type "2" selects the Alipay branch in requestPay. The order also carries the
                // fund id, the stored user id, the course, and the typed name and ID number.
                commitOrder(HttpURL.URL + HttpURL.payJijin, "2", card.getFund_id(), MySharedPreferences.getUserId(), course_msg_id, course_msg_name, username, useridentity);

            }
        });
        LinearLayout pop_bottom_choose_pay_weixin = (LinearLayout) view.findViewById(R.id.pop_bottom_choose_pay_weixin);
        pop_bottom_choose_pay_weixin.setOnClickListener(new View.OnClickListener() {//微信支付
            @Override
            public void onClick(View view) {

                pop_buttom.dismiss();
                ll_popup.clearAnimation();
                if (course_msg == null) {
                    course_msg_id = "0";
                    course_msg_name = "";
                } else {
                    course_msg_name = course_msg.getCourse_name();
                    course_msg_id = course_msg.getCourse_camp_id();
                }
                // The same order request as the Alipay row, with type "3" selecting the WeChat
                // branch in requestPay.
                commitOrder(HttpURL.URL + HttpURL.payJijin, "3", card.getFund_id(), MySharedPreferences.getUserId(), course_msg_id, course_msg_name, username, useridentity);


            }
        });
    }

    //提交订单
    private void commitOrder(final String url, final String type, final String fund_id, final String userId, final String course_camp_id, final String course_name, final String username, final String useridentity) {
        // Two steps: this request creates the order, and on code "1" its "data" string, the order
        // id, is passed to requestPay. Any other code ends silently; a network error shows 支付失败.
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "响应" + response);
                //解析返回数据
                try {
                    JSONObject json = new JSONObject(response);
                    // getString throws if "code" is missing. The catch below only prints a stack
                    // trace, so the user sees no message.
                    if (json.getString("code").equals("1")) {
                        String data = json.getString("data");
                        requestPay(type, data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShort(getApplicationContext(), "支付失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                Map<String, String> params = new HashMap<String, String>();
                // POST fields: id is the fund id, u_id the user, cid/cname the course or "0"/"",
                // and real_name/idnum the entered holder.
                params.put("id", fund_id);
                params.put("u_id", userId);
                params.put("cid", course_camp_id);
                params.put("cname", course_name);
                params.put("real_name", username);
                params.put("idnum", useridentity);
                return params;
            }
        };
        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread, which is why the toasts and requestPay are called directly.
        MyApplication.getRequestQueue().add(request);
    }

    //子订单获取支付信息
    private void requestPay(final String type, final String data) {
        // Second step: it asks the server for payment data for the order id that commitOrder
        // received.
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.payJijinselect, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "re" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("code").equals("1")) {
                        // For type "2", "data" is the Alipay order string handed unchanged to
                        // payV2.
                        if (type.equals("2")) {
                            final String orderInfo = jsonObject.getString("data");

                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // payV2 blocks until the Alipay flow ends, so it runs on its
                                    // own thread rather than in this main-thread callback. Passing
                                    // true asks the SDK to show its loading indicator.
                                    PayTask alipay = new PayTask(CardDetialActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    // The result Map goes back to the main thread, where
                                    // mHandler's SDK_PAY_FLAG case handles it.
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else if (type.equals("3")) {
                            // For type "3", "data" is an object whose seven fields are copied one
                            // for one into the WeChat PayReq.
                            JSONObject pack = jsonObject.getJSONObject("data");
                            if (pack != null) {
                                PayReq req = new PayReq();
                                req.prepayId = pack.getString("prepayid");
                                req.appId = pack.getString("appid");
                                req.partnerId = pack.getString("partnerid");
                                req.packageValue = pack.getString("package");
                                req.nonceStr = pack.getString("noncestr");
                                req.timeStamp = pack.getString("timestamp");
                                req.sign = pack.getString("sign");
                                // checkArgs validates the filled request on the device. Only a
                                // valid request is sent through the application's WeChat API
                                // object; otherwise 错误 is shown.
                                if (req.checkArgs()) {
                                    ((MyApplication) getApplication()).getWxapi().sendReq(req);
                                } else {
                                    ToastUtils.showShort(getApplicationContext(), "错误");
                                }
                                Log.e("TAG", "" + req.checkArgs());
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
                ToastUtils.showShort(getApplicationContext(), "支付失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //集合params，来存储参数
                Map<String, String> params = new HashMap<String, String>();
                // id is the order id that the commitOrder response returned, and sp repeats the
                // payment type code.
                params.put("id", data);
                params.put("sp", type);
                return params;
            }
        };
        MyApplication.getRequestQueue().add(request);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Drops any pending Alipay result message so it is not handled after the activity is
            // gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    //微信返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode. Code 1 opens the result screen with pay
        // "3", code 2 reports a cancel, -1 a failure, and any other code is ignored.
        switch (resultCode) {
            case 1:
                Intent intent = new Intent(CardDetialActivity.this, PayResultActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("card", card);
                intent.putExtra("pay", "3");
                startActivity(intent);
                break;
            case 2:
                ToastUtils.showShort(getApplicationContext(), "您已经取消支付");
                break;
            case -1:
                ToastUtils.showShort(getApplicationContext(), "支付失败");
                break;
        }
    }
}
