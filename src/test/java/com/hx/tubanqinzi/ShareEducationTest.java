package com.hx.tubanqinzi;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.hx.tubanqinzi.activity.ArticleDeTialActivity;
import com.hx.tubanqinzi.activity.ClassDetailsActivity;
import com.hx.tubanqinzi.activity.InfoPublishActivity;
import com.hx.tubanqinzi.activity.MainActivity;
import com.hx.tubanqinzi.activity.SafetyGuardActivity;
import com.hx.tubanqinzi.activity.ShareClassroomDetailsActivity;
import com.hx.tubanqinzi.activity.ShareEducationActivity;
import com.hx.tubanqinzi.activity.ShareTeacherDetailsActivity;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share education (共享教育) and safety guard (安全) from the home tiles. */
public class ShareEducationTest extends AppTestCase {

    private ShareEducationActivity openShareEducation() {
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        click(main, R.id.main_page_gxjy_layout);
        return follow(main, ShareEducationActivity.class);
    }

    @Test
    public void browseClassroomsAndHeadlinesAndOpenThem() {
        ShareEducationActivity share = openShareEducation();
        waitFor(() -> findText(share, "教孩子们用黏土做小动物。") != null);
        assertNotNull(findText(share, "在家也能做的科学小实验")); // 分享资讯
        clickText(share, "教孩子们用黏土做小动物。");
        ShareClassroomDetailsActivity room = follow(share, ShareClassroomDetailsActivity.class);
        assertEquals("朵朵妈妈", ((TextView) room.findViewById(R.id.share_classroom_details_name)).getText().toString());
        assertEquals(View.GONE, room.findViewById(R.id.share_classroom_details_delete).getVisibility());

        clickText(share, "教育头条");
        waitFor(() -> findText(share, "暑期教育新政解读") != null);
        clickText(share, "暑期教育新政解读");
        ArticleDeTialActivity article = follow(share, ArticleDeTialActivity.class);
        WebView web = article.findViewById(R.id.article_detail_webview);
        assertEquals(HttpURL.URL + HttpURL.articleIP + "2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void viewSharedTeacherAndItsCourses() {
        ShareEducationActivity share = openShareEducation();
        clickText(share, "共享老师");
        waitFor(() -> findText(share, "张老师") != null);
        clickText(share, "张老师");
        ShareTeacherDetailsActivity teacher = follow(share, ShareTeacherDetailsActivity.class);
        waitFor(() -> findText(teacher, "阅读与写作提升课") != null);
        assertEquals("十年小学语文教学经验，擅长阅读与写作。",
                ((TextView) teacher.findViewById(R.id.share_teacher_details_desc)).getText().toString());
        assertEquals("浏览量:301", ((TextView) teacher.findViewById(R.id.share_teacher_details_count)).getText().toString());
        clickText(teacher, "阅读与写作提升课");
        Intent course = nextActivity(teacher);
        assertEquals(ClassDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("5", course.getStringExtra("classID"));
    }

    @Test
    public void publishSharedClassroomWithPhoto() throws Exception {
        ShareEducationActivity share = openShareEducation();
        click(share, R.id.share_eduction_fabu);
        InfoPublishActivity publish = follow(share, InfoPublishActivity.class);
        assertEquals("发布课堂分享", ((TextView) publish.findViewById(R.id.info_publish_title)).getText().toString());
        type(publish, R.id.info_publish_edtext, "带孩子们做纸飞机");
        DonationTest.pickPhotos(publish, R.id.info_publish_pics, 1);

        ShadowToast.reset();
        assertEquals("发布成功", toastAfter(() -> click(publish, R.id.info_publish_btn)));
        assertEquals(Constants.CLASS, shadowOf(publish).getResultCode());
        assertTrue(publish.isFinishing());
        List<Map<String, Object>> rooms = table("classrooms");
        Map<String, Object> row = rooms.get(rooms.size() - 1);
        assertEquals("1", row.get("user_id"));
        assertEquals("带孩子们做纸飞机", row.get("class_content"));
        assertEquals(1, ((List<?>) row.get("imgs")).size());
    }

    @Test
    public void classroomPostNeedsText() {
        ShareEducationActivity share = openShareEducation();
        click(share, R.id.share_eduction_fabu);
        InfoPublishActivity publish = follow(share, InfoPublishActivity.class);
        type(publish, R.id.info_publish_edtext, "   ");
        ShadowToast.reset();
        assertEquals("请添加描述", toastAfter(() -> click(publish, R.id.info_publish_btn)));
        settle();
        assertEquals(2, table("classrooms").size());
        assertTrue(!publish.isFinishing());
    }

    @Test
    public void readSafetyGuardArticles() {
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        click(main, R.id.main_page_safety_layout);
        SafetyGuardActivity safety = follow(main, SafetyGuardActivity.class);
        waitFor(() -> findText(safety, "研学意外险如何理赔") != null);
        clickText(safety, "安全体系建设");
        waitFor(() -> findText(safety, "营地安全体系建设指南") != null);
        clickText(safety, "青少年热门话题");
        waitFor(() -> findText(safety, "青少年如何面对网络社交") != null);
        clickText(safety, "青少年如何面对网络社交");
        ArticleDeTialActivity article = follow(safety, ArticleDeTialActivity.class);
        WebView web = article.findViewById(R.id.article_detail_webview);
        assertEquals(HttpURL.URL + HttpURL.articleIP + "5", shadowOf(web).getLastLoadedUrl());
    }
}
