package com.hx.tubanqinzi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hx.tubanqinzi.activity.LoginActivity;
import com.hx.tubanqinzi.activity.MainActivity;
import com.android.volley.RequestQueue;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hyphenate.chat.ChatServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh backend and chat stand-in per test, HttpURL pointed at the
 * backend, and helpers that let the main looper run until an answer is in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Resets the chat service's users, friends, groups and messages so nothing from an earlier
        // test carries over.
        ChatServer.get().reset();
        // Port 0 leaves the choice of port to the server, so the address is read from url() only
        // after start().
        backend = new BackendServer(0);
        backend.start();
        // These are static fields that every request and image address is built from. They are set
        // again for each test because each backend has its own address.
        HttpURL.URL = backend.url();
        HttpURL.imgIP = backend.url();
        HttpURL.binner = backend.url();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    protected void waitFor(BooleanSupplier condition) {
        // The deadline is 20 s. The condition is checked before the deadline, so a condition that
        // is already true returns after one idle.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs everything posted to the main thread, including Volley's answer delivery. The
            // network work itself runs on other threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // The pause gives the network threads time to move between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for a while, for answers that change nothing visible. */
    protected void settle() {
        // There is no condition to wait for, so this always takes about 700 ms. Use waitFor
        // wherever something can be observed.
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        // setup() takes the screen through create, start, resume and visible.
        return c.setup().get();
    }

    protected String toastAfter(Runnable action) {
        action.run();
        // Any toast counts, including one shown before the action. Callers reset the toasts first,
        // or use newToast.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected Intent nextActivity(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        // performClick() returns false when the view has no click listener. The message names the
        // view's resource id.
        assertTrue("not clickable: " + a.getResources().getResourceEntryName(id), v.performClick());
    }

    /** Logs in through the login screen, as a user does, and waits until the main screen is asked for. */
    protected void loginAs(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone_txt, phone);
        type(login, R.id.login_password_txt, password);
        click(login, R.id.loginBtn);
        // The login flag in the preferences turns "1" once the answer is handled. settle() lets
        // the rest of the answers land.
        waitFor(() -> "1".equals(MySharedPreferences.getLogin()));
        settle();
    }

    protected List<Map<String, Object>> table(String name) {
        return backend.table(name);
    }

    /** The text of a toast this action shows (an earlier toast does not count). */
    protected String newToast(Runnable action) {
        android.widget.Toast before = ShadowToast.getLatestToast();
        action.run();
        // Compares by identity, so a second toast with the same text still counts. With no earlier
        // toast, any toast counts.
        waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first shown view under root whose text is exactly this, else null. */
    protected static TextView findText(View root, String text) {
        // Only shown views match, so hidden tabs and pages with the same text are skipped. The
        // search is depth-first, in child order.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    protected TextView findText(Activity a, String text) {
        // Idles first so pending adapter and layout updates are in place before the search.
        shadowOf(Looper.getMainLooper()).idle();
        return findText(a.getWindow().getDecorView(), text);
    }

    /** Clicks what shows this text as a user taps it: the nearest clickable view, else its list row. */
    protected void clickText(Activity a, String text) {
        TextView t = findText(a, text);
        assertTrue("nothing shows " + text, t != null);
        // Climbs from the text toward the root. The loop ends by returning, or by the assertion
        // once the parent is no longer a View.
        for (View v = t; ; v = (View) v.getParent()) {
            if (v.isClickable()) {
                assertTrue(v.performClick());
                return;
            }
            // List rows are not clickable themselves. A tap on a row goes through performItemClick
            // with the row's position and id.
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            assertTrue("not clickable: " + text, v.getParent() instanceof View);
        }
    }

    /** Opens the screen the given one asked for last (it must be of this class), as the system would. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = nextActivity(from);
        assertTrue("no screen started", next != null);
        assertTrue("started " + next.getComponent().getClassName(), type.getName().equals(next.getComponent().getClassName()));
        return start(type, next);
    }

    /** The content of the popup window (bottom sheet) shown last, to tap in it as a user does. */
    protected View popup() {
        android.widget.PopupWindow w = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup shown", w != null && w.isShowing());
        return w.getContentView();
    }

    /**
     * Opens the main screen and waits until its home tab has placed the user (city list and
     * located city in), so that its location toast is out of the way of the test's own toasts.
     */
    protected MainActivity openMain() {
        return openMainScreen().get();
    }

    /** {@link #openMain()}, with the screen's controller, to take it through its lifecycle. */
    protected ActivityController<MainActivity> openMainScreen() {
        // Cleared so the wait below sees the city this main screen writes, not one left over.
        MySharedPreferences.clear("user_city");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !MySharedPreferences.getString("user_city", "").isEmpty());
        settle();
        // The location toast is dropped here so later toast checks only see the test's own toasts.
        ShadowToast.reset();
        return main;
    }

    /** Opens the screen and leaves it while its requests wait in the queue, then lets them be answered. */
    protected void leaveBeforeAnswers(Class<? extends Activity> type, Intent intent) {
        RequestQueue queue = MyApplication.getRequestQueue();
        // A stopped queue holds the requests. The screen goes through its whole lifecycle, and
        // only then are the answers delivered, after destroy.
        queue.stop();
        Robolectric.buildActivity(type, intent).setup().pause().stop().destroy();
        queue.start();
        settle();
    }
}
