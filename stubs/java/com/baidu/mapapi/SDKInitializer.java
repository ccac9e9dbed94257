// Stand-in for the Baidu map SDK's SDKInitializer (written from the app's callers): the app calls
// initialize once at start, before any MapView is inflated. Nothing here needs a key or native code,
// so it only keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
