/*
 * Collects a donation entry for one activity and submits it after SMS verification. Watchers copy
 * each text field into a string field as it changes, and picked photos are Base64-encoded into the
 * JSON string img, so the submit path reads fields rather than views. Tapping publish runs
 * donate's local checks, then identifyingCodeFromServer posts the entered code, and only a reply
 * of code "2" with message "true" leads to upLoadToServer, which posts the entry and finishes with
 * a result code. The code button starts a 61-second countdown and asks the server to send a code
 * to the current phone number.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.AddPicAdapter;
import com.hx.tubanqinzi.entity.ImageBean2;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.Base64Util;
import com.hx.tubanqinzi.utils.CommonUtils;
import com.hx.tubanqinzi.utils.Constants;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 捐赠发布界面
 */
public class InfoPublishActivity2 extends BaseActivity implements View.OnClickListener {
    private Button share_eduction_fabu;
    private TextView share_title_pub;
    private EditText classroom_publish_edtext;
    private EditText pub_location;
    private RecyclerView add;
    private LinearLayout identifyinglayout;
    private RecyclerView fabu_contente;
    private EditText yanzhengma;
    private TextView identifying;
    /**
     * JSON array of ImageBean2 built by getImagesPath; stays "" until photos are picked, and
     * donate reads "" as no image chosen.
     */
    private String img="";
    private String TAG=getClass().getSimpleName();
    /**
     * 图片路径集合
     **/
    private List<String> imgList = new ArrayList<>();
    /**
     * Scratch list that getImagesPath clears and refills on every run, so removed photos never
     * linger in img.
     */
    private List<ImageBean2> images = new ArrayList<>();
    private AddPicAdapter adapter;
    /**
     * Kept in step with pub_tel by its watcher; starting at "" lets onClick and donate call equals
     * without a null check.
     */
    private String tel="";
    private String price;
    private EditText pub_price;
    private EditText pub_tel;
    /**
     * 地址
     **/
    private String address="";
    /**
     * 描述
     **/
    private String des="";
    /**
     * 活动ID
     */
    private String id;
    /**
     * Starts as "" so identifyingCodeFromServer rejects an untouched field locally, before any
     * request is sent.
     */
    private String verificationCode="";
    /**
     * Created anew on each accepted tap of the code button; the button is unclickable while it
     * runs, so two countdowns do not overlap.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // Activity id from the caller's "id" extra (JuanZengDetailsActivity puts the activity id
        // there); it is forwarded through donate and sent as a_id in the upload.
        id = getIntent().getStringExtra("id");
        init();
    }

    private void init() {
        title();
    }

    /**
     * Binds the views, installs the watchers, and then registers the click listeners, so the
     * fields are tracked before any click can read them.
     */
    private void title() {
        share_eduction_fabu = (Button) findViewById(R.id.share_eduction_fabu);
        share_title_pub = (TextView) findViewById(R.id.share_title_pub);
        classroom_publish_edtext = (EditText) findViewById(R.id.classroom_publish_edtext);
        pub_location = (EditText) findViewById(R.id.pub_location);
        pub_tel = (EditText) findViewById(R.id.pub_tel);
        pub_price = (EditText) findViewById(R.id.pub_tel);
        yanzhengma = (EditText) findViewById(R.id.yanzhengma);
        identifying = (TextView) findViewById(R.id.identifying);
        identifyinglayout = (LinearLayout) findViewById(R.id.identifyinglayout);
        addWatcher();
        share_eduction_fabu.setOnClickListener(this);
        identifyinglayout.setOnClickListener(this);
        //list
        add = (RecyclerView) findViewById(R.id.add);
        add.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter holds imgList itself, so onActivityResult must change that same list in
        // place (clear, addAll, remove) and then notify for the grid to follow.
        adapter = new AddPicAdapter(this, imgList);
        add.setAdapter(adapter);
        share_title_pub.setText(R.string.activitything);
        // The price row and its divider are hidden on this form.
        findViewById(R.id.prices).setVisibility(View.GONE);
        findViewById(R.id.line).setVisibility(View.GONE);
    }

//输入框监听事件
    private void addWatcher() {
        classroom_publish_edtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                des = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pub_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                address = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pub_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tel = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pub_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                price = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        yanzhengma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                verificationCode = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //返回
    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                Intent intent = new Intent(InfoPublishActivity2.this, PhotoSelectorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Caps the picker at 9 photos; request code 0 is the case that onActivityResult
                // handles.
                intent.putExtra("limit", 9);
                startActivityForResult(intent, 0);
                break;
            case R.id.share_eduction_fabu:
                // Passes the field values as they are now; all validation happens in donate.
                donate(img, des, address, tel,id);
                break;
            case R.id.identifyinglayout:
                // Only emptiness is checked here; the phone format is checked only when
                // publishing.
                if (!tel.equals("")) {
                    identifyinglayout.setBackgroundColor(Color.GRAY);
                    identifyinglayout.setClickable(false);
                    // 61000 ms with 1000 ms ticks. Long division truncates, so a remaining 60990
                    // ms reads "60s", and the extra second lets the label start at 60.
                    timer = new CountDownTimer(61000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            identifying.setText(Math.round((millisUntilFinished / 1000)) + "s");
                        }

                        @Override
                        public void onFinish() {
                            identifying.setText("重新获取");
                            identifyinglayout.setBackgroundResource(R.color.colorPrimary);
                            identifyinglayout.setClickable(true);
                        }
                    };
                    timer.start();
                    // Sent right after the countdown starts; a network error shows a toast but
                    // does not stop the countdown.
                    identifyingCode();
                } else {
                    ToastUtils.showShort(getApplicationContext(), "请输入手机号获取验证码!");
                }
                break;

        }
    }

    //获取验证码方法
    private void identifyingCode() {
        // Posts tel to the code endpoint. The reply is logged and parsed, but no branch changes
        // any state, and JSON errors are only printed.
        HeadRequest headRequest = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.getcode, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(TAG, "" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("2")) {
                        if (message.equals("successs")) {

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showShort(getApplicationContext(), "网络异常");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> getMap = new HashMap<>();
                // Volley calls getParams when it builds the request body, so tel is read at send
                // time, not at the moment identifyingCode is called.
                getMap.put("tel", tel);
                return getMap;
            }
        };
        MyApplication.getRequestQueue().add(headRequest);
    }

    //倡议发布
    private void donate(final String img, final String des, final String address, final String tel, final String a_id) {
        if (img.equals("")) {
            ToastUtils.showShort(getApplicationContext(), "请选择至少一张图片");
        } else if (des.equals("")) {
            ToastUtils.showShort(getApplicationContext(), "请给商品添加描述");
        } else if (address.equals("")) {
            ToastUtils.showShort(getApplicationContext(), "请添加位置信息");
        } else if (tel.equals("")) {
            ToastUtils.showShort(getApplicationContext(), "请添加联系电话");
        } else if (!CommonUtils.isMobileOrNot(tel)) {
            ToastUtils.showShort(getApplicationContext(), "请添加正确的联系电话");
        } else {
            identifyingCodeFromServer(verificationCode,a_id);
        }
    }

    //发布
    private void upLoadToServer(final String img, final String des, final String address, final String tel, final String a_id) {
        HeadRequest headRequest = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.donation, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(TAG, "易物发布" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    if (code.equals("2")) {
                        ToastUtils.showShort(getApplicationContext(), "发布成功");
                        setResult(Constants.DONATE);
                        finish();
                    } else {
                        ToastUtils.showShort(getApplicationContext(), "发布失败");
                        setResult(Constants.PUBERROR);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // Runs on every parsed or unparsable reply, so the button is re-enabled even
                    // when JSON parsing throws.
                    share_eduction_fabu.setClickable(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                share_eduction_fabu.setClickable(true);
                ToastUtils.showShort(getApplicationContext(), "网络异常");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> getMap = new HashMap<>();
                // The user id comes from MySharedPreferences at send time.
                getMap.put("u_id", MySharedPreferences.getUserId());
                getMap.put("a_id", a_id);
                getMap.put("a_img", img);
                getMap.put("au_cont", des);
                getMap.put("au_area", address);
                getMap.put("au_tel", tel);
                return getMap;
            }
        };
        // Turned off once the upload is sent, so repeated taps cannot send duplicate submissions.
        // It is turned back on in the upload response and error handlers.
        share_eduction_fabu.setClickable(false);
        MyApplication.getRequestQueue().add(headRequest);
    }

    //验证验证码
    private void identifyingCodeFromServer(String verificationCode, final String a_id) {
        // Copied into a final local because the anonymous getParams below can only capture final
        // or effectively final values.
        final String cd = verificationCode;
        if (cd.equals("")) {
            ToastUtils.showShort(getApplicationContext(), "验证码不能为空！");
        } else {
            HeadRequest headRequest = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.verificationPhone,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            Log.e(TAG, "" + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String code = jsonObject.getString("code");
                                String message = jsonObject.getString("message");
                                if (code.equals("2") && message.equals("true")) {
                                     //发布信息到服务器上
                                    upLoadToServer(img, des, address, tel,a_id);
                                } else {
                                    ToastUtils.showShort(getApplicationContext(), "验证码错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtils.showShort(getApplicationContext(), "网络异常");
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> getMap = new HashMap<>();
                    getMap.put("cd", cd);
                    // Reads the tel field when the request is sent, which is the same field the
                    // later upload uses.
                    getMap.put("tel", tel);
                    return getMap;
                }
            };
            MyApplication.getRequestQueue().add(headRequest);
        }
    }

    //选择图片返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (data != null) {
                    // Clears first, so the picker's list replaces the earlier selection instead of
                    // adding to it.
                    imgList.clear();
                    List<String> photos = (List<String>) data.getExtras().getSerializable("photos");
                    imgList.addAll(photos);
                    adapter.notifyDataSetChanged();
                    // Rebuilds img after every change to imgList, so the uploaded images always
                    // match the grid.
                    getImagesPath();
                    // The click handler is set again after each pick; it removes the photo at the
                    // tapped position and rebuilds img, keeping the list, grid and JSON in step.
                    adapter.setOnClickListener(new AddPicAdapter.OnClickListener() {
                        @Override
                        public void onclick(View view, int position) {
                            imgList.remove(position);
                            adapter.notifyDataSetChanged();
                            getImagesPath();
                        }
                    });
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 将所选图片转为Base64并序列化为JSON
     */
    private void getImagesPath() {
        images.clear();
        for (String url : imgList) {
            ImageBean2 image = new ImageBean2();
            // Takes the text after the last dot, e.g. "/sdcard/a.jpg" gives "jpg". With no dot,
            // lastIndexOf returns -1, so the whole path is used.
            String f_type = url.substring(url.lastIndexOf(".") + 1, url.length());
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            String au_img = Base64Util.bitmapToBase64(bitmap);
            image.setF_type(f_type);
            image.setAu_img(au_img);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, options);
            images.add(image);
        }
        Gson gson = new Gson();
        img = gson.toJson(images);
    }

}
