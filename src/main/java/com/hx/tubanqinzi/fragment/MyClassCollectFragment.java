/*
 * Lists the user's collected classes, asked for with c_type "2" and 10 per page, in a ListView
 * that supports pull-to-refresh and load-more. Gson maps each response onto CollectionBean. On
 * code 1, the page's entries either become dateBean on the first success or are added to it on
 * later ones. A new CollectionAdaper over dateBean is then set on the list, along with a click
 * handler that opens the class detail screen for the entry's course_camp_id.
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
import com.google.gson.Gson;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.ClassDetailsActivity;
import com.hx.tubanqinzi.activity.MyCollectActivity;
import com.hx.tubanqinzi.adapter.CollectionAdaper;
import com.hx.tubanqinzi.entity.CollectionBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyClassCollectFragment extends Fragment {

    private static final String TAG = "MyClassCollectFragment";
    private String requestTag = "";
    private View view;
    private SmartRefreshLayout share_classroom_refresh;
    private ListView class_collect_listview;
    private int page = 1;
    /**
     * Stays null until the first successful response, then refers to the list from that response,
     * and later pages are added into that same list.
     */
    private List<CollectionBean.DataBeanX.DataBean> dateBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_parents_message_listview, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        class_collect_listview = (ListView) view.findViewById(R.id.parent_message_listview);
        share_classroom_refresh = (SmartRefreshLayout) view.findViewById(R.id.share_classroom_refresh);

        // First request: page 1, limit "10", c_type "2".
        getMyClassCollect(HttpURL.URL + HttpURL.myCollection, MySharedPreferences.getUserId(), page + "", "10", "2");
        share_classroom_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // no list yet if the first load failed or returned no data
                if (dateBean != null) {
                    dateBean.clear();
                    ((CollectionAdaper) class_collect_listview.getAdapter()).notifyDataSetChanged();
                }
                // After the clear above, the page 1 response goes into the emptied dateBean
                // through addAll.
                page = 1;
                getMyClassCollect(HttpURL.URL + HttpURL.myCollection, MySharedPreferences.getUserId(), page + "", "10", "2");
                // Stops the spinner once the request is queued, before any response.
                share_classroom_refresh.finishRefresh();
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more sends the next page number; the response below appends it to dateBean.
                page++;
                getMyClassCollect(HttpURL.URL + HttpURL.myCollection, MySharedPreferences.getUserId(), page + "", "10", "2");
                // Stops the footer at once; the page is appended later when the response arrives.
                share_classroom_refresh.finishLoadmore();
            }
        });
    }

    /**
     * 获取我的班级收藏信息
     */
    private void getMyClassCollect(String url, final String userid, final String p, final String lim, final String c_type) {
        HeadRequest stringRequest = new HeadRequest(Request.Method.POST, url +
                "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Returns when the fragment is detached, since the code below needs the activity
                // for the adapter, the display width and the click handler.
                if (getActivity() == null) return;
                Log.e(TAG, response);
                Gson gson = new Gson();
                CollectionBean collectionBean = gson.fromJson(response, CollectionBean.class);

                // Only code 1 changes the list; other codes leave it as it was and show nothing.
                if (collectionBean.getCode() == 1) {
                    CollectionBean.DataBeanX data = collectionBean.getData();

                    // For example, a first response with 10 items makes dateBean that list of 10,
                    // and a page 2 with 10 more brings it to 20.
                    if (dateBean == null) dateBean = data.getData(); else dateBean.addAll(data.getData());

                    // A new adapter is built over dateBean on every success, sized with the
                    // default display width.
                    CollectionAdaper
                            collectionAdaper = new CollectionAdaper(getActivity(), dateBean, getActivity().getWindowManager().getDefaultDisplay().getWidth());
                    class_collect_listview.setAdapter(collectionAdaper);
                    class_collect_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            if (dateBean != null) {
                                // The host activity must be MyCollectActivity, or this cast throws
                                // ClassCastException.
                                Intent intent = new Intent((MyCollectActivity) getActivity(), ClassDetailsActivity.class);
                                // The position i indexes dateBean, which is the same list the
                                // adapter shows.
                                intent.putExtra("classID", dateBean.get(i).getCourse_camp_id());
                                intent.putExtra("type","0");
                                startActivity(intent);
                            } else {
                                ToastUtils.showShort(getContext(), "1");
                            }
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Skips the toast when detached; the toast text is the VolleyError's string form.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> requestValue = new HashMap<>();
                requestValue.put("u_id", userid);
                requestValue.put("p", p);
                requestValue.put("lim", lim);
                requestValue.put("c_type", c_type);
                return requestValue;
            }
        };
        // The tag lets the shared request queue cancel requests tagged "volley_post"; no retry
        // policy is set here, so the request keeps its default one.
        requestTag = "volley_post";
        stringRequest.setTag(requestTag);
        MyApplication.getRequestQueue().add(stringRequest);
    }
}
