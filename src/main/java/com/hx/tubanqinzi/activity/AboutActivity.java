/*
 * Shows the about screen: the title and app name come from Constants.APP_NAME and the version line
 * from BuildConfig.VERSION_NAME, and the back button closes it through ActivityController.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hx.tubanqinzi.BuildConfig;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.utils.Constants;

/**
 * 关于我们：应用名称、版本号和简介
 */
public class AboutActivity extends BaseActivity {
    private TextView about_title;
    private TextView about_app_name;
    private TextView about_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        about_title = (TextView) findViewById(R.id.about_title);
        about_app_name = (TextView) findViewById(R.id.about_app_name);
        about_version = (TextView) findViewById(R.id.about_version);
        about_title.setText("关于" + Constants.APP_NAME);
        about_app_name.setText(Constants.APP_NAME);
        // VERSION_NAME is fixed when the app is built, so this line changes only with a new build,
        // reading 版本 followed by that name.
        about_version.setText("版本 " + BuildConfig.VERSION_NAME);
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }
}
