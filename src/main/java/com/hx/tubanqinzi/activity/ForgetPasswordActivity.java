/*
 * Resets a forgotten password in two server steps: request a verification code for a phone number,
 * then submit the code with a new password. A successful code request schedules a MyTimerTask on
 * the shared Timer. Each second the task decrements countDown and posts it to myHandler, which
 * updates the code button on the main thread until the count reaches zero. The submit button
 * checks the inputs locally and sends an MD5 hash of the new password. On a "1" response it stores
 * the returned value in MySharedPreferences and closes the screen; onDestroy stops the ticks and
 * drops queued messages.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.hx.tubanqinzi.utils.MyProcessDialog;
import com.hx.tubanqinzi.utils.MySharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{

    private final static String TAG = "ForgetPasswordActivity";
    private ImageView back;
    private EditText phoneNumber;
    private Button getYzm;
    private EditText new_password;
    private EditText forget_password_submit_password_txt;
    private EditText forget_password_yzm_edit; //验证码
    private Button forget_password_submit;
    private MyProcessDialog myProcessDialog;

    private Timer timer;
    /**
     * Seconds left before the code button is enabled again. MyTimerTask decrements it on the Timer
     * thread, and the handler resets it on the main thread. The first countdown starts at 60;
     * after reaching zero it is reset to 120, so any later countdown runs 120 ticks.
     */
    private int countDown = 60;
    private MyTimerTask myTimerTask;

    private final static int NEW_COUNT_forget = 1;
    private String requestTag = "";
    /**
     * Created during field initialization on the thread that builds the activity. It receives the
     * ticks posted from the Timer thread, so the button is only changed on that thread.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case NEW_COUNT_forget:
                    // msg.obj is the boxed countDown value. Zero means the countdown is over: the
                    // label is restored, the button is enabled and the counter is reset. Any other
                    // value is shown as, for example, "59" followed by the seconds-later suffix.
                    if(((int)msg.obj) == 0){
                        getYzm.setText(ForgetPasswordActivity.this.getResources().getString(R.string.get_yzm));
                        getYzm.setClickable(true);
                        countDown = 120;
                    }else{
                        getYzm.setText(msg.obj.toString() + ForgetPasswordActivity.this.getResources().getString(R.string.seconds_later));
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
        setContentView(R.layout.activity_forget_password);
        initView();
    }

    private void initView() {
        phoneNumber = (EditText) findViewById(R.id.forget_password_phone_txt);
        getYzm = (Button) findViewById(R.id.forget_password_get_yzm_button);
        getYzm.setOnClickListener(this);
        // A single Timer per activity; each successful code request schedules a new MyTimerTask on
        // it.
        timer = new Timer();
        forget_password_yzm_edit = (EditText) findViewById(R.id.forget_password_yzm_txt);
        new_password = (EditText) findViewById(R.id.forget_password_input_password_txt);
        forget_password_submit_password_txt = (EditText) findViewById(R.id.forget_password_submit_password_txt);
        forget_password_submit = (Button) findViewById(R.id.forget_password_submit_button);
        forget_password_submit.setOnClickListener(this);

        myProcessDialog = new MyProcessDialog(this, ForgetPasswordActivity.this.getResources().getString(R.string.progressdialog_committing));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forget_password_get_yzm_button:
                // The trimmed number must be exactly 11 characters and pass CommonUtils. The
                // button is disabled before any response arrives, so repeated taps cannot send
                // more requests; getYzm enables it again if the server refuses.
                if((phoneNumber.getText().toString().trim().length() == 11) && (CommonUtils.isMobileOrNot(phoneNumber.getText().toString().trim()))){
                    getYzm(HttpURL.URL + HttpURL.registerYZM, phoneNumber.getText().toString().trim());
                    getYzm.setClickable(false);
                }else{
                    Toast.makeText(this, R.string.true_phone, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.forget_password_submit_button:
                // Only the first failing check shows a toast. The checks run in order: phone not
                // empty (its length is not checked here), code not empty, password at least 6
                // characters after trimming, and confirmation equal to the password.
                if(phoneNumber.getText().toString().trim() == null || phoneNumber.getText().toString().trim().equals("")){
                    Toast.makeText(this, ForgetPasswordActivity.this.getResources().getString(R.string.true_phone), Toast.LENGTH_SHORT).show();
                }
                else if(forget_password_yzm_edit.getText().toString().trim() == null || forget_password_yzm_edit.getText().toString().trim().equals("")){
                    Toast.makeText(this, ForgetPasswordActivity.this.getResources().getString(R.string.yzm_not_null), Toast.LENGTH_SHORT).show();
                }
                else if(new_password.getText().toString().trim() == null || (new_password.getText().toString().trim().length() < 6)){
                    Toast.makeText(this, ForgetPasswordActivity.this.getResources().getString(R.string.password_not_null), Toast.LENGTH_SHORT).show();
                }
                else if(!new_password.getText().toString().trim().equals(forget_password_submit_password_txt.getText().toString().trim())) {
                    Toast.makeText(this, ForgetPasswordActivity.this.getResources().getString(R.string.password_not_same), Toast.LENGTH_SHORT).show();
                }
                else {
                    String str_pwd = new_password.getText().toString().trim();
                    // Only the MD5 hash of the trimmed password is sent.
                    str_pwd = MD5.getMD5(str_pwd);
                    commitNewPassword(HttpURL.URL + HttpURL.forgetMyPassword, phoneNumber.getText().toString().trim(), str_pwd, forget_password_yzm_edit.getText().toString().trim());

                }
        }
    }
    //发送新的密码到后台
    private void commitNewPassword(String url, final String phone, final String password, final String code){
        // Any response that parses causes the server message to be shown. Only code "1" stores the
        // returned "Xptw" value and finishes the activity. getString throws JSONException when a
        // key is missing, so a "1" response without "Xptw" shows its message but leaves the screen
        // open.
        StringRequest stringRequest;
        stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e(TAG, "response received");
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    if ("1".equals(code)) {
                        MySharedPreferences.put("user_password", jsonObject.getString("Xptw"));
                        ActivityController.finishActivity(ForgetPasswordActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are shown as the raw error.toString() text.
                Toast.makeText(ForgetPasswordActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_tel", phone);
                map.put("password",password);
                // The same hash goes into both password fields because the two entries were
                // already compared locally.
                map.put("to_password", password);
                map.put("codenum", code);
                map.put("register", "2");
                return map;
            }
        };
        // The same tag is set on the code request in getYzm.
        requestTag = "volley_post";
        stringRequest.setTag(requestTag);
        MyApplication.getRequestQueue().add(stringRequest);
    }

    private void getYzm(String url, final String phone){
        // On code "1" the countdown starts; any other code enables the button again. If the
        // response cannot be parsed, no branch runs and the button stays disabled.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if( "1".equals(code)) {
                        myTimerTask= new MyTimerTask();
                        // The first tick comes after one second and the next ones every second.
                        // Starting from 60 gives 60 ticks: labels 59 down to 1, then 0 restores
                        // the button.
                        timer.schedule(myTimerTask, 1000, 1000);
                    } else {
                        getYzm.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getYzm.setClickable(true);
                Toast.makeText(ForgetPasswordActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("telparams", phone);
                map.put("register", "2");
                return map;
            }
        };
        requestTag = "volley_post";
        stringRequest.setTag(requestTag);
        MyApplication.getRequestQueue().add(stringRequest);
    }

    /**
     * Runs on the Timer's background thread, so it touches no views and only sends messages.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            countDown--;
            if (countDown == 0) {
                // myTimerTask is assigned before scheduling, so it refers to this running task.
                // The message for zero is still sent below, which lets the handler enable the
                // button.
                myTimerTask.cancel();
            }
            android.os.Message msg = new android.os.Message();
            msg.what = NEW_COUNT_forget;
            msg.obj = countDown;
            myHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {

        // Stops further ticks and clears queued ones, so the handler never updates views after the
        // activity is destroyed.
        if (myTimerTask != null) {
            myTimerTask.cancel();
        }
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void onBack(View view){
        // Closes through ActivityController, the same way the successful submit does.
        ActivityController.finishActivity(this);
    }
}
