/*
 * Shows one teacher-garden item named by the "sy_id" intent extra. onCreate binds the views and
 * trims the video player's controls, then getData posts sy_id. On a code "1" reply it fills the
 * title, view count and description, turns the chapter array into ChapterBean entries, and
 * prepares the first chapter's video with a thumbnail made from that video. Only after that does
 * it build the two-tab pager. Public getters expose desc, chapterlist and sy_id, setUrl switches
 * the player to another chapter path, and onPause and onBackPressed hand playback release and back
 * handling to the static JZVideoPlayerStandard calls.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.FragmentViewpagerAdapter;
import com.hx.tubanqinzi.entity.ChapterBean;
import com.hx.tubanqinzi.fragment.TeacherGargenDetailsFragment;
import com.hx.tubanqinzi.fragment.TeacherGargenDetailsFragment1;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MediaUtils;
import com.hx.tubanqinzi.utils.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherGargenDetailsActivity extends BaseActivity {
    private String TAG = this.getClass().getSimpleName();
    private TabLayout teacher_garden_details_tab;
    private ViewPager teacher_garden_details_vp;
    private String[] tabs;
    private FragmentViewpagerAdapter fragmentVpAdapter;
    private List<Fragment> fragments;
    private TeacherGargenDetailsFragment teacherGargenDetailsFragment;
    private TeacherGargenDetailsFragment1 teacherGargenDetailsFragment1;

    /**
     * Record id read from the intent in onCreate; it is the only parameter getData sends.
     */
    private String sy_id;
    private ImageView teacher_garden_details_des;
    /**
     * Description from the reply; it stays null until a successful response, and getDesc turns
     * that into an empty string.
     */
    private String desc;
    private TextView teacher_garden_details_playnum;
    private TextView teacher_garden_details_title;
    private TextView video_title;
    private JZVideoPlayerStandard teacher_garden_details_video;
    /**
     * Relative video path of the chapter now in the player; the full address is always
     * HttpURL.imgIP plus this value. getData sets it from the first chapter and setUrl replaces
     * it.
     */
    private String path;
    private String url;

    /**
     * getData appends to this list in the server's chapter order and never clears it, and
     * getChapterlist hands out the same list object.
     */
    private List<ChapterBean> chapterlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_garden_details);
        // Read before initView because getData, called at the end of initView, puts this value in
        // the request body.
        sy_id = getIntent().getStringExtra("sy_id");
        initView();
    }

    private void initView() {
        teacher_garden_details_tab = (TabLayout) findViewById(R.id.teacher_garden_details_tab);
        teacher_garden_details_vp = (ViewPager) findViewById(R.id.teacher_garden_details_vp);
        teacher_garden_details_des = (ImageView) findViewById(R.id.teacher_garden_details_des);
        teacher_garden_details_playnum = (TextView) findViewById(R.id.teacher_garden_details_playnum);
        teacher_garden_details_title = (TextView) findViewById(R.id.teacher_garden_details_title);
        video_title = (TextView) findViewById(R.id.video_title);
        teacher_garden_details_video = (JZVideoPlayerStandard) findViewById(R.id.teacher_garden_details_video);
        teacher_garden_details_video.backButton.setVisibility(View.GONE);
        teacher_garden_details_video.tinyBackImageView.setVisibility(View.GONE);
        // Starts the player in its error state, where it stays until setUp gives it a video; in
        // the no-chapter branch the start and retry controls are hidden instead.
        teacher_garden_details_video.changeUiToError();
        teacher_garden_details_video.titleTextView.setVisibility(View.GONE);
        teacher_garden_details_video.batteryLevel.setVisibility(View.GONE);

        // The request is asynchronous, so the tabs and pager stay empty until onResponse calls
        // initTabAndVp.
        getData();
    }

    /******初始化tablayout和Viewpager*******/
    private void initTabAndVp() {
        // Titles come from a string array, while the fragment list is fixed at two. The adapter
        // gets both, so page 0 is TeacherGargenDetailsFragment and page 1 is
        // TeacherGargenDetailsFragment1, each paired with the title at the same index.
        tabs = getResources().getStringArray(R.array.teacher_garden_details_tabs);
        fragments = new ArrayList<>();
        teacherGargenDetailsFragment = new TeacherGargenDetailsFragment();
        teacherGargenDetailsFragment1 = new TeacherGargenDetailsFragment1();
        fragments.add(teacherGargenDetailsFragment);
        fragments.add(teacherGargenDetailsFragment1);
        teacher_garden_details_tab.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabs.length; i++) {
            teacher_garden_details_tab.addTab(teacher_garden_details_tab.newTab().setText(tabs[i]));
        }
        fragmentVpAdapter = new FragmentViewpagerAdapter(getSupportFragmentManager(), fragments, tabs);
        teacher_garden_details_vp.setAdapter(fragmentVpAdapter);
        // Linked after setAdapter so the tabs follow the pager's pages and selecting a tab moves
        // the pager.
        teacher_garden_details_tab.setupWithViewPager(teacher_garden_details_vp);
        teacher_garden_details_tab.setTabsFromPagerAdapter(fragmentVpAdapter);
    }

    private void getData() {
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.getShareTeacherDetail, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "师苑协会数据" + response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // Only code "1" updates the screen; any other code leaves the views as laid
                    // out and builds no tabs. A missing key throws JSONException, which is printed
                    // and skips every later step, initTabAndVp included.
                    if (jsonObject.getString("code").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        teacher_garden_details_playnum.setText("播放量" + data.getString("sy_viewnum"));
                        teacher_garden_details_title.setText(data.getString("sy_title"));
                        video_title.setText(data.getString("sy_title"));
                        desc = data.getString("sy_desc");
                        JSONArray chapter = data.getJSONArray("chapter");
                        // With chapters [A, B], path becomes A's chapter_vedio and chapterlist
                        // becomes [A, B]. With no chapters, the record's sy_img becomes a still
                        // thumbnail and the start and retry controls are hidden.
                        if (chapter.length() > 0) {
                            path = ((JSONObject) chapter.get(0)).getString("chapter_vedio");
                            // The thumbnail is made from the video itself and applied in the
                            // callback; Glide shows R.mipmap.image if that file fails to load.
                            MediaUtils.getImageForVideo(HttpURL.imgIP + path, new MediaUtils.OnLoadVideoImageListener() {
                                @Override
                                public void onLoadImage(File file) {
                                    Glide.with(getApplicationContext()).load(file)
                                            .error(R.mipmap.image)
                                            .into(teacher_garden_details_video.thumbImageView);
                                }
                            });
                            for (int i = 0; i < chapter.length(); i++) {
                                JSONObject object = (JSONObject) chapter.get(i);
                                ChapterBean chapterBean = new ChapterBean();
                                chapterBean.setChapter_id(object.getString("chapter_id"));
                                chapterBean.setSeller_id(object.getString("seller_id"));
                                chapterBean.setChapter_name(object.getString("chapter_name"));
                                chapterBean.setChapter_vedio(object.getString("chapter_vedio"));
                                chapterBean.setChapter_img(object.getString("chapter_img"));
                                chapterBean.setChapter_add_time(object.getString("chapter_add_time"));
                                chapterBean.setIs_do(object.getString("is_do"));
                                chapterBean.setSy_id(object.getString("sy_id"));
                                chapterBean.setStatus(object.getString("status"));
                                chapterlist.add(chapterBean);
                            }
                            // Called after the loop, so the player is prepared only once the
                            // chapter list is complete.
                            teacher_garden_details_video.setUp(HttpURL.imgIP + path, 0, 0, "");
                        } else {
                            Glide.with(TeacherGargenDetailsActivity.this).load(HttpURL.imgIP+data.getString("sy_img")).into(teacher_garden_details_video.thumbImageView);
                            teacher_garden_details_video.startButton.setVisibility(View.GONE);
                            teacher_garden_details_video.mRetryLayout.setVisibility(View.GONE);
                        }
                        // Called only here, after desc and chapterlist are filled, so the pages
                        // are created with that data already in place.
                        initTabAndVp();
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
                Map<String, String> map = new HashMap<>();
                // Sent as a form field of the POST body.
                map.put("sy_id", sy_id);
                return map;
            }
        };
        MyApplication.getRequestQueue().add(request);
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }

    public void onClick(View view) {

    }

    public String getDesc() {
        // Returns "" for both null and empty text, so callers never get null; for example, before
        // the reply arrives desc is null and this yields "".
        return desc != null && !desc.equals("") ? desc : "";
    }

    public List<ChapterBean> getChapterlist() {
        return chapterlist;
    }

    public String getSy_id() {
        return sy_id;
    }

    /**
     * Clears the saved position of the previous path before replacing it, so that chapter won't
     * resume midway later. Playback is released only while the player is on screen, and then the
     * new address is set up and started at once.
     */
    public void setUrl(String url){
        teacher_garden_details_video.clearSavedProgress(getApplicationContext(), path);
        this.path = url;
        if(teacher_garden_details_video.isShown()){
            teacher_garden_details_video.releaseAllVideos();
        }
        MediaUtils.getImageForVideo(HttpURL.imgIP + path, new MediaUtils.OnLoadVideoImageListener() {
            @Override
            public void onLoadImage(File file) {
                Glide.with(getApplicationContext()).load(file)
                        .error(R.mipmap.image)
                        .into(teacher_garden_details_video.thumbImageView);
            }
        });
        teacher_garden_details_video.setUp(HttpURL.imgIP + path, 0, "");
        teacher_garden_details_video.startVideo();
    }

    /*****
     * for fullscreen release video
     *********/
    @Override
    public void onBackPressed() {
        // Returns early when the player consumes the press, so the activity finishes only when the
        // player did not handle it.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /******
     * home press release video
     * *******
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Drops the stored position of the current path before releasing, so the next playback of
        // that path does not resume from it.
        JZVideoPlayerStandard.clearSavedProgress(getApplicationContext(), path);
        JZVideoPlayerStandard.releaseAllVideos();
    }
}
