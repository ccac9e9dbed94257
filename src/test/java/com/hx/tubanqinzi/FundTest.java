/*
 * Drives the education-fund purchase through Robolectric with the AppTestCase helpers. Each test
 * logs in, opens the fund list, buys one row, fills the card form, picks a payment way in the
 * popup, and then reads the fund_orders table to see what was stored. The first test buys the card
 * that carries a course and follows its course link. The second buys the card without one and
 * checks the form's refusals in order. Both payment choices leave the order at status "0" and
 * never start PayResultActivity.
 */
package com.hx.tubanqinzi;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.tubanqinzi.activity.CardDetialActivity;
import com.hx.tubanqinzi.activity.ClassDetailsActivity;
import com.hx.tubanqinzi.activity.EducationFundActivity;
import com.hx.tubanqinzi.activity.MainActivity;
import com.hx.tubanqinzi.activity.PayResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Job 23: an education-fund card, the course that comes with it, and its payment gates. */
public class FundTest extends AppTestCase {

    /**
     * The accepted ID number in both tests, and the idnum expected in the stored order.
     */
    private static final String ID_NUMBER = "11010519491231002X";

    @Test
    public void buyAFundCardWithItsCourse() {
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        settle();
        click(main, R.id.main_page_jijin_layout);
        EducationFundActivity funds = follow(main, EducationFundActivity.class);
        CardDetialActivity card = buy(funds, 0);
        // The price is looked up on the list screen, not on the card screen.
        assertNotNull(findText(funds, "现价:1999￥"));
        assertEquals("成长基金卡", text(card, R.id.card_detial_class_given_name));
        assertEquals("总费用:1999元", text(card, R.id.card_detial_class_priceto));
        assertEquals(View.VISIBLE, card.findViewById(R.id.kecheng).getVisibility());
        // Calls the card screen's public click handler directly, passing the course view as the
        // clicked view.
        card.carddetial(card.findViewById(R.id.kecheng));
        Intent course = nextActivity(card);
        assertEquals(ClassDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1", course.getStringExtra("classID"));
        ClassDetailsActivity details = start(ClassDetailsActivity.class, course);
        assertEquals(View.GONE, details.findViewById(R.id.buyLayout).getVisibility());
        // The course name arrives after a load, so the test polls until it matches.
        waitFor(() -> text(details, R.id.class_detail_name).equals("西湖夏令营·自然探索"));

        type(card, R.id.card_detial_class_username, "王丽");
        type(card, R.id.card_detial_class_identity, ID_NUMBER);
        assertEquals("选择支付方式", toast(() -> click(card, R.id.card_detial_class_pay)));
        // In this popup the pop_bottom_choose_pay_jijin option is hidden, so only the other
        // payment ways can be picked.
        assertEquals(View.GONE, popup().findViewById(R.id.pop_bottom_choose_pay_jijin).getVisibility());
        popup().findViewById(R.id.pop_bottom_choose_pay_zhifubao).performClick();
        // The Alipay option stores pay_type "2"; the WeChat option in the second test stores "3".
        waitFor(() -> table("fund_orders").size() == 1 && "2".equals(table("fund_orders").get(0).get("pay_type")));
        settle();

        Map<String, Object> o = table("fund_orders").get(0);
        assertEquals("1", o.get("fund_id"));
        assertEquals("1", o.get("cid"));
        assertEquals("西湖夏令营·自然探索", o.get("cname"));
        assertEquals("王丽", o.get("real_name"));
        assertEquals(ID_NUMBER, o.get("idnum"));
        assertEquals("1999", o.get("price"));
        // 支付宝在这里答 5000：订单不付款，不进支付结果页，也不提示
        assertEquals("0", o.get("status"));
        assertNoPayResult(card);
        // No toast has replaced the one from the pay click, so the failed payment shows nothing
        // new.
        assertEquals("选择支付方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardFormGatesAndWechatStaysUnpaid() {
        loginAs("13800000002", "654321");
        // Row 1 is the card with no course, so its course link stays hidden.
        CardDetialActivity card = buy(start(EducationFundActivity.class), 1);
        assertEquals(View.GONE, card.findViewById(R.id.kecheng).getVisibility());

        // Both fields are still empty, yet the ID toast comes first, so the ID is checked before
        // the name.
        assertEquals("请输入合法身份证号", toast(() -> click(card, R.id.card_detial_class_pay)));
        // This number differs from ID_NUMBER only in its last character, and it is still refused.
        type(card, R.id.card_detial_class_identity, "110105194912310021");
        assertEquals("请输入合法身份证号", toast(() -> click(card, R.id.card_detial_class_pay)));
        type(card, R.id.card_detial_class_identity, ID_NUMBER);
        assertEquals("请填写办卡人姓名", toast(() -> click(card, R.id.card_detial_class_pay)));
        // No order is written while the form is refused.
        assertEquals(0, table("fund_orders").size());

        type(card, R.id.card_detial_class_username, "李强");
        assertEquals("选择支付方式", toast(() -> click(card, R.id.card_detial_class_pay)));
        popup().findViewById(R.id.pop_bottom_choose_pay_weixin).performClick();
        waitFor(() -> table("fund_orders").size() == 1 && "3".equals(table("fund_orders").get(0).get("pay_type")));
        settle();
        Map<String, Object> o = table("fund_orders").get(0);
        assertEquals("2", o.get("fund_id"));
        // A card without a course stores cid "0".
        assertEquals("0", o.get("cid"));
        assertEquals("0", o.get("status"));
        assertNoPayResult(card);
    }

    /** Taps the buy image of a row of the fund list and opens the card screen it asks for. */
    private CardDetialActivity buy(EducationFundActivity funds, int row) {
        ListView list = (ListView) funds.findViewById(R.id.education_fund_listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        settle();
        list.getChildAt(row).findViewById(R.id.education_fund_qianggou).performClick();
        return follow(funds, CardDetialActivity.class);
    }

    private void assertNoPayResult(CardDetialActivity card) {
        Intent next;
        // Drains every queued start request and fails on any that names PayResultActivity; an
        // intent without a component passes.
        while ((next = nextActivity(card)) != null) {
            assertFalse(next.getComponent() != null && PayResultActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    private String toast(Runnable action) {
        // Clears the last toast first, so a toast from an earlier step cannot be returned.
        ShadowToast.reset();
        return toastAfter(action);
    }

    /**
     * The view must be a TextView; any other view throws ClassCastException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
