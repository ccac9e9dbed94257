/*
 * Sends error-level messages to the Android log only when BuildConfig.Log is true; otherwise each
 * call does nothing.
 */
package com.hx.tubanqinzi.utils;

import android.util.Log;

import com.hx.tubanqinzi.BuildConfig;

/**
 * 日志工具类，只在 BuildConfig.Log 打开时输出
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        if (BuildConfig.Log) {
            Log.e(tag, msg);
        }
    }
}
