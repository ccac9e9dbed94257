/*
 * Shows the amount paid and the payment method after a purchase, and closes when the goon area is
 * tapped. The Intent extra "type" picks where the price comes from: "0" a CardsBean card, "1" a
 * PackagesBean pack, "2" a list of AroundOrderBean orders whose counts times shop prices are
 * summed. The extra "pay" picks the method label.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.AroundOrderBean;
import com.hx.tubanqinzi.entity.CardsBean;
import com.hx.tubanqinzi.entity.PackagesBean;
import com.hx.tubanqinzi.utils.ToastUtils;

import java.util.ArrayList;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout goon;
    private TextView pay_way;
    private TextView price;
    private PackagesBean aPackage;
    private ArrayList<AroundOrderBean> shopping;
    private TextView num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payresult_activity);
        // Both type and pay are required: calling equals on a null type, or switching on a null
        // pay, throws a NullPointerException.
        String type = getIntent().getStringExtra("type");
        goon = (LinearLayout) findViewById(R.id.goon);

        pay_way = (TextView) findViewById(R.id.pay_way);
        price = (TextView) findViewById(R.id.price);
        String pay = getIntent().getStringExtra("pay");
        //券进入支付结果的页面
        if (type.equals("0")) {
            CardsBean card = (CardsBean) getIntent().getSerializableExtra("card");
            price.setText(card.getFund_price());
        }
        //套餐进入支付结果的页面
        else if (type.equals("1")) {
            aPackage = getIntent().getParcelableExtra("pack");
            // A missing pack leaves the price text unset and shows a short toast.
            if (aPackage != null) {
                price.setText(aPackage.getPackage_price());
            } else {
                ToastUtils.showShort(this, "package is null");
            }
            //周边服务进入支付结果的页面
        } else if (type.equals("2")) {
            shopping = (ArrayList<AroundOrderBean>) getIntent().getExtras().getSerializable("order");
            // Example: two orders, count 2 at 10.5 and count 1 at 3, give 21.0 + 3.0 = 24.0, shown
            // as "24.0元".
            double total = 0;
            for (AroundOrderBean order : shopping) {
               double subtotal= order.getCount()*order.getShop_price();
               total=total+subtotal;
            }
            price.setText(total+"元");
        }
        //显示支付方式
        setpay(pay);

        //点击前往返回
        goon.setOnClickListener(this);
    }


    private void setpay(String pay) {
        // Codes outside "1" to "3" leave pay_way with its layout text.
        switch (pay) {
            case "1":
                pay_way.setText("基金支付");
                break;
            case "2":
                pay_way.setText("支付宝支付");
                break;
            case "3":
                pay_way.setText("微信支付");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goon:
                this.finish();
                break;
        }
    }
}
