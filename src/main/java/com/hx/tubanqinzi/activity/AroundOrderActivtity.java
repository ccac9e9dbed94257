/*
 * Shows merchant orders of one status: the "status" extra picks the title and is passed unchanged
 * to an OrderOfMineFragment placed in around_order_list.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.fragment.OrderOfMineFragment;

/**
 * 周边商家订单：按 "status" 显示，"0" 待收货，"1" 运输中，"2" 已完成；列表为 OrderOfMineFragment
 */
public class AroundOrderActivtity extends BaseActivity {

    private TextView title_textview;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_around_order);
        status = getIntent().getStringExtra("status");
        if (status == null) {
            // A missing extra becomes "0"; any value other than "1" or "2" also gets the 待收货 title
            // but still reaches the fragment as given.
            status = "0";
        }
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText(status.equals("1") ? "运输中" : status.equals("2") ? "已完成" : "待收货");
        Bundle args = new Bundle();
        args.putString("status", status);
        OrderOfMineFragment orders = new OrderOfMineFragment();
        orders.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.around_order_list, orders).commit();
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }
}
