/*
 * Shows the user's point balance and a list of point records. initView writes the balance stored
 * in MySharedPreferences into the header, attaches MyJifenAdapter to the shared list field and
 * calls query. query POSTs a fixed page request for the stored user id on the app-wide Volley
 * queue. The response handler parses each record into an Integral, appends it to that same list
 * and hands the list back to the adapter. The rules button opens WebAcitvity with the boolean
 * extra "isrules" set to true.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.MyJifenAdapter;
import com.hx.tubanqinzi.entity.Integral;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我的积分
public class MyJiFenActivity extends BaseActivity {

    private MyListView my_jifen_listview;
    private MyJifenAdapter adapter;

    /**
     * Shared by the adapter and the response handler: records are appended here, then
     * adapter.setList is called with this same list.
     */
    List<Integral> list = new ArrayList<Integral>();
    private TextView my_jifen;
    private Button my_jifen_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jifen);
        initView();
    }

    private void initView() {
        my_jifen_listview = (MyListView) findViewById(R.id.my_jifen_listview);
        my_jifen = (TextView) findViewById(R.id.my_jifen);
        my_jifen_btn = (Button) findViewById(R.id.my_jifen_btn);
        my_jifen_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyJiFenActivity.this, WebAcitvity.class);
                intent.putExtra("isrules", true);
                startActivity(intent);
            }
        });
        // The balance comes from preferences, not from the request below, so it shows the last
        // stored value with the points suffix, e.g. "120" becomes "120分".
        my_jifen.setText(MySharedPreferences.getfund() + "分");
        //积分详情
        adapter = new MyJifenAdapter(MyJiFenActivity.this, list);
        my_jifen_listview.setAdapter(adapter);
        // The request is sent only after the adapter is attached, so the response handler can
        // update it directly.
        query();
    }

    //请求积分数据
    private void query() {
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.myintegralDetial, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("我的积分",response);
                try {
                    JSONObject object = new JSONObject(response);
                    // The expected shape is {"code", "data":{"data":[records], "PageCount"}}.
                    // "data" is read before code is checked, so a response without a "data" object
                    // throws JSONException and ends in the catch block whatever the code.
                    String code = object.getString("code");
                    JSONObject data = object.getJSONObject("data");
                    if (code.equals("1")) {
                        JSONArray data1 = data.getJSONArray("data");
                        String pagecount = data.getString("PageCount");
                        // An empty record array leaves both the list and the adapter untouched.
                        if (data1.length() > 0) {
                            for (int i = 0; i < data1.length(); i++) {
                                Integral integral = new Integral();
                                // Every field is read with getString. A record missing any key
                                // throws, which stops the loop; records already appended stay in
                                // the list, but setList is not reached for them.
                                integral.setIntegral_id(data1.getJSONObject(i).getString("integral_id"));
                                integral.setIntegral_create_time(data1.getJSONObject(i).getString("integral_create_time"));
                                integral.setIntegral_log(data1.getJSONObject(i).getString("integral_log"));
                                integral.setIntegral_num(data1.getJSONObject(i).getString("integral_num"));
                                integral.setIntegral_type(data1.getJSONObject(i).getString("integral_type"));
                                integral.setUser_id(data1.getJSONObject(i).getString("user_id"));
                                integral.setStatus(data1.getJSONObject(i).getString("status"));
                                list.add(integral);
                            }
                            adapter.setList(list);
                        }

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
                map.put("p", "1");
                map.put("lim", "10");
                map.put("u_id", MySharedPreferences.getUserId());
                return map;
            }
        };
        MyApplication.getRequestQueue().add(request);
    }

    public void integralrule(View view) {
    }

    //返回按钮
    public void onBack(View view) {
        // Closes this screen through ActivityController.
        ActivityController.finishActivity(this);
    }
}
