/*
 * Lists the user's saved receiving addresses and lets the user pick one to return to the calling
 * screen. initView runs once from onCreate and fires a Volley POST through the shared request
 * queue. The response listener fills addressList, builds the adapter and installs a row-click
 * handler that sends the chosen AddressBean back with result code ADDRESS. The add row opens
 * AddReceiveAddressActivity without waiting for a result. The list is fetched only at creation, so
 * addresses added later appear only when this screen is created again.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddreessActivity extends BaseActivity implements View.OnClickListener{

    private TextView my_receice_address_title;
    private TextView my_receive_address_add_address ;
    private ListView my_traveller_listview;
    private LinearLayout my_receive_address_layout;
    private MyReceiveAddressAdapter adapter;
    /**
     * Filled by the response listener and read by the row-click handler. The adapter holds this
     * same list, so a clicked row index is also an index into it.
     */
    private List<AddressBean> addressList = new ArrayList<>();
    private String requestTag;
    /**
     * Result code sent with the chosen address so the caller's onActivityResult can tell a
     * selection apart from other results.
     */
    public static final int ADDRESS = 10;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the traveller-list layout, so initView overwrites its title and add-button text
        // with address wording.
        setContentView(R.layout.activity_my_traveller);

        initView();
    }

    private void initView() {
        my_receice_address_title = (TextView) findViewById(R.id.my_traveller_title);
        my_receice_address_title.setText(R.string.my_receive_address);
        my_receive_address_add_address =(TextView)findViewById(R.id.my_traveller_add_traveller);
        my_receive_address_add_address .setText(R.string.add_receive_address) ;

        my_traveller_listview = (ListView) findViewById(R.id.my_traveller_listview);
        my_receive_address_layout = (LinearLayout)findViewById(R.id.my_traveller_add_layout);
        my_receive_address_layout.setOnClickListener(this);


        // The user id comes from MySharedPreferences and is posted as the "u_id" form field by
        // getParams below.
        getMyAddress(HttpURL.URL + HttpURL.myAddress, MySharedPreferences.getUserId());
    }

    /**
     * @param url   接口地址
     * @param userid    用户id
     */
    private void getMyAddress(String url, final String userid) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Cleared before parsing so a repeated response does not append duplicate
                    // entries.
                    addressList.clear();
                    String code = jsonObject.getString("code");
                    // The value is thrown away, but a reply without "message" still throws and
                    // skips the rest of the parse.
                    jsonObject.getString("message");
                    // Only code "1" builds the list. Any other code leaves addressList empty and
                    // the list view as it was.
                    if (code.equals("1")) {

                        // Each field is read with getString, so one missing key throws
                        // JSONException. Entries parsed before it stay in addressList, but no
                        // adapter is set.
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject)dataArray.get(i);
                            AddressBean addressBean = new AddressBean();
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
                            addressList.add(addressBean);
                        }
                        // A new adapter is created for each successful response rather than
                        // refreshing an existing one.
                        adapter = new MyReceiveAddressAdapter(AddAddreessActivity.this, addressList);
                        my_traveller_listview.setAdapter(adapter);
                        my_traveller_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Reuses the launching intent, so the caller's own extras come
                                // back together with the "address" parcelable.
                                Intent intent = getIntent();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("address",addressList.get(i));
                                intent.putExtras(bundle);
                                setResult(ADDRESS,intent);
                                finish();
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Network errors are ignored, so the user sees an empty list with no message.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        HeadRequest request = new HeadRequest(Request.Method.POST, url, listener, errorListener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("u_id", userid);
                return map;
            }
        };

        // Tagging the request lets the shared queue cancel it by tag.
        requestTag = "volley_post";
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }
    /**
     * Takes a View so it can be bound as a click handler. Closing is delegated to
     * ActivityController.
     */
    public void onBack(View view){
        ActivityController.finishActivity(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.my_traveller_add_layout :
                Intent intent = new Intent(this,AddReceiveAddressActivity.class);
                startActivity(intent);
                break;
        }

    }
}
