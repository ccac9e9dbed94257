/*
 * Shows one talent-show entry, chosen by the "s_id" intent extra. initView binds the views and,
 * when an id is present, getCaiYiDetails posts it with the current user id; the JSON reply fills
 * the video player, like count, poster info and comment list. The like area, the send button and
 * the add-friend icon start a like POST, a comment POST or a chat-SDK contact request. likeCaiYi
 * adjusts the cached like counter locally, while addComment reloads the whole detail on success.
 * Every Volley request here carries the tag in requestTag, so onDestroy can cancel those still
 * pending. The share button builds its link from show_id, show_img and show_content, which are
 * filled only once a detail reply has been parsed.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.ParentsMessageAdapter;
import com.hx.tubanqinzi.entity.ClassBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.CommonUtils;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.hx.tubanqinzi.view.MyListView;
import com.hx.tubanqinzi.view.RoundImageView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaiYiDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout caiyi_detail_zan_layout;
    private ImageView caiyi_detail_zan_img,add_friend;
    private RoundImageView caiyi_detail_head;
    private TextView title_textview, caiyi_detail_zan, caiyi_detail_yan, caiyi_detail_name;
    private Button caiyi_details_btn, caiyi_detail_send_btn;
    /**
     * Tag given to every request queued by this activity; each request method sets the same value,
     * and onDestroy cancels by it.
     */
    private String requestTag = "";
    private ScrollView caiyi_detail_scrollview;
    /**
     * Like count parsed from "show_zan", then raised or lowered by likeCaiYi from the server's
     * code without refetching the details.
     */
    private int zan;
    private MyListView caiyi_detail_listview;
    private EditText caiyi_detail_cont;
    /**
     * s_id comes from the intent; when it is null no detail is fetched and the like area gets no
     * listener. mp4 holds the full video URL, built from HttpURL.URL plus the relative
     * "show_vedio" path.
     */
    private String s_id = "", mp4 = "";
    /**
     * Comment rows; cleared and refilled on each successful detail reply, so reloading after
     * posting a comment does not duplicate rows.
     */
    private List<ClassBean> messageList = new ArrayList<>();
    private ParentsMessageAdapter adapter;
    private JCVideoPlayerStandard jcVideoPlayerStandard;
    private static final String TAG = "CaiYiDetailsActivity";
    private ImageView share_button;
    /**
     * Copied from the reply's "thisshow" object and read later by the share and add-friend clicks;
     * all four stay null until that reply is parsed.
     */
    private String show_id, show_content, show_img,user_id;
    /**
     * windowWidth is the display width in pixels, captured in initView for sizing the video
     * player; windowHeight is not assigned in this class.
     */
    private int windowWidth,windowHeight;
    /**
     * Read from the "needadd" extra with a default of false; nothing else in this class reads it.
     */
    private boolean needadd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caiyi_deatils);
        needadd = getIntent().getBooleanExtra("needadd",false);
        initView();
    }
    /**
     * Binds views, shows the share icon, hides the unused right-hand title button, and starts the
     * detail request only when an entry id was passed.
     */
    private void initView() {
        s_id = getIntent().getStringExtra("s_id");
        share_button = (ImageView) findViewById(R.id.share_button);
        share_button.setVisibility(View.VISIBLE);
        share_button.setOnClickListener(this);
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText(R.string.caiyi_details);
        caiyi_details_btn = (Button) findViewById(R.id.caiyi_detail_btn);
        caiyi_detail_send_btn = (Button) findViewById(R.id.caiyi_detail_send_btn);
        caiyi_detail_send_btn.setOnClickListener(this);
        caiyi_details_btn.setVisibility(View.INVISIBLE);
        caiyi_detail_zan = (TextView) findViewById(R.id.caiyi_detail_zan);
        caiyi_detail_yan = (TextView) findViewById(R.id.caiyi_detail_yan);
        caiyi_detail_name = (TextView) findViewById(R.id.caiyi_detail_name);
        caiyi_detail_head = (RoundImageView) findViewById(R.id.caiyi_detail_head);
        caiyi_detail_zan_layout = (LinearLayout) findViewById(R.id.caiyi_detail_zan_layout);
        caiyi_detail_zan_img = (ImageView) findViewById(R.id.caiyi_detail_zan_img);
        add_friend = (ImageView) findViewById(R.id.add_friend);
        // Liking needs an entry id, so without one the like area stays inert.
        if (s_id != null) {
            caiyi_detail_zan_layout.setOnClickListener(this);
        }
        caiyi_detail_scrollview = (ScrollView) findViewById(R.id.caiyi_detail_scrollview);
        caiyi_detail_scrollview.smoothScrollTo(0, 0);
        caiyi_detail_cont = (EditText) findViewById(R.id.caiyi_detail_cont);
        caiyi_detail_listview = (MyListView) findViewById(R.id.caiyi_detail_listview);
        jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.caiyi_detail_jcvideo_player);
        WindowManager wm1 = this.getWindowManager();
        // The player's height is later scaled from this width to keep the video's aspect ratio.
        windowWidth = wm1.getDefaultDisplay().getWidth();
        if (s_id != null) {
            getCaiYiDetails(HttpURL.URL + HttpURL.getCaiYiDetails, s_id, MySharedPreferences.getUserId());
        }
    }

    /**
     * Takes a View so it can serve as a click handler; closing is delegated to
     * ActivityController.finishActivity.
     */
    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }

    /**
     * POSTs s_id and u_id. A reply with code "1" and message "success" fills the screen; any other
     * reply shows its message as a toast. A JSONException is only printed, so views set before the
     * failing key keep their new values.
     */
    private void getCaiYiDetails(String url, final String s_id, final String userId) {
        HeadRequest request = new HeadRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    // Whether the current user already liked the entry, as sent by the server.
                    private int user_like;

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e(TAG, "response details = " + response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if (code.equals("1") && message.equals("success")) {
                                messageList.clear();
                                JSONObject data = jsonObject.getJSONObject("data");
                                user_like = data.getInt("user_like");
                                // A value of 1 picks the filled icon guanzhu2, anything else the
                                // outline guanzhu1; likeCaiYi swaps between the same two icons.
                                caiyi_detail_zan_img.setImageResource((user_like + "").equals("1") ? R.mipmap.guanzhu2 : R.mipmap.guanzhu1);
                                JSONObject thisshow = data.getJSONObject("thisshow");
                                user_id = thisshow.getString("user_id");
                                mp4 = HttpURL.URL + thisshow.getString("show_vedio");

                                // Height-to-width ratio of the video. For a 1280-high by 720-wide
                                // video the ratio is about 1.78, so on a 1080-pixel-wide screen
                                // the player becomes (int)(1080 × 1.777…) = 1920 pixels high.
                                double bi = Double.valueOf(thisshow.getString("show_vedio_h")) / Double.valueOf(thisshow.getString("show_vedio_w"));
                                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) jcVideoPlayerStandard.getLayoutParams();
                                linearParams.height = (int) (windowWidth * bi);
                                jcVideoPlayerStandard.setLayoutParams(linearParams);
                                Log.e(TAG, "height= " + linearParams.height);

                                jcVideoPlayerStandard.setUp(mp4.toString().trim(), 0, "才艺");
                                jcVideoPlayerStandard.changeUiToError();
                                jcVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                show_img = thisshow.getString("show_img");
                                Glide.with(CaiYiDetailsActivity.this).load(HttpURL.URL + show_img).into(jcVideoPlayerStandard.thumbImageView);
                                jcVideoPlayerStandard.fullscreenButton.setVisibility(View.INVISIBLE);
                                jcVideoPlayerStandard.startVideo();
                                show_id = thisshow.getString("show_id");
                                show_content = thisshow.getString("show_content");
                                caiyi_detail_zan.setText(thisshow.getString("show_zan"));
                                // Parsed copy of the count shown above; likeCaiYi changes this
                                // field and rewrites the text from it.
                                zan = Integer.valueOf(thisshow.getString("show_zan"));
                                caiyi_detail_yan.setText(thisshow.getString("username") + ": " + thisshow.getString("show_content"));
                                caiyi_detail_name.setText(thisshow.getString("username"));
                                Glide.with(CaiYiDetailsActivity.this).load(HttpURL.URL + thisshow.getString("headimg")).into(caiyi_detail_head);
                                // These are static fields, so the orientation choice applies to
                                // every JCVideoPlayer in the app, not just this one.
                                JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                JCVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                                JSONArray comment = data.getJSONArray("comment");
                                // Each comment element becomes a ClassBean with the commenter's
                                // id, formatted time, text, name and head image path.
                                for (int i = 0; i < comment.length(); i++) {
                                    JSONObject commentJson = (JSONObject) comment.get(i);
                                    ClassBean messageBean = new ClassBean();
                                    messageBean.setId(commentJson.getString("user_id"));
                                    messageBean.setTime(CommonUtils.formatTime(commentJson.getString("comment_time")));
                                    messageBean.setMessage(commentJson.getString("comment_content"));
                                    messageBean.setName(commentJson.getString("username"));
                                    messageBean.setImage(commentJson.getString("headimg"));
                                    messageList.add(messageBean);
                                }
                                // A fresh adapter is built and set on every reload instead of
                                // refreshing the old one.
                                adapter = new ParentsMessageAdapter(CaiYiDetailsActivity.this, messageList, 0);
                                caiyi_detail_listview.setAdapter(adapter);
                                // The add-friend icon is hidden when the users are already friends
                                // or the poster is the current user. Otherwise it gets its click
                                // listener here, so it does nothing before the reply arrives.
                                boolean is_friend = data.getBoolean("is_friend");
                                if(is_friend == true || MySharedPreferences.getUserId().equals(user_id)){
                                    add_friend.setVisibility(View.INVISIBLE);
                                }else{
                                    add_friend.setOnClickListener(CaiYiDetailsActivity.this);
                                }
                            } else {
                                Toast.makeText(CaiYiDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("出错了，信息为", error.toString());
                Toast.makeText(CaiYiDetailsActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("s_id", s_id);
                hashMap.put("u_id", userId);
                return hashMap;
            }
        };
        // Same tag for every request, which is what lets onDestroy cancel them all at once.
        requestTag = "volley_post";
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * Text that is blank after trimming stops here with a toast and no request. The server reports
     * success with code "2"; the input is then cleared and the full details reloaded, showing the
     * new comment. c_type and parent_id are sent as given.
     */
    private void addComment(String url, final String u_id, final String s_id, final String c_type, final String parent_id, final String c_cont) {
        if (c_cont.trim().equals("")) {
            ToastUtils.showShort(this, "评论不能为空!");
            return;
        }
        final HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e(TAG, "response message= " + response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("2")) {
                        caiyi_detail_cont.setText("");
                        getCaiYiDetails(HttpURL.URL + HttpURL.getCaiYiDetails, s_id, MySharedPreferences.getUserId());
                    } else {
                        Toast.makeText(CaiYiDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CaiYiDetailsActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("s_id", s_id);
                hashMap.put("u_id", u_id);
                hashMap.put("c_type", c_type);
                hashMap.put("parent_id", parent_id);
                hashMap.put("c_cont", c_cont);
                return hashMap;
            }
        };
        requestTag = "volley_post";
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request on the shared queue that carries this tag, so callbacks do not
        // touch this activity's views after it is gone.
        MyApplication.getRequestQueue().cancelAll(requestTag);
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press (for example to leave fullscreen), the
        // activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Releases all player instances before pausing, so playback stops when the screen leaves
        // the foreground.
        JCVideoPlayer.releaseAllVideos();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The share board lists four platforms. Picking one starts a second ShareAction for
            // that platform with the same UMWeb, reporting through umShareListener.
            case R.id.share_button:
                final UMImage image = new UMImage(this, HttpURL.URL + show_img);
                // Share link is the base URL, then the shareIP path, then the entry's show_id.
                final UMWeb web = new UMWeb(HttpURL.URL + HttpURL.shareIP + show_id);
                web.setTitle("才艺分享");//标题
                web.setThumb(image);  //缩略图
                web.setDescription(show_content);//描述
                new ShareAction(CaiYiDetailsActivity.this).setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (share_media == SHARE_MEDIA.QQ) {
                            Log.e(TAG, "点击QQ");
                            new ShareAction(CaiYiDetailsActivity.this).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(umShareListener).share();
                        } else if (share_media == SHARE_MEDIA.WEIXIN) {
                            Log.e(TAG, "点击微信");
                            new ShareAction(CaiYiDetailsActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share();
                        }else if(share_media == SHARE_MEDIA.QZONE){
                            new ShareAction(CaiYiDetailsActivity.this).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(umShareListener).share();
                        }else if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
                            new ShareAction(CaiYiDetailsActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).share();
                        }
                    }
                }).open();
                break;
            case R.id.add_friend:
                // The contact id is the "tuban" prefix plus the poster's user_id, and the
                // callbacks post their view and toast work through runOnUiThread.
                EMClient.getInstance().contactManager().aysncAddContact("tuban" + user_id, "你好!", new EMCallBack() {//需异步处理
                    @Override
                    public void onSuccess() {
                        CaiYiDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only disables further clicks after a successful request; the
                                // icon stays visible.
                                add_friend.setClickable(false);
                                ToastUtils.showShort(CaiYiDetailsActivity.this, "请求已经发送!");
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        CaiYiDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                    ToastUtils.showShort(CaiYiDetailsActivity.this,"请求发送失败!");
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
                break;
            case R.id.caiyi_detail_zan_layout:
                likeCaiYi(HttpURL.URL + HttpURL.likeCaiyi, MySharedPreferences.getUserId(), s_id);
                break;
            case R.id.caiyi_detail_send_btn:
                // Sends a top-level comment, using "0" for both the comment type and the parent
                // id.
                addComment(HttpURL.URL + HttpURL.addComment, MySharedPreferences.getUserId(), s_id, "0", "0", caiyi_detail_cont.getText().toString());
                break;
        }
    }

    /**
     * Shows a toast with the platform name only on success or failure; start and cancel are
     * ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(CaiYiDetailsActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(CaiYiDetailsActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so the share SDK can complete its callbacks
        // when a platform app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One endpoint toggles the like. Code "2" means now liked: the count goes up and the filled
     * icon is shown. Code "3" means the like was removed: the count goes down and the outline icon
     * is shown. So 5 becomes 6, and a second tap gives 5 again; other codes show the server
     * message.
     */
    private void likeCaiYi(String url, final String userid, final String s_id) {
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e(TAG, "response= " + response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    if (code.equals("2")) {//点赞
                        zan += 1;
                        caiyi_detail_zan_img.setImageResource(R.mipmap.guanzhu2);
                        caiyi_detail_zan.setText("" + zan);
                    } else if (code.equals("3")) {//取消点赞
                        zan -= 1;
                        caiyi_detail_zan_img.setImageResource(R.mipmap.guanzhu1);
                        caiyi_detail_zan.setText("" + zan);
                    } else {
                        Toast.makeText(CaiYiDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CaiYiDetailsActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("u_id", userid);
                hashMap.put("s_id", s_id);
                return hashMap;
            }
        };
        requestTag = "volley_post";
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }
}
