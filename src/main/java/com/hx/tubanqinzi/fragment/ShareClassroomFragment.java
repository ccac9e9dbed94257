/*
 * Shows one of nine paged lists in a ListView inside a SmartRefreshLayout, and the int type
 * chooses which list: shared classrooms, five article feeds, public deal items, the user's own
 * deal items or the user's own classrooms. initView requests the first page. Pull-to-refresh
 * resets the page and clears the list, and load-more advances the page. Each loader sends a POST
 * HeadRequest tagged with the fragment, parses the reply with Gson, appends the rows to a list
 * field and creates the adapter the first time rows arrive. The user's own items can be deleted
 * through a confirmation dialog, and for type 8 also through an EventBus MessageEvent.
 * onDestroyView cancels the tagged requests and resets every list, adapter and the page.
 */
package com.hx.tubanqinzi.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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
import com.hx.tubanqinzi.activity.ArticleDeTialActivity;
import com.hx.tubanqinzi.adapter.DealThings1Adapter;
import com.hx.tubanqinzi.adapter.DealThingsAdapter;
import com.hx.tubanqinzi.adapter.ShareClassRoomTeacherAdapter;
import com.hx.tubanqinzi.adapter.ShareClassroomAdapter;
import com.hx.tubanqinzi.entity.ArticleBean;
import com.hx.tubanqinzi.entity.DealThingsBean;
import com.hx.tubanqinzi.entity.DealThingsBean1;
import com.hx.tubanqinzi.entity.MessageEvent;
import com.hx.tubanqinzi.entity.ShareClassRoomBean;
import com.hx.tubanqinzi.entity.ShareEductionBean;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareClassroomFragment extends Fragment {
    private View view;
    private ListView share_classroom_listview;
    /**
     * Rows of the public deal feed (type 6), gathered over every page loaded since the last
     * refresh.
     */
    private List<DealThingsBean.DataBean> deals = new ArrayList<>();
    /**
     * Rows of the user's own deal feed (type 7); long-click positions and deletions index into
     * this list.
     */
    private List<DealThingsBean1.DataBeanX.DataBean> myDeals = new ArrayList<>();
    private SmartRefreshLayout share_classroom_refresh;
    /**
     * Selects the feed; initView and both refresh listeners handle only 0 to 8, and any other
     * value loads nothing.
     */
    private int type = 0;
    private ArrayList<ShareEductionBean> shareEductionList = new ArrayList<>();
    private String requestTag = "";
    /**
     * One-based page number sent as "p". It is shared by whichever feed type is active and reset
     * to 1 by refresh and onDestroyView.
     */
    private int page = 1;


    /**
     * Article rows for types 1 to 5; the item click listener reads article ids from here by
     * position.
     */
    private List<ArticleBean.DataBean> data = new ArrayList<>();
    /**
     * Classroom rows for type 0 and type 8, gathered across pages; the deletion paths index into
     * or remove from this list.
     */
    private List<ShareClassRoomBean.DataBeanX.DataBean> teachers = new ArrayList<>();
    private ShareClassRoomTeacherAdapter teacherAdapter;
    private List<ShareClassRoomBean.DataBeanX.DataBean> teacherData;
    /**
     * Each adapter stays null until its feed gets a non-empty page; onDestroyView nulls it again
     * so a new view gets a new adapter.
     */
    private DealThingsAdapter dealAdapter;
    private DealThings1Adapter myDealAdapter;
    private ShareClassroomAdapter adapter;
    private static final String TAG = "ShareClassroomFragment";

    public int getType() {
        return type;
    }

    /**
     * The type is kept in the arguments too, so a fragment the system makes again shows the same
     * feed.
     */
    public void setType(int type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    public ShareClassroomFragment() {
    }
    /**
     * Goes through setType so the type also lands in the arguments bundle.
     */
    public ShareClassroomFragment( int tag) {
        setType(tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments win over the field, so a fragment rebuilt by the system without this
        // constructor still gets the type given through setType.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        view = inflater.inflate(R.layout.fragment_parents_message_listview, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {
        // Only the type 8 list subscribes to events; onDestroyView unregisters, so each view
        // registers once.
        if (type == 8) {
            EventBus.getDefault().register(this);
        }
        share_classroom_listview = view.findViewById(R.id.parent_message_listview);
        share_classroom_refresh = view.findViewById(R.id.share_classroom_refresh);

        if (type == 0) {
            // getShareClassRoom takes lim before the page, unlike the other loaders, so "10" here
            // is the page size.
            getShareClassRoom(HttpURL.URL + HttpURL.shareClassRoom, "10", page + "");
        } else if (type == 2) {
            // The last argument reaches only the adapter's constructor, and the adapter is built
            // once per view, so the value passed by the first successful article load is the one
            // the adapter keeps; here it is "0", while refresh and load-more for type 2 pass "1".
            getArticlesEDu(HttpURL.URL + HttpURL.articles, page + "", "10", "1", "0");

        } else if (type == 1) {
            getArticlesEDu(HttpURL.URL + HttpURL.articles, page + "", "10", "0", "0");
        } else if (type == 3) {
            getArticlesEDu(HttpURL.URL + HttpURL.articles, page + "", "10", "2", "1");
        } else if (type == 4) {
            getArticlesEDu(HttpURL.URL + HttpURL.articles, page + "", "10", "3", "1");
        } else if (type == 5) {
            getArticlesEDu(HttpURL.URL + HttpURL.articles, page + "", "10", "4", "1");
        } else if (type == 6) {
            getDealObject(HttpURL.URL + HttpURL.deallist, page + "", "10");
        } else if (type == 7) {
            getMyDealObject(HttpURL.URL + HttpURL.myDealThing, page + "", "10");
        } else if (type == 8) {
            getMyClassRoom(HttpURL.URL + HttpURL.myClassRoom, page + "", "10");
        }


        share_classroom_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The page resets and the matching list is cleared before the request, so the
                // reply rebuilds the list from page 1 instead of appending to old rows.
                page = 1;
                if (type == 0) {
                    teachers.clear();
                    getShareClassRoom(HttpURL.URL + HttpURL.shareClassRoom, "10", page + "");

                } else if (type == 2) {
                    data.clear();
                    getArticlesEDu(HttpURL.URL + HttpURL.articles, page + "", "10", "1", "1");

                } else if (type == 1) {
                    data.clear();
                    getArticlesEDu(HttpURL.URL + HttpURL.articles, page + "", "10", "0", "1");
                } else if (type == 3) {
                    data.clear();
                    getArticlesEDu(HttpURL.URL + HttpURL.articles, page + "", "10", "2", "1");
                } else if (type == 4) {
                    data.clear();
                    getArticlesEDu(HttpURL.URL + HttpURL.articles, page + "", "10", "3", "1");
                } else if (type == 5) {
                    data.clear();
                    getArticlesEDu(HttpURL.URL + HttpURL.articles, page + "", "10", "4", "1");
                } else if (type == 6) {
                    deals.clear();
                    getDealObject(HttpURL.URL + HttpURL.deallist, page + "", "10");
                } else if (type == 7) {
                    myDeals.clear();
                    getMyDealObject(HttpURL.URL + HttpURL.myDealThing, page + "", "10");
                } else if (type == 8) {
                    teachers.clear();
                    getMyClassRoom(HttpURL.URL + HttpURL.myClassRoom, page + "", "10");
                }
                // The request is asynchronous, so this closes the refresh header right after
                // queuing; the response and error handlers call it again when the reply comes.
                share_classroom_refresh.finishRefresh();
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page advances before the request and no handler rolls it back, so after a
                // failed or empty load of page 3 the next load-more asks for page 4.
                page++;
                if (type == 0) {
                    getShareClassRoom(HttpURL.URL + HttpURL.shareClassRoom, "10", page + "");
                } else if (type == 2) {

                    getArticlesEDu(HttpURL.URL + HttpURL.articles, page + "", "10", "1", "1");

                } else if (type == 1) {
                    getArticlesEDu(HttpURL.URL + HttpURL.articles, page + "", "10", "0", "1");
                } else if (type == 3) {
                    getArticlesEDu(HttpURL.URL + HttpURL.articles, page + "", "10", "2", "1");
                } else if (type == 4) {
                    getArticlesEDu(HttpURL.URL + HttpURL.articles, page + "", "10", "3", "1");
                } else if (type == 5) {
                    getArticlesEDu(HttpURL.URL + HttpURL.articles, page + "", "10", "4", "1");
                } else if (type == 6) {
                    getDealObject(HttpURL.URL + HttpURL.deallist, page + "", "10");
                } else if (type == 7) {
                    getMyDealObject(HttpURL.URL + HttpURL.myDealThing, page + "", "10");
                } else if (type == 8) {
                    getMyClassRoom(HttpURL.URL + HttpURL.myClassRoom, page + "", "10");
                }
                // Like finishRefresh above, this runs before the reply arrives.
                share_classroom_refresh.finishLoadmore();
            }
        });
    }

    /**
     * Loads the current user's own deal items into myDeals, keyed by u_id, and attaches a
     * long-click that offers deletion.
     */
    private void getMyDealObject(String url, String p, String lim) {
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "我的易物" + response);
                Gson gson = new Gson();
                DealThingsBean1 dealThingsBean = gson.fromJson(response, DealThingsBean1.class);
                // Only code 1 updates the list; other codes fall through to closing the refresh
                // and load-more indicators.
                if (dealThingsBean.getCode() == 1) {
                    List<DealThingsBean1.DataBeanX.DataBean> data = dealThingsBean.getData().getData();
                    // An empty page shows a toast and returns before the finish calls below; the
                    // indicators were already closed by the listener that sent the request.
                    if (data == null || data.size() <= 0) {
                        ToastUtils.showShort(getContext(), R.string.no_more_data);
                        return;
                    }

                    myDeals.addAll(data);
                    if (myDealAdapter == null) {
                        // Built once with the screen width; later pages only pass the grown list
                        // through setList.
                        myDealAdapter = new DealThings1Adapter(getActivity(), myDeals, getActivity().getWindowManager().getDefaultDisplay().getWidth());
                        share_classroom_listview.setAdapter(myDealAdapter);

                    } else {
                        myDealAdapter.setList(myDeals);
                    }

                    // The listener is set again on each page; the newest one replaces the earlier
                    // one.
                    myDealAdapter.setOnLongClickListener(new DealThings1Adapter.LongClickListener() {
                        @Override
                        public void longClick(int position, View view) {
                            // The "0" type here routes the dialog to deleting from myDeals.
                            showDialog("确定要删除发布的易物信息么?", "0", position);
                        }
                    });


                }
                share_classroom_refresh.finishRefresh();
                share_classroom_refresh.finishLoadmore();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                share_classroom_refresh.finishRefresh();
                share_classroom_refresh.finishLoadmore();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<String, String>();

                // The user id from shared preferences limits the reply to the current user's
                // items.
                hashMap.put("u_id", MySharedPreferences.getUserId());
                hashMap.put("p", p);
                hashMap.put("lim", lim);
                return hashMap;
            }
        };

        request.setTag(this);
        MyApplication.getRequestQueue().add(request);

    }

    /**
     * Loads a page of the current user's classrooms (type 8) into teachers. It builds the
     * classroom adapter with a final argument of 1 where the public list passes 0, and it sets a
     * long-click that opens the delete dialog with type "1". When the reply has no data object it
     * returns before closing the indicators.
     */
    private void getMyClassRoom(String url, String p, String lim) {

        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "" + response);
                Gson gson = new Gson();
                ShareClassRoomBean shareClassRoomBean = gson.fromJson(response, ShareClassRoomBean.class);
                if (shareClassRoomBean.getCode() == 1) {
                    ShareClassRoomBean.DataBeanX data = shareClassRoomBean.getData();
                    if (data == null) {
                        return;
                    }
                    // teacherData keeps only this page.
                    teacherData = data.getData();
                    // A null or empty page adds nothing and shows a toast, so load-more past the
                    // last page leaves the list as it was.
                    if (teacherData != null && teacherData.size() > 0) {
                        for (ShareClassRoomBean.DataBeanX.DataBean a : teacherData) {
                            teachers.add(a);
                        }
                        if (teacherAdapter == null) {
                            teacherAdapter = new ShareClassRoomTeacherAdapter(getActivity(), teachers, getActivity().getWindowManager().getDefaultDisplay().getWidth(), 1);
                            share_classroom_listview.setAdapter(teacherAdapter);

                        } else {
                            teacherAdapter.setList(teachers);
                        }
                        teacherAdapter.setOnLongClickListener(new ShareClassRoomTeacherAdapter.LongClickListener() {
                            @Override
                            public void longClick(int position, View view) {
                                showDialog("确定要删除发布的共享教室信息么？", "1", position);
                            }
                        });

                    } else {
                        ToastUtils.showShort(getContext(), R.string.no_more_data);
                    }

                }
                share_classroom_refresh.finishRefresh();
                share_classroom_refresh.finishLoadmore();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                share_classroom_refresh.finishRefresh();
                share_classroom_refresh.finishLoadmore();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<String, String>();

                hashMap.put("u_id", MySharedPreferences.getUserId());
                hashMap.put("p", p);
                hashMap.put("lim", lim);
                return hashMap;
            }
        };

        request.setTag(this);
        MyApplication.getRequestQueue().add(request);


    }

    /**
     * The type parameter shadows the field of the same name; "1" deletes from teachers, any other
     * value deletes from myDeals. The position is read when the button is pressed, so it indexes
     * the list as it is at that moment.
     */
    private void showDialog(String title, final String type, final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(title);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type.equals("1")) {
                    // The id and the row are read from teachers when the confirm button is
                    // pressed. The row object goes along so the removal after the reply does not
                    // depend on the position.
                    final String class_id = teachers.get(position).getClass_id();
                    requestDeleteMyClassRoom(class_id, teachers.get(position));
                } else {
                    // This branch also serves every type value other than "1", so the position
                    // must index myDeals.
                    final String t_id = myDeals.get(position).getT_id();
                    requestDeleteMyDeal(t_id, position);
                }
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    /**
     * Sends the deal id as "td". A reply whose code reads "2" counts as success: it shows a toast
     * and removes the row at position. Any other code, or a network error, leaves the list
     * unchanged with no message.
     */
    private void requestDeleteMyDeal(final String t_id, final int position) {
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.deleteywiu, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On Android, getString also turns a numeric code into text, so a code of 2 or
                    // "2" both match; a missing code throws JSONException, which is only logged.
                    if (jsonObject.getString("code").equals("2")) {
                        ToastUtils.showShort(getActivity().getApplicationContext(), "删除成功!");
                        // Removal is by index, so the position must still match myDeals when the
                        // response arrives.
                        myDeals.remove(position);
                        myDealAdapter.setList(myDeals);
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
                Map<String, String> map = new HashMap<>();
                map.put("td", t_id);
                return map;
            }
        };

        request.setTag(this);
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * Sends the classroom id as "c_id". On a code of "2" it removes the given row object from
     * teachers and refreshes the adapter. Because it removes by object rather than index, rows
     * added or removed while the request was pending do not shift the target.
     */
    private void requestDeleteMyClassRoom(final String class_id, final ShareClassRoomBean.DataBeanX.DataBean dataBean) {
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.deleteclassroom, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "re" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("code").equals("2")) {
                        // List.remove(Object) drops the first element equal to the row, and only
                        // that one.
                        teachers.remove(dataBean);
                        teacherAdapter.setList(teachers, dataBean);
                        teacherAdapter.notifyDataSetChanged();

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
                Map<String, String> map = new HashMap<>();
                map.put("c_id", class_id);
                return map;
            }
        };

        request.setTag(this);
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * Loads the public deal feed (type 6). The request carries only the page and the size, with no
     * user id, and rows are appended to deals.
     */
    private void getDealObject(String url, String p, String lim) {
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "易物" + response);
                Gson gson = new Gson();
                DealThingsBean dealThingsBean = gson.fromJson(response, DealThingsBean.class);
                if (dealThingsBean.getCode() == 1) {
                    List<DealThingsBean.DataBean> data = dealThingsBean.getData();
                    if (data == null || data.size() <= 0) {
                        ToastUtils.showShort(getContext(), R.string.no_more_data);
                        return;
                    }
                    for (DealThingsBean.DataBean b : data) {

                        deals.add(b);

                    }
                    if (dealAdapter == null) {
                        dealAdapter = new DealThingsAdapter(getActivity(), deals, getActivity().getWindowManager().getDefaultDisplay().getWidth());
                        share_classroom_listview.setAdapter(dealAdapter);

                    } else {
                        dealAdapter.setList(deals);
                    }

                } else {
                    // A code other than 1 is reported as having no more data, even on the first
                    // page.
                    ToastUtils.showShort(getActivity(), "无更多信息");
                }
                share_classroom_refresh.finishRefresh();
                share_classroom_refresh.finishLoadmore();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                share_classroom_refresh.finishRefresh();
                share_classroom_refresh.finishLoadmore();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<String, String>();

                hashMap.put("p", p);
                hashMap.put("lim", lim);
                return hashMap;
            }
        };

        request.setTag(this);
        MyApplication.getRequestQueue().add(request);


    }

    /**
     * Loads the public classroom list (type 0) into teachers. It takes lim before p, so callers
     * pass "10" and then the page.
     */
    private void getShareClassRoom(String url, final String lim, final String p) {
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response" + response);
                Gson gson = new Gson();
                ShareClassRoomBean shareClassRoomBean = gson.fromJson(response, ShareClassRoomBean.class);

                if (shareClassRoomBean.getCode() == 1) {
                    ShareClassRoomBean.DataBeanX data = shareClassRoomBean.getData();
                    if (data == null) {
                        return;
                    }
                    // This overwrites the same teacherData field that getMyClassRoom uses; only
                    // the most recent page stays there.
                    teacherData = data.getData();
                    if (teacherData != null && teacherData.size() > 0) {
                        for (ShareClassRoomBean.DataBeanX.DataBean a : teacherData) {
                            teachers.add(a);
                        }
                        Log.e("数组长度", teachers.size() + "");

                        if (teacherAdapter == null) {
                            // The final 0 differs from the 1 in getMyClassRoom, and no long-click
                            // is set, so this list offers no deletion.
                            teacherAdapter = new ShareClassRoomTeacherAdapter(getActivity(), teachers, getActivity().getWindowManager().getDefaultDisplay().getWidth(),0);
                            share_classroom_listview.setAdapter(teacherAdapter);

                        } else {
                            teacherAdapter.setList(teachers);
                        }

                        // Set again on each non-empty page; the newest listener replaces the
                        // earlier one.
                        share_classroom_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                ToastUtils.showShort(getContext(),"hhhh");
                            }
                        });

                    } else {
                        ToastUtils.showShort(getContext(), R.string.no_more_data);
                    }

                }
                share_classroom_refresh.finishRefresh();
                share_classroom_refresh.finishLoadmore();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                share_classroom_refresh.finishRefresh();
                share_classroom_refresh.finishLoadmore();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<String, String>();

                hashMap.put("p", p);
                hashMap.put("lim", lim);
                return hashMap;
            }
        };

        request.setTag(this);
        MyApplication.getRequestQueue().add(request);

    }

    /**
     * Loads one page of articles for the given a_type (sent with p and lim) and appends them to
     * data. The s flag reaches only the adapter's constructor. Clicking a row opens
     * ArticleDeTialActivity with that row's article id.
     */
    private void getArticlesEDu(String url, final String p, final String lim, final String a_type, final String s) {

        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty reply skips everything, including the finish calls, so the indicators
                // rely on the listener that sent the request.
                if (!response.isEmpty()) {
                    Gson gson = new Gson();
                    ArticleBean articleBean = gson.fromJson(response, ArticleBean.class);
                    if (articleBean.getCode() == 1) {


                        List<ArticleBean.DataBean> dataLits = articleBean.getData();
                        if (dataLits != null && dataLits.size() > 0) {
                            for (ArticleBean.DataBean d : dataLits) {

                                data.add(d);
                            }

                            if (adapter == null) {
                                adapter = new ShareClassroomAdapter(getActivity(), data, s);
                                share_classroom_listview.setAdapter(adapter);

                            }
                            // No setList call here; the new rows were appended to data, the list
                            // the adapter got when it was built, and this tells the ListView to
                            // redraw.
                            adapter.notifyDataSetChanged();
                            share_classroom_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(getActivity(), ArticleDeTialActivity.class);

                                    // The click position indexes data. After a refresh cleared it
                                    // and while the reply is pending, a click can find fewer rows
                                    // than the screen still shows.
                                    intent.putExtra("a_id", data.get(position).getArticle_id());
                                    startActivity(intent);

                                }
                            });

                        } else {
                            ToastUtils.showShort(getContext(), R.string.no_more_data);
                        }
                    }
                    share_classroom_refresh.finishRefresh();
                    share_classroom_refresh.finishLoadmore();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                share_classroom_refresh.finishRefresh();
                share_classroom_refresh.finishLoadmore();
                // Unlike the other loaders, a network failure here is shown to the user as the
                // error's text.
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<String, String>();

                hashMap.put("p", p);
                hashMap.put("lim", lim);
                hashMap.put("a_type", a_type);
                return hashMap;
            }
        };

        request.setTag(this);
        MyApplication.getRequestQueue().add(request);

    }


    /**
     * Delivered on the main thread, the same thread the lists are changed on. Only type 8
     * registers, and only a message type of "1" is handled; the message text is used as the
     * classroom id, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        String type = messageEvent.getType();
        int position = messageEvent.getPosition();
        switch (type) {
            case "1":
                // The position indexes the accumulated teachers list that the rows come from.
                requestDeleteMyClassRoom(messageEvent.getMessage(), teachers.get(position));
                break;

        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only the request and result code pair 100 and 101 is handled. The position defaults to 0
        // when the extra is missing, and the class_id extra is sent as the deal id.
        if (requestCode == 100 && resultCode == 101) {
            int position = data.getIntExtra("position", 0);
            String class_id = data.getStringExtra("class_id");

            requestDeleteMyDeal(class_id, position);


        }
    }

    /**
     * A view made again starts over: no answer of the old view's requests arrives, the lists and
     * adapters are new, the first page is asked for and type 8 registers again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each request was tagged with this fragment, so this cancels every one still pending and
        // none of their handlers runs against the old view.
        MyApplication.getRequestQueue().cancelAll(this);
        adapter = null;
        teacherAdapter = null;
        dealAdapter = null;
        myDealAdapter = null;
        page = 1;
        data.clear();
        teachers.clear();
        deals.clear();
        myDeals.clear();
        // The check keeps unregister from running for types that never registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
