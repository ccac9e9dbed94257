/*
 * Shows one donation activity and leads to the donation form. onCreate reads a_id and a serialized
 * DonateBean.DataBean from the intent. When a_id is non-empty, the detail endpoint is queried, and
 * a reply with code "1" fills a DonationBean whose text startUpdateUI displays. The images and
 * participant count come from the intent's object instead. The donate button opens
 * InfoPublishActivity2 with that object's activity id.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.DonateBean;
import com.hx.tubanqinzi.entity.DonationBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.LogUtil;
import com.hx.tubanqinzi.utils.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 捐赠详情界面
 */
public class JuanZengDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView teacher_garden_details_img;
    private ImageView teacher_garden_details_user;
    private ImageView teacher_garden_details_forkimg;
    private TextView teacher_garden_details_title;
    private TextView teacher_garden_details_fork;
    private TextView teacher_garden_details_company;
    private TextView teacher_garden_details_des;
    /**
     * The caller must supply the "a_id" extra: initView calls equals on it, and an empty value
     * skips the detail request entirely.
     */
    private String a_id;
    private String TAG=getClass().getSimpleName();
    private DonationBean donationBean;
    private TextView activity_name;
    private LinearLayout teacher_garden_details_donationbtn;
    /**
     * Required extra: onCreate logs from it immediately, and startUpdateUI and onClick read its
     * image, count and id.
     */
    private DonateBean.DataBean donate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_juanzeng_detail);
        a_id = getIntent().getStringExtra("a_id");
        donate = (DonateBean.DataBean) getIntent().getSerializableExtra("donate");
        Log.e(TAG,"+"+donate.getActivity_name());
        initView();
    }

    private void initView() {
        teacher_garden_details_img = (ImageView) findViewById(R.id.teacher_garden_details_img);
        teacher_garden_details_user = (ImageView) findViewById(R.id.teacher_garden_details_user);
        teacher_garden_details_fork = (TextView) findViewById(R.id.teacher_garden_details_fork);
        teacher_garden_details_title = (TextView) findViewById(R.id.teacher_garden_details_title);
        teacher_garden_details_company = (TextView) findViewById(R.id.teacher_garden_details_company);
        teacher_garden_details_des = (TextView) findViewById(R.id.teacher_garden_details_des);
        activity_name = (TextView) findViewById(R.id.activity_name);
        teacher_garden_details_donationbtn = (LinearLayout) findViewById(R.id.teacher_garden_details_donationbtn);
        teacher_garden_details_donationbtn.setOnClickListener(this);

        if (!a_id.equals("")) {
            getDonationDetial(HttpURL.URL+HttpURL.donationdetail,a_id);
        }

    }

    /**
     * Posts a_id to the detail endpoint. A reply without "data" or "code" throws a JSONException,
     * which is caught and printed, so nothing is shown. Codes other than "1" and network errors
     * also leave the views as laid out.
     */
    private void getDonationDetial(String url, final String a_id) {
        HeadRequest headRequest = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("Taaaa", s.toString());
                try {
                    JSONObject obj = new JSONObject(s);
                    JSONObject data = obj.getJSONObject("data");
                    String code = obj.getString("code");
                    if (code.equals("1")) {
                        if (data != null) {
                            donationBean = new DonationBean();
                            donationBean.setAdmin(data.getString("admin"));
                            donationBean.setActivity_name(data.getString("activity_name"));
                            donationBean.setActivity_id(data.getString("activity_id"));
                            donationBean.setActivity_desc(data.getString("activity_desc"));
                            donationBean.setActivity_img(data.getString("activity_img"));
                            donationBean.setActivity_content(data.getString("activity_content"));
                            donationBean.setTakecount(data.getString("takecount"));

                        }
                        // Reached only for code "1", after every listed key has been read; a
                        // missing key throws before this point.
                        startUpdateUI(donationBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> getMap = new HashMap<>();
                getMap.put("a_id", a_id);
                return getMap;
            }
        };
        MyApplication.getRequestQueue().add(headRequest);
    }

    /**
     * 更新UI
     */
    private void startUpdateUI(DonationBean donationBeans) {
        // The image URL is HttpURL.binner plus the path from the intent's object, not from the
        // server reply.
        Glide.with(this).load(HttpURL.binner + donate.getActivity_img()).into(teacher_garden_details_img);
        ViewGroup.LayoutParams layoutParams = teacher_garden_details_img.getLayoutParams();
        layoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
        // Fills the screen width at a 3:2 ratio, e.g. width 1080 gives height 720.
        layoutParams.height = (int) (layoutParams.width * 0.6666666666667f);
        teacher_garden_details_fork.setText("参与人数:" + donate.getTakecount());
        teacher_garden_details_title.setText(donationBeans.getActivity_desc());
        teacher_garden_details_company.setText(donationBeans.getAdmin());
        // The name is still set while hidden, so making the view visible is enough to show it.
        activity_name.setVisibility(View.INVISIBLE);
        activity_name.setText(donationBeans.getActivity_name());
        teacher_garden_details_des.setText(donationBeans.getActivity_content());
        // Loads the same image into the small view, with R.mipmap.icon shown if loading fails.
        Glide.with(this).load(HttpURL.binner + donate.getActivity_img()).error(R.mipmap.icon).into(teacher_garden_details_user);
    }

    //返回
    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.teacher_garden_details_donationbtn:
                Intent intent = new Intent(this, InfoPublishActivity2.class);
                // InfoPublishActivity2 reads this value as "id" in onCreate and sends it as a_id;
                // request code 1 comes back to onActivityResult.
                intent.putExtra("id",donate.getActivity_id());
                startActivityForResult(intent,1);
                break;
        }
    }

    /**
     * Receives the publish form's DONATE or PUBERROR result and takes no action on it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
