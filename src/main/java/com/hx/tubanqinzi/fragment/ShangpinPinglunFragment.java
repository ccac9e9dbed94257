/*
 * Loads the comments for one course and shows them in a RecyclerView. onCreateView inflates the
 * layout, hides its desc view, and initView reads the classID argument and posts a request for the
 * first page. The success listener walks the keys of the data object, turns each nested object
 * into a CommentsBean in list, then builds a fresh CommentsAdapter over that list. page starts at
 * 1 and is sent once.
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.ClassDetailsActivity;
import com.hx.tubanqinzi.adapter.CommentsAdapter;
import com.hx.tubanqinzi.entity.CommentsBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangpinPinglunFragment extends Fragment {
    private View view;
    private RecyclerView mRecyclerView;
    private CommentsAdapter adapter;
    private List<CommentsBean> list = new ArrayList<>();

    private int page = 1;
    private String TAG = getClass().getSimpleName();
    private String pageCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_class_details, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Requires arguments holding a classID string; with no Bundle at all getArguments returns
        // null and this call throws NullPointerException.
        String classID = getArguments().getString("classID");
        Log.e(TAG, "当前的id" + classID);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        // The inflated layout also holds a desc view; hiding it leaves the RecyclerView as the
        // visible content.
        view.findViewById(R.id.desc).setVisibility(View.GONE);
        // The cast requires the host to be ClassDetailsActivity; any other host throws
        // ClassCastException before the request is sent.
        mRecyclerView.setLayoutManager(new LinearLayoutManager((ClassDetailsActivity) getActivity()));
        // page + "" turns the int into text, so this first call posts p=1 with lim=10.
        getCommentList(HttpURL.URL + HttpURL.querryCourseComment, page + "", "10", classID);
    }

    //    获取评论
    private void getCommentList(String url, final String page, final String lim, final String c_id) {
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Only code 1 updates the list; any other code leaves the RecyclerView as it
                    // was.
                    if (code.equals("1")) {
                        list.clear();
                        JSONObject jsonDataObject = jsonObject.getJSONObject("data");
                        // The comments are values in an object keyed by the server, not elements
                        // of an array, so they are reached by iterating its keys.
                        Iterator<String> it = jsonDataObject.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            // the page count entry ends the list of comments
                            if (key.equals("PageCount")) {
                                break;
                            } else {
                                Log.e(TAG, key);
                                // Every key read before PageCount must map to an object carrying
                                // all twelve fields; a missing field throws JSONException, and the
                                // comments gathered so far are not shown because the adapter step
                                // is skipped.
                                JSONObject jsonObject1 = jsonDataObject.getJSONObject(key);
                                CommentsBean commentsBean = new CommentsBean();
                                commentsBean.setComment_cid(jsonObject1.getString("comment_cid"));
                                commentsBean.setCourse_id(jsonObject1.getString("course_id"));
                                commentsBean.setSeller_id(jsonObject1.getString("seller_id"));
                                commentsBean.setOrder_id(jsonObject1.getString("order_id"));
                                commentsBean.setUser_id(jsonObject1.getString("user_id"));
                                commentsBean.setUser_content(jsonObject1.getString("user_content"));
                                commentsBean.setComment_add_time(jsonObject1.getString("comment_add_time"));
                                commentsBean.setParent_id(jsonObject1.getString("parent_id"));
                                commentsBean.setIs_reply(jsonObject1.getString("is_reply"));
                                commentsBean.setStatus(jsonObject1.getString("status"));
                                commentsBean.setUsername(jsonObject1.getString("username"));
                                commentsBean.setHeadimg(jsonObject1.getString("headimg"));
                                // The list was cleared above, so a second response (the view made
                                // again) does not duplicate earlier comments.
                                list.add(commentsBean);
                            }
                        }
                        // A new adapter is set on every successful response instead of notifying
                        // the old one, so the RecyclerView binds list again from its start.
                        adapter = new CommentsAdapter(getActivity(), list);
                        mRecyclerView.setAdapter(adapter);
                        Log.e(TAG, "已完成recycle的初始化");
                    } else if (code.equals("0")) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                Map<String, String> map = new HashMap<String, String>();
                // c_id is the course id read from the classID argument; p and lim are strings, for
                // example 1 and 10.
                map.put("c_id", c_id);
                map.put("p", page);
                map.put("lim", lim);
                return map;
            }
        };
        MyApplication.getRequestQueue().add(request);
    }
}
