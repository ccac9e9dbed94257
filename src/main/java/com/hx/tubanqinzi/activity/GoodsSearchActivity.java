/*
 * Searches courses by text and lists them in a RecyclerView. search posts the query with the city
 * id and paging parameters. It fills a ClassBean for each result into the list the adapter was
 * built with, then passes that list back through setlist. A searching flag keeps only one request
 * in flight, and every response path clears it.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.SearchAdapter;
import com.hx.tubanqinzi.entity.ClassBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsSearchActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView search_list;
    private ImageView back_btn;
    private EditText main_serach;
    private List<ClassBean> list = new ArrayList<>();
    private SearchAdapter searchAdapter;
    /**
     * True while a request is outstanding; search ignores calls until it is cleared.
     */
    private boolean searching = false;
    private String c_s = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.good_search_activity);
        initView();
    }

    private void initView(){
        back_btn = (ImageView)findViewById(R.id.backToMain_btn);
        search_list = (RecyclerView)findViewById(R.id.search_list);
        main_serach = (EditText)findViewById(R.id.main_serach);
        back_btn.setOnClickListener(this);
        search_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list instance that search clears and refills.
        searchAdapter = new SearchAdapter(this, list);
        search_list.setAdapter(searchAdapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backToMain_btn:
                finish();
                break;
        }
    }

    public void search(View view){
        if(!searching) {
            // The list is cleared before the request, so new results replace the old ones instead
            // of adding to them.
            list.clear();
            searching = true;
            HeadRequest headRequest = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.mainPage, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Only code "1" is handled. With any other code, the cleared list is not
                        // handed to the adapter.
                        if (jsonObject.getString("code").equals("1")) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            JSONArray dataArr = dataObject.getJSONArray("data");
                            // An empty array shows a "no related courses" toast. setlist is still
                            // called with the empty list.
                            if (dataArr.length() > 0){
                                for (int i = 0; i < dataArr.length(); i++) {
                                    JSONObject cl = dataArr.getJSONObject(i);
                                    ClassBean classBean = new ClassBean();
                                    classBean.setImage(cl.getString("cover_img"));
                                    classBean.setName(cl.getString("course_name"));
                                    classBean.setId(cl.getString("course_camp_id"));
                                    list.add(classBean);
                                }
                            }
                            else{
                                ToastUtils.showShort(getApplicationContext(), "无相关课程");
                            }
                            searchAdapter.setlist(list);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finally {
                        // Runs after both normal parsing and JSONException; the error listener
                        // covers network failures, so every path clears the guard.
                        searching = false;
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    searching = false;
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls getParams when it builds the request body, so it reads the
                    // search box text at send time. It asks for page "1" with up to 10 results for
                    // the city id from MySharedPreferences.
                    Map<String, String> map = new HashMap<>();
                    map.put("a_id", MySharedPreferences.getCityId());
                    map.put("p", "1");
                    map.put("lim", "10");
                    map.put("c_s", main_serach.getText().toString().trim());
                    return map;
                }
            };

            MyApplication.getRequestQueue().add(headRequest);
        }
    }
}
