/*
 * Robolectric tests for donating to an activity, publishing swap items, and deleting the user's
 * own donations and publications, driven through the real screens against the test backend. The
 * forms need pictures, and `pickPhotos` supplies them by writing real PNG files and returning
 * their paths to the form as the image picker's result. `submitDonation` opens a fresh donation
 * form for each try, so the input checks are tested one at a time. After each action the tests
 * check the toast, the result code the screen set, and the rows left in tables such as
 * `activity_users`, `activities` and `trades`.
 */
package com.hx.tubanqinzi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hx.tubanqinzi.activity.DonateThingActivity;
import com.hx.tubanqinzi.activity.InfoPublishActivity;
import com.hx.tubanqinzi.activity.InfoPublishActivity2;
import com.hx.tubanqinzi.activity.JuanZengDetailsActivity;
import com.hx.tubanqinzi.activity.MainActivity;
import com.hx.tubanqinzi.activity.MyDonateActivity;
import com.hx.tubanqinzi.activity.MyPublishActivity;
import com.hx.tubanqinzi.activity.ShareClassroomDetailsActivity;
import com.hx.tubanqinzi.activity.ShareClassroomDetailsActivity2;
import com.hx.tubanqinzi.activity.ShareClassroomDetailsActivity3;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.Constants;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Donations and swaps (捐赠易物) and the user's own donations and publications. */
public class DonationTest extends AppTestCase {

