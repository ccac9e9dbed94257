/*
 * Sets up process-wide services at startup and keeps them in statics and fields for the rest of
 * the app: preferences, one Volley queue, the greenDAO contact table, the chat SDK, the map SDK
 * and the payment API client. A friend invitation arrives on a listener thread and is posted to
 * the main thread. saveInvitation stores it as a pending contact with isfriend "0".
 * requestInviterInfo then POSTs for the inviter's nickname and avatar and updates the row only if
 * it is still pending. getInstance and getRequestQueue return null until onCreate has run.
 */
package com.hx.tubanqinzi.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.hx.tubanqinzi.entity.db.bean.Contact;
import com.hx.tubanqinzi.entity.db.bean.ContactDao;
import com.hx.tubanqinzi.entity.db.bean.DaoMaster;
import com.hx.tubanqinzi.entity.db.bean.DaoSession;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：初始化偏好设置、网络请求队列、本地数据库、环信、百度地图和微信
 */
public class MyApplication extends Application {

    /**
     * 微信开放平台的应用 id；服务器下发的预支付信息中的 appid 要与之一致
     */
    private static final String WX_APP_ID = "wx_tubanqinzi";
    /**
     * 本地联系人数据库名
     */
    private static final String DB_NAME = "tuban_contact.db";

    /**
     * Assigned in onCreate; MediaUtils and other code reach it through getInstance.
     */
    private static MyApplication instance;
    private static RequestQueue requestQueue;

    /**
     * 本地缓存的联系人（好友 isfriend "1"，待处理的好友请求 isfriend "0"）
     */
    public ContactDao contactDao;
    private IWXAPI wxapi;
    private Handler mainHandler;
    /**
     * Holds the runtime class's simple name; requestInviterInfo uses it when logging a failed
     * lookup.
     */
    private String TAG = getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        // 必须最先初始化，其他所有代码都依赖它
        MySharedPreferences.init(this);
        instance = this;
        // mainHandler and contactDao are both assigned before initChat registers the listener that
        // uses them.
        mainHandler = new Handler(Looper.getMainLooper());
        requestQueue = Volley.newRequestQueue(this);
        initDatabase();
        initChat();
        SDKInitializer.initialize(getApplicationContext());
        wxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxapi.registerApp(WX_APP_ID);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 全局唯一的 Volley 请求队列
     */
    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public IWXAPI getWxapi() {
        return wxapi;
    }

    /**
     * 打开 greenDAO 数据库
     */
    private void initDatabase() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        DaoSession daoSession = daoMaster.newSession();
        contactDao = daoSession.getContactDao();
    }

    /**
     * 初始化环信；好友请求不自动同意，收到的请求存入本地数据库（isfriend "0"），
     * 由 ReceiverContactAcitvity 列出并手动同意
     */
    private void initChat() {
        EMOptions options = new EMOptions();
        // With automatic acceptance off, every invitation reaches onContactInvited rather than
        // becoming a friend at once.
        options.setAcceptInvitationAlways(false);
        EaseUI.getInstance().init(this, options);
        EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {
            // Only invitations are handled; the other contact events are ignored.
            @Override
            public void onContactAdded(String username) {
            }

            @Override
            public void onContactDeleted(String username) {
            }

            @Override
            public void onContactInvited(final String username, String reason) {
                // The listener runs on a background thread; the row is written on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        saveInvitation(username);
                    }
                });
            }

            @Override
            public void onFriendRequestAccepted(String username) {
            }

            @Override
            public void onFriendRequestDeclined(String username) {
            }
        });
    }

    /**
     * 保存好友请求。聊天账号为 "tuban" + user_id，本地只存 user_id；
     * 同一用户已有记录时不再重复保存
     */
    private void saveInvitation(String username) {
        if (username == null) {
            return;
        }
        // For example "tuban42" is stored as "42". Names without the prefix are stored unchanged.
        String userId = username.startsWith("tuban") ? username.substring("tuban".length()) : username;
        // The lookup matches on username whatever isfriend is, so a repeated invitation, or one
        // from an existing friend, adds no row.
        List<Contact> exist = contactDao.queryBuilder().where(ContactDao.Properties.Username.eq(userId)).list();
        if (!exist.isEmpty()) {
            return;
        }
        Contact contact = new Contact();
        contact.setUsername(userId);
        // The nickname starts as the user id so the list has something to show until the lookup
        // answers.
        contact.setNickname(userId);
        contact.setIsfriend("0");
        // greenDAO's insert sets the generated id on contact; requestInviterInfo uses that id to
        // reload the row.
        contactDao.insert(contact);
        requestInviterInfo(contact);
    }

    /**
     * 查询请求者的昵称和头像，补全本地记录
     */
    private void requestInviterInfo(final Contact contact) {
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.querryFriends, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any code other than "1" leaves the placeholder as it is. A missing code key
                    // throws JSONException, which is caught below.
                    if (!jsonObject.getString("code").equals("1")) {
                        return;
                    }
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject user = data.getJSONObject(i);
                        // Only the entry whose user_id matches the stored id is applied; other
                        // entries in data are skipped.
                        if (contact.getUsername().equals(user.optString("user_id"))) {
                            // A missing username keeps the current nickname, and a missing headimg
                            // sets the icon to null.
                            contact.setNickname(user.optString("username", contact.getNickname()));
                            contact.setUsericon(user.optString("headimg", null));
                            // Written only while the row is still a pending request.
                            Contact row = contactDao.load(contact.getId());
                            if (row != null && "0".equals(row.getIsfriend())) {
                                contactDao.update(contact);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the row keeps the user id as its nickname.
                Log.e(TAG, "查询好友请求者信息失败 " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Sends the stored user id, without the chat prefix, as userdata.
                map.put("userdata", contact.getUsername());
                return map;
            }
        };
        // Volley delivers responses on the main thread, the same thread saveInvitation runs on, so
        // contactDao is used from one thread.
        requestQueue.add(request);
    }
}
