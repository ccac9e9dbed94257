// Stand-in for the Umeng share SDK's SnsPlatform (written from the app's callers): one entry of the
// share board, handed to the ShareBoardlistener when picked.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public SHARE_MEDIA mPlatform;
    /** The label shown on the board. */
    public String mShowWord;
}
