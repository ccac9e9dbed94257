/*
 * Lists camps or schools, picked by the type string that the host CampsiteOrganizationActivity
 * supplies ("0" for camps, "1" for schools), and loads them page by page from one list endpoint.
 * onCreateView reads type and the activity's current latitude and longitude once, then initView
 * sends the first request and wires taps, pull-to-refresh and load-more. getCampsiteList and
 * getShcoolList post the same parameters except s_type, and they append the parsed ClassBean rows
 * to the shared campsiteList, which backs one adapter created on the first successful response.
 * After each successful parse, getcoordinate rebuilds coordinateList from the whole list, and the
 * activity reads it through getCoordiante.
 */
package com.hx.tubanqinzi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.CampsiteOrganizationActivity;
import com.hx.tubanqinzi.activity.CampsiteShowDetailsActivity;
import com.hx.tubanqinzi.adapter.CampsiteOrganizationAdapter;
import com.hx.tubanqinzi.entity.ClassBean;
import com.hx.tubanqinzi.entity.CoordinateBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营地、学校共用该fragment， 所以设置一个标签type
 * type为   0  ---   营地
 * type为   1   ---   学校
 */
public class CampsiteFragment extends Fragment {

    private ListView campsite_listview;
    private View view;
    // 下拉刷新
    private SmartRefreshLayout share_classroom_refresh;
    private String requestTag = "";
    private String type;
    private CampsiteOrganizationAdapter adapter;
    /**
     * Rows from every page loaded since the last refresh, in arrival order; item clicks index into
     * it and getcoordinate reads all of it.
     */
    private ArrayList<ClassBean> campsiteList = new ArrayList<>();
    private static final String TAG = "CampsiteFragment";
    /**
     * Captured once in onCreateView from the host activity and sent as lat and lng with every
     * request, so later changes in the activity are not seen here.
     */
    private double lat;
    private double lon;
    private String pageCount;
    // 转换后的坐标数组
    private List<CoordinateBean> coordinateList = new ArrayList<>();
    /**
     * Page number for refresh and load-more requests; refresh resets it to 1 and each load-more
     * raises it by one before asking.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 从活动直接获取参数
        view = inflater.inflate(R.layout.fragment_parents_message_listview, container, false);
        // The cast ties this fragment to CampsiteOrganizationActivity; hosting it in any other
        // activity throws ClassCastException here.
        CampsiteOrganizationActivity activity = (CampsiteOrganizationActivity) getActivity();
        type = activity.getType();
        lat = activity.mCurrentLat;
        lon = activity.mCurrentLon;
        Log.e(TAG, "经度" + lat);
        Log.e("Tag", type);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // 使用type区分营地和学校， type等于0是营地fragment, 等于1是学校fragment
        if (type.equals("0")) {
            // Requests are asynchronous and Volley delivers responses on the main thread, so the
            // ListView assigned below is already set by the time onResponse uses it.
            getCampsiteInfo();
        } else if (type.equals("1")) {
            // Any type other than "0" or "1" sends no request here, and the refresh handlers below
            // then only clear the list.
            getSchoolEdUInfo();
        }
        campsite_listview = view.findViewById(R.id.parent_message_listview);
        share_classroom_refresh = view.findViewById(R.id.share_classroom_refresh);
        campsite_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), CampsiteShowDetailsActivity.class);
                // Position i indexes campsiteList, the list given to the adapter, and that row's
                // seller id goes to the details screen as s_id.
                intent.putExtra("s_id", campsiteList.get(i).getId());
                intent.putExtra("detal", type.equals("0") ? "营地" : "学校");
                startActivity(intent);
            }
        });
        share_classroom_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts over: page goes back to 1, the rows are dropped, and the
                // adapter is told at once so the ListView stops drawing rows that are no longer in
                // the list while the new page loads.
                page = 1;
                campsiteList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                if (type.equals("0")) {
                    // Both types use the same endpoint and differ only in s_type ("camp" here,
                    // "course" for schools), with 10 rows per page and the city id from
                    // preferences.
                    getCampsiteList(HttpURL.URL + HttpURL.getCampsiteList, "camp", page + "", MySharedPreferences.getCityId(), "10", lat, lon);
                } else if (type.equals("1")) {
                    getShcoolList(HttpURL.URL + HttpURL.getCampsiteList, "course", page + "", MySharedPreferences.getCityId(), "10", lat, lon);
                }
                // The indicator closes as soon as the request is queued; the rows arrive later in
                // onResponse.
                share_classroom_refresh.finishRefresh();
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The next page is appended to the rows already loaded, e.g. after pages 1 and 2
                // the list holds up to 20 rows and this asks for page 3.
                page++;
                if (type.equals("0")) {
                    getCampsiteList(HttpURL.URL + HttpURL.getCampsiteList, "camp", page + "", MySharedPreferences.getCityId(), "10", lat, lon);
                } else if (type.equals("1")) {
                    getShcoolList(HttpURL.URL + HttpURL.getCampsiteList, "course", page + "", MySharedPreferences.getCityId(), "10", lat, lon);
                }
                share_classroom_refresh.finishLoadmore();
            }
        });
    }

    private void getSchoolEdUInfo() {
        getShcoolList(HttpURL.URL + HttpURL.getCampsiteList, "course", page + "", MySharedPreferences.getCityId(), "10", lat, lon);
    }

    /**
     * Posts one page request for schools and, on code "1", appends each item of data.data as a
     * ClassBean; any other code shows the server's message as a toast.
     */
    private void getShcoolList(String url, final String types, final String p, final String userCity, final String lim, final double lat, final double lon) {
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e(TAG, "response= " + response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("1")) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        JSONArray data = dataJson.getJSONArray("data");
                        pageCount = dataJson.getString("PageCount");
                        // A missing key in any item throws JSONException, which ends the loop:
                        // rows added before it stay in campsiteList, but the adapter update and
                        // getcoordinate below are skipped for this response.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject dataJson1 = (JSONObject) data.get(i);
                            ClassBean campsiteBean = new ClassBean();
                            // 填充数据
                            campsiteBean.setId(dataJson1.getString("seller_id"));
                            campsiteBean.setName(dataJson1.getString("seller_name"));
                            campsiteBean.setImage(dataJson1.getString("seller_logo"));
                            campsiteBean.setMessage(dataJson1.getString("seller_desc"));
                            campsiteBean.setCity(dataJson1.getString("seller_area"));
                            campsiteBean.setAddress(dataJson1.getString("seller_area_address"));
                            campsiteBean.setCoordinate(dataJson1.getString("seller_coordinate"));
                            campsiteList.add(campsiteBean);
                        }
                        // 创建适配器
                        if (adapter == null) {
                            adapter = new CampsiteOrganizationAdapter(getActivity(), campsiteList, 1);
                            campsite_listview.setAdapter(adapter);
                        } else {
                            adapter.setList(campsiteList);
                        }
                        // Rebuilt from all rows loaded so far, not just this page.
                        getcoordinate(campsiteList);
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures show Volley's error text and leave campsiteList
                // unchanged.
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // All values are strings: the doubles become text such as "39.9" through
                // String.valueOf, s_type_cate is always "1", and p, a_id and lim pass through as
                // given.
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("s_type", types);
                hashMap.put("s_type_cate", "1");
                hashMap.put("lat", String.valueOf(lat));
                hashMap.put("lng", String.valueOf(lon));
                hashMap.put("p", p);
                hashMap.put("a_id", userCity);
                hashMap.put("lim", lim);
                return hashMap;
            }
        };
        requestTag = "volley_post";
        // Both list methods tag their requests "volley_post" on the application-wide queue.
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }

    private void getCampsiteInfo() {
        // 获取营地信息
        getCampsiteList(HttpURL.URL + HttpURL.getCampsiteList, "camp", "0", MySharedPreferences.getCityId(), "10", lat, lon);
    }

    /**
     * Works like getShcoolList, except that PageCount is not read and a code other than "1" shows
     * a fixed no-more-data toast instead of the server's message.
     */
    private void getCampsiteList(String url, final String types, final String p, final String userCity, final String lim, final double lat, final double lon) {
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e(TAG, "response=营地 " + response);
                    String code = jsonObject.getString("code");
                    // The value is discarded, but getString still needs the key: a response
                    // without message throws and is dropped whole.
                    jsonObject.getString("message");
                    if (code.equals("1")) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        JSONArray data = dataJson.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject dataJson1 = (JSONObject) data.get(i);
                            ClassBean campsiteBean = new ClassBean();
                            // 填充数据
                            campsiteBean.setId(dataJson1.getString("seller_id"));
                            campsiteBean.setName(dataJson1.getString("seller_name"));
                            campsiteBean.setImage(dataJson1.getString("seller_logo"));
                            campsiteBean.setMessage(dataJson1.getString("seller_desc"));
                            campsiteBean.setCity(dataJson1.getString("seller_area"));
                            campsiteBean.setAddress(dataJson1.getString("seller_area_address"));
                            campsiteBean.setCoordinate(dataJson1.getString("seller_coordinate"));
                            campsiteList.add(campsiteBean);

                        }
                        // 创建适配器
                        if (adapter == null) {
                            adapter = new CampsiteOrganizationAdapter(getActivity(), campsiteList, 1);
                            campsite_listview.setAdapter(adapter);
                        } else {
                            Log.e(TAG, "数组长度为" + campsiteList.size());
                            adapter.setList(campsiteList);
                        }
                        getcoordinate(campsiteList);
                    } else {
                        ToastUtils.showShort(getActivity(), "暂无更多数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("s_type", types);
                hashMap.put("s_type_cate", "1");
                hashMap.put("lat", String.valueOf(lat));
                hashMap.put("lng", String.valueOf(lon));
                hashMap.put("p", p);
                hashMap.put("a_id", userCity);
                hashMap.put("lim", lim);
                return hashMap;
            }
        };
        requestTag = "volley_post";
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * 对数组进行分解填充需要的数据
     *
     * @param campsiteList
     */
    private void getcoordinate(ArrayList<ClassBean> campsiteList) {
        // Cleared and refilled so the entries follow campsiteList in the same order.
        coordinateList.clear();
        for (ClassBean classBean : campsiteList) {
            CoordinateBean coordinateBean = new CoordinateBean();
            // The coordinate is stored as "lng,lat", and the limit of 2 keeps any extra commas in
            // the second part. For example, "116.40,39.90" gives lng "116.40" and lat "39.90". A
            // value with no comma yields one element and has no place on the map, so it is skipped.
            String[] lngLat = classBean.getCoordinate().split(",", 2);
            if (lngLat.length < 2) continue;
            coordinateBean.setLng(lngLat[0]);
            coordinateBean.setLat(lngLat[1]);
            coordinateBean.setId(classBean.getId());
            coordinateBean.setName(classBean.getName());
            coordinateBean.setImage(classBean.getImage());
            coordinateBean.setAddress(classBean.getAddress());
            // Rows without a comma are skipped, so coordinateList can be shorter than campsiteList
            // and its indexes need not match list positions; e.g. three rows whose middle one
            // lacks a comma give two entries.
            coordinateList.add(coordinateBean);
        }
    }

    // 将转换后的坐标传回活动，列表为空时返回null
    // 参数  coordinate
    //      id,名字,图片,地址
    public List<CoordinateBean> getCoordiante() {
        // The field itself is returned, so the caller's list is cleared and refilled by the next
        // successful response.
        return coordinateList.size() == 0 ? null : coordinateList;
    }


}
