/*
 * Stand-in for the app's HTTP backend, which can't be had here: its web pages (html/...), small
 * HTML rendered from the stored rows: course and goods detail, course share, talent show, invite,
 * article, seller, notice, points rules. Image paths in the pages start with "/" so that they
 * resolve at the server root whatever the page's own path.
 */
package backend;

import java.util.List;
import java.util.Map;

final class Pages {

    private final Db db;

    Pages(Db db) {
        this.db = db;
    }

    /** The page of the path (without the leading "html/"), or null when there is none. */
    String render(String page, Db.Req r) {
        // WebAcitvity 把公告 id 直接接在 "html/notice-admin" 后面
        if (page.startsWith("notice-admin") && page.length() > "notice-admin".length()) {
            return notice(page.substring("notice-admin".length()).replaceAll("^[/=]+", ""));
        }
        switch (page) {
            case "course-deatil": return r.s("type").equals("2") ? goods(r.s("d")) : course(r.s("d"), false);
            case "course-share": return course(r.s("d"), true);
            case "talent-html": return show(r.s("v_id"));
            case "invite-html": return invite(r.s("s_id"));
            case "article-html": return article(r.any("ar_id", "a_id", "id"));
            case "seller-html": return seller(r.any("d", "s_id"));
            case "notice-admin": return notice(r.any("id", "notice_id", "n_id", "d"));
            case "int-rule": return page("积分规则", "<p>每日签到可得" + Accounts.SIGN_POINTS + "积分，同一天只能签到一次。</p>"
                    + "<p>积分可用于支付课程和商城订单，1积分抵1元；下单时勾选“使用积分”可按课程规定的额度抵扣。</p>"
                    + "<p>积分明细可在“我的积分”中查看。</p>");
            default: return null;
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String img(String path) {
        return path.isEmpty() ? "" : "<p><img src=\"/" + esc(path) + "\" style=\"max-width:100%\"></p>";
    }

    private static String missing() {
        return page("内容不存在", "<p>您访问的内容不存在或已删除。</p>");
    }

    @SuppressWarnings("unchecked")
    private String course(String id, boolean share) {
        Map<String, Object> c = db.one("courses", "course_camp_id", id);
        if (c == null) return missing();
        StringBuilder b = new StringBuilder(img(Db.s(c, "cover_img")));
        b.append("<p>").append(esc(Db.s(c, "course_sketch"))).append("</p>");
        b.append("<p>价格：").append(esc(Db.s(c, "course_price"))).append("元，会员价：").append(esc(Db.s(c, "course_vip_price"))).append("元</p>");
        b.append("<p>地址：").append(esc(Db.s(c, "course_address"))).append("</p>");
        if (c.get("course_imgs") instanceof List) for (Object o : (List<Object>) c.get("course_imgs")) b.append(img(String.valueOf(o)));
        if (c.get("course_attentions") instanceof List) {
            b.append("<h2>注意事项</h2><ul>");
            for (Object o : (List<Object>) c.get("course_attentions")) b.append("<li>").append(esc(String.valueOf(o))).append("</li>");
            b.append("</ul>");
        }
        if (share) b.append("<p>下载App报名此课程</p>");
        return page(Db.s(c, "course_name"), b.toString());
    }

    @SuppressWarnings("unchecked")
    private String goods(String id) {
        Map<String, Object> g = db.one("goods", "shop_id", id);
        if (g == null) return missing();
        StringBuilder b = new StringBuilder(img(Db.s(g, "cover_img")));
        b.append("<p>价格：").append(esc(Db.s(g, "shop_price"))).append("元，会员价：").append(esc(Db.s(g, "shop_vip_price"))).append("元</p>");
        b.append("<p>").append(esc(Db.s(g, "shop_desc"))).append("</p><table>");
        if (g.get("params") instanceof List) {
            for (Object o : (List<Object>) g.get("params")) {
                Map<String, Object> p = (Map<String, Object>) o;
                b.append("<tr><td>").append(esc(Db.s(p, "shop_param_name"))).append("</td><td>").append(esc(Db.s(p, "shop_param"))).append("</td></tr>");
            }
        }
        return page(Db.s(g, "shop_name"), b.append("</table>").toString());
    }

    private String show(String id) {
        Map<String, Object> s = db.one("shows", "show_id", id);
        if (s == null || !Db.s(s, "show_label").equals("2")) return missing();
        Map<String, Object> u = db.user(Db.s(s, "user_id"));
        return page(Db.s(s, "show_content"), "<p>作者：" + esc(Db.s(u, "username")) + "</p>"
                + "<video controls poster=\"/" + esc(Db.s(s, "show_img")) + "\" src=\"/" + esc(Db.s(s, "show_vedio")) + "\" style=\"max-width:100%\"></video>"
                + "<p>点赞：" + esc(Db.s(s, "show_zan")) + "</p>");
    }

    private String invite(String uid) {
        Map<String, Object> u = db.user(uid);
        String name = u == null ? "用户" : Db.s(u, "username");
        return page("邀请好友", "<p>" + esc(name) + "邀请您加入，注册即可参加亲子课程、营地和公益活动。</p>"
                + "<p><button onclick=\"if(window.android){android.showPop();}\">立即邀请</button></p>");
    }

    private String article(String id) {
        Map<String, Object> a = db.one("articles", "article_id", id);
        if (a == null) return missing();
        return page(Db.s(a, "article_name"), "<p>" + esc(Db.s(a, "article_addtime")) + "</p>" + img(Db.s(a, "article_cover_img"))
                + "<p>" + esc(Db.s(a, "article_content")) + "</p>");
    }

    private String seller(String id) {
        Map<String, Object> s = db.one("sellers", "seller_id", id);
        if (s == null) return missing();
        StringBuilder b = new StringBuilder(img(Db.s(s, "seller_logo")));
        b.append("<p>").append(esc(Db.s(s, "seller_desc"))).append("</p>");
        b.append("<p>地址：").append(esc(Db.s(s, "seller_area_address"))).append("</p>");
        b.append("<p>电话：").append(esc(Db.s(s, "seller_tel"))).append("</p>");
        for (Map<String, Object> i : db.where("seller_imgs", "seller_id", id)) b.append(img(Db.s(i, "seller_img")));
        return page(Db.s(s, "seller_name"), b.toString());
    }

    private String notice(String id) {
        if (id.isEmpty()) {
            StringBuilder b = new StringBuilder("<ul>");
            for (Map<String, Object> n : db.where("notices", "status", "1")) {
                b.append("<li><a href=\"/html/notice-admin?id=").append(esc(Db.s(n, "notice_id"))).append("\">")
                        .append(esc(Db.s(n, "notice_title"))).append("</a></li>");
            }
            return page("官方公告", b.append("</ul>").toString());
        }
        Map<String, Object> n = db.one("notices", "notice_id", id);
        if (n == null) return missing();
        return page(Db.s(n, "notice_title"), "<p>" + esc(Db.s(n, "create_by")) + " " + esc(Db.s(n, "notice_add_time")) + "</p>"
                + "<p>" + esc(Db.s(n, "notice_text")) + "</p>");
    }
}
