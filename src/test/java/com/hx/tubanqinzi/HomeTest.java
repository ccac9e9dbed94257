/*
 * Exercises the home tab of MainActivity and the screens it opens, under Robolectric, using
 * AppTestCase helpers that log in, queue started intents and expose the server's tables. openHome
 * blocks until the located-city toast appears, so each test starts after the city step has run.
 * The tests cover choosing a city, the course grid and the home tiles, daily sign-in, course
 * search, official notices with a failed page load, a location fix without a city, a failing city
 * list, and a star parent's profile with a friend request received over EMClient. Tests that point
 * a static HttpURL path elsewhere or change the LocationClient fix put it back in finally, so the
 * change is undone even when an assertion fails.
 */
package com.hx.tubanqinzi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.hx.tubanqinzi.activity.CaiYiShowActivity;
import com.hx.tubanqinzi.activity.CampsiteOrganizationActivity;
import com.hx.tubanqinzi.activity.ClassDetailsActivity;
import com.hx.tubanqinzi.activity.DonateThingActivity;
import com.hx.tubanqinzi.activity.EducationFundActivity;
import com.hx.tubanqinzi.activity.GoodsSearchActivity;
import com.hx.tubanqinzi.activity.MainActivity;
import com.hx.tubanqinzi.activity.MonthStarActivity;
import com.hx.tubanqinzi.activity.PushFromOfficialActicity;
import com.hx.tubanqinzi.activity.SafetyGuardActivity;
import com.hx.tubanqinzi.activity.ShareEducationActivity;
import com.hx.tubanqinzi.activity.ShoppingMallActivity;
import com.hx.tubanqinzi.activity.TeacherGargenActivity;
import com.hx.tubanqinzi.activity.WebAcitvity;
import com.hx.tubanqinzi.entity.ClassBean;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.baidu.location.LocationClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {
    /**
     * The toast the home screen shows after locating the user in 郑州市; openHome waits for exactly
     * this text.
     */
    private static final String LOCATED = "您当前的位置为郑州市,点击左上角可以手动修改位置。";

    /** Logs in and opens the home tab; waits until the located city's page is asked for. */
    private MainActivity openHome(String phone, String password) {
        loginAs(phone, password);
        MainActivity main = start(MainActivity.class);
        waitFor(() -> LOCATED.equals(ShadowToast.getTextOfLatestToast()));
        return main;
    }

    /** Lets the looper clock run a few frames, so that views lay out their new items. */
    private void frames() {
        // Five steps of 20 ms advance the main looper by 100 ms, running any posted layout and
        // listener work due in that time.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Resets the last toast, so the text returned can only come from this action.
     */
    private String freshToast(Runnable action) {
        ShadowToast.reset();
        return toastAfter(action);
    }

    /** The next screen asked for, past the main screen's permission request. */
    private Intent next(Activity a) {
        // Returns null once the queue is empty; permission-request intents are skipped so that
        // callers see the screen the click asked for.
        Intent i = nextActivity(a);
        while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) i = nextActivity(a);
        return i;
    }

    private static String screen(Intent intent) {
        // The intent must name a component; an implicit intent throws NullPointerException here.
        return intent.getComponent().getClassName();
    }

    private Map<String, Object> user(String id) {
        // user_id is compared as a string, so both numeric and text ids match; get throws
        // NoSuchElementException when no row has that id.
        return table("users").stream().filter(u -> id.equals(String.valueOf(u.get("user_id")))).findFirst().get();
    }

    @Test
    public void setMyCity() {
        MainActivity main = openHome("13800000001", "123456");
        Spinner cities = (Spinner) main.findViewById(R.id.main_page_cities_spinner);
        // 郑州市 is not served: the first city is taken and the toast says so
        assertEquals("1", MySharedPreferences.getCityId());
        assertEquals("杭州市", cities.getSelectedItem());
        // Index 2 of the spinner is the city whose id is "3", stored as 北京市 under user_city.
        cities.setSelection(2);
        // The spinner's selection listener runs from the looper, so frames must pass before the
        // preferences change.
        frames();
        assertEquals("3", MySharedPreferences.getCityId());
        assertEquals("北京市", MySharedPreferences.getString("user_city", ""));
    }

    @Test
    public void browseTheHomeFeedAndItsTiles() {
        MainActivity main = openHome("13800000001", "123456");
        GridView grid = (GridView) main.findViewById(R.id.main_tjkc_gridview);
        // Waits for all three recommended courses, because the grid fills after a load.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertEquals("少儿创意美术", ((ClassBean) grid.getAdapter().getItem(1)).getName());
        // two banner images (and the indicator), two star avatars
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.main_page_banner)).getChildCount());
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.id_gallery)).getChildCount());
        // Position 1 is 少儿创意美术, which opens classID "2" with type "0".
        grid.performItemClick(null, 1, 1);
        Intent course = next(main);
        assertEquals(ClassDetailsActivity.class.getName(), screen(course));
        assertEquals("2", course.getStringExtra("classID"));
        assertEquals("0", course.getStringExtra("type"));

        // Each row holds a tile's layout id, the screen it must open, and the expected "type"
        // extra, with null where none is sent. The two CampsiteOrganizationActivity tiles differ
        // only in type "0" and "1".
        Object[][] tiles = {
                {R.id.main_page_gxjy_layout, ShareEducationActivity.class, null},
                {R.id.main_page_jzyw_layout, DonateThingActivity.class, null},
                {R.id.main_page_ydjg_layout, CampsiteOrganizationActivity.class, "0"},
                {R.id.main_page_school_layout, CampsiteOrganizationActivity.class, "1"},
                {R.id.main_page_zbfw_layout, ShoppingMallActivity.class, null},
                {R.id.main_page_syxh_layout, TeacherGargenActivity.class, null},
                {R.id.main_page_cyshow_layout, CaiYiShowActivity.class, null},
                {R.id.main_page_safety_layout, SafetyGuardActivity.class, null},
                {R.id.main_page_jijin_layout, EducationFundActivity.class, null}};
        for (Object[] tile : tiles) {
            click(main, (Integer) tile[0]);
            // Taking each tile's intent right after its click keeps the queue in step; otherwise a
            // later tile would be checked against an earlier tile's intent.
            Intent next = next(main);
            assertEquals(((Class<?>) tile[1]).getName(), screen(next));
            assertEquals(tile[2], next.getStringExtra("type"));
        }
        // 体验课程 switches to the course centre
        click(main, R.id.main_page_tykc_layout);
        // Lets the tab switch lay out before isShown is checked.
        settle();
        assertTrue(main.findViewById(R.id.smart_layout_course).isShown());
        assertFalse(main.findViewById(R.id.main_page_scrollview).isShown());
    }

    @Test
    public void dailySignInAddsPointsOnce() {
        MainActivity main = openHome("13800000001", "123456");
        assertEquals("签到成功", freshToast(() -> click(main, R.id.signIn)));
        // After the first sign-in, user 1's integral stands at 3005 and one signins row exists.
        assertEquals("3005", String.valueOf(user("1").get("integral")));
        assertEquals(1, table("signins").size());
        // A second main screen reloads the user from the server, so the My tab showing 3005
        // confirms the new points are served back.
        MainActivity again = openMain();
        click(again, R.id.main_page_my_layout);
        waitFor(() -> findText(again, "我的积分:3005") != null);
        // The second tap is made only once the sign-in button takes clicks again.
        waitFor(() -> main.findViewById(R.id.signIn).isClickable());
        // On the second tap the same day, neither the points nor the signins count move.
        assertEquals("已经签到", freshToast(() -> click(main, R.id.signIn)));
        assertEquals("3005", String.valueOf(user("1").get("integral")));
        assertEquals(1, table("signins").size());
    }

    @Test
    public void searchCoursesByKeyword() {
        MainActivity main = openHome("13800000001", "123456");
        click(main, R.id.main_serach);
        // The search screen is started with the intent the home screen asked for.
        GoodsSearchActivity search = start(GoodsSearchActivity.class, next(main));
        RecyclerView results = (RecyclerView) search.findViewById(R.id.search_list);
        type(search, R.id.main_serach, "美术");
        // performClick returns true only when a click listener ran, so this also confirms the
        // search button is wired.
        assertTrue(button(search.getWindow().getDecorView(), "搜索").performClick());
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        // Lets the RecyclerView lay out row 0 before getChildAt reads it.
        frames();
        View row = results.getChildAt(0);
        assertEquals("少儿创意美术", ((TextView) row.findViewById(R.id.item_kc_name)).getText().toString());
        row.performClick();
        Intent course = nextActivity(search);
        assertEquals(ClassDetailsActivity.class.getName(), screen(course));
        assertEquals("2", course.getStringExtra("classID"));
        // no course matches
        type(search, R.id.main_serach, "钢琴");
        assertEquals("无相关课程", freshToast(() -> button(search.getWindow().getDecorView(), "搜索").performClick()));
        frames();
        // A search with no match empties the list as well as showing the toast.
        assertEquals(0, results.getChildCount());
    }

    @Test
    public void readOfficialNotices() {
        MainActivity main = openHome("13800000001", "123456");
        click(main, R.id.pushmessage);
        PushFromOfficialActicity notices = start(PushFromOfficialActicity.class, next(main));
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.notice_list);
        waitFor(() -> list.getAdapter() != null);
        frames();
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("积分规则调整", ((TextView) first.findViewById(R.id.notice_title)).getText().toString());
        first.performClick();
        Intent page = nextActivity(notices);
        assertEquals(WebAcitvity.class.getName(), screen(page));
        WebAcitvity web = start(WebAcitvity.class, page);
        assertEquals("官方公告", ((TextView) web.findViewById(R.id.web_title)).getText().toString());
        WebView view = (WebView) web.findViewById(R.id.web_webview);
        // The first notice row's id, "2", is appended to the notice page path.
        assertEquals(HttpURL.URL + HttpURL.niticeWeb + "2", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aFailedNoticeLoadShowsAndSkipsNoPage() {
        // twelve notices: the second page holds two
        for (int i = 3; i <= 12; i++) {
            // Each copy is a new map, so the original notice row is left as it was; each copy gets
            // its own id and add time.
            Map<String, Object> notice = new HashMap<>(table("notices").get(0));
            notice.put("notice_id", "" + i);
            notice.put("notice_add_time", "2024-07-" + (10 + i) + " 09:00:00");
            table("notices").add(notice);
        }
        loginAs("13800000001", "123456");
        PushFromOfficialActicity notices = start(PushFromOfficialActicity.class);
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.notice_list);
        // The first page holds ten of the twelve notices.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout pull = (SmartRefreshLayout) notices.findViewById(R.id.swipe_Layout);
        String path = HttpURL.officNotice;
        // Pointing the notice path at "notice/none" makes the load-more request fail; the failed
        // load is expected to show a toast.
        HttpURL.officNotice = "notice/none";
        try {
            newToast(() -> pull.autoLoadmore());
        } finally {
            HttpURL.officNotice = path;
        }
        // With the path restored, a new load-more still starts. The list then reaches twelve, so
        // the failed page is neither skipped nor shown twice.
        assertTrue(pull.autoLoadmore());
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void homeLoadsWhenTheFixHasNoCity() {
        loginAs("13800000001", "123456");
        // The fix carries a province but null in every later field, so it has no city.
        LocationClient.setLocation(34.7597, 113.6718, "河南省", null, null, null, null);
        ShadowToast.reset();
        try {
            MainActivity main = start(MainActivity.class);
            GridView grid = (GridView) main.findViewById(R.id.main_tjkc_gridview);
            waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
            // Only the presence of a toast is checked, not its text.
            assertTrue(ShadowToast.getLatestToast() != null);
        } finally {
            LocationClient.resetLocation();
        }
    }

    @Test
    public void homeWithoutTheCityListStaysUp() {
        loginAs("13800000001", "123456");
        String path = HttpURL.getCities;
        // The city list request fails for the whole start of the home screen.
        HttpURL.getCities = "area/none";
        try {
            ShadowToast.reset();
            start(MainActivity.class);
            // the city list fails; the fixes that come meanwhile wait for it
            waitFor(() -> ShadowToast.getLatestToast() != null);
            // Three settle rounds give any queued location fix its chance to run; user_city must
            // still be empty afterwards.
            for (int i = 0; i < 3; i++) settle();
            assertEquals("", MySharedPreferences.getString("user_city", ""));
        } finally {
            HttpURL.getCities = path;
        }
    }

    @Test
    public void starParentProfileAndFriendRequest() {
        MainActivity main = openHome("13800000003", "111111");
        LinearLayout gallery = (LinearLayout) main.findViewById(R.id.id_gallery);
        waitFor(() -> gallery.getChildCount() == 2);
        // The first star avatar is user 1, passed as the user_id extra.
        gallery.getChildAt(0).findViewById(R.id.iv_avatar).performClick();
        Intent profile = next(main);
        assertEquals(MonthStarActivity.class.getName(), screen(profile));
        assertEquals("1", profile.getStringExtra("user_id"));
        MonthStarActivity star = start(MonthStarActivity.class, profile);
        TextView works = (TextView) star.findViewById(R.id.pdu_count);
        waitFor(() -> works.getText().length() > 0);
        // The works count is either 暂无作品 or a number followed by 个作品.
        assertTrue(works.getText().toString().matches("暂无作品|\\d+个作品"));
        // a second look, left before the profile is in
        Robolectric.buildActivity(MonthStarActivity.class, profile).create().destroy();
        // Runs any late work from the destroyed second screen; the first screen must still show
        // its add-friend button.
        settle();
        assertEquals(View.VISIBLE, star.findViewById(R.id.add_friend).getVisibility());
        click(star, R.id.add_friend);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要添加好友么", shadowOf(confirm).getTitle().toString());
        assertEquals("消息已发送", freshToast(() -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        // the star parent hears the request on logging in to the chat
        List<String> invited = new ArrayList<>();
        // Ends user 3's chat session and sets the contact listener before logging in as the star
        // parent, so an invitation delivered at login is caught.
        EMClient.getInstance().logout(true, null);
        EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {
            public void onContactAdded(String username) {}
            public void onContactDeleted(String username) {}
            public void onContactInvited(String username, String reason) { invited.add(username + ":" + reason); }
            public void onFriendRequestAccepted(String username) {}
            public void onFriendRequestDeclined(String username) {}
        });
        // The chat password is read from user 1's Xptw column.
        EMClient.getInstance().login("tuban1", String.valueOf(user("1").get("Xptw")), new EMCallBack() {
            public void onSuccess() {}
            public void onError(int code, String error) {}
            public void onProgress(int progress, String status) {}
        });
        waitFor(() -> !invited.isEmpty());
        // The invitation carries the sender's chat name and the greeting as its reason.
        assertEquals("tuban3:你好", invited.get(0));
    }

    private static Button button(View v, String text) {
        // Searches the view tree depth first and returns the first Button whose text matches; it
        // returns null when none does, and callers then throw NullPointerException.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
