/*
 * Stand-in for the app's HTTP backend, which can't be had here: orders and payment. Course
 * orders (create, pay, verify, cancel, list, review), shop orders (create, pay, list, detail),
 * course reviews, education-fund orders. Totals come from the stored prices (VIP prices for VIP
 * users), the points used and the delivery fee. An order is paid only with points ("pay" 1, the
 * app's fund payment: 1 point = 1 yuan); for Alipay ("pay" 2) and WeChat ("pay" 3) the answer is
 * what the app hands to those SDKs, and the order stays unpaid (no payment service here).
 *
 * userapi/user-sorder (the shop order lists, OrderOfMineFragment): u_id, status ("0" placed,
 * "1" in transport, "2" complete: paid orders; empty: all of the user's orders, paid or not), p, lim
 * -> data[] of shop orders, each with pay_shopmsg[].
 * userapi/user-order: type = the 0-based tab: "0" all, n = order_status n-1 (0 unpaid, 1 expired, 2 paid, 3 done).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Orders extends Api {

    Orders(Db db) {
        super(db);
    }

    @Override
    Object handle(Db.Req r) {
        switch (r.path) {
            case "orderapi/order-create": return createCourseOrder(r);
            case "orderapi/sorder-create": return createShopOrder(r);
            case "orderapi/select-pay": return pay(r);
            case "pay/code-no": return verify(r);
            case "orderapi/ali-refund": return cancel(r);
            case "userapi/user-order": return courseOrders(r);
            case "userapi/user-sorder": return shopOrders(r);
            case "userapi/user-orderdetails": return shopOrder(r);
            case "commentapi/course-comment": return review(r);
            case "courseapi/course-usercomment": return reviews(r);
            case "orderapi/fund-order": return createFundOrder(r);
            case "orderapi/fund-select": return payFund(r);
            default: return null;
        }
    }

    private static boolean vip(Map<String, Object> u) {
        return Db.s(u, "is_vip").equals("1");
    }

    private static String number(String prefix, String id) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
    }

    // ---------------------------------------------------------------- course orders (§2.46)

    private Object createCourseOrder(Db.Req r) {
        Map<String, Object> u = db.user(r.s("u_id"));
        if (u == null) return fail("请先登录");
        Map<String, Object> pk = db.one("packages", "package_id", r.s("p_id"), "status", "1");
        if (pk == null || (!r.s("c_id").isEmpty() && !Db.s(pk, "course_camp_id").equals(r.s("c_id")))) return fail("套餐不存在");
        Map<String, Object> c = db.one("courses", "course_camp_id", Db.s(pk, "course_camp_id"));
        long num = Db.toLong(r.s("p_num"));
        if (num < 1) return fail("数量不正确");
        if (num > Db.toLong(Db.s(pk, "package_num"))) return fail("名额不足");
        if (r.s("u_name").trim().isEmpty() || !Db.isMobile(r.s("u_tel"))) return fail("请填写联系人和手机号");
        double sum = Db.toDouble(Db.s(pk, "package_price")) * num, vipSum = Db.toDouble(Db.s(pk, "package_vip_price")) * num;
        double price = vip(u) ? vipSum : sum;
        long points = 0;
        if (r.s("is_int").equals("1")) {
            points = Math.min(Db.toLong(Db.s(c, "course_available_integral")), (long) Math.floor(price));
            if (points > Db.toLong(Db.s(u, "integral"))) return fail("积分不足");
        }
        String id = db.nextId("course_orders", "order_id");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("order_id", id);
        o.put("order_number", number("C", id));
        o.put("user_id", Db.s(u, "user_id"));
        o.put("package_id", Db.s(pk, "package_id"));
        o.put("course_camp_id", Db.s(pk, "course_camp_id"));
        o.put("seller_id", r.s("s_id").isEmpty() ? Db.s(c, "seller_id") : r.s("s_id"));
        o.put("order_paynum", String.valueOf(num));
        o.put("order_travel_time", r.s("t_time"));
        o.put("order_sum_price", Db.money(sum));
        o.put("order_vip_sum_price", Db.money(vipSum));
        o.put("order_use_integral", String.valueOf(points));
        o.put("order_pay_price", Db.money(price - points));
        o.put("order_username", r.s("u_name"));
        o.put("order_userdesc", r.s("u_desc"));
        o.put("order_usertel", r.s("u_tel"));
        o.put("order_status", "0");
        o.put("order_complete_time", null);
        o.put("order_code", "");
        o.put("is_comment", "1");
        o.put("pay_type", "");
        db.t("course_orders").add(o);
        return env(1, "下单成功", Db.obj("order_id", id, "order_number", o.get("order_number"), "order_pay_price", o.get("order_pay_price")));
    }

    // ---------------------------------------------------------------- shop orders (§2.32)

    private Object createShopOrder(Db.Req r) {
        Map<String, Object> u = db.user(r.s("u_id"));
        if (u == null) return fail("请先登录");
        Map<String, Object> seller = db.one("sellers", "seller_id", r.s("s_id"));
        Map<String, Object> addr = db.one("user_areas", "area_id", r.s("t_id"), "user_id", r.s("u_id"));
        if (seller == null) return fail("店铺不存在");
        if (addr == null) return fail("请选择收货地址");
        List<Map<String, Object>> goods;
        try {
            goods = new Gson().fromJson(r.s("goodStr"), new TypeToken<List<Map<String, Object>>>() {}.getType());
        } catch (RuntimeException e) {
            goods = null;
        }
        if (goods == null || goods.isEmpty()) return fail("请选择商品");
        double sum = 0, vipSum = 0;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> g : goods) {
            Map<String, Object> row = db.one("goods", "shop_id", Db.s(g, "g_id"), "seller_id", r.s("s_id"));
            long n = (long) Db.toDouble(Db.s(g, "g_selectNum"));
            if (row == null || n < 1) return fail("商品不存在");
            if (n > Db.toLong(Db.s(row, "shop_number"))) return fail(Db.s(row, "shop_name") + "库存不足");
            sum += Db.toDouble(Db.s(row, "shop_price")) * n;
            vipSum += Db.toDouble(Db.s(row, "shop_vip_price")) * n;
            items.add(Db.obj("shop_id", Db.s(row, "shop_id"), "shop_num", String.valueOf(n), "shop_name", Db.s(row, "shop_name"),
                    "cover_img", Db.s(row, "cover_img"), "shop_price", Db.s(row, "shop_price"), "shop_vip_price", Db.s(row, "shop_vip_price")));
        }
        double goodsPrice = vip(u) ? vipSum : sum;
        if (goodsPrice < Db.toDouble(Db.s(seller, "shopmsg_start_price"))) return fail("未达到起送价");
        double fee = Db.toDouble(Db.s(seller, "shopmsg_distribution_price"));
        String id = db.nextId("shop_orders", "sorder_id");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("sorder_id", id);
        o.put("sorder_number", number("S", id));
        o.put("user_id", r.s("u_id"));
        o.put("seller_id", r.s("s_id"));
        o.put("a_id", r.s("a_id"));
        o.put("t_id", r.s("t_id"));
        o.put("user_contacts_name", Db.s(addr, "contacts_name"));
        o.put("user_area_tel", Db.s(addr, "area_tel"));
        o.put("user_area_choice", (Db.s(addr, "area_choice") + " " + Db.s(addr, "area_fill")).trim());
        o.put("sorder_add_time", Db.now());
        o.put("sorder_sum_price", Db.money(sum));
        o.put("sorder_vip_sum_price", Db.money(vipSum));
        o.put("sorder_pay_price", Db.money(goodsPrice + fee));
        o.put("sorder_distribution", Db.money(fee));
        o.put("sorder_use_integral", "0");
        o.put("status", "0");
        o.put("pay_status", "0");
        o.put("pay_type", "");
        o.put("is_n", r.s("is_n"));
        db.t("shop_orders").add(o);
        for (Map<String, Object> it : items) {
            it.put("sorder_id", id);
            it.put("id", db.nextId("sorder_items", "id"));
            db.t("sorder_items").add(it);
        }
        return env(1, "下单成功", Db.obj("sorder_id", id, "sorder_number", o.get("sorder_number"), "sorder_pay_price", o.get("sorder_pay_price")));
    }

    // ---------------------------------------------------------------- payment (§2.56, 2.74, 2.75)

    private Object pay(Db.Req r) {
        boolean shop = r.s("o_type").equals("1");
        Map<String, Object> o = shop ? db.one("shop_orders", "sorder_id", r.s("o_id")) : db.one("course_orders", "order_id", r.s("o_id"));
        if (o == null || (!r.s("u_id").isEmpty() && !Db.s(o, "user_id").equals(r.s("u_id")))) return fail("订单不存在");
        boolean unpaid = shop ? Db.s(o, "pay_status").equals("0") : Db.s(o, "order_status").equals("0");
        if (!unpaid) return fail("订单已支付或已失效");
        String amount = Db.s(o, shop ? "sorder_pay_price" : "order_pay_price");
        String no = Db.s(o, shop ? "sorder_number" : "order_number");
        switch (r.s("pay")) {
            case "1": return payWithPoints(o, shop, amount);
            case "2": o.put("pay_type", "2"); return env(1, "ok", alipayOrder(no, amount, shop ? "商城订单" : "课程订单"));
            case "3": o.put("pay_type", "3"); return env(1, "ok", wxPrepay(no));
            default: return fail("不支持的支付方式");
        }
    }

    /** 积分支付：扣除订单金额（向上取整）及抵扣用的积分，订单即为已支付 */
    private Object payWithPoints(Map<String, Object> o, boolean shop, String amount) {
        Map<String, Object> u = db.user(Db.s(o, "user_id"));
        long discount = shop ? 0 : Db.toLong(Db.s(o, "order_use_integral"));
        long cost = (long) Math.ceil(Db.toDouble(amount));
        if (Db.toLong(Db.s(u, "integral")) < cost + discount) return fail("积分不足");
        if (shop) {
            for (Map<String, Object> it : db.where("sorder_items", "sorder_id", Db.s(o, "sorder_id"))) {
                Map<String, Object> g = db.one("goods", "shop_id", Db.s(it, "shop_id"));
                if (g == null || Db.toLong(Db.s(g, "shop_number")) < Db.toLong(Db.s(it, "shop_num"))) return fail("库存不足");
            }
            for (Map<String, Object> it : db.where("sorder_items", "sorder_id", Db.s(o, "sorder_id"))) {
                Map<String, Object> g = db.one("goods", "shop_id", Db.s(it, "shop_id"));
                long n = Db.toLong(Db.s(it, "shop_num"));
                g.put("shop_number", String.valueOf(Db.toLong(Db.s(g, "shop_number")) - n));
                g.put("shop_sales", String.valueOf(Db.toLong(Db.s(g, "shop_sales")) + n));
            }
            addPoints(u, -cost, "商城订单" + Db.s(o, "sorder_number"));
            o.put("pay_status", "1");
            o.put("sorder_use_integral", String.valueOf(cost));
        } else {
            Map<String, Object> pk = db.one("packages", "package_id", Db.s(o, "package_id"));
            long n = Db.toLong(Db.s(o, "order_paynum"));
            if (pk == null || Db.toLong(Db.s(pk, "package_num")) < n) return fail("名额不足");
            pk.put("package_num", String.valueOf(Db.toLong(Db.s(pk, "package_num")) - n));
            if (discount > 0) addPoints(u, -discount, "积分抵扣" + Db.s(o, "order_number"));
            addPoints(u, -cost, "课程订单" + Db.s(o, "order_number"));
            o.put("order_status", "2");
            o.put("order_complete_time", Db.now());
            o.put("order_code", db.digits(6));
        }
        o.put("pay_type", "1");
        return env(2, "支付成功", "");
    }

    /** The order text the app hands to the Alipay SDK (signed with a stand-in digest). */
    private String alipayOrder(String no, String amount, String subject) {
        String biz = "{\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"" + subject
                + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Alipay checks sign as an RSA2 signature made with the merchant's private key, as
        // sign_type declares, but no key is used anywhere in building this text, so Alipay would
        // reject the order string and the app's SDK call cannot complete a payment.
        String unsigned = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + enc(ts) + "&version=1.0";
        return unsigned + "&sign=" + enc(Db.md5(unsigned));
    }

    /** The prepay object the app hands to the WeChat SDK. */
    private Map<String, Object> wxPrepay(String no) {
        // WeChat Pay issues prepayid from its own unified-order call, so the one built here from
        // the time and the order number is unknown to WeChat; also, the text handed to the sign
        // step below ends with '&' and carries no '&key=' merchant key, which WeChat Pay's MD5
        // signature is computed over, so the app's SDK call cannot complete a payment.
        Map<String, Object> m = Db.obj("appid", "wx0000000000000000", "partnerid", "1900000109",
                "prepayid", "wx" + Db.unixNow() + no, "package", "Sign=WXPay", "noncestr", db.randomHex(32),
                "timestamp", Db.unixNow());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new java.util.TreeMap<>(m).entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        m.put("sign", Db.md5(sb.toString()).toUpperCase());
        return m;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return s;
        }
    }

    private Map<String, Object> courseOrderByAny(String key) {
        Map<String, Object> o = db.one("course_orders", "order_number", key);
        return o != null ? o : db.one("course_orders", "order_id", key);
    }

    private Object verify(Db.Req r) {
        Map<String, Object> o = courseOrderByAny(r.s("or"));
        String st = Db.s(o, "order_status");
        return new Raw("text/plain; charset=utf-8", o != null && (st.equals("2") || st.equals("3")) ? "SUCCESS" : "FAIL");
    }

    private Object cancel(Db.Req r) {
        if (r.s("o_type").equals("1")) {
            Map<String, Object> o = db.one("shop_orders", "sorder_id", r.s("o_a"));
            if (o == null || !Db.s(o, "pay_status").equals("0")) return fail("订单不能取消");
            o.put("pay_status", "-1");
            return env(2, "订单已取消", "");
        }
        Map<String, Object> o = courseOrderByAny(r.s("o_a"));
        if (o == null || !Db.s(o, "order_status").equals("0")) return fail("订单不能取消");
        o.put("order_status", "1");
        return env(2, "订单已取消", "");
    }

    // ---------------------------------------------------------------- lists

    private Object courseOrders(Db.Req r) {
        // type 为标签下标，即订单状态（0 未支付，1 已过期，2 已支付，3 已完成）
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : newestFirst(db.where("course_orders", "user_id", r.s("u_id")))) {
            if (!r.s("type").isEmpty() && !Db.s(o, "order_status").equals(r.s("type"))) continue;
            Map<String, Object> m = Db.pick(o);
            Map<String, Object> c = db.one("courses", "course_camp_id", Db.s(o, "course_camp_id"));
            Map<String, Object> pk = db.one("packages", "package_id", Db.s(o, "package_id"));
            Map<String, Object> s = db.one("sellers", "seller_id", Db.s(o, "seller_id"));
            m.put("cover_img", Db.s(c, "cover_img"));
            m.put("course_name", Db.s(c, "course_name"));
            m.put("package_name", Db.s(pk, "package_name"));
            m.put("package_price", Db.s(pk, "package_price"));
            m.put("package_vip_price", Db.s(pk, "package_vip_price"));
            m.put("seller_name", Db.s(s, "seller_name"));
            m.put("seller_logo", Db.s(s, "seller_logo"));
            list.add(m);
        }
        List<Map<String, Object>> page = Db.page(list, r);
        return page.isEmpty() ? env(0, "没有数据", new ArrayList<>()) : env(1, "ok", page);
    }

    private Map<String, Object> shopOrderData(Map<String, Object> o, String itemsKey) {
        Map<String, Object> m = Db.pick(o);
        Map<String, Object> s = db.one("sellers", "seller_id", Db.s(o, "seller_id"));
        m.put("seller_name", Db.s(s, "seller_name"));
        m.put("seller_logo", Db.s(s, "seller_logo"));
        m.put(itemsKey, db.where("sorder_items", "sorder_id", Db.s(o, "sorder_id")));
        return m;
    }

    private Object shopOrders(Db.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : newestFirst(db.where("shop_orders", "user_id", r.s("u_id")))) {
            if (r.s("status").isEmpty() || Db.s(o, "pay_status").equals("1") && Db.s(o, "status").equals(r.s("status"))) {
                list.add(shopOrderData(o, "pay_shopmsg"));
            }
        }
        return env(1, "ok", Db.page(list, r));
    }

    private Object shopOrder(Db.Req r) {
        Map<String, Object> o = db.one("shop_orders", "sorder_id", r.s("sr_id"));
        return o == null ? fail("订单不存在") : env(1, "ok", shopOrderData(o, "sorder_shop"));
    }

    // ---------------------------------------------------------------- course reviews (§2.71, 2.72)

    private Object review(Db.Req r) {
        Map<String, Object> o = db.one("course_orders", "order_id", r.s("or_id"), "user_id", r.s("u_id"));
        if (o == null || !Db.s(o, "order_status").equals("3")) return fail("订单不能评价");
        if (!Db.s(o, "is_comment").equals("1")) return fail("已经评价过了");
        if (r.s("u_c").trim().isEmpty()) return fail("请填写评价");
        db.insert("course_comments", "comment_cid", "course_id", Db.s(o, "course_camp_id"), "seller_id", Db.s(o, "seller_id"),
                "order_id", Db.s(o, "order_id"), "user_id", r.s("u_id"), "user_content", r.s("u_c"),
                "comment_add_time", Db.now(), "parent_id", "0", "is_reply", "0", "status", "1");
        o.put("is_comment", "2");
        return env(2, "评价成功", "");
    }

    private Object reviews(Db.Req r) {
        List<Map<String, Object>> list = newestFirst(db.where("course_comments", "course_id", r.s("c_id"), "status", "1"));
        if (list.isEmpty()) return env(0, "暂无评论", "");
        Map<String, Object> keyed = new LinkedHashMap<>();
        int i = 0;
        for (Map<String, Object> c : Db.page(list, r)) keyed.put(String.valueOf(i++), withUser(c));
        keyed.put("PageCount", Db.pageCount(list, r));
        return env(1, "ok", keyed);
    }

    // ---------------------------------------------------------------- fund cards (§2.67, 2.68)

    private Object createFundOrder(Db.Req r) {
        Map<String, Object> f = db.one("funds", "fund_id", r.s("id"), "status", "1");
        if (f == null || db.user(r.s("u_id")) == null) return fail("基金卡不存在");
        if (Db.toLong(Db.s(f, "fund_num")) < 1) return fail("已售罄");
        if (r.s("real_name").trim().isEmpty() || !r.s("idnum").matches("\\d{17}[\\dXx]")) return fail("请填写正确的姓名和身份证号");
        Map<String, Object> o = db.insert("fund_orders", "id", "fund_id", r.s("id"), "user_id", r.s("u_id"), "cid", r.s("cid"),
                "cname", r.s("cname"), "real_name", r.s("real_name"), "idnum", r.s("idnum"), "price", Db.s(f, "fund_price"),
                "add_time", Db.now(), "status", "0", "pay_type", "");
        o.put("order_number", number("F", Db.s(o, "id")));
        return env(1, "ok", Db.s(o, "id"));
    }

    private Object payFund(Db.Req r) {
        Map<String, Object> o = db.one("fund_orders", "id", r.s("id"), "status", "0");
        if (o == null) return fail("订单不存在");
        switch (r.s("sp")) {
            case "2": o.put("pay_type", "2"); return env(1, "ok", alipayOrder(Db.s(o, "order_number"), Db.s(o, "price"), "教育基金卡"));
            case "3": o.put("pay_type", "3"); return env(1, "ok", wxPrepay(Db.s(o, "order_number")));
            default: return fail("不支持的支付方式");
        }
    }

    /** A non-JSON answer (pay/code-no answers the bare text SUCCESS). */
    static final class Raw {
        final String mime;
        final String body;

        Raw(String mime, String body) {
            this.mime = mime;
            this.body = body;
        }
    }
}
