/*
 * Shows the user's orders from the aroundOrder endpoint in a RecyclerView, filtered by the status
 * argument, with pull-to-refresh and load-more. getOrders(p) sends one page request. Its reply
 * closes both indicators and parses the orders. It then either replaces orderList (when p == 1) or
 * appends to it, and notifies the single adapter created in initView. page records the last page
 * that actually returned orders, so load-more asks for page + 1 and an empty reply leaves page
 * unchanged. After each reply with code "1", the empty-state text is visible exactly when
 * orderList is empty.
 */
package com.hx.tubanqinzi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.OrderAdapter;
import com.hx.tubanqinzi.entity.OrderInfoBean;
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
 * 我的订单：周边商家订单，按参数 "status" 显示，"0" 待收货，"1" 运输中，"2" 已完成，没有参数为全部订单；
 * 每页 10 条，可刷新和加载更多
 */
public class OrderOfMineFragment extends Fragment {

    private static final String TAG = "OrderOfMineFragment";

    private TextView around_order_empty;
    private SmartRefreshLayout around_order_refresh;
    private RecyclerView around_order_recyclerview;
    private OrderAdapter adapter;
    /**
     * Final so that the adapter, which receives this list in initView, always sees the same
     * object; replies clear and refill it in place.
     */
    private final List<OrderInfoBean> orderList = new ArrayList<>();
    /**
     * Defaults to an empty string when there are no arguments or no status key. It is sent as-is
     * with every request and handed to the adapter.
     */
    private String status;
    /**
     * The last page whose reply contained orders; starts at 1.
     */
    private int page = 1;
    private String requestTag = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_of_mine, container, false);
        status = getArguments() == null ? "" : getArguments().getString("status", "");
        initView(view);
        // Requested after initView because the reply handler uses around_order_refresh, adapter
        // and around_order_empty, which initView sets up.
        getOrders(1);
        return view;
    }

    private void initView(View view) {
        around_order_empty = (TextView) view.findViewById(R.id.around_order_empty);
        around_order_refresh = (SmartRefreshLayout) view.findViewById(R.id.around_order_refresh);
        around_order_recyclerview = (RecyclerView) view.findViewById(R.id.around_order_recyclerview);
        around_order_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OrderAdapter(getActivity(), orderList, status);
        around_order_recyclerview.setAdapter(adapter);
        around_order_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts from page 1, even if the page-1 reply then turns out
                // empty.
                page = 1;
                getOrders(page);
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is not changed here; it moves only when the reply has orders. With page at
                // 2, load-more sends p=3. A reply with 4 orders appends them and sets page to 3,
                // while an empty reply shows the no-more-data toast and keeps page at 2, so the
                // next load-more asks for 3 again.
                getOrders(page + 1);
            }
        });
    }

    /**
     * 请求第 p 页；第 1 页替换列表，之后的页追加，成功后才记下页码
     */
    private void getOrders(final int p) {
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.aroundOrder, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response= " + response);
                // Both indicators are finished whatever the reply holds, so the one that started
                // this request stops spinning even if parsing fails below.
                around_order_refresh.finishRefresh();
                around_order_refresh.finishLoadmore();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                        // data 为订单数组（也接受 data.data 数组）
                        JSONArray data = jsonObject.optJSONArray("data");
                        // When data is an object instead of an array, its inner data array is
                        // used; if neither form is present the list stays empty.
                        if (data == null && jsonObject.optJSONObject("data") != null) {
                            data = jsonObject.getJSONObject("data").optJSONArray("data");
                        }
                        List<OrderInfoBean> list = new ArrayList<>();
                        if (data != null) {
                            // Gson builds OrderInfoBean objects from the array text. A
                            // JsonSyntaxException is caught below and leaves orderList unchanged.
                            list = new Gson().fromJson(data.toString(), new TypeToken<List<OrderInfoBean>>() {
                            }.getType());
                        }
                        for (OrderInfoBean bean : list) {
                            // OrderAdapter 要求商品列表不为 null
                            if (bean.getPay_shopmsg() == null) {
                                bean.setPay_shopmsg(new ArrayList<OrderInfoBean.PayShopmsgBean>());
                            }
                        }
                        // Page 1 clears the old orders before adding new ones, even when the reply
                        // is empty, so a refresh that returns nothing shows the empty view.
                        if (p == 1) {
                            orderList.clear();
                            if (list.isEmpty()) {
                                ToastUtils.showShort(getActivity(), "没有数据");
                            }
                        } else if (list.isEmpty()) {
                            ToastUtils.showShort(getActivity(), R.string.no_more_data);
                        }
                        if (!list.isEmpty()) {
                            page = p;
                        }
                        orderList.addAll(list);
                        adapter.notifyDataSetChanged();
                        around_order_empty.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        // Any code other than "1" shows the server's message and leaves the list
                        // as it was.
                        Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                around_order_refresh.finishRefresh();
                around_order_refresh.finishLoadmore();
                // A Volley failure leaves orderList and page unchanged.
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // getParams runs when Volley sends the request, so the user id is read at that
                // time; p is the page captured by this call.
                map.put("u_id", MySharedPreferences.getUserId());
                map.put("status", status);
                map.put("p", String.valueOf(p));
                map.put("lim", "10");
                return map;
            }
        };
        requestTag = "volley_post";
        // Tagging the request "volley_post" lets it be cancelled by tag through the shared queue.
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }
}
