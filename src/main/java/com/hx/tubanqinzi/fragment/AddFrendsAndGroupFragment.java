/*
 * Screens for adding a friend or creating a group chat, chosen by the "type" argument: "group"
 * shows the group form, and any other value or no arguments show the friend search. In friend mode
 * a search POST fills searchList from the server, and tapping a row sends a Hyphenate contact
 * request. In group mode the friends come from the local Contact table, and checkbox changes fill
 * checkedFriends. Creating a group first calls Hyphenate on a worker thread and only then saves
 * the new group id, name and member ids to the server, finishing the activity on success.
 * Callbacks drop their result once the fragment has no activity.
 */
package com.hx.tubanqinzi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.db.bean.Contact;
import com.hx.tubanqinzi.entity.db.bean.ContactDao;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName:AddFrendsAndGroupFragment
 * @ParseParam: 添加好友 / 创建群聊，由参数 "type"（"friends" 或 "group"）区分
 */
public class AddFrendsAndGroupFragment extends Fragment implements View.OnClickListener {
    private String TAG = getClass().getSimpleName();
    private View view;
    private String type;

    //添加好友
    private EditText search_edit;
    private ListView search_list;
    /**
     * The search adapter holds this same list instance, so it is cleared and refilled in place and
     * then notifyDataSetChanged is called.
     */
    private List<Contact> searchList = new ArrayList<>();
    private ContactListAdapter searchAdapter;

