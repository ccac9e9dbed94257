/*
 * Shows goods details in a nested-scrolling WebView whose URL is built from the id and type
 * arguments. setUserVisibleHint copies those arguments into fields, and initView, run from
 * onCreateView, appends them as the type and d query values, so the page reflects them only if the
 * hint call came first.
 */
package com.hx.tubanqinzi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.view.NestedScrollWebView;

public class ShangpinDetailsFragment extends Fragment {
    private View view;
    private String classid, type;
    private String TAG = getClass().getSimpleName();
    private NestedScrollWebView shangpin_detail_webview;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getArguments must be non-null here; the fragment has to be created with a Bundle holding
        // id and type strings.
        classid = getArguments().getString("id");
        type = getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shangpin_details_webview, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        shangpin_detail_webview = view.findViewById(R.id.shangpin_detail_webview);
//        支持javascript
        shangpin_detail_webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        shangpin_detail_webview.setWebViewClient(new WebViewClient());
        shangpin_detail_webview.loadUrl(HttpURL.URL + HttpURL.goodDetailIP + "type=" + type + "&d=" + classid);
        //加载需要显示的网页
        Log.e(TAG, "加载了");
    }

}
