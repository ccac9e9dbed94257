/*
 * Robolectric tests of the teacher-garden screen. After logging in, the first test opens the
 * screen from the main page and checks which course titles each category page of its ViewPager
 * lists. It then opens one course, checks the chapter video URLs and the introduction tab, checks
 * a category with no courses, and checks a refresh after the course table is cleared. The second
 * test hands the activity class to leaveBeforeAnswers. Pages are read by position through the page
 * helper.
 */
package com.hx.tubanqinzi;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hx.tubanqinzi.activity.MainActivity;
import com.hx.tubanqinzi.activity.TeacherGargenActivity;
import com.hx.tubanqinzi.activity.TeacherGargenDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.JZVideoPlayerStandard;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Job 24: teacher-garden courses by category, and their chapters. */
public class TeacherGardenTest extends AppTestCase {

    @Test
    public void browseByCategoryAndWatchChapters() {
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        settle();
        click(main, R.id.main_page_syxh_layout);
        TeacherGargenActivity garden = follow(main, TeacherGargenActivity.class);
        ViewPager pages = (ViewPager) garden.findViewById(R.id.donate_thing_vp);
        // Page 0 lists its own courses; the course looked for in the next assertion belongs to
        // page 1 and must be absent here.
        waitFor(() -> findText(page(pages, 0), "如何陪孩子读一本书") != null);
        assertNotNull(findText(page(pages, 0), "作文开头的三种写法"));
        assertNull(findText(page(pages, 0), "青春期沟通课"));

        clickText(garden, "如何陪孩子读一本书");
        TeacherGargenDetailsActivity details = follow(garden, TeacherGargenDetailsActivity.class);
        waitFor(() -> findText(details, "第二讲 提问") != null);
        assertEquals("如何陪孩子读一本书", ((TextView) details.findViewById(R.id.teacher_garden_details_title)).getText().toString());
        JZVideoPlayerStandard player = (JZVideoPlayerStandard) details.findViewById(R.id.teacher_garden_details_video);
        // The player starts on the first chapter, whose URL is the backend's base URL plus the
        // upload path; clicking the second chapter must switch the URL to that chapter's file.
        assertEquals(backend.url() + "uploads/sy/ch1.mp4", player.getCurrentUrl());
        clickText(details, "第二讲 提问");
        assertEquals(backend.url() + "uploads/sy/ch2.mp4", player.getCurrentUrl());
        clickText(details, "简介");
        assertNotNull(findText(details, "张老师讲亲子共读的方法。"));

        // Clicking a category's title selects its page, and each page loads its own courses, so
        // the first course must not appear on page 1.
        clickText(garden, "公开课");
        waitFor(() -> findText(page(pages, 1), "青春期沟通课") != null);
        assertNull(findText(page(pages, 1), "如何陪孩子读一本书"));
        clickText(garden, "教研活动");
        // A category with no courses raises a toast and leaves its grid with zero items.
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((GridView) page(pages, 2).findViewById(R.id.teacher_garden_gridview)).getCount());

        // a refresh that finds nothing empties the page
        table("sy").clear();
        // The toast is reset so the wait below ends only on a toast raised by this refresh.
        ShadowToast.reset();
        ((SmartRefreshLayout) page(pages, 1).findViewById(R.id.smart_layout)).autoRefresh();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(findText(page(pages, 1), "青春期沟通课"));
    }

    @Test
    public void leaveBeforeTheAnswer() {
        loginAs("13800000001", "123456");
        leaveBeforeAnswers(TeacherGargenActivity.class, new Intent());
    }

    /** The view of one tab's page (one category). */
    private static View page(ViewPager pages, int i) {
        // Calls getItem directly, so this is the shown page's view only if the app's adapter
        // returns the same fragment each time; getView gives null until that fragment's view
        // exists.
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(i).getView();
    }
}
