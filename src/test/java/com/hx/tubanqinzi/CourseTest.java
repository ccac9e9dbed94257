/*
 * Robolectric tests that drive the course screens through their real views against the test
 * backend and check both what the screens show and the rows left in the backend's tables. Each
 * test logs in first, then reaches a screen by tapping through the app or by starting the activity
 * directly. It waits for the screen's requests to land before asserting, and reads tables as lists
 * of string maps through `table`, `row` and `last`. Some tests change those rows before opening a
 * screen, so the screen loads the changed data. The order form is always reached by one fixed
 * chain: course details, buy popup, first package, first enabled calendar day.
 */
package com.hx.tubanqinzi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.tubanqinzi.activity.ClassDetailsActivity;
import com.hx.tubanqinzi.activity.ClassOrderWriteActivity;
import com.hx.tubanqinzi.activity.CourseCommentActivity;
import com.hx.tubanqinzi.activity.CourseOrderDetailActivity;
import com.hx.tubanqinzi.activity.MainActivity;
import com.hx.tubanqinzi.activity.MyClassActivity;
import com.hx.tubanqinzi.activity.MyCollectActivity;
import com.hx.tubanqinzi.activity.PayResultActivity;
import com.hx.tubanqinzi.activity.CampsiteShowDetailsActivity;
import com.hx.tubanqinzi.adapter.KechengListAdapter;
import com.hx.tubanqinzi.entity.ClassBean;
import com.hx.tubanqinzi.calendar.CalendarActivity;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12-15, 17-19: the course centre, a course, buying it, my course orders, reviews, collections. */
public class CourseTest extends AppTestCase {

    @Test
    public void courseCentreFiltersByCategoryAndAge() {
        // `mainAs` returns only after a city id has been stored, so the course tab is opened with
        // a city already set.
        MainActivity main = mainAs("13800000001", "123456");
        click(main, R.id.main_page_kecheng_layout);
        settle();
        ListView list = (ListView) main.findViewById(R.id.kecheng_class_listview);
        // Four courses are the unfiltered first page. The adapter is checked for null first
        // because the list has no adapter until the first answer arrives.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

        // pulling up asks for the next page, which is empty; pulling down reloads page 1 alone
        SmartRefreshLayout pull = (SmartRefreshLayout) main.findViewById(R.id.smart_layout_course);
        // Loading more returns an empty page. The count staying at 4 shows that nothing was
        // appended to the list.
        assertEquals("无更多信息", toast(() -> pull.autoLoadmore()));
        assertEquals(4, list.getAdapter().getCount());
        // The count is 4 before and after a refresh, so the refresh is detected by the adapter
        // object being replaced rather than by the count.
        Object before = list.getAdapter();
        pull.autoRefresh();
        waitFor(() -> list.getAdapter() != before);
        assertEquals(4, list.getAdapter().getCount());

        // Category a narrows the list from four courses to one, the summer camp course.
        click(main, R.id.image_course_a);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertNotNull(findText(main, "西湖夏令营·自然探索"));
        // tapping the chosen category again loads its course again
        click(main, R.id.image_course_a);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // Age 4 also leaves one row, so the test waits for a different course title to appear
        // instead of a change in count.
        click(main, R.id.course_age_4);
        waitFor(() -> findText(main, "科学实验小课堂") != null);
        assertEquals(1, list.getAdapter().getCount());

        // Age 5 matches no course. The test expects only the toast.
        assertEquals("无更多信息", toast(() -> click(main, R.id.course_age_5)));

        // a row reused for a course without a picture keeps the placeholder, not the last course's picture
        ClassBean pictured = new ClassBean();
        // The second bean's image is the literal string "null", which the test expects to be drawn
        // as the placeholder picture.
        pictured.setImage("uploads/course/c9.jpg");
        ClassBean bare = new ClassBean();
        bare.setImage("null");
        KechengListAdapter rows = new KechengListAdapter(main, java.util.Arrays.asList(pictured, bare));
        // A separate row for the pictured course is bound only so the test can wait until a
        // picture load has finished before checking the reused row.
        ImageView loaded = (ImageView) rows.getView(0, null, list).findViewById(R.id.item_kc_image);
        // Position 0 is bound into this view first, which starts its picture load, and then
        // position 1 is bound into the same view. `settle` lets any late picture load finish
        // before the check.
        View reused = rows.getView(0, null, list);
        rows.getView(1, reused, list);
        waitFor(() -> loaded.getDrawable() != null);
        settle();
        // `getCreatedFromResId` tells which resource the drawable was built from. This is how the
        // placeholder is told apart from a loaded picture.
        assertEquals(R.mipmap.picture, shadowOf(((ImageView) reused.findViewById(R.id.item_kc_image)).getDrawable()).getCreatedFromResId());
    }

