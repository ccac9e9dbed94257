/*
 * Drives the account page: it shows the user's name, avatar, points and balance, routes each
 * tapped entry to its screen, logs the user out, and replaces the avatar. Cached values in
 * MySharedPreferences are drawn first; onResume either redraws from that cache or asks the server
 * for fresh user info, which getnews() writes back into the cache before upData() redraws. An
 * avatar change runs as a chain of activity results: a picker result goes to cuiImage(), whose
 * crop writes a fixed file, and the crop result makes upLoadUserHeading() read that file, show it,
 * send it Base64-encoded and store the returned image value. Request codes in onActivityResult
 * tell each step apart.
 */
package com.hx.tubanqinzi.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.AboutActivity;
import com.hx.tubanqinzi.activity.ActivityController;
import com.hx.tubanqinzi.activity.AroundOrderActivtity;
import com.hx.tubanqinzi.activity.EditMyDataActivity;
import com.hx.tubanqinzi.activity.LoginActivity;
import com.hx.tubanqinzi.activity.MainActivity;
import com.hx.tubanqinzi.activity.MyCaiYiShowActivity;
import com.hx.tubanqinzi.activity.MyClassActivity;
import com.hx.tubanqinzi.activity.MyCollectActivity;
import com.hx.tubanqinzi.activity.MyDonateActivity;
import com.hx.tubanqinzi.activity.MyFeedbackActivity;
import com.hx.tubanqinzi.activity.MyJiFenActivity;
import com.hx.tubanqinzi.activity.MyJiJinDetailActivity;
import com.hx.tubanqinzi.activity.MyOrderDetailActivity;
import com.hx.tubanqinzi.activity.MyPublishActivity;
import com.hx.tubanqinzi.activity.MyReceiveAddressActivity;
import com.hx.tubanqinzi.activity.ShareHasGiftActivity;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.Base64Util;
import com.hx.tubanqinzi.utils.CommonUtils;
import com.hx.tubanqinzi.utils.LogUtil;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.hx.tubanqinzi.view.RoundImageView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**我的Fragment
 * A simple {@link Fragment} subclass.
 */
public class MyFragment extends Fragment implements View.OnClickListener{
/**
 * Log tag for the user-info response, the upload response and logout callbacks.
 */
private static final String TAG = "MyFragment";
    /**
     * Root view from onCreateView; initView looks up every widget field from it.
     */
    private View view;
    private LinearLayout my_page_class_layout,my_page_caiyi_layout,my_fragment_shoucang_layout,
            my_fragment_address_layout,my_fragment_jijin_yue_layout,
            my_fragment_feedback_layout,my_fragment_feedback_myorder
            ,order_prepare,order_transporting,order_complete,my_juanzeng,my_fragment_publish,giveyouagift,abouttuban
            ,kefudianhua;
    private TextView my_fragment_edit_data,textView,textView_found,my_fragment_name;
    private Button my_page_exit_button;
    private RoundImageView my_fragment_head;
    /**
     * Shared by most click branches and overwritten on each tap, so it only matters until
     * startActivity or startActivityForResult has been called.
     */
    private Intent intent;
    /**
     * Request codes routed through onActivityResult; CHOOSE_PIC and TAKE_PIC also double as item
     * positions in the avatar dialog, so entry 0 of its list is the local-picture choice.
     */
    private final int TAKE_PIC = 1;
    private final int CHOOSE_PIC = 0;
    private final int UPDATA_MYINFO = 2;
    private final int CROP_PIC=3;
    private final int SELECT_PIC_KITKAT = 4;
    private final int SELECT_PIC = 5;

    /**
     * Set only by the camera branch of the avatar dialog and read back when the TAKE_PIC result
     * arrives, so it must survive between launching the camera and its result.
     */
    private Uri tempUri;

