// Stand-in for the Baidu map SDK's SDKInitializer (written from the app's callers): the app calls
// initialize once at start, before any MapView is inflated. Nothing here needs a key or native code,
// so it has nothing to do.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
