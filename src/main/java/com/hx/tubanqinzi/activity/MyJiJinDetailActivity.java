/*
 * Shows the fund-detail layout with no further setup and closes through ActivityController when
 * onBack is invoked.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.view.View;

import com.hx.tubanqinzi.R;

//我的基金
public class MyJiJinDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jijin_detail);
        initView();
    }

    /**
     * Called once from onCreate after the layout is set; it currently binds no views.
     */
    private void initView() {

    }

    /**
     * 返回按钮
     *
     * @param v
     */
    public void onBack(View v) {
        ActivityController.finishActivity(this);
    }
}
