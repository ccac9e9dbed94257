/*
 * Boots the app end to end in a single JUnit test. It resets the chat server, starts a local
 * BackendServer constructed with port 0, and points all three HttpURL base addresses at its url
 * before the splash screen is built. The main looper is then drained in a loop until the splash
 * screen starts another activity or ten seconds pass. That activity is built from the captured
 * intent, and each screen reached has its visible texts printed by a depth-first walk of its view
 * tree.
 */
package com.hx.tubanqinzi;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hx.tubanqinzi.activity.SplashActivity;
import com.hx.tubanqinzi.http.HttpURL;
import com.hyphenate.chat.ChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import backend.BackendServer;

/**
 * The start: the backend and chat stand-ins, then the launcher under Robolectric (the app's host
 * here); the main looper runs until the next screen is up, and each screen reached is printed with
 * the texts it shows. Run: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ChatServer.get().reset();
        BackendServer backend = new BackendServer(0);
        backend.start();
        // Set before the splash activity is built, so the first requests that screen makes already
        // go to the local backend.
        HttpURL.URL = backend.url();
        HttpURL.imgIP = backend.url();
        HttpURL.binner = backend.url();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        // A ten-second wall-clock deadline. If the splash screen never moves on, next stays null
        // and only the splash screen is printed.
        long end = System.currentTimeMillis() + 10000;
        Activity next = null;
        while (next == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the intent off the queue. The target class is loaded by
            // the name in its component and built with that same intent, so its extras reach the
            // new screen.
            android.content.Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
            if (started != null) {
                next = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup().get();
            }
            // The pause gives background work time to post further tasks before the next idle().
            Thread.sleep(20);
        }
        if (next != null) print(next);
        backend.stop();
    }

    private static void print(Activity a) {
        StringBuilder out = new StringBuilder("== " + a.getClass().getSimpleName() + "\n");
        texts(a.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void texts(View v, StringBuilder out) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree. Empty TextViews
        // add no line, and children are visited in index order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
