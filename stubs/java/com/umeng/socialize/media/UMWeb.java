// Stand-in for the Umeng share SDK's UMWeb (written from the app's callers): a web page to share,
// with title, description and thumbnail. No share goes out here (see ShareAction), so none of them
// is kept.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
