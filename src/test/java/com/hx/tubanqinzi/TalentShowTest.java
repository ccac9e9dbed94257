/*
 * Robolectric tests of the talent-show screens that drive the app through the inherited helpers.
 * Each test logs in with a seeded phone number and password, opens screens by tapping views or
 * starting activities with extras, and checks both what the screen shows and the rows returned by
 * table(...). The small helpers here find a pager page's card grid, tap a card, read a TextView
 * and capture the toast an action raises. Two tests overwrite the static HttpURL.URL with an
 * address that has no server, so the requests made after that point fail.
 */
package com.hx.tubanqinzi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.tubanqinzi.activity.CaiYiDetailsActivity;
import com.hx.tubanqinzi.activity.CaiYiShowActivity;
import com.hx.tubanqinzi.activity.MainActivity;
import com.hx.tubanqinzi.activity.MyCaiYiShowActivity;
import com.hx.tubanqinzi.activity.OfficialThemeActivity;
import com.hx.tubanqinzi.activity.ThemeDetailsActivity;
import com.hx.tubanqinzi.adapter.ParentsMessageAdapter;
import com.hx.tubanqinzi.entity.ClassBean;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.video.ShootFinishActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Talent show (才艺秀): feed, themes, a show's page, recording and publishing, my shows, the parents circle. */
public class TalentShowTest extends AppTestCase {

    private String toastOf(Runnable action) {
        // Clearing toasts first means a toast left over from an earlier step cannot be mistaken
        // for this action's toast.
        ShadowToast.reset();
        return toastAfter(action);
    }

    private MainActivity main(String phone, String password) {
        // The login must come first so that the main screen opens as that user.
        loginAs(phone, password);
        return openMain();
    }

    /** The talent cards of page i of the screen's pager, once the page has rows. */
    private RecyclerView cards(Activity a, int pagerId, int page) {
        ViewPager pager = a.findViewById(pagerId);
        // getItem(page) must return a fragment whose view already exists; otherwise getView() is
        // null and this line throws.
        RecyclerView grid = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView()
                .findViewById(R.id.parent_circle_recyclerview);
        // Rows are laid out only after the list's data has loaded, so the method blocks until at
        // least one row view exists.
        waitFor(() -> grid.getChildCount() > 0);
        return grid;
    }

