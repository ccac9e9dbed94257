package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.FrendsMemberAdapter;
import com.hx.tubanqinzi.adapter.GroupMemberAdapter;
import com.hx.tubanqinzi.entity.GroupMember;
import com.hx.tubanqinzi.entity.db.bean.Contact;
import com.hx.tubanqinzi.entity.db.bean.ContactDao;
import com.hx.tubanqinzi.utils.Constants;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's friends who are not yet in a chat group, lets the user tick some, and invites
 * the ticked users through the chat SDK.
 */
public class AddFriendToGroupActivity extends BaseActivity {
    private RecyclerView friends_context_show,friends_context_show_list;
    private SmartRefreshLayout smart_layout;
    private Button donate_thing_btn;

    /**
     * Records the last checkbox state, but nothing in this class reads it.
     */
    private boolean ischeck;

    private GroupMemberAdapter groupMemberAdapter;
    private FrendsMemberAdapter frendsMemberAdapter;

    /**
     * Contacts currently ticked. The same list is passed to groupMemberAdapter, and setList is
     * called again after each change.
     */
    List<Contact> addContacts = new ArrayList<>();

    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_frirnt_to_group);

        initView();
    }

    private void initView() {
        smart_layout = (SmartRefreshLayout) findViewById(R.id.smart_layout);

        friends_context_show = (RecyclerView) findViewById(R.id.friends_context_show);
        friends_context_show_list = (RecyclerView) findViewById(R.id.friends_context_show_list);
        donate_thing_btn = (Button) findViewById(R.id.donate_thing_btn);

        // Six-column grid for the avatars of the ticked contacts.
        friends_context_show.setLayoutManager(new GridLayoutManager(this,6));
        friends_context_show_list.setLayoutManager(new LinearLayoutManager(this));

        // The caller must pass "image" as a serializable List of current members. If it is null,
        // the size() call in the log below throws.
        List<GroupMember>  image =(List<GroupMember>)getIntent().getSerializableExtra("image");


        // Loads the friends stored in the local database, meaning rows whose Isfriend column
        // equals "1".
        final List<Contact>  contacts = MyApplication.getInstance().contactDao.queryBuilder().where(ContactDao.Properties.Isfriend.eq("1")).build().list();
        Log.e(TAG, "contact数组长度" + contacts.size()+"images的数组长度"+image.size());
        // Existing members must be removed before the adapters are built, because the checkbox
        // callback uses adapter positions as indexes into contacts.
        calculateAddGroupMember(contacts,image);

        Log.e(TAG, "数组长度" + contacts.size());
        groupMemberAdapter = new GroupMemberAdapter(this,addContacts);

        friends_context_show.setAdapter(groupMemberAdapter);
        frendsMemberAdapter = new FrendsMemberAdapter(this,contacts);

        friends_context_show_list.setAdapter(frendsMemberAdapter);

        frendsMemberAdapter.onSetBoxCheck(new FrendsMemberAdapter.boxCheck() {
            @Override
            public void onBox(boolean isChecked,int position) {
                ischeck = isChecked;
                if(isChecked){
                    Log.e(TAG, "选中" );
                    // position indexes the filtered contacts list, which is the same list given to
                    // frendsMemberAdapter.
                    addContacts.add(contacts.get(position));
                    groupMemberAdapter.setList(addContacts);
                }else {
                    Log.e(TAG, "取消" );
                    // remove(Object) drops the first element equal to this contact.
                    addContacts.remove(contacts.get(position));
                    groupMemberAdapter.setList(addContacts);
                }
            }
        });
        donate_thing_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(addContacts.size() <=0){
                    ToastUtils.showShort(getApplicationContext(),"至少选择一个联系人");
                }else {
                    ArrayList<String> listMenber = new ArrayList<>();
                    for (Contact c : addContacts) {
                        // Chat ids are the username with the "tuban" prefix, so username 42
                        // becomes "tuban42".
                        listMenber.add("tuban"+c.getUsername());
                    }
                    String[] member = listMenber.toArray(new String[listMenber.size()]);
                    Log.e(TAG, "aaa");
                    //邀请进群
                    EMClient.getInstance().groupManager().asyncAddUsersToGroup(getIntent().getStringExtra("id"), member, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            // SDK callbacks may not run on the main thread, so results and toasts
                            // are posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The caller tells success from failure by these result codes
                                    // from Constants.
                                    setResult(Constants.INVITEDSUCCESS);
                                    finish();
                                    ToastUtils.showShort(getApplicationContext(), "邀请成功！");
                                }
                            });

                        }

                        @Override
                        public void onError(int i, final String s) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setResult(Constants.INVITEDFAILED);
                                    finish();
                                    ToastUtils.showShort(getApplicationContext(), "邀请失败！"+s);
                                }
                            });

                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }
                    });
                }
            }
        });

    }

    //计算添加群聊时联系人（去掉图班已结存在的，确保没有相同的人）
    private void calculateAddGroupMember(List<Contact> contacts, List<GroupMember> image) {
            for(int i=0;i<image.size();i++){
                GroupMember g = image.get(i);
                for(int j=0;j<contacts.size();j++){
                    Contact  l = contacts.get(j);
                    if((l.getUsername()+"").equals(g.getUser_id())){
                        contacts.remove(l);
                    }
                }
            }
    }

    public void onBack(View view){
        finish();
    }
}