    /** Leaving the course centre or the collections before their answers are in. */
    @Test
    public void leaveCourseScreensBeforeTheAnswer() {
        loginAs("13800000001", "123456");
        // Unlike `mainAs`, this returns the activity controller, so the test can drive the
        // screen's lifecycle itself.
        ActivityController<MainActivity> main = openMainScreen();
        // the answers are held back until the screen is gone
        MyApplication.getRequestQueue().stop();
        click(main.get(), R.id.main_page_kecheng_layout);
        // Idling the main looper runs the click's pending work, so the request is queued before
        // the screen is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is destroyed before the queue restarts, so the answer arrives with no screen
        // to receive it. Nothing is asserted here; the late delivery must simply not fail the
        // test.
        main.pause().stop().destroy();
        MyApplication.getRequestQueue().start();
        settle();
        // The same held-back-answer scenario is run for the collections screen, through the shared
        // helper.
        leaveBeforeAnswers(MyCollectActivity.class, new Intent());
    }

    @Test
    public void viewACourseAndShareIt() {
        MainActivity main = mainAs("13800000001", "123456");
        click(main, R.id.main_page_kecheng_layout);
        settle();
        waitFor(() -> findText(main, "西湖夏令营·自然探索") != null);
        clickText(main, "西湖夏令营·自然探索");
        // `follow` gives the activity that the tap started, here the details of the tapped course.
        ClassDetailsActivity details = follow(main, ClassDetailsActivity.class);
        waitFor(() -> text(details, R.id.class_detail_name).equals("西湖夏令营·自然探索"));

        // Only the member price, 1780, is shown to this user, not the normal price.
        assertEquals("会员价格1780", text(details, R.id.class_detail_name_normal_price));
        assertEquals("适应年龄段:3~6岁,6~9岁", text(details, R.id.class_attention_age));
        assertEquals("西湖自然营地", text(details, R.id.class_detail_orgincom));
        // There is one child view for the paying user, and two age tags, one each for the "3~6岁"
        // and "6~9岁" ranges read above.
        assertEquals(1, ((android.view.ViewGroup) details.findViewById(R.id.pay_user)).getChildCount());
        assertEquals(2, ((android.view.ViewGroup) details.findViewById(R.id.class_detail_attention)).getChildCount());
        // The description page is loaded from the backend's base URL with the query type=1&d=1.
        assertEquals(backend.url() + "html/course-deatil?type=1&d=1",
                shadowOf((android.webkit.WebView) details.findViewById(R.id.shangpin_detail_webview)).getLastLoadedUrl());
        android.support.v7.widget.RecyclerView comments = (android.support.v7.widget.RecyclerView) details.findViewById(R.id.mRecyclerView);
        waitFor(() -> comments.getAdapter() != null);
        assertEquals(2, comments.getAdapter().getItemCount());

        click(details, R.id.class_detail_share);
        settle();
        // The share board is an item list in which index 2 is WeChat. Tapping it is expected to
        // give only the failure toast.
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微信", shadowOf(board).getItems()[2].toString());
        assertEquals("WEIXIN 分享失败啦", toast(() -> shadowOf(board).clickOnItem(2)));
    }