    private static void tapCard(RecyclerView grid, int i) {
        // performClick returns true only when a click listener handled the tap, so a card without
        // a listener fails here.
        assertTrue(grid.getChildAt(i).findViewById(R.id.item_parents_circle_layout).performClick());
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void browseTalentShowsAndThemes() {
        MainActivity main = main("13800000001", "123456");
        click(main, R.id.main_page_cyshow_layout);
        CaiYiShowActivity shows = follow(main, CaiYiShowActivity.class);
        // Page 0 of the pager is the public feed.
        RecyclerView feed = cards(shows, R.id.donate_thing_vp, 0);
        assertEquals(3, feed.getAdapter().getItemCount()); // the public shows, newest first
        tapCard(feed, 0);
        Intent open = nextActivity(shows);
        assertEquals(CaiYiDetailsActivity.class.getName(), open.getComponent().getClassName());
        // Card 0 is the newest show, and the intent carries its id as the string "4".
        assertEquals("4", open.getStringExtra("s_id"));

        clickText(shows, "主题");
        // The theme list loads after the tab switch, so the test waits for the theme's title to
        // appear before tapping it.
        waitFor(() -> findText(shows, "小小艺术家") != null);
        clickText(shows, "小小艺术家");
        ThemeDetailsActivity theme = follow(shows, ThemeDetailsActivity.class);
        waitFor(() -> text(theme, R.id.theme_details_title).equals("小小艺术家"));
        assertEquals("展示孩子的绘画、音乐和舞蹈。", text(theme, R.id.theme_details_message));
        RecyclerView grid = theme.findViewById(R.id.theme_name_gridview);
        // This theme's grid holds two shows.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void watchLikeCommentShareAndAddPoster() {
        MainActivity main = main("13800000003", "111111");
        click(main, R.id.main_page_cyshow_layout);
        CaiYiShowActivity shows = follow(main, CaiYiShowActivity.class);
        tapCard(cards(shows, R.id.donate_thing_vp, 0), 2); // show 1 of 小明妈妈
        // Index 2 of the three newest-first cards is the oldest public show.
        CaiYiDetailsActivity show = follow(shows, CaiYiDetailsActivity.class);
        waitFor(() -> text(show, R.id.caiyi_detail_name).equals("小明妈妈"));
        assertEquals("小明妈妈: 第一次在营地看星星", text(show, R.id.caiyi_detail_yan));
        assertNotNull(findText(show, "好美的星空！"));

        click(show, R.id.caiyi_detail_zan_layout);
        // The count moves from 1 to 2, and the likes table then holds two rows, so one like
        // already existed.
        waitFor(() -> text(show, R.id.caiyi_detail_zan).equals("2"));
        assertEquals(2, table("likes").size());

        type(show, R.id.caiyi_detail_cont, "真棒！");
        click(show, R.id.caiyi_detail_send_btn);
        ListView comments = show.findViewById(R.id.caiyi_detail_listview);
        // The comment list grows from 1 to 2, the input box is cleared, and the new comment is
        // last.
        waitFor(() -> comments.getAdapter().getCount() == 2);
        assertEquals("", text(show, R.id.caiyi_detail_cont));
        assertEquals("真棒！", ((ClassBean) comments.getAdapter().getItem(1)).getMessage());
        List<Map<String, Object>> stored = table("show_comments");
        // The stored comment carries user id "3", the user logged in with 13800000003.
        assertEquals("3", stored.get(stored.size() - 1).get("user_id"));

        click(show, R.id.share_button);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        ShadowToast.reset();
        shadowOf(board).clickOnItem(2); // WEIXIN: not installed here
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // Only the toast's ending is compared.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("分享失败啦"));

        assertEquals(View.VISIBLE, show.findViewById(R.id.add_friend).getVisibility());
        assertEquals("请求已经发送!", toastOf(() -> click(show, R.id.add_friend)));
        // After the request is sent the button stops taking clicks, so the same request cannot be
        // sent twice from this screen.
        assertTrue(!show.findViewById(R.id.add_friend).isClickable());
    }

    @Test
    public void likeTwiceUndoesBlankCommentIsRefusedNoAddForFriends() {
        loginAs("13800000001", "123456");
        // The show is opened directly with its id extra instead of through the feed.
        CaiYiDetailsActivity show = start(CaiYiDetailsActivity.class, new Intent().putExtra("s_id", "2"));
        waitFor(() -> text(show, R.id.caiyi_detail_name).equals("乐乐爸爸"));
        assertEquals(View.INVISIBLE, show.findViewById(R.id.add_friend).getVisibility()); // already friends

        // Two taps toggle the like: the count goes from 0 to 1 and back to 0. The second shows row
        // stores "0", and the heart returns to guanzhu1.
        click(show, R.id.caiyi_detail_zan_layout);
        waitFor(() -> text(show, R.id.caiyi_detail_zan).equals("1"));
        click(show, R.id.caiyi_detail_zan_layout);
        waitFor(() -> text(show, R.id.caiyi_detail_zan).equals("0"));
        assertEquals("0", table("shows").get(1).get("show_zan"));
        ImageView heart = (ImageView) show.findViewById(R.id.caiyi_detail_zan_img);
        assertEquals(R.mipmap.guanzhu1, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // A comment of spaces only is refused like an empty one. After settle() the comment table
        // still holds its two rows.
        type(show, R.id.caiyi_detail_cont, "   ");
        assertEquals("评论不能为空!", toastOf(() -> click(show, R.id.caiyi_detail_send_btn)));
        settle();
        assertEquals(2, table("show_comments").size());

        // The user's own show also hides add_friend, just as a friend's show does.
        CaiYiDetailsActivity own = start(CaiYiDetailsActivity.class, new Intent().putExtra("s_id", "1"));
        waitFor(() -> text(own, R.id.caiyi_detail_name).equals("小明妈妈"));
        assertEquals(View.INVISIBLE, own.findViewById(R.id.add_friend).getVisibility());
    }

    /** A recorded clip as the camera leaves it: a file, and the frame the device's decoder reads from it. */
    private static File recordedClip() throws Exception {
        // The clip is a file in the app's cache directory holding a few fixed bytes.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        Bitmap frame = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        // The same 72x128 frame is registered for times 1 and -1, so the retriever returns a frame
        // at either time the screen asks for.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, frame);
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), -1, frame);
        return clip;
    }

