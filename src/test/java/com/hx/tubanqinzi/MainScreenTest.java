/*
 * Logs in, then drives the main screen through its bottom tabs, checking by a marker view on each
 * page that the chosen tab's page is visible and the previous one is not. Each click is followed
 * by settle() before the checks. The second test switches tabs again after the activity is
 * recreated through its ActivityController.
 */
package com.hx.tubanqinzi;

import android.app.Activity;

import com.hx.tubanqinzi.activity.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen: its five tabs (the publish tab's record flow is in TalentShowTest). */
public class MainScreenTest extends AppTestCase {

    /**
     * A view counts as shown only if it exists in the current hierarchy and isShown() is true, so
     * a page that is hidden and one that was never inflated both read as false.
     */
    private boolean shown(Activity a, int id) {
        return a.findViewById(id) != null && a.findViewById(id).isShown();
    }

    @Test
    public void eachTabShowsItsFragment() {
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        // The page holding main_page_scrollview is where the screen starts, and the last click of
        // the test returns to it.
        assertTrue(shown(main, R.id.main_page_scrollview));
        click(main, R.id.main_page_kecheng_layout);
        settle();
        assertTrue(shown(main, R.id.smart_layout_course));
        assertFalse(shown(main, R.id.main_page_scrollview));
        click(main, R.id.main_page_fabu_layout);
        settle();
        assertTrue(shown(main, R.id.fabu_record_btn));
        assertFalse(shown(main, R.id.smart_layout_course));
        click(main, R.id.main_page_parent_layout);
        settle();
        assertTrue(shown(main, R.id.parent_vp));
        assertFalse(shown(main, R.id.fabu_record_btn));
        click(main, R.id.main_page_my_layout);
        settle();
        assertTrue(shown(main, R.id.my_page_exit_button));
        assertFalse(shown(main, R.id.parent_vp));
        click(main, R.id.main_page_qinzi_layout);
        settle();
        assertTrue(shown(main, R.id.main_page_scrollview));
        assertFalse(shown(main, R.id.my_page_exit_button));
    }

    @Test
    public void tabsStillWorkAfterTheScreenIsRecreated() {
        loginAs("13800000001", "123456");
        ActivityController<MainActivity> screen = openMainScreen();
        click(screen.get(), R.id.main_page_my_layout);
        settle();
        // The 我的 tab was selected before recreate(), yet the home page is expected afterwards, so
        // the selection is not carried over; get() is called again because recreate() hands back a
        // new instance.
        screen.recreate();
        MainActivity main = screen.get();
        settle();
        assertTrue(shown(main, R.id.main_page_scrollview));
        click(main, R.id.main_page_my_layout);
        settle();
        assertTrue(shown(main, R.id.my_page_exit_button));
        click(main, R.id.main_page_kecheng_layout);
        settle();
        assertTrue(shown(main, R.id.smart_layout_course));
        assertFalse(shown(main, R.id.my_page_exit_button));
    }
}
