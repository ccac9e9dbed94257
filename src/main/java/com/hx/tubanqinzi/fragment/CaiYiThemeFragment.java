/*
 * Paged list of talent-show themes. The first page loads when the view is built, and each later
 * page is requested when scrolling stops on the last row. getThemes posts the page number and page
 * size, appends the parsed themes to themeList, and advances page only when the server reports
 * success. The loading and noMore flags gate the scroll trigger, so scrolling never starts a
 * request while one is pending and none after a short page. Tapping a row opens the details screen
 * for that theme's id.
 */
package com.hx.tubanqinzi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.ThemeDetailsActivity;
import com.hx.tubanqinzi.adapter.CampsiteOrganizationAdapter;
import com.hx.tubanqinzi.entity.ClassBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 才艺秀的主题列表，点击进入主题详情
 */
public class CaiYiThemeFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "CaiYiThemeFragment";
    /**
     * Page size, kept as a string for the request and parsed back to detect the final page.
     */
    private static final String LIM = "10";
    private View view;
    private ListView caiyi_theme_listview;
    private CampsiteOrganizationAdapter adapter;
    private List<ClassBean> themeList = new ArrayList<>();
    /**
     * Last page that loaded successfully. It stays put on failure, so the next idle scroll retries
     * the same page number.
     */
    private int page = 1;
    /**
     * A request is in flight, or the last page came back short: no further page is asked for.
     */
    private boolean loading = false;
    /**
     * Set once a page returns fewer than LIM items and never reset, so no further pages are asked
     * for after that.
     */
    private boolean noMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_caiyi_theme, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        caiyi_theme_listview = (ListView) view.findViewById(R.id.caiyi_theme_listview);
        // Mode 4 shows the binner image, the theme name and its description.
        adapter = new CampsiteOrganizationAdapter(getActivity(), themeList, 4);
        caiyi_theme_listview.setAdapter(adapter);
        caiyi_theme_listview.setOnItemClickListener(this);
        // Scrolling to the last row asks for the next page.
        caiyi_theme_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fires only when scrolling settles with the final item visible. For example, with
                // 10 themes the last position is 9, which requests page 2.
                if (scrollState == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == themeList.size() - 1
                        && !loading && !noMore) {
                    getThemes(page + 1);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        getThemes(1);
    }

    private void getThemes(final int p) {
        // Set before queueing, so a second idle scroll event cannot start a duplicate request.
        loading = true;
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.getThemeList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before the activity check, so a detached fragment does not leave the
                // flag stuck at true.
                loading = false;
                if (getActivity() == null) {
                    return;
                }
                Log.e(TAG, "response= " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("1")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // page moves to p only on code "1"; a failed page keeps the old value.
                        page = p;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            ClassBean theme = new ClassBean();
                            theme.setId(obj.getString("theme_id"));
                            theme.setName(obj.getString("theme_name"));
                            theme.setImage(obj.getString("theme_img"));
                            theme.setMessage(obj.getString("theme_desc"));
                            themeList.add(theme);
                        }
                        // For example, 7 items against a limit of 10 marks the end. Exactly 10
                        // leaves noMore false, so one more request is made, and it may return 0
                        // items.
                        if (array.length() < Integer.parseInt(LIM)) {
                            noMore = true;
                        }
                        // The toast appears only for an empty later page; an empty first page just
                        // leaves the list empty.
                        if (array.length() == 0 && p > 1) {
                            ToastUtils.showShort(getActivity(), R.string.no_more_data);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShort(getActivity(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The flag is reset on network errors too, so a later scroll can retry.
                loading = false;
                if (getActivity() == null) {
                    return;
                }
                ToastUtils.showShort(getActivity(), error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("p", p + "");
                map.put("lim", LIM);
                return map;
            }
        };
        // The tag groups these requests so they can be cancelled together through the queue.
        request.setTag("volley_post");
        MyApplication.getRequestQueue().add(request);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(getActivity(), ThemeDetailsActivity.class);
        // ThemeDetailsActivity loads the theme named by "t_id".
        intent.putExtra("t_id", themeList.get(position).getId());
        startActivity(intent);
    }
}
