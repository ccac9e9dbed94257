/*
 * Registers a new account from a phone number, an SMS code and a password. The get-code button
 * checks the phone, posts a send-code request and disables itself. On success a Timer ticks once a
 * second, and each tick hands the remaining seconds to myHandler, which rewrites the button text
 * on the main thread and re-enables the button at zero. The submit button checks the fields in a
 * fixed order and posts the phone, the MD5-hashed password and the code. countDown is shared by
 * the timer thread and the handler, and onDestroy stops both so no tick reaches a destroyed
 * screen.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.CommonUtils;
import com.hx.tubanqinzi.utils.MD5;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面：手机号、短信验证码、两次密码
 */
public class RegisteredActivity extends BaseActivity implements View.OnClickListener {

    private EditText registered_phone_txt;
    private EditText registered_yzm_txt; //验证码
    private Button registered_get_yzm_button;
    private EditText registered_password_txt;
    private EditText registered_submit_password_txt;
    private Button registered_submit_button;

    private Timer timer;
    /**
     * Seconds left before another code may be requested. It is decremented on the timer thread and
     * reset to 60 by the handler once it reaches 0.
     */
    private int countDown = 60;
    private MyTimerTask myTimerTask;

    /**
     * The Message.what value that marks a countdown tick for myHandler.
     */
    private final static int NEW_COUNT_register = 1;
    private String requestTag = "";
    /**
     * Created during construction on the main thread without a Looper argument, so handleMessage
     * runs on that thread and may touch views. For example, obj 59 sets the button text to "59"
     * plus the seconds_later string, and obj 0 restores the get_yzm text.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case NEW_COUNT_register:
                    // msg.obj carries the boxed Integer put there by MyTimerTask; the cast unboxes
                    // it.
                    if (((int) msg.obj) == 0) {
                        registered_get_yzm_button.setText(getResources().getString(R.string.get_yzm));
                        registered_get_yzm_button.setClickable(true);
                        // Reset here so the next successful code request counts down from 60
                        // again.
                        countDown = 60;
                    } else {
                        registered_get_yzm_button.setText(msg.obj.toString() + getResources().getString(R.string.seconds_later));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        initView();
    }

    private void initView() {
        registered_phone_txt = (EditText) findViewById(R.id.registered_phone_txt);
        registered_get_yzm_button = (Button) findViewById(R.id.registered_get_yzm_button);
        registered_get_yzm_button.setOnClickListener(this);
        // A Timer keeps accepting tasks until Timer.cancel is called. While the screen lives, only
        // single tasks are cancelled, and the Timer itself is cancelled only in onDestroy.
        timer = new Timer();
        registered_yzm_txt = (EditText) findViewById(R.id.registered_yzm_txt);
        registered_password_txt = (EditText) findViewById(R.id.registered_password_txt);
        registered_submit_password_txt = (EditText) findViewById(R.id.registered_submit_password_txt);
        registered_submit_button = (Button) findViewById(R.id.registered_submit_button);
        registered_submit_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once here, because both buttons need the phone number.
        String phone = registered_phone_txt.getText().toString().trim();
        switch (v.getId()) {
            case R.id.registered_get_yzm_button:
                // The number must be exactly 11 characters and pass CommonUtils.isMobileOrNot;
                // otherwise a toast is shown and the button stays clickable.
                if ((phone.length() == 11) && (CommonUtils.isMobileOrNot(phone))) {
                    getYzm(HttpURL.URL + HttpURL.registerYZM, phone);
                    // Disabled as soon as the request is queued, so repeated taps cannot send a
                    // second request. The response or error listener re-enables the button on
                    // failure; on success it stays disabled until the countdown reaches 0.
                    registered_get_yzm_button.setClickable(false);
                } else {
                    ToastUtils.showShort(this, R.string.true_phone);
                }
                break;
            case R.id.registered_submit_button:
                String code = registered_yzm_txt.getText().toString().trim();
                String password = registered_password_txt.getText().toString().trim();
                // Checks stop at the first failure, in this order: empty phone, empty code,
                // password shorter than 6 characters, confirmation mismatch. For example, "12345"
                // fails the length check before the passwords are compared. Here the phone is only
                // checked for being non-empty.
                if (phone.equals("")) {
                    ToastUtils.showShort(this, R.string.true_phone);
                } else if (code.equals("")) {
                    ToastUtils.showShort(this, R.string.yzm_not_null);
                } else if (password.length() < 6) {
                    ToastUtils.showShort(this, R.string.password_not_null);
                } else if (!password.equals(registered_submit_password_txt.getText().toString().trim())) {
                    ToastUtils.showShort(this, R.string.password_not_same);
                } else {
                    // Only the MD5 hash from MD5.getMD5 is passed on, so the request body carries
                    // the hashed value.
                    register(HttpURL.URL + HttpURL.register, phone, MD5.getMD5(password), code);
                }
                break;
            default:
                break;
        }
    }

    //提交注册信息
    private void register(String url, final String phone, final String password, final String code) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // The server's message is shown whatever the code is, so failures reach the
                    // user too.
                    ToastUtils.showShort(getApplicationContext(), message);
                    // Code "1" is a new account; the user then logs in on the login screen below.
                    if ("1".equals(code)) {
                        ActivityController.finishActivity(RegisteredActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShort(RegisteredActivity.this, error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the form body. The same hash fills both
                // password and to_password, because the two entries were already compared on the
                // device.
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_tel", phone);
                map.put("password", password);
                map.put("to_password", password);
                map.put("codenum", code);
                map.put("register", "1");
                return map;
            }
        };
        requestTag = "volley_post";
        stringRequest.setTag(requestTag);
        MyApplication.getRequestQueue().add(stringRequest);
    }

    //获取注册验证码
    private void getYzm(String url, final String phone) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // On code "1" a new task first runs after 1 second and then every second.
                    // Starting from countDown 60, the 60th tick reaches 0, about 60 seconds later.
                    if ("1".equals(code)) {
                        // A new MyTimerTask is made each time, because a TimerTask can be
                        // scheduled only once.
                        myTimerTask = new MyTimerTask();
                        timer.schedule(myTimerTask, 1000, 1000);
                    } else {
                        // The code was not sent, so the button can be used again.
                        registered_get_yzm_button.setClickable(true);
                        ToastUtils.showShort(getApplicationContext(), jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                registered_get_yzm_button.setClickable(true);
                ToastUtils.showShort(RegisteredActivity.this, error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("telparams", phone);
                map.put("register", "1");
                return map;
            }
        };
        requestTag = "volley_post";
        stringRequest.setTag(requestTag);
        MyApplication.getRequestQueue().add(stringRequest);
    }

    /**
     * Runs on the Timer's background thread, so it never touches views and only posts values to
     * myHandler. For example, the first tick turns 60 into 59 and posts 59; the tick that reaches
     * 0 posts 0 and stops further runs.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            countDown--;
            if (countDown == 0) {
                // Cancelling stops later runs only; this run still goes on to post 0, which is
                // what re-enables the button.
                myTimerTask.cancel();
            }
            android.os.Message msg = new android.os.Message();
            msg.what = NEW_COUNT_register;
            msg.obj = countDown;
            myHandler.sendMessage(msg);
        }
    }

    /**
     * The task and the Timer are stopped first so no new ticks are posted, then queued messages
     * are dropped so handleMessage never touches views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (myTimerTask != null) {
            myTimerTask.cancel();
        }
        timer.cancel();
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }
}
