/*
 * Lists organizations or training classes near the user, depending on the type string read from
 * the hosting CampsiteOrganizationActivity, and opens a detail screen when a row is tapped.
 * onCreateView copies the type and the activity's current latitude and longitude. initView then
 * queues the first page and wires pull-to-refresh and load-more, which reset or advance the shared
 * page counter and call one of two request methods. Both request methods append parsed rows to
 * campsiteList, bind a fresh adapter and rebuild coordinateList, which getCoordiante hands to
 * callers. The host activity must be a CampsiteOrganizationActivity, because onCreateView casts to
 * it.
 */
package com.hx.tubanqinzi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

//机构 培训班
public class OrganizationFragment extends Fragment{
    private View view;
    /**
     * Type "0" selects the "camp" request and "1" the "course" request. Any other value sends no
     * request, so the list stays empty.
     */
    private  String type;  //接收上一个页面传递的type
    private CampsiteOrganizationAdapter adapter;
    /**
     * Accumulates rows across pages and is cleared only on refresh, so a load-more appends page 2
     * after page 1.
     */
    private ArrayList<ClassBean> campsiteList = new ArrayList<>();
    private ListView campsite_listview;
    /**
     * The same tag goes on every request from this fragment; Volley lets a queue cancel all
     * requests that carry one tag.
     */
    private String requestTag;
    private String TAG = getClass().getSimpleName();
    /**
     * Derived from campsiteList by getcoordinate after each successful response. It holds only
     * rows whose coordinate string contains a comma.
     */
    private List<CoordinateBean> coordinateList = new ArrayList<>();
    private SmartRefreshLayout share_classroom_refresh;
    /**
     * This is a 1-based page number sent as "p". After a refresh, two load-more pulls request "2"
     * and then "3".
     */
    private int page=1;
    /**
     * Only getCampisite sets this, from data.PageCount, so it stays null until a successful
     * "course" response.
     */
    private String pageCount;
    /**
     * lat and lon are copied once here, so later location updates in the activity are not seen
     * until the view is created again.
     */
    private  double lat;
    private  double lon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_parents_message_listview, container, false);
        // The cast ties this fragment to that activity; attached to any other activity it throws
        // ClassCastException.
        CampsiteOrganizationActivity activity = (CampsiteOrganizationActivity) getActivity();
        type = activity.getType();
        // 得到当前的经纬度
        lat = activity.mCurrentLat;
        lon = activity.mCurrentLon;
        // type must be set before initView, which branches on it; a null type throws
        // NullPointerException at the first equals.
        initView(view);
        return view;
    }

    private void initView(View view) {
        //加载数据
           //请求第一页数据
                if(type.equals("0")){
                    // The request is only queued here, and its listener, which uses
                    // campsite_listview, runs when the response arrives. The "10" is sent as lim
                    // and the trailing "2" as cate.
                    getTraining(HttpURL.URL+ HttpURL.getCampsiteList,"camp",""+page, MySharedPreferences.getCityId(),"10",lat,lon,"2");
                }else if (type.equals("1")){
                    getCampisite(HttpURL.URL+ HttpURL.getCampsiteList,"course",""+page,MySharedPreferences.getCityId(),"10",lat,lon,"2");
                        }
                share_classroom_refresh = (SmartRefreshLayout) view.findViewById(R.id.share_classroom_refresh);
                campsite_listview = (ListView) view.findViewById(R.id.parent_message_listview);
                campsite_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), CampsiteShowDetailsActivity.class);
                        // position indexes campsiteList directly, which matches the rows because
                        // every adapter is built over this same list.
                        intent.putExtra("s_id", campsiteList.get(position).getId());
                        // The details screen gets a label: "机构" for type "0" and "培训" for any
                        // other type.
                        intent.putExtra("detal",type.equals("0")?"机构":"培训");
                        startActivity(intent);
                    }
                });
                share_classroom_refresh.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        // Resetting the page and emptying the list before the request makes the
                        // response rebuild from page 1 instead of appending duplicates. The
                        // adapter is null until the first successful response, hence the check.
                        page = 1;
                        campsiteList.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        if(type.equals("0")){
                            getTraining(HttpURL.URL+ HttpURL.getCampsiteList,"camp",""+page, MySharedPreferences.getCityId(),"10",lat,lon,"2");
                        }else if (type.equals("1")){
                            getCampisite(HttpURL.URL+ HttpURL.getCampsiteList,"course",""+page,MySharedPreferences.getCityId(),"10",lat,lon,"2");
                        }
                        // This ends the refresh animation right after queuing the request, not
                        // when the response arrives.
                        share_classroom_refresh.finishRefresh();
                    }
                }).setOnLoadmoreListener(new OnLoadmoreListener() {
                    @Override
                    public void onLoadmore(RefreshLayout refreshlayout) {
                        // Each pull advances the page, and the response loop appends whatever rows
                        // that page returns, which is none for an empty array.
                        page++;
                        if(type.equals("0")){
                            getTraining(HttpURL.URL+ HttpURL.getCampsiteList,"camp",""+page, MySharedPreferences.getCityId(),"10",lat,lon,"2");
                        }else if (type.equals("1")){
                            getCampisite(HttpURL.URL+ HttpURL.getCampsiteList,"course",""+page,MySharedPreferences.getCityId(),"10",lat,lon,"2");
                        }
                        // As with finishRefresh above, the footer closes immediately after
                        // queuing.
                        share_classroom_refresh.finishLoadmore();
                    }
                });
    }

    /**
     * Sends the "course" request by POSTing the paging and location fields. On code "1" it stores
     * PageCount, appends each element of data.data to campsiteList as a ClassBean and rebinds the
     * list. s_type_cate is sent as the literal "2" in getParams, not taken from cate.
     */
    private void getCampisite(String url, final String type, final String p,final String userCity, final String lim, final double lat, final double lon, final String cate) {
        HeadRequest request=new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    Log.e(TAG,"response= "+response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Any code other than "1" shows the server's message as a toast and leaves the
                    // list unchanged.
                    if(code.equals("1")) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        pageCount = dataJson.getString("PageCount");
                        JSONArray data = dataJson.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            // A missing seller_* key throws JSONException and ends the loop. Rows
                            // added before it stay in campsiteList, but the adapter is not rebound
                            // for this response.
                            JSONObject dataJson1 = (JSONObject) data.get(i);
                            ClassBean campsiteBean = new ClassBean();
                            campsiteBean.setId(dataJson1.getString("seller_id"));
                            campsiteBean.setName(dataJson1.getString("seller_name"));
                            campsiteBean.setImage(dataJson1.getString("seller_logo"));
                            campsiteBean.setMessage(dataJson1.getString("seller_desc"));
                            campsiteBean.setCity(dataJson1.getString("seller_area"));
                            campsiteBean.setAddress(dataJson1.getString("seller_area_address"));
                            campsiteBean.setCoordinate(dataJson1.getString("seller_coordinate"));

                            campsiteList.add(campsiteBean);
                        }
                        // A new adapter is created for every page over the same growing list, so
                        // after a load-more it shows all rows loaded so far.
                        adapter = new CampsiteOrganizationAdapter(getActivity(), campsiteList, 1);
                        campsite_listview.setAdapter(adapter);
                        //把坐标存入集合中
                        getcoordinate(campsiteList);
                    }else {
                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures show Volley's error text, and the rows already loaded
                // remain.
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends this map as the form body of the POST. lat and lng are the decimal
                // text of the doubles, so 23.1 becomes "23.1".
                Map<String, String> map =new HashMap<>();
                map.put("s_type",type);
                map.put("s_type_cate","2");
                map.put("lat",String.valueOf(lat));
                map.put("lng",String.valueOf(lon));
                map.put("p",p);
                map.put("a_id",userCity);
                map.put("lim",lim);
                return map;
            }
        };
        requestTag = "volley_post";
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * Sends the "camp" request and parses the same seller fields as getCampisite, but reads no
     * PageCount and takes s_type_cate from cate, which initView always passes as "2". Failures are
     * silent because the error listener is empty.
     */
    private void getTraining(String url, final String type, final String p, final String userCity, final String lim, final double lat, final double lon, final String cate) {
        HeadRequest request=new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    Log.e(TAG,"response= "+response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if(code.equals("1")) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        JSONArray data = dataJson.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject dataJson1 = (JSONObject) data.get(i);
                            ClassBean campsiteBean = new ClassBean();

                            campsiteBean.setId(dataJson1.getString("seller_id"));
                            campsiteBean.setName(dataJson1.getString("seller_name"));
                            campsiteBean.setImage(dataJson1.getString("seller_logo"));
                            campsiteBean.setMessage(dataJson1.getString("seller_desc"));
                            campsiteBean.setCity(dataJson1.getString("seller_area"));
                            campsiteBean.setAddress(dataJson1.getString("seller_area_address"));
                            campsiteBean.setCoordinate(dataJson1.getString("seller_coordinate"));

                            campsiteList.add(campsiteBean);
                        }
                        adapter = new CampsiteOrganizationAdapter(getActivity(), campsiteList, 1);
                        campsite_listview.setAdapter(adapter);
                        //将坐标放入集合中
                        getcoordinate(campsiteList);
                    }else {
                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map =new HashMap<>();
                map.put("s_type",type);
                map.put("s_type_cate",cate);
                map.put("lat",String.valueOf(lat));
                map.put("lng",String.valueOf(lon));
                map.put("p",p);
                map.put("a_id",userCity);
                map.put("lim",lim);
                return map;
            }
        };
        requestTag = "volley_post";
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }


    /**
     * Each seller_coordinate is read as "lng,lat". With a split limit of 2, "113.2,23.1" gives lng
     * "113.2" and lat "23.1". A value with no comma has no place on the map and is skipped.
     */
    private void getcoordinate(ArrayList<ClassBean> campsiteList) {
       // 每次按完整列表重建，避免重复坐标
       coordinateList.clear();
       for(ClassBean bean:campsiteList){
           CoordinateBean coordinateBean = new CoordinateBean();
           // The limit of 2 keeps any further commas inside the latitude part, so "1,2,3" gives
           // lng "1" and lat "2,3".
           String[] split = bean.getCoordinate().split(",", 2);
           if (split.length < 2) continue;
           coordinateBean.setAddress(bean.getAddress());
           coordinateBean.setImage(bean.getImage());
           coordinateBean.setId(bean.getId());
           coordinateBean.setName(bean.getName());
           coordinateBean.setLng(split[0]);
           coordinateBean.setLat(split[1]);
           coordinateList.add(coordinateBean);
       }
    }
    /**
     * Returns the coordinateList field itself, or null when no row had a usable coordinate, so
     * callers must check for null before iterating.
     */
    public  List<CoordinateBean> getCoordiante(){
        if(coordinateList.size()==0)
             return null;
        return coordinateList;
    }

}
