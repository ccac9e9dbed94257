// Stand-in for the Baidu location SDK's BDLocationListener (written from the app's callers):
// receives each fix a LocationClient delivers.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
