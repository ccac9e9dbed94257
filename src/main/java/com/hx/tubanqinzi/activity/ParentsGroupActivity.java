/*
 * Shows the chat groups the signed-in user has joined, each with a name and a head image, and
 * opens a group chat when a row is tapped. Each onResume runs GetGroupsTask, which shows a
 * progress dialog and fetches the joined groups from Hyphenate on a background thread. If there is
 * at least one group, the task also installs the row click listener, and it then passes the groups
 * to requestGroupHeadFromLocalServer. That method posts the comma-joined group ids to the app
 * server and pairs each returned group_num with its EMGroup to build Group rows. It hands the
 * rebuilt grouplist to MyAdapter on the UI thread.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.Group;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MyProcessDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家长所在的群组列表
 */

public class ParentsGroupActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();
    private ListView new_friend;
    /**
     * Rows built from the app-server reply. A new list is made on every request, and MyAdapter
     * shares it by reference once setList runs.
     */
    private ArrayList<Group> grouplist;
    private MyProcessDialog myProcessDialog;
    private MyAdapter myAdapter;

    /**
     * GetGroupsTask posts HAVEGROUP or NOGROUP here from its background thread. The Handler is
     * created with the activity on the main thread, so handleMessage runs there, and both cases
     * currently only break.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {

                case NOGROUP: {

                    break;
                }
                case HAVEGROUP: {

                    break;
                }
            }
        }
    };
    /**
     * Message codes sent by GetGroupsTask: NOGROUP when the joined-group list is empty, HAVEGROUP
     * otherwise.
     */
    private final int NOGROUP = 0;
    private final int HAVEGROUP = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout and new_friend list id as the friend-request screen.
        setContentView(R.layout.activity_receive_friends);
        initView();
    }

    private void initView() {
        new_friend = (ListView) findViewById(R.id.new_friend);
        // The adapter starts with no list, so getCount returns 0 and the screen stays empty until
        // the server reply arrives.
        myAdapter = new MyAdapter();
        new_friend.setAdapter(myAdapter);
        myProcessDialog = new MyProcessDialog(this, "");
    }

    /**
     * 获取所在的群组，组装成Group
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the groups are fetched again, for example
        // after coming back from a chat.
        new GetGroupsTask().execute();
    }

    /**
     * 根据本地群组id从服务器中获取群组头像
     */
    private void requestGroupHeadFromLocalServer(final List<EMGroup> joinedGroupsFromServer) {
        // A fresh list on each call keeps earlier rows from being duplicated. The adapter keeps
        // showing the old list until setList replaces it.
        grouplist = new ArrayList<>();
        StringBuffer stringBuffer = new StringBuffer();
        // Joins the ids with commas and no trailing comma: ids A, B and C give "A,B,C".
        for (int i = 0; i < joinedGroupsFromServer.size(); i++) {
            EMGroup emGroup = joinedGroupsFromServer.get(i);
            if (i == joinedGroupsFromServer.size() - 1) {
                stringBuffer.append(emGroup.getGroupId());
            } else {
                stringBuffer.append(emGroup.getGroupId() + ",");
            }
        }
        // With no joined groups the string is empty, no request is sent, and the adapter keeps
        // whatever list it already had.
        if (!stringBuffer.toString().equals("")) {
            HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.getGroupsDetial, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(TAG, "群组信息" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        // Rows are built only when code is "1" and message is "ok". Any other
                        // reply leaves the adapter unchanged.
                        if (code.equals("1") && message.equals("ok")) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject group = data.getJSONObject(i);
                                String group_head = group.getString("group_head");
                                String group_id = group.getString("group_num");
                                // Each returned group_num is matched against the joined groups.
                                // The name comes from Hyphenate and the head image from this
                                // reply, and a reply entry with no match adds no row.
                                for (EMGroup g : joinedGroupsFromServer) {
                                    Log.e(TAG, "g.getGroupId" + g.getGroupId() + "group_id" + group_id);
                                    if (g.getGroupId().equals(group_id)) {
                                        Group gro = new Group();
                                        gro.setGroup_head(group_head);
                                        gro.setGroup_id(group_id);
                                        gro.setGroup_name(g.getGroupName());
                                        grouplist.add(gro);
                                    }
                                }
                            }
                            // The adapter is changed on the UI thread because notifyDataSetChanged
                            // must run where the ListView lives.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    myAdapter.setList(grouplist);
                                }
                            });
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
                    hashMap.put("g_num", stringBuffer.toString());
                    return hashMap;
                }
            };
            MyApplication.getRequestQueue().add(request);
        }
    }

    class MyAdapter extends BaseAdapter {

        private List<Group> list;

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Group getItem(int i) {
            return null == list ? null : list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call instead of reusing the passed view.
            view = View.inflate(getApplicationContext(), R.layout.parent_group, null);
            ImageView src = (ImageView) view.findViewById(R.id.src);
            TextView text_group = (TextView) view.findViewById(R.id.text_group);
            Group item = getItem(i);
            if (item != null) {
                String groupName = item.getGroup_name();
                text_group.setText(groupName);
            }
            // The head path from the server is appended to HttpURL.URL. If the load fails, Glide
            // shows R.color.gray instead.
            Glide.with(view.getContext()).load(HttpURL.URL + item.getGroup_head()).error(R.color.gray).into(src);
            return view;
        }

        /**
         * Keeps the caller's list by reference and asks the ListView to redraw.
         */
        public void setList(ArrayList<Group> groups) {
            list = groups;
            notifyDataSetChanged();
        }
    }

    /**
     * 获取所在的群组
     */

    public class GetGroupsTask extends AsyncTask<Object, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is up while Hyphenate is
            // queried.
            myProcessDialog.show();
        }

        @Override
        protected Integer doInBackground(Object... params) {
            try {

                Message message = handler.obtainMessage();
                // getJoinedGroupsFromServer blocks on the network, which is why it runs here off
                // the main thread. A HyphenateException is only printed, no head request is made,
                // and onPostExecute still closes the dialog.
                final List<EMGroup> joinedGroupsFromServer = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                if (joinedGroupsFromServer.size() > 0) {
                    message.what = HAVEGROUP;
                    handler.sendMessage(message);
                    // The click listener is set only when a group exists. It reads rows through
                    // myAdapter.getItem, so it sees whatever list setList installed last.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The click index is applied to the rows shown, the server-ordered
                            // grouplist, so the tapped row's group opens.
                            new_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Intent intent = new Intent(ParentsGroupActivity.this, GroupChatAcivity.class);
                                    intent.putExtra("userId", myAdapter.getItem(i).getGroup_id());
                                    intent.putExtra("chatType", 2);
                                    intent.putExtra("name", myAdapter.getItem(i).getGroup_name());
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                } else {
                    message.what = NOGROUP;
                    handler.sendMessage(message);
                }
                // Called in both branches; with zero groups it builds an empty id string and sends
                // nothing.
                requestGroupHeadFromLocalServer(joinedGroupsFromServer);
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            // The Integer result carries nothing; onPostExecute only uses the call to close the
            // dialog.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(Integer s) {
            super.onPostExecute(s);
            // Closed when the Hyphenate fetch ends, which can be before the app-server reply has
            // filled the list.
            myProcessDialog.dismiss();
        }
    }

}
