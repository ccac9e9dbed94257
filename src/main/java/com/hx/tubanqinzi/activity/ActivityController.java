/*
 * Keeps a static list of open activities that BaseActivity fills on create and empties on destroy;
 * finishActivity closes one screen and finishAll closes every listed one.
 */
package com.hx.tubanqinzi.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的 Activity：关闭单个页面，或退出时全部关闭
 */
public class ActivityController {

    /**
     * Static, so it lives as long as the process; addActivity skips duplicates, so each activity
     * appears at most once.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭指定页面
     */
    public static void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭所有页面（退出应用）
     */
    public static void finishAll() {
        // Walks a copy and clears the shared list first, so any removeActivity call during the
        // loop cannot change the list being iterated.
        List<Activity> list = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
