/*
 * Shows the user's friends in an embedded EaseUI contact list, backed by a local Contact table and
 * the Hyphenate server. On view creation it reads the rows marked as friends; if there are any, it
 * builds EaseUser entries from them on a background thread. Otherwise getContactList fetches
 * contact names from the Hyphenate server, requestContactinfo posts their numeric ids to the app
 * server and stores each returned user in the database, and updateUI shows them. A profile
 * provider registered with EaseUI resolves avatars and nicknames for any username through
 * getUserInfo, using the same database. Tapping a contact opens a one-to-one chat, and returning
 * from the add-friend screen with result 101 reloads the list from the database.
 */
package com.hx.tubanqinzi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.ChatAcivity;
import com.hx.tubanqinzi.activity.ParentsGroupActivity;
import com.hx.tubanqinzi.activity.ReceiverContactAcitvity;
import com.hx.tubanqinzi.entity.db.bean.Contact;
import com.hx.tubanqinzi.entity.db.bean.ContactDao;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseContactListFragment;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName:ParentsContactsFragment
 * @ParseParam: huanxin easeui联系人list
 */
public class ParentsContactsFragment extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * Contact entries handed to the list fragment, keyed by "tuban" plus the database row id of
     * each contact.
     */
    private Map<String, EaseUser> map;
    private EaseContactListFragment easeContactListFragment;
    private EaseUI instance;
    /**
     * Holds the last contact found by getUserInfo; it is a field shared across lookups, not a
     * local.
     */
    private Contact c;
    private ContactDao contactDao;
    private LinearLayout contact_addfrends, contact_addgroup;
    private String TAG = getClass().getSimpleName();
    /**
     * Request code used when starting the add-friend screen; onActivityResult switches on the
     * result code, not on this value.
     */
    private final int ADD = 100;
    /**
     * Collects the contacts returned by the server during this fragment's life; after a friend is
     * added it is replaced by a fresh database query.
     */
    private List<Contact> userList = new ArrayList<>();
    private List<Contact> contacts = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_parents_contacts, container, false);
        instance = EaseUI.getInstance();
        initView(view);

        return view;
    }

    /**
     * easeui vew屏幕头像和昵称来源 于通讯录（环信的联系人）
     *
     * @param instance
     */
    private void setUserProifile(EaseUI instance) {
        // EaseUI calls this provider when it needs a user's name and avatar, so each such lookup
        // goes through getUserInfo and the local database.
        instance.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        contact_addfrends = (LinearLayout) view.findViewById(R.id.contact_addfrends);
        contact_addgroup = (LinearLayout) view.findViewById(R.id.contact_addgroup);

        easeContactListFragment = new EaseContactListFragment();
        contactDao = ((MyApplication) (getActivity().getApplication())).contactDao;
        // The list fragment goes into R.id.contact_list inside this fragment's layout but through
        // the activity's fragment manager, which is why onDestroyView removes it again.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contact_list, easeContactListFragment).commit();
        easeContactListFragment.setContactListItemClickListener(new EaseContactListFragment.EaseContactListItemClickListener() {
            @Override
            public void onListItemClicked(EaseUser user) {
                Intent intent = new Intent(getActivity(), ChatAcivity.class);
                intent.putExtra("userId", user.getUsername());
                startActivity(intent);

            }
        });

        contact_addfrends.setOnClickListener(this);
        contact_addgroup.setOnClickListener(this);
        //查询数据库是否存有联系人列表
        contacts = contactDao.queryBuilder().where(ContactDao.Properties.Isfriend.eq("1")).build().list();
        // A non-empty friend table acts as a cache: the servers are only asked when no row has
        // Isfriend "1".
        if (contacts.size() > 0) {
            if (map == null) {
                map = new HashMap<>();
            } else {
                map.clear();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (Contact user : contacts) {
                        // Hyphenate user names are "tuban" followed by the app's user id, which is
                        // what Contact.username stores; the map key instead uses the database row
                        // id.
                        EaseUser es = new EaseUser("tuban" + user.getUsername());
                        es.setNickname(user.getNickname());
                        es.setAvatar(HttpURL.URL + user.getUsericon());
                        map.put("tuban" + user.getId(), es);
                    }
                    // Unlike updateUI, no refresh() is called after the map is set here.
                    easeContactListFragment.setContactsMap(map);
                    setUserProifile(instance);
                }
            }).start();
        } else {
            getContactList();
        }


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list fragment belongs to this view; the next view adds its own.
        getActivity().getSupportFragmentManager().beginTransaction().remove(easeContactListFragment).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 获取联系人集合
     */
    public void getContactList() {

        // getAllContactsFromServer is a blocking network call, so the whole lookup runs on a new
        // thread and the toast has to be posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //需异步处理
                    //获取环信服务器的联系人列表
                    List<String> list = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    if (list.size() == 0) {
                        Log.e(TAG, "联系人为空");
                    }
                    Log.e(TAG, "当前环信服务器的列表长度" + list.size());
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < list.size(); i++) {
                        // Splitting on "n" strips the "tuban" prefix: "tuban42" gives ["tuba",
                        // "42"], so index 1 is "42". Only the piece up to the next "n" is kept, so
                        // the id itself must contain no "n".
                        String id = list.get(i).split("n")[1];
                        // Joins the ids with commas and no trailing comma: ["tuban3", "tuban7"]
                        // becomes "3,7".
                        if (i == list.size() - 1) {
                            stringBuffer.append(id);
                        } else {
                            stringBuffer.append(id + ",");
                        }
                    }
                    // An empty buffer means the server returned no contacts, so no request is sent
                    // and only a toast is shown; a HyphenateException only prints its stack trace.
                    if (stringBuffer.length() > 0) {
                        requestContactinfo(stringBuffer);
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort(getActivity(), "暂无联系人");
                            }
                        });
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    /**
     * 1,发送请求查询联系人的详细信息
     * 2,获取联系人list ：更新UI
     *
     * @param idList
     */
    private void requestContactinfo(final StringBuffer idList) {
        // Posts the comma-separated ids as userdata; each object in the reply's data array carries
        // user_id, username and headimg.
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.querryFriends, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //获取到的联系人信息resoponse
                Log.e(TAG, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // A code other than "1" and a failed request both end silently, leaving the
                    // list as it was.
                    if (code.equals("1")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject user = data.getJSONObject(i);
                                Contact c = new Contact();
                                // The server's username becomes the display nickname and its
                                // user_id becomes the Contact username, matching the part after
                                // "tuban" in the Hyphenate name.
                                c.setNickname(user.getString("username"));
                                c.setUsername(user.getString("user_id"));
                                c.setUsericon(user.getString("headimg"));
                                c.setIsfriend("1");
                                // Contacts are matched by username (the server user_id); a match
                                // is saved over its row, otherwise a new row is inserted.
                                Contact unique = contactDao.queryBuilder().where(ContactDao.Properties.Username.eq(c.getUsername())).build().unique();
                                if (unique != null) {
                                    c.setId(unique.getId());
                                    contactDao.save(c);
                                } else {
                                    contactDao.insert(c);
                                }
                                userList.add(c);
                            }
                            // userList keeps contacts added by earlier calls, so updateUI receives
                            // all of them together.
                            updateUI(userList);
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(getActivity(), "联系人为空!");
                                }
                            });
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
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("userdata", idList.toString().trim());
                return hashMap;
            }
        };
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * Builds a fresh map from the given contacts, registers the profile provider and then asks the
     * list fragment to refresh so the entries are drawn.
     */
    private void updateUI(List<Contact> userList) {
        //将获取的联系人信息显示ui
        Map<String, EaseUser> map = new HashMap<>();
        for (Contact user : userList) {
            EaseUser es = new EaseUser("tuban" + user.getUsername());
            es.setNickname(user.getNickname());
            es.setAvatar(HttpURL.URL + user.getUsericon());
            map.put("tuban" + user.getId(), es);
        }

        setUserProifile(instance);
        easeContactListFragment.setContactsMap(map);
        easeContactListFragment.refresh();
    }

    /**
     * 获取单个联系人
     *
     * @param username
     * @return
     */
    private EaseUser getUserInfo(String username) {
        EaseUser user;
        // The signed-in user's own avatar and nickname come from shared preferences, not from the
        // contact table.
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            user = new EaseUser(username);
            user.setAvatar(HttpURL.URL + MySharedPreferences.getUserImage());
            user.setNick(MySharedPreferences.getNickName());
        } else {
            user = new EaseUser(username);
            // Only names that contain an "n" are looked up; for "tuban42" the query is on username
            // "42".
            if (username.split("n").length >= 2){
                c = contactDao.queryBuilder().where(ContactDao.Properties.Username.eq(username.split("n")[1])).unique();
            }
            // With no contact in c, the returned EaseUser carries only the username.
            if (c != null) {
                user.setAvatar(HttpURL.URL + c.getUsericon());
                user.setNick(c.getNickname());
            }
        }

        return user;
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.contact_addfrends:
                Intent intent = new Intent(getActivity(), ReceiverContactAcitvity.class);
                // Started for a result so that onActivityResult can reload the friend list when
                // this screen returns.
                startActivityForResult(intent, ADD);


                break;
            case R.id.contact_addgroup:
                Intent intents = new Intent(getActivity(), ParentsGroupActivity.class);
                startActivity(intents);

                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 triggers a reload, which rebuilds the list from all rows with
        // Isfriend "1" in the database, not from the server.
        switch (resultCode) {
            case 101:
                userList.clear();
                userList = contactDao.queryBuilder().where(ContactDao.Properties.Isfriend.eq("1")).build().list();
                updateUI(userList);
                break;
            default:
                break;
        }
    }

}
