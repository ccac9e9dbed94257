/*
 * Covers the share education and safety guard screens opened from the home tiles: browsing
 * classroom posts, headlines and shared teachers, publishing a post, and reading safety articles.
 * Screens are reached by a click followed by follow() with the expected class, and list content is
 * awaited by its text through findText. The later tests check lifecycle cases: recreation, screens
 * destroyed while loads are pending, and a pager page detached and attached again. They also check
 * the 我的易物 rows: a long press, and row reuse in DealThingsAdapter.
 */
package com.hx.tubanqinzi;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.tubanqinzi.activity.ArticleDeTialActivity;
import com.hx.tubanqinzi.activity.ClassDetailsActivity;
import com.hx.tubanqinzi.activity.InfoPublishActivity;
import com.hx.tubanqinzi.activity.MainActivity;
import com.hx.tubanqinzi.activity.MyPublishActivity;
import com.hx.tubanqinzi.activity.SafetyGuardActivity;
import com.hx.tubanqinzi.activity.ShareClassroomDetailsActivity;
import com.hx.tubanqinzi.activity.ShareEducationActivity;
import com.hx.tubanqinzi.activity.ShareTeacherDetailsActivity;
import com.hx.tubanqinzi.adapter.DealThingsAdapter;
import com.hx.tubanqinzi.entity.DealThingsBean;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.Constants;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share education (共享教育) and safety guard (安全) from the home tiles. */
public class ShareEducationTest extends AppTestCase {

    private ShareEducationActivity openShareEducation() {
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        click(main, R.id.main_page_gxjy_layout);
        // The tile click must start ShareEducationActivity, which follow then returns.
        return follow(main, ShareEducationActivity.class);
    }

    @Test
    public void browseClassroomsAndHeadlinesAndOpenThem() {
        ShareEducationActivity share = openShareEducation();
        // Before anything is clicked, the first page must show both a classroom post and an item
        // of 分享资讯.
        waitFor(() -> findText(share, "教孩子们用黏土做小动物。") != null
                && findText(share, "在家也能做的科学小实验") != null); // 分享资讯
        clickText(share, "教孩子们用黏土做小动物。");
        ShareClassroomDetailsActivity room = follow(share, ShareClassroomDetailsActivity.class);
        assertEquals("朵朵妈妈", ((TextView) room.findViewById(R.id.share_classroom_details_name)).getText().toString());
        // User 1 is viewing a post by 朵朵妈妈, so its delete button must be GONE.
        assertEquals(View.GONE, room.findViewById(R.id.share_classroom_details_delete).getVisibility());

        clickText(share, "教育头条");
        waitFor(() -> findText(share, "暑期教育新政解读") != null);
        clickText(share, "暑期教育新政解读");
        ArticleDeTialActivity article = follow(share, ArticleDeTialActivity.class);
        WebView web = article.findViewById(R.id.article_detail_webview);
        // The article screen loads HttpURL.URL plus articleIP plus the headline's id, which is 2
        // for this item.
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
        // Tapping a course on the teacher page starts ClassDetailsActivity with classID "5" as a
        // string extra. The intent is only inspected; the screen is never built.
        assertEquals("5", course.getStringExtra("classID"));
    }

