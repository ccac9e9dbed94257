// Stand-in for the Umeng share SDK's UMImage (written from the app's callers): an image (by URL) to
// share as a thumbnail. No share goes out here (see ShareAction), so the URL is not kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
