/*
 * Exercises contacts, friend requests, parents' groups and one-to-one and group chat through the
 * UI of several users in turn, in one process. parentsTab logs a user in through the login screen
 * and opens the main screen's 家长圈 tab; calling it again for another user replaces the session,
 * which is how a peer's side is checked. Some setups skip the UI and drive the chat client through
 * await, which blocks until the client's callback answers, logging in as "tuban" plus the user id
 * with the Xptw column of the users table as the password. Results are read from the backend
 * tables, the chat client and the app's local contact store.
 */
package com.hx.tubanqinzi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hx.tubanqinzi.activity.AddFriendToGroupActivity;
import com.hx.tubanqinzi.activity.AddNewFrendsActivity;
import com.hx.tubanqinzi.activity.ChatAcivity;
import com.hx.tubanqinzi.activity.GroupChatAcivity;
import com.hx.tubanqinzi.activity.MainActivity;
import com.hx.tubanqinzi.activity.ParentsGroupActivity;
import com.hx.tubanqinzi.activity.ReceiverContactAcitvity;
import com.hx.tubanqinzi.entity.db.bean.Contact;
import com.hx.tubanqinzi.entity.db.bean.ContactDao;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestCase {

    @Before
    public void freshChatUi() {
        // 新进程里还没有资料提供者（单例跨测试保留）
        EaseUI.getInstance().setUserProfileProvider(null);
    }

    @Test
    public void chatOneToOne() throws Exception {
        // User 1 sends first; user 2 logs in only afterwards, so the message has to wait on the
        // chat service until user 2's session fetches it.
        MainActivity main = parentsTab("13800000001", "123456");
        clickText(main, "联系人");
        waitFor(() -> findText(main, "乐乐爸爸") != null);
        clickText(main, "乐乐爸爸");
        ChatAcivity chat = open(main, ChatAcivity.class);
        send(chat, "周六一起去营地吗？");
        waitFor(() -> findText(chat, "周六一起去营地吗？") != null);

        MainActivity peer = parentsTab("13800000002", "654321");
        waitFor(() -> findText(peer, "周六一起去营地吗？") != null);
        clickText(peer, "周六一起去营地吗？");
        // peek leaves the intent in place, so open below can still take it and build the chat
        // screen from it.
        Intent opened = shadowOf(peer).peekNextStartedActivity();
        // The conversation opened from the peer's list must be the one with user 1's chat account.
        assertEquals("tuban1", opened.getStringExtra("userId"));
        ChatAcivity peerChat = open(peer, ChatAcivity.class);
        waitFor(() -> findText(peerChat, "周六一起去营地吗？") != null);
    }

    @Test
    public void chatRecreatedShowsOneChat() {
        loginAs("13800000001", "123456");
        ActivityController<ChatAcivity> chat = Robolectric.buildActivity(ChatAcivity.class,
                new Intent().putExtra("userId", "tuban2")).setup();
        // Recreating the chat screen must not add a second chat view into its container;
        // layout_chat must still hold exactly one child.
        chat.recreate();
        settle();
        assertEquals(1, ((ViewGroup) chat.get().findViewById(R.id.layout_chat)).getChildCount());
    }

    @Test
    public void contactsShowMyFriends() throws Exception {
        // 种子里的好友和群，聊天服务一开始就有
        MainActivity main = parentsTab("13800000002", "654321");
        clickText(main, "联系人");
        waitFor(() -> findText(main, "小明妈妈") != null);
        // The contact list must hold only real friends; user 3, who is not user 2's friend in the
        // seed, must be absent.
        assertNull(findText(main, "朵朵妈妈"));
        // 好友已存入本地库
        assertEquals(1, contacts("1").size());
        ParentsGroupActivity groups = myGroups(main);
        waitFor(() -> findText(groups, "西湖营地家长群") != null);
    }

    @Test
    public void friendAcceptedOnAnotherPhoneIsListedOnce() throws Exception {
        // 3 在别的手机上接受了 2，本机还留着 2 的请求（isfriend "0"）
        chatFriends("2", "3");
        // Right after chatFriends, before user 3 logs in through the app, there must be one
        // pending row locally.
        assertEquals(1, contacts("0").size());
        MainActivity main = parentsTab("13800000003", "111111");
        clickText(main, "联系人");
        waitFor(() -> findText(main, "乐乐爸爸") != null);
        // Loading the contacts must turn the pending row into a single friend row, not add a
        // friend next to the pending one.
        assertEquals(1, contacts("1").size());
        assertTrue(contacts("0").isEmpty());
    }

    @Test
    public void noContactsYet() {
        MainActivity main = parentsTab("13800000003", "111111");
        clickText(main, "联系人");
        // 联系人页随家长圈一起加载，提示可能在点开之前就已出现
        waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("暂无联系人"));
        assertNull(findText(main, "乐乐爸爸"));
    }

    @Test
    public void findAndInviteANewFriend() throws Exception {
        MainActivity main = parentsTab("13800000002", "654321");
        clickText(main, "联系人");
        click(main, R.id.btn_add);
        AddNewFrendsActivity add = open(main, AddNewFrendsActivity.class);
        type(add, R.id.search_edit, "13800000003");
        click(add, R.id.search_btn);
        waitFor(() -> findText(add, "朵朵妈妈") != null);
        // newToast ignores any toast shown before the tap, so a leftover message cannot satisfy
        // this check.
        assertEquals("消息已发送", newToast(() -> clickText(add, "朵朵妈妈")));

        // 对方登录聊天时收到请求，应用把它存为待处理（isfriend "0"）
        login("3");
        waitFor(() -> contacts("0").size() == 1);
        // The pending row is stored under user 2's plain id, not the chat account name.
        assertEquals("2", contacts("0").get(0).getUsername());
    }

    @Test
    public void searchFindsNobody() {
        MainActivity main = parentsTab("13800000002", "654321");
        clickText(main, "联系人");
        click(main, R.id.btn_add);
        AddNewFrendsActivity add = open(main, AddNewFrendsActivity.class);
        // An empty search box is refused locally; an unknown number is reported after the backend
        // finds nobody.
        assertEquals("请输入手机号或昵称", newToast(() -> click(add, R.id.search_btn)));
        type(add, R.id.search_edit, "13900000000");
        assertEquals("没有找到该用户", newToast(() -> click(add, R.id.search_btn)));
    }

    @Test
    public void acceptAFriendRequest() throws Exception {
        MainActivity main = requestFrom2To3();
        // Kept so that the request screen's result can be delivered back to the main screen below,
        // as the system would do.
        Intent request = shadowOf(main).peekNextStartedActivity();
        ReceiverContactAcitvity receive = open(main, ReceiverContactAcitvity.class);
        clickText(receive, "2");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping the requester's row asks for confirmation before anything is sent.
        assertEquals("确定添加好友吗？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(receive::isFinishing);
        // The request screen finishes with result code 101, the code passed back to the main
        // screen at 575 to make it reload its contacts.
        assertEquals(101, shadowOf(receive).getResultCode());

        // The backend stores friendship as two directed rows, so both directions are checked.
        assertTrue(friends("3", "2") && friends("2", "3"));
        assertTrue(EMClient.getInstance().contactManager().getAllContactsFromServer().contains("tuban2"));
        shadowOf(main).receiveResult(request, 101, null);
        waitFor(() -> findText(main, "乐乐爸爸") != null);
    }

    @Test
    public void acceptingAFriendWithoutNetworkSaysSo() throws Exception {
        MainActivity main = requestFrom2To3();
        ReceiverContactAcitvity receive = open(main, ReceiverContactAcitvity.class);
        clickText(receive, "2");
        // The backend is stopped after the dialog is shown but before it is confirmed, so only the
        // accept request fails; the screen must stay open.
        backend.stop();
        assertEquals("网络异常", newToast(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        assertFalse(receive.isFinishing());
    }

    @Test
    public void createAParentsGroup() throws Exception {
        MainActivity main = parentsTab("13800000001", "123456");
        createGroup(main, "周末爬山群", "乐乐爸爸");

        // A new group is appended, so the last row of groups is the one just created.
        Map<String, Object> group = table("groups").get(table("groups").size() - 1);
        assertEquals("周末爬山群", group.get("group_name"));
        assertEquals("1", group.get("owner_id"));
        // Two members: the owner and the one ticked friend.
        assertEquals(2, rows("group_members", "group_num", group.get("group_num")).size());
        ParentsGroupActivity groups = myGroups(main);
        waitFor(() -> findText(groups, "周末爬山群") != null);
    }

    @Test
    public void createGroupNeedsANameAndAMember() throws Exception {
        MainActivity main = parentsTab("13800000001", "123456");
        AddNewFrendsActivity add = groupPage(main);
        assertEquals("请输入群名称", newToast(() -> click(add, R.id.create_group_btn)));
        type(add, R.id.group_name_edit, "周末爬山群");
        assertEquals("至少选择一个联系人", newToast(() -> click(add, R.id.create_group_btn)));
        assertFalse(add.isFinishing());
    }

    @Test
    public void chatInMyGroup() throws Exception {
        MainActivity main = parentsTab("13800000001", "123456");
        createGroup(main, "周末爬山群", "乐乐爸爸");
        // 服务器已没有种子里的群，列表只显示新群
        table("groups").removeIf(g -> "g1001".equals(g.get("group_num")));
        ParentsGroupActivity groups = myGroups(main);
        waitFor(() -> findText(groups, "周末爬山群") != null);
        clickText(groups, "周末爬山群");
        Intent opened = shadowOf(groups).peekNextStartedActivity();
        // chatType 2 marks a group conversation in the intent that opens it.
        assertEquals(2, opened.getIntExtra("chatType", 0));
        GroupChatAcivity chat = open(groups, GroupChatAcivity.class);
        assertEquals("周末爬山群", ((TextView) chat.findViewById(R.id.title_textview)).getText().toString());
        send(chat, "明天八点山脚集合");
        waitFor(() -> findText(chat, "明天八点山脚集合") != null);

        MainActivity peer = parentsTab("13800000002", "654321");
        waitFor(() -> findText(peer, "明天八点山脚集合") != null);
        assertNotNull(findText(peer, "周末爬山群"));
        clickText(peer, "明天八点山脚集合");
        GroupChatAcivity peerChat = open(peer, GroupChatAcivity.class);
        waitFor(() -> findText(peerChat, "明天八点山脚集合") != null);
    }

    @Test
    public void inviteFriendsToMyGroupThenDissolveIt() throws Exception {
        chatFriends("1", "3");
        MainActivity main = parentsTab("13800000001", "123456");
        createGroup(main, "周末爬山群", "乐乐爸爸");
        ParentsGroupActivity groups = myGroups(main);
        waitFor(() -> findText(groups, "周末爬山群") != null);
        clickText(groups, "周末爬山群");
        GroupChatAcivity chat = open(groups, GroupChatAcivity.class);
        // The group chat screen carries the group's id in its userId extra.
        String groupId = chat.getIntent().getStringExtra("userId");
        RecyclerView cells = (RecyclerView) chat.findViewById(R.id.group_members);
        // Three cells: the two members and the trailing invite cell.
        waitFor(() -> cells.getChildCount() == 3);

        // 最后一格是“邀请”，只列出还不在群里的好友
        assertTrue(cells.getChildAt(2).performClick());
        Intent request = shadowOf(chat).peekNextStartedActivity();
        AddFriendToGroupActivity invite = open(chat, AddFriendToGroupActivity.class);
        // Nothing is ticked yet, so the invite is refused before any request.
        assertEquals("至少选择一个联系人", newToast(() -> click(invite, R.id.donate_thing_btn)));
        // 乐乐爸爸 is already a member, so the invite list leaves that friend out.
        assertNull(findText(invite, "乐乐爸爸"));
        tick(invite, "朵朵妈妈");
        assertEquals("邀请成功！", newToast(() -> click(invite, R.id.donate_thing_btn)));
        // Code 101 is handed back to the chat screen at 659, which then reloads its members to
        // four cells.
        assertEquals(101, shadowOf(invite).getResultCode());
        assertTrue(EMClient.getInstance().groupManager().getGroup(groupId).getMembers().contains("tuban3"));
        shadowOf(chat).receiveResult(request, 101, null);
        waitFor(() -> cells.getChildCount() == 4);

        // 群主解散
        click(chat, R.id.dissolve_group);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dissolve toast comes from confirming the dialog; afterwards both the backend row and
        // the chat client's group must be gone.
        assertEquals("群聊已解散", newToast(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        waitFor(chat::isFinishing);
        assertTrue(table("groups").stream().noneMatch(g -> groupId.equals(g.get("group_num"))));
        assertNull(EMClient.getInstance().groupManager().getGroup(groupId));
    }

    @Test
    public void onlyTheOwnerMayDissolve() throws Exception {
        MainActivity main = parentsTab("13800000001", "123456");
        createGroup(main, "周末爬山群", "乐乐爸爸");
        MainActivity member = parentsTab("13800000002", "654321");
        ParentsGroupActivity groups = myGroups(member);
        waitFor(() -> findText(groups, "周末爬山群") != null);
        clickText(groups, "周末爬山群");
        GroupChatAcivity chat = open(groups, GroupChatAcivity.class);
        waitFor(() -> ((RecyclerView) chat.findViewById(R.id.group_members)).getChildCount() == 3);
        // For a member who does not own the group, the dissolve button is hidden entirely, not
        // just disabled.
        assertEquals(View.GONE, chat.findViewById(R.id.dissolve_group).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in through the login screen and opens the main screen's 家长圈 tab. */
    private MainActivity parentsTab(String phone, String password) {
        loginAs(phone, password);
        MainActivity main = openMain();
        click(main, R.id.main_page_parent_layout);
        settle();
        return main;
    }

    /** Builds the activity the screen asked for, checking its class. */
    /** 2 asks 3 to be friends; 3 signs in, sees the request and opens the request list. */
    private MainActivity requestFrom2To3() throws Exception {
        // User 2 sends the invitation straight through the chat client and logs out, so the app's
        // own login as user 3 starts a fresh session that receives it.
        login("2");
        await(cb -> EMClient.getInstance().contactManager().aysncAddContact("tuban3", "你好", cb));
        EMClient.getInstance().logout(true, null);

        MainActivity main = parentsTab("13800000003", "111111");
        // Waits until the app has stored the incoming request as pending before opening the
        // request list.
        waitFor(() -> contacts("0").size() == 1);
        clickText(main, "联系人");
        // Leaves the request list's intent pending; callers build it with open.
        click(main, R.id.contact_addfrends);
        return main;
    }

    private <T extends android.app.Activity> T open(android.app.Activity from, Class<T> type) {
        Intent next = nextActivity(from);
        assertNotNull("nothing started", next);
        // Unlike follow, failures here report the expected and started class names through
        // assertEquals.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    private void send(android.app.Activity chat, String text) {
        // The first shown EditText in the window is taken as the message box.
        first(chat.getWindow().getDecorView(), EditText.class).setText(text);
        clickText(chat, "发送");
    }

    private static <T extends View> T first(View root, Class<T> type) {
        // Depth-first, parent before children; hidden views are skipped so a gone input cannot be
        // picked.
        if (type.isInstance(root) && root.isShown()) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = first(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Ticks the checkbox of the row that shows this name. */
    private void tick(android.app.Activity a, String name) {
        View row = findText(a, name);
        assertNotNull(name, row);
        while (first(row, CheckBox.class) == null) row = (View) row.getParent();
        first(row, CheckBox.class).performClick();
    }

    /** 联系人 → “+” → 创建群组 page. */
    private AddNewFrendsActivity groupPage(MainActivity main) {
        clickText(main, "联系人");
        waitFor(() -> findText(main, "乐乐爸爸") != null);
        click(main, R.id.btn_add);
        AddNewFrendsActivity add = open(main, AddNewFrendsActivity.class);
        // The same add page switches to group creation after this tap; the friend list loads
        // afterwards, hence the wait in createGroup.
        clickText(add, "创建群组");
        return add;
    }

    /** Creates a group with these friends through the 创建群组 page. */
    private void createGroup(MainActivity main, String name, String friend) {
        AddNewFrendsActivity add = groupPage(main);
        type(add, R.id.group_name_edit, name);
        waitFor(() -> findText(add, friend) != null);
        tick(add, friend);
        assertEquals("群聊创建成功", newToast(() -> click(add, R.id.create_group_btn)));
        // A successful creation closes the page.
        assertTrue(add.isFinishing());
    }

    /** 联系人 → 群聊. */
    private ParentsGroupActivity myGroups(MainActivity main) {
        clickText(main, "联系人");
        click(main, R.id.contact_addgroup);
        return open(main, ParentsGroupActivity.class);
    }

    private String xptw(String userId) {
        // String.valueOf lets the column hold a number or a string.
        return String.valueOf(rows("users", "user_id", userId).get(0).get("Xptw"));
    }

    private void login(String userId) throws Exception {
        // The chat account of user n is "tuban" followed by n.
        await(cb -> EMClient.getInstance().login("tuban" + userId, xptw(userId), cb));
    }

    /** Friends made earlier in the chat service (as on another phone): a invites b, b accepts. */
    private void chatFriends(String a, String b) throws Exception {
        login(a);
        await(cb -> EMClient.getInstance().contactManager().aysncAddContact("tuban" + b, "你好", cb));
        login(b);
        await(cb -> EMClient.getInstance().contactManager().asyncAcceptInvitation("tuban" + a, cb));
        // Logging out leaves the chat client with no session, so the app's next login starts
        // fresh.
        EMClient.getInstance().logout(true, null);
        settle();
    }

    /**
     * Like Runnable, but takes the callback to pass on and may throw checked exceptions.
     */
    private interface Call {
        void run(EMCallBack cb) throws Exception;
    }

    private static void await(Call call) throws Exception {
        // The latch lets the test thread block until the client calls back; the one-slot array
        // carries the error out of the anonymous callback.
        CountDownLatch done = new CountDownLatch(1);
        String[] error = new String[1];
        call.run(new EMCallBack() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onError(int code, String message) {
                error[0] = message;
                done.countDown();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // Fails if no callback comes within 5 seconds, then fails again if onError gave a message.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNull(error[0]);
    }

    private List<Contact> contacts(String isfriend) {
        // isfriend "1" selects friends and "0" pending requests in the app's local contact table.
        return MyApplication.getInstance().contactDao.queryBuilder()
                .where(ContactDao.Properties.Isfriend.eq(isfriend)).build().list();
    }

    private boolean friends(String a, String b) {
        // Directed check: friends("3", "2") looks only for the row with user_id 3 and friend_id 2.
        return table("friends").stream().anyMatch(f -> a.equals(f.get("user_id")) && b.equals(f.get("friend_id")));
    }

    private List<Map<String, Object>> rows(String table, String key, Object value) {
        // Both sides are compared as strings, so a value "1" matches a column holding the number
        // 1.
        return table(table).stream().filter(r -> String.valueOf(value).equals(String.valueOf(r.get(key))))
                .collect(java.util.stream.Collectors.toList());
    }
}
