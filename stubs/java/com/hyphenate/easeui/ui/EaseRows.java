// Part of the EaseUI stand-in (com.hyphenate.easeui.ui): not a kit class, the shared row helpers of the
// stand-in's list screens (names from the profile provider, avatars, sizes). Views are built in code.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

final class EaseRows {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private EaseRows() {
    }

    /** The profile provider's user for this name, else fallback (may be null). */
    static EaseUser profile(String username, EaseUser fallback) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser u = provider == null || username == null ? null : provider.getUser(username);
        return u != null ? u : fallback;
    }

    /** The nickname the profile provider (or the given user) has, else the username. */
    static String nameOf(String username, EaseUser fallback) {
        EaseUser u = profile(username, fallback);
        if (u != null && u.getNick() != null && !u.getNick().isEmpty()) {
            return u.getNick();
        }
        if (fallback != null && fallback.getNick() != null && !fallback.getNick().isEmpty()) {
            return fallback.getNick();
        }
        return username;
    }

    static void avatar(ImageView view, String url) {
        if (url == null || url.isEmpty()) {
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view.getContext().getApplicationContext()).load(url).into(view);
    }

    static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    static TextView text(Context context, float sp) {
        TextView t = new TextView(context);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return t;
    }

    /** A row of two text lines, one above the other. */
    static LinearLayout twoLines(Context context, int padDp, float topSp, float bottomSp) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, padDp);
        row.setPadding(pad, pad, pad, pad);
        row.addView(text(context, topSp));
        row.addView(text(context, bottomSp));
        return row;
    }

    static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
