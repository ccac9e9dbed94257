/*
 * Signs a user in by phone number and password and, on success, stores the returned profile and
 * moves to the main screen. A click on the login button checks both fields, hashes the trimmed
 * password with MD5 and posts it through the shared Volley queue. On success the response handler
 * saves profile fields to MySharedPreferences and opens MainActivity with the raw data JSON. It
 * then fires a second request for balance and integral, starts a chat login, and finishes this
 * screen. The requestTag field links the login request to onStop, which cancels it when the screen
 * stops.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MD5;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    private Button loginBtn;
    private TextView registered, forget_password;
    /**
     * Used by both navigation cases; each click overwrites it.
     */
    private Intent intent;
    private EditText login_phone_txt, login_password_txt;
    /**
     * Raw JSON text of the data object from the last successful login, forwarded to MainActivity
     * without being parsed again.
     */
    private String data;
    /**
     * Empty until a login request is sent; while it stays empty onStop cancels nothing.
     */
    private String requestTag = ""; //请求标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initview();
    }

    private void initview() {
        loginBtn = (Button) findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);
        registered = (TextView) findViewById(R.id.registered);
        registered.setOnClickListener(this);
        forget_password = (TextView) findViewById(R.id.forget_password);
        forget_password.setOnClickListener(this);
        login_phone_txt = (EditText) findViewById(R.id.login_phone_txt);
        login_password_txt = (EditText) findViewById(R.id.login_password_txt);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginBtn:
                // Both fields are trimmed before the check; if either is blank the click does
                // nothing and shows no message.
                if (!login_phone_txt.getText().toString().trim().equals("") && !login_password_txt.getText().toString().trim().equals("")) {
                    // A password shorter than 6 characters after trimming, for example "12345",
                    // shows the password_not_null message and sends nothing.
                    if (login_password_txt.getText().toString().trim() != null && login_password_txt.getText().toString().trim().length() >= 6) {
                        // Only the MD5 digest of the trimmed password goes over the network; the
                        // trimmed phone text becomes the user_tel parameter.
                        String str_pwd = MD5.getMD5(login_password_txt.getText().toString().trim());
                        ordinaryLogin(HttpURL.URL+HttpURL.login,login_phone_txt.getText().toString().trim(),str_pwd);

                    } else {
                        Toast.makeText(this, getResources().getString(R.string.password_not_null), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.registered:
                intent = new Intent(this, RegisteredActivity.class);

                startActivity(intent);
                break;
            case R.id.forget_password:
                intent = new Intent(this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 普通登陆
     */
    private void ordinaryLogin(String LoginURL, final String str_loninphone, final String str_pwd) {
        // Posts the form fields user_tel and password to the login URL; Volley delivers both
        // listeners on the main thread, so they can show toasts and start activities.
        StringRequest request = new StringRequest(Request.Method.POST, LoginURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // 响应中含有登录凭据，不写入日志
                    Log.i(TAG, "response received");
                    // getString throws JSONException when code or message is missing; the catch
                    // below only prints the stack trace, so the user sees nothing.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Code "1" means success; any other value shows the server's message as a
                    // toast and keeps this screen open.
                    if (code.equals("1")) {
                        data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        // Every profile key must be present in data; a missing one throws, which
                        // leaves earlier keys written and skips navigation and the follow-up
                        // calls.
                        MySharedPreferences.put("user_id", jsonObject1.getString("u_id"));
                        MySharedPreferences.put("nick_name", jsonObject1.getString("username"));
                        MySharedPreferences.put("head_image", jsonObject1.getString("headimg"));
                        MySharedPreferences.put("user_password", jsonObject1.getString("Xptw"));
                        MySharedPreferences.put("isvip", jsonObject1.getString("is_vip"));
                        MySharedPreferences.put("user_phone",jsonObject1.getString("user_tel"));
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("data", data);
                        startActivity(intent);
                        // The login flag and profile are written before getVip and LoginHy run,
                        // and both of those read user data back through MySharedPreferences.
                        MySharedPreferences.put("login", "1");
                        getVip();
                        LoginHy();
                        // Finishing triggers onStop, but by now the login request has delivered
                        // this response, and getVip uses a different tag so it is not cancelled.
                        ActivityController.finishActivity(LoginActivity.this);
                    } else {
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP failures show the VolleyError text and leave the user on this
                // screen.
                Toast.makeText(LoginActivity.this, volleyError.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_tel", str_loninphone);
                params.put("password", str_pwd);
                return params;
            }
        };
        // onStop cancels every request with this tag, so leaving the screen before the response
        // arrives drops it.
        requestTag = "volley_post"; //请求标签，用于取消
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }

    private void getVip() {
        // Fetches balance and integral for the user id stored by ordinaryLogin, sending i_v as
        // "1".
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.getUserInfo, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(TAG, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("1")) {
                        JSONObject datas = jsonObject.getJSONObject("data");
                        MySharedPreferences.put("user_phone",datas.getString("user_tel"));
                        MySharedPreferences.put("balance", datas.getString("balance"));
                        MySharedPreferences.put("integral",datas.getString("integral"));
                        // isupdate is reset to false together with the fresh balance and integral.
                        MySharedPreferences.put("isupdate", false);
                    }else{
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(LoginActivity.this, volleyError.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("u_id", MySharedPreferences.getUserId());
                params.put("i_v", "1");
                return params;
            }
        };
        // Sets the field to the same value ordinaryLogin uses; the request itself is tagged with
        // TAG on the next line.
        requestTag = "volley_post"; //请求标签，用于取消
        request.setTag(TAG); // 不随onStop取消：登录页关闭后仍要存下余额和积分
        MyApplication.getRequestQueue().add(request);
    }

    private void LoginHy() {
        // The chat account name is the stored user id with the prefix "tuban", and the password is
        // the one saved from the login response; only success is logged.
        EMClient.getInstance().login("tuban" + MySharedPreferences.getUserId(),
                MySharedPreferences.getUserPassword(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "登录成功");
                    }

                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onProgress(int i, String s) {
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!"".equals(requestTag)) {
            MyApplication.getRequestQueue().cancelAll(requestTag);
        }
    }
}
