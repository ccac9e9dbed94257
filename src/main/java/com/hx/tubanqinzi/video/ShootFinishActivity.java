/*
 * Lets the user finish publishing a recorded short video. The video path arrives in the launching
 * intent; initView shows its thumbnail and Base64-encodes both the video and the thumbnail into
 * fields. The user then picks a label through change(), types a description that onTextChanged
 * copies into des, and, only under label "2", picks a theme that comes back in onActivityResult.
 * Tapping publish runs talentCommit, which checks that shared state and passes it to share for a
 * Volley POST. The response callbacks close the progress dialog, and a parsed response closes the
 * screen.
 */
package com.hx.tubanqinzi.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.ActivityController;
import com.hx.tubanqinzi.activity.BaseActivity;
import com.hx.tubanqinzi.activity.OfficialThemeActivity;
import com.hx.tubanqinzi.entity.ClassBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.Base64Util;
import com.hx.tubanqinzi.utils.CommonUtils;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MyProcessDialog;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短视频拍摄的最终详情页
 */
public class ShootFinishActivity extends BaseActivity implements View.OnClickListener, TextWatcher {


    /**
     * The three label icons are swapped by change() so that only the chosen one shows its selected
     * image; theme_image shows the picked theme's picture.
     */
    private ImageView share_lable_secret, theme_image, share_lable_public, share_lable_circle;
    private LinearLayout select_theme;
    private TextView shoot_finish_edit, shoot_finish_theme_text, shoot_finish_theme_textdesc;
    private Button shoot_finish_select_btn, shoot_finish_fabu;
    private ImageView shoot_finish_image;
    /**
     * Pixel size of the thumbnail, sent as s_w and s_h.
     */
    private int width;
    private int height;
    /**
     * Kept equal to the edit text by onTextChanged; publishing is refused while it is empty.
     */
    private String des = "";
    /**
     * Stays "" until a label icon is tapped, and talentCommit refuses to publish while it is;
     * after that it holds "0", "1" or "2".
     */
    private String lable = "";
    private String tId = "";
    /**
     * Base64 of the whole video file; it stays "" if encoding throws, and talentCommit treats that
     * as a file that is too large.
     */
    private String viedo64 = "";
    private MyProcessDialog myProcessDialog;
    private String TAG = getClass().getSimpleName();
    /**
     * Dot-separated pieces of the video path; the last piece is sent as the video type.
     */
    private String[] split;
    /**
     * Base64 of the thumbnail, sent as s_i.
     */
    private String fengmian;
    private ClassBean theme;
    /**
     * Set from the theme picked in onActivityResult and emptied by clearTheme.
     */
    private String itheamId = "";
    private static final int REQUEST_CODE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoot_finish);
        initView();
    }

    /**
     * Binds the views and listeners, keeps the theme panel hidden until label 2 is chosen, then
     * prepares every value derived from the video before any upload.
     */
    private void initView() {
        shoot_finish_edit = findViewById(R.id.shoot_finish_edit);
        shoot_finish_edit.setText("");
        shoot_finish_edit.addTextChangedListener(this);
        shoot_finish_select_btn = findViewById(R.id.shoot_finish_select_btn);
        shoot_finish_select_btn.setOnClickListener(this);
        shoot_finish_image = findViewById(R.id.shoot_finish_image);
        shoot_finish_theme_text = findViewById(R.id.shoot_finish_theme_text);
        shoot_finish_theme_textdesc = findViewById(R.id.shoot_finish_theme_textdesc);
        shoot_finish_fabu = findViewById(R.id.shoot_finish_fabu);
        shoot_finish_fabu.setOnClickListener(this);
        share_lable_secret = findViewById(R.id.share_lable_secret);
        theme_image = findViewById(R.id.theme_image);
        share_lable_public = findViewById(R.id.share_lable_public);
        share_lable_circle = findViewById(R.id.share_lable_circle);
        select_theme = findViewById(R.id.select_theme);
        select_theme.setVisibility(View.GONE);
        share_lable_secret.setOnClickListener(this);
        share_lable_public.setOnClickListener(this);
        share_lable_circle.setOnClickListener(this);

        String video = getIntent().getStringExtra("video");

        Log.e("aa", video);

         // The dot is escaped because split takes a regex; for example "/sdcard/VID_1.mp4" gives a
         // last piece of "mp4".
         split = video.split("\\.");
        for(String s : split){
            Log.e(TAG, "当前的后缀为" + s);
        }


        // One thumbnail serves as the preview, the source of width and height, and the encoded
        // cover.
        Bitmap videoThumbnail = CommonUtils.getVideoThumbnail(video);

        width = videoThumbnail.getWidth();
        height = videoThumbnail.getHeight();

        shoot_finish_image.setImageBitmap(videoThumbnail);

        // Encoding errors are only printed; if encodeFile throws, viedo64 stays "" and fengmian
        // stays null.
        try {
            viedo64 = Base64Util.encodeFile(video);
            fengmian = Base64Util.bitmapToBase64(videoThumbnail);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 上传数据
     */
    private void share(String Url, final String u_id, final String s_con, final String s_w, final String s_h, final String s_l, final String t_id, final String s_i, final String s_itype, final String s_v, final String s_vtype) {
        // Parses the reply as JSON and treats a "code" of "2" as success. The finally block closes
        // the dialog on every parse outcome.
        HeadRequest talentRequest = new HeadRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "成功" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (null != jsonObject) {
                        String code = jsonObject.getString("code");

                        if (code.equals("2")) {//说明数据添加成功
                            ToastUtils.showShort(getApplication(), "上传成功");
                        } else {
                            ToastUtils.showShort(getApplication(), "上传失败");
                        }

                    }

                    // Reached for both the success and the failure code. A JSONException,
                    // including a missing "code", skips it and leaves the screen open.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    myProcessDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the screen stays open, so the user can tap publish again.
                myProcessDialog.dismiss();
                Toast.makeText(ShootFinishActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("u_id", u_id);
                map.put("s_con", s_con);
                map.put("s_w", s_w);
                map.put("s_h", s_h);
                map.put("s_l", s_l);
                map.put("s_i", s_i);//封面
                map.put("s_itype", s_itype);
                map.put("s_v", viedo64);
                map.put("s_vtype", s_vtype);

                // The chosen theme id is sent only with the label "2", the only one that shows the
                // theme picker. For every other label t_id goes out empty, so the tId argument
                // never reaches the server.
                map.put("t_id", s_l.equals("2") ? itheamId : "");

                return map;
            }
        };

        // The tag lets requests queued under "volley_post" be cancelled together.
        talentRequest.setTag("volley_post");
        MyApplication.getRequestQueue().add(talentRequest);

    }


    /**
     * Closes the screen through ActivityController instead of calling finish() directly.
     */
    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shoot_finish_select_btn://选择主题
                Intent intent = new Intent(ShootFinishActivity.this, OfficialThemeActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.shoot_finish_fabu://立即发布
                talentCommit();
                break;
            case R.id.share_lable_secret://私密
                change(0);
                break;
            // The public label stores 2 and the circle label stores 1, not the order in which the
            // icons are listed.
            case R.id.share_lable_public://登记公开
                change(2);
                break;
            case R.id.share_lable_circle://圈子
                change(1);
                break;

        }

    }


    /**
     * Saves the tab number as the label string, then sets all three icons in every case. Only case
     * 2 shows the theme panel.
     */
    private void change(int tab) {
        lable = tab + "";
        Log.e("当前的tab为", lable);
        switch (tab) {
            case 0://私密选择
                // Leaving a label that shows the theme panel clears the displayed theme.
                clearTheme();
                select_theme.setVisibility(View.GONE);
                share_lable_public.setImageResource(R.mipmap.wdjgk);
                share_lable_circle.setImageResource(R.mipmap.wqz);
                share_lable_secret.setImageResource(R.mipmap.simi);
                break;
            case 1://圈子
                clearTheme();
                select_theme.setVisibility(View.GONE);
                share_lable_public.setImageResource(R.mipmap.wdjgk);
                share_lable_circle.setImageResource(R.mipmap.qz);
                share_lable_secret.setImageResource(R.mipmap.wsimi);
                break;
            case 2://登记公开
                select_theme.setVisibility(View.VISIBLE);
                share_lable_public.setImageResource(R.mipmap.djgk);
                share_lable_circle.setImageResource(R.mipmap.wqz);
                share_lable_secret.setImageResource(R.mipmap.wsimi);
                break;
        }


    }

    /**
     * Empties the picture, the texts and the id, so that going back to label 2 shows no earlier
     * theme until a new one is picked.
     */
    private void clearTheme() {
        theme_image.setImageDrawable(null);
        shoot_finish_theme_text.setText("");
        shoot_finish_theme_textdesc.setText("");
        itheamId = "";
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs on every edit, so des already holds the full text when publish is tapped.
        des = charSequence.toString();
        Log.e("描述", charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * 天赋数据提交
     */
    private void talentCommit() {

        if (lable.equals("")) {
            Toast.makeText(this, R.string.talent_lable, Toast.LENGTH_SHORT).show();
        } else {
            myProcessDialog = new MyProcessDialog(ShootFinishActivity.this, this.getResources().getString(R.string.progressdialog_waitting));
            myProcessDialog.show();


            if (viedo64.equals("")) {//需要传递视频文件,如果视频文件为空则提示不上传
                myProcessDialog.dismiss();
                ToastUtils.showShort(getApplicationContext(), "文件太大了");
            }
            else if (des.equals("")) {
                ToastUtils.showShort(getApplicationContext(), "描述信息不能为空!");
                myProcessDialog.dismiss();
            } else {

                // Numbers become strings by concatenation, for example width 720 gives "720". The
                // cover type is fixed as "jpg" and the video type is the last piece of the path.
                share(HttpURL.URL + HttpURL.talentShare, MySharedPreferences.getUserId(), des, width + "", height + "", lable, tId + "", fengmian, "jpg", viedo64, split[split.length - 1]);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other result codes, such as a cancelled pick, leave the current theme unchanged.
        switch (resultCode) {

            case RESULT_OK:
                // On RESULT_OK the picked theme is read from the "name" extra, and its image path
                // is appended to HttpURL.binner before Glide loads it.
                theme = (ClassBean) data.getSerializableExtra("name");
                itheamId = theme.getId();
                Glide.with(this).load(HttpURL.binner + theme.getImage()).into(theme_image);
                shoot_finish_theme_text.setText(theme.getName());
                shoot_finish_theme_textdesc.setText(theme.getMessage());
                break;
        }


    }
}
