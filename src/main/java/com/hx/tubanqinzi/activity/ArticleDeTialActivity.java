/*
 * Loads one article as a web page: the "a_id" extra is appended to HttpURL.URL plus
 * HttpURL.articleIP and opened in a WebView with JavaScript turned on.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.http.HttpURL;

/**
 * 文章详情，文章 id 由 "a_id" 传入
 */
public class ArticleDeTialActivity extends BaseActivity {
    private WebView article_detail_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        String a_id = getIntent().getStringExtra("a_id");
        article_detail_webview = (WebView) findViewById(R.id.article_detail_webview);
        article_detail_webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser.
        article_detail_webview.setWebViewClient(new WebViewClient());
        // The article page is "html/article-html?ar_id=" followed by the id.
        article_detail_webview.loadUrl(HttpURL.URL + HttpURL.articleIP + a_id);
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }
}
