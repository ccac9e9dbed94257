/*
 * Stand-in for the app's HTTP backend, which can't be had here: the catalogue. Cities, home page,
 * courses and their packages, camps / schools / organisations (sellers), the nearby shops and
 * their goods, shared teachers and the teacher association, education-fund cards, articles,
 * notices, themes, collections.
 *
 * Parameters of the calls that only missing screens make (the names the server takes):
 *   course-campapi/course-campdetails  s_id, u_id
 *   articleapi/article-detailed        a_id (or ar_id)
 *   themeapi/theme-list                p, lim   -> data[] of themes
 *   themeapi/select-theme              (none)   -> data[] of themes open for new shows
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Catalog extends Api {

    Catalog(Db db) {
        super(db);
    }

    @Override
    Object handle(Db.Req r) {
        switch (r.path) {
            case "area/area-list": return env(1, "ok", db.t("areas"));
            case "area/area-sel": return areaByName(r);
            case "index/index-list": return home(r);
            case "courseapi/course-list": return courses(r);
            case "courseapi/course-selone": return course(r);
            case "collectionapi/collection-add": return collect(r);
            case "collectionapi/collection-del": return uncollect(r);
            case "collectionapi/my-collection": return myCollection(r);
            case "course-campapi/course-camplist": return camps(r);
            case "course-campapi/course-campdetails": return camp(r);
            case "shopapi/shop-list": return shops(r);
            case "shopapi/seller-shoplist": return shop(r);
            case "shopapi/seller-shopone": return goods(r);
            case "teachapi/teach-list": return teachers(r);
            case "teachapi/teach-teachlist": return teacher(r);
            case "teachapi/sy-list": return syList(r);
            case "teachapi/sy-details": return syDetails(r);
            case "fund/fund-list": return funds();
            case "articleapi/article-list": return articles(r);
            case "articleapi/article-detailed": return article(r);
            case "notice/notice-list": return env(1, "ok", Db.page(newestFirst(db.where("notices", "status", "1")), r));
            case "themeapi/theme-list": return themes(r, true);
            case "themeapi/select-theme": return themes(r, false);
            case "themeapi/theme-show": return theme(r);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- cities, home

    private Object areaByName(Db.Req r) {
        String name = r.s("a_name").trim();
        for (Map<String, Object> a : db.t("areas")) {
            String n = Db.s(a, "area_name");
            if (!name.isEmpty() && (n.equals(name) || n.replace("市", "").equals(name.replace("市", "")))) {
                return env(1, "ok", Db.pick(a, "area_id", "area_name"));
            }
        }
        // 未开通的城市：回到默认城市
        return env(1, "ok", Db.pick(db.t("areas").get(0), "area_id", "area_name"));
    }

    private static boolean inArea(Map<String, Object> row, Db.Req r) {
        return r.s("a_id").isEmpty() || Db.s(row, "area_id").equals(r.s("a_id"));
    }

    private static Map<String, Object> courseItem(Map<String, Object> c) {
        return Db.pick(c, "course_camp_id", "course_name", "course_sketch", "cover_img", "course_address",
                "course_price", "course_vip_price", "seller_id");
    }

    private Object home(Db.Req r) {
        String key = r.s("c_s").trim();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : db.t("courses")) {
            if (!inArea(c, r)) continue;
            if (key.isEmpty() ? Db.s(c, "recommended").equals("1") : Db.s(c, "course_name").contains(key)) list.add(courseItem(c));
        }
        List<Map<String, Object>> figure = new ArrayList<>();
        for (Map<String, Object> b : db.t("banners")) figure.add(Db.pick(b, "figure_img"));
        List<Map<String, Object>> stars = new ArrayList<>();
        for (Map<String, Object> s : db.t("stars")) {
            Map<String, Object> u = db.user(Db.s(s, "user_id"));
            if (u != null) stars.add(Db.pick(u, "user_id", "username", "headimg"));
        }
        return env(1, "ok", Db.obj("PageCount", Db.pageCount(list, r), "data", Db.page(list, r), "Figure", figure, "Start", stars));
    }

    // ---------------------------------------------------------------- courses

    private Object courses(Db.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : db.t("courses")) {
            if (!inArea(c, r)) continue;
            if (!r.s("c_cate").isEmpty() && !Db.s(c, "course_cate").equals(r.s("c_cate"))) continue;
            if (!r.s("c_age").isEmpty() && !List.of(Db.s(c, "course_age_group").split(",")).contains(r.s("c_age"))) continue;
            list.add(courseItem(c));
        }
        return env(1, "ok", paged(list, r));
    }

    boolean collected(String uid, String type, String id) {
        return !uid.isEmpty() && db.one("collections", "user_id", uid, "c_type", type, "c_type_id", id) != null;
    }

    @SuppressWarnings("unchecked")
    private Object course(Db.Req r) {
        Map<String, Object> c = db.one("courses", "course_camp_id", r.s("c_id"));
        if (c == null) return fail("课程不存在");
        Map<String, Object> d = Db.pick(c, "course_camp_id", "seller_id", "course_name", "course_sketch", "cover_img",
                "course_price", "course_vip_price", "course_start_time", "course_end_time", "course_age_group",
                "course_address", "course_available_integral");
        d.put("collection_exist", collected(r.s("u_id"), "2", r.s("c_id")) ? "1" : "0");
        Set<String> buyers = new LinkedHashSet<>();
        for (Map<String, Object> o : db.where("course_orders", "course_camp_id", r.s("c_id"))) {
            String st = Db.s(o, "order_status");
            if (st.equals("2") || st.equals("3")) buyers.add(Db.s(o, "user_id"));
        }
        List<Map<String, Object>> buyUser = new ArrayList<>();
        for (String id : buyers) if (db.user(id) != null) buyUser.add(Db.pick(db.user(id), "user_id", "username", "headimg"));
        d.put("buy_user", buyUser);
        d.put("seller", Db.pick(db.one("sellers", "seller_id", Db.s(c, "seller_id")), "seller_id", "seller_name", "seller_logo"));
        d.put("packages", db.where("packages", "course_camp_id", r.s("c_id"), "status", "1"));
        List<Map<String, Object>> imgs = new ArrayList<>();
        Object ci = c.get("course_imgs");
        if (ci instanceof List) for (Object o : (List<Object>) ci) imgs.add(Db.obj("course_img", String.valueOf(o)));
        d.put("imgs", imgs);
        d.put("course_attentions", c.get("course_attentions") instanceof List ? c.get("course_attentions") : new ArrayList<>());
        return env(1, "ok", d);
    }

    // ---------------------------------------------------------------- collections (§2.13, 2.14, 2.45)

    private boolean targetExists(String type, String id) {
        return type.equals("1") ? db.one("sellers", "seller_id", id) != null : db.one("courses", "course_camp_id", id) != null;
    }

    private Object collect(Db.Req r) {
        String uid = r.s("u_id"), type = r.s("c_type"), id = r.s("c_type_id");
        if (db.user(uid) == null) return fail("请先登录");
        if (!targetExists(type, id)) return fail("收藏的内容不存在");
        if (collected(uid, type, id)) return fail("已经收藏过了");
        db.insert("collections", "id", "user_id", uid, "c_type", type, "c_type_id", id);
        return env(2, "收藏成功", "");
    }

    private Object uncollect(Db.Req r) {
        int n = db.delete("collections", "user_id", r.s("u_id"), "c_type", r.s("c_type"), "c_type_id", r.s("c_type_id"));
        return n > 0 ? env(2, "已取消收藏", "") : fail("尚未收藏");
    }

    private Object myCollection(Db.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        String type = r.s("c_type");
        for (Map<String, Object> c : newestFirst(db.where("collections", "user_id", r.s("u_id"), "c_type", type))) {
            String id = Db.s(c, "c_type_id");
            if (type.equals("1")) {
                Map<String, Object> s = db.one("sellers", "seller_id", id);
                if (s != null) list.add(Db.pick(s, "seller_id", "seller_logo", "seller_name", "seller_desc"));
            } else {
                Map<String, Object> k = db.one("courses", "course_camp_id", id);
                if (k != null) list.add(Db.pick(k, "course_camp_id", "cover_img", "course_name", "course_sketch"));
            }
        }
        return env(1, "ok", paged(list, r));
    }

    // ---------------------------------------------------------------- camps, schools, organisations

    private static final String[] SELLER_FIELDS = {"seller_id", "seller_name", "seller_logo", "seller_desc",
            "seller_area", "seller_area_address", "seller_coordinate", "seller_tel"};

    private Object camps(Db.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : db.t("sellers")) {
            if (!Db.s(s, "s_type").equals(r.s("s_type")) || !inArea(s, r)) continue;
            if (!r.s("s_type_cate").isEmpty() && !Db.s(s, "s_type_cate").equals(r.s("s_type_cate"))) continue;
            Map<String, Object> m = Db.pick(s, SELLER_FIELDS);
            m.put("distance", String.valueOf(distance(r, Db.s(s, "seller_coordinate"))));
            list.add(m);
        }
        return env(1, "ok", paged(list, r));
    }

    private Object camp(Db.Req r) {
        String id = r.any("s_id", "seller_id");
        Map<String, Object> s = db.one("sellers", "seller_id", id);
        if (s == null) return fail("商家不存在");
        s.put("page_view", String.valueOf(Db.toLong(Db.s(s, "page_view")) + 1));
        List<Map<String, Object>> courses = new ArrayList<>();
        for (Map<String, Object> c : db.where("courses", "seller_id", id)) {
            courses.add(Db.pick(c, "course_name", "course_camp_id", "course_sketch", "cover_img", "course_address"));
        }
        List<Object> sellerData = new ArrayList<>();
        sellerData.add(Db.pick(s, SELLER_FIELDS));
        return env(1, "ok", Db.obj(
                "collection_exist", collected(r.s("u_id"), "1", id) ? 1 : 0,
                "collection_count", String.valueOf(db.where("collections", "c_type", "1", "c_type_id", id).size()),
                "seller_data", sellerData,
                "seller_vedio", db.where("seller_vedios", "seller_id", id),
                "course_data", courses,
                "seller_img", db.where("seller_imgs", "seller_id", id)));
    }

    // ---------------------------------------------------------------- nearby shops (§2.29, 2.31, 2.55)

    /** Metres from the caller's lat/lng to a "lng,lat" coordinate; -1 when either is unknown. */
    private static long distance(Db.Req r, String coordinate) {
        double lat = Db.toDouble(r.s("lat")), lng = Db.toDouble(r.s("lng"));
        String[] c = coordinate.split(",");
        if ((Math.abs(lat) < 1e-6 && Math.abs(lng) < 1e-6) || c.length < 2) return -1;
        double lng2 = Db.toDouble(c[0]), lat2 = Db.toDouble(c[1]);
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private Object shops(Db.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : db.where("sellers", "s_type", "shop")) {
            if (!inArea(s, r)) continue;
            if (!r.s("c_id").isEmpty() && !Db.s(s, "shop_cate_id").equals(r.s("c_id"))) continue;
            Map<String, Object> m = Db.pick(s, "seller_area_address", "seller_id", "seller_name", "seller_logo",
                    "shopmsg_id", "shopmsg_start_price", "shopmsg_distribution_price", "shopmsg_coordinate",
                    "shopmsg_distribution_distance", "shopmsg_hours", "shopmsg_rest_hours");
            long d = distance(r, Db.s(s, "shopmsg_coordinate"));
            m.put("shop_user_distance", String.valueOf(Math.max(d, 0)));
            m.put("in_range", d >= 0 && d <= Db.toLong(Db.s(s, "shopmsg_distribution_distance")));
            list.add(m);
        }
        list.sort(Comparator.comparingLong(m -> Db.toLong(Db.s(m, "shop_user_distance"))));
        List<Map<String, Object>> near = new ArrayList<>(), far = new ArrayList<>();
        for (Map<String, Object> m : Db.page(list, r)) (Boolean.TRUE.equals(m.remove("in_range")) ? near : far).add(m);
        List<Map<String, Object>> cates = new ArrayList<>();
        for (Map<String, Object> c : db.t("shop_cates")) cates.add(Db.pick(c, "shop_cate_id", "shop_cate_name"));
        return env(1, "ok", Db.obj("cate_list", cates, "PageCount", Db.pageCount(list, r),
                "data", Db.obj("distance_true", near, "distance_false", far)));
    }

    private static Map<String, Object> goodsItem(Map<String, Object> g) {
        return Db.pick(g, "shop_id", "seller_id", "shop_usercate", "shop_name", "shop_sales", "shop_number",
                "shop_price", "shop_vip_price", "cover_img");
    }

    private Object shop(Db.Req r) {
        Map<String, Object> s = db.one("sellers", "seller_id", r.s("s_id"));
        List<Map<String, Object>> cates = new ArrayList<>();
        int sales = 0;
        for (Map<String, Object> c : db.where("seller_shopcates", "seller_id", r.s("s_id"), "status", "1")) {
            Map<String, Object> m = Db.pick(c);
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> g : db.where("goods", "seller_id", r.s("s_id"), "shop_usercate", Db.s(c, "seller_shopcate_id"))) {
                goods.add(goodsItem(g));
                sales += (int) Db.toLong(Db.s(g, "shop_sales"));
            }
            m.put("shop", goods);
            cates.add(m);
        }
        if (s == null || cates.isEmpty()) return fail("店铺暂无商品");
        return env(1, "ok", Db.obj("collection", String.valueOf(db.where("collections", "c_type", "1", "c_type_id", r.s("s_id")).size()),
                "sales", sales, "tel", Db.pick(s, "seller_tel"), "cate", cates));
    }

    private Object goods(Db.Req r) {
        Map<String, Object> g = db.one("goods", "shop_id", r.s("s_id"));
        if (g == null) return fail("商品不存在");
        Map<String, Object> d = goodsItem(g);
        d.put("shop_vedio", Db.s(g, "shop_vedio"));
        d.put("shop_desc", Db.s(g, "shop_desc"));
        d.put("params", g.get("params") instanceof List ? g.get("params") : new ArrayList<>());
        return env(1, "ok", d);
    }

    // ---------------------------------------------------------------- teachers, association (§2.33, 2.34, 2.48, 2.49)

    private Object teachers(Db.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : db.where("sellers", "s_type", "teacher")) {
            if (inArea(s, r)) list.add(Db.pick(s, "seller_id", "seller_name", "seller_logo", "seller_desc"));
        }
        return env(1, "ok", paged(list, r));
    }

    private Object teacher(Db.Req r) {
        Map<String, Object> s = db.one("sellers", "seller_id", r.s("s_id"));
        if (s == null) return fail("老师不存在");
        s.put("page_view", String.valueOf(Db.toLong(Db.s(s, "page_view")) + 1));
        List<Map<String, Object>> courses = new ArrayList<>();
        for (Map<String, Object> c : db.where("courses", "seller_id", r.s("s_id"))) {
            courses.add(Db.pick(c, "course_camp_id", "course_name", "course_sketch", "cover_img", "course_address"));
        }
        return env(1, "ok", Db.obj("pageview", Db.pick(s, "page_view"),
                "user", Db.pick(s, "seller_name", "seller_desc", "seller_logo"), "course", courses));
    }

    private Object syList(Db.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : db.where("sy", "status", "1")) {
            if (r.s("s_type_cate").isEmpty() || Db.s(s, "seller_type_cate").equals(r.s("s_type_cate"))) list.add(s);
        }
        Map<String, Object> d = paged(list, r);
        d.put("imgdata", new ArrayList<>());
        return env(1, "ok", d);
    }

    private Object syDetails(Db.Req r) {
        Map<String, Object> s = db.one("sy", "sy_id", r.s("sy_id"));
        if (s == null) return fail("内容不存在");
        s.put("sy_viewnum", String.valueOf(Db.toLong(Db.s(s, "sy_viewnum")) + 1));
        Map<String, Object> d = Db.pick(s);
        d.put("chapter", db.where("chapters", "sy_id", r.s("sy_id"), "status", "1"));
        return env(1, "ok", d);
    }

    // ---------------------------------------------------------------- funds, articles, themes

    private Object funds() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : db.where("funds", "status", "1")) {
            Map<String, Object> m = Db.pick(f);
            Map<String, Object> c = db.one("courses", "course_camp_id", Db.s(f, "fund_user_get_cid"));
            m.put("course_msg", c == null ? "" : Db.pick(c, "course_camp_id", "course_name", "cover_img"));
            list.add(m);
        }
        return env(1, "ok", list);
    }

    private Object articles(Db.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : newestFirst(db.t("articles"))) {
            if (r.s("a_type").isEmpty() || Db.s(a, "a_type").equals(r.s("a_type"))) {
                list.add(Db.pick(a, "article_id", "article_name", "article_cover_img", "article_addtime", "a_type"));
            }
        }
        return env(1, "ok", Db.page(list, r));
    }

    private Object article(Db.Req r) {
        Map<String, Object> a = db.one("articles", "article_id", r.any("a_id", "ar_id"));
        return a == null ? fail("文章不存在") : env(1, "ok", a);
    }

    private Object themes(Db.Req r, boolean paging) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : db.where("themes", "status", "1")) {
            Map<String, Object> m = Db.pick(t, "theme_id", "theme_name", "theme_img", "theme_desc");
            m.put("show_count", String.valueOf(db.where("shows", "theme_id", Db.s(t, "theme_id"), "show_label", "2").size()));
            list.add(m);
        }
        return env(1, "ok", paging ? Db.page(list, r) : list);
    }

    private Object theme(Db.Req r) {
        Map<String, Object> t = db.one("themes", "theme_id", r.s("t_id"));
        if (t == null) return fail("主题不存在");
        Map<String, Object> d = Db.pick(t, "theme_id", "theme_name", "theme_img", "theme_desc");
        d.put("show", newestFirst(db.where("shows", "theme_id", r.s("t_id"), "show_label", "2")));
        return env(1, "ok", d);
    }
}
