/*
 * Shows a two-column staggered grid of posts fetched page by page from the server endpoint built
 * from HttpURL, with pull-to-refresh and load-more from a SmartRefreshLayout. initView builds the
 * grid and sends the first page request. The refresh listener resets to page 1 and clears the
 * list, the load-more listener advances the page, and both go through getCaiYiShowList. Each
 * successful reply appends parsed CaiYiBean items to caiyiList, the one list shared by the adapter
 * and the item click handler, so a list position and an adapter position point at the same item.
 * Tapping an item opens the detail activity with that item's show_id.
 */
package com.hx.tubanqinzi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.CaiYiDetailsActivity;
import com.hx.tubanqinzi.adapter.ParentCircleRecyclerViewAdapter;
import com.hx.tubanqinzi.entity.CaiYiBean;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName:ParentsCircleFragment1
 * @ParseParam: 家长圈frgament
 */
public class ParentsCircleFragment1 extends Fragment  {
    private View view;
    private String url;
    /**
     * Next page number to request, starting at 1 and sent as the p parameter; only pull-to-refresh
     * resets it to 1 and only load-more increases it.
     */
    private int page = 1;
    private int width;

    private SmartRefreshLayout smart_layout;
    private RecyclerView parent_circle;
    private ParentCircleRecyclerViewAdapter adapter;

    private String requestTag = "";
    /**
     * Holds every page loaded since the last refresh; the adapter is built on this same instance
     * and click positions index into it.
     */
    private ArrayList<CaiYiBean> caiyiList = new ArrayList<>();

    private String type;
    private static final String TAG = "ParentsCircleFragment";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //获取屏幕宽度
        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
         view = inflater.inflate(R.layout.fragment_parents_circle,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        url = HttpURL.URL+HttpURL.circleFriends;
        smart_layout = (SmartRefreshLayout) view.findViewById(R.id.smart_layout);
        parent_circle = (RecyclerView) view.findViewById(R.id.parent_circle_recyclerview);
        // Two columns stacked vertically, so items of differing heights fill whichever column is
        // shorter.
        parent_circle.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        //获取所有老幼数据
        getCaiYiShowList(url,page+"");
        //下拉刷新
        smart_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                  // Resetting page and clearing the list before the request makes the reply refill
                  // the grid from page 1 instead of appending to old items; notifying the adapter
                  // first empties the visible grid at once.
                  page=1;
                  caiyiList.clear();
                  if (adapter != null) {
                      adapter.notifyDataSetChanged();
                  }
                  getCaiYiShowList(url, page + "");
                  // The refresh indicator is closed right after the request is queued, not when
                  // the reply arrives.
                  smart_layout.finishRefresh();
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page only advances while the layout reports a load in progress; from page 2,
                // for example, this sends p=3 and the reply is appended after the items already
                // shown.
                if(smart_layout.isLoading()){
                    page++;
                    getCaiYiShowList(url, page + "");
                }
                smart_layout.finishLoadmore();

            }
        });
    }

    /**
     * 获取老幼list集合
     * @param url
     * @param page
     */
    private void getCaiYiShowList(String url, final String page) {
        // Sends a POST with the form fields p, lim and u_id and parses the reply. The page
        // argument is captured as a string at call time, so a later change to the page field does
        // not change what this request sends.
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply can arrive after the fragment is detached; with no activity there is
                // no context for the adapter or the Toast, so the reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e(TAG, "response= " + response);
                    // Expects an object with code, message and a nested data.data array; a missing
                    // key throws JSONException, and the reply is abandoned at that point with only
                    // a printed stack trace.
                    String code = jsonObject.getString("code");
                    jsonObject.getString("message");
                    // Only code "1" counts as success; any other code shows a short toast and
                    // leaves the list as it is.
                    if (code.equals("1")) {
                        JSONArray dataArr = jsonObject.getJSONObject("data").getJSONArray("data");
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) dataArr.get(i);
                            CaiYiBean caiYiBean = new CaiYiBean();
                            caiYiBean.setShow_id(jsonObject1.getString("show_id"));
                            caiYiBean.setUser_id(jsonObject1.getString("user_id"));
                            caiYiBean.setShow_img(jsonObject1.getString("show_img"));
                            caiYiBean.setShow_vedio_w(jsonObject1.getString("show_vedio_w"));
                            caiYiBean.setShow_vedio_h(jsonObject1.getString("show_vedio_h"));
                            caiYiBean.setShow_zan(jsonObject1.getString("show_zan"));
                            caiYiBean.setHeadimg(jsonObject1.getString("headimg"));
                            caiyiList.add(caiYiBean);
                        }
                        // The first successful reply creates the adapter over caiyiList; later
                        // replies hand it the same list to show again.
                        if (adapter == null) {
                            adapter = new ParentCircleRecyclerViewAdapter(getActivity(), caiyiList, "0");
                            parent_circle.setAdapter(adapter);
                        }else {
                            adapter.setList(caiyiList);
                        }
                        // The click listener is set again on every successful reply; it reads
                        // caiyiList at click time, so the position maps to the item shown there.
                        adapter.setOnItemClickListener(new ParentCircleRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(getActivity(), CaiYiDetailsActivity.class);
                                intent.putExtra("s_id", caiyiList.get(position).getShow_id());
                                startActivity(intent);
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), "暂无消息", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                // A failed request only shows a toast; page is not rolled back, so after a failed
                // load-more the counter stays advanced.
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("p", page);
                // lim asks for ten items per page.
                hashMap.put("lim", "10");
                hashMap.put("u_id", MySharedPreferences.getUserId());
                return hashMap;
            }
        };
        // The tag marks this request in the shared Volley queue, where requests can be cancelled
        // by tag.
        requestTag = "volley_post";
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }


}