    public MyFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_my_page, container, false);

        // Widgets are bound before the view is returned; onResume, which draws into them, runs
        // only after this.
        initView(view);
        return view;
    }

    private void initView(View view) {
        my_page_class_layout = (LinearLayout) view.findViewById(R.id.my_page_class_layout);
        my_page_class_layout.setOnClickListener(this);
        my_fragment_edit_data = (TextView) view.findViewById(R.id.my_fragment_edit_data);

        textView = (TextView) view.findViewById(R.id.textView);
        textView_found = (TextView) view.findViewById(R.id.textView_found);
        // Points and balance are shown straight from the cache, so the page has numbers before any
        // request finishes.
        textView_found.setText("我的余额:"+MySharedPreferences.getblanc());
        textView.setText("我的积分:"+MySharedPreferences.getfund());
        my_fragment_edit_data.setOnClickListener(this);

        my_fragment_name = (TextView) view.findViewById(R.id.my_fragment_name);

        my_fragment_shoucang_layout = (LinearLayout) view.findViewById(R.id.my_fragment_shoucang_layout);
        my_fragment_shoucang_layout.setOnClickListener(this);

        my_fragment_address_layout = (LinearLayout) view.findViewById(R.id.my_fragment_address_layout);
        my_fragment_address_layout.setOnClickListener(this);

        my_fragment_jijin_yue_layout = (LinearLayout) view.findViewById(R.id.my_fragment_jijin_yue_layout);
        my_fragment_jijin_yue_layout.setOnClickListener(this);

        my_page_caiyi_layout = (LinearLayout) view.findViewById(R.id.my_page_caiyi_layout);
        my_page_caiyi_layout.setOnClickListener(this);

        my_page_exit_button = (Button) view.findViewById(R.id.my_page_exit_button);
        my_page_exit_button.setOnClickListener(this);

        my_fragment_head = (RoundImageView) view.findViewById(R.id.my_fragment_head);
        my_fragment_head.setOnClickListener(this);

        my_fragment_feedback_layout = (LinearLayout) view.findViewById(R.id.my_fragment_feedback_layout);
        my_fragment_feedback_layout.setOnClickListener(this);

        my_fragment_feedback_myorder = (LinearLayout) view.findViewById(R.id.my_fragment_feedback_myorder);
        my_fragment_feedback_myorder.setOnClickListener(this);

        order_prepare = (LinearLayout) view.findViewById(R.id.order_prepare);
        order_prepare.setOnClickListener(this);

        order_transporting = (LinearLayout) view.findViewById(R.id.order_transporting);
        order_transporting.setOnClickListener(this);

        order_complete = (LinearLayout) view.findViewById(R.id.order_complete);

        my_juanzeng = (LinearLayout) view.findViewById(R.id.my_juanzeng);

        my_fragment_publish = (LinearLayout) view.findViewById(R.id.my_fragment_publish);
        giveyouagift = (LinearLayout) view.findViewById(R.id.giveyouagift);
        kefudianhua = (LinearLayout) view.findViewById(R.id.kefudianhua);
        abouttuban = (LinearLayout) view.findViewById(R.id.abouttuban);
        giveyouagift.setOnClickListener(this);
        kefudianhua.setOnClickListener(this);
        abouttuban.setOnClickListener(this);
        order_complete.setOnClickListener(this);
        my_fragment_publish.setOnClickListener(this);
        my_juanzeng.setOnClickListener(this);
        textView.setOnClickListener(this);
        textView_found.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // When isUpdate() is false the page is only redrawn from the cached preferences, with no
        // request; otherwise getnews() fetches fresh data and redraws on success.
        if (! MySharedPreferences.isUpdate()){
            upData();
        }else {
            getnews();
        }

        super.onResume();
    }

    /**
     * Posts the user id and VIP flag to the user-info endpoint and, on code "1", copies five
     * fields of "data" into the cache before redrawing.
     */
    private void getnews() {
        StringRequest request = new StringRequest(Request.Method.POST, HttpURL.URL+HttpURL.getUserInfo, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(TAG, "用户信息"+s );
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when a key is missing, which the catch below
                    // only prints, so the page keeps its old values.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("1")){
                        JSONObject data = jsonObject.getJSONObject("data");

                        // These puts run in order; if, say, "headimg" is absent, the first four
                        // values are already stored but upData() is never reached and the page is
                        // not redrawn.
                        MySharedPreferences.put("user_phone",data.getString("user_tel"));
                        MySharedPreferences.put("balance",data.getString("balance"));
                        MySharedPreferences.put("integral",data.getString("integral"));
                        MySharedPreferences.put("nick_name",data.getString("username"));
                        MySharedPreferences.put("head_image",data.getString("headimg"));
                        // Called after the puts so the redraw reads the values just stored.
                        upData();
                        // Written after a successful refresh; the avatar upload writes true under
                        // the same key.
                        MySharedPreferences.put("isupdate",false);

                    }else {
                        // The response can arrive after the fragment has left its activity, so the
                        // toast is skipped when getActivity() is null.
                        if (getActivity() != null) Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getActivity() != null) Toast.makeText(getActivity(),volleyError.toString(),Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Both values come from the cache at the moment Volley builds the body, not when
                // the request was created.
                map.put("u_id",MySharedPreferences.getUserId());
                map.put("i_v",MySharedPreferences.isVip());
                return map;
            }
        };
        // Sent on the app-wide queue; the listeners run later, on the main thread.
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * Redraws name, points, balance and avatar from the cache only; it makes no request of its
     * own.
     */
    private void upData() {
        if (getActivity() == null) return; // 已离开页面：数据已存下，不再加载头像
        my_fragment_name.setText(MySharedPreferences.getNickName());
        textView.setText("我的积分:"+ MySharedPreferences.getfund());
        textView_found.setText("我的余额:"+ MySharedPreferences.getblanc());
        // Glide.with needs the activity, which is why the null check above comes first; the avatar
        // address is HttpURL.URL followed by the cached image value, with R.mipmap.icon shown if
        // loading fails.
        Glide.with(getActivity())
                .load(HttpURL.URL+ MySharedPreferences.getUserImage())
                .error(R.mipmap.icon)
                .into(my_fragment_head);
    }

    @Override
    public void onClick(View view) {
        // One handler serves every widget that initView gave this listener; an id with no case,
        // such as the balance text, falls through to default and does nothing.
        switch (view.getId()){
            case R.id.my_fragment_edit_data:
                intent = new Intent(getActivity(), EditMyDataActivity.class);
                // Started for a result so that returning from the edit screen triggers getnews()
                // in onActivityResult.
                startActivityForResult(intent,UPDATA_MYINFO);
                break;
                case R.id.textView:
                intent = new Intent(getActivity(), MyJiFenActivity.class);
                startActivity(intent);
                break;
            case R.id.my_fragment_head://选择头像
                showChooseDialog();
                break;
            case R.id.my_fragment_shoucang_layout://我的收藏
                intent = new Intent(getActivity(), MyCollectActivity.class);
                startActivity(intent);
                break;
            case R.id.my_fragment_feedback_layout://意见反馈
                    intent = new Intent(getActivity(), MyFeedbackActivity.class);

                startActivity(intent);
                break;
            case R.id.my_page_class_layout://我的课堂
                intent = new Intent(getActivity(), MyClassActivity.class);
                startActivity(intent);
                break;
            case R.id.my_page_caiyi_layout://我的采蚁
                intent = new Intent(getActivity(), MyCaiYiShowActivity.class);
                startActivity(intent);
                break;
            case R.id.my_page_exit_button://退出登录
                //清除环信服务器的登录状态
                MySharedPreferences.clear();
                MySharedPreferences.put("login", "0");
                // Local contacts are deleted before the chat logout, whose result only reaches the
                // log callbacks below.
                MyApplication.getInstance().contactDao.deleteAll();
                // The logout is asynchronous; the login screen below is opened without waiting for
                // onSuccess or onError.
                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "退出成功" );
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "退出失败" );
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });

                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                // Passes the main activity instance to ActivityController for finishing after
                // LoginActivity is started.
                ActivityController.finishActivity(MainActivity.instance);
                break;
            case R.id.my_juanzeng://我要捐赠
                intent = new Intent(getActivity(), MyDonateActivity.class);
                startActivity(intent);
                break;

            case R.id.my_fragment_address_layout://收货地址
                intent = new Intent(getActivity(), MyReceiveAddressActivity.class);
                startActivity(intent);
                    break;
            case R.id.my_fragment_feedback_myorder://我的订单
                startActivity(new Intent(getActivity(), MyOrderDetailActivity.class));
                break;
            case R.id.my_fragment_jijin_yue_layout://我的基金
                startActivity(new Intent(getActivity(), MyJiJinDetailActivity.class));
                break;
            case R.id.order_prepare://待收货
                // The three order entries open the same activity and differ only in the "status"
                // extra: "0", "1" or "2".
                intent = new Intent(getActivity(), AroundOrderActivtity.class);
                intent.putExtra("status","0");
                startActivity(intent);
                break;
            case R.id.my_fragment_publish:
                intent = new Intent(getActivity(), MyPublishActivity.class);
                startActivity(intent);
                break;
            case R.id.order_transporting://我的运输
                intent = new Intent(getActivity(), AroundOrderActivtity.class);
                intent.putExtra("status","1");
                startActivity(intent);
                break;
            case R.id.order_complete:
                intent = new Intent(getActivity(), AroundOrderActivtity.class);
                intent.putExtra("status","2");
                startActivity(intent);
                break;
            case R.id.giveyouagift:
                Intent giftIntent = new Intent(getActivity(), ShareHasGiftActivity.class);
                startActivity(giftIntent);
                break;
            case R.id.abouttuban:
                intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.kefudianhua:
                // Confirmation dialog: the positive button opens the dialer, the negative one only
                // closes the dialog.
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

                dialog.setTitle("客服电话");
                dialog.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialPhoneNumber("");
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                dialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * Lists the avatar sources; the picker intent asks for openable JPEG content and uses a
     * separate request code on KitKat and later, so onActivityResult can resolve the returned Uri
     * in two different ways.
     */
    private void showChooseDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("上传头像");
        String[] item = {"选择本地图片"};
        dialog.setNegativeButton("取消", null);
        dialog.setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // i is the position of the tapped entry in item, matched against the request-code
                // constants.
                switch (i) {
                    case CHOOSE_PIC://选择本地照片
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("image/jpeg");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // 4.4及以上系统使用这个方法处理图片
                            startActivityForResult(intent, SELECT_PIC_KITKAT);
                        } else {
                            startActivityForResult(intent, SELECT_PIC);
                        }
                        break;
                    case TAKE_PIC://拍照
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera is told to write its picture to this Uri, which is kept in
                        // tempUri for the TAKE_PIC result.
                        tempUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_image.jsp"));
                        // 将拍照所得的相片保存到SD卡根目录
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                        startActivityForResult(openCameraIntent, TAKE_PIC);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fixed file shared by both ends of the chain: cuiImage() makes the crop write here and
        // upLoadUserHeading() reads the cropped picture back from here.
        File file = new File("/mnt/sdcard/tupian.jpg");
        switch (requestCode) {
            case UPDATA_MYINFO:
                // Any return from the edit screen re-fetches user info, whatever the result code.
                getnews();
                break;
            case TAKE_PIC: //拍照
                cuiImage(tempUri,file);
                break;
            case SELECT_PIC_KITKAT:
                // A picture without a file path (cloud or provider document) is cropped from its
                // content Uri.
                if (data!=null){
                    String path = CommonUtils.getPath(getContext(), data.getData());
                    if (path != null) ToastUtils.showLong(getContext(),path);
                    // With a resolved path such as a gallery file, the crop gets a file Uri built
                    // from that path; when getPath returns null, the original content Uri is
                    // passed through unchanged.
                    Uri uri = path != null ? Uri.fromFile(new File(path)) : data.getData();
                    cuiImage(uri,file);
                }
                break;
            case SELECT_PIC:
                // 4.4以下系统使用这个方法处理图片
                if (data!=null && data.getData()!=null){
                    cuiImage( data.getData(),file);
                }
                break;
            case CROP_PIC:
                // data is passed on only as a presence check; the cropped picture itself is read
                // from file.
                upLoadUserHeading(data, file);
                break;
        }
    }

    /**
     * A null data, as from a crop that returned nothing, ends the chain without reading the file
     * or sending anything.
     */
    private void upLoadUserHeading(Intent data, File file) {
        if (data != null) {
            Uri uri = Uri.fromFile(file);
            try {
                // Opening the file's Uri throws FileNotFoundException when the crop wrote nothing,
                // caught below so the avatar stays as it was.
                Bitmap bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri));
                my_fragment_head.setImageBitmap(bitmap);
                // Final so the anonymous request's getParams() can put it in the body when Volley
                // builds it.
                final String imageBase64 = Base64Util.bitmapToBase64(bitmap);
                LogUtil.e(TAG, imageBase64);
                //上传请求
                HeadRequest headRequest = new HeadRequest(Request.Method.POST, HttpURL.URL+ HttpURL.upUserHeading, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e(TAG, s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.getString("code");
                            if (code.equals("1")){
                                // This local String hides the Intent parameter data inside the
                                // listener.
                                String data = jsonObject.getString("data");
                                MySharedPreferences.put("head_image",data);
                                // Stored together with the new image value so that the next
                                // onResume calls getnews() and re-fetches the account.
                                MySharedPreferences.put("isupdate",true);
                                // Redraws right away, loading the avatar from the newly stored
                                // value.
                                upData();
                            }else {
                                ToastUtils.showShort(getContext(),"上传失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The getContext() check keeps the toast from running once the fragment is
                        // detached.
                        if (getContext() != null) ToastUtils.showShort(getContext(),"上传失败");
                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("u_id", MySharedPreferences.getUserId());
                        map.put("h_img", imageBase64);
                        map.put("f_type", "png");
                        return map;
                    }
                };

                MyApplication.getRequestQueue().add(headRequest);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Launches the system crop screen for tempUri with a 1:1 aspect and 300x300 output, sent to
     * file and returned under CROP_PIC; the parameter hides the field of the same name.
     */
    private void cuiImage(Uri tempUri, File file) {
        // A null Uri, for example a KitKat pick whose data has neither a path nor a Uri, is only
        // logged and no crop is started.
        if (tempUri == null){
            Log.e(TAG, "uri is null !");
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(tempUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        Uri imageUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        //如果为false  拿到data则为null
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, CROP_PIC);
    }


    /**
     * ACTION_DIAL only opens the dialer with the "tel:" Uri filled in; the user still has to place
     * the call there.
     */
    public void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }
}
