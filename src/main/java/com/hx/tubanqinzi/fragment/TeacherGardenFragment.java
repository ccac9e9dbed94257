/*
 * Shows a paged grid of entries for one category, fetched by POST and parsed with Gson into
 * TeacherGardenBean. setType has to be called before the view is created, because initView
 * requests page 1 with the stored type at once, and type is 0 until it is set. Pull-down resets to
 * page 1 and clears dataList, while load-more asks for the next page. Each non-empty page is
 * appended to dataList, which backs the adapter, and tapping an item opens the details screen with
 * that item's sy_id.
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
import android.widget.GridView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.TeacherGargenDetailsActivity;
import com.hx.tubanqinzi.adapter.TeacherGardenAdapter;
import com.hx.tubanqinzi.entity.TeacherGardenBean;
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
import java.util.List;
import java.util.Map;

/**
 * 老师花园
 */

public class TeacherGardenFragment extends Fragment {
    private static final String SHOPPINGMALL_FRAGMENT = "TeacherGardenFragment";
    private View view;
    private GridView teacher_garden_gridview;
    private TeacherGardenAdapter adapter;
    /**
     * Shared by the adapter and the click listener: refresh clears it and every non-empty page is
     * appended.
     */
    private List<TeacherGardenBean.DataBeanX.DataBean> dataList = new ArrayList<>();
    private SmartRefreshLayout smart_layout;
    /**
     * Resolved from the runtime class, so a subclass would log under its own name.
     */
    private String TAG = this.getClass().getSimpleName();
    private int page = 1;
    /**
     * Category sent as s_type_cate. It stays 0 unless setType is called first.
     */
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_teacher_garden, container, false);
        initView(view);
        return view;
    }

    /**
     * 设置请求数据所用的分类
     * @param type 分类
     */
    public int setType(int type) {
             // Returns the value it was given, unchanged.
             this.type=type;
             return type;
    }

    private void initView(View view) {

        teacher_garden_gridview = view.findViewById(R.id.teacher_garden_gridview);
        smart_layout = view.findViewById(R.id.smart_layout);
        // The first page is requested as soon as the views are found, before the refresh listeners
        // are attached.
        getData(type, page + "");
        smart_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                dataList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                getData(type, page + "");
                // Closed at once. The error listener and an empty response close it again.
                smart_layout.finishRefresh();

            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                getData(type, page + "");
                smart_layout.finishLoadmore();

            }
        });
    }

    /**
     * @param type 分类
     * @param page 页码
     */
    private void getData(final int type, final String page) {
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.teasherGargen,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The fragment may already be detached when the response arrives, and the
                        // code below needs the Activity for toasts and the adapter.
                        if (getActivity() == null) return;
                        Log.e(TAG, "onResponse: " + response);
                        Gson gson = new Gson();
                        TeacherGardenBean teacherGardenBean = gson.fromJson(response, TeacherGardenBean.class);
                        // Success is the integer code 1. Anything else shows a "no message" toast.
                        if (teacherGardenBean.getCode() == 1) {
                            final TeacherGardenBean.DataBeanX data = teacherGardenBean.getData();
                            if (data != null) {
                                List<TeacherGardenBean.DataBeanX.DataBean> courseBean = data.getData();
                                // An empty page, for example a load-more past the last page, shows
                                // a toast and stops both indicators without touching the list.
                                if (courseBean.size() == 0) {
                                    ToastUtils.showShort(getActivity(), R.string.no_message);
                                    smart_layout.finishRefresh();
                                    smart_layout.finishLoadmore();
                                } else {
                                    dataList.addAll(courseBean);
                                    if (adapter == null) {
                                        // The adapter is given the screen width in pixels from the
                                        // default display.
                                        adapter = new TeacherGardenAdapter(getActivity(), dataList, getActivity().getWindowManager().getDefaultDisplay().getWidth());
                                        teacher_garden_gridview.setAdapter(adapter);
                                    } else {
                                        adapter.setList(dataList);
                                    }
                                    // Set again on every non-empty response. It reads dataList at
                                    // the moment of the tap.
                                    teacher_garden_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(getActivity(), TeacherGargenDetailsActivity.class);
                                            // Only the item's sy_id is passed, so the details
                                            // screen has to load the rest itself.
                                            intent.putExtra("sy_id", dataList.get(position).getSy_id());
                                            startActivity(intent);

                                        }
                                    });


                                }
                            } else {
                                ToastUtils.showShort(getActivity(), "暂无信息");
                            }
                        } else {
                            ToastUtils.showShort(getActivity(), R.string.no_message);
                        }
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG, "onResponse: " + volleyError);
                        smart_layout.finishRefresh();
                        smart_layout.finishLoadmore();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Form fields: category, page number and a fixed limit of "10".
                Map<String, String> haspMap = new HashMap<>();
                haspMap.put("s_type_cate", type + "");
                haspMap.put("p", page);
                haspMap.put("lim", "10");
                return haspMap;
            }
        };
        // The tag lets these requests be cancelled as a group through the queue's cancelAll.
        String requestTag = "volley_post"; //定义请求的 Tag.
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }
}
