/*
 * Shows a group chat: a horizontal strip of members above an EaseChatFragment for the group id
 * passed as "userId". The member list is built in two steps. A server request returns members with
 * avatars and the owner id, then showMembers adds any chat-group members the server did not list,
 * taking their avatars from preferences or the local contact table. showMembers also decides
 * whether the dissolve button appears, from either the server's owner id or the chat group's
 * owner. Dissolving destroys the chat group on a worker thread, then tells the server, then closes
 * with Constants.DISSOLVEDSUCCESS; a successful invite result reloads the members.
 */
package com.hx.tubanqinzi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.GroupDetialAdapter;
import com.hx.tubanqinzi.entity.GroupMember;
import com.hx.tubanqinzi.entity.db.bean.Contact;
import com.hx.tubanqinzi.entity.db.bean.ContactDao;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.Constants;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊页面：上方是群成员（最后一格邀请好友入群），下方是环信的群聊界面；群主可以解散群聊
 * Extras: "userId" the chat group id, "chatType" 2, "name" the group name.
 */
public class GroupChatAcivity extends BaseActivity implements View.OnClickListener {

    private String TAG = getClass().getSimpleName();
    private TextView title_textview;
    private Button dissolve_group;
    private RecyclerView group_members;
    private GroupDetialAdapter groupDetialAdapter;
    /**
     * Replaced as a whole by showMembers and passed to the adapter through setList.
     */
    private ArrayList<GroupMember> members = new ArrayList<>();
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        // The group id arrives under "userId" and is passed on to EaseChatFragment under the same
        // key.
        groupId = getIntent().getStringExtra("userId");
        initView();
        getGroupMembers();
    }

    private void initView() {
        title_textview = (TextView) findViewById(R.id.title_textview);
        dissolve_group = (Button) findViewById(R.id.dissolve_group);
        group_members = (RecyclerView) findViewById(R.id.group_members);
        title_textview.setText(getIntent().getStringExtra("name"));
        // Only the owner sees the dissolve button, once the group detail tells who the owner is.
        dissolve_group.setVisibility(View.GONE);
        dissolve_group.setOnClickListener(this);

        group_members.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        groupDetialAdapter = new GroupDetialAdapter(this, members, groupId);
        group_members.setAdapter(groupDetialAdapter);

        // Same as ChatAcivity: the fragment shows the conversation; chat type 2 is a group chat.
        EaseChatFragment easeChatFragment = new EaseChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", groupId);
        // Defaults to 2, a group chat, when the extra is missing.
        bundle.putInt("chatType", getIntent().getIntExtra("chatType", 2));
        easeChatFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.layout_chat, easeChatFragment).commit();
    }

    /**
     * 获取群成员：服务器记录的成员（含头像），再补上环信群里后来邀请进来的好友（头像取本地联系人）
     */
    private void getGroupMembers() {
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.getGroupDetial, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "群详情" + response);
                ArrayList<GroupMember> list = new ArrayList<>();
                // Stays empty if the request fails or the code is not "1", so only the chat
                // group's owner can then show the dissolve button.
                String owner_id = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // optString gives "" when owner_id is missing instead of throwing.
                        owner_id = data.optString("owner_id");
                        JSONArray memberArray = data.getJSONArray("members");
                        for (int i = 0; i < memberArray.length(); i++) {
                            JSONObject m = memberArray.getJSONObject(i);
                            GroupMember member = new GroupMember();
                            member.setUser_id(m.getString("user_id"));
                            member.setHeadimg(m.getString("headimg"));
                            list.add(member);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showMembers(list, owner_id);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request still calls showMembers with no server data, so the chat
                // group's own members are shown.
                showMembers(new ArrayList<GroupMember>(), "");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("g_num", groupId);
                return hashMap;
            }
        };
        MyApplication.getRequestQueue().add(request);
    }

    private void showMembers(ArrayList<GroupMember> list, String owner_id) {
        // An empty owner_id is ruled out first, so a missing owner from the server cannot match.
        boolean isOwner = !owner_id.equals("") && owner_id.equals(MySharedPreferences.getUserId());
        // The chat group's own member list is read from the group manager's local data.
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        if (group != null) {
            // Either source can make the user the owner: user id 42 is the owner when the server
            // says "42" or when the chat group's owner is "tuban42".
            isOwner = isOwner || ("tuban" + MySharedPreferences.getUserId()).equals(group.getOwner());
            ContactDao contactDao = MyApplication.getInstance().contactDao;
            for (String name : group.getMembers()) {
                // Chat account names are "tuban" + the server user id.
                String user_id = name.startsWith("tuban") ? name.substring("tuban".length()) : name;
                boolean known = false;
                // Checked against every member collected so far, so a member reported by both
                // sources appears only once.
                for (GroupMember m : list) {
                    if (user_id.equals(m.getUser_id())) {
                        known = true;
                        break;
                    }
                }
                if (!known) {
                    GroupMember member = new GroupMember();
                    member.setUser_id(user_id);
                    // The current user's avatar comes from preferences rather than from the
                    // contact table.
                    if (user_id.equals(MySharedPreferences.getUserId())) {
                        member.setHeadimg(MySharedPreferences.getUserImage());
                    } else {
                        // unique() returns null when no contact matches, and that member then gets
                        // an empty avatar.
                        Contact c = contactDao.queryBuilder().where(ContactDao.Properties.Username.eq(user_id)).build().unique();
                        member.setHeadimg(c != null ? c.getUsericon() : "");
                    }
                    list.add(member);
                }
            }
        }
        members = list;
        groupDetialAdapter.setList(members);
        // Set only after both sources are checked, so the button stays hidden until the reply, or
        // its failure, has arrived.
        dissolve_group.setVisibility(isOwner ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dissolve_group:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("确定要解散该群吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dissolveGroup();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * 解散群聊：先在环信解散（需在子线程），成功后再删除服务器上的群记录，然后关闭页面
     */
    private void dissolveGroup() {
        // destroyGroup blocks, so it runs on a new thread and hands both outcomes back to the UI
        // thread with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().destroyGroup(groupId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The server record is deleted only after the chat group is destroyed;
                            // if that fails, only a toast is shown and the screen stays open.
                            deleteGroupOnServer();
                        }
                    });
                } catch (final HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(GroupChatAcivity.this, "解散失败！" + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private void deleteGroupOnServer() {
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.resoveGroup, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "解散群" + response);
                // The chat group is already gone, so the screen closes whatever the server says.
                ToastUtils.showShort(getApplicationContext(), "群聊已解散");
                // The caller receives DISSOLVEDSUCCESS from both the success and the error branch.
                setResult(Constants.DISSOLVEDSUCCESS);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShort(getApplicationContext(), "群聊已解散");
                setResult(Constants.DISSOLVEDSUCCESS);
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("g_num", groupId);
                hashMap.put("u_id", MySharedPreferences.getUserId());
                return hashMap;
            }
        };
        MyApplication.getRequestQueue().add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddFriendToGroupActivity answers 101 after a successful invitation; the members are
        // loaded again.
        if (requestCode == Constants.ADDTOGROUP && resultCode == Constants.INVITEDSUCCESS) {
            getGroupMembers();
        }
    }

    public void onBack(View view) {
        // Calls finish() directly; BaseActivity's onDestroy then removes the screen from
        // ActivityController.
        finish();
    }
}
