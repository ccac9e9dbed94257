/*
 * Lists the user's course orders of one type in a ListView, with pull-to-refresh and load-more by
 * page number. The type comes from the "type" fragment argument, read in setUserVisibleHint, and
 * is passed both to the adapter and to each request. The view is inflated and set up once and then
 * reused. A response with code "1" turns each order into a MyClassOrderBean appended to the shared
 * list and hands the list to the adapter; code "0" shows a no-data toast.
 */
package com.hx.tubanqinzi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.MyClassOrderAdapter;
import com.hx.tubanqinzi.entity.MyClassOrderBean;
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
 * 我的课程
 */

public class MyClassFragment extends Fragment {
    private static final String TAG = "MyClassFragment";
    private String requestTag = "";
    private View view;
    private SmartRefreshLayout share_classroom_refresh;
    private ListView parent_message_listview;
    private MyClassOrderAdapter adapter;
    /**
     * Shared with the adapter; refresh clears it and responses append to it.
     */
    private List<MyClassOrderBean> list = new ArrayList<>();
    /**
     * Set only in setUserVisibleHint. initView reads it for the adapter and the first request, so
     * it must be set before the view is created for those to carry a type.
     */
    private String type;
    private int page = 1;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read again on every visibility change; the arguments must contain "type".
        type = getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field, so initView, its listeners and its first request run only
        // once per fragment instance, even if onCreateView is called again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_parents_message_listview, container, false);
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        share_classroom_refresh = (SmartRefreshLayout) view.findViewById(R.id.share_classroom_refresh);
        parent_message_listview = (ListView) view.findViewById(R.id.parent_message_listview);
        // The adapter holds the same list object that responses append to.
        adapter = new MyClassOrderAdapter(getActivity(), list, type);
        parent_message_listview.setAdapter(adapter);
        share_classroom_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // The list is emptied here, but the adapter hears of it only when setList runs
                // after the response.
                list.clear();
                getMyClass(HttpURL.URL + HttpURL.myClassOrder, type, MySharedPreferences.getUserId(), page + "");
                // Ends the refresh animation while the request is still pending.
                share_classroom_refresh.finishRefresh();
            }
        });
        share_classroom_refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page stays raised even if the request fails.
                page++;
                getMyClass(HttpURL.URL + HttpURL.myClassOrder, type, MySharedPreferences.getUserId(), page + "");
                share_classroom_refresh.finishLoadmore();
            }
        });
        // First load, sent once the listeners are in place.
        getMyClass(HttpURL.URL + HttpURL.myClassOrder, type, MySharedPreferences.getUserId(), page + "");
    }

    /**
     * 我的课程
     */
    private void getMyClass(String url, final String type, final String userid, final String p) {
        HeadRequest stringRequest = new HeadRequest(Request.Method.POST,
                url + "",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e(TAG, "response= " + response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            // Code "0" shows a no-data toast, code "1" is parsed, and any other
                            // code is ignored without a message.
                            if (code.equals("0")) {
                                ToastUtils.showShort(getActivity(), "没有数据");
                            } else if (code.equals("1")) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                // Each order must have all 23 keys, or getString throws and
                                // parsing of that response stops.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject bean = data.getJSONObject(i);
                                    MyClassOrderBean myClassOrderBean = new MyClassOrderBean();
                                    myClassOrderBean.setOrder_id(bean.getString("order_id"));
                                    myClassOrderBean.setOrder_number(bean.getString("order_number"));
                                    myClassOrderBean.setOrder_travel_time(bean.getString("order_travel_time"));
                                    myClassOrderBean.setOrder_vip_sum_price(bean.getString("order_vip_sum_price"));
                                    myClassOrderBean.setOrder_sum_price(bean.getString("order_sum_price"));
                                    myClassOrderBean.setOrder_complete_time(bean.getString("order_complete_time"));
                                    myClassOrderBean.setSeller_id(bean.getString("seller_id"));
                                    myClassOrderBean.setCover_img(bean.getString("cover_img"));
                                    myClassOrderBean.setOrder_code(bean.getString("order_code"));
                                    myClassOrderBean.setCourse_name(bean.getString("course_name"));
                                    myClassOrderBean.setPackage_price(bean.getString("package_price"));
                                    myClassOrderBean.setPackage_vip_price(bean.getString("package_vip_price"));
                                    myClassOrderBean.setPackage_name(bean.getString("package_name"));
                                    myClassOrderBean.setOrder_paynum(bean.getString("order_paynum"));
                                    myClassOrderBean.setOrder_username(bean.getString("order_username"));
                                    myClassOrderBean.setOrder_userdesc(bean.getString("order_userdesc"));
                                    myClassOrderBean.setOrder_use_integral(bean.getString("order_use_integral"));
                                    myClassOrderBean.setOrder_usertel(bean.getString("order_usertel"));
                                    myClassOrderBean.setSeller_name(bean.getString("seller_name"));
                                    myClassOrderBean.setSeller_logo(bean.getString("seller_logo"));
                                    myClassOrderBean.setOrder_status(bean.getString("order_status"));
                                    myClassOrderBean.setCourse_camp_id(bean.getString("course_camp_id"));
                                    myClassOrderBean.setIs_comment(bean.getString("is_comment"));
                                    // Orders are appended, so load-more pages follow the earlier
                                    // ones.
                                    list.add(myClassOrderBean);
                                }
                                // The adapter gets the list only after every order in the response
                                // has been added.
                                adapter.setList(list);
                            }
                        } catch (JSONException e) {
                            // Bad JSON or a missing key is only printed, and the list keeps
                            // whatever was added before the failure.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the VolleyError text; the page number is not lowered on failure.
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> requestValue = new HashMap<>();
                requestValue.put("p", p);
                requestValue.put("u_id", userid);
                requestValue.put("type", type);
                return requestValue;
            }
        };
        // The tag lets the shared queue cancel requests tagged "volley_post".
        requestTag = "volley_post";
        stringRequest.setTag(requestTag);
        MyApplication.getRequestQueue().add(stringRequest);
    }

    /**
     * Only calls super, so the cached view field is kept and is returned again the next time
     * onCreateView runs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
