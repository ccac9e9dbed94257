/*
 * Lists the user's delivery addresses from addressList, the list shared with
 * MyReceiveAddressActivity's adapter. getMyAddress replaces that list from the server on each
 * resume. The adapter's callbacks editAddress and deleteAddress either open the add screen with
 * one address or post a delete. A successful delete removes that row locally. showList runs after
 * every change to refresh the rows and the empty-state text.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.MyReceiveAddressAdapter;
import com.hx.tubanqinzi.entity.AddressBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收货地址：列表、添加、修改、删除。每次回到前台都重新加载，
 * 所以在添加/修改页保存后返回就能看到新数据。
 */
public class MyReceiveAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fixed log tag used by both request listeners.
     */
    private static final String TAG = "MyReceiveAddressActivity";

    private ListView my_receive_address_listview;
    private TextView my_receive_address_empty;
    private LinearLayout my_receive_address_add_layout;
    private MyReceiveAddressAdapter adapter;
    /**
     * Only ever changed in place, by clear, addAll and remove, so the adapter built on this
     * instance keeps seeing the current data.
     */
    private List<AddressBean> addressList = new ArrayList<>();
    /**
     * Holds the tag given to the latest request; both requests set it to "volley_post".
     */
    private String requestTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_receive_address);
        initView();
    }

    private void initView() {
        my_receive_address_listview = (ListView) findViewById(R.id.my_receive_address_listview);
        my_receive_address_empty = (TextView) findViewById(R.id.my_receive_address_empty);
        my_receive_address_add_layout = (LinearLayout) findViewById(R.id.my_receive_address_add_layout);
        my_receive_address_add_layout.setOnClickListener(this);
        adapter = new MyReceiveAddressAdapter(this, addressList);
        my_receive_address_listview.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume with the user id read at that moment, so the list reflects
        // changes made on the add or edit screen.
        getMyAddress(HttpURL.URL + HttpURL.myAddress, MySharedPreferences.getUserId());
    }

    /**
     * @param url    接口地址
     * @param userid 用户id
     */
    private void getMyAddress(String url, final String userid) {
        HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response= " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Parsed into a fresh list first, so a JSONException partway through leaves
                    // addressList and the screen unchanged.
                    List<AddressBean> list = new ArrayList<>();
                    // This read treats "1" as success, while the delete below expects "2"; any
                    // other code gives an empty list.
                    if (code.equals("1")) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) dataArray.get(i);
                            AddressBean addressBean = new AddressBean();
                            // Each key is read with getString, so one missing key aborts the whole
                            // response through the catch below.
                            addressBean.setArea_id(jsonObject1.getString("area_id"));
                            addressBean.setUser_id(jsonObject1.getString("user_id"));
                            addressBean.setContacts_name(jsonObject1.getString("contacts_name"));
                            addressBean.setArea_sex(jsonObject1.getString("area_sex"));
                            addressBean.setArea_tel(jsonObject1.getString("area_tel"));
                            addressBean.setArea_choice(jsonObject1.getString("area_choice"));
                            addressBean.setArea_fill(jsonObject1.getString("area_fill"));
                            addressBean.setArea_lal(jsonObject1.getString("area_lal"));
                            addressBean.setArea_add_time(jsonObject1.getString("area_add_time"));
                            addressBean.setArea_label(jsonObject1.getString("area_label"));
                            //默认地址
                            addressBean.setIs_default(jsonObject1.getString("is_default"));
                            list.add(addressBean);
                        }
                    }
                    // 其他 code 视为没有地址
                    addressList.clear();
                    addressList.addAll(list);
                    showList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the Volley error text; the list keeps its previous contents.
                Toast.makeText(MyReceiveAddressActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("u_id", userid);
                return map;
            }
        };
        requestTag = "volley_post";
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }

    private void showList() {
        adapter.notifyDataSetChanged();
        // For example, after the last address is deleted the list is empty and the empty-state
        // text becomes visible.
        my_receive_address_empty.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 修改地址：带 "addressBean" 打开添加页即为修改模式（由适配器的“编辑”调用）
     */
    public void editAddress(int position) {
        Intent intent = new Intent(this, AddReceiveAddressActivity.class);
        Bundle bundle = new Bundle();
        // position must be a valid index into addressList; the bean is passed as a Parcelable
        // under the key "addressBean".
        bundle.putParcelable("addressBean", addressList.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 删除地址，成功（code "2"）后从列表中去掉这一行（由适配器的“删除”调用）
     */
    public void deleteAddress(int position) {
        // Captured now, so the request and the later removal both refer to this address rather
        // than to whatever sits at position when the reply arrives.
        final AddressBean addressBean = addressList.get(position);
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.deleteMyAddress, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response= " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Read before the code check, so a reply without "message" throws and even a
                    // successful delete is not reflected on screen.
                    String message = jsonObject.getString("message");
                    if (code.equals("2")) {
                        // Removed locally instead of reloading; the next resume fetches the list
                        // again anyway.
                        addressList.remove(addressBean);
                        showList();
                        ToastUtils.showShort(MyReceiveAddressActivity.this, "删除成功");
                    } else {
                        ToastUtils.showShort(MyReceiveAddressActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MyReceiveAddressActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The address id is sent as a_id, together with the current user id.
                map.put("a_id", addressBean.getArea_id());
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
            case R.id.my_receive_address_add_layout:
                // 不带任何 extras，添加页才是新增模式
                Intent intent = new Intent(this, AddReceiveAddressActivity.class);
                startActivity(intent);
                break;
        }
    }
}
