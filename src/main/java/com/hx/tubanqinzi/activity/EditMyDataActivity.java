/*
 * Lets the user change their nickname and sex. The name field is prefilled from
 * MySharedPreferences, and the radio group writes a sex code into a field: "1" or "0", or "-1"
 * until a button is tapped. On submit, onClick rejects a name equal to the stored nickname or an
 * unchosen sex. Otherwise editDatas POSTs u_name, u_sex and u_id through the shared Volley queue.
 * A reply with code "2" stores the sex label and an "isupdate" flag, then closes the screen.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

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

public class EditMyDataActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "EditMyDataActivity";
    private EditText edit_my_data_name;
    private RadioGroup edit_my_data_sex;
    private Button edit_my_data_submit;
    private RadioButton radio_man, radio_woman;
    /**
     * Set to "volley_post" when the request is queued, so the queue can cancel it by that tag.
     */
    private String requestTag = "";
    /**
     * "-1" means no sex chosen yet. Nothing pre-checks a button from stored data, so the user must
     * tap one on every visit before submit is accepted.
     */
    private String sex = "-1";
    final String[] sexArr = new String[]{"女", "男"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_data);
        initView();

        Log.i(TAG, "userid= " + MySharedPreferences.getUserId());
    }

    private void initView() {
        edit_my_data_name = (EditText) findViewById(R.id.edit_my_data_name);
        edit_my_data_sex = (RadioGroup) findViewById(R.id.edit_my_data_sex);
        edit_my_data_submit = (Button) findViewById(R.id.edit_my_data_submit);
        radio_man = (RadioButton) findViewById(R.id.radio_man);
        radio_woman = (RadioButton) findViewById(R.id.radio_woman);

        edit_my_data_name.setText(MySharedPreferences.getNickName());
        edit_my_data_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int ckecked) {
                // Compares the checked id with each button's id: man gives "1" and woman gives
                // "0"; any other id leaves sex unchanged.
                if (radio_man.getId() == ckecked) {
                    sex = "1";
                } else if (radio_woman.getId() == ckecked) {
                    sex = "0";
                }
            }
        });
        edit_my_data_submit.setOnClickListener(this);
    }


    /**
     * 修改用户资料
     */
    private void editDatas(String url, final String name, final String sex) {
        // POST whose form body comes from getParams below; the reply is parsed as JSON with "code"
        // and "message" keys.
        HeadRequest request = new HeadRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            Log.e(TAG, "response= " + response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            // For this endpoint, code "2" means success. The sex code is stored as
                            // its display label ("0" becomes 女, "1" becomes 男), and isupdate is
                            // set to true before the screen closes.
                            if (code.equals("2")) {
                                if (sex.equals("0")) {
                                    MySharedPreferences.put("user_sex", "女");
                                } else if (sex.equals("1")) {
                                    MySharedPreferences.put("user_sex", "男");
                                }
                                MySharedPreferences.put("isupdate", true);
                                Toast.makeText(EditMyDataActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // Any other code shows the server's message and leaves the screen
                                // open so the user can try again.
                                Toast.makeText(EditMyDataActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or lacks "code" or "message", is only
                            // logged, so the user sees nothing.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures show the raw VolleyError text.
                        Toast.makeText(EditMyDataActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("u_name", name);
                map.put("u_sex", sex);
                map.put("u_id", MySharedPreferences.getUserId());
                return map;
            }
        };
        requestTag = "volley_post";
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }


    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_my_data_submit:
                // The input is trimmed before comparing, so "abc " is rejected when the stored
                // nickname is "abc".
                if (edit_my_data_name.getText().toString().trim().equals(MySharedPreferences.getNickName())) {
                    ToastUtils.showShort(EditMyDataActivity.this, "修改后的昵称不能相同！");
                } else if (sex.equals("-1")) {
                    ToastUtils.showShort(EditMyDataActivity.this, "请选择性别！");
                } else {
                    // The name is sent as typed, without trimming, together with the sex code
                    // already checked above.
                    editDatas(HttpURL.URL + HttpURL.modifyUserData, edit_my_data_name.getText().toString(), sex);
                }

                break;
        }
    }


}
