/*
 * Lets the user create a new delivery address or edit an existing one, then posts it to the server
 * with Volley. When the starting intent carries extras, the activity is in edit mode: the form is
 * pre-filled from an AddressBean and submitting sends a modify request keyed by its area id.
 * Otherwise submitting sends an add request keyed by the stored user id. The fields sex, label and
 * latlng hold the current choices and are read at submit time. Sex and label change through image
 * toggles. The location comes back from AddReceiveAddressMapActivity and a phone number can come
 * from the contacts picker, both through onActivityResult.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.AddressBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.CommonUtils;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此Activity的使用时，可添加地址和修改地址
 */

public class AddReceiveAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each sex and label toggle swaps the images of its whole group, so only one icon in a group
     * shows its selected resource.
     */
    private ImageView add_receive_address_sex_famale, add_receive_address_sex_male;
    private ImageView add_receive_address_home, add_receive_address_company, add_receive_address_school,
            add_receive_address_opcontact;
    private EditText add_receive_address_name, add_receive_address_phone, add_receive_address_room_number;
    private Button add_receive_address_submit_button;
    private LinearLayout add_receive_address_address_layout;
    /**
     * Only addReceiveAddress sets this, to "volley_post", before queueing. Modify requests go out
     * with no tag.
     */
    private String requestTag = ""; //保存标签
    private String num;//保存手机号
    private TextView add_receive_address_address;
    /**
     * This is non-null only when the intent extras carry "addressBean". Submit checks it to choose
     * between modify and add.
     */
    private AddressBean addressBean;
    private String sex = "1";//性别默认为男，1为男，0为女
    private String label = "0";//标签，1为家,2为公司,3为学校，默认0
    /**
     * Only the map picker result fills this. An edited address therefore still starts with "", and
     * submit is refused until a location is picked again.
     */
    private String latlng = "";//地址的经纬度，不能为空
    /**
     * The contacts picker uses the literal code 10, so the two codes must stay different for
     * onActivityResult to tell the results apart.
     */
    public static final int REQUEST_CODE = 1;//定义请求码，方便在页面间进行传递
    /**
     * This holds the address text from the last map picker result, which is also written into the
     * address view.
     */
    private String addressFirst;//第一层的地址信息

    private static final String TAG = "AddReceiveAddressActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById call there
        // depends on it.
        setContentView(R.layout.activity_add_receive_address);
        initView();
    }

    /*
    初始化所有的控件
     */
    private void initView() {
        // Every toggle, the address row, the contact icon and the submit button share this
        // activity as click listener, and onClick dispatches by view id.
        add_receive_address_sex_male = (ImageView) findViewById(R.id.add_receive_address_sex_male);
        add_receive_address_sex_male.setOnClickListener(this);
        add_receive_address_sex_famale = (ImageView) findViewById(R.id.add_receive_address_sex_famale);
        add_receive_address_sex_famale.setOnClickListener(this);
        add_receive_address_home = (ImageView) findViewById(R.id.add_receive_address_home);
        add_receive_address_home.setOnClickListener(this);
        add_receive_address_company = (ImageView) findViewById(R.id.add_receive_address_company);
        add_receive_address_company.setOnClickListener(this);
        add_receive_address_school = (ImageView) findViewById(R.id.add_receive_address_school);
        add_receive_address_school.setOnClickListener(this);

        add_receive_address_name = (EditText) findViewById(R.id.add_receive_address_name);
        add_receive_address_phone = (EditText) findViewById(R.id.add_receive_address_phone);
        add_receive_address_address = (TextView) findViewById(R.id.add_receive_address_my_address);
        add_receive_address_address_layout = (LinearLayout) findViewById(R.id.add_receive_address_address_layout);
        add_receive_address_address_layout.setOnClickListener(this);
        add_receive_address_room_number = (EditText) findViewById(R.id.add_receive_address_room_number);

        add_receive_address_submit_button = (Button) findViewById(R.id.add_receive_address_submit_button);
        add_receive_address_submit_button.setOnClickListener(this);

        add_receive_address_opcontact = (ImageView) findViewById(R.id.add_receive_address_opcontact);
        add_receive_address_opcontact.setOnClickListener(this);

        //获取Intent中传进来的参数，判断是添加 还是 修改？
        Bundle bundle = getIntent().getExtras();
        // Edit mode. All four text fields are filled from the bean, and the sex and label fields
        // plus their icons are set to match it, so an untouched submit sends the same values back.
        if (bundle != null) {
            addressBean = bundle.getParcelable("addressBean");
            Log.e("打印这个对象", "ddress" + addressBean.getArea_label());
            add_receive_address_name.setText(addressBean.getContacts_name());
            add_receive_address_phone.setText(addressBean.getArea_tel());
            add_receive_address_address.setText(addressBean.getArea_choice());
            add_receive_address_room_number.setText(addressBean.getArea_fill());
            // Only "0" counts as female. Any other stored value, such as "1" or "2", shows the
            // male icons and sets sex to "1".
            if (addressBean.getArea_sex().equals("0"))//女
            {
                add_receive_address_sex_male.setImageResource(R.mipmap.wmr);
                add_receive_address_sex_famale.setImageResource(R.mipmap.ms);
                sex = "0";
            } else {//男
                add_receive_address_sex_male.setImageResource(R.mipmap.mr);
                add_receive_address_sex_famale.setImageResource(R.mipmap.wms);
                sex = "1";
            }
            // "1" selects home and "2" selects company. Every other value, including the default
            // "0", falls into the last branch and becomes "3". For example, a stored "0" makes the
            // school icon selected.
            if (addressBean.getArea_label().equals("1"))//家
            {
                add_receive_address_home.setImageResource(R.mipmap.home);
                add_receive_address_company.setImageResource(R.mipmap.wcompany);
                add_receive_address_school.setImageResource(R.mipmap.wschool);
                label = "1";
            } else if (addressBean.getArea_label().equals("2"))//公司
            {
                add_receive_address_home.setImageResource(R.mipmap.whome);
                add_receive_address_company.setImageResource(R.mipmap.company);
                add_receive_address_school.setImageResource(R.mipmap.wschool);
                label = "2";
            } else//学校
            {
                add_receive_address_home.setImageResource(R.mipmap.whome);
                add_receive_address_company.setImageResource(R.mipmap.wcompany);
                add_receive_address_school.setImageResource(R.mipmap.school);
                label = "3";
            }
        }
    }

    /*
    利用Volley框架，将添加地址post到服务器
     */
    private void addReceiveAddress(String url, final String userid, final String name, final String sex, final String tel, final String address,
                                   final String roomNum, final String lalng, final String label) {
        // Both request methods build the same kind of POST. Volley calls getParams when the body
        // is built, so the values are captured as final parameters at submit time.
        HeadRequest stringRequest = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The server reply must be JSON with "code" and "message". Code "2" closes the
                    // screen. Any other code, for example "1", shows the message as a toast and
                    // keeps the form open. A reply missing either key throws JSONException, which
                    // is only printed.
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e(TAG, "response= " + response);
                    final String code = jsonObject.getString("code");
                    final String message = jsonObject.getString("message");
                    if (code.equals("2")) {
                        finish();
                    } else {
                        Toast.makeText(AddReceiveAddressActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures show Volley's error text and leave the form open for
                // another try.
                Toast.makeText(AddReceiveAddressActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These are sent as form fields of the POST body. This map uses "u_id", while the
                // modify request uses "a_id" in its place.
                Map<String, String> map = new HashMap<String, String>();
                map.put("u_id", userid); //用户id
                map.put("c_name", name); //名字
                map.put("a_sex", sex); //性别
                map.put("a_tel", tel); //手机号
                // The sent address is the trimmed text of the address view, which already holds
                // the place the map picker returned.
                map.put("a_choice", address);
                map.put("a_fill", roomNum); //房间号
                map.put("a_lal", lalng); //地址的经纬度
                map.put("a_label", label); //标签
                return map;
            }
        };
        // With this tag the queued request can be found by tag in the shared queue.
        requestTag = "volley_post"; //保存标签
        stringRequest.setTag(requestTag);
        //将请求加入队列中
        MyApplication.getRequestQueue().add(stringRequest);
    }

    /*
    利用Volley框架，将修改地址post到服务器
    */
    private void modifyReceiveAddress(String url, final String area_id, final String name, final String sex, final String tel, final String address,
                                      final String roomNum, final String lalng, final String label) {
        // This uses the same reply handling as the add request: code "2" finishes and any other
        // code shows the server message.
        HeadRequest stringRequest = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e(TAG, "response= " + response);
                    final String code = jsonObject.getString("code");
                    final String message = jsonObject.getString("message");
                    if (code.equals("2")) {
                        finish();
                    } else {
                        Toast.makeText(AddReceiveAddressActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AddReceiveAddressActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The bean's area id identifies which stored address is changed. No user id is
                // sent in this request.
                map.put("a_id", area_id);
                map.put("c_name", name);
                map.put("a_sex", sex);
                map.put("a_tel", tel);
                // The same address as in the add request is sent here.
                map.put("a_choice", address);
                map.put("a_fill", roomNum);
                map.put("a_lal", lalng);
                map.put("a_label", label);
                return map;
            }
        };
        // The request is added to the application-wide queue without a tag.
        MyApplication.getRequestQueue().add(stringRequest);
    }

    /*
   返回上一个页面
    */
    public void onBack(View v) {
        // This closes the screen without sending anything. Values typed into the form are not
        // kept.
        finish();
    }

    @Override
    public void onClick(View v) {
        // The toggle cases only change local state and icons. Nothing reaches the server until the
        // submit case passes validation.
        switch (v.getId()) {
            case R.id.add_receive_address_sex_male:
                add_receive_address_sex_male.setImageResource(R.mipmap.mr);
                add_receive_address_sex_famale.setImageResource(R.mipmap.wms);
                sex = "1";
                break;
            case R.id.add_receive_address_sex_famale:
                add_receive_address_sex_male.setImageResource(R.mipmap.wmr);
                add_receive_address_sex_famale.setImageResource(R.mipmap.ms);
                sex = "0";
                break;
            case R.id.add_receive_address_opcontact:
                //请求联系人
                Intent intents = new Intent(Intent.ACTION_GET_CONTENT);
                // The action set in the constructor is replaced by ACTION_PICK. With the phone_v2
                // directory type, the picker returns the Uri of one phone entry, which arrives
                // with request code 10.
                intents.setAction(Intent.ACTION_PICK);
                intents.addCategory(Intent.CATEGORY_DEFAULT);
                intents.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(intents, 10);
                break;
            case R.id.add_receive_address_address_layout:
                //跳转到选择明细地址页面
                Intent intent = new Intent(this, AddReceiveAddressMapActivity.class);
                // The chosen location comes back with REQUEST_CODE, holding the "latlng" and
                // "address" extras.
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.add_receive_address_home:
                add_receive_address_home.setImageResource(R.mipmap.home);
                add_receive_address_company.setImageResource(R.mipmap.wcompany);
                add_receive_address_school.setImageResource(R.mipmap.wschool);
                // Labels are sent as strings: "1" home, "2" company, "3" school.
                label = "1";
                break;
            case R.id.add_receive_address_company:
                add_receive_address_home.setImageResource(R.mipmap.whome);
                add_receive_address_company.setImageResource(R.mipmap.company);
                add_receive_address_school.setImageResource(R.mipmap.wschool);
                label = "2";
                break;
            case R.id.add_receive_address_school:
                add_receive_address_home.setImageResource(R.mipmap.whome);
                add_receive_address_company.setImageResource(R.mipmap.wcompany);
                add_receive_address_school.setImageResource(R.mipmap.school);
                label = "3";
                break;
            case R.id.add_receive_address_submit_button:
                //先判断不能够为空的选项是否已经填写，如果没有填写弹Toast显示，让用户填写
                String name = add_receive_address_name.getText().toString().trim();
                String phone = add_receive_address_phone.getText().toString().trim();
                String address = add_receive_address_address.getText().toString().trim();
                String number = add_receive_address_room_number.getText().toString().trim();
                // The checks run in order: name, phone, location, then room number. The first one
                // that fails shows its toast and returns, so only one message appears per tap.
                if (name == null || name.equals("")) {
                    Toast.makeText(this, R.string.name_not_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A phone number filled from contacts goes through the same
                // CommonUtils.isMobileOrNot check as one typed by hand.
                if (phone == null || phone.equals("") || !CommonUtils.isMobileOrNot(phone)) {
                    Toast.makeText(this, R.string.true_phone
                            , Toast.LENGTH_SHORT).show();
                    return;
                }
                // This checks latlng rather than the address text, so the user has to come back
                // from the map picker with a location before this check passes.
                if (latlng == null || latlng.equals("")) {
                    Toast.makeText(this, R.string.address_not_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (number == null || number.equals("")) {
                    Toast.makeText(this, R.string.room_number_not_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断当前状态，是为修改还是添加，addressBean不为空就应改地址，为空就是新增地址
                if (addressBean != null) {
                    modifyReceiveAddress(HttpURL.URL + HttpURL.modifyMyAddress, addressBean.getArea_id(), name, sex, phone, address, number, latlng, label);
                } else {
                    addReceiveAddress(HttpURL.URL + HttpURL.addMyAddress, MySharedPreferences.getUserId(), name, sex, phone, address, number, latlng, label);
                }
                break;
        }
    }

    //重写回调函数此处重写获得到的手机号，和跳转页面获得的地址
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker branches read from the result intent, so a null result changes nothing on
        // the form.
        if (data != null) {
            //得到新Activity 关闭后返回的经纬度，详细地址
            if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
                // This overwrites both the coordinates and the shown address. Picking twice keeps
                // only the latest location.
                latlng = data.getStringExtra("latlng");
                addressFirst = data.getStringExtra("address");
                add_receive_address_address.setText(addressFirst);
            }
            if (requestCode == 10 && resultCode == RESULT_OK) {
                getContentResolver();
                //联系人的Uri
                Uri contactData = data.getData();
                //查询就是输入URI等参数,其中URI是必须的,其他是可选的,如果系统能找到URI对应的ContentProvoder将返回一个Cursor对象.
                Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                // Only the first row of the returned cursor is read, and its phone NUMBER column
                // fills the phone field.
                cursor.moveToFirst();
                //取得联系人的电话号码
                String usernum = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                cursor.close();
                // The number is shown as the contacts provider stores it. Whether it is accepted
                // is decided later by the mobile check on submit.
                add_receive_address_phone.setText(usernum);
            }
        }
    }

    @Override
    protected void onResume() {
        // These lifecycle overrides only call through to the superclass and hold no state of their
        // own.
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