    //创建群聊
    private EditText group_name_edit;
    private ListView group_friends_list;
    /**
     * Replaced by the local query in initGroupView. The adapter is created after that assignment,
     * so it holds the query's list.
     */
    private List<Contact> friends = new ArrayList<>();
    /**
     * Contacts whose checkbox is ticked, in tick order. That order becomes the member order sent
     * to Hyphenate and to the server.
     */
    private List<Contact> checkedFriends = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A missing argument bundle or a missing "type" falls through to the friend search layout.
        type = getArguments() != null ? getArguments().getString("type") : null;
        if ("group".equals(type)) {
            view = inflater.inflate(R.layout.fragment_add_group, container, false);
            initGroupView(view);
        } else {
            view = inflater.inflate(R.layout.fragment_add_frends, container, false);
            initFrendsView(view);
        }
        return view;
    }

    private void initFrendsView(View view) {
        search_edit = (EditText) view.findViewById(R.id.search_edit);
        search_list = (ListView) view.findViewById(R.id.search_list);
        view.findViewById(R.id.search_btn).setOnClickListener(this);
        searchAdapter = new ContactListAdapter(searchList, false);
        search_list.setAdapter(searchAdapter);
        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addFriend(searchList.get(position));
            }
        });
    }

    private void initGroupView(View view) {
        group_name_edit = (EditText) view.findViewById(R.id.group_name_edit);
        group_friends_list = (ListView) view.findViewById(R.id.group_friends_list);
        Button create_group_btn = (Button) view.findViewById(R.id.create_group_btn);
        create_group_btn.setOnClickListener(this);
        // Only rows whose Isfriend column equals the string "1" are offered as group members.
        friends = MyApplication.getInstance().contactDao.queryBuilder().where(ContactDao.Properties.Isfriend.eq("1")).build().list();
        // Cleared so that a rebuilt view does not keep ticks that its fresh rows would not show.
        checkedFriends.clear();
        group_friends_list.setAdapter(new ContactListAdapter(friends, true));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                searchFriends();
                break;
            case R.id.create_group_btn:
                createGroup();
                break;
            default:
                break;
        }
    }

    /**
     * 按手机号或昵称搜索用户
     */
    private void searchFriends() {
        final String key = search_edit.getText().toString().trim();
        // The key is trimmed first, so input made only of spaces counts as empty and sends no
        // request.
        if (key.equals("")) {
            ToastUtils.showShort(getActivity(), "请输入手机号或昵称");
            return;
        }
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.searchFriends, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "搜索好友" + response);
                // The fragment may be detached while the request is in flight; without this check,
                // getActivity() below would be null.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // The list is cleared before the code is checked, so a failed search also
                    // empties the previous results.
                    searchList.clear();
                    // Code "1" means success. Any other code shows the server's message instead.
                    if (code.equals("1")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject user = data.getJSONObject(i);
                            // Same mapping as the contact list: username holds the server user_id.
                            Contact c = new Contact();
                            c.setUsername(user.getString("user_id"));
                            c.setNickname(user.getString("username"));
                            c.setUsericon(user.getString("headimg"));
                            searchList.add(c);
                        }
                        // A successful but empty result leaves the list empty and tells the user
                        // no one matched.
                        if (data.length() == 0) {
                            ToastUtils.showShort(getActivity(), "没有找到该用户");
                        }
                    } else {
                        ToastUtils.showShort(getActivity(), message);
                    }
                    searchAdapter.notifyDataSetChanged();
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
                Map<String, String> map = new HashMap<>();
                // u_id is the logged-in user from preferences. tel carries the key whether it is a
                // phone number or a nickname.
                map.put("u_id", MySharedPreferences.getUserId());
                map.put("tel", key);
                return map;
            }
        };
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * 发送好友申请；对方同意后在 ReceiverContactAcitvity 中双向添加
     */
    private void addFriend(Contact c) {
        // Hyphenate accounts are the server user id prefixed with "tuban", so user 42 becomes
        // "tuban42". The second argument is the greeting sent with the request.
        EMClient.getInstance().contactManager().aysncAddContact("tuban" + c.getUsername(), "你好", new EMCallBack() {
            @Override
            public void onSuccess() {
                if (getActivity() == null) {
                    return;
                }
                // The callback may arrive off the main thread, so the toast is posted to the UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong(getActivity(), "消息已发送");
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(getActivity(), "好友申请发送失败");
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * 创建群聊：先在环信创建（需在子线程），再把群号、群名称和成员保存到服务器
     */
    private void createGroup() {
        final String groupName = group_name_edit.getText().toString().trim();
        if (groupName.equals("")) {
            ToastUtils.showShort(getActivity(), "请输入群名称");
            return;
        }
        // An empty selection is rejected before any network work starts.
        if (checkedFriends.size() <= 0) {
            ToastUtils.showShort(getActivity(), "至少选择一个联系人");
            return;
        }
        final String[] members = new String[checkedFriends.size()];
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < checkedFriends.size(); i++) {
            // Chat account ids are the local username with the "tuban" prefix; the server gets
            // the bare user ids joined with commas, e.g. "42,57".
            members[i] = "tuban" + checkedFriends.get(i).getUsername();
            // Only the last element is appended without a separator, which leaves no trailing
            // comma.
            if (i == checkedFriends.size() - 1) {
                stringBuffer.append(checkedFriends.get(i).getUsername());
            } else {
                stringBuffer.append(checkedFriends.get(i).getUsername() + ",");
            }
        }
        final String memberIds = stringBuffer.toString();
        // The blocking Hyphenate call runs here. Results are handed back with runOnUiThread
        // because saveGroup builds a Volley request and the error path shows a toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
                    // Caps the group at 200 members.
                    option.maxUsers = 200;
                    // Members may invite friends too (the add cell of the group screen).
                    option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                    // Called with the name, an empty description, the prefixed member accounts, an
                    // empty reason and the options. A failure throws HyphenateException, so
                    // saveGroup is skipped.
                    final EMGroup group = EMClient.getInstance().groupManager().createGroup(groupName, "", members, "", option);
                    // With no activity there is nothing to post to, so the result is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The g_num sent to the server is the id Hyphenate has just assigned
                            // to the group.
                            saveGroup(group.getGroupId(), groupName, memberIds);
                        }
                    });
                } catch (final HyphenateException e) {
                    e.printStackTrace();
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(getActivity(), "创建群聊失败！" + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 保存群聊到服务器，群组列表从服务器获取群头像
     */
    private void saveGroup(final String groupId, final String groupName, final String memberIds) {
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.createGroup, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "创建群聊" + response);
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // This endpoint signals success with code "2", unlike the search endpoint,
                    // which uses "1".
                    if (code.equals("2")) {
                        // The application context is used because the activity is finished right
                        // after the toast is shown.
                        ToastUtils.showShort(getActivity().getApplicationContext(), "群聊创建成功");
                        // Finishing the host activity ends the create flow only after the server
                        // has confirmed the save.
                        getActivity().finish();
                    } else {
                        ToastUtils.showShort(getActivity(), message);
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
                Map<String, String> map = new HashMap<>();
                map.put("u_id", MySharedPreferences.getUserId());
                map.put("g_num", groupId);
                map.put("g_name", groupName);
                map.put("members", memberIds);
                return map;
            }
        };
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * Rows of users: search results (avatar and nickname) or friends to pick (with a checkbox).
     */
    class ContactListAdapter extends BaseAdapter {

        /**
         * Holds the caller's list itself, so changes to that list show up after
         * notifyDataSetChanged.
         */
        private final List<Contact> users;
        private final boolean checkable;

        public ContactListAdapter(List<Contact> users, boolean checkable) {
            this.users = users;
            this.checkable = checkable;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Contact getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Contact contact = users.get(position);
            if (checkable) {
                // A new row is inflated on every call and convertView is not reused, so each row
                // gets a fresh checkbox whose listener is bound to its own contact.
                convertView = View.inflate(getActivity(), R.layout.item_parent_group, null);
                TextView name = (TextView) convertView.findViewById(R.id.name);
                ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
                CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
                name.setText(contact.getNickname());
                // The icon path from the server is joined onto the base URL before Glide loads it.
                Glide.with(getActivity()).load(HttpURL.URL + contact.getUsericon()).into(icon);
                // Checked state is restored from checkedFriends because rows are rebuilt while
                // scrolling. It is set before the listener is attached, so it fires no change
                // event.
                checkbox.setChecked(checkedFriends.contains(contact));
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            // The contains guard keeps a contact from being added twice, which
                            // would duplicate it in the member arrays.
                            if (!checkedFriends.contains(contact)) {
                                checkedFriends.add(contact);
                            }
                        } else {
                            checkedFriends.remove(contact);
                        }
                    }
                });
            } else {
                convertView = View.inflate(getActivity(), R.layout.item_parents_friend, null);
                ImageView item_parents_friend_image = (ImageView) convertView.findViewById(R.id.item_parents_friend_image);
                TextView item_parents_friend_name = (TextView) convertView.findViewById(R.id.item_parents_friend_name);
                item_parents_friend_name.setText(contact.getNickname());
                Glide.with(getActivity()).load(HttpURL.URL + contact.getUsericon()).into(item_parents_friend_image);
            }
            return convertView;
        }
    }
}
