/*
 * Lets the user pick one official theme from a server list and hands it back to the screen that
 * opened this one. onCreate binds the ListView to an adapter backed by themeList, then getThemes
 * posts a request. On success, the response's "data" array replaces themeList's contents and the
 * adapter is told to redraw. A tap on a row returns that row's ClassBean as the result and closes
 * the screen. The adapter reads themeList and the response callback rewrites it, so that same list
 * instance must be kept, never reassigned.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.CampsiteOrganizationAdapter;
import com.hx.tubanqinzi.entity.ClassBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择官方主题：选中的主题以 ClassBean 放在 "name" 里返回
 */
public class OfficialThemeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "OfficialThemeActivity";
    private ListView official_theme_listview;
    private CampsiteOrganizationAdapter adapter;
    /**
     * Starts empty so the adapter can be built before any data arrives; the list shows zero rows
     * until a successful response fills it.
     */
    private List<ClassBean> themeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_theme);
        official_theme_listview = (ListView) findViewById(R.id.official_theme_listview);
        // Mode 4 shows the binner image, the theme name and its description.
        adapter = new CampsiteOrganizationAdapter(this, themeList, 4);
        official_theme_listview.setAdapter(adapter);
        official_theme_listview.setOnItemClickListener(this);
        getThemes(HttpURL.URL + HttpURL.getselectThemeList);
    }

    /**
     * Posts to the given url and parses the JSON reply in the listener. A missing key in any item
     * throws JSONException, which ends the loop early and skips the notifyDataSetChanged call.
     */
    private void getThemes(String url) {
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response= " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Only code "1" counts as success; any other code shows the server's message
                    // and leaves the current list as it was.
                    if (code.equals("1")) {
                        // Clearing first means a repeat call replaces the rows instead of
                        // appending to them.
                        themeList.clear();
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            ClassBean theme = new ClassBean();
                            theme.setId(obj.getString("theme_id"));
                            theme.setName(obj.getString("theme_name"));
                            theme.setImage(obj.getString("theme_img"));
                            theme.setMessage(obj.getString("theme_desc"));
                            themeList.add(theme);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShort(OfficialThemeActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShort(OfficialThemeActivity.this, error.toString());
            }
        });
        // The tag groups this request with every other request tagged "volley_post", so they can
        // be cancelled together through the queue.
        request.setTag("volley_post");
        MyApplication.getRequestQueue().add(request);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // ShootFinishActivity reads the theme from "name" on RESULT_OK; its id becomes t_id.
        Intent intent = new Intent();
        // position indexes themeList directly; this holds because the adapter shows that same list
        // in the same order and no header rows are added.
        intent.putExtra("name", themeList.get(position));
        setResult(RESULT_OK, intent);
        ActivityController.finishActivity(this);
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }
}
