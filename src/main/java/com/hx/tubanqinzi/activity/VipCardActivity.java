/*
 * Shows the VIP card layout and closes through ActivityController when the back view is tapped.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.hx.tubanqinzi.R;

public class VipCardActivity extends BaseActivity {
    private Button vip_card_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jijin_vip_card);
        initView();
    }

    private void initView() {
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }
}
