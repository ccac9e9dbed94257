/*
 * Displays another user's profile, picked by the "user_id" intent extra, with a blurred avatar
 * background, a round avatar, a work count and a three-column grid of their shows. getStarInfo
 * posts the viewer's id and the profile id, then parses the JSON reply into MonthStarBean objects
 * and binds them to the views and a MonthStarAdapter. The add-friend button is shown only when the
 * server reports the two users are not friends. Tapping it asks for confirmation and then sends a
 * contact request through the chat client.
 */
package com.hx.tubanqinzi.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.MonthStarAdapter;
import com.hx.tubanqinzi.entity.MonthStarBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.hx.tubanqinzi.view.RoundImageView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthStarActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = getClass().getSimpleName();
    private TextView title_textview;
    private ImageView grey_icon;
    private RoundImageView user_icons;
    private TextView add_friend;
    private TextView pdu_count;
    private RecyclerView recycle_my_pdu;
    private String user_id;
    /**
     * Filled by getStarInfo and handed to MonthStarAdapter. Entries are appended, never cleared,
     * and getStarInfo is called only once, from initView.
     */
    private List<MonthStarBean.ShowBean> showList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monthstar_layout);
        // Id of the profile being viewed. It is sent as "ns_id" and used to build the chat contact
        // name.
        user_id = getIntent().getStringExtra("user_id");
        initView();
    }

    private void initView() {
        title_textview = (TextView) findViewById(R.id.title_textview);
        grey_icon = (ImageView) findViewById(R.id.grey_icon);
        user_icons = (RoundImageView) findViewById(R.id.user_icons);
        add_friend = (TextView) findViewById(R.id.add_friend);
        pdu_count = (TextView) findViewById(R.id.pdu_count);
        recycle_my_pdu = (RecyclerView) findViewById(R.id.recycle_my_pdu);
        // The shared layout's action button has no use on this screen, so it is hidden.
        findViewById(R.id.donate_thing_btn).setVisibility(View.INVISIBLE);
        // The shows grid has three columns.
        recycle_my_pdu.setLayoutManager(new GridLayoutManager(this, 3));
        add_friend.setOnClickListener(this);
        getStarInfo();

    }

    private void getStarInfo() {
        // POSTs to HttpURL.URL + HttpURL.monthStar, with the parameters from getParams below.
        HeadRequest headRequest = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.monthStar, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply can arrive after the activity is destroyed. Returning early avoids
                // touching views and starting Glide loads on a dead activity.
                if (isDestroyed()) return;
                Log.e(TAG, "" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code "1" updates the screen. A missing key makes getString throw
                    // JSONException, which aborts the parse, and views already set stay as they
                    // are.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        MonthStarBean monthStarBean = new MonthStarBean();
                        String is_friend = data.getString("is_friend");
                        // Only "0" shows the add-friend button; any other value hides it.
                        add_friend.setVisibility(is_friend.equals("0")? View.VISIBLE : View.INVISIBLE);
                        JSONObject user = data.getJSONObject("user");
                        MonthStarBean.UserBean userBean = new MonthStarBean.UserBean();
                        // This local user_id hides the field. The request parameters and the
                        // contact request still use the field from the intent.
                        String user_id = user.getString("user_id");
                        String username = user.getString("username");
                        String headimg = user.getString("headimg");
                        // The same avatar path, prefixed with HttpURL.URL, loads twice: blurred
                        // with radius 8 into the background image, and unaltered into the round
                        // view.
                        Glide.with(MonthStarActivity.this).load(HttpURL.URL+headimg).bitmapTransform(new BlurTransformation(MonthStarActivity.this,8)).into(grey_icon);
                        Glide.with(MonthStarActivity.this).load(HttpURL.URL+headimg).into(user_icons);



                        userBean.setUser_id(user_id);
                        userBean.setUsername(username);
                        userBean.setHeadimg(headimg);

                        String showcount = data.getString("showcount");
                        String pageCount = data.getString("PageCount");
                        // "0" shows "暂无作品"; any other count is suffixed, so "5" becomes "5个作品".
                        pdu_count.setText(showcount.equals("0")?"暂无作品":showcount+"个作品");
                        monthStarBean.setIs_friend(is_friend);
                        monthStarBean.setUser(userBean);
                        monthStarBean.setShowcount(showcount);
                        monthStarBean.setPageCount(pageCount);
                        // Each show entry must have all four fields, or the JSONException skips
                        // the rest, including the adapter setup.
                        JSONArray show = data.getJSONArray("show");
                        for (int i = 0; i < show.length(); i++) {
                            JSONObject showObj = show.getJSONObject(i);
                            MonthStarBean.ShowBean showBean = new MonthStarBean.ShowBean();
                            String show_id = showObj.getString("show_id");
                            String show_img = showObj.getString("show_img");
                            String show_vedio_w = showObj.getString("show_vedio_w");
                            String show_vedio_h = showObj.getString("show_vedio_h");
                            showBean.setShow_id(show_id);
                            showBean.setShow_img(show_img);
                            showBean.setShow_vedio_w(show_vedio_w);
                            showBean.setShow_vedio_h(show_vedio_h);
                            showList.add(showBean);
                        }
                        monthStarBean.setShow(showList);
                        // The adapter gets showList itself, the same list set on monthStarBean.
                        MonthStarAdapter monthStarAdapter = new MonthStarAdapter(MonthStarActivity.this, showList);

                        recycle_my_pdu.setAdapter(monthStarAdapter);




                    } else if (code.equals("0")) {

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // click_id is the logged-in user from MySharedPreferences; ns_id is the profile
                // shown.
                map.put("click_id",MySharedPreferences.getUserId());
                map.put("ns_id",user_id);
                return map;
            }
        };
        // Volley sends the request in the background and calls the listeners above on the main
        // thread.
        MyApplication.getRequestQueue().add(headRequest);
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the add-friend view has this activity as its click listener.
        switch (view.getId()) {
            case R.id.add_friend:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("确定要添加好友么");
                builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The contact name is "tuban" plus the profile's user_id, and the greeting
                        // is "你好". The toasts go through runOnUiThread so they run on the main
                        // thread whatever thread calls the callback.
                        EMClient.getInstance().contactManager().aysncAddContact("tuban" + user_id, "你好", new EMCallBack() {
                            @Override
                            public void onSuccess() {
                               runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       ToastUtils.showLong(MonthStarActivity.this, "消息已发送");
                                   }
                               });
                            }

                            @Override
                            public void onError(int i, String s) {
                             runOnUiThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     ToastUtils.showShort(MonthStarActivity.this, "好友申请发送失败");
                                 }
                             });
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }
                        });
                    }
                }).show();

                break;
        }
    }
}
