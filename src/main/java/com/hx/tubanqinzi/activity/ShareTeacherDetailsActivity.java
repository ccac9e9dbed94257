/*
 * Shows a teacher's profile and the courses they sell, fetched from the server by the seller id
 * "s_id" taken from the launching Intent. initView binds the views and sends one Volley POST. Its
 * listener parses the JSON, fills the name, description, logo and view count, turns each course
 * entry into a ClassBean in courseList, and only then installs the list adapter and the item click
 * handler. Tapping a course opens ClassDetailsActivity with that course's id and cover image. A
 * non-"1" code or a network error is shown as a toast; a JSON parse failure is only printed.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.CampsiteOrganizationAdapter;
import com.hx.tubanqinzi.entity.ClassBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*分享老师详情*/
public class ShareTeacherDetailsActivity extends BaseActivity {
    private TextView share_teacher_details_name, share_teacher_details_desc,
            share_teacher_details_count;
    private ImageView share_teacher_details_image;
    private ScrollView share_teacher_details_scrollview;
    private MyListView share_teacher_sale_classes_listview;


    private CampsiteOrganizationAdapter adapter;
    /**
     * Tag put on the request so it can be identified in the shared queue; it becomes "volley_post"
     * when the request is built.
     */
    private String requestTag = "";
    /**
     * Courses parsed from the response. The click handler indexes into this same list, so row i
     * and courseList.get(i) are always the same course.
     */
    private List<ClassBean> courseList = new ArrayList<ClassBean>();
    private String s_id;

    private static final String TAG = "ShareTeacherDetailsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_teacher_details);

        initView();
    }

    private void initView() {
        share_teacher_sale_classes_listview = (MyListView) findViewById(R.id.share_teacher_sale_classes_listview);
        share_teacher_details_name = (TextView) findViewById(R.id.share_teacher_details_name);
        share_teacher_details_desc = (TextView) findViewById(R.id.share_teacher_details_desc);
        share_teacher_details_image = (ImageView) findViewById(R.id.share_teacher_details_image);
        share_teacher_details_count = (TextView) findViewById(R.id.share_teacher_details_count);
        // If the "s_id" extra is missing this is null, and that null goes straight into the POST
        // parameters.
        s_id = getIntent().getStringExtra("s_id");
        shareTeacherDetail(HttpURL.URL + HttpURL.shareTeacherDetail, s_id);

        share_teacher_details_scrollview = (ScrollView) findViewById(R.id.share_teacher_details_scrollview);
        // Runs before the response arrives, so it scrolls a layout that has no course rows yet.
        share_teacher_details_scrollview.smoothScrollTo(0, 0);
    }

    /*
    * 分享教老师情详情
    * */
    private void shareTeacherDetail(String url, final String s_id) {
        HeadRequest request = new HeadRequest(
                com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The response can arrive after the user has left; returning early keeps
                        // the callback from touching a destroyed activity's views.
                        if (isDestroyed()) return;
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            Log.e(TAG, "response= " + response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            // Only the code "1" counts as success; any other code shows the
                            // server's message and leaves the views empty.
                            if (code.equals("1")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // isNull is true both for a missing key and for a JSON null, and
                                // either case shows 0 instead of failing the parse.
                                if (!data.isNull("pageview")) {
                                    share_teacher_details_count.setText("浏览量:"
                                            + data.getJSONObject("pageview").getString("page_view"));
                                } else {
                                    share_teacher_details_count.setText("流量量:"
                                            + 0);
                                }
                                // getJSONObject and getString throw on missing keys, so a missing
                                // field stops the parse there and leaves any views already filled
                                // as they are.
                                JSONObject user = data.getJSONObject("user");
                                share_teacher_details_name.setText(user.getString("seller_name"));
                                share_teacher_details_desc.setText(user.getString("seller_desc"));
                                // The logo path is appended to the image host; touxiang1 is shown
                                // if loading fails.
                                Glide.with(ShareTeacherDetailsActivity.this).load(HttpURL.imgIP + user.getString("seller_logo")).error(R.mipmap.touxiang1).into(share_teacher_details_image);
                                JSONArray courseArr = data.getJSONArray("course");
                                // Every course entry needs all five keys. If one is missing,
                                // JSONException ends the loop and no adapter or click listener is
                                // installed.
                                for (int i = 0; i < courseArr.length(); i++) {
                                    JSONObject data1 = (JSONObject) courseArr.get(i);
                                    ClassBean course = new ClassBean();
                                    course.setId(data1.getString("course_camp_id"));
                                    course.setName(data1.getString("course_name"));
                                    course.setMessage(data1.getString("course_sketch"));
                                    course.setImage(data1.getString("cover_img"));
                                    course.setAddress(data1.getString("course_address"));
                                    courseList.add(course);
                                }
                                // The third argument, 2, is passed unchanged to
                                // CampsiteOrganizationAdapter.
                                adapter = new CampsiteOrganizationAdapter(
                                        ShareTeacherDetailsActivity.this, courseList, 2);
                                share_teacher_sale_classes_listview.setAdapter(adapter);
                                share_teacher_sale_classes_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        Intent intent = new Intent(ShareTeacherDetailsActivity.this,
                                                ClassDetailsActivity.class);
                                        intent.putExtra("classID",
                                                courseList.get(i).getId());//传递课程标识
                                        intent.putExtra("cover_img",courseList.get(i).getImage());
                                        intent.putExtra("type", "0");
                                        startActivity(intent);
                                    }
                                });

                            } else {
                                Toast.makeText(ShareTeacherDetailsActivity.this, message,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows Volley's error text; the profile views stay empty.
                Toast.makeText(ShareTeacherDetailsActivity.this, error.toString(),
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("s_id", s_id);
                return map;
            }
        };
        requestTag = "volley_post";
        request.setTag(requestTag);
        // Queued on the app-wide request queue; the listeners above run when it completes.
        MyApplication.getRequestQueue().add(request);
    }


    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }
}
