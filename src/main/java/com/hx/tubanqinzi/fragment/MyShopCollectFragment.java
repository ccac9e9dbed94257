/*
 * Lists the current user's collected items from the myCollection endpoint in a ListView with
 * pull-to-refresh and load-more, and opens a detail screen for a tapped row. Each successful reply
 * is parsed with Gson into MyShopCollectionBean. The handler stores the total page count and
 * appends the rows to dateBean, which the single Collection1Adaper instance displays. Refresh
 * clears dateBean and restarts at page 1, while load-more asks for another page only while page
 * has not passed pageCount.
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
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.CampsiteShowDetailsActivity;
import com.hx.tubanqinzi.adapter.Collection1Adaper;
import com.hx.tubanqinzi.adapter.ShangpinAdapter;
import com.hx.tubanqinzi.entity.MyShopCollectionBean;
import com.hx.tubanqinzi.entity.ShangPinBean;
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

/**
 * 我的收藏中的商品
 */
public class MyShopCollectFragment extends Fragment {
    private static final String TAG = "MyShopCollectFragment";
    private View view;
    private MyShopCollectionBean.DataBeanX data;
    private ListView shop_collect_listview;
    /**
     * The current page number, set to 1 in initView and raised by load-more before its request.
     */
    private int page;
    private String requestTag = "";
    private ArrayList<ShangPinBean> shopList= new ArrayList<>();
    private SmartRefreshLayout share_classroom_refresh;
    private Collection1Adaper collectionAdaper;
    /**
     * Collects rows across pages. Row i of the ListView is dateBean.get(i), which the item click
     * relies on.
     */
    private List<MyShopCollectionBean.DataBeanX.DataBean> dateBean = new ArrayList<>();
    /**
     * The total number of pages from the last successful reply. It stays 0 until then, so a
     * load-more before the first reply only shows the no-more-data toast, because 1 <= 0 is false.
     */
    private int pageCount;
    private ShangpinAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_parents_message_listview, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        shop_collect_listview = (ListView) view.findViewById(R.id.parent_message_listview);
        share_classroom_refresh = (SmartRefreshLayout) view.findViewById(R.id.share_classroom_refresh);
        page = 1;
        // Sends page 1 with lim "10" and c_type "1"; the user id is read once here and passed into
        // the request.
        getMyShopCollect(HttpURL.URL + HttpURL.myCollection, MySharedPreferences.getUserId(), page + "", "10", "1");
        //刷新时加载新数据
        share_classroom_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing before the request makes the page-1 reply replace the old rows instead
                // of being appended; the adapter keeps the same list object.
                dateBean.clear();
                page = 1;
                getMyShopCollect(HttpURL.URL + HttpURL.myCollection, MySharedPreferences.getUserId(), page + "", "10", "1");
                // The indicator closes at once, not when the reply arrives.
                share_classroom_refresh.finishRefresh();
            }
            //上拉加载更多
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (page <= pageCount) {
                    page++;
                    getMyShopCollect(HttpURL.URL + HttpURL.myCollection, MySharedPreferences.getUserId(), page + "", "10", "1");
                } else {
                    ToastUtils.showShort(getContext(), "暂无更多数据");
                }
                // The load-more indicator closes immediately in both branches.
                share_classroom_refresh.finishLoadmore();
            }
        });
    }

    private void getMyShopCollect(String url, final String userid, final String p, final String lim, final String c_type) {
        HeadRequest headRequest = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Replies that arrive after the fragment is detached are dropped, because
                // getActivity() is needed below for the adapter and the screen width.
                if (getActivity() == null) return;
                Log.e(TAG, response);
                Gson gson = new Gson();
                // Only getCode() == 1 counts as success; any other code is ignored without a
                // message.
                MyShopCollectionBean myShopCollectionBean = gson.fromJson(response, MyShopCollectionBean.class);
                if (myShopCollectionBean.getCode() == 1) {
                    data = myShopCollectionBean.getData();
                    //保存总页数
                    pageCount = data.getPageCount();
                    //保存请求回的收藏数据
                    dateBean.addAll(data.getData());
                    if (collectionAdaper == null) {
                        // The adapter is built once, with the display width in pixels. Later
                        // replies pass the same dateBean to it again through setList.
                        collectionAdaper = new Collection1Adaper(getActivity(), dateBean, getActivity().getWindowManager().getDefaultDisplay().getWidth());
                        shop_collect_listview.setAdapter(collectionAdaper);
                    } else {
                        collectionAdaper.setList(dateBean);
                    }
                    // The click listener is installed again on each successful reply. It reads the
                    // seller id of the tapped row and sends it as s_id, together with the fixed
                    // detal extra.
                    shop_collect_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(getActivity(), CampsiteShowDetailsActivity.class);
                            intent.putExtra("s_id", dateBean.get(i).getSeller_id());
                            intent.putExtra("detal", "学校");
                            startActivity(intent);
                    }
                });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                // Shows Volley's error text, and the list keeps its rows.
                Toast.makeText(getActivity(), error.toString(),
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built when Volley sends the request, from the final arguments captured at call
                // time.
                Map<String, String> map = new HashMap<>();
                map.put("u_id", userid);
                map.put("p", p);
                map.put("lim", lim);
                map.put("c_type", c_type);
                return map;
            }
        };

        // Set the tag on the request.
        headRequest.setTag(requestTag = "volley_post");

        // The tag "volley_post" lets the queue cancel requests by tag; the same string is also
        // kept in requestTag.
        MyApplication.getRequestQueue().add(headRequest);
    }
}
