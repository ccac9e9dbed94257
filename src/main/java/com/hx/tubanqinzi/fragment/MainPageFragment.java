/*
 * Builds the app's home screen: a city spinner, an image banner, a row of star avatars, shortcut
 * tiles that open other screens, and a paged grid of recommended courses with pull-to-refresh and
 * load-more. Startup runs in a fixed chain: onCreateView starts a location client, and initView
 * requests the city list. Once that list has arrived, the next location fix sends the city name to
 * the server, which returns the area; the spinner and the stored city are updated, and getMainPage
 * loads the courses. getMainPage builds the banner and avatars only on its first success, and it
 * appends course rows to videolist on every success. All requests go through Volley as HeadRequest
 * posts, and their callbacks write back into the views and lists held in this fragment's fields.
 */
package com.hx.tubanqinzi.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.CaiYiShowActivity;
import com.hx.tubanqinzi.activity.CampsiteOrganizationActivity;
import com.hx.tubanqinzi.activity.ClassDetailsActivity;
import com.hx.tubanqinzi.activity.DonateThingActivity;
import com.hx.tubanqinzi.activity.EducationFundActivity;
import com.hx.tubanqinzi.activity.GoodsSearchActivity;
import com.hx.tubanqinzi.activity.MainActivity;
import com.hx.tubanqinzi.activity.MonthStarActivity;
import com.hx.tubanqinzi.activity.PushFromOfficialActicity;
import com.hx.tubanqinzi.activity.SafetyGuardActivity;
import com.hx.tubanqinzi.activity.ShareEducationActivity;
import com.hx.tubanqinzi.activity.ShoppingMallActivity;
import com.hx.tubanqinzi.activity.TeacherGargenActivity;
import com.hx.tubanqinzi.adapter.XinxingGridviewAdapter;
import com.hx.tubanqinzi.entity.AddressBean;
import com.hx.tubanqinzi.entity.ClassBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.hx.tubanqinzi.view.MyGridView;
import com.hx.tubanqinzi.view.ObservableScrollView;
import com.hx.tubanqinzi.view.RoundImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the search box, the message icon, the sign-in button and every
 * shortcut tile, and routes them by view id in onClick.
 */
