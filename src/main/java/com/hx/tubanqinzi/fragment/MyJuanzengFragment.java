/*
 * Shows the current user's donation entries from the myDonate endpoint in a paged ListView with
 * pull-to-refresh and load-more, and lets a long press delete one entry on the server. Every
 * successful reply to getMyDonateData appends parsed MyJuanzengBean items to the shared beanList.
 * upDataUi then hands that same list to the adapter, which it creates only on the first reply of
 * each view. Refresh resets page to 1 and clears beanList before requesting, while load-more
 * raises page first, so its reply is appended after the items already held. A delete reply with
 * code "2" removes the pressed item from beanList and pushes the list to the adapter again.
 */
package com.hx.tubanqinzi.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.MyJuanzengAdapter;
import com.hx.tubanqinzi.entity.MyJuanzengBean;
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

public class MyJuanzengFragment extends Fragment{
    //获取tag，便于解析输出日志
    private String TAG = getClass().getSimpleName();
    private View view;
    private ListView juanzeng_listview;
    private SmartRefreshLayout share_classroom_refresh;
    /**
     * Read from the fragment arguments and sent as s_type with every list request.
     */
    private String s_type;
    //分页默认从第1页开始
    private int page = 1;
    /**
     * Null until the first successful list reply of the current view, when upDataUi creates it
     * around beanList.
     */
    private MyJuanzengAdapter myJuanzengAdapter;
    //保存服务器返回的当前用户捐赠信息中的列表
    private List<MyJuanzengBean> beanList = new ArrayList<>();
    private String pageCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_parents_message_listview, container, false);
        // The fragment must be created with an arguments Bundle, because getArguments() is
        // dereferenced directly; a missing s_type key just yields null.
        s_type = getArguments().getString("s_type");
        initView(view);
        return view;
    }

    private void initView(View view) {
        juanzeng_listview = (ListView) view.findViewById(R.id.parent_message_listview);
        share_classroom_refresh = (SmartRefreshLayout) view.findViewById(R.id.share_classroom_refresh);
        // A new view starts again from page 1 with its own adapter.
        page = 1;
        beanList.clear();
        myJuanzengAdapter = null;
        // The page size goes out as the string "10" in lim, and p is the page number as it is at
        // call time.
        getMyDonateData(HttpURL.URL+HttpURL.myDonate,s_type,page,"10");

        share_classroom_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing before the request makes the page-1 reply replace the old rows instead
                // of being appended; the adapter keeps pointing at the same beanList object.
                page = 1;
                beanList.clear();
                getMyDonateData(HttpURL.URL+HttpURL.myDonate,s_type,page,"10");
                // The refresh animation ends at once, before the reply arrives; the list changes
                // later in onResponse.
                share_classroom_refresh.finishRefresh();
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is raised before sending and no reply changes it. After the first load page
                // is 1, so the first load-more asks for p=2 and the next for p=3.
                page++;
                getMyDonateData(HttpURL.URL+HttpURL.myDonate,s_type,page,"10");
                share_classroom_refresh.finishLoadmore();
            }
        });
    }

    /**
     * Posts s_type, the stored user id, p and lim. The arguments are captured as finals, so a
     * later change to page does not alter a request already built.
     */
    private void getMyDonateData(String url, final String s_type,final  int p,final String lim) {
        HeadRequest headRequest = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG,""+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Both fields must match exactly; any other reply leaves beanList and the
                    // adapter untouched.
                    if (code.equals("1") && message.equals("ok")) {
                        if (jsonObject.get("data")!=null) {
                            JSONObject data = jsonObject.getJSONObject("data");
                             // getString converts a numeric PageCount to text; a missing key
                             // throws and the catch below skips the rest of the reply.
                             pageCount = data.getString("PageCount");
                            JSONArray datalist = data.getJSONArray("data");
                            // If an entry lacks one of these fields, getString or getJSONArray
                            // throws. The entries parsed so far stay in beanList, but upDataUi is
                            // skipped for this reply.
                            for (int i = 0; i < datalist.length(); i++) {
                                JSONObject jsonObject1 = datalist.getJSONObject(i);
                                MyJuanzengBean myJuanzengBean = new MyJuanzengBean();
                                myJuanzengBean.setAu_id(jsonObject1.getString("au_id"));
                                myJuanzengBean.setActivity_id(jsonObject1.getString("activity_id"));
                                myJuanzengBean.setUser_id(jsonObject1.getString("user_id"));
                                myJuanzengBean.setAu_content(jsonObject1.getString("au_content"));
                                myJuanzengBean.setAu_add_time(jsonObject1.getString("au_add_time"));
                                myJuanzengBean.setAu_area(jsonObject1.getString("au_area"));
                                myJuanzengBean.setAu_tel(jsonObject1.getString("au_tel"));
                                myJuanzengBean.setStatus(jsonObject1.getString("status"));

                                // Each entry must carry an img array; an empty array yields an
                                // empty list rather than null.
                                JSONArray img = jsonObject1.getJSONArray("img");
                                List<String> imglist = new ArrayList<>();
                                if (img.length()>0){
                                    for (int j = 0; j < img.length(); j++) {
                                        imglist.add(img.getString(j));
                                    }
                                }
                                myJuanzengBean.setImg(imglist);
                                beanList.add(myJuanzengBean);
                                }
                            //更新ui
                            upDataUi();
                            //长按删除
                            myJuanzengAdapter.setOnLongClickListener(new MyJuanzengAdapter.OnLongClickListener() {
                                @Override
                                public void click(final int position, final View view) {
                                    // The long-click listener is set again after every successful
                                    // reply, replacing the previous one. The position given to it
                                    // is looked up in beanList only when the confirm button is
                                    // tapped, and that same position is removed after a successful
                                    // delete.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("您确定要删除捐赠信息么?");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            MyJuanzengBean myJuanzengBean = beanList.get(position);
                                            String au_id = myJuanzengBean.getAu_id();
                                            //请求服务器删除捐赠条目
                                            requestServersDeleteActivityInfo( beanList,position,au_id);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                                }
                            });
                            }
                        }


                } catch (JSONException e) {
                    // A malformed reply is only printed, and the list and adapter keep their
                    // previous state.
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            // Network and HTTP errors are ignored, so the list keeps what it already shows.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it sends the request, so u_id is read from shared
                // preferences at that moment.
                Map<String, String> map = new HashMap<>();
                        map.put("s_type", s_type);
                        map.put("u_id", MySharedPreferences.getUserId());
                        map.put("p", p + "");
                        map.put("lim", lim);
                        return map;

            }
        };
        // Queued on the application-wide Volley queue, which delivers the reply on the main
        // thread.
        MyApplication.getRequestQueue().add(headRequest);
    }

    /**
     * Asks the server to delete the entry with the given au_id, sent under the key ad. The list
     * passed in is the beanList field, so a successful reply edits the same list the adapter
     * shows.
     */
    private void requestServersDeleteActivityInfo(final List<MyJuanzengBean> beanList, final int position, final String au_id) {
        HeadRequest headRequest = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.deleteactivity, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Only code "2" counts as deleted. Any other code leaves the entry in place
                    // and shows no message.
                    if (code.equals("2")){
                        beanList.remove(position);
                        //更新ui
                        myJuanzengAdapter.setList(beanList);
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
                Map<String, String> map = new HashMap<String, String>();
                map.put("ad", au_id);
                return map;
            }
        };
        MyApplication.getRequestQueue().add(headRequest);
    }

    /**
     * The adapter is created once per view, on its first reply; later replies pass it the same list again.
     */
    private void upDataUi() {
        // upDataUi runs only after a successful list reply, so juanzeng_listview is already bound.
        // The else branch serves refresh and load-more replies that reuse the existing adapter.
        if (myJuanzengAdapter == null) {
            myJuanzengAdapter = new MyJuanzengAdapter(getActivity(), beanList);
            juanzeng_listview.setAdapter(myJuanzengAdapter);
        }else {
            //更新数据
            myJuanzengAdapter.setList(beanList);
        }
    }
}
