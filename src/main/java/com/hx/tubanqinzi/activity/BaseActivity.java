/*
 * Registers each subclass with ActivityController in onCreate and removes it in onDestroy, so
 * finishAll reaches every open screen built on this class.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 所有页面的基类：创建时登记到 ActivityController，销毁时移除
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityController.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityController.removeActivity(this);
        super.onDestroy();
    }
}
