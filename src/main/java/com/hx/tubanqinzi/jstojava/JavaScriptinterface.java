/*
 * Exposes a page-callable bridge to a WebView so an invite page can open a social share board.
 * When the page calls showPop, the method builds one invite link from the server base URL and the
 * stored user id, then opens a board with four platforms on the UI thread. Picking a platform
 * shares that same link, and the shared umShareListener shows a toast with the outcome. The
 * activity passed to the constructor is used for every share action and toast, so it must stay
 * alive while the board is open.
 */
package com.hx.tubanqinzi.jstojava;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.hx.tubanqinzi.activity.ShareHasGiftActivity;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class JavaScriptinterface {
    /**
     * Doubles as the UI-thread runner, the share host and the toast context; it must be the
     * activity showing the WebView.
     */
    private ShareHasGiftActivity context;
    private WebView webview;
    private String TAG = getClass().getSimpleName();

    public JavaScriptinterface(final ShareHasGiftActivity context, WebView webview) {
        this.context = context;
        this.webview = webview;
    }

    /**
     * The annotation is what makes this method callable from page script on newer Android
     * versions; without it the page's call is not delivered.
     */
    @JavascriptInterface
    public void showPop() {
        // The link is fixed when showPop runs. For a stored user id of 42 it becomes HttpURL.URL +
        // "html/invite-html?s_id=42&i_n=1". With no logged-in user, getUserId returns "", so s_id
        // is sent empty.
        final UMWeb umWeb = new UMWeb(HttpURL.URL+"html/invite-html?s_id="+MySharedPreferences.getUserId()+"&i_n=1");
        umWeb.setTitle("分享有礼");//标题
        umWeb.setDescription("你邀请我送礼");//描述
        // The board lists only these four platforms; each click starts a new share of the same
        // page to the chosen one. The bridge runs on a background thread, the board on the UI one.
        context.runOnUiThread(new Runnable() {
        @Override
        public void run() {
        new ShareAction(context)
        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
        .setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // Every branch shares the same umWeb and reports through the same listener; a
                // platform outside the four does nothing.
                if (share_media == SHARE_MEDIA.QQ){
                        Log.e(TAG,"点击QQ");
                        new ShareAction(context).setPlatform( SHARE_MEDIA.QQ).withMedia(umWeb)
                            .setCallback(umShareListener).share();
                }else if (share_media == SHARE_MEDIA.WEIXIN) {
                    Log.e(TAG,"点击微信");
                        new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umWeb)
                            .setCallback(umShareListener).share();
                }else if (share_media == SHARE_MEDIA.QZONE){
                    new ShareAction(context).setPlatform( SHARE_MEDIA.QZONE).withMedia(umWeb)
                            .setCallback(umShareListener).share();
                }else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
                    new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umWeb)
                            .setCallback(umShareListener).share();
                }
            }
        })
        .open();
        }
        });
    }
    /**
     * Created with the bridge and reused by every share. Only success and failure give feedback; a
     * toast for WeChat reads "WEIXIN 分享成功啦", because the enum name is joined to the text.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
}
