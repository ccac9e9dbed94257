/*
 * Shows a paged list of teachers for the saved city, with pull-to-refresh and load-more. initView
 * sends the first POST for page 1 and wires the SmartRefreshLayout: refresh resets page and clears
 * teacherList, and load-more increments page. Each successful response appends its rows to
 * teacherList and sets a new ShareTeacherAdapter over it, so the list grows page by page, and
 * clicks read teacherList by position. Both listeners end the refresh and load-more animations so
 * the layout can take the next gesture.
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
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.ShareTeacherDetailsActivity;
import com.hx.tubanqinzi.adapter.ShareTeacherAdapter;
import com.hx.tubanqinzi.entity.ClassBean;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareTeacherFragment extends Fragment {
    private static final String TAG = "ShareTeacherFragment";
    private View view;
    private ListView share_teacher_listview;
    private ShareTeacherAdapter adapter;
    /**
     * Final, so the fragment's mode is fixed at construction; only the value shareteacher triggers
     * the first load.
     */
    private final String type;
    private SmartRefreshLayout share_classroom_refresh;
    private ArrayList<ClassBean> teacherList = new ArrayList<>();
    private String requestTag = "";
    private int page = 1;
    private boolean isFirst = false;

    /**
     * Android recreates fragments through the no-argument constructor, after process death or a
     * configuration change; the teacher list is the one list this fragment shows.
     */
    public ShareTeacherFragment() {
        this("shareteacher");
    }

    /**
     * The type is held in a field rather than in arguments, so a recreated instance gets the
     * no-argument default instead of the caller's value.
     */
    public ShareTeacherFragment(String shareteacher) {
        this.type = shareteacher;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_parents_message_listview, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Other type values skip the first load, leaving the list empty until the user refreshes
        // or loads more.
        if (type.equals("shareteacher")) {
            getShareTeacher(HttpURL.URL + HttpURL.shareTeachers, page + "", "10", MySharedPreferences.getCityId());
        }
        share_teacher_listview = view.findViewById(R.id.parent_message_listview);
        share_classroom_refresh = view.findViewById(R.id.share_classroom_refresh);
        share_classroom_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts paging at page 1 with an emptied list, so the next response
                // becomes the whole list.
                page = 1;
                teacherList.clear();
                getShareTeacher(HttpURL.URL + HttpURL.shareTeachers, page + "", "10", MySharedPreferences.getCityId());
                // Runs before the response arrives, so the old adapter shows the emptied list
                // until new data comes; adapter stays null until a page with rows has loaded.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page advances before the request, for example from 1 to 2 so p=2 asks for the
                // next ten rows; a failed request leaves it advanced, so the next load-more asks
                // for page 3.
                page++;
                getShareTeacher(HttpURL.URL + HttpURL.shareTeachers, page + "", "10", MySharedPreferences.getCityId());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    private void getShareTeacher(String url, final String p, final String lim, final String c_id) {
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e(TAG, "response= " + response);
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                        // The rows sit in an array nested at data.data.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject1.getJSONArray("data");
                        // An empty array means the requested page has no rows: the toast says
                        // there is no more data and teacherList keeps what it had.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                                ClassBean teacherBean = new ClassBean();
                                teacherBean.setId(jsonObject2.getString("seller_id"));
                                teacherBean.setName(jsonObject2.getString("seller_name"));
                                teacherBean.setImage(jsonObject2.getString("seller_logo"));
                                teacherBean.setMessage(jsonObject2.getString("seller_desc"));
                                teacherList.add(teacherBean);
                            }
                            // Rebuilding the adapter over the whole teacherList shows old and new
                            // rows together; after two pages of ten there are 20 rows.
                            adapter = new ShareTeacherAdapter(getActivity(), teacherList);
                            share_teacher_listview.setAdapter(adapter);
                        } else {
                            Toast.makeText(getActivity(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
                        }

                        // Set again on every code 1 response, replacing the previous listener;
                        // positions index teacherList, which the adapter shows in the same order.
                        share_teacher_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), ShareTeacherDetailsActivity.class);
                                intent.putExtra("s_id", teacherList.get(position).getId());
                                startActivity(intent);
                            }
                        });
                    }
                    // Reached for any code, so the indicators stop even when the server reports a
                    // failure; a JSONException skips these calls.
                    share_classroom_refresh.finishRefresh();
                    share_classroom_refresh.finishLoadmore();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                // Stopping both indicators here lets the user try again with another gesture.
                share_classroom_refresh.finishRefresh();
                share_classroom_refresh.finishLoadmore();
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                Map<String, String> map = new HashMap<String, String>();
                // The city id from MySharedPreferences is sent under the a_id field.
                map.put("a_id", c_id);
                map.put("p", p);
                map.put("lim", lim);
                return map;
            }
        };
        //设置请求标签
        requestTag = "volley_post";
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }
}
