package com.hx.tubanqinzi;

import android.content.Intent;

import com.hx.tubanqinzi.activity.LoginActivity;
import com.hx.tubanqinzi.activity.MainActivity;
import com.hx.tubanqinzi.utils.MySharedPreferences;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AccountTest extends AppTestCase {

    @Test
    public void logInOpensTheMainScreen() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone_txt, "13800000001");
        type(login, R.id.login_password_txt, "123456");
        click(login, R.id.loginBtn);
        waitFor(() -> "1".equals(MySharedPreferences.getLogin()));
        Intent next = nextActivity(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", MySharedPreferences.getUserId());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone_txt, "13800000001");
        type(login, R.id.login_password_txt, "1234567");
        String toast = toastAfter(() -> click(login, R.id.loginBtn));
        assertEquals("密码错误", toast);
        assertEquals("", MySharedPreferences.getLogin());
    }
}
