/*
 * Exercises the 我的 tab of the main screen as user 1: profile edits, avatar upload, points,
 * sharing, feedback, about, the service line, and the order and fund rows. Most tests start from
 * openMyTab, take the intent a click started through next(), build that screen with start(), and
 * then check toasts and the rows of backend tables read through table(). Toast checks go through
 * freshToast, so only a toast raised by the given action counts.
 */
package com.hx.tubanqinzi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.tubanqinzi.activity.AboutActivity;
import com.hx.tubanqinzi.activity.MyJiJinDetailActivity;
import com.hx.tubanqinzi.activity.MyOrderDetailActivity;
import com.hx.tubanqinzi.activity.OrderDetailActivity;
import com.hx.tubanqinzi.activity.EditMyDataActivity;
import com.hx.tubanqinzi.activity.MainActivity;
import com.hx.tubanqinzi.activity.MyFeedbackActivity;
import com.hx.tubanqinzi.activity.MyJiFenActivity;
import com.hx.tubanqinzi.activity.ShareHasGiftActivity;
import com.hx.tubanqinzi.activity.WebAcitvity;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.jstojava.JavaScriptinterface;
import com.hx.tubanqinzi.utils.Constants;
import com.hx.tubanqinzi.utils.MySharedPreferences;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTabTest extends AppTestCase {

    /** Logs in as user 1 and opens the 我的 tab. */
    private MainActivity openMyTab() {
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        settle();
        click(main, R.id.main_page_my_layout);
        settle();
        return main;
    }

    private String freshToast(Runnable action) {
        // Clearing ShadowToast first means a toast left over from an earlier click cannot be
        // returned as this action's result.
        ShadowToast.reset();
        return toastAfter(action);
    }

    private Map<String, Object> user1() {
        // String.valueOf lets the match succeed whether user_id is stored as a number or as a
        // string; get() throws NoSuchElementException if user 1 is absent.
        return table("users").stream().filter(u -> "1".equals(String.valueOf(u.get("user_id")))).findFirst().get();
    }

    /** The next screen asked for, past the main screen's permission request. */
    private Intent next(Activity a) {
        // The main screen's permission request is recorded as a started intent with the
        // REQUEST_PERMISSIONS action. Every such intent in a row is skipped, and null comes back
        // when nothing else was started.
        Intent i = nextActivity(a);
        while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) i = nextActivity(a);
        return i;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editMyProfile() {
        MainActivity main = openMyTab();
        click(main, R.id.my_fragment_edit_data);
        Intent editIntent = next(main);
        EditMyDataActivity edit = start(EditMyDataActivity.class, editIntent);
        // Submitting with the name still unchanged is refused before the sex is checked, so the
        // checks run name first, then sex.
        assertEquals("修改后的昵称不能相同！", freshToast(() -> click(edit, R.id.edit_my_data_submit)));
        type(edit, R.id.edit_my_data_name, "小明妈咪");
        assertEquals("请选择性别！", freshToast(() -> click(edit, R.id.edit_my_data_submit)));
        // Choosing 女 here is where the stored sex of "0", checked at the end, comes from.
        edit.findViewById(R.id.radio_woman).performClick();
        // the server refuses an empty name: its message shows and nothing changes
        type(edit, R.id.edit_my_data_name, "   ");
        assertEquals("昵称不能为空", freshToast(() -> click(edit, R.id.edit_my_data_submit)));
        // The refusal leaves the users row at its seeded name and keeps the edit screen open.
        assertEquals("小明妈妈", user1().get("username"));
        assertFalse(edit.isFinishing());
        type(edit, R.id.edit_my_data_name, "小明妈咪");
        assertEquals("修改成功", freshToast(() -> click(edit, R.id.edit_my_data_submit)));
        // Only a successful submit finishes the screen and writes both the new name and the sex.
        assertTrue(edit.isFinishing());
        assertEquals("小明妈咪", user1().get("username"));
        assertEquals("0", String.valueOf(user1().get("sex")));
        // back on the tab, the profile is read again
        shadowOf(main).receiveResult(editIntent, Activity.RESULT_CANCELED, null);
        // The result delivered just above is RESULT_CANCELED with no data, yet the name label must
        // still come to show the new name.
        waitFor(() -> "小明妈咪".equals(text(main, R.id.my_fragment_name)));
    }

    @Test
    public void changeMyAvatar() {
        MainActivity main = openMyTab();
        click(main, R.id.my_fragment_head);
        // Item 0 of the 上传头像 list must open a picker with ACTION_GET_CONTENT.
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("上传头像", shadowOf(choose).getTitle().toString());
        shadowOf(choose).clickOnItem(0);
        Intent pick = next(main);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // the gallery hands back a picture, the system crop tool writes its output file
        Uri picked = Uri.fromFile(new File(main.getCacheDir(), "photo.jpg"));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = next(main);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The app reads its result from the crop intent's EXTRA_OUTPUT Uri, so a 300×300 PNG is
        // registered as that Uri's content before the crop result is delivered.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(main.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload counts as done once the users row has a non-empty headimg and the user image
        // kept in MySharedPreferences equals it.
        waitFor(() -> !"".equals(String.valueOf(user1().get("headimg"))));
        waitFor(() -> String.valueOf(user1().get("headimg")).equals(MySharedPreferences.getUserImage()));
        // a picture from a cloud provider has no file path: the crop tool gets its content Uri
        click(main, R.id.my_fragment_head);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pickAgain = next(main);
        Uri cloud = Uri.parse("content://com.example.cloud.documents/photo/7");
        shadowOf(main).receiveResult(pickAgain, Activity.RESULT_OK, new Intent().setData(cloud));
        // The picked content Uri must reach the next started intent unchanged as its data.
        assertEquals(cloud, next(main).getData());
    }

    @Test
    public void leavingBeforeTheProfileIsIn() {
        loginAs("13800000001", "123456");
        ActivityController<MainActivity> screen = openMainScreen();
        click(screen.get(), R.id.main_page_my_layout);
        settle();
        // after a sign-in the tab reads the profile again on coming back; the user leaves before it is in
        MySharedPreferences.put("isupdate", true);
        // pause().resume() brings on the reread, and destroy() follows at once; the test passes
        // only if the isupdate flag still ends up cleared after the screen is gone.
        screen.pause().resume().destroy();
        waitFor(() -> !MySharedPreferences.isUpdate());
    }

    @Test
    public void myPointsAndThePointsRules() {
        MainActivity main = openMyTab();
        // The seeded 3000 points show on the tab label and, as 3000分, on the points screen, whose
        // list must then fill with two rows.
        assertEquals("我的积分:3000", text(main, R.id.textView));
        click(main, R.id.textView);
        MyJiFenActivity points = start(MyJiFenActivity.class, next(main));
        assertEquals("3000分", text(points, R.id.my_jifen));
        ListView rows = (ListView) points.findViewById(R.id.my_jifen_listview);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        click(points, R.id.my_jifen_btn);
        Intent rules = nextActivity(points);
        // The rules button passes isrules=true, and with it the web screen titles itself 积分规则 and
        // loads HttpURL.URL plus HttpURL.integralWeb.
        assertTrue(rules.getBooleanExtra("isrules", false));
        WebAcitvity web = start(WebAcitvity.class, rules);
        assertEquals("积分规则", text(web, R.id.web_title));
        assertEquals(HttpURL.URL + HttpURL.integralWeb,
                shadowOf((WebView) web.findViewById(R.id.web_webview)).getLastLoadedUrl());
    }

    @Test
    public void shareForAGift() {
        MainActivity main = openMyTab();
        click(main, R.id.giveyouagift);
        ShareHasGiftActivity gift = start(ShareHasGiftActivity.class, next(main));
        WebView page = (WebView) gift.findViewById(R.id.webView);
        // The gift screen must load exactly this invite page for user 1.
        assertEquals(HttpURL.URL + "html/invite-html?s_id=1&i_n=1", shadowOf(page).getLastLoadedUrl());
        // the page's share button calls the bridge; WeChat is not installed here
        ((JavaScriptinterface) shadowOf(page).getJavascriptInterface("android")).showPop();
        // The bridge is fetched from the WebView under the name android, and showPop is called on
        // it directly, as the page's button would.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        ShadowToast.reset();
        // Item 2 of the share board is clicked. The toast that follows is matched only by its
        // 分享失败啦 ending.
        shadowOf(board).clickOnItem(2);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("分享失败啦"));
    }

    @Test
    public void sendFeedback() {
        MainActivity main = openMyTab();
        click(main, R.id.my_fragment_feedback_layout);
        MyFeedbackActivity feedback = start(MyFeedbackActivity.class, next(main));
        // An empty submission is refused with a toast and writes nothing to the feedback table.
        assertEquals("反馈内容不能为空!", freshToast(() -> click(feedback, R.id.feedback_btn)));
        assertEquals(0, table("feedback").size());
        type(feedback, R.id.feedback_text, "希望多一些周末营地");
        assertEquals("反馈成功，感谢您的意见!", freshToast(() -> click(feedback, R.id.feedback_btn)));
        assertTrue(feedback.isFinishing());
        assertEquals(1, table("feedback").size());
        // The stored row holds the typed text and user 1's id; the id is compared through
        // String.valueOf, so its stored type does not matter.
        assertEquals("希望多一些周末营地", table("feedback").get(0).get("content"));
        assertEquals("1", String.valueOf(table("feedback").get(0).get("user_id")));
    }

    @Test
    public void about() {
        MainActivity main = openMyTab();
        click(main, R.id.abouttuban);
        AboutActivity about = start(AboutActivity.class, next(main));
        // Both labels are built from constants, so the expected text follows Constants.APP_NAME
        // and BuildConfig.VERSION_NAME.
        assertEquals("关于" + Constants.APP_NAME, text(about, R.id.about_title));
        assertEquals("版本 " + BuildConfig.VERSION_NAME, text(about, R.id.about_version));
    }

    @Test
    public void callCustomerService() {
        MainActivity main = openMyTab();
        click(main, R.id.kefudianhua);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("客服电话", shadowOf(dialog).getTitle().toString());
        // Confirming the 客服电话 dialog must start a dial intent. The intent's toString is used as
        // the failure message, so a wrong action shows what was started instead.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent dial = next(main);
        assertEquals(dial.toString(), Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:", dial.getData().toString());
    }

    @Test
    public void myOrdersAndMyFundRowsOpenTheirScreens() {
        // user 1 has a paid shop order; an unpaid one beside it
        Map<String, Object> unpaid = new java.util.HashMap<>(table("shop_orders").get(0));
        // The copy is a new HashMap, so the seeded paid order is left as it is; the copy keeps
        // that order's other fields, user included, and differs only in id, price and pay status.
        unpaid.put("sorder_id", "2");
        unpaid.put("sorder_pay_price", "30");
        unpaid.put("pay_status", "0");
        table("shop_orders").add(unpaid);
        MainActivity main = openMyTab();
        click(main, R.id.my_fragment_feedback_myorder);
        MyOrderDetailActivity orders = start(MyOrderDetailActivity.class, next(main));
        assertEquals("我的订单", text(orders, R.id.title_textview));
        ViewPager pages = (ViewPager) orders.findViewById(R.id.donate_thing_vp);
        // The tab labels move the ViewPager: 主题 is page 1 and 才艺秀 page 0.
        clickText(orders, "主题");
        assertEquals(1, pages.getCurrentItem());
        clickText(orders, "才艺秀");
        assertEquals(0, pages.getCurrentItem());
        // Both rows, the unpaid one at 30 and the seeded one at 56, must be listed before a row is
        // clicked.
        waitFor(() -> findText(orders, "应付:￥30(含配送费5)") != null && findText(orders, "应付:￥56(含配送费5)") != null);
        clickText(orders, "应付:￥56(含配送费5)");
        Intent detail = next(orders);
        // Clicking the 56 row opens OrderDetailActivity with sorder_id "1" as a string extra.
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("sorder_id"));
        // The 返回 text finishes the orders screen.
        clickText(orders, "返回");
        assertTrue(orders.isFinishing());
        click(main, R.id.my_fragment_jijin_yue_layout);
        // For the fund balance row, only the target class of the started intent is checked.
        assertEquals(MyJiJinDetailActivity.class.getName(), next(main).getComponent().getClassName());
    }
}
