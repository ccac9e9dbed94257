/*
 * Shows a paged list of donation activities. initView wires item taps, pull-to-refresh and
 * load-more, and asks for page 1 at once. Every request goes through getDonateData, which posts p
 * and lim and, on code "1", turns each value of the data object into a DonateBean.DataBean
 * appended to datalist. That list backs one DonateAdapter created on the first successful
 * response, and the click handler uses it to open JuanZengDetailsActivity for the tapped row.
 * Refresh empties datalist and starts again from page 1, while load-more raises page and appends.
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.JuanZengDetailsActivity;
import com.hx.tubanqinzi.adapter.DonateAdapter;
import com.hx.tubanqinzi.entity.DonateBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JuanzengFragment extends Fragment {

    private ListView juanzeng_listview;
    /**
     * Next page to request; it is 1 on first load and again after each refresh.
     */
    private int page = 1;
    private DonateAdapter adapter;
    private View view;
    // 下拉刷新
    private SmartRefreshLayout share_classroom_refresh;
    /**
     * Rows from all pages since the last refresh, shared by the adapter and the click handler.
     */
    private List<DonateBean.DataBean> datalist = new ArrayList<>();
    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_parents_message_listview, container, false);
        initView(view);

        return view;
    }


    private void initView(View view) {
        juanzeng_listview = view.findViewById(R.id.parent_message_listview);
        share_classroom_refresh = view.findViewById(R.id.share_classroom_refresh);
        juanzeng_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击捐赠列表
                if (datalist.size() > 0) {
                    Intent intent = new Intent(getActivity(), JuanZengDetailsActivity.class);
                    // The activity id goes both as a_id and inside the donate row.
                    intent.putExtra("a_id", datalist.get(position).getActivity_id());
                    // DataBean is Serializable, so the whole row goes along as an extra.
                    intent.putExtra("donate",datalist.get(position));
                    startActivity(intent);
                }
            }
        });
        // The first load asks for page 1 with 10 rows before the refresh listeners are set; the
        // response arrives later on the main thread.
        getDonateData(HttpURL.URL+HttpURL.donationlist, page, "10");

        share_classroom_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                datalist.clear();
                // 捐赠下拉刷新请求数据
                getDonateData(HttpURL.URL+HttpURL.donationlist, page, "10");
                // The indicator closes as soon as the request is queued, not when the new rows
                // arrive.
                share_classroom_refresh.finishRefresh();
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request, so with page at 1 this asks for page 2 and appends
                // its rows after the existing ones.
                page++;
                // 捐赠上拉加载请求数据
                getDonateData(HttpURL.URL+HttpURL.donationlist, page, "10");
                share_classroom_refresh.finishLoadmore();
            }
        });
    }

    /**
     * 请求捐赠数据
     * page 页数  lim 每页多少条数据
     * 
     * 第一次展示  | 下拉刷新  |  上拉加载  调用该方法
     * 
     * @param url
     * @param page
     * @param lim
     */
    private void getDonateData(String url, int page, String lim) {
        // The request is only queued here and the method returns at once; rows are added later in
        // onResponse.
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG,"捐赠11"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Any code other than "1" is dropped without a message, and a JSONException
                    // from a missing field is only printed.
                    if (code.equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data!=null){
                            DonateBean.DataBean donateBean;
                            String key;
                            // data is an object whose values are the activities; rows are appended
                            // in the order keys() yields them, and the key names serve only to
                            // fetch each value.
                            Iterator<String> it = data.keys();
                            while(it.hasNext()){
                                donateBean = new DonateBean.DataBean();
                                // 获得key
                                key = it.next();
                                JSONObject value = data.getJSONObject(key);
                                donateBean.setActivity_name(value.getString("activity_name"));
                                donateBean.setActivity_id(value.getString("activity_id"));
                                donateBean.setActivity_img(value.getString("activity_img"));
                                donateBean.setActivity_desc(value.getString("activity_desc"));
                                // isNull is true for both a missing key and JSON null, so either
                                // case stores "0", e.g. {"takecount":null} gives "0".
                                if (!value.isNull("takecount")){
                                    donateBean.setTakecount(value.getString("takecount"));
                                }else {
                                    donateBean.setTakecount("0");
                                }
                                // Appended, not replaced, so pages accumulate until a refresh
                                // clears the list.
                                datalist.add(donateBean);
                            }
                            // Created once on the first successful response; later pages go
                            // through setList on the same adapter.
                            if (adapter == null) {
                                adapter = new DonateAdapter(getActivity(), datalist);
                                juanzeng_listview.setAdapter(adapter);
                            } else {
                                adapter.setList(datalist);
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
                // Any Volley failure shows one fixed network-error toast and leaves datalist as it
                // was.
                ToastUtils.showShort(getActivity(), "网络错误");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                // page here is the method parameter, which hides the field, so the request sends
                // the number passed in at call time, e.g. 3 becomes "3".
                hashMap.put("p", page + "");
                hashMap.put("lim", lim);
                return hashMap;
            }
        };
        MyApplication.getRequestQueue().add(request);
    }

}