    /** Taps the add tile of the picture grid and hands back n pictures picked in the image picker. */
    static void pickPhotos(Activity a, int gridId, int n) throws IOException {
        RecyclerView grid = a.findViewById(gridId);
        // The last child of the picture grid holds the add tile.
        View addTile = grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.select_image);
        assertTrue(addTile.performClick());
        // The tap must start the image picker. Its intent is needed later to deliver the result.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>();
        // Each picture is a real 40×30 PNG written to the cache directory, named "pick0.png",
        // "pick1.png" and so on.
        for (int i = 0; i < n; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + i + ".png");
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xFF3366CC);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(f.getPath());
        }
        // The paths go back under the "photos" extra, as a serializable list.
        Intent result = new Intent().putExtra("photos", (Serializable) photos);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
        // The grid then has the n pictures plus the add tile, so n + 1 items.
        assertEquals(n + 1, grid.getAdapter().getItemCount());
    }

    private String toastOf(Runnable action) {
        // The toast record is reset first, so an earlier toast is not returned.
        ShadowToast.reset();
        return toastAfter(action);
    }

    private DonateThingActivity openDonateThing() {
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        click(main, R.id.main_page_jzyw_layout);
        return follow(main, DonateThingActivity.class);
    }

    private JuanZengDetailsActivity openDonation(DonateThingActivity donate, String name) {
        waitFor(() -> findText(donate, name) != null);
        clickText(donate, name);
        JuanZengDetailsActivity details = follow(donate, JuanZengDetailsActivity.class);
        // A non-empty description shows that the details request has answered.
        waitFor(() -> ((TextView) details.findViewById(R.id.teacher_garden_details_des)).length() > 0);
        return details;
    }

    @Test
    public void browseDonationActivitiesAndReadOne() {
        DonateThingActivity donate = openDonateThing();
        JuanZengDetailsActivity details = openDonation(donate, "旧书换新知");
        assertEquals("收集适合6~12岁儿童的绘本和读物，统一寄往山区学校图书角。",
                ((TextView) details.findViewById(R.id.teacher_garden_details_des)).getText().toString());
        assertEquals("公益", ((TextView) details.findViewById(R.id.teacher_garden_details_company)).getText().toString());
        // One person has joined so far. `donateAThingWithSmsCode` raises this to 2.
        assertEquals("参与人数:1", ((TextView) details.findViewById(R.id.teacher_garden_details_fork)).getText().toString());
    }

    @Test
    public void donateAThingWithSmsCode() throws Exception {
        JuanZengDetailsActivity details = openDonation(openDonateThing(), "旧书换新知");
        click(details, R.id.teacher_garden_details_donationbtn);
        InfoPublishActivity2 form = follow(details, InfoPublishActivity2.class);
        pickPhotos(form, R.id.add, 2);
        type(form, R.id.classroom_publish_edtext, "两套童话绘本");
        type(form, R.id.pub_location, "杭州市西湖区");
        type(form, R.id.pub_tel, "13800000001");
        click(form, R.id.identifyinglayout);
        // The code that the form asked for is read back from the backend and typed in.
        waitFor(() -> backend.smsCode("13800000001") != null);
        type(form, R.id.yanzhengma, backend.smsCode("13800000001"));

        assertEquals("发布成功", toastOf(() -> click(form, R.id.share_eduction_fabu)));
        // A successful donation sets result code 201.
        assertEquals(201, shadowOf(form).getResultCode());
        List<Map<String, Object>> rows = table("activity_users");
        Map<String, Object> row = rows.get(rows.size() - 1);
        assertEquals("两套童话绘本", row.get("au_content"));
        assertEquals("1", row.get("activity_id"));
        assertEquals("杭州市西湖区", row.get("au_area"));
        // Both picked pictures are stored with the new row, and the activity's `takecount` goes
        // from 1 to 2.
        assertEquals(2, ((List<?>) row.get("img")).size());
        assertEquals("2", table("activities").get(0).get("takecount"));
    }

    /** A fresh donation form, filled and submitted; a refused try leaves its submit button on. */
    private String submitDonation(boolean photo, String text, String place, String tel, String code) throws Exception {
        // A fresh form each time keeps earlier input from carrying over into the next try.
        InfoPublishActivity2 form = start(InfoPublishActivity2.class, new Intent().putExtra("id", "1"));
        if (photo) pickPhotos(form, R.id.add, 1);
        type(form, R.id.classroom_publish_edtext, text);
        type(form, R.id.pub_location, place);
        type(form, R.id.pub_tel, tel);
        type(form, R.id.yanzhengma, code);
        String toast = toastOf(() -> click(form, R.id.share_eduction_fabu));
        // After a refused or failed try, the submit button must still be clickable.
        assertTrue(form.findViewById(R.id.share_eduction_fabu).isClickable());
        return toast;
    }

    @Test
    public void donationInputChecksAndWrongSmsCode() throws Exception {
        loginAs("13800000001", "123456");
        InfoPublishActivity2 form = start(InfoPublishActivity2.class, new Intent().putExtra("id", "1"));
        // Asking for a code without a phone number is refused, and no code is stored for the empty
        // number.
        assertEquals("请输入手机号获取验证码!", toastOf(() -> click(form, R.id.identifyinglayout)));
        assertNull(backend.smsCode(""));

        // The checks fire in this order: picture, description, place, phone present, phone valid
        // (7 digits refused), code present.
        assertEquals("请选择至少一张图片", submitDonation(false, "绘本", "杭州", "13800000001", "1234"));
        assertEquals("请给商品添加描述", submitDonation(true, "", "杭州", "13800000001", "1234"));
        assertEquals("请添加位置信息", submitDonation(true, "绘本", "", "13800000001", "1234"));
        assertEquals("请添加联系电话", submitDonation(true, "绘本", "杭州", "", "1234"));
        assertEquals("请添加正确的联系电话", submitDonation(true, "绘本", "杭州", "1380000", "1234"));
        assertEquals("验证码不能为空！", submitDonation(true, "绘本", "杭州", "13800000001", ""));

        InfoPublishActivity2 sent = start(InfoPublishActivity2.class, new Intent().putExtra("id", "1"));
        type(sent, R.id.pub_tel, "13800000001");
        click(sent, R.id.identifyinglayout);
        waitFor(() -> backend.smsCode("13800000001") != null);
        // The wrong code is chosen so that it always differs from the real one.
        String wrong = backend.smsCode("13800000001").equals("000000") ? "111111" : "000000";
        assertEquals("验证码错误", submitDonation(true, "绘本", "杭州", "13800000001", wrong));
        settle();
        // The wrong code leaves one row in `activity_users` and `takecount` at 1.
        assertEquals(1, table("activity_users").size());
        assertEquals("1", table("activities").get(0).get("takecount"));
    }

    @Test
    public void donationRequestsThatFailSayNetworkError() throws Exception {
        loginAs("13800000001", "123456");
        InfoPublishActivity2 sent = start(InfoPublishActivity2.class, new Intent().putExtra("id", "1"));
        type(sent, R.id.pub_tel, "13800000001");
        click(sent, R.id.identifyinglayout);
        waitFor(() -> backend.smsCode("13800000001") != null);
        // The donation path is pointed at a route the backend lacks, and it is restored in
        // `finally` so later tests use the real path.
        String donation = HttpURL.donation;
        HttpURL.donation = "activityapi/missing";
        try {
            assertEquals("网络异常", submitDonation(true, "绘本", "杭州", "13800000001", backend.smsCode("13800000001")));
        } finally {
            HttpURL.donation = donation;
        }
        // With the backend stopped, the request fails outright and the same toast is shown.
        backend.stop();
        assertEquals("网络异常", submitDonation(true, "绘本", "杭州", "13800000001", "1234"));
    }

    @Test
    public void browseSwapItemsAndOpenOne() {
        DonateThingActivity donate = openDonateThing();
        clickText(donate, "易物");
        waitFor(() -> findText(donate, "闲置钢琴启蒙教材一套") != null);
        clickText(donate, "闲置钢琴启蒙教材一套");
        ShareClassroomDetailsActivity2 item = follow(donate, ShareClassroomDetailsActivity2.class);
        assertEquals("价格:30", ((TextView) item.findViewById(R.id.share_classroom_details_msg)).getText().toString());
        assertEquals("地区:杭州市滨江区", ((TextView) item.findViewById(R.id.userarea)).getText().toString());
        assertEquals("朵朵妈妈", ((TextView) item.findViewById(R.id.share_classroom_details_name)).getText().toString());
    }

    @Test
    public void publishSwapItem() throws Exception {
        DonateThingActivity donate = openDonateThing();
        // The publish button is hidden on the donation tab and only used here after switching to
        // the swap tab.
        assertEquals(View.INVISIBLE, donate.findViewById(R.id.donate_thing_btn).getVisibility());
        clickText(donate, "易物");
        click(donate, R.id.donate_thing_btn);
        InfoPublishActivity publish = follow(donate, InfoPublishActivity.class);
        assertEquals("发布易物", ((TextView) publish.findViewById(R.id.info_publish_title)).getText().toString());
        pickPhotos(publish, R.id.info_publish_pics, 1);
        type(publish, R.id.info_publish_edtext, "儿童滑板车");
        type(publish, R.id.info_publish_price, "80");
        type(publish, R.id.info_publish_location, "杭州市拱墅区");
        type(publish, R.id.info_publish_tel, "13800000001");

        assertEquals("发布成功", toastOf(() -> click(publish, R.id.info_publish_btn)));
        // A published swap item sets `Constants.DONATE` as the result code.
        assertEquals(Constants.DONATE, shadowOf(publish).getResultCode());
        List<Map<String, Object>> trades = table("trades");
        Map<String, Object> row = trades.get(trades.size() - 1);
        assertEquals("儿童滑板车", row.get("t_text"));
        assertEquals("80", row.get("t_price"));
        assertEquals("1", row.get("user_id"));
        assertEquals(1, ((List<?>) row.get("imgs")).size());
    }

    @Test
    public void swapItemInputChecks() {
        loginAs("13800000001", "123456");
        InfoPublishActivity publish = start(InfoPublishActivity.class, new Intent().putExtra("type", "donate"));
        type(publish, R.id.info_publish_edtext, "儿童滑板车");
        // The description is filled first, so the first refusal is for the missing price.
        assertEquals("请添加价格", toastOf(() -> click(publish, R.id.info_publish_btn)));
        type(publish, R.id.info_publish_price, "80");
        assertEquals("请添加位置信息", toastOf(() -> click(publish, R.id.info_publish_btn)));
        type(publish, R.id.info_publish_location, "杭州");
        assertEquals("请添加联系电话", toastOf(() -> click(publish, R.id.info_publish_btn)));
        type(publish, R.id.info_publish_tel, "12345");
        assertEquals("请添加正确的联系电话", toastOf(() -> click(publish, R.id.info_publish_btn)));
        settle();
        // The refusals leave the `trades` table at 2 rows.
        assertEquals(2, table("trades").size());
    }

    private MainActivity myTab(String phone, String password) {
        loginAs(phone, password);
        MainActivity main = openMain();
        click(main, R.id.main_page_my_layout);
        // The publish entry exists only once the my tab's view has been created.
        waitFor(() -> main.findViewById(R.id.my_fragment_publish) != null);
        return main;
    }

    /** Long-presses the list row that shows this text. */
    private void longPressText(Activity a, String text) {
        View v = findText(a, text);
        while (!v.isLongClickable()) v = (View) v.getParent();
        v.performLongClick();
    }

    @Test
    public void seeAndDeleteMyDonation() {
        MainActivity main = myTab("13800000001", "123456");
        click(main, R.id.my_juanzeng);
        MyDonateActivity mine = follow(main, MyDonateActivity.class);
        waitFor(() -> findText(mine, "十本绘本，九成新") != null);
        longPressText(mine, "十本绘本，九成新");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要删除捐赠信息么?", shadowOf(dialog).getTitle().toString());
        // Confirming the dialog deletes the only donation row, and the list then drops the text.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> table("activity_users").isEmpty());
        waitFor(() -> findText(mine, "十本绘本，九成新") == null);
    }

    @Test
    public void seeAndDeleteMyPublications() {
        // A second classroom is copied from row 1 with `class_id` 3, so there is one for each
        // delete path.
        Map<String, Object> second = new java.util.HashMap<>(table("classrooms").get(1));
        second.put("class_id", "3");
        second.put("class_content", "周日带孩子们去湿地观鸟。");
        table("classrooms").add(second);
        MainActivity main = myTab("13800000003", "111111");
        click(main, R.id.my_fragment_publish);
        MyPublishActivity mine = follow(main, MyPublishActivity.class);

        // one deleted from the list by a long press, then the other from its own screen
        waitFor(() -> findText(mine, "周日带孩子们去湿地观鸟。") != null);
        View row = findText(mine, "周日带孩子们去湿地观鸟。");
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> findText(mine, "周日带孩子们去湿地观鸟。") == null);
        waitFor(() -> findText(mine, "教孩子们用黏土做小动物。") != null);
        clickText(mine, "教孩子们用黏土做小动物。");
        ShareClassroomDetailsActivity room = follow(mine, ShareClassroomDetailsActivity.class);
        click(room, R.id.share_classroom_details_delete);
        // After both deletes only classroom 1 is left.
        waitFor(() -> table("classrooms").size() == 1);
        assertEquals("1", table("classrooms").get(0).get("class_id"));
        waitFor(() -> findText(mine, "教孩子们用黏土做小动物。") == null);

        clickText(mine, "我的易物");
        waitFor(() -> findText(mine, "闲置钢琴启蒙教材一套") != null);
        clickText(mine, "闲置钢琴启蒙教材一套");
        // The swap item's screen is started for a result, so the test starts it itself with the
        // same intent.
        Intent open = shadowOf(mine).getNextStartedActivityForResult().intent;
        ShareClassroomDetailsActivity3 item = start(ShareClassroomDetailsActivity3.class, open);
        click(item, R.id.getcontact);
        // Tapping `getcontact` sets result code 101. That code is passed back to the list screen,
        // which then shows the delete toast.
        assertEquals(101, shadowOf(item).getResultCode());
        assertEquals("删除成功!", toastOf(() -> shadowOf(mine).receiveResult(open, 101, shadowOf(item).getResultIntent())));
        assertEquals(1, table("trades").size());
        // The remaining trade is the one with `t_id` 1.
        assertEquals("1", table("trades").get(0).get("t_id"));
    }
}
