/*
 * Shows the details of one course and lets the user collect it, share it or pick a package to
 * book. The launching Intent supplies classID, type and cover_img, and classID is used both for
 * the two tab fragments and for a POST request whose response fills the views. That response also
 * stores state that later clicks depend on: isShoucang (collect toggle), packagesList (package
 * popup), and the times, seller id and integral passed to CalendarActivity. The collect and
 * uncollect requests update isShoucang and the icon after a successful reply. Banner auto-play is
 * switched on in onStart and off in onStop.
 */
package com.hx.tubanqinzi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.FragmentViewpagerAdapter;
import com.hx.tubanqinzi.adapter.PopClassDetailAdapter;
import com.hx.tubanqinzi.calendar.CalendarActivity;
import com.hx.tubanqinzi.entity.PackagesBean;
import com.hx.tubanqinzi.fragment.ShangpinDetailsFragment;
import com.hx.tubanqinzi.fragment.ShangpinPinglunFragment;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.CommonUtils;
import com.hx.tubanqinzi.utils.LogUtil;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.view.HorizontalInnerViewPager;
import com.hx.tubanqinzi.view.RoundImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情
 */
public class ClassDetailsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ClassDetailsActivity";
    /**
     * All three requests built in this class set this same value as their tag just before joining
     * the shared queue from MyApplication.
     */
    private String requestTag = "";
    private LinearLayout buyLayout;
    private TabLayout class_detail_tab;//tab
    private HorizontalInnerViewPager class_detail_vp;//viewpager
    /**
     * classID is read from the Intent in initView before downPager runs. course_name is null until
     * the details response arrives, and it is used as the share title.
     */
    private String classID, course_name;//课程id，课程名称
    private List<Fragment> fragments;
    private String[] tabs;
    private FragmentViewpagerAdapter fragmentVpAdapter;//viewpager adapter

    //商品详情
    private ShangpinDetailsFragment shangpinDetailsFragment;

    //商品评论
    private ShangpinPinglunFragment pinglunFragment;

    private Banner class_details_banner;//轮播图
    //已报名家长
    private LinearLayout pay_user, class_detail_attention;

    private Button class_detail_buy_btn;//购买

    private ImageView class_detail_shoucang, class_detail_share;//收藏，分享

    //机构logo
    private ImageView class_detail_orginicon;

    /**
     * Holds the server's collection_exist value. It stays null until the details response arrives,
     * "0" means not collected, and any other value is treated as collected. The collect and
     * uncollect replies reset it to "0" or "1".
     */
    private String isShoucang;

    //名称，名称简介，会员价，普通价，上课时间，地址，机构名称，适应年龄段
    private TextView class_detail_name, class_detail_name_info, class_detail_name_vip_price, class_detail_name_normal_price,
            class_detail_time, class_detail_address, class_detail_orgincom, class_attention_age;

    //课程上课时间，下课时间
    private String course_start_time, course_end_time;
    /**
     * Set by the details response and handed to CalendarActivity when a package row is tapped, so
     * it is null if the user somehow buys before loading.
     */
    private String sellerId;//商家id
    /**
     * Filled from the details response and reused as the share description.
     */
    private String course_sketch;//课程简介
    /**
     * Kept as the raw string from the response and forwarded unchanged as the
     * course_available_integral extra.
     */
    private String course_available_integral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail);
        initView();
    }

    /**
     * Filled in response order by the details request and never cleared here. The package popup's
     * adapter shows this list, and a tapped row position indexes straight back into it.
     */
    private List<PackagesBean> packagesList = new ArrayList<>();
    /**
     * Collects full banner image URLs, each built as imgIP plus course_img, before the whole list
     * is handed to the banner.
     */
    private List<String> imagesList = new ArrayList<>();

    /**
     * Binds views, wires the click listeners, builds the tab pages, configures the banner and
     * finally fires the details request. classID must be assigned first because downPager reads
     * the field.
     */
    private void initView() {
        classID = getIntent().getStringExtra("classID");
        class_detail_attention = (LinearLayout) findViewById(R.id.class_detail_attention);
        pay_user = (LinearLayout) findViewById(R.id.pay_user);
        buyLayout = (LinearLayout) findViewById(R.id.buyLayout);
        // The Intent must carry a "type" extra, since equals is called on it directly. "0" shows
        // the buy bar and any other value hides it.
        buyLayout.setVisibility(getIntent().getStringExtra("type").equals("0") ? View.VISIBLE : View.GONE);
        class_detail_tab = (TabLayout) findViewById(R.id.class_detail_tab);
        class_detail_vp = (HorizontalInnerViewPager) findViewById(R.id.class_detail_vp);
        class_detail_buy_btn = (Button) findViewById(R.id.class_detail_buy_btn);
        class_details_banner = (Banner) findViewById(R.id.class_details_banner);
        //收藏
        class_detail_shoucang = (ImageView) findViewById(R.id.class_detail_shoucang);
        //分享
        class_detail_share = (ImageView) findViewById(R.id.class_detail_share);
        class_detail_shoucang.setOnClickListener(this);
        class_detail_share.setOnClickListener(this);

        //名称
        class_detail_name = (TextView) findViewById(R.id.class_detail_name);
        //名称简介
        class_detail_name_info = (TextView) findViewById(R.id.class_detail_name_info);
        //会员价
        class_detail_name_vip_price = (TextView) findViewById(R.id.class_detail_name_vip_price);
        //普通价格
        class_detail_name_normal_price = (TextView) findViewById(R.id.class_detail_name_normal_price);
        //上课时间
        class_detail_time = (TextView) findViewById(R.id.class_detail_time);
        //地址
        class_detail_address = (TextView) findViewById(R.id.class_detail_address);
        //机构logo
        class_detail_orginicon = (ImageView) findViewById(R.id.class_detail_orginicon);
        //机构名称
        class_detail_orgincom = (TextView) findViewById(R.id.class_detail_orgincom);
        //适用年龄段
        class_attention_age = (TextView) findViewById(R.id.class_attention_age);
        // Runs after the tab and pager are bound and classID is set, because it passes classID to
        // the details fragment and attaches the pager to the tab layout.
        downPager();

        class_detail_buy_btn.setOnClickListener(this);
        //设置banner样式
        class_details_banner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        class_details_banner.setIndicatorGravity(6);
        //自动轮播
        class_details_banner.isAutoPlay(true);
        //轮播时间
        class_details_banner.setDelayTime(5000);
        // Reads classID from the Intent again rather than from the field; the value is the same.
        // The user id comes from MySharedPreferences and is sent as u_id.
        getClassDetails(HttpURL.URL + HttpURL.courseDetails, getIntent().getStringExtra("classID"), MySharedPreferences.getUserId());
    }

    /**
     * Creates the details fragment (arguments id and type "1") and the comments fragment (argument
     * classID), then feeds both to the pager. Page index i must line up with the title tabs[i]
     * from the class_detail_tabs array.
     */
    private void downPager() {

        tabs = getResources().getStringArray(R.array.class_detail_tabs);
        fragments = new ArrayList<>();
        shangpinDetailsFragment = new ShangpinDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", classID);
        bundle.putString("type", "1");//传递类型 1课程
        shangpinDetailsFragment.setArguments(bundle);
        pinglunFragment = new ShangpinPinglunFragment();
        Bundle bundles = new Bundle();
        Log.e(TAG, "传递的id" + getIntent().getStringExtra("classID"));
        bundles.putString("classID", getIntent().getStringExtra("classID"));
        pinglunFragment.setArguments(bundles);

        fragments.add(shangpinDetailsFragment);
        fragments.add(pinglunFragment);
        //设置tablayout模式 MODE_SCROLLABLE适用于tab很多的情况 MODE_FIXED占满一屏
        class_detail_tab.setTabMode(TabLayout.MODE_FIXED);
        // One tab is added per title string, so the title array's length decides the tab count
        // before the pager is attached.
        for (int i = 0; i < tabs.length; i++) {
            //添加tab item
            class_detail_tab.addTab(class_detail_tab.newTab().setText(tabs[i]));
        }
        // The adapter receives the same fragment list and title array; both are built in matching
        // order, details first and comments second.
        fragmentVpAdapter = new FragmentViewpagerAdapter(getSupportFragmentManager(), fragments, tabs);
        //设置viewpager适配器
        class_detail_vp.setAdapter(fragmentVpAdapter);
        //关联viewpager
        class_detail_tab.setupWithViewPager(class_detail_vp);
        class_detail_tab.setTabsFromPagerAdapter(fragmentVpAdapter);
    }

    /**
     * Starts out holding the whole response and is then replaced by the "data" object at the next
     * assignment. The seller, times, packages, imgs and course_attentions reads below all come
     * from that inner object.
     */
    private JSONObject jsonObject;

    /***
     * 获取课程详情
     *
     * @param url
     * @param classID 课程id
     * @param userid  用户id
     */
    private void getClassDetails(String url, String classID, final String userid) {
        // Posts c_id and u_id, which come from getParams below. The listener renders the course
        // only when code is "1" and shows the server message otherwise.
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    jsonObject = new JSONObject(response);
                    LogUtil.e(TAG, "课程详情" + response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // The details endpoint signals success with "1", whereas the collect and
                    // uncollect handlers below treat "2" as success.
                    if (code.equals("1")) {
                        //课程渲染
                        String data = jsonObject.getString("data");
                        jsonObject = new JSONObject(data);

                        //卖家id
                        sellerId = jsonObject.getString("seller_id");
                        //名字
                        course_name = jsonObject.getString("course_name");
                        class_detail_name.setText(course_name);
                        //课程简介
                        course_sketch = jsonObject.getString("course_sketch");
                        class_detail_name_info.setText(course_sketch);
                        //价格
                        class_detail_name_vip_price.setText(jsonObject.getString("course_price"));
                        //会员价格
                        class_detail_name_normal_price.setText("会员价格" + jsonObject.getString("course_vip_price"));

                        course_start_time = jsonObject.getString("course_start_time");
                        course_end_time = jsonObject.getString("course_end_time");
                        // course_age_group is a comma-separated code list; for example "1,3"
                        // splits into ["1","3"] and setAge turns it into two labels.
                        String[] course_age_groups = jsonObject.getString("course_age_group").split(",");
                        setAge(course_age_groups);
                        //上课时间
                        class_detail_time.setText("时间：" + CommonUtils.formatTime(course_start_time) + "至" + CommonUtils.formatTime(course_end_time));

                        //地址
                        class_detail_address.setText("地址：" + jsonObject.getString("course_address"));
                        //判断是否收藏
                        isShoucang = jsonObject.getString("collection_exist");
                        // Sets the initial star icon; the click handler later uses the same "0"
                        // test to choose between collect and uncollect.
                        if (isShoucang.equals("0")) {
                            //未收藏
                            class_detail_shoucang.setImageResource(R.mipmap.weidianjishoucang);
                        } else {
                            //收藏
                            class_detail_shoucang.setImageResource(R.mipmap.dianjishoucang);
                        }

                        // Inflates one avatar item per buyer into pay_user, loading HttpURL.URL
                        // plus headimg. An empty array adds nothing, and views are only ever
                        // appended.
                        JSONArray buy_user = jsonObject.getJSONArray("buy_user");
                        if (buy_user.length() > 0) {
                            for (int i = 0; i < buy_user.length(); i++) {
                                final View view = getLayoutInflater().inflate(R.layout.item_myxx_gridview, null, false);
                                RoundImageView img = (RoundImageView) view.findViewById(R.id.iv_avatar);
                                Glide.with(ClassDetailsActivity.this)
                                        .load(HttpURL.URL + buy_user.getJSONObject(i).getString("headimg"))
                                        .into(img);
                                pay_user.addView(view);
                            }
                        }

                        //机构logo
                        Glide.with(ClassDetailsActivity.this)
                                .load(HttpURL.imgIP + jsonObject.getJSONObject("seller").getString("seller_logo"))
                                .error(R.mipmap.icon)
                                .into(class_detail_orginicon);
                        //机构名称
                        class_detail_orgincom.setText((jsonObject.getJSONObject("seller")).getString("seller_name"));


                        course_available_integral = jsonObject.getString("course_available_integral");

                        //班次复选框
                        JSONArray packagesArr = jsonObject.getJSONArray("packages");
                        if (packagesArr != null) {
                            for (int i = 0; i < packagesArr.length(); i++) {
                                PackagesBean packages = new PackagesBean();
                                JSONObject jsonObject = (JSONObject) packagesArr.get(i);
                                packages.setPackage_id(jsonObject.getString("package_id"));
                                packages.setCourse_camp_id(jsonObject.getString("course_camp_id"));
                                packages.setPackage_name(jsonObject.getString("package_name"));
                                packages.setPackage_desc(jsonObject.getString("package_desc"));
                                packages.setPackage_price(jsonObject.getString("package_price"));
                                packages.setPackage_vip_price(jsonObject.getString("package_vip_price"));
                                packages.setPackage_num(jsonObject.getString("package_num"));
                                packages.setStatus(jsonObject.getString("status"));
                                packagesList.add(packages);
                            }

                        }
                        //图片
                        JSONArray imageArr = jsonObject.getJSONArray("imgs");
                        if (imageArr != null) {
                            for (int i = 0; i < imageArr.length(); i++) {
                                // Same shadowing as in the package loop. Each image entry must be
                                // an object with course_img, and its full URL is appended to
                                // imagesList.
                                JSONObject jsonObject = (JSONObject) imageArr.get(i);
                                imagesList.add(HttpURL.imgIP + jsonObject.getString("course_img"));
                            }
                        }
                        // Hands the URL list to the banner, which calls back once per slide. Glide
                        // loads each slide with the application context rather than the activity.
                        class_details_banner.setImages(imagesList, new Banner.OnLoadImageListener() {
                            @Override
                            public void OnLoadImage(ImageView view, Object url) {
                                Glide.with(getApplicationContext()).load(url).into(view);
                            }
                        });

                        //课程注意事项
                        JSONArray course_attentions = jsonObject.getJSONArray("course_attentions");
                        for (int i = 0; i < course_attentions.length(); i++) {
                            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            View view = inflater.inflate(R.layout.order_attention, class_detail_attention, false);
                            TextView attentions = (TextView) view.findViewById(R.id.class_attention_desc);
                            attentions.setText((String) course_attentions.get(i));

                            class_detail_attention.addView(view);

                        }
                    } else {
                        Toast.makeText(ClassDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only show the error text; no retry is made and
                // isShoucang stays null.
                Toast.makeText(ClassDetailsActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("c_id", classID);
                hashMap.put("u_id", userid);
                return hashMap;
            }
        };


        requestTag = "volley_post";
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }

    /***
     * 适用年龄段
     * @param course_age_groups
     */
    private void setAge(String[] course_age_groups) {
        StringBuffer stringBuffer = new StringBuffer();
        for (String s : course_age_groups) {
            switch (s) {
                case "1":
                    stringBuffer.append("0~3岁,");
                    break;
                case "2":
                    stringBuffer.append("3~6岁,");
                    break;
                case "3":
                    stringBuffer.append("6~9岁,");
                    break;
                case "4":
                    stringBuffer.append("9~15岁,");
                    break;
                case "5":
                    stringBuffer.append("15~18岁,");
                    break;
            }
        }
        // Guards the substring call, which needs at least one character to strip.
        if (stringBuffer.length() != 0) {
            class_attention_age.setText("适应年龄段:" + stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1));
        }
    }

    /**
     * Closes this screen through ActivityController rather than calling finish directly.
     */
    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.class_detail_shoucang:
                //详情未加载完成时收藏状态未知
                if (isShoucang == null) {
                    break;
                }
                // Collect type "2" is passed as c_type for both calls. The icon and isShoucang
                // change only when the matching reply arrives, so quick repeated taps send
                // repeated requests.
                if (isShoucang.equals("0")) {
                    //未收藏，点击收藏
                    collectCourse(HttpURL.URL + HttpURL.collectCourse, MySharedPreferences.getUserId(), "2", classID);
                } else {
                    //已收藏，点击取消收藏
                    uncollectCourse(HttpURL.URL + HttpURL.uncollectCourse, MySharedPreferences.getUserId(), "2", classID);
                }
                break;
            case R.id.class_detail_share:
                // The thumbnail comes from the cover_img extra of the launching Intent, joined to
                // imgIP, and not from the details response.
                UMImage image = new UMImage(this, HttpURL.imgIP + getIntent().getStringExtra("cover_img"));

                // The share link carries type=1 and the course id. Title and description are null
                // if the details response has not yet arrived.
                final UMWeb web = new UMWeb(HttpURL.URL + HttpURL.goodshare + "type=1&d=" + classID);
                web.setTitle(course_name);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(course_sketch);//描述
                // The board lists QQ, QZone, WeChat and WeChat Moments. Its callback starts a new
                // ShareAction for the tapped platform, using the same web media and the shared
                // umShareListener.
                new ShareAction(ClassDetailsActivity.this)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                if (share_media == SHARE_MEDIA.QQ) {
                                    Log.e(TAG, "点击QQ");
                                    new ShareAction(ClassDetailsActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                            .withMedia(web)
                                            .setCallback(umShareListener).share();
                                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                                    Log.e(TAG, "点击微信");
                                    new ShareAction(ClassDetailsActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                            .withMedia(web)
                                            .setCallback(umShareListener).share();
                                } else if (share_media == SHARE_MEDIA.QZONE) {
                                    new ShareAction(ClassDetailsActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                                            .withMedia(web)
                                            .setCallback(umShareListener).share();
                                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                    new ShareAction(ClassDetailsActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .withMedia(web)
                                            .setCallback(umShareListener).share();

                                }
                            }
                        })
                        .open();

                break;
            // The package popup opens only when the details response has filled at least one
            // package; otherwise the tap does nothing.
            case R.id.class_detail_buy_btn:
                //购买

                if (packagesList != null) {
                    if (packagesList.size() > 0) {

                        popToChangeType();
                    }
                }


                break;
        }
    }

    /**
     * Shows a success or failure toast naming the platform; start and cancel events are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ClassDetailsActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ClassDetailsActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Forwards activity results to UMShareAPI so the share SDK receives what the platform's screen
     * returned and can fire umShareListener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(ClassDetailsActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 取消收藏课程
     *
     * @param url
     * @param userid   用户id
     * @param type     收藏类型
     * @param courseid 课程/商品id
     */
    private void uncollectCourse(String url, final String userid, final String type, final String courseid) {
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("2")) {
                        //取消收藏成功
                        class_detail_shoucang.setImageResource(R.mipmap.weidianjishoucang);
                        isShoucang = "0";
                    } else {
                        Toast.makeText(ClassDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ClassDetailsActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("u_id", userid);
                hashMap.put("c_type", type);
                hashMap.put("c_type_id", courseid);
                return hashMap;
            }
        };
        requestTag = "volley_post";
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * 收藏课程
     *
     * @param url
     * @param userid   用户id
     * @param type     收藏类型
     * @param courseid 课程/商品id
     */
    private void collectCourse(String url, final String userid, final String type, final String courseid) {
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("2")) {
                        //收藏成功
                        class_detail_shoucang.setImageResource(R.mipmap.dianjishoucang);
                        isShoucang = "1";
                    } else {
                        Toast.makeText(ClassDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ClassDetailsActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("u_id", userid);
                hashMap.put("c_type", type);
                hashMap.put("c_type_id", courseid);
                return hashMap;
            }
        };
        requestTag = "volley_post";
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * 班次选择popupwindow
     */
    private void popToChangeType() {
        final PopupWindow pop_buttom = new PopupWindow(this);
        //显示在屏幕的下面
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_select_classes, null);
        final RelativeLayout ll_popup = (RelativeLayout) view.findViewById(R.id.pop_bottom_select_class_relativelayout);

        pop_buttom.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_buttom.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Older platform versions deliver outside touches and the back key to a PopupWindow only
        // when it has a background drawable, so an empty one is set.
        pop_buttom.setBackgroundDrawable(new BitmapDrawable());
        pop_buttom.setFocusable(true);
        // 设置允许在外点击消失
        pop_buttom.setOutsideTouchable(true);
        // 设置布局
        pop_buttom.setContentView(view);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.translate_in));

        ll_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_buttom.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // 弹出时调暗窗体背景
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity; the dismiss listener below puts it back
        // to 1.0.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // 设置消失监听
        pop_buttom.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // 设置PopupWindow显示在底部
        View customview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_class_detail, null);
        pop_buttom.showAtLocation(customview, Gravity.BOTTOM, 0, customview.getHeight());
        ListView parentList = (ListView) view.findViewById(R.id.pop_bottom_select_class_listview);
        // The adapter shares packagesList with this method, which keeps row position i aligned
        // with packagesList.get(i) in the click handler.
        PopClassDetailAdapter packageAdapter = new PopClassDetailAdapter(getApplicationContext(), packagesList);
        parentList.setAdapter(packageAdapter);
        LinearLayout pop_bottom_select_class_cancel_layout = (LinearLayout) view.findViewById(R.id.pop_bottom_select_class_cancel_layout);
        parentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                pop_buttom.dismiss();
                ll_popup.clearAnimation();
                // Passes the course times, the chosen PackagesBean, the seller id and the integral
                // limit. putExtra accepts the bean, so it is Serializable or Parcelable.
                Intent intent = new Intent(ClassDetailsActivity.this, CalendarActivity.class);
                //上课时间
                intent.putExtra("start", course_start_time);
                //下课时间
                intent.putExtra("end", course_end_time);

                //选中的班次
                intent.putExtra("package", packagesList.get(i));
                //商家id
                intent.putExtra("seller_id", sellerId);
                //可使用最大积分
                intent.putExtra("course_available_integral", course_available_integral);
                startActivity(intent);
            }
        });
        pop_bottom_select_class_cancel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_buttom.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes banner rotation whenever the activity becomes visible, which pairs with onStop
        // turning it off.
        class_details_banner.isAutoPlay(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops banner rotation while the activity is not visible.
        class_details_banner.isAutoPlay(false);
    }
}