    @Test
    public void publishSharedClassroomWithPhoto() throws Exception {
        ShareEducationActivity share = openShareEducation();
        click(share, R.id.share_eduction_fabu);
        InfoPublishActivity publish = follow(share, InfoPublishActivity.class);
        assertEquals("发布课堂分享", ((TextView) publish.findViewById(R.id.info_publish_title)).getText().toString());
        type(publish, R.id.info_publish_edtext, "带孩子们做纸飞机");
        // DonationTest.pickPhotos supplies one photo, and the new classrooms row must later hold
        // exactly one image.
        DonationTest.pickPhotos(publish, R.id.info_publish_pics, 1);

        ShadowToast.reset();
        assertEquals("发布成功", toastAfter(() -> click(publish, R.id.info_publish_btn)));
        // On success the screen finishes with Constants.CLASS as its result code. The last
        // classrooms row carries user 1 as the string "1", the typed text and the one picture.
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
        // Text of spaces only is refused like empty text. The check after settle() requires the
        // classrooms table to keep its 2 seeded rows and the screen to stay open.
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
        // Each category tab shows its own list, awaited by one known title per tab. The 青少年热门话题
        // item then opens article 5.
        clickText(safety, "安全体系建设");
        waitFor(() -> findText(safety, "营地安全体系建设指南") != null);
        clickText(safety, "青少年热门话题");
        waitFor(() -> findText(safety, "青少年如何面对网络社交") != null);
        clickText(safety, "青少年如何面对网络社交");
        ArticleDeTialActivity article = follow(safety, ArticleDeTialActivity.class);
        WebView web = article.findViewById(R.id.article_detail_webview);
        assertEquals(HttpURL.URL + HttpURL.articleIP + "5", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void sharedTeachersAndNewsComeBackAfterTheScreenIsMadeAgain() {
        loginAs("13800000001", "123456");
        // setup() brings the screen up and recreate() replaces it, so c.get() must be called
        // afterwards to get the new instance; both the teacher tab and 分享资讯 must then fill.
        ActivityController<ShareEducationActivity> c = Robolectric.buildActivity(ShareEducationActivity.class).setup();
        c.recreate();
        ShareEducationActivity share = c.get();
        clickText(share, "共享老师");
        waitFor(() -> findText(share, "张老师") != null);
        clickText(share, "分享资讯");
        waitFor(() -> findText(share, "在家也能做的科学小实验") != null);
    }

    /** Each screen is left while a list or details answer is still on its way. */
    @Test
    public void leavingBeforeTheAnswersArrive() {
        // User 3 owns the 黏土 classroom post, so it shows in MyPublishActivity.
        loginAs("13800000003", "111111");
        ActivityController<MyPublishActivity> mine = Robolectric.buildActivity(MyPublishActivity.class).setup();
        waitFor(() -> findText(mine.get(), "教孩子们用黏土做小动物。") != null);
        ((SmartRefreshLayout) mine.get().findViewById(R.id.share_classroom_refresh)).autoLoadmore();
        // autoLoadmore has just asked for a next page, and the screen is destroyed while that load
        // is outstanding.
        mine.pause().stop().destroy();
        ActivityController<ShareEducationActivity> share = Robolectric.buildActivity(ShareEducationActivity.class).setup();
        waitFor(() -> findText(share.get(), "张老师") != null);
        // The teacher list is the nearest SmartRefreshLayout above the 张老师 text; it gets the same
        // load-more-then-destroy treatment.
        View teachers = findText(share.get(), "张老师");
        while (!(teachers instanceof SmartRefreshLayout)) teachers = (View) teachers.getParent();
        ((SmartRefreshLayout) teachers).autoLoadmore();
        share.pause().stop().destroy();
        // The teacher details screen is created with s_id "5" and destroyed straight away, without
        // start().
        Robolectric.buildActivity(ShareTeacherDetailsActivity.class, new Intent().putExtra("s_id", "5")).create().destroy();
        // Nothing is asserted after the two settle() calls, so the test passes as long as nothing
        // throws while the pending answers are handled.
        settle();
        settle();
    }

    /** The page's view is dropped and made again, as a pager does with pages out of its range. */
    @Test
    public void myClassroomsShowAgainWhenTheirPageIsMadeAgain() {
        loginAs("13800000001", "123456");
        MyPublishActivity mine = start(MyPublishActivity.class);
        String text = "周末在家开了一个小小读书会，欢迎邻居小朋友来玩。";
        waitFor(() -> findText(mine, text) != null);
        android.app.FragmentManager fm = mine.getFragmentManager();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
        // finds page 0 of the donate_thing_vp pager.
        android.app.Fragment page = fm.findFragmentByTag("android:switcher:" + R.id.donate_thing_vp + ":0");
        // commitNow runs each transaction at once: detach drops the page's view and attach builds
        // it again, after which the post must show again.
        fm.beginTransaction().detach(page).commitNow();
        fm.beginTransaction().attach(page).commitNow();
        waitFor(() -> findText(mine, text) != null);
    }

    /** The row of 我的易物 that shows this text. */
    private View mySwapRow(MyPublishActivity mine, String text) {
        clickText(mine, "我的易物");
        waitFor(() -> findText(mine, text) != null);
        View row = findText(mine, text);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        // The climb stops where the parent is the ListView, so the whole row is returned rather
        // than the TextView inside it.
        return row;
    }

    @Test
    public void mySwapRowShowsMyAvatarAndALongPressOnlyAsksToDelete() {
        loginAs("13800000003", "111111");
        MyPublishActivity mine = start(MyPublishActivity.class);
        View row = mySwapRow(mine, "闲置钢琴启蒙教材一套");
        // The row shows the user's own avatar and its pictures; they arrive before the press, since
        // a picture coming in lays the list out again, which ends a press.
        ImageView avatar = row.findViewById(R.id.share_classroom_shareclass_user);
        LinearLayout pictures = row.findViewById(R.id.share_classroom_shareclass_imgcontent);
        waitFor(() -> avatar.getDrawable() != null
                && ((ImageView) pictures.getChildAt(pictures.getChildCount() - 1)).getDrawable() != null);
        settle();
        while (shadowOf(mine).getNextStartedActivityForResult() != null) ;
        // Every activity start recorded so far has been drained just above, so the assertNull at
        // the end sees only a start caused by the press.
        long down = SystemClock.uptimeMillis();
        // Down and up reach the row at the same point with one second of looper time between them,
        // longer than the platform's long-press timeout, so the row gets a long press rather than
        // a tap.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
        assertEquals("确定要删除发布的易物信息么?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The long press must bring up the delete dialog and start no screen.
        assertNull(shadowOf(mine).getNextStartedActivityForResult());
    }

    @Test
    public void swapRowWithoutPicturesShowsNoneOfTheEntryBefore() {
        // A bare Activity gives the adapter a Context. Both beans are parsed with Gson from inline
        // JSON: the first entry has one t_img and the second has none.
        android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DealThingsBean page1 = new com.google.gson.Gson().fromJson(
                "{\"code\":1,\"data\":[{\"t_text\":\"自行车\",\"t_img\":[{\"t_img\":\"t1.jpg\"}]}]}", DealThingsBean.class);
        DealThingsBean page2 = new com.google.gson.Gson().fromJson(
                "{\"code\":1,\"data\":[{\"t_text\":\"绘本\"}]}", DealThingsBean.class);
        DealThingsAdapter adapter = new DealThingsAdapter(a, page1.getData(), 300);
        ListView list = new ListView(a);
        // The first entry's view gets one child in its picture strip, for its one picture.
        LinearLayout strip = adapter.getView(0, null, list).findViewById(R.id.share_classroom_shareclass_imgcontent);
        assertEquals(1, strip.getChildCount());
        // setList swaps in page 2, and position 0 is bound again. The strip taken from the first
        // view is then checked and must be empty, so none of the earlier entry's pictures remain.
        adapter.setList(page2.getData());
        adapter.getView(0, null, list);
        assertEquals(0, strip.getChildCount());
    }
}
