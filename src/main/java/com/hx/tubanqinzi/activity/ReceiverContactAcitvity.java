/*
 * Lists stored contacts whose Isfriend column is "0" and lets the user accept one of them as a
 * friend. A tap opens a confirm dialog, and confirming accepts the Hyphenate invitation from
 * "tuban" plus the contact's username. If that succeeds, addFriend posts the pair to the app
 * server. When the server answers with code "2", the local row is rewritten with Isfriend "1",
 * result code 101 is set, and the screen closes.
 */
package com.hx.tubanqinzi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.hx.tubanqinzi.entity.db.bean.Contact;
import com.hx.tubanqinzi.entity.db.bean.ContactDao;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取本地数据库中未添加的好友列表，接受好友请求
 */

public class ReceiverContactAcitvity extends BaseActivity {

  private ContactDao contactDao;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_receive_friends);
    final ListView new_friend = (ListView) findViewById(R.id.new_friend);
    final MyApplication application = (MyApplication) getApplication();
    contactDao = application.contactDao;
    // The query runs once. The same list backs both the adapter and the click handler, so a tapped
    // position maps to the right contact.
    final List<Contact> list = contactDao.queryBuilder().where(ContactDao.Properties.Isfriend.eq("0")).build().list();
    new_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showPop(list,position);
      }
    });
    new_friend.setAdapter(new MyAdapter(list));
  }
    /**
     * 双向添加好友
     */

    private void showPop(final List<Contact> list, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定添加好友吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The Hyphenate id is the local username with a "tuban" prefix, while the app
                // server later gets the bare username as fu_id.
                EMClient.getInstance().contactManager().asyncAcceptInvitation("tuban"+list.get(position).getUsername(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                    // addFriend is reached only from the success callback of the acceptance.
                    addFriend(list.get(position));
                    }

                    @Override
                    public void onError(int i, String s) {
                    }

                    @Override
                    public void onProgress(int i, String s) {
                    }
                });
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    private void addFriend( final Contact c) {
      HeadRequest request=new HeadRequest(Request.Method.POST, HttpURL.URL+HttpURL.addFriends, new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
              try {
                  JSONObject jsonObject = new JSONObject(response);
                  String code = jsonObject.getString("code");
                  // Only code "2" counts as added; any other code leaves the row unchanged and the
                  // screen open.
                  if(code.equals("2")){
                      // Builds a copy carrying the same id so that update rewrites the existing
                      // row, now with Isfriend set to "1".
                      Contact contact = new Contact();
                      contact.setUsername(c.getUsername());
                      contact.setId(c.getId());
                      contact.setNickname(c.getNickname());
                      contact.setUsericon(c.getUsericon());
                      contact.setIsfriend("1");
                      contactDao.update(contact);
                      // Sets result code 101 before closing, only on the added path.
                      setResult(101);
                      finish();
                  }
              } catch (JSONException e) {
                  e.printStackTrace();
              }
          }
      }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
              ToastUtils.showShort(getApplicationContext(), "网络异常");
          }
      }){
          @Override
          protected Map<String, String> getParams() throws AuthFailureError {
              Map<String,String> hashmap=new HashMap<>();
              // fu_id is the contact's bare username and u_id is the signed-in user's id from
              // preferences.
              hashmap.put("fu_id",c.getUsername());
              hashmap.put("u_id", MySharedPreferences.getUserId());
              return hashmap;
          }
      };
      MyApplication.getRequestQueue().add(request);

    }

    /**
     * Shows each contact's username and icon. getItemId returns 0 for every row, so row ids do not
     * tell rows apart.
     */
    class MyAdapter extends BaseAdapter {

  private final List<Contact> users;

  public MyAdapter(List<Contact> list) {
    this.users = list;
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
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A new row is inflated on every call; convertView is overwritten, not reused.
    convertView = View.inflate(getApplicationContext(), R.layout.item_parents_friend, null);
    ImageView item_parents_friend_image = (ImageView) convertView.findViewById(R.id.item_parents_friend_image);
    TextView item_parents_friend_name = (TextView) convertView.findViewById(R.id.item_parents_friend_name);
    item_parents_friend_name.setText(users.get(position).getUsername());
    // The icon path is appended to HttpURL.URL, the same way the group heads are loaded.
    Glide.with(ReceiverContactAcitvity.this).load(HttpURL.URL+users.get(position).getUsericon()).into(item_parents_friend_image);
    return convertView;
  }
}
}
