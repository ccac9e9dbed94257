/*
 * Collects a feedback text and posts it together with the stored user id. onClick rejects blank
 * input and disables the button before calling sendFeedback. sendFeedback sends a POST through the
 * shared Volley queue. Its listeners re-enable the button, and either close the screen on code "2"
 * or show a failure toast.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * 意见反馈
 */
public class MyFeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = getClass().getSimpleName();
    private EditText feedback_text;
    private Button feedback_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    private void initView() {
        feedback_text = (EditText) findViewById(R.id.feedback_text);
        feedback_btn = (Button) findViewById(R.id.feedback_btn);
        feedback_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_btn:
                // Trimmed, so text of only spaces is rejected as empty.
                String content = feedback_text.getText().toString().trim();
                if (content.equals("")) {
                    ToastUtils.showShort(MyFeedbackActivity.this, "反馈内容不能为空!");
                } else {
                    // Turned off until the answer arrives, so a double tap sends one feedback.
                    feedback_btn.setClickable(false);
                    sendFeedback(HttpURL.URL + HttpURL.feedback, content);
                }
                break;
        }
    }

    //提交反馈
    private void sendFeedback(String url, final String content) {
        // The response and error listeners run after the request completes, and both re-enable the
        // button.
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is code "2", as for the other writes.
                    if (jsonObject.getString("code").equals("2")) {
                        ToastUtils.showShort(getApplicationContext(), "反馈成功，感谢您的意见!");
                        // The screen closes only on success; on failure the typed text stays, so
                        // the user can send it again.
                        ActivityController.finishActivity(MyFeedbackActivity.this);
                    } else {
                        ToastUtils.showShort(getApplicationContext(), "反馈失败!");
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed shows no toast; the finally block still
                    // re-enables the button.
                    e.printStackTrace();
                } finally {
                    feedback_btn.setClickable(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                feedback_btn.setClickable(true);
                ToastUtils.showShort(getApplicationContext(), "反馈失败!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body. The user id is read at that
                // moment, and content is the trimmed text captured in onClick.
                Map<String, String> params = new HashMap<String, String>();
                params.put("u_id", MySharedPreferences.getUserId());
                params.put("content", content);
                return params;
            }
        };
        // Shares the "volley_post" tag used by the other screens' posts.
        request.setTag("volley_post");
        MyApplication.getRequestQueue().add(request);
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }
}
