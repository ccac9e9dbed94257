/*
 * Tests the nearby-services shop flow against the backend: the mall list by category, a shop's
 * goods and cart with its minimum order, stock and member prices, checkout with each payment
 * choice, receiving addresses, and the shop order lists. Tests reach a shop through openMall and
 * openShop and move between screens with open(), which passes each intent through a Parcel.
 * Results are read from the backend tables through newOrder, user and addresses. Some tests add
 * rows to table() before a screen opens, so that its list is long enough to scroll and reuse rows.
 */
package com.hx.tubanqinzi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.tubanqinzi.activity.AddAddreessActivity;
import com.hx.tubanqinzi.activity.AddReceiveAddressActivity;
import com.hx.tubanqinzi.activity.AddReceiveAddressMapActivity;
import com.hx.tubanqinzi.activity.AroundOrderActivtity;
import com.hx.tubanqinzi.activity.MainActivity;
import com.hx.tubanqinzi.activity.MyReceiveAddressActivity;
import com.hx.tubanqinzi.activity.OrderDetailActivity;
import com.hx.tubanqinzi.activity.PayResultActivity;
import com.hx.tubanqinzi.activity.ShoppingMallActivity;
import com.hx.tubanqinzi.activity.ShoppingMallDetailsActivity;
import com.hx.tubanqinzi.activity.ShoppingOrderToAddressActivity;
import com.hx.tubanqinzi.activity.ShoppingSingleDetailActivity;
import com.hx.tubanqinzi.http.HttpURL;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that a shop's goods all show without scrolling. */
@Config(qualifiers = "w360dp-h1600dp")
public class ShopTest extends AppTestCase {

    @Test
    public void browseNearbyShopsByCategory() {
        ShoppingMallActivity mall = openMall("13800000002", "654321", "小食堂");
        // On the first category's page, 小食堂 is the only row.
        assertEquals("周边服务", text(mall, R.id.title_textview));
        // 每个分类一页：美食页只有这家
        assertEquals(1, listOf(findText(mall, "小食堂")).getCount());
        // The 文具 page must list 学而文具店. With nothing chosen, its detail page shows 30.0 still
        // missing, so that shop's minimum is 30.
        clickText(mall, "文具");
        waitFor(() -> findText(mall, "学而文具店") != null);
        clickText(mall, "学而文具店");
        ShoppingMallDetailsActivity shop = open(mall, ShoppingMallDetailsActivity.class);
        waitFor(() -> findText(shop, "儿童水彩笔24色") != null);
        assertEquals("还差30.0配送", text(shop, R.id.shopping_mall_detail_all));
    }