    @Test
    public void recordAndPublishPublicVideoWithTheme() throws Exception {
        MainActivity main = main("13800000002", "654321");
        click(main, R.id.main_page_fabu_layout);
        // The publish page appears only after the tab switch, so the test waits for its record
        // button.
        waitFor(() -> main.findViewById(R.id.fabu_record_btn) != null);
        click(main, R.id.fabu_record_btn);
        Intent record = nextActivity(main);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        // The capture result is handed back with the clip's file Uri, and the app then opens
        // ShootFinishActivity.
        shadowOf(main).receiveResult(record, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(recordedClip())));
        ShootFinishActivity shoot = follow(main, ShootFinishActivity.class);

        type(shoot, R.id.shoot_finish_edit, "乐乐的第一支舞");
        click(shoot, R.id.share_lable_public);
        // Choosing the public label reveals the theme picker.
        assertEquals(View.VISIBLE, shoot.findViewById(R.id.select_theme).getVisibility());
        pickTheme(shoot, "小小艺术家");

        assertEquals("上传成功", toastOf(() -> click(shoot, R.id.shoot_finish_fabu)));
        assertTrue(shoot.isFinishing());
        List<Map<String, Object>> rows = table("shows");
        Map<String, Object> row = rows.get(rows.size() - 1);
        assertEquals("2", row.get("user_id"));
        assertEquals("乐乐的第一支舞", row.get("show_content"));
        // The public label is stored as "2", and the theme picked above as theme id "2".
        assertEquals("2", row.get("show_label"));
        assertEquals("2", row.get("theme_id"));
        assertTrue(((String) row.get("show_vedio")).endsWith(".mp4"));
    }

    @Test
    public void publishNeedsLabelAndDescription() throws Exception {
        loginAs("13800000002", "654321");
        // The screen is started directly with the clip path as its "video" extra, without going
        // through the camera.
        ShootFinishActivity shoot = start(ShootFinishActivity.class,
                new Intent().putExtra("video", recordedClip().getPath()));
        type(shoot, R.id.shoot_finish_edit, "没有选标签");
        // With a description but no label, the toast is the talent_lable string. With a label but
        // an empty description, it is the empty-description message.
        assertEquals(shoot.getString(R.string.talent_lable), toastOf(() -> click(shoot, R.id.shoot_finish_fabu)));
        type(shoot, R.id.shoot_finish_edit, "");
        click(shoot, R.id.share_lable_circle);
        assertEquals("描述信息不能为空!", toastOf(() -> click(shoot, R.id.shoot_finish_fabu)));
        settle();
        // Neither refused attempt uploads anything: the table keeps its four shows and the screen
        // stays open.
        assertEquals(4, table("shows").size());
        assertTrue(!shoot.isFinishing());

        // a theme picked under 登记公开 is dropped when another label is chosen
        click(shoot, R.id.share_lable_public);
        pickTheme(shoot, "小小艺术家");
        click(shoot, R.id.share_lable_circle);
        click(shoot, R.id.share_lable_public);
        // Switching to the circle label and back empties the theme text, and the upload that
        // follows stores theme_id "0" in the fifth row, index 4.
        assertEquals("", text(shoot, R.id.shoot_finish_theme_text));
        type(shoot, R.id.shoot_finish_edit, "换过标签");
        assertEquals("上传成功", toastOf(() -> click(shoot, R.id.shoot_finish_fabu)));
        assertEquals("0", table("shows").get(4).get("theme_id"));
    }

    /** 选择主题 → the official themes → this one, handed back to the publish screen. */
    private void pickTheme(ShootFinishActivity shoot, String theme) {
        click(shoot, R.id.shoot_finish_select_btn);
        // The picker intent is captured and the picker is started by hand with it. The result the
        // picker sets on tap is then delivered back to the publish screen with the picker's own
        // result code and intent.
        Intent pickTheme = nextActivity(shoot);
        OfficialThemeActivity themes = start(OfficialThemeActivity.class, pickTheme);
        waitFor(() -> findText(themes, theme) != null);
        clickText(themes, theme);
        shadowOf(shoot).receiveResult(pickTheme, shadowOf(themes).getResultCode(), shadowOf(themes).getResultIntent());
        assertEquals(theme, text(shoot, R.id.shoot_finish_theme_text));
    }

    @Test
    public void manageMyTalentVideos() {
        MainActivity main = main("13800000002", "654321");
        click(main, R.id.main_page_my_layout);
        waitFor(() -> main.findViewById(R.id.my_page_caiyi_layout) != null);
        click(main, R.id.my_page_caiyi_layout);
        MyCaiYiShowActivity mine = follow(main, MyCaiYiShowActivity.class);
        // Page 1 is the circle tab. It holds one show labelled 圈子 with id "3".
        RecyclerView circle = cards(mine, R.id.donate_thing_vp, 1);
        assertEquals(1, circle.getAdapter().getItemCount());
        assertEquals("圈子", ((TextView) circle.getChildAt(0).findViewById(R.id.fenlei)).getText().toString());
        tapCard(circle, 0);
        assertEquals("3", nextActivity(mine).getStringExtra("s_id"));

        circle.getChildAt(0).findViewById(R.id.item_parents_circle_layout).performLongClick();
        // A long press opens a confirm dialog. Its positive button deletes the show, empties the
        // list and removes id "3" from the shows table.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定删除视频吗？", shadowOf(dialog).getTitle().toString());
        assertEquals("删除成功", toastOf(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        waitFor(() -> circle.getAdapter().getItemCount() == 0);
        for (Map<String, Object> s : table("shows")) assertTrue(!"3".equals(s.get("show_id")));

        clickText(mine, "公开");
        // Page 2 is the public tab, reached by tapping its title.
        RecyclerView open = cards(mine, R.id.donate_thing_vp, 2);
        assertEquals(1, open.getAdapter().getItemCount());
        assertEquals("公开", ((TextView) open.getChildAt(0).findViewById(R.id.fenlei)).getText().toString());

        // a refresh whose answer fails leaves no row of the emptied list to tap
        HttpURL.URL = "http://127.0.0.1:1/"; // no server there
        ((SmartRefreshLayout) open.getParent()).autoRefresh();
        settle();
        // settle() lets the failed refresh finish, and afterwards the list has no row views left.
        assertEquals(0, open.getChildCount());
    }

    @Test
    public void leavingShowScreensBeforeTheirAnswersCrashesNothing() {
        loginAs("13800000001", "123456");
        // Each screen gets the extra it reads: s_id for a show, t_id for a theme.
        leaveBeforeAnswers(CaiYiDetailsActivity.class, new Intent().putExtra("s_id", "1"));
        leaveBeforeAnswers(ThemeDetailsActivity.class, new Intent().putExtra("t_id", "1"));
        HttpURL.URL = "http://127.0.0.1:1/"; // the lists of 才艺秀 then fail: no server there
        leaveBeforeAnswers(CaiYiShowActivity.class, new Intent());
    }

    @Test
    public void commentRowWithoutImageShowsTheDefaultAvatar() {
        List<ClassBean> rows = new ArrayList<>();
        // The first entry is a path. The other two are the string "null" and an actual null, and
        // both must fall back to the default avatar.
        for (String image : new String[]{"uploads/head/user1.png", "null", null}) {
            ClassBean row = new ClassBean();
            row.setImage(image);
            rows.add(row);
        }
        ParentsMessageAdapter adapter = new ParentsMessageAdapter(RuntimeEnvironment.getApplication(), rows, 0);
        FrameLayout list = new FrameLayout(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, list);
        ImageView head = row.findViewById(R.id.parent_message_item_message_roundimage);
        for (int i = 1; i < rows.size(); i++) {
            // Row view 0 is passed back in for rows 1 and 2, so head is the same ImageView each
            // time and shows what each of those rows set.
            assertEquals(row, adapter.getView(i, row, list)); // the row view is reused
            assertEquals(R.mipmap.touxiang1, shadowOf(head.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void browseParentsCircle() {
        MainActivity main = main("13800000001", "123456");
        click(main, R.id.main_page_parent_layout);
        waitFor(() -> findText(main, "亲子圈") != null);
        clickText(main, "亲子圈");
        // Page 2 of parent_vp is the circle list, opened by tapping its 亲子圈 title.
        RecyclerView circle = cards(main, R.id.parent_vp, 2);
        assertEquals(3, circle.getAdapter().getItemCount()); // own and friends' shows, private ones left out
        tapCard(circle, 0);
        CaiYiDetailsActivity show = follow(main, CaiYiDetailsActivity.class);
        // The first card is 乐乐爸爸's 周末爬山 show.
        waitFor(() -> text(show, R.id.caiyi_detail_yan).equals("乐乐爸爸: 周末爬山"));
    }
}
