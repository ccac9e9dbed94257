/*
 * Robolectric tests that drive the account screens: splash and guide, login, registration and
 * password reset with SMS codes, and logout. They use helpers inherited from AppTestCase to start
 * activities, type into fields, click, wait for asynchronous work and catch toasts. Results are
 * checked through started intents, toast texts, values in MySharedPreferences, and the backend
 * object's SMS codes and users table.
 */
package com.hx.tubanqinzi;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.hx.tubanqinzi.activity.ForgetPasswordActivity;
import com.hx.tubanqinzi.activity.GuideActivity;
import com.hx.tubanqinzi.activity.LoginActivity;
import com.hx.tubanqinzi.activity.MainActivity;
import com.hx.tubanqinzi.activity.RegisteredActivity;
import com.hx.tubanqinzi.activity.SplashActivity;
import com.hx.tubanqinzi.utils.Constants;
import com.hx.tubanqinzi.utils.MySharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {

    @Test
    public void logInOpensTheMainScreen() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        type(login, R.id.login_phone_txt, "13800000001");
        type(login, R.id.login_password_txt, "123456");
        click(login, R.id.loginBtn);
        // Login finishes asynchronously, so the test waits for the stored flag before reading the
        // next activity.
        waitFor(() -> "1".equals(MySharedPreferences.getLogin()));
        Intent next = nextActivity(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", MySharedPreferences.getUserId());
        // the login screen closes at once; the user's balance and points still come in
        screen.pause().stop().destroy();
        // Values are compared as exact strings, so "200" instead of "200.00" would fail.
        waitFor(() -> "3000".equals(MySharedPreferences.getfund()) && "200.00".equals(MySharedPreferences.getblanc()));
    }

    @Test
    public void leavingTheStartScreenOpensNothing() throws Exception {
        // a later start: past the guide, not logged in
        MySharedPreferences.put(Constants.FIRST_OPEN, "1");
        MySharedPreferences.put(Constants.LOGIN, "0");
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        // The screen is paused and stopped before its wait ends. The sleep and settle give any
        // delayed navigation time to fire, and the next line then requires that nothing started.
        screen.pause().stop();
        Thread.sleep(2500);
        settle();
        assertNull(nextActivity(screen.get()));
        // back on it, the wait starts again and the login screen opens once
        screen.start().resume();
        waitFor(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextActivity(screen.get()).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone_txt, "13800000001");
        type(login, R.id.login_password_txt, "1234567");
        String toast = toastAfter(() -> click(login, R.id.loginBtn));
        assertEquals("密码错误", toast);
        // A refused login leaves the flag as the empty string, not "0", so it must not write the
        // flag at all.
        assertEquals("", MySharedPreferences.getLogin());
    }

    @Test
    public void firstStartShowsTheGuideThenTheLoginScreen() {
        // No FIRST_OPEN value is stored first, so the splash screen takes the first-start path to
        // the guide.
        SplashActivity splash = start(SplashActivity.class);
        Intent guideIntent = nextActivity(splash);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = start(GuideActivity.class, guideIntent);
        ((ViewPager) guide.findViewById(R.id.guide_vp)).setCurrentItem(2);
        waitFor(() -> shownView(guide, R.id.guide_enter_btn) != null);
        assertTrue(shownView(guide, R.id.guide_enter_btn).performClick());
        assertEquals(LoginActivity.class.getName(), nextActivity(guide).getComponent().getClassName());
        // The guide must finish once it opens the login screen.
        assertTrue(guide.isFinishing());
        // 下次启动：不再有引导页，启动页走登录判断
        SplashActivity again = start(SplashActivity.class);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextActivity(again).getComponent().getClassName());
    }

    @Test
    public void registerWithAnSmsCodeThenLogIn() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.registered);
        RegisteredActivity reg = start(RegisteredActivity.class, nextActivity(login));
        type(reg, R.id.registered_phone_txt, "13900000009");
        click(reg, R.id.registered_get_yzm_button);
        // The code is read back from backend after the request, so the test never hard-codes it.
        waitFor(() -> backend.smsCode("13900000009") != null);
        type(reg, R.id.registered_yzm_txt, backend.smsCode("13900000009"));
        type(reg, R.id.registered_password_txt, "abc123");
        type(reg, R.id.registered_submit_password_txt, "abc123");
        assertEquals("注册成功", toastAfter(() -> click(reg, R.id.registered_submit_button)));
        assertTrue(reg.isFinishing());
        // Exactly one users row must carry the new phone.
        assertEquals(1, table("users").stream().filter(u -> "13900000009".equals(u.get("user_tel"))).count());
        // Logging in with the new phone and password proves the stored account works.
        loginAs("13900000009", "abc123");
        assertEquals("1", MySharedPreferences.getLogin());
    }

    @Test
    public void resetAForgottenPasswordWithAnSmsCode() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forget_password);
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, nextActivity(login));
        type(forget, R.id.forget_password_phone_txt, "13800000002");
        click(forget, R.id.forget_password_get_yzm_button);
        waitFor(() -> backend.smsCode("13800000002") != null);
        type(forget, R.id.forget_password_yzm_txt, backend.smsCode("13800000002"));
        type(forget, R.id.forget_password_input_password_txt, "newpw1");
        type(forget, R.id.forget_password_submit_password_txt, "newpw1");
        assertEquals("密码修改成功", toastAfter(() -> click(forget, R.id.forget_password_submit_button)));
        assertTrue(forget.isFinishing());
        loginAs("13800000002", "newpw1");
        // User id 2 is the account for 13800000002, so the login after the reset has to land on
        // it.
        assertEquals("2", MySharedPreferences.getUserId());
    }

    @Test
    public void logOutFromTheMyTab() {
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        settle();
        click(main, R.id.main_page_my_layout);
        settle();
        click(main, R.id.my_page_exit_button);
        // next skips any permission requests MainActivity starts before the login screen.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logout writes "0" and empties the user id, unlike a refused login, which leaves the flag
        // empty.
        assertEquals("0", MySharedPreferences.getLogin());
        assertEquals("", MySharedPreferences.getUserId());
    }

    @Test
    public void loginInputChecks() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_password_txt, "123456");
        click(login, R.id.loginBtn);
        settle();
        // With an empty phone the click shows no toast at all. A 5-character password then brings
        // up the length message.
        assertNull("empty phone: nothing happens", ShadowToast.getLatestToast());
        type(login, R.id.login_phone_txt, "13800000001");
        type(login, R.id.login_password_txt, "12345");
        assertEquals("密码不能为空且不少于6位", toastAfter(() -> click(login, R.id.loginBtn)));
        assertEquals("", MySharedPreferences.getLogin());
    }

    @Test
    public void registerInputChecksAndWrongCode() {
        RegisteredActivity reg = start(RegisteredActivity.class);
        type(reg, R.id.registered_phone_txt, "1380000");
        // freshToast resets the toast record before each click, so each assertion sees only the
        // toast that click caused.
        assertEquals("请输入正确的手机号", freshToast(() -> click(reg, R.id.registered_get_yzm_button)));
        type(reg, R.id.registered_phone_txt, "13800000001");
        // A phone that is already registered is refused before any code is sent.
        assertEquals("该手机号已注册", freshToast(() -> click(reg, R.id.registered_get_yzm_button)));
        // Submit checks its fields in order: phone, code, password length, then match. Each step
        // below fixes one field to reach the next message.
        type(reg, R.id.registered_phone_txt, "");
        assertEquals("请输入正确的手机号", freshToast(() -> click(reg, R.id.registered_submit_button)));
        type(reg, R.id.registered_phone_txt, "13900000008");
        assertEquals("验证码不能为空", freshToast(() -> click(reg, R.id.registered_submit_button)));
        type(reg, R.id.registered_yzm_txt, "0000");
        type(reg, R.id.registered_password_txt, "abc12");
        assertEquals("密码不能为空且不少于6位", freshToast(() -> click(reg, R.id.registered_submit_button)));
        type(reg, R.id.registered_password_txt, "abc123");
        type(reg, R.id.registered_submit_password_txt, "abc124");
        assertEquals("两次输入的密码不一致", freshToast(() -> click(reg, R.id.registered_submit_button)));
        click(reg, R.id.registered_get_yzm_button);
        waitFor(() -> backend.smsCode("13900000008") != null);
        // Appending "1" makes the code wrong whatever the real code is.
        type(reg, R.id.registered_yzm_txt, backend.smsCode("13900000008") + "1");
        type(reg, R.id.registered_submit_password_txt, "abc123");
        assertEquals("验证码错误", freshToast(() -> click(reg, R.id.registered_submit_button)));
        assertTrue(!reg.isFinishing());
        // The refused submit must not create a users row for this phone.
        assertEquals(0, table("users").stream().filter(u -> "13900000008".equals(u.get("user_tel"))).count());
    }

    @Test
    public void forgotPasswordInputChecksAndWrongCode() {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        // Ten digits starting with 2 are not accepted as a phone number.
        type(forget, R.id.forget_password_phone_txt, "2380000000");
        assertEquals("请输入正确的手机号", freshToast(() -> click(forget, R.id.forget_password_get_yzm_button)));
        type(forget, R.id.forget_password_phone_txt, "");
        assertEquals("请输入正确的手机号", freshToast(() -> click(forget, R.id.forget_password_submit_button)));
        type(forget, R.id.forget_password_phone_txt, "13800000003");
        assertEquals("验证码不能为空", freshToast(() -> click(forget, R.id.forget_password_submit_button)));
        type(forget, R.id.forget_password_yzm_txt, "0000");
        type(forget, R.id.forget_password_input_password_txt, "short");
        assertEquals("密码不能为空且不少于6位", freshToast(() -> click(forget, R.id.forget_password_submit_button)));
        type(forget, R.id.forget_password_input_password_txt, "newpw1");
        type(forget, R.id.forget_password_submit_password_txt, "newpw2");
        assertEquals("两次输入的密码不一致", freshToast(() -> click(forget, R.id.forget_password_submit_button)));
        Map<String, Object> user = table("users").stream().filter(u -> "3".equals(String.valueOf(u.get("user_id")))).findFirst().get();
        // The password is read before the failed reset and compared at the end to prove it did not
        // change.
        Object before = user.get("password");
        // an unregistered phone gets no code, and 获取验证码 works again
        type(forget, R.id.forget_password_phone_txt, "13900000007");
        click(forget, R.id.forget_password_get_yzm_button);
        waitFor(() -> forget.findViewById(R.id.forget_password_get_yzm_button).isClickable());
        type(forget, R.id.forget_password_phone_txt, "13800000003");
        click(forget, R.id.forget_password_get_yzm_button);
        waitFor(() -> backend.smsCode("13800000003") != null);
        type(forget, R.id.forget_password_yzm_txt, backend.smsCode("13800000003") + "1");
        type(forget, R.id.forget_password_submit_password_txt, "newpw1");
        assertEquals("验证码错误", freshToast(() -> click(forget, R.id.forget_password_submit_button)));
        assertTrue(!forget.isFinishing());
        assertEquals(before, user.get("password"));
    }

    /** The next screen asked for, past the main screen's permission request. */
    private Intent next(android.app.Activity a) {
        Intent i = nextActivity(a);
        while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) i = nextActivity(a);
        return i;
    }

    /** The toast an action shows, not an earlier one. */
    private String freshToast(Runnable action) {
        ShadowToast.reset();
        return toastAfter(action);
    }

    /** The view with this id that the user can see (pages of a pager share ids). */
    private static View shownView(android.app.Activity a, int id) {
        // Searches from the decor view so views on every pager page are reached.
        return find(a.getWindow().getDecorView(), id);
    }

    private static View find(View v, int id) {
        // A depth-first search that matches only a view with the id that is also shown. A hidden
        // page's copy with the same id is skipped, and the first visible match wins.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }
}
