/*
 * Shows one merchant's detail page for the "s_id" extra. Creation builds the views and posts s_id
 * and the stored user id to the detail endpoint; the parsed reply fills in the seller info, an
 * image strip, the course list and the favourite state. The favourite icon posts to a collect or
 * uncollect endpoint, and only a reply code "2" flips isShoucang and changes collectCount by one
 * locally, without reloading the page. Tapping a course opens ClassDetailsActivity, and tapping
 * the phone number opens the dialer.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.CompsiteShowDEtailAdapter;
import com.hx.tubanqinzi.entity.CampiseAndSchoolDetialBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营地 / 学校 / 机构 / 培训 详情：商家信息、图片、相关课程，可收藏（c_type "1"）
 */
public class CampsiteShowDetailsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CampsiteShowDetails";

    private TextView campsite_details_title;
    private ImageView campsite_details_logo;
    private TextView campsite_details_name;
    private TextView campsite_details_desc;
    private TextView campsite_details_phone;
    private TextView campsite_details_address;
    private TextView campsite_details_collect_count;
    private ImageView campsite_details_shoucang;
    private LinearLayout campsite_details_images;
    private TextView campsite_details_course_title;
    private MyListView campsite_details_listview;
    private ScrollView campsite_details_scrollview;

    private CompsiteShowDEtailAdapter adapter;
    /**
     * Shared with the adapter, so it is cleared and refilled in place, never replaced; the item
     * click reads the same list by position.
     */
    private final List<CampiseAndSchoolDetialBean.DataBean.CourseDataBean> courseList = new ArrayList<>();
    private String requestTag = "";
    private String s_id;
    /**
     * Seller phone number from the detail reply; it stays null until then, and the phone click
     * checks for that.
     */
    private String tel;
    /**
     * 详情加载前为 null（收藏状态未知），"0" 未收藏，"1" 已收藏
     */
    private String isShoucang;
    /**
     * Parsed from the detail reply, then moved by one after each successful collect or uncollect
     * without asking the server again.
     */
    private int collectCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campsite_show_details);
        s_id = getIntent().getStringExtra("s_id");
        initView();
        // Called after initView because the response handler writes straight into the views.
        getDetails(HttpURL.URL + HttpURL.getCampsiteDetails, s_id, MySharedPreferences.getUserId());
    }

    private void initView() {
        campsite_details_title = (TextView) findViewById(R.id.campsite_details_title);
        String detal = getIntent().getStringExtra("detal");
        // A missing "detal" gives only 详情; "营地" gives 营地详情.
        campsite_details_title.setText((detal == null ? "" : detal) + "详情");
        campsite_details_logo = (ImageView) findViewById(R.id.campsite_details_logo);
        campsite_details_name = (TextView) findViewById(R.id.campsite_details_name);
        campsite_details_desc = (TextView) findViewById(R.id.campsite_details_desc);
        campsite_details_phone = (TextView) findViewById(R.id.campsite_details_phone);
        campsite_details_phone.setOnClickListener(this);
        campsite_details_address = (TextView) findViewById(R.id.campsite_details_address);
        campsite_details_collect_count = (TextView) findViewById(R.id.campsite_details_collect_count);
        campsite_details_shoucang = (ImageView) findViewById(R.id.campsite_details_shoucang);
        campsite_details_shoucang.setOnClickListener(this);
        campsite_details_images = (LinearLayout) findViewById(R.id.campsite_details_images);
        campsite_details_course_title = (TextView) findViewById(R.id.campsite_details_course_title);
        campsite_details_listview = (MyListView) findViewById(R.id.campsite_details_listview);
        campsite_details_scrollview = (ScrollView) findViewById(R.id.campsite_details_scrollview);

        adapter = new CompsiteShowDEtailAdapter(this, courseList);
        campsite_details_listview.setAdapter(adapter);
        campsite_details_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CampsiteShowDetailsActivity.this, ClassDetailsActivity.class);
                intent.putExtra("classID", courseList.get(i).getCourse_camp_id());//传递课程标识
                intent.putExtra("cover_img", courseList.get(i).getCover_img());
                // 与分享老师详情一样，以 "0" 打开课程详情（显示购买栏）
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
    }

    /*
     * 获取营地详情
     */
    private void getDetails(String url, final String s_id, final String u_id) {
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response= " + response);
                CampiseAndSchoolDetialBean bean;
                try {
                    // A malformed reply is only logged, leaving the page blank and isShoucang
                    // null, so the favourite icon does nothing.
                    bean = new Gson().fromJson(response, CampiseAndSchoolDetialBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }
                if (bean == null) {
                    return;
                }
                // Code 1 with data counts as success; any other reply shows the server's message
                // as a toast.
                if (bean.getCode() == 1 && bean.getData() != null) {
                    showDetails(bean.getData());
                } else {
                    Toast.makeText(CampsiteShowDetailsActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CampsiteShowDetailsActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("s_id", s_id);
                map.put("u_id", u_id);
                return map;
            }
        };
        requestTag = "volley_post";
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }

    private void showDetails(CampiseAndSchoolDetialBean.DataBean data) {
        List<CampiseAndSchoolDetialBean.DataBean.SellerDataBean> sellerData = data.getSeller_data();
        // Only the first seller entry is shown; a missing or empty list leaves those views as they
        // were.
        if (sellerData != null && sellerData.size() > 0) {
            CampiseAndSchoolDetialBean.DataBean.SellerDataBean seller = sellerData.get(0);
            campsite_details_name.setText(seller.getSeller_name());
            campsite_details_desc.setText(seller.getSeller_desc());
            tel = seller.getSeller_tel();
            campsite_details_phone.setText("电话:" + (tel == null ? "" : tel));
            campsite_details_address.setText("地址:" + (seller.getSeller_area_address() == null ? "" : seller.getSeller_area_address()));
            // The logo path is appended to HttpURL.imgIP, and a failed load shows the placeholder
            // image.
            Glide.with(this).load(HttpURL.imgIP + seller.getSeller_logo()).error(R.mipmap.image).into(campsite_details_logo);
        }
        // 收藏状态和收藏数
        isShoucang = data.getCollection_exist() == 0 ? "0" : "1";
        campsite_details_shoucang.setImageResource(isShoucang.equals("0") ? R.mipmap.weidianjishoucang : R.mipmap.dianjishoucang);
        try {
            // A count that is null or not a number, such as "12a", throws here and falls back to
            // 0.
            collectCount = Integer.parseInt(data.getCollection_count());
        } catch (NumberFormatException e) {
            collectCount = 0;
        }
        showCollectCount();
        // 商家图片，每张一个 ImageView
        campsite_details_images.removeAllViews();
        List<CampiseAndSchoolDetialBean.DataBean.SellerImgBean> imgs = data.getSeller_img();
        if (imgs != null) {
            // Converts 180 dp to pixels: at density 2.0 this is 360 px, truncated to an int.
            int h = (int) (180 * getResources().getDisplayMetrics().density);
            for (CampiseAndSchoolDetialBean.DataBean.SellerImgBean img : imgs) {
                ImageView iv = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                // Gives a 10-pixel gap below each image; setMargins takes pixels, not dp.
                params.setMargins(0, 0, 0, 10);
                iv.setLayoutParams(params);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(this).load(HttpURL.imgIP + img.getSeller_img()).error(R.mipmap.image).into(iv);
                campsite_details_images.addView(iv);
            }
        }
        // 相关课程
        courseList.clear();
        if (data.getCourse_data() != null) {
            courseList.addAll(data.getCourse_data());
        }
        campsite_details_course_title.setText(courseList.isEmpty() ? "暂无相关课程" : "相关课程");
        adapter.notifyDataSetChanged();
        // Returns the scroll view to the top once the images and courses have been filled in.
        campsite_details_scrollview.smoothScrollTo(0, 0);
    }

    private void showCollectCount() {
        campsite_details_collect_count.setText("收藏量:" + collectCount);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.campsite_details_shoucang:
                //详情未加载完成时收藏状态未知
                if (isShoucang == null) {
                    break;
                }
                if (isShoucang.equals("0")) {
                    //未收藏，点击收藏
                    collect(HttpURL.URL + HttpURL.collectCourse, MySharedPreferences.getUserId(), "1", s_id, true);
                } else {
                    //已收藏，点击取消收藏
                    collect(HttpURL.URL + HttpURL.uncollectCourse, MySharedPreferences.getUserId(), "1", s_id, false);
                }
                break;
            case R.id.campsite_details_phone:
                // 拨号界面，不直接拨出
                if (tel != null && !tel.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 收藏 / 取消收藏商家，成功为 code "2"
     *
     * @param url
     * @param userid 用户id
     * @param type   收藏类型，商家为 "1"
     * @param id     商家id
     * @param add    true 收藏，false 取消收藏
     */
    private void collect(String url, final String userid, final String type, final String id, final boolean add) {
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Success here is code "2", unlike the detail reply, which uses 1; the server
                    // message is shown as a toast for every code.
                    if (code.equals("2")) {
                        if (add) {
                            campsite_details_shoucang.setImageResource(R.mipmap.dianjishoucang);
                            isShoucang = "1";
                            collectCount++;
                        } else {
                            campsite_details_shoucang.setImageResource(R.mipmap.weidianjishoucang);
                            isShoucang = "0";
                            // Kept at 0 or above, so uncollecting when the shown count is already
                            // 0 never displays a negative.
                            collectCount = Math.max(0, collectCount - 1);
                        }
                        showCollectCount();
                    }
                    Toast.makeText(CampsiteShowDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CampsiteShowDetailsActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("u_id", userid);
                hashMap.put("c_type", type);
                hashMap.put("c_type_id", id);
                return hashMap;
            }
        };
        requestTag = "volley_post";
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }
}
