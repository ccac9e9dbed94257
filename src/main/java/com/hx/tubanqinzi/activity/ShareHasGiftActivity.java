/*
 * Shows the invite page in a WebView with JavaScript enabled. A JavaScriptinterface is exposed to
 * the page as "android", and the current user id is passed in the URL as s_id.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.jstojava.JavaScriptinterface;
import com.hx.tubanqinzi.utils.MySharedPreferences;

public class ShareHasGiftActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        WebView    webView = (WebView) findViewById(R.id.webView);
        webView. getSettings().setJavaScriptEnabled(true);
        //加载需要显示的网页
        webView.addJavascriptInterface(new JavaScriptinterface(this, webView), "android");
        webView.loadUrl(HttpURL.URL+"html/invite-html?s_id="+ MySharedPreferences.getUserId()+"&i_n=1");

    }
}
