/*
 * Shows a server web page in a WebView with JavaScript turned on. The "isrules" extra selects the
 * points-rules page; otherwise the announcement page for the "id" extra is loaded. The title is
 * set to match the page.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.http.HttpURL;

/**
 * 网页：积分规则（"isrules" 为 true）或官方公告（"id" 为公告 id）
 */
public class WebAcitvity extends BaseActivity {
    private TextView web_title;
    private WebView web_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        web_title = (TextView) findViewById(R.id.web_title);
        web_webview = (WebView) findViewById(R.id.web_webview);
        web_webview.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of an outside browser.
        web_webview.setWebViewClient(new WebViewClient());

        // Defaults to false, so a caller that passes only "id" gets the announcement page.
        boolean isrules = getIntent().getBooleanExtra("isrules", false);
        if (isrules) {
            web_title.setText("积分规则");
            web_webview.loadUrl(HttpURL.URL + HttpURL.integralWeb);
        } else {
            web_title.setText("官方公告");
            // The id is appended to niticeWeb as it is; a missing extra appends the text "null".
            web_webview.loadUrl(HttpURL.URL + HttpURL.niticeWeb + getIntent().getStringExtra("id"));
        }
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }
}