public class MainPageFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MainPageFragment";
    private ImageView pushmessage;
    private LinearLayout mGallery;
    private FloatingActionButton signIn;
    private MyGridView main_tjkc_gridview;
    private SmartRefreshLayout swipeLayout;
    private XinxingGridviewAdapter gridviewAdapter;
    private Banner main_page_banner;
    private ObservableScrollView main_page_scrollview;
    private Spinner main_page_cities_spinner;
    private ArrayAdapter<String> adapter;
    private Intent intent;
    /**
     * Shortcut tiles, each registered with this fragment as its click listener; note that
     * main_page_share_layout holds the view with id main_page_gxjy_layout.
     */
    private LinearLayout main_page_share_layout,main_page_jzyw_layout,main_page_tykc_layout,main_page_ydjg_layout,
            main_page_school_layout,main_page_zbfw_layout,main_page_syxh_layout,main_page_cyshow_layout,
            main_page_safety_layout,main_page_jijin_layout;
    /**
     * Course rows shown in the grid. The same list is given to the adapter and read by the item
     * click listener, so grid position i is videolist.get(i). It is cleared on refresh and on a
     * located city change, and appended to by each load.
     */
    private ArrayList<ClassBean> videolist = new ArrayList<>();
    private  View view;
    /**
     * Filled in step with cityStrlist inside getCities, so index i in both lists refers to the
     * same area and matches spinner position i.
     */
    private ArrayList<AddressBean> cities = new ArrayList<>();
    /**
     * Tag given to main page requests so the request queue can identify them.
     */
    private String requestTag = "";
    /**
     * Banner image URLs, filled only while isFisrst is true, so only from the first successful
     * main page response.
     */
    private List<String> imagesList = new ArrayList<>();
    private EditText serach;
    /**
     * Page number sent as the p parameter; refresh resets it to 1 and load-more increments it
     * before requesting.
     */
    private int page = 1;
    /**
     * Stays true until a main page response has been parsed through, and gates the one-time
     * building of the banner images and avatar row.
     */
    private boolean isFisrst = true;
    /**
     * Spinner labels; null until getCities succeeds, and the location listener ignores fixes while
     * it is null.
     */
    private ArrayList<String> cityStrlist;
    public LocationClient mLocClient;
    /**
     * Single listener instance registered on mLocClient; it hands the first usable fix to
     * getCityInfoAndSave.
     */
    private LocationListenner listenner = new LocationListenner();



    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field and handed to initView for all view lookups.
        view = inflater.inflate(R.layout.fragment_main_page, container, false);
        mLocClient = new LocationClient(getActivity().getApplicationContext());
        mLocClient.registerLocationListener( listenner );//注册监听函数

        // With a scan span of 1000 ms the client reports a fix about once per second until the
        // listener stops it; address data is requested because the listener reads
        // location.getCity().
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll");//设置坐标类型
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setIsNeedAltitude(true);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        // Started before initView queues the city list request; the order does not matter, because
        // fixes that arrive before the list are dropped.
        mLocClient.start();
        initView(view,inflater);
        return view;
    }

    /**
     * Looks up the views, wires listeners and sizes the banner, and queues the city list request.
     * It does not load courses; that first load waits for the location chain.
     */
    private void initView(final View view, final LayoutInflater inflater) {
        main_page_scrollview = (ObservableScrollView) view.findViewById(R.id.main_page_scrollview);
        final LinearLayout menu_layout = (LinearLayout) view.findViewById(R.id.menu_layout);
        serach = (EditText) view.findViewById(R.id.main_serach);
        serach.setOnClickListener(this);
        signIn = (FloatingActionButton) view.findViewById(R.id.signIn);
        signIn.setOnClickListener(this);
        pushmessage = (ImageView) view.findViewById(R.id.pushmessage);
        pushmessage.setOnClickListener(this);
        main_page_share_layout = (LinearLayout) view.findViewById(R.id.main_page_gxjy_layout);
        main_page_share_layout.setOnClickListener(this);
        main_page_tykc_layout = (LinearLayout) view.findViewById(R.id.main_page_tykc_layout);
        main_page_tykc_layout.setOnClickListener(this);
        main_page_jzyw_layout = (LinearLayout) view.findViewById(R.id.main_page_jzyw_layout);
        main_page_jzyw_layout.setOnClickListener(this);
        main_page_ydjg_layout = (LinearLayout) view.findViewById(R.id.main_page_ydjg_layout);
        main_page_ydjg_layout.setOnClickListener(this);
        main_page_school_layout = (LinearLayout) view.findViewById(R.id.main_page_school_layout);
        main_page_school_layout.setOnClickListener(this);
        main_page_zbfw_layout = (LinearLayout) view.findViewById(R.id.main_page_zbfw_layout);
        main_page_zbfw_layout.setOnClickListener(this);
        main_page_syxh_layout = (LinearLayout) view.findViewById(R.id.main_page_syxh_layout);
        main_page_syxh_layout.setOnClickListener(this);
        main_page_cyshow_layout = (LinearLayout) view.findViewById(R.id.main_page_cyshow_layout);
        main_page_cyshow_layout.setOnClickListener(this);
        main_page_jijin_layout = (LinearLayout) view.findViewById(R.id.main_page_jijin_layout);
        main_page_jijin_layout.setOnClickListener(this);
        main_page_safety_layout = (LinearLayout) view.findViewById(R.id.main_page_safety_layout);
        main_page_safety_layout.setOnClickListener(this);
        main_page_cities_spinner = (Spinner) view.findViewById(R.id.main_page_cities_spinner);
        // When this request succeeds it sets cityStrlist, which unblocks the location listener and
        // so the first course load.
        getCities(HttpURL.URL+HttpURL.getCities);

        final FloatingActionButton upto = (FloatingActionButton) view.findViewById(R.id.upto);
        upto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_page_scrollview.smoothScrollTo(0, 0);
            }
        });
        // Shows the back-to-top button only once the menu block has scrolled out of sight.
        main_page_scrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // getLocalVisibleRect overwrites rect and returns true while any part of
                // menu_layout is visible, so the button stays hidden as long as some of the menu
                // shows.
                Rect rect = new Rect();
                main_page_scrollview.getHitRect(rect);
                if(menu_layout.getLocalVisibleRect(rect)){
                    upto.setVisibility(View.GONE);
                }else{
                    upto.setVisibility(View.VISIBLE);
                }

            }
        });

        // Casts the host to MainActivity, so this fragment must be placed in that activity; the
        // request itself is delegated there.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
           ((MainActivity)getActivity()).requestPersission();
        }



        //首页轮播图
        main_page_banner = (Banner) view.findViewById(R.id.main_page_banner);
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) main_page_banner.getLayoutParams();
        linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height follows the screen width; for example, a width of 1080 px gives 0.36923076923 ×
        // 1080 = 398.77, truncated to 398 px.
        linearParams.height = (int) (0.36923076923f*getActivity().getWindowManager().getDefaultDisplay().getWidth());
        main_page_banner.setLayoutParams(linearParams);

        //设置banner样式
        main_page_banner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        main_page_banner.setIndicatorGravity(6);
        main_page_banner.setBackgroundColor(Color.BLUE);
        main_page_banner.isAutoPlay(true);
        main_page_banner.setDelayTime(5000);


        //推荐课程
        main_tjkc_gridview = (MyGridView) view.findViewById(R.id.main_tjkc_gridview);
        swipeLayout = (SmartRefreshLayout) view.findViewById(R.id.swipe_Layout);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.e("aa","Refresh");
                // Resets paging and empties the list before the request, so the response rebuilds
                // the grid from page 1 instead of appending to old rows.
                if(swipeLayout.isRefreshing()){
                    page = 1;
                    videolist.clear();
                    getMainPage(HttpURL.URL+HttpURL.mainPage, MySharedPreferences.getCityId(),"1","10","",inflater);

                }
                // Closes the refresh animation after 100 ms without waiting for the response; the
                // grid updates later, when the data arrives.
                swipeLayout.finishRefresh(100);
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if(swipeLayout.isLoading()){
                    // For example, after a refresh page is 1, so the first load-more sends p="2"
                    // and the next sends "3"; each batch is appended to videolist.
                    page++;
                    getMainPage(HttpURL.URL+HttpURL.mainPage, MySharedPreferences.getCityId(),""+page,"10","",inflater);
                }
                swipeLayout.finishLoadmore(100);
            }
        });
        mGallery = (LinearLayout) view.findViewById(R.id.id_gallery);
    }

    /**
     * Posts the area id, page, page size and c_s. When the code is "1", it turns data.data into
     * ClassBean rows and refreshes the grid, and on the first success it also reads data.Figure
     * into the banner and data.Start into the avatar row. Any other code shows the server message.
     * A network error shows the error and closes both SmartRefreshLayout animations.
     */
    private void getMainPage(final String url, final String city_id, final String p, final String lim, final String c_s, final LayoutInflater inflater) {
        HeadRequest stringRequest = new HeadRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e(TAG, "response=" + response);

                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if ("1".equals(code)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray datas = data.getJSONArray("data");
                                JSONArray figureArr = data.getJSONArray("Figure");
                                // Later calls skip Figure and Start entirely; neither imagesList
                                // nor mGallery is ever cleared, so rebuilding them would add
                                // duplicates.
                                if(isFisrst){
                                    for (int i = 0; i < figureArr.length(); i++) {
                                        JSONObject jsonObject1 = (JSONObject) figureArr.get(i);
                                        // Banner URLs are built by prefixing each figure_img with
                                        // HttpURL.binner, while avatars below use HttpURL.URL.
                                        imagesList.add(HttpURL.binner+jsonObject1.getString("figure_img"));
                                    }
                                    JSONArray startArr = data.getJSONArray("Start");
                                    for (int i = 0; i < startArr.length(); i++) {
                                        // Declared final so the avatar's click listener reads this
                                        // item's user_id when tapped.
                                        final JSONObject jsonObject1 = (JSONObject) startArr.get(i);
                                        View view = inflater.inflate(R.layout.item_myxx_gridview, mGallery, false);
                                        RoundImageView img = (RoundImageView) view.findViewById(R.id.iv_avatar);
                                        // Falls back to R.mipmap.icon if the avatar image fails to
                                        // load.
                                        Glide.with(getActivity()).load(HttpURL.URL+jsonObject1.getString("headimg")).error(R.mipmap.icon).into(img);
                                        TextView txt = (TextView) view.findViewById(R.id.tv_name);
                                        // The name is filled in but hidden, so only the round
                                        // avatar shows in the row.
                                        txt.setVisibility(View.GONE);
                                        txt.setText(jsonObject1.getString("username"));
                                        mGallery.addView(view);
                                        Log.e("MainPageFragmentonResponse: ", jsonObject1.getString("headimg"));
                                        img.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //跳转详情
                                                try {
                                                    Intent intent = new Intent(getActivity(), MonthStarActivity.class);
                                                    intent.putExtra("user_id",jsonObject1.getString("user_id"));
                                                    getActivity().startActivity(intent);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }
                                //推荐课程
                                for (int i = 0; i < datas.length(); i++) {
                                    JSONObject j = (JSONObject) datas.get(i);
                                    ClassBean classBean = new ClassBean();
                                    classBean.setId(j.getString("course_camp_id"));
                                    classBean.setName(j.getString("course_name"));
                                    classBean.setImage(j.getString("cover_img"));
                                    videolist.add(classBean);
                                }

                                // Called on every success with the same imagesList. Each banner
                                // image fills the width at 0.4 × screen width high, so 1080 px
                                // gives 432 px, and it is center-cropped.
                                main_page_banner.setImages(imagesList, new Banner.OnLoadImageListener() {
                                    @Override
                                    public void OnLoadImage(ImageView view, Object url) {
                                        int itemHeight = (int) (0.4f*getActivity().getWindowManager().getDefaultDisplay().getWidth());
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
                                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        view.setLayoutParams(params);
                                        Glide.with(getActivity()).load(url).into(view);
                                    }
                                });
                                // Set again on each response; it looks up videolist at click time,
                                // so the position always matches the rows the adapter is showing.
                                main_tjkc_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(getActivity(), ClassDetailsActivity.class);
                                        intent.putExtra("classID", videolist.get(position).getId());
                                        intent.putExtra("cover_img",videolist.get(position).getImage());
                                        // Type "0" goes with the course id and cover image to the
                                        // detail screen.
                                        intent.putExtra("type","0");
                                        startActivity(intent);
                                    }
                                });

                                // An empty batch, for example a load-more past the last page,
                                // shows the no-more-data toast and leaves the existing rows in
                                // place.
                                if(datas.length()<=0){
                                    Toast.makeText(getActivity(),R.string.no_more_data,Toast.LENGTH_SHORT).show();
                                }

                                // The adapter is created on the first success; later calls pass
                                // the same videolist reference through setList to refresh the
                                // grid.
                                if(gridviewAdapter==null) {
                                    gridviewAdapter = new XinxingGridviewAdapter(getActivity(), videolist);
                                    main_tjkc_gridview.setAdapter(gridviewAdapter);
                                }else{
                                    gridviewAdapter.setList(videolist);
                                }
                                // Reached only after the whole response has been parsed; a
                                // JSONException before this point leaves the flag true.
                                isFisrst = false;
                            } else {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                        // Both animations are closed because this error path serves both refresh
                        // and load-more requests.
                        swipeLayout.finishRefresh(200);
                        swipeLayout.finishLoadmore(200);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The area id goes out as a_id; at startup it comes from the location lookup, and
                // later from the stored city id.
                map.put("a_id",  city_id);
                map.put("p", p);
                map.put("lim",lim);
                map.put("c_s",c_s);
                return map;
            }
        };
        // Tagging lets the Volley RequestQueue cancel these requests together by that tag.
        requestTag = "volley_post";
        stringRequest.setTag(requestTag);
        MyApplication.getRequestQueue().add(stringRequest);
    }


    /**
     * Fetches the area list with no parameters. On code "1" it fills cities and cityStrlist, binds
     * the labels to the spinner, and stores the picked area's id and name whenever the selection
     * changes.
     */
    public void getCities(final String url){
        HeadRequest stringRequest = new HeadRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e(TAG, "response= " + response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if ("1".equals(code)) {
                                // A new list is created on each success; a non-null value is the
                                // signal that the location listener waits for.
                                cityStrlist = new ArrayList<>();
                                JSONArray dataArr = jsonObject.getJSONArray("data");
                                for (int i = 0; i < dataArr.length(); i++) {
                                    JSONObject jsonObject1 = (JSONObject) dataArr.get(i);
                                    AddressBean city = new AddressBean();
                                    city.setArea_id(jsonObject1.getString("area_id"));
                                    city.setContacts_name(jsonObject1.getString("area_name"));
                                    cityStrlist.add(jsonObject1.getString("area_name"));
                                    cities.add(city);
                                }
                                adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, cityStrlist);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                main_page_cities_spinner.setAdapter(adapter);
                                main_page_cities_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Position i indexes cities directly because the spinner
                                        // labels were built in the same loop and order.
                                        MySharedPreferences.put("city_id",cities.get(i).getArea_id());
                                        MySharedPreferences.put("user_city",cities.get(i).getContacts_name());

                                    }


                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }else{
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The city list request needs no body fields, so an empty map is sent.
                Map<String, String> map = new HashMap<>();
                return map;
            }
        };

        MyApplication.getRequestQueue().add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        // Each case opens a screen through the shared intent field; the two exceptions switch to a
        // tab (tykc) or send a request (signIn).
        switch(v.getId()){
            case R.id.main_serach:
                intent = new Intent(getActivity(),GoodsSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.pushmessage:
                intent = new Intent(getActivity(),PushFromOfficialActicity.class);
                startActivity(intent);
                break;
            case R.id.main_page_tykc_layout:
                // The course center fragment is added into the activity's bottom container with
                // tag "1" the first time, and only shown after that; this fragment is hidden
                // either way.
                if(!MainActivity.keChengCenterFragment.isAdded()) {
                    getActivity().getSupportFragmentManager().beginTransaction().hide(this)
                            .add(R.id.main_page_bottom_fragmentLayout, MainActivity.keChengCenterFragment, "1").commit();
                }else{
                    getActivity().getSupportFragmentManager().beginTransaction().hide(this)
                            .show(MainActivity.keChengCenterFragment).commit();
                }
                // Sets the bottom bar icons so that only the course center tab shows its selected
                // icon, matching the fragment just shown.
                MainActivity.main_qinzi_image.setImageResource(R.mipmap.homepage_unselect);
                MainActivity.main_kecheng_image.setImageResource(R.mipmap.curriculumcenter);
                MainActivity.main_fabu_image.setImageResource(R.mipmap.release_unselect);
                MainActivity.main_parent_image.setImageResource(R.mipmap.circleoffriends_unselect);
                MainActivity.main_my_image.setImageResource(R.mipmap.personal_unselect);
                // Records the course center as MainActivity's current content fragment, so later
                // tab switches know what to hide.
                MainActivity.mContent = MainActivity.keChengCenterFragment;
                break;
            case R.id.main_page_cyshow_layout:
                intent = new Intent(getActivity(),CaiYiShowActivity.class);
                startActivity(intent);
                break;
            case R.id.main_page_school_layout:
                intent = new Intent(getActivity(),CampsiteOrganizationActivity.class);
                // The same activity serves two tiles; type "1" here is for the school tile, and
                // the ydjg tile below sends "0".
                intent.putExtra("type","1");
                startActivity(intent);
                break;
            case R.id.main_page_ydjg_layout:
                intent = new Intent(getActivity(),CampsiteOrganizationActivity.class);
                intent.putExtra("type","0");
                startActivity(intent);
                break;
            case R.id.main_page_zbfw_layout:
                intent = new Intent(getActivity(),ShoppingMallActivity.class);
                startActivity(intent);
                break;
            case R.id.main_page_gxjy_layout:
                intent = new Intent(getActivity(),ShareEducationActivity.class);
                startActivity(intent);
                break;
            case R.id.main_page_jijin_layout:
                intent = new Intent(getActivity(),EducationFundActivity.class);
                startActivity(intent);
                break;
            case R.id.main_page_safety_layout:
                intent = new Intent(getActivity(),SafetyGuardActivity.class);
                startActivity(intent);
                break;
            case R.id.main_page_syxh_layout:
                intent = new Intent(getActivity(),TeacherGargenActivity.class);
                startActivity(intent);
                break;
            case R.id.main_page_jzyw_layout:
                intent = new Intent(getActivity(),DonateThingActivity.class);
                startActivity(intent);
                break;
            case R.id.signIn:
                // Disabled until the sign-in request answers, so repeated taps do not send extra
                // requests; the response and error callbacks turn it back on.
                signIn.setClickable(false);
                //签到
                signDaily();
                break;
        }
    }

    /**
     * Posts the user id as ud. Code "2" with message "ok" counts as success and sets the issign
     * and isupdate flags; code "0" with "已签到" reports that the user has already signed in. Any
     * other pair shows no message.
     */
    private void signDaily() {
        HeadRequest stringRequest = new HeadRequest(Request.Method.POST, HttpURL.URL+HttpURL.signDaily,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                       Log.e(TAG,response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if("2".equals(code)&&"ok".equals(message)){
                                ToastUtils.showShort(getActivity(),"签到成功");
                                // Both flags are written as true only on success, so an
                                // already-signed-in reply leaves them untouched.
                                MySharedPreferences.put("issign",true);
                                MySharedPreferences.put("isupdate",true);
                            }else if("0".equals(code)&&"已签到".equals(message)){
                                ToastUtils.showShort(getActivity(),"已经签到");
                            }
                            // Turns the button back on after any response that parses, whichever
                            // branch it took.
                            signIn.setClickable(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                      signIn.setClickable(true);
                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("ud", MySharedPreferences.getUserId());

                return map;
            }

        };
        MyApplication.getRequestQueue().add(stringRequest);
    }

    /**
     * Posts the located city name as a_name and expects an area_id back. The code uses area_id n
     * as spinner position n − 1; for example, "3" selects position 2 and reads the label at
     * cityStrlist.get(2). Whether or not the lookup succeeds, the main page is loaded: with the
     * returned area on code "1", and with the stored city id otherwise.
     */
    private void getCityInfoAndSave(final String city){
        HeadRequest stringRequest = new HeadRequest(Request.Method.POST, HttpURL.URL+HttpURL.getlocation,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            if("1".equals(code)){
                                JSONObject data = jsonObject.getJSONObject("data");
                                String area_id = data.getString("area_id");
                                // The selection change also fires onItemSelected, which writes the
                                // same area's id and name to preferences.
                                main_page_cities_spinner.setSelection(Integer.valueOf(area_id)-1,true);
                                // Clears the old rows so the grid shows only the located area's
                                // courses.
                                videolist.clear();
                                MySharedPreferences.put("city_id",area_id);
                                MySharedPreferences.put("user_city",cityStrlist.get(Integer.valueOf(area_id)-1));
                                // Uses the current page value, which is 1 at startup, and the
                                // fragment's layout inflater for the avatar row.
                                getMainPage(HttpURL.URL+HttpURL.mainPage, area_id,""+page,"10","",getLayoutInflater(null));
                                // If the server's area label differs from the located city name,
                                // the user is told where they are and that the spinner can change
                                // it.
                                if(!cityStrlist.get(Integer.valueOf(area_id)-1).equals(city)){
                                    ToastUtils.showLong(getActivity(),"您当前的位置为"+city+",点击左上角可以手动修改位置。");
                                }
                            }else{
                                Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                // This fallback, the one in the JSON catch and the one in the
                                // error listener all load the main page with the stored city id,
                                // so the grid still fills when the lookup fails.
                                getMainPage(HttpURL.URL+HttpURL.mainPage, MySharedPreferences.getCityId(),""+page,"10","",getLayoutInflater(null));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            getMainPage(HttpURL.URL+HttpURL.mainPage, MySharedPreferences.getCityId(),""+page,"10","",getLayoutInflater(null));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                        getMainPage(HttpURL.URL+HttpURL.mainPage, MySharedPreferences.getCityId(),""+page,"10","",getLayoutInflater(null));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("a_name",city);
                return map;
            }

        };
        MyApplication.getRequestQueue().add(stringRequest);
    }
    /**
     * Receives the location fixes. The first fix after the city list is in triggers the city
     * lookup and then stops the client, so the main page load runs once per start rather than
     * once per second.
     */
    private class LocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only the city name is passed on; the other location fields are read here but not
            // forwarded.
            String city = location.getCity();
            String country=location.getCountry();
            String province=location.getProvince();
            String postionAddress=location.getAddrStr();
            String addressstreet=location.getStreet();
            String address=   location.getAddrStr();
            if (cityStrlist == null) return; // city list not in yet: the next fix comes in a second
            getCityInfoAndSave(city);
            // Stopping here ends the once-per-second fixes, so the lookup and the main page load
            // run once per start.
            mLocClient.stop();
        }

    }
}
