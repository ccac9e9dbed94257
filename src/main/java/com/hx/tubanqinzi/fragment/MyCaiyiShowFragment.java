/*
 * Shows the current user's talent videos in a two-column grid, fetched page by page with 10 per
 * page and filtered by the "type" argument, which is sent as "status". Pull-to-refresh sets page
 * back to 1 and empties the shared caiyiList before asking again, while load-more raises page and
 * appends. Each successful response adds parsed CaiYiBean items to caiyiList and sets again the
 * click handler that opens the detail screen for a show id. A long press asks for confirmation and
 * posts a delete; a success reply reloads the list from page 1.
 */
package com.hx.tubanqinzi.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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
import com.hx.tubanqinzi.utils.ToastUtils;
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

public class MyCaiyiShowFragment extends Fragment {

    private static final String TAG = "MyCaiyiShowFragment";

    private String requestTag = "";
    private View view;
    private RecyclerView parent_circle_recyclerview;
    /**
     * One list is shared by the adapter, the response handler that appends to it, refresh and
     * delete that clear it, and the item click that reads it by position.
     */
    private ArrayList<CaiYiBean> caiyiList = new ArrayList<>();
    private ParentCircleRecyclerViewAdapter adapter;
    private SmartRefreshLayout smart_layout;
    /**
     * 1-based number of the last page asked for; sent to the server as the string "p".
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_parents_circle, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        parent_circle_recyclerview = (RecyclerView) view.findViewById(R.id.parent_circle_recyclerview);
        // Two items per row.
        parent_circle_recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        smart_layout = (SmartRefreshLayout) view.findViewById(R.id.smart_layout);
        if(adapter == null){
            // The adapter gets caiyiList itself, so adding to or clearing that list changes what
            // it shows once it is notified.
            adapter = new ParentCircleRecyclerViewAdapter(getActivity(), caiyiList, "2");
            parent_circle_recyclerview.setAdapter(adapter);
        }
        // First load: page 1, 10 per page, with the user id from preferences. The arguments must
        // hold "type", because getArguments() is read here and in every later request.
        getMyCaiYiList(HttpURL.URL + HttpURL.myCaiyiList, MySharedPreferences.getUserId(), page+"", getArguments().getString("type"), "10");

        smart_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // Clearing and notifying before the request makes the old rows go at once, so page
                // 1 is not appended after them.
                caiyiList.clear();
                adapter.notifyDataSetChanged();
                getMyCaiYiList(HttpURL.URL + HttpURL.myCaiyiList, MySharedPreferences.getUserId(), page+"", getArguments().getString("type"), "10");
                // The spinner is stopped right after the request is queued, not when the response
                // comes in.
                smart_layout.finishRefresh();
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Page is raised before the request so the next page is fetched; a failed request
                // lowers it again, so that page is asked for next time.
                page++;
                getMyCaiYiList(HttpURL.URL + HttpURL.myCaiyiList, MySharedPreferences.getUserId(), page+"", getArguments().getString("type"), "10");
                // As with refresh, this stops the footer before the new page arrives.
                smart_layout.finishLoadmore();
            }
        });

        adapter.setOnItemLongClick(new ParentCircleRecyclerViewAdapter.OnRecyclerViewItemlongClickListener() {
            @Override
            public void onItemLongClick(View view, final String show_id, boolean b) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("您确定删除视频吗？");
                // The cancel button has no action of its own; the dialog just closes.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete is sent only after the user confirms.
                        DeleteTalentVideo(show_id);
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * 删除我的才艺视频
     */
    private void DeleteTalentVideo(final String show_id) {
        // Posts the show id as "s_id" to the delete endpoint.
        HeadRequest stringRequest = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.deleteMyTalentVideo,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "删除" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            // A delete counts as done only when code is "2" and message is "ok"
                            // together. Any other reply shows the failure toast.
                            if (code.equals("2") && message.equals("ok")) {
                                ToastUtils.showShort(getActivity(), "删除成功");
                                // The whole list is reloaded from page 1 instead of removing one
                                // row, so the positions used by item clicks match the server
                                // again.
                                page = 1;
                                caiyiList.clear();
                                adapter.notifyDataSetChanged();
                                getMyCaiYiList(HttpURL.URL + HttpURL.myCaiyiList, MySharedPreferences.getUserId(), page+"", getArguments().getString("type"), "10");
                            } else {
                                ToastUtils.showShort(getActivity(), "删除失败");
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or that lacks "code" or "message", is only
                            // printed, and the user sees no toast.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // A network error on delete gives the user no feedback.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> requestValue = new HashMap<>();
                requestValue.put("s_id", show_id);
                return requestValue;
            }
        };
        // Timeout 50000 ms, 0 retries, backoff 1.0, so the delete POST is sent only once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                0, 1.0f));
        MyApplication.getRequestQueue().add(stringRequest);
    }

    /**
     * 视频列表
     */
    private void getMyCaiYiList(String url, final String userid, final String page, final String status, final String lim) {
        HeadRequest stringRequest = new HeadRequest(Request.Method.POST, url +
                "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response= " + status + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Only code "1" is parsed; any other code shows the server's own message text.
                    if (code.equals("1")) {
                        JSONArray dataArr = jsonObject.getJSONArray("data");
                        // Each entry must have all six keys. A missing key throws JSONException,
                        // which ends the loop: items added before it stay in caiyiList, but
                        // setList is not called.
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) dataArr.get(i);
                            CaiYiBean caiYiBean = new CaiYiBean();
                            caiYiBean.setShow_id(jsonObject1.getString("show_id"));
                            caiYiBean.setShow_img(jsonObject1.getString("show_img"));
                            caiYiBean.setShow_vedio_w(jsonObject1.getString("show_vedio_w"));
                            caiYiBean.setShow_vedio_h(jsonObject1.getString("show_vedio_h"));
                            caiYiBean.setShow_zan(jsonObject1.getString("show_zan"));
                            caiYiBean.setLab(jsonObject1.getString("show_label"));
                            // Items are appended, so after load-more the new page follows the ones
                            // already shown.
                            caiyiList.add(caiYiBean);
                        }
                        adapter.setList(caiyiList);
                        // Set again on each successful response; the handler does the same each
                        // time.
                        adapter.setOnItemClickListener(new ParentCircleRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(int postion) {
                                Intent intent = new Intent(getActivity(), CaiYiDetailsActivity.class);
                                // The position indexes caiyiList, so the click opens whatever item
                                // is in that slot now.
                                intent.putExtra("s_id", caiyiList.get(postion).getShow_id());
                                startActivity(intent);
                            }
                        });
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
                // The page is set back from the string this request sent, not from the field. For
                // example, if load-more sends "3" and fails, page becomes 2 and the next load-more
                // asks for 3 again. If the first load of page "1" fails, page becomes 0.
                MyCaiyiShowFragment.this.page = Integer.parseInt(page) - 1;
                // A toast needs a Context, and the fragment may be detached by the time the error
                // arrives.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Body fields: user id, page, page size, and the type argument as "status".
                Map<String, String> requestValue = new HashMap<>();
                requestValue.put("u_id", userid);
                requestValue.put("p", page);
                requestValue.put("lim", lim);
                requestValue.put("status", status);
                return requestValue;
            }
        };
        // The same single-try policy as the delete request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                0, 1.0f));
        MyApplication.getRequestQueue().add(stringRequest);
    }
}
