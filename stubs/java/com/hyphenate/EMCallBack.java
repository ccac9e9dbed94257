// Stand-in for the Hyphenate chat SDK's callback (com.hyphenate.EMCallBack). The stand-in calls it on a
// background thread, never on the main thread.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
