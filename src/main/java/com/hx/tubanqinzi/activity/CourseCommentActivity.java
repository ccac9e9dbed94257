/*
 * Collects a text comment for an order and posts it with the or_id, c_id and s_id extras passed in
 * by the caller. It reuses the feedback layout: it changes the hint and title, hides that layout's
 * submit button, and shows add_comment instead. A response code of "2" counts as success and
 * closes the screen; any other code or a network error shows 评价失败.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程评论
 */
public class CourseCommentActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();
    private EditText my_feedback_text;
    private LinearLayout add_comment;
    private TextView title;
    /**
     * Taken unchanged from the launching intent and sent as POST fields of the same names. Each is
     * null if its extra was not supplied.
     */
    private String or_id;
    private String c_id;
    private String s_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_feedback);
        or_id = getIntent().getStringExtra("or_id");
        c_id = getIntent().getStringExtra("c_id");
        s_id = getIntent().getStringExtra("s_id");
        initView();
    }

    private void initView() {
        my_feedback_text = (EditText) findViewById(R.id.my_feedback_text);
        my_feedback_text.setHint("在这添加评论");
        // The layout's own button is hidden, and add_comment takes its place as the submit
        // control.
        findViewById(R.id.my_feedback_btn).setVisibility(View.INVISIBLE);
        add_comment = (LinearLayout) findViewById(R.id.add_comment);
        add_comment.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title);
        title.setText("商品评论");
        add_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "订单id" + or_id + "商品id" + c_id + "店铺id" + s_id + "评论内容" + my_feedback_text.getText().toString().trim() + "用户id" + MySharedPreferences.getUserId());
                if (my_feedback_text.getText().toString().trim() != null){
                    // The check runs on trimmed text, so whitespace alone counts as empty; for
                    // example, "   " becomes "" and is rejected.
                    if (my_feedback_text.getText().toString().trim().equals("")) {
                        ToastUtils.showShort(CourseCommentActivity.this,"评论不能为空!");
                    } else {
                        // The trimmed text is sent as the comment.
                        requestAddComment(HttpURL.URL + HttpURL.addCourseComment, or_id, c_id, s_id, my_feedback_text.getText().toString().trim());
                    }
                }
            }
        });
    }

    private void requestAddComment(String url, final String or_id, final String c_id, final String s_id, final String comment) {
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success here is code "2". Any other code, including "1", shows failure and
                    // keeps the screen open for another try.
                    if (jsonObject.getString("code").equals("2")) {
                        ToastUtils.showShort(getApplicationContext(),"评价成功!");
                        finish();
                    } else {
                        ToastUtils.showShort(getApplicationContext(),"评价失败!");
                    }
                } catch (JSONException e) {
                    // A non-JSON body or a missing "code" only prints a stack trace, with no
                    // message to the user.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShort(getApplicationContext(),"评价失败!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                Map<String, String> params = new HashMap<String, String>();
                // The user id is read from preferences when the request is sent, not when the
                // screen opened.
                params.put("u_id", MySharedPreferences.getUserId());
                params.put("or_id", or_id);
                params.put("c_id", c_id);
                params.put("s_id", s_id);
                params.put("u_c", comment);
                return params;
            }
        };
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * Has the public void(View) shape that an XML onClick needs, and simply closes the screen.
     */
    public void onBack(View view) {
        finish();
    }
}
