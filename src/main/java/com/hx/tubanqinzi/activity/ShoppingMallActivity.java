/*
 * Shows the campus shop as tabs, one per shop category returned by the server. onCreate shows a
 * progress dialog, starts location and reads the coordinates, then posts a shop-list request with
 * the stored city id. initView runs only when that request succeeds, because it needs tabs and
 * cate_list filled; it builds one ShoppingMallFragment per category id, all with the same lat and
 * lon. Every response path dismisses the dialog: success, server error code, parse error and
 * network error. The donate-thing layout is reused, with its button hidden.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.FragmentViewpagerAdapter;
import com.hx.tubanqinzi.entity.ShopBean;
import com.hx.tubanqinzi.fragment.ShoppingMallFragment;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.Location;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MyProcessDialog;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*校园商城*/
public class ShoppingMallActivity extends BaseActivity {
    private TabLayout shopping_mall_tab;
    private ViewPager shopping_mall_vp;
    private FragmentViewpagerAdapter fragmentVpAdapter;
    /**
     * Tab titles filled from cate_list in the response. They are null until then, so initView
     * cannot run any earlier.
     */
    private String[] tabs;
    private Button shopping_mall_btn;
    private TextView title_textview;

    private String requestTag = "";
    private List<ShopBean> shopList = new ArrayList<ShopBean>();

    private MyProcessDialog myProcessDialog;
    private List<Fragment> fragments;
    /**
     * Name of the runtime class, used as the log tag.
     */
    private final String TAG = this.getClass().getName();
    private double lon, lat;
    private Location location;
    /**
     * Categories from the successful response; entry i has the same category as tabs[i].
     */
    private JSONArray cate_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_thing);
        myProcessDialog = new MyProcessDialog(this, getResources().getString(R.string.progressdialog_waitting));
        myProcessDialog.show();
        // lat and lon are read once, right after startLocation, and are never updated later. Both
        // the request and every fragment use these values.
        getLocaion();
        // Arguments are page "1", the coordinates, the stored city id, limit "10" and category
        // "1".
        getShopList(HttpURL.URL + HttpURL.getShopList, "1", lat, lon, MySharedPreferences.getCityId(), "10", "1");
    }

    private void getLocaion() {
        location = Location.newInstance(getApplicationContext());
        //设置定位
        location.startLocation();
        lon = location.getLon();
        lat = location.getLat();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location updates when the screen leaves the foreground; location is set in
        // onCreate, so it is not null here.
        location.stopLocation();
    }

    private void initView() {
        shopping_mall_btn = (Button) findViewById(R.id.donate_thing_btn);
        shopping_mall_btn.setVisibility(View.INVISIBLE);
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText(R.string.shopping_mail);
        shopping_mall_tab = (TabLayout) findViewById(R.id.donate_thing_tab);
        shopping_mall_vp = (ViewPager) findViewById(R.id.donate_thing_vp);
        // An offscreen limit of 4 keeps four pages on each side alive, so with up to five
        // categories no fragment is ever rebuilt.
        shopping_mall_vp.setOffscreenPageLimit(4);

        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < tabs.length; i++) {
            ShoppingMallFragment shoppingMallFragment = new ShoppingMallFragment();
            try {
                // The fragment gets its category id and the coordinates from onCreate. An entry
                // without "shop_cate_id" is printed and adds no fragment, while its title stays in
                // tabs.
                shoppingMallFragment.setType(((JSONObject) cate_list.get(i)).getString("shop_cate_id"), lat, lon);
                fragments.add(shoppingMallFragment);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // MODE_FIXED splits the width equally among the tabs instead of scrolling them, so every
        // category title shares one screen width.
        shopping_mall_tab.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabs.length; i++) {
            shopping_mall_tab.addTab(shopping_mall_tab.newTab().setText(tabs[i]));
        }

        fragmentVpAdapter = new FragmentViewpagerAdapter(getSupportFragmentManager(), fragments, tabs);
        shopping_mall_vp.setAdapter(fragmentVpAdapter);
        shopping_mall_tab.setupWithViewPager(shopping_mall_vp);
        shopping_mall_tab.setTabsFromPagerAdapter(fragmentVpAdapter);


    }

    public void onBack(View v) {
        // Dismisses the dialog in case the request is still pending when the user leaves.
        myProcessDialog.dismiss();
        ActivityController.finishActivity(this);
    }

    private void getShopList(String url, final String p, final double lat,
                             final double lon, final String a_id, final String lim, final String c_id) {

        HeadRequest request = new HeadRequest(
                com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            Log.e(TAG, "response= " + response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if (code.equals("1")) {
                                shopList.clear();
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                cate_list = dataJson.getJSONArray("cate_list");

                                // Titles are read in server order, so tab i and cate_list entry i
                                // describe the same category.
                                tabs = new String[cate_list.length()];
                                for (int i = 0; i < cate_list.length(); i++) {
                                    JSONObject dataJson1 = (JSONObject) cate_list.get(i);
                                    tabs[i] = dataJson1.getString("shop_cate_name");
                                }
                                // The dialog is closed before initView builds the tabs and pages.
                                myProcessDialog.dismiss();
                                initView();
                            } else {
                                myProcessDialog.dismiss();
                                Toast.makeText(ShoppingMallActivity.this, message,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            myProcessDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showLong(ShoppingMallActivity.this, volleyError.toString());
                myProcessDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("p", p);
                // The coordinates are sent as text fields, using the default double-to-string
                // form; for example 116.4 is sent as "116.4".
                map.put("lng", String.valueOf(lon));
                map.put("lat", String.valueOf(lat));
                map.put("lim", lim);
                map.put("c_id", c_id);
                map.put("a_id", a_id);
                return map;
            }
        };
        // Queued on the shared application request queue; Volley delivers the listeners on the
        // main thread, so they can touch views directly.
        MyApplication.getRequestQueue().add(request);
    }
}
