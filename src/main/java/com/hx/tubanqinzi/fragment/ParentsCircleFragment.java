/*
 * Shows a paged feed of show entries in a RecyclerView and opens CaiYiDetailsActivity for a tapped
 * entry. onCreateView builds the view only once and reads the "type" argument. initView then
 * queues page 1, attaches the adapter over caiyiList and wires pull-to-refresh and load-more.
 * getCaiYiShowList posts the page number with a page size of 10, appends each returned item to
 * caiyiList and hands the list back to the adapter. The page field and caiyiList are shared by the
 * refresh and load-more handlers, which reset or advance them.
 */
package com.hx.tubanqinzi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.hx.tubanqinzi.view.WrapContentLinearLayoutManager;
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

public class ParentsCircleFragment extends Fragment {

    private View view;
    private  String type;
    private static final String TAG="ParentsCircleFragment";
    private RecyclerView parent_circle;
    private ParentCircleRecyclerViewAdapter adapter;
    private int width;
    private SmartRefreshLayout smart_layout;
    private String url;
    private int page=1;
    private String requestTag = "";
    /**
     * A single list shared with the adapter; only a refresh clears it.
     */
    private ArrayList<CaiYiBean> caiyiList =new ArrayList<>();
    /**
     * Returning true lets RecyclerView animate a change on the same ViewHolder instead of creating
     * a second holder to cross-fade, which avoids a flash when a row is updated.
     */
    private DefaultItemAnimator animator=new DefaultItemAnimator(){
        @Override
        public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
            return true;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached in the field, so returning to the fragment reuses it without
        // inflating again, re-reading arguments or requesting page 1 again.
        if(view==null) {
            view = inflater.inflate(R.layout.fragment_parents_circle, container, false);
            //取出 从活动中传递过来的参数
            Bundle arguments = getArguments();
            // getArguments must be non-null here; a fragment created without a Bundle throws
            // NullPointerException.
            type = arguments.getString("type");
            initView(view);

        }
        // width is recomputed on every call, unlike type, which is read only on first creation.
        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        Log.e(TAG,"当前的type"+type);
        return view;
    }

    private void initView(View view) {
        url= HttpURL.URL+ HttpURL.getCaiYiShowList;
        smart_layout = (SmartRefreshLayout) view.findViewById(R.id.smart_layout);
        parent_circle = (RecyclerView) view.findViewById(R.id.parent_circle_recyclerview);
        parent_circle.setLayoutManager(new WrapContentLinearLayoutManager(2, LinearLayoutManager.VERTICAL));
        //加载网络数据
        getCaiYiShowList(url, page + "");
        if (adapter == null) {
            // The adapter is built over caiyiList itself, so rows appended by the response handler
            // show once it calls setList.
            adapter = new ParentCircleRecyclerViewAdapter(getActivity(), caiyiList,"1");
            parent_circle.setAdapter(adapter);
            //设置条目的动画效果
            parent_circle.setItemAnimator(animator);
        }
        //设置智能刷新控件  上拉  下拉
        smart_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 and clearing before the request makes the response rebuild
                // the list instead of appending duplicates.
                page=1;
                caiyiList.clear();
                adapter.notifyDataSetChanged();
                getCaiYiShowList(url,page+"");
                smart_layout.finishRefresh();
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                // The page advances and a request goes out only while the layout reports it is
                // loading. Otherwise the pull is closed with the page unchanged.
                if (smart_layout.isLoading()) {
                    page++;
                    getCaiYiShowList(url, page + "");
                }
                // The footer closes immediately after queuing, not when data arrives.
                smart_layout.finishLoadmore();
            }
        });
    }


    //获取网络数据
    private void getCaiYiShowList(final String url, final String page) {
        // The page parameter here is a string and shadows the int field; getParams reads this
        // string.
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // getActivity returns null once the fragment is detached, so returning early keeps
                // the toast and intent code from running without a context.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e(TAG, "response= " + response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Both code "1" and message "success" are required. Anything else shows a
                    // fixed "no messages" toast instead of the server's message.
                    if (code.equals("1")&&message.equals("success")) {
                        JSONArray dataArr = jsonObject.getJSONArray("data");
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
                        // setList receives the same list object that the adapter was built with.
                        adapter.setList(caiyiList);
                        Log.e(TAG,"当前的列表长度"+caiyiList.size());
                        //生成的条目中添加点击监听器
                        adapter.setOnItemClickListener(new ParentCircleRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(getActivity(), CaiYiDetailsActivity.class);
                                intent.putExtra("needadd",true);
                                intent.putExtra("s_id",caiyiList.get(position).getShow_id());
                                startActivity(intent);
                            }
                        });

                    }else{
                        Toast.makeText(getActivity(),"暂无消息",Toast.LENGTH_SHORT).show();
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
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields: p is the page string, and lim fixes the page size at 10.
                Map<String,String> map = new HashMap<>();
                map.put("p",page);
                map.put("lim","10");
                return map;
            }
        };
        requestTag = "volley_post";
        request.setTag(requestTag);
        //将请求对象加到请求队列中
        MyApplication.getRequestQueue().add(request);
    }
}