    @Test
    public void pullToRefreshReloadsTheShops() {
        ShoppingMallActivity mall = openMall("13800000002", "654321", "小食堂");
        SmartRefreshLayout pull = (SmartRefreshLayout) listOf(findText(mall, "小食堂")).getParent();
        // offline the refresh leaves no rows behind
        HttpURL.URL = "http://127.0.0.1:1/";
        pull.autoRefresh();
        settle();
        assertNull(findText(mall, "小食堂"));
        // HttpURL.URL is a static field, changed here for the first refresh only and set back to
        // backend.url() so that the second refresh brings 小食堂 back.
        HttpURL.URL = backend.url();
        pull.autoRefresh();
        waitFor(() -> findText(mall, "小食堂") != null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aShopWithoutALogoShowsTheDefaultImage() {
        // more shops than the screen holds, so scrolling reuses rows; the last has no logo
        for (int i = 1; i <= 9; i++) {
            // Each copy of sellers row 6 gets seller_id 21 to 29 and a name from 食堂1 to 食堂9; only
            // the ninth has an empty logo.
            Map<String, Object> s = new HashMap<>(table("sellers").get(6));
            s.put("seller_id", "" + (20 + i));
            s.put("seller_name", "食堂" + i);
            if (i == 9) s.put("seller_logo", "");
            table("sellers").add(s);
        }
        ShoppingMallActivity mall = openMall("13800000002", "654321", "小食堂");
        ListView list = (ListView) listOf(findText(mall, "小食堂"));
        // Scrolls half a list height at a time, idling 100 ms after each step, up to 10 times or
        // until 食堂9 is on screen.
        for (int i = 0; i < 10 && findText(mall, "食堂9") == null; i++) {
            list.scrollListBy(list.getHeight() / 2);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ImageView logo = (ImageView) row(findText(mall, "食堂9"), R.id.item_shopping_mall_image);
        assertNotNull(logo.getDrawable());
        // The drawable must come from R.mipmap.image, checked through the shadow by the resource
        // id it was created from.
        assertEquals(R.mipmap.image, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pickGoodsUpToTheMinimumOrder() {
        ShoppingMallDetailsActivity shop = openShop("13800000002", "654321", "小食堂");
        View pay = shop.findViewById(R.id.shopping_mall_detail_layout);
        assertFalse(pay.isEnabled());
        // With an empty cart the shop shows 20.0 missing, so its minimum is 20. Two cakes total
        // 16.0, which is 8 each and leaves 4.0 short, so the pay area stays disabled.
        assertEquals("还差20.0配送", text(shop, R.id.shopping_mall_detail_all));
        plus(shop, "红豆小蛋糕", 2);
        assertEquals("2", text(shop, R.id.shopping_mall_detail_count));
        assertEquals("16.0", text(shop, R.id.shopping_mall_detail_total));
        assertEquals("还差4.0配送", text(shop, R.id.shopping_mall_detail_all));
        assertFalse(pay.isEnabled());
        click(shop, R.id.shoppingcart);
        View cart = popup();
        // a frame passes, so that the cart's list lays out its rows
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotNull(findText(cart, "红豆小蛋糕"));
        // A third cake brings the total to 24.0, past the minimum of 20: the label becomes 立即支付
        // and paying is enabled. Removing one drops the count back to 2 and disables paying again.
        plus(shop, "红豆小蛋糕", 1);
        assertEquals("24.0", text(shop, R.id.shopping_mall_detail_total));
        assertEquals("立即支付", text(shop, R.id.shopping_mall_detail_all));
        assertTrue(pay.isEnabled());
        minus(shop, "红豆小蛋糕");
        assertEquals("2", text(shop, R.id.shopping_mall_detail_count));
        assertFalse(pay.isEnabled());
    }

    @Test
    public void stockLimitsTheCart() {
        ShoppingMallDetailsActivity shop = openShop("13800000002", "654321", "小食堂");
        // Forty taps succeed. The forty-first is refused with 库存不足!, and the count stays at 40.
        plus(shop, "番茄牛肉面", 40);
        assertEquals("库存不足!", newToast(() -> plus(shop, "番茄牛肉面", 1)));
        assertEquals("40", text(shop, R.id.shopping_mall_detail_count));
    }

    @Test
    public void vipUserPaysTheVipPrice() {
        ShoppingMallDetailsActivity shop = openShop("13800000001", "123456", "小食堂");
        // User 1 pays the member price, so one 营养鸡肉饭 totals 22.0, which already meets the minimum
        // of 20.
        plus(shop, "营养鸡肉饭", 1);
        assertEquals("22.0", text(shop, R.id.shopping_mall_detail_total));
        assertEquals("立即支付", text(shop, R.id.shopping_mall_detail_all));
    }

    @Test
    public void scrolledRowsShowTheirOwnCount() {
        // more 点心 than the screen holds, so scrolling reuses rows
        for (int i = 1; i <= 15; i++) {
            // The copies of goods row 2 get shop_id 11 to 25 and names 点心1 to 点心15, which makes
            // the list longer than the screen.
            Map<String, Object> g = new HashMap<>(table("goods").get(2));
            g.put("shop_id", "" + (10 + i));
            g.put("shop_name", "点心" + i);
            table("goods").add(g);
        }
        ShoppingMallDetailsActivity shop = openShop("13800000002", "654321", "小食堂");
        plus(shop, "营养鸡肉饭", 2);
        ((StickyListHeadersListView) shop.findViewById(R.id.listview_3)).setSelection(17);
        // Selecting position 17 scrolls to the end of the list, so rows used earlier, including
        // the one counting 2 营养鸡肉饭, are reused for 点心 rows.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotNull(findText(shop, "点心15"));
        for (int i = 1; i <= 15; i++) {
            TextView name = findText(shop, "点心" + i);
            // Every 点心 row on screen must read 0; a row that still shows another item's count
            // fails, with the item's name as the message.
            if (name != null) assertEquals("点心" + i, "0", ((TextView) row(name, R.id.item_my_collect_shangpin_count)).getText().toString());
        }
    }

    @Test
    public void viewOneProductAndSetItsQuantity() {
        ShoppingMallDetailsActivity shop = openShop("13800000002", "654321", "小食堂");
        clickText(shop, "营养鸡肉饭");
        ShoppingSingleDetailActivity product = open(shop, ShoppingSingleDetailActivity.class);
        waitFor(() -> findText(product, "商品名称:营养鸡肉饭") != null);
        assertNotNull(findText(product, "会员价:22元"));
        assertNotNull(findText(product, "份量:350克"));
        assertEquals("数量:0", text(product, R.id.shop_total_count));

        click(product, R.id.add_shopsinglegoods);
        View popup = popup();
        // The popup shows stock 50. Two increases and the confirm button add two, shown as 数量:2 on
        // the product screen.
        assertEquals("库存:50", ((TextView) popup.findViewById(R.id.pdu_count)).getText().toString());
        popup.findViewById(R.id.item_my_collect_shangpin_increase).performClick();
        popup.findViewById(R.id.item_my_collect_shangpin_increase).performClick();
        assertEquals("添加成功！", newToast(() -> popup.findViewById(R.id.shoppingcart_confirm_add).performClick()));
        assertEquals("数量:2", text(product, R.id.shop_total_count));
        // 商店页收到数量
        waitFor(() -> "2".equals(text(shop, R.id.shopping_mall_detail_count)));
        // Two meals at user 2's price come to 50.0, so 25 each, against the member price of 22.
        assertEquals("50.0", text(shop, R.id.shopping_mall_detail_total));
    }

    @Test
    public void checkOutPayingWithPoints() {
        ShoppingMallDetailsActivity shop = openShop("13800000001", "123456", "小食堂");
        plus(shop, "营养鸡肉饭", 2);
        ShoppingOrderToAddressActivity order = checkout(shop);
        // The order screen first fills in user 1's address on 文三路; the test then swaps it for 王丽's
        // through the picker.
        waitFor(() -> "杭州市西湖区文三路90号".equals(text(order, R.id.order_address)));

        // 选择收货地址
        click(order, R.id.order_to_address_name_layout);
        // The request is peeked before open() reads the next started activity, so that the same
        // intent can go to receiveResult with the picker's ADDRESS result code and its result
        // intent.
        Intent pickRequest = shadowOf(order).peekNextStartedActivity();
        AddAddreessActivity picker = open(order, AddAddreessActivity.class);
        waitFor(() -> findText(picker, "王丽 女士") != null);
        clickText(picker, "王丽 女士");
        assertEquals(AddAddreessActivity.ADDRESS, shadowOf(picker).getResultCode());
        shadowOf(order).receiveResult(pickRequest, AddAddreessActivity.ADDRESS, shadowOf(picker).getResultIntent());
        assertEquals("王丽", text(order, R.id.order_addressname));

        // Paying with points: two member-priced meals are 44, and with the extra 5 the order is 49
        // due. All 49 are taken from points, so user 1 goes from 3000 to 2951, and
        // PayResultActivity gets pay "1".
        assertEquals("支付成功", newToast(() -> pay(order, R.id.pop_bottom_choose_pay_jijin)));
        Intent result = nextActivity(order);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("1", result.getStringExtra("pay"));

        Map<String, Object> o = newOrder();
        assertEquals("1", o.get("pay_status"));
        assertEquals("1", o.get("t_id"));
        assertEquals("44", o.get("sorder_vip_sum_price"));
        assertEquals("49", o.get("sorder_pay_price"));
        assertEquals("49", o.get("sorder_use_integral"));
        assertEquals("2951", user("1").get("integral"));
    }

    @Test
    public void orderRowsShowExactLineTotals() {
        // Goods row 2 gets a price of 1.1, and three 红豆小蛋糕 must then show 3.3￥. In double
        // arithmetic 3 * 1.1 is 3.3000000000000003, so printing the raw product would fail.
        table("goods").get(2).put("shop_price", "1.1");
        ShoppingMallDetailsActivity shop = openShop("13800000002", "654321", "小食堂");
        plus(shop, "营养鸡肉饭", 1);
        plus(shop, "红豆小蛋糕", 3);
        ShoppingOrderToAddressActivity order = checkout(shop);
        waitFor(() -> findText(order, "红豆小蛋糕") != null);
        assertNotNull(findText(order, "3.3￥"));
    }

    @Test
    public void pointsShortLeaveTheOrderUnpaid() {
        ShoppingMallDetailsActivity shop = openShop("13800000002", "654321", "小食堂");
        // Five meals at 25 total 125.0, and the order is due 130. That is more than the 120 points
        // user 2 holds, so payment fails, the order stays unpaid and the points are untouched.
        plus(shop, "营养鸡肉饭", 5);
        assertEquals("125.0", text(shop, R.id.shopping_mall_detail_total));
        ShoppingOrderToAddressActivity order = checkout(shop);
        waitFor(() -> "李强".equals(text(order, R.id.order_addressname)));
        assertEquals("支付失败", newToast(() -> pay(order, R.id.pop_bottom_choose_pay_jijin)));
        Map<String, Object> o = newOrder();
        assertEquals("130", o.get("sorder_pay_price"));
        assertEquals("0", o.get("pay_status"));
        assertEquals("120", user("2").get("integral"));
    }

    @Test
    public void alipayAndWeChatLeaveTheOrderUnpaid() {
        ShoppingMallDetailsActivity shop = openShop("13800000002", "654321", "小食堂");
        plus(shop, "红豆小蛋糕", 3);
        ShoppingOrderToAddressActivity order = checkout(shop);
        waitFor(() -> "李强".equals(text(order, R.id.order_addressname)));
        int before = table("shop_orders").size();

        // The Alipay and WeChat choices each create an order, with pay_type "2" and "3". Each new
        // row is awaited before the next payment.
        pay(order, R.id.pop_bottom_choose_pay_zhifubao);
        waitFor(() -> table("shop_orders").size() == before + 1 && "2".equals(newOrder().get("pay_type")));
        settle();
        pay(order, R.id.pop_bottom_choose_pay_weixin);
        waitFor(() -> table("shop_orders").size() == before + 2 && "3".equals(newOrder().get("pay_type")));
        settle();

        // Neither way reaches PayResultActivity. Both orders stay unpaid at 29, which is three
        // cakes at 8 plus 5.
        assertNoResultScreen(order);
        List<Map<String, Object>> mine = table("shop_orders").subList(before, before + 2);
        for (Map<String, Object> o : mine) {
            assertEquals("0", o.get("pay_status"));
            assertEquals("29", o.get("sorder_pay_price"));
        }
        assertEquals("120", user("2").get("integral"));
    }

    @Test
    public void checkoutWithoutAnAddressFails() {
        // User 3 has no receiving address, so the order screen shows order_noaddress.
        ShoppingMallDetailsActivity shop = openShop("13800000003", "111111", "小食堂");
        plus(shop, "红豆小蛋糕", 3);
        ShoppingOrderToAddressActivity order = checkout(shop);
        waitFor(() -> order.findViewById(R.id.order_noaddress).isShown());
        int before = table("shop_orders").size();
        // 没有收货地址时 t_id 为 null，请求发不出去，订单不会生成
        pay(order, R.id.pop_bottom_choose_pay_jijin);
        settle();
        assertEquals(before, table("shop_orders").size());
        assertNoResultScreen(order);
    }

    @Test
    public void manageReceivingAddresses() {
        MainActivity main = myTab();
        click(main, R.id.my_fragment_address_layout);
        Intent listIntent = nextActivity(main);
        // The list screen is kept as a controller, so pause().resume() can be used later to bring
        // in the saved changes.
        ActivityController<MyReceiveAddressActivity> listScreen = Robolectric.buildActivity(MyReceiveAddressActivity.class, listIntent).setup();
        MyReceiveAddressActivity list = listScreen.get();
        waitFor(() -> findText(list, "李强 先生") != null);

        // 新增：地图选点后提交
        click(list, R.id.my_receive_address_add_layout);
        AddReceiveAddressActivity add = open(list, AddReceiveAddressActivity.class);
        type(add, R.id.add_receive_address_name, "张敏");
        // Choosing 女 here and 公司 below are stored as area_sex "0" and area_label "2".
        click(add, R.id.add_receive_address_sex_famale);
        type(add, R.id.add_receive_address_phone, "13912345678");
        String picked = pickPlace(add);
        type(add, R.id.add_receive_address_room_number, "5号楼2单元");
        click(add, R.id.add_receive_address_company);
        click(add, R.id.add_receive_address_submit_button);
        waitFor(add::isFinishing);
        // User 2 started with one address, so index 1 is the one just added. It must also hold the
        // picked place text and a non-empty area_lal.
        Map<String, Object> row = addresses("2").get(1);
        assertEquals("张敏", row.get("contacts_name"));
        assertEquals("0", row.get("area_sex"));
        assertEquals("13912345678", row.get("area_tel"));
        assertEquals("5号楼2单元", row.get("area_fill"));
        assertEquals("2", row.get("area_label"));
        assertEquals(picked, row.get("area_choice"));
        assertFalse(String.valueOf(row.get("area_lal")).isEmpty());
        listScreen.pause().resume();
        waitFor(() -> findText(list, "张敏 女士") != null);

        // 修改：须重新选点
        clickIn(list, "张敏 女士", R.id.item_address_edit);
        AddReceiveAddressActivity edit = open(list, AddReceiveAddressActivity.class);
        assertEquals("张敏", text(edit, R.id.add_receive_address_name));
        type(edit, R.id.add_receive_address_room_number, "6号楼");
        assertEquals("请选择地址", newToast(() -> click(edit, R.id.add_receive_address_submit_button)));
        pickPlace(edit);
        click(edit, R.id.add_receive_address_submit_button);
        waitFor(edit::isFinishing);
        assertEquals("6号楼", addresses("2").get(1).get("area_fill"));
        listScreen.pause().resume();
        waitFor(() -> findText(list, "张敏 女士") != null);

        // 删除
        assertEquals("删除成功", newToast(() -> clickIn(list, "张敏 女士", R.id.item_address_delete)));
        assertNull(findText(list, "张敏 女士"));
        // After the delete, only the seeded address is left.
        assertEquals(1, addresses("2").size());
    }

    @Test
    public void addressFormChecks() {
        MainActivity main = myTab();
        click(main, R.id.my_fragment_address_layout);
        MyReceiveAddressActivity list = open(main, MyReceiveAddressActivity.class);
        click(list, R.id.my_receive_address_add_layout);
        AddReceiveAddressActivity add = open(list, AddReceiveAddressActivity.class);
        int submit = R.id.add_receive_address_submit_button;
        // The form checks run in order: name, then phone (empty and a 7-digit number both fail),
        // then the picked place, then the room number. Nothing is saved and the form stays open.
        assertEquals("联系人姓名不能为空", newToast(() -> click(add, submit)));
        type(add, R.id.add_receive_address_name, "张敏");
        assertEquals("请输入正确的手机号", newToast(() -> click(add, submit)));
        type(add, R.id.add_receive_address_phone, "1391234");
        assertEquals("请输入正确的手机号", newToast(() -> click(add, submit)));
        type(add, R.id.add_receive_address_phone, "13912345678");
        assertEquals("请选择地址", newToast(() -> click(add, submit)));
        pickPlace(add);
        assertEquals("门牌号不能为空", newToast(() -> click(add, submit)));
        assertFalse(add.isFinishing());
        assertEquals(1, addresses("2").size());
    }

    @Test
    public void trackMyShopOrdersAndOpenOne() {
        // User 1's seeded order shows in the order_prepare list with 56 due, 5 of it delivery.
        // Clicking the shop name opens its detail by order number.
        MainActivity main = myTab("13800000001", "123456");
        click(main, R.id.order_prepare);
        AroundOrderActivtity orders = open(main, AroundOrderActivtity.class);
        waitFor(() -> findText(orders, "小食堂") != null);
        assertNotNull(findText(orders, "应付:￥56(含配送费5)"));
        assertNotNull(findText(orders, "营养鸡肉饭"));
        clickText(orders, "小食堂");
        OrderDetailActivity detail = open(orders, OrderDetailActivity.class);
        waitFor(() -> findText(detail, "订单编号:S202406020001") != null);
        assertEquals("收件人:王丽(13800000001)", text(detail, R.id.order_address_user));
        assertEquals("总价:56￥(含邮费5￥)", text(detail, R.id.product_order_price));
        assertNotNull(findText(detail, "红豆小蛋糕"));

        click(main, R.id.order_complete);
        AroundOrderActivtity done = open(main, AroundOrderActivtity.class);
        assertEquals("已完成", text(done, R.id.title_textview));
        // The order_complete list is titled 已完成 and shows its empty view.
        waitFor(() -> done.findViewById(R.id.around_order_empty).isShown());
    }

    // ---------------------------------------------------------------- helpers

    /** Builds the screen asked for from a copy of the intent, as the system hands it over (extras parcelled). */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        // The target class is asserted before the screen is built, so a wrong screen fails at
        // once.
        Intent next = nextActivity(from);
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        android.os.Parcel p = android.os.Parcel.obtain();
        next.writeToParcel(p, 0);
        // setDataPosition(0) rewinds the Parcel so it reads back what was just written; the Parcel
        // is recycled once the copy exists.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return start(type, copy);
    }

    private void assertNoResultScreen(Activity order) {
        // Takes every started intent in turn until none is left. Intents without a component are
        // passed over, and any intent aimed at PayResultActivity fails the test.
        for (Intent i = nextActivity(order); i != null; i = nextActivity(order)) {
            assertFalse(i.getComponent() != null && PayResultActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    private static android.widget.AdapterView<?> listOf(View v) {
        while (!(v instanceof android.widget.AdapterView)) v = (View) v.getParent();
        // The parent chain is climbed until an AdapterView is reached; a view outside any list has
        // no such ancestor, and the climb fails.
        return (android.widget.AdapterView<?>) v;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Home tile 周边服务 → the shop in the list. */
    /** The 周边服务 screen, once it lists this shop. */
    private ShoppingMallActivity openMall(String phone, String password, String name) {
        // Returns only once the list shows the named shop, so callers can click it straight away.
        loginAs(phone, password);
        MainActivity main = openMain();
        click(main, R.id.main_page_zbfw_layout);
        ShoppingMallActivity mall = open(main, ShoppingMallActivity.class);
        waitFor(() -> findText(mall, name) != null);
        return mall;
    }

    private ShoppingMallDetailsActivity openShop(String phone, String password, String name) {
        ShoppingMallActivity mall = openMall(phone, password, name);
        clickText(mall, name);
        ShoppingMallDetailsActivity shop = open(mall, ShoppingMallDetailsActivity.class);
        // The shop counts as loaded once 红豆小蛋糕 is listed; every caller here opens 小食堂.
        waitFor(() -> findText(shop, "红豆小蛋糕") != null);
        return shop;
    }

    private MainActivity myTab() {
        // User 2 is the default, whose one seeded address the address tests count on.
        return myTab("13800000002", "654321");
    }

    private MainActivity myTab(String phone, String password) {
        loginAs(phone, password);
        MainActivity main = openMain();
        click(main, R.id.main_page_my_layout);
        settle();
        return main;
    }

    /** Clicks the view with this id in the list row that shows the text. */
    private void clickIn(Activity a, String text, int id) {
        // Fails with the text as its message when no view shows it, and requires performClick to
        // report a handled click.
        View v = findText(a, text);
        assertNotNull(text, v);
        assertTrue(row(v, id).performClick());
    }

    /** The view with this id in the list row of the given view. */
    private static View row(View v, int id) {
        assertNotNull(v);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        // The climb stops at the nearest ancestor that holds a view with this id, so the id is
        // looked up within the row of that text.
        return v.findViewById(id);
    }

    private void plus(Activity shop, String goods, int times) {
        // One click on the row's increase button per time. A refused click, such as one over
        // stock, still uses up one of the times.
        for (int i = 0; i < times; i++) clickIn(shop, goods, R.id.item_my_collect_shangpin_increase);
    }

    private void minus(Activity shop, String goods) {
        clickIn(shop, goods, R.id.item_my_collect_shangpin_reduce);
    }

    private ShoppingOrderToAddressActivity checkout(ShoppingMallDetailsActivity shop) {
        click(shop, R.id.shopping_mall_detail_layout);
        return open(shop, ShoppingOrderToAddressActivity.class);
    }

    /** 去支付 → one of the ways to pay in the popup. */
    private void pay(ShoppingOrderToAddressActivity order, int way) {
        click(order, R.id.order_to_address_go_pay_layout);
        // Opens the payment popup and clicks the chosen way, which must report a handled click.
        assertTrue(popup().findViewById(way).performClick());
    }

    /** Opens the map picker from the address form, picks the nearest place and hands it back; returns its text. */
    private String pickPlace(AddReceiveAddressActivity form) {
        click(form, R.id.add_receive_address_address_layout);
        // Peeked before open() reads the next started activity, so the same request can be handed
        // back with the map's answer.
        Intent request = shadowOf(form).peekNextStartedActivity();
        AddReceiveAddressMapActivity map = open(form, AddReceiveAddressMapActivity.class);
        android.widget.ListView places = (ListView) map.findViewById(R.id.add_address_map_listview);
        waitFor(() -> places.getChildCount() > 0);
        View first = places.getChildAt(0);
        // The first place row is clicked through performItemClick. The map must answer RESULT_OK
        // with the place under the address extra, and once handed back that text must show on the
        // form.
        places.performItemClick(first, 0, places.getItemIdAtPosition(0));
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent answer = shadowOf(map).getResultIntent();
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, answer);
        String picked = answer.getStringExtra("address");
        assertEquals(picked, text(form, R.id.add_receive_address_my_address));
        return picked;
    }

    private Map<String, Object> newOrder() {
        List<Map<String, Object>> all = table("shop_orders");
        // The newest order is the last row of shop_orders.
        return all.get(all.size() - 1);
    }

    private Map<String, Object> user(String id) {
        // user_id is matched with equals against the String id, so the stored value must itself be
        // a String; get() throws if no user matches.
        return table("users").stream().filter(u -> id.equals(u.get("user_id"))).findFirst().get();
    }

    private List<Map<String, Object>> addresses(String userId) {
        // The user's addresses come back in table order, so index 1 is the second one stored.
        return table("user_areas").stream().filter(a -> userId.equals(a.get("user_id"))).collect(Collectors.toList());
    }
}