    @Test
    public void collectAndUncollectACourse() {
        loginAs("13800000001", "123456");
        // `details("1")` opens course 1 with the same extras the course centre sends.
        ClassDetailsActivity details = details("1");
        ImageView heart = (ImageView) details.findViewById(R.id.class_detail_shoucang);
        // The heart starts as the not-collected picture, so the course is not yet collected.
        assertEquals(R.mipmap.weidianjishoucang, shadowOf(heart.getDrawable()).getCreatedFromResId());

        click(details, R.id.class_detail_shoucang);
        // `collected` takes (user, type, id): user 1 has a type-2 collection for course 1.
        // `settle` after the table change lets the icon swap finish before its drawable is
        // checked.
        waitFor(() -> collected("1", "2", "1"));
        settle();
        assertEquals(R.mipmap.dianjishoucang, shadowOf(heart.getDrawable()).getCreatedFromResId());

        click(details, R.id.class_detail_shoucang);
        waitFor(() -> !collected("1", "2", "1"));
        settle();
        assertEquals(R.mipmap.weidianjishoucang, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void buyACourseWithPointsPaidByFund() {
        loginAs("13800000001", "123456");
        // `orderForm` picks the first package and the first enabled day, here the package "单人套餐"
        // on 2025-07-01.
        ClassOrderWriteActivity order = orderForm("1");
        assertEquals("商品:单人套餐", text(order, R.id.class_order_class_name));
        assertEquals("选择日期：2025-07-01", text(order, R.id.class_order_class_date));
        assertEquals("1780元/张", text(order, R.id.tick_prices));
        type(order, R.id.class_order_username, "王丽");
        type(order, R.id.class_order_userphone, "13800000001");
        // This ticks the use-points box. The worked numbers below follow from it.
        order.findViewById(R.id.class_order_userintegral).performClick();
        click(order, R.id.fellow_traveller_submit);

        // Choosing fund payment pays at once, with the success toast, and the result screen opens.
        assertEquals("支付成功", toast(() -> popup().findViewById(R.id.pop_bottom_choose_pay_jijin).performClick()));
        PayResultActivity result = follow(order, PayResultActivity.class);
        assertEquals("基金支付", text(result, R.id.pay_way));
        // The newest order row has a member price of 1780, uses 100 points, and pays 1780 − 100 =
        // 1680. It is stored with status 2 and pay type 1.
        Map<String, Object> o = last("course_orders");
        assertEquals("1", o.get("package_id"));
        assertEquals("1780", o.get("order_vip_sum_price"));
        assertEquals("100", o.get("order_use_integral"));
        assertEquals("1680", o.get("order_pay_price"));
        assertEquals("2", o.get("order_status"));
        assertEquals("1", o.get("pay_type"));
        // After paying, user 1 holds 1220 points, and package 1 has 19 places left after one was
        // bought.
        assertEquals("1220", row("users", "user_id", "1").get("integral"));
        assertEquals("19", row("packages", "package_id", "1").get("package_num"));
    }

    /** Non-VIP prices and points for 2 places; Alipay (5000) and WeChat (no app) leave the orders unpaid. */
    @Test
    public void alipayAndWechatLeaveCourseOrdersUnpaid() {
        loginAs("13800000002", "654321");
        // User 2 is not a member, so course 2 shows the normal price of 800 per place.
        ClassOrderWriteActivity order = orderForm("2");
        assertEquals("800元/张", text(order, R.id.tick_prices));
        // Adding a second place doubles the total: 2 × 800 = 1600.0.
        click(order, R.id.class_order_write_add);
        assertEquals("需要支付1600.0元", text(order, R.id.item_shopping_mall_info));
        type(order, R.id.class_order_username, "李强");
        type(order, R.id.class_order_userphone, "13800000002");
        order.findViewById(R.id.class_order_userintegral).performClick();
        // Unlike user 3 in `orderFormGates`, this user has enough points, so the box can be
        // ticked.
        assertTrue(((CheckBox) order.findViewById(R.id.class_order_userintegral)).isChecked());

        click(order, R.id.fellow_traveller_submit);
        popup().findViewById(R.id.pop_bottom_choose_pay_zhifubao).performClick();
        // `pay_type` 2 marks the Alipay order as written. It is kept in `ali` before the second
        // submit, because `last` then returns the WeChat order.
        waitFor(() -> "2".equals(last("course_orders").get("pay_type")));
        Map<String, Object> ali = last("course_orders");
        click(order, R.id.fellow_traveller_submit);
        popup().findViewById(R.id.pop_bottom_choose_pay_weixin).performClick();
        waitFor(() -> "3".equals(last("course_orders").get("pay_type")));
        settle();

        // Both orders are 1600 − 50 points = 1550 and stay at status 0, unpaid.
        for (Map<String, Object> o : new Map[]{ali, last("course_orders")}) {
            assertEquals("2", o.get("order_paynum"));
            assertEquals("1600", o.get("order_sum_price"));
            assertEquals("50", o.get("order_use_integral"));
            assertEquals("1550", o.get("order_pay_price"));
            assertEquals("0", o.get("order_status"));
        }
        // User 2 holds 120 points after both orders, each of which used 50 points.
        assertEquals("120", row("users", "user_id", "2").get("integral"));
        Intent next;
        // All started intents are drained. None of them may open the pay result screen.
        while ((next = nextActivity(order)) != null) {
            assertFalse(next.getComponent() != null && PayResultActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void orderFormGates() {
        loginAs("13800000003", "111111");
        // User 3 has too few points, so ticking the box changes its label to "你的积分不足" and makes it
        // unclickable.
        ClassOrderWriteActivity order = orderForm("1");
        CheckBox points = (CheckBox) order.findViewById(R.id.class_order_userintegral);
        order.findViewById(R.id.class_order_userintegral).performClick();
        assertEquals("你的积分不足", points.getText().toString());
        assertFalse(points.isClickable());

        // The order count is recorded first. Each refused submit below must add no row.
        int before = table("course_orders").size();
        // The checks fire in order: the contact name, then the phone number (the 7-digit "1380000"
        // is refused), then the agreement.
        assertEquals("请填写联系人姓名", submitByFund(order));
        type(order, R.id.class_order_username, "朵朵妈");
        type(order, R.id.class_order_userphone, "1380000");
        assertEquals("请填写正确的手机号", submitByFund(order));
        type(order, R.id.class_order_userphone, "13800000003");
        // Clicking the agreement box toggles it, and the next submit is refused for the agreement
        // alone.
        order.findViewById(R.id.class_order_check).performClick();
        assertEquals("请同意协议", submitByFund(order));
        settle();
        assertEquals(before, table("course_orders").size());
    }

    @Test
    public void myCourseOrdersAndOneOrder() {
        MainActivity main = mainAs("13800000001", "123456");
        click(main, R.id.main_page_my_layout);
        settle();
        click(main, R.id.my_page_class_layout);
        MyClassActivity mine = follow(main, MyClassActivity.class);
        clickText(mine, "已支付");
        // The paid tab's row shows the amount payable, 720, while the detail screen below shows
        // 800 as paid.
        waitFor(() -> findText(mine, "应付:￥720") != null);
        assertNotNull(findText(mine, "少儿创意美术"));
        clickText(mine, "应付:￥720");

        CourseOrderDetailActivity detail = follow(mine, CourseOrderDetailActivity.class);
        assertEquals("已支付", text(detail, R.id.seller_status));
        assertEquals("订单编号:C202406010001", text(detail, R.id.order_num));
        assertEquals("已付:￥800", text(detail, R.id.product_order_price));
        // A paid order shows its verification code, and that view is visible.
        assertEquals("订单验证码:836201", text(detail, R.id.product_time));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.product_time).getVisibility());
    }

    @Test
    public void reviewACompletedCourse() {
        loginAs("13800000001", "123456");
        // My courses is started directly, without the main screen.
        MyClassActivity mine = start(MyClassActivity.class);
        clickText(mine, "已完成");
        waitFor(() -> findText(mine, "去评价") != null);
        clickText(mine, "去评价");
        CourseCommentActivity comment = follow(mine, CourseCommentActivity.class);

        // An empty review is refused with a toast before anything is sent.
        assertEquals("评论不能为空!", toast(() -> click(comment, R.id.add_comment)));
        type(comment, R.id.my_feedback_text, "营地很棒");
        // A successful review finishes the screen.
        assertEquals("评价成功!", toast(() -> click(comment, R.id.add_comment)));
        assertTrue(comment.isFinishing());
        Map<String, Object> c = last("course_comments");
        assertEquals("营地很棒", c.get("user_content"));
        assertEquals("1", c.get("course_id"));
        // Reviewing order 2 sets its `is_comment` to "2".
        assertEquals("2", row("course_orders", "order_id", "2").get("is_comment"));
    }

    /** Rows reused for completed orders that can't be reviewed show neither the badge nor the review button. */
    @Test
    public void reusedOrderRowsShowOnlyTheirOwnButtons() {
        loginAs("13800000001", "123456");
        // Order 2 is marked as reviewed, and order 4 is a copy with `is_comment` "1". These are
        // the two completed rows shown first.
        row("course_orders", "order_id", "2").put("is_comment", "2");
        addCompletedOrder("4", "1");
        MyClassActivity mine = start(MyClassActivity.class);
        clickText(mine, "已完成");
        ViewPager pages = (ViewPager) mine.findViewById(R.id.donate_thing_vp);
        // Page 3 is the completed tab. Its fragment view does not exist until the pager creates
        // it, hence the wait for a non-null page.
        waitFor(() -> page(pages, 3) != null);
        View done = page(pages, 3);
        ListView orders = (ListView) done.findViewById(R.id.parent_message_listview);
        waitFor(() -> orders.getChildCount() == 2);
        // Two more completed orders, with `is_comment` "0", are added after the first load, so a
        // refresh rebinds the existing row views with four orders.
        addCompletedOrder("5", "0");
        addCompletedOrder("6", "0");
        ((SmartRefreshLayout) done.findViewById(R.id.share_classroom_refresh)).autoRefresh();
        waitFor(() -> orders.getAdapter().getCount() == 4);
        settle();
        // Child views are checked rather than the adapter, because what matters is the state left
        // in rebound row views.
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, orders.getChildAt(i).findViewById(R.id.complete).getVisibility());
            assertEquals(View.GONE, orders.getChildAt(i).findViewById(R.id.make_comment).getVisibility());
        }
    }

    @Test
    public void myCollectionsOpenCourseAndShop() {
        MainActivity main = mainAs("13800000001", "123456");
        click(main, R.id.main_page_my_layout);
        settle();
        click(main, R.id.my_fragment_shoucang_layout);
        MyCollectActivity mine = follow(main, MyCollectActivity.class);
        waitFor(() -> findText(mine, "少儿创意美术") != null);
        clickText(mine, "少儿创意美术");
        // Tapping a collected course starts its details with `classID` "2" and `type` "0". Only
        // the intent is checked, not the screen it opens.
        Intent course = nextActivity(mine);
        assertEquals(ClassDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("2", course.getStringExtra("classID"));
        assertEquals("0", course.getStringExtra("type"));

        // The shop tab lists collected campsites. Tapping one opens its details screen, which
        // loads the same name.
        clickText(mine, "店铺");
        waitFor(() -> findText(mine, "西湖自然营地") != null);
        clickText(mine, "西湖自然营地");
        CampsiteShowDetailsActivity shop = follow(mine, CampsiteShowDetailsActivity.class);
        waitFor(() -> text(shop, R.id.campsite_details_name).equals("西湖自然营地"));
    }

    @Test
    public void moreCollectionsAddToTheList() {
        loginAs("13800000001", "123456");
        // Ten copies of the first collection get ids 10 to 19, and `c_type_id` cycles as i % 5 +
        // 1; for example, i = 10 gives 1 and i = 14 gives 5.
        for (int i = 10; i < 20; i++) {
            Map<String, Object> c = new HashMap<>(table("collections").get(0));
            c.put("id", "" + i);
            c.put("c_type_id", "" + (i % 5 + 1));
            table("collections").add(c);
        }
        MyCollectActivity mine = start(MyCollectActivity.class);
        View courses = page((ViewPager) mine.findViewById(R.id.donate_thing_vp), 0);
        ListView list = (ListView) courses.findViewById(R.id.parent_message_listview);
        // The first page holds 10 rows. A replaced adapter shows that load-more has answered, and
        // the list then has 11 rows in all.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        Object first = list.getAdapter();
        ((SmartRefreshLayout) courses.findViewById(R.id.share_classroom_refresh)).autoLoadmore();
        waitFor(() -> list.getAdapter() != first);
        assertEquals(11, list.getAdapter().getCount());
    }

    // ---------------------------------------------------------------- helpers

    private MainActivity mainAs(String phone, String password) {
        loginAs(phone, password);
        MainActivity main = openMain();
        // The stored city id is empty until the main screen's city request has answered.
        waitFor(() -> !MySharedPreferences.getCityId().isEmpty());
        settle();
        return main;
    }

    /** A course's screen as the course centre opens it. */
    private ClassDetailsActivity details(String id) {
        ClassDetailsActivity d = start(ClassDetailsActivity.class,
                new Intent().putExtra("classID", id).putExtra("type", "0").putExtra("cover_img", "uploads/course/c" + id + ".jpg"));
        // A non-empty course name shows that the details request has answered.
        waitFor(() -> text(d, R.id.class_detail_name).length() > 0);
        return d;
    }

    /** Course -> buy -> first package -> first day of the course -> the order form. */
    private ClassOrderWriteActivity orderForm(String courseId) {
        ClassDetailsActivity d = details(courseId);
        click(d, R.id.class_detail_buy_btn);
        // The buy popup lists packages, and row 0 is taken.
        tapRow((ListView) popup().findViewById(R.id.pop_bottom_select_class_listview), 0);
        CalendarActivity calendar = follow(d, CalendarActivity.class);
        AdapterView<?> grid = (AdapterView<?>) calendar.findViewById(R.id.calendar_gridview);
        int day = 0;
        while (!((android.widget.ListAdapter) grid.getAdapter()).isEnabled(day)) day++;
        tapRow(grid, day);
        return follow(calendar, ClassOrderWriteActivity.class);
    }

    private String submitByFund(ClassOrderWriteActivity order) {
        click(order, R.id.fellow_traveller_submit);
        // Submits and picks fund payment, returning the toast. `orderFormGates` uses it to read
        // each refusal.
        return toast(() -> popup().findViewById(R.id.pop_bottom_choose_pay_jijin).performClick());
    }

    /** The view of one tab's page. */
    private static View page(ViewPager pages, int i) {
        // `getItem(i).getView()` is the fragment's view. It is null until the pager has created
        // that fragment.
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(i).getView();
    }

    private static void tapRow(AdapterView<?> list, int position) {
        // `getChildAt(position)` counts only the row views that exist, so `position` must be among
        // them.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private String toast(Runnable action) {
        // The toast record is reset first, so an earlier toast is not returned.
        ShadowToast.reset();
        return toastAfter(action);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The arguments are matched against `user_id`, `c_type` and `c_type_id`, in that order.
     */
    private boolean collected(String user, String type, String id) {
        for (Map<String, Object> r : table("collections")) {
            if (user.equals(r.get("user_id")) && type.equals(r.get("c_type")) && id.equals(r.get("c_type_id"))) return true;
        }
        return false;
    }

    private void addCompletedOrder(String id, String isComment) {
        // The copy of order 2 keeps all the fields of a completed order; only the id and the
        // review flag change.
        Map<String, Object> o = new HashMap<>(row("course_orders", "order_id", "2"));
        o.put("order_id", id);
        o.put("is_comment", isComment);
        table("course_orders").add(o);
    }

    private Map<String, Object> last(String name) {
        List<Map<String, Object>> rows = table(name);
        // `last` throws on an empty table.
        return rows.get(rows.size() - 1);
    }

    private Map<String, Object> row(String name, String key, String value) {
        for (Map<String, Object> r : table(name)) {
            // `String.valueOf` lets non-string values match, and a missing key compares as "null".
            // `row` returns null if no row matches.
            if (value.equals(String.valueOf(r.get(key)))) return r;
        }
        return null;
    }
}
