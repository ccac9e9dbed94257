/*
 * Loads a fixed list of articles from the server once the view is inflated and shows them in a
 * list whose rows open a detail screen. onCreateView inflates the layout, and initView sends one
 * POST through the application's shared Volley queue. The success listener parses the JSON into
 * ClassBean items in safetyGuardList, then builds the adapter and the row click handler. Parsing
 * and clicks share that list, so a row's position indexes straight into it. Responses that arrive
 * after the fragment has lost its activity are dropped.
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
import com.hx.tubanqinzi.activity.ClassDetailsActivity;
import com.hx.tubanqinzi.adapter.CampsiteOrganizationAdapter;
import com.hx.tubanqinzi.entity.ClassBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafetyGuardFragment extends Fragment {
    private static final String TAG = "SafetyGuardFragment";
    private View view;
    private ListView safety_guard_listview;
    private CampsiteOrganizationAdapter adapter;
    private int type;
    /**
     * Filled by each successful response and read by the row click handler, so the adapter and the
     * click positions refer to the same entries.
     */
    List<ClassBean> safetyGuardList = new ArrayList<>();
    private String requestTag = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_parents_message_listview, container, false);
        initView(view);
        return view;
    }

    /**
     * Stores the int in the arguments Bundle under the class's name as key, so it stays with the
     * fragment when Android recreates it from its arguments.
     */
    public static SafetyGuardFragment newInstance(int type) {
        SafetyGuardFragment f = new SafetyGuardFragment();
        Bundle b = new Bundle();
        b.putSerializable("SafetyGuardFragment", type);
        f.setArguments(b);
        return f;
    }

    private void initView(final View view) {
        // Sends the fixed strings 1, 10 and 2 as the POST fields p, lim and a_type; the list fills
        // only when the response arrives.
        getArticles(HttpURL.URL + HttpURL.articles, "1", "10", "2");
    }

    /**
     * The three strings are final so the anonymous request subclass can read them later, when
     * Volley asks getParams for the form body.
     */
    private void getArticles(String url, final String p, final String lim, final String a_type) {
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The fragment may be detached by the time Volley delivers; without an activity
                // there is no Context for the adapter or toast, so the response is ignored.
                if (getActivity() == null) return;
                // Clearing before parsing makes each response replace the rows rather than extend
                // them.
                safetyGuardList.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e(TAG, "response= " + response);
                    // getString throws JSONException if code or message is absent, which jumps to
                    // the catch and leaves the list empty.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    //返回code为1时对数据进行解析。
                    if (code.equals("1")) {
                        JSONArray courseArr = jsonObject.getJSONArray("data");
                        for (int i = 0; i < courseArr.length(); i++) {
                            // Each array element must be an object with all four article keys; one
                            // missing key ends parsing, and no adapter is set.
                            JSONObject jsonObject1 = (JSONObject) courseArr.get(i);
                            ClassBean course = new ClassBean();
                            course.setId(jsonObject1.getString("article_id"));
                            course.setName(jsonObject1.getString("article_name"));
                            course.setImage(jsonObject1.getString("article_cover_img"));
                            course.setTime(jsonObject1.getString("article_addtime"));
                            safetyGuardList.add(course);
                        }

                        // Found through the fragment's view field, which onCreateView assigned
                        // before initView started the request.
                        safety_guard_listview = view.findViewById(R.id.parent_message_listview);
                        adapter = new CampsiteOrganizationAdapter(getActivity(), safetyGuardList, 1);
                        safety_guard_listview.setAdapter(adapter);

                        safety_guard_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), ClassDetailsActivity.class);
                                // position maps directly to safetyGuardList because the adapter
                                // was built from that same list; the id travels as the ar_id
                                // extra.
                                intent.putExtra("ar_id", safetyGuardList.get(position).getId());
                                startActivity(intent);
                            }
                        });
                    } else {
                        // Any code other than "1" shows the server message.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                // Shows Volley's error text, for example the toString of a timeout or
                // no-connection error.
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                Map<String, String> map = new HashMap<String, String>();
                map.put("p", p);
                map.put("lim", lim);
                map.put("a_type", a_type);
                return map;
            }
        };
        //设置请求标签
        requestTag = "volley_post";
        // Tagging lets the queue cancel every request marked volley_post in one cancelAll call.
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }
}
