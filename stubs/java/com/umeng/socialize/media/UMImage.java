// Stand-in for the Umeng share SDK's UMImage (written from the app's callers): an image (by URL) to
// share as a thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
