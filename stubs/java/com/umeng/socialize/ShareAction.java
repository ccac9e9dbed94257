// Stand-in for the Umeng share SDK's ShareAction (written from the app's callers). open() shows the
// share board: an AlertDialog listing the platforms given to setDisplayList; picking one calls the
// ShareBoardlistener with it. share() calls the UMShareListener's onStart, then (on the main looper)
// onError: sharing needs the platform's app (QQ or WeChat), which is not installed here.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list == null ? new SHARE_MEDIA[0] : list.clone();
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Shows the share board (on the UI thread, whichever thread calls). */
    public void open() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBoard();
            }
        });
    }

    private void showBoard() {
        final SHARE_MEDIA[] list = displayList;
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) names[i] = label(list[i]);
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SnsPlatform sns = new SnsPlatform();
                        if (boardListener != null) boardListener.onclick(sns, list[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void share() {
        final SHARE_MEDIA p = platform;
        final UMShareListener l = callback;
        if (l == null) return;
        l.onStart(p);
        final Throwable reason;
        if (p == null || media == null) {
            reason = new IllegalStateException("nothing to share: platform or media missing");
        } else if (!installed(appPackage(p))) {
            reason = new IllegalStateException(label(p) + "客户端未安装 (" + appPackage(p) + " is not installed)");
        } else {
            reason = new IllegalStateException(label(p) + " sharing is not available here");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(p, reason);
            }
        });
    }

    private boolean installed(String pkg) {
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String appPackage(SHARE_MEDIA p) {
        return p == SHARE_MEDIA.QQ || p == SHARE_MEDIA.QZONE ? "com.tencent.mobileqq" : "com.tencent.mm";
    }

    private static String label(SHARE_MEDIA p) {
        switch (p) {
            case QQ: return "QQ";
            case QZONE: return "QQ空间";
            case WEIXIN: return "微信";
            default: return "微信朋友圈";
        }
    }
}
