/*
 * Lets the user publish either a classroom share or a swap item, chosen by comparing the "type"
 * intent extra with Constants.DONATETING. initView adapts the title, hint and deal fields to that
 * type, and binds a three-column picture grid to imgList. onActivityResult fills imgList from the
 * picker, and tapping a grid item removes that entry. On the publish button, onClick validates the
 * fields and builds a form map whose keys depend on the type; getImages turns each chosen picture
 * into an entry of a Base64 JSON array. publish posts the map through the shared Volley queue and
 * closes the screen whenever the reply parses.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.hx.tubanqinzi.entity.ImageBean;
import com.hx.tubanqinzi.entity.PublishShareClassBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.Base64Util;
import com.hx.tubanqinzi.utils.CommonUtils;
import com.hx.tubanqinzi.utils.Constants;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布界面："type" 为 "publish_roon" 时发布课堂分享，为 "donate" 时发布易物
 */
public class InfoPublishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = getClass().getSimpleName();
    private TextView info_publish_title;
    private EditText info_publish_edtext;
    private RecyclerView info_publish_pics;
    private LinearLayout info_publish_deal_layout;
    private EditText info_publish_price;
    private EditText info_publish_location;
    private EditText info_publish_tel;
    private Button info_publish_btn;
    /**
     * 发布类型
     */
    private String type;
    /**
     * 图片路径集合
     **/
    private List<String> imgList = new ArrayList<>();
    /**
     * Built on the same imgList instance, so changes to the list show after notifyDataSetChanged.
     */
    private AddPicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_publish);
        // May be null; null and every value other than DONATETING select the classroom share,
        // because equals is called on the constant.
        type = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        info_publish_title = (TextView) findViewById(R.id.info_publish_title);
        info_publish_edtext = (EditText) findViewById(R.id.info_publish_edtext);
        info_publish_deal_layout = (LinearLayout) findViewById(R.id.info_publish_deal_layout);
        info_publish_price = (EditText) findViewById(R.id.info_publish_price);
        info_publish_location = (EditText) findViewById(R.id.info_publish_location);
        info_publish_tel = (EditText) findViewById(R.id.info_publish_tel);
        info_publish_btn = (Button) findViewById(R.id.info_publish_btn);
        info_publish_btn.setOnClickListener(this);
        info_publish_pics = (RecyclerView) findViewById(R.id.info_publish_pics);
        info_publish_pics.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AddPicAdapter(this, imgList);
        info_publish_pics.setAdapter(adapter);
        adapter.setOnClickListener(new AddPicAdapter.OnClickListener() {
            @Override
            public void onclick(View view, int position) {
                // The position is used directly as an index into imgList, the list the adapter
                // displays.
                imgList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        // Price, place and phone belong to a swap item only.
        if (Constants.DONATETING.equals(type)) {
            info_publish_title.setText("发布易物");
            info_publish_edtext.setHint("描述一下您的物品");
            info_publish_deal_layout.setVisibility(View.VISIBLE);
        } else {
            info_publish_title.setText("发布课堂分享");
            info_publish_edtext.setHint("分享您的课堂");
            info_publish_deal_layout.setVisibility(View.GONE);
        }
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.info_publish_btn:
                // Trimmed, so a description of only spaces counts as empty.
                String des = info_publish_edtext.getText().toString().trim();
                if (des.equals("")) {
                    ToastUtils.showShort(getApplicationContext(), "请添加描述");
                } else if (Constants.DONATETING.equals(type)) {
                    String price = info_publish_price.getText().toString().trim();
                    String address = info_publish_location.getText().toString().trim();
                    String tel = info_publish_tel.getText().toString().trim();
                    if (price.equals("")) {
                        ToastUtils.showShort(getApplicationContext(), "请添加价格");
                    } else if (address.equals("")) {
                        ToastUtils.showShort(getApplicationContext(), "请添加位置信息");
                    } else if (tel.equals("")) {
                        ToastUtils.showShort(getApplicationContext(), "请添加联系电话");
                    } else if (!CommonUtils.isMobileOrNot(tel)) {
                        ToastUtils.showShort(getApplicationContext(), "请添加正确的联系电话");
                    } else {
                        // Swap fields use the t_ prefix, while the classroom share below uses c_
                        // keys and has no price, area or phone.
                        Map<String, String> map = new HashMap<>();
                        map.put("u_id", MySharedPreferences.getUserId());
                        // true selects ImageBean for each picture.
                        map.put("t_img", getImages(true));
                        map.put("t_text", des);
                        map.put("t_price", price);
                        map.put("t_area", address);
                        map.put("t_tel", tel);
                        publish(HttpURL.URL + HttpURL.mddeal, map, Constants.DONATE);
                    }
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("u_id", MySharedPreferences.getUserId());
                    map.put("c_img", getImages(false));
                    map.put("c_cont", des);
                    publish(HttpURL.URL + HttpURL.publishShareClassRoom, map, Constants.CLASS);
                }
                break;
        }
    }

    //发布
    private void publish(String url, final Map<String, String> params, final int successCode) {
        // Turned off so repeated taps cannot send the post twice.
        info_publish_btn.setClickable(false);
        HeadRequest headRequest = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(TAG, "发布" + s);
                // A reply that is not JSON, or has no "code", throws JSONException. Then no toast
                // is shown, no result is set and the screen stays open.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    // The caller gets CLASS (200) or DONATE (201) on success and PUBERROR (199)
                    // on any other code. Both paths close this screen.
                    if (code.equals("2")) {
                        ToastUtils.showShort(getApplicationContext(), "发布成功");
                        setResult(successCode);
                    } else {
                        ToastUtils.showShort(getApplicationContext(), "发布失败");
                        setResult(Constants.PUBERROR);
                    }
                    // Reached for both branches, so the screen closes after any parsed reply.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs in every case, including a parse failure, so the button can be pressed
                    // again.
                    info_publish_btn.setClickable(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Re-enabled so the user can retry after a network failure; the screen stays open.
                info_publish_btn.setClickable(true);
                ToastUtils.showShort(getApplicationContext(), "网络异常");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map built in onClick is sent as the form fields unchanged.
                return params;
            }
        };
        // Uses the same "volley_post" tag as the other screens that post through the queue.
        headRequest.setTag("volley_post");
        MyApplication.getRequestQueue().add(headRequest);
    }

    /**
     * 将所选图片转为Base64并序列化为JSON：课堂分享用 PublishShareClassBean，易物用 ImageBean
     * (both carry c_img, f_type, c_h, c_w)
     */
    private String getImages(boolean deal) {
        List<Object> images = new ArrayList<>();
        for (String url : imgList) {
            // Takes the text after the last dot, e.g. "/sd/a.b/pic.jpg" gives "jpg"; a path with
            // no dot yields the whole path, because lastIndexOf returns -1 and the substring
            // starts at 0.
            String f_type = url.substring(url.lastIndexOf(".") + 1, url.length());
            // The full bitmap is decoded here only to be Base64-encoded.
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            String c_img = Base64Util.bitmapToBase64(bitmap);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The second decode reads only the bounds, so outWidth and outHeight give the pixel
            // size without building another bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, options);
            if (deal) {
                ImageBean image = new ImageBean();
                image.setC_img(c_img);
                image.setF_type(f_type);
                // Sizes are sent as strings, e.g. a height of 1080 becomes "1080".
                image.setC_h(options.outHeight + "");
                image.setC_w(options.outWidth + "");
                images.add(image);
            } else {
                PublishShareClassBean image = new PublishShareClassBean();
                image.setC_img(c_img);
                image.setF_type(f_type);
                image.setC_h(options.outHeight + "");
                image.setC_w(options.outWidth + "");
                images.add(image);
            }
        }
        // An empty selection is sent as "[]".
        return new Gson().toJson(images);
    }

    //选择图片返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 0 is treated as the picture picker's reply; other codes are ignored.
            case 0:
                // With no data, for example when the picker is left without choosing, the current
                // pictures are kept.
                if (data != null) {
                    // The picker returns the whole selection, up to the limit of 9, so the list
                    // is replaced, not appended.
                    imgList.clear();
                    List<String> photos = (List<String>) data.getExtras().getSerializable("photos");
                    imgList.addAll(photos);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
