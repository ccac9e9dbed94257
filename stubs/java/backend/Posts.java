/*
 * Stand-in for the app's HTTP backend, which can't be had here: what users post. Talent shows
 * (upload, list, detail, likes, comments, my shows, friends' circle, month-star profile), shared
 * classrooms, swap (barter) posts, donation activities and donations with their SMS check.
 *
 * Parameters of the calls that only missing screens make (the names the server takes):
 *   class/class-add     u_id, c_cont (or content), c_img = JSON array [{"c_img":Base64,"f_type","c_h","c_w"}]
 *                       (also under img / imgs / images; or multipart parts)
 *   tradeapi/trade-user u_id, t_text, t_price, t_area, t_tel,
 *                       t_img (or a_img / img / imgs) = JSON array [{"t_img" or "au_img":Base64,"f_type","t_h","t_w"}]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Posts extends Api {

    private final Accounts accounts;

    Posts(Db db, Accounts accounts) {
        super(db);
        this.accounts = accounts;
    }

    @Override
    Object handle(Db.Req r) {
        switch (r.path) {
            case "showapi/show-list": return showList(r);
            case "showapi/show-one": return showOne(r);
            case "likeapi/like-add": return like(r);
            case "commentapi/comment-show": return comment(r);
            case "showapi/my-show": return myShows(r);
            case "showapi/show-load": return upload(r);
            case "showapi/my-showdel": return deleteShow(r);
            case "ease/friend-circle": return friendCircle(r);
            case "userapi/star-details": return star(r);
            case "class/class-list": return env(1, "ok", paged(classrooms(null), r));
            case "class/my-class": return env(1, "ok", paged(classrooms(r.s("u_id")), r));
            case "class/class-add": return addClassroom(r);
            case "class/del-class": return db.delete("classrooms", "class_id", r.s("c_id")) > 0 ? env(2, "删除成功", "") : fail("内容不存在");
            case "tradeapi/trade-list": return env(1, "ok", Db.page(trades(null, "t_img"), r));
            case "tradeapi/my-trade": return env(1, "ok", paged(trades(r.s("u_id"), "img"), r));
            case "tradeapi/trade-user": return addTrade(r);
            case "tradeapi/del-trade": return db.delete("trades", "t_id", r.s("td")) > 0 ? env(2, "删除成功", "") : fail("内容不存在");
            case "activityapi/activity-sel": return activities(r);
            case "activityapi/activity-one": return activity(r);
            case "activityapi/user-message": return donateCode(r);
            case "activityapi/user-msgcode": return checkDonateCode(r);
            case "activityapi/activity-user": return donate(r);
            case "activityapi/my-activity": return myDonations(r);
            case "activityapi/del-activity": return db.delete("activity_users", "au_id", r.s("ad")) > 0 ? env(2, "删除成功", "") : fail("内容不存在");
            default: return null;
        }
    }

    // ---------------------------------------------------------------- talent shows (§2.20-2.22, 2.30, 2.43, 2.47, 2.59, 2.69, 2.76)

    private Object showList(Db.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : newestFirst(db.where("shows", "show_label", "2"))) list.add(withUser(s));
        return env(1, "success", Db.page(list, r));
    }

    /** Whether the viewer may see the show: public, own, or circle of a friend. */
    private boolean visible(Map<String, Object> s, String viewer) {
        String label = Db.s(s, "show_label"), owner = Db.s(s, "user_id");
        return label.equals("2") || owner.equals(viewer) || (label.equals("1") && accounts.isFriend(viewer, owner));
    }

    private Object showOne(Db.Req r) {
        Map<String, Object> s = db.one("shows", "show_id", r.s("s_id"));
        if (s == null) return fail("作品不存在");
        String uid = r.s("u_id");
        if (!visible(s, uid)) return fail("该作品不公开");
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> c : db.where("show_comments", "show_id", r.s("s_id"))) comments.add(withUser(c));
        return env(1, "success", Db.obj(
                "user_like", db.one("likes", "user_id", uid, "show_id", r.s("s_id")) != null ? 1 : 0,
                "thisshow", withUser(s),
                "comment", comments,
                "is_friend", accounts.isFriend(uid, Db.s(s, "user_id"))));
    }

    private Object like(Db.Req r) {
        Map<String, Object> s = db.one("shows", "show_id", r.s("s_id"));
        if (s == null || db.user(r.s("u_id")) == null) return fail("操作失败");
        long zan = Db.toLong(Db.s(s, "show_zan"));
        if (db.delete("likes", "user_id", r.s("u_id"), "show_id", r.s("s_id")) > 0) {
            s.put("show_zan", String.valueOf(Math.max(0, zan - 1)));
            return env(3, "已取消点赞", "");
        }
        db.insert("likes", "id", "user_id", r.s("u_id"), "show_id", r.s("s_id"));
        s.put("show_zan", String.valueOf(zan + 1));
        return env(2, "点赞成功", "");
    }

    private Object comment(Db.Req r) {
        if (db.one("shows", "show_id", r.s("s_id")) == null || db.user(r.s("u_id")) == null) return fail("评论失败");
        if (r.s("c_cont").trim().isEmpty()) return fail("评论内容不能为空");
        db.insert("show_comments", "id", "show_id", r.s("s_id"), "user_id", r.s("u_id"), "comment_content", r.s("c_cont"),
                "comment_time", Db.unixNow(), "c_type", r.s("c_type"), "parent_id", r.s("parent_id"));
        return env(2, "评论成功", "");
    }

    /** status = the 1-based tab (R.array.my_caiyi_show_tabs): "1" private (label 0), "2" circle (label 1), "3" public (label 2). */
    private Object myShows(Db.Req r) {
        int tab = (int) Db.toLong(r.s("status"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : newestFirst(db.where("shows", "user_id", r.s("u_id")))) {
            if (Db.s(s, "show_label").equals(String.valueOf(tab - 1))) list.add(s);
        }
        return env(1, "ok", Db.page(list, r));
    }

    private Object upload(Db.Req r) {
        if (db.user(r.s("u_id")) == null) return fail("请先登录");
        if (r.s("s_con").trim().isEmpty()) return fail("请填写描述");
        String img = saveField(r, "s_i", "show", r.s("s_itype").isEmpty() ? "jpg" : r.s("s_itype"));
        String video = saveField(r, "s_v", "show", r.s("s_vtype").isEmpty() ? "mp4" : r.s("s_vtype"));
        if (img.isEmpty() || video.isEmpty()) return fail("上传失败");
        String label = r.s("s_l").isEmpty() ? "2" : r.s("s_l");
        db.insert("shows", "show_id", "user_id", r.s("u_id"), "show_content", r.s("s_con"), "show_img", img,
                "show_vedio", video, "show_vedio_w", r.s("s_w"), "show_vedio_h", r.s("s_h"), "show_time", Db.now(),
                "show_label", label, "theme_id", r.s("t_id").isEmpty() ? "0" : r.s("t_id"), "show_zan", "0", "status", "1");
        return env(2, "上传成功", "");
    }

    private Object deleteShow(Db.Req r) {
        if (db.delete("shows", "show_id", r.s("s_id")) == 0) return fail("作品不存在");
        db.delete("likes", "show_id", r.s("s_id"));
        db.delete("show_comments", "show_id", r.s("s_id"));
        return env(2, "ok", "");
    }

    private Object friendCircle(Db.Req r) {
        String uid = r.s("u_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : newestFirst(db.t("shows"))) {
            String owner = Db.s(s, "user_id");
            if ((owner.equals(uid) || accounts.isFriend(uid, owner)) && !Db.s(s, "show_label").equals("0")) list.add(withUser(s));
        }
        return env(1, "ok", paged(list, r));
    }

    private Object star(Db.Req r) {
        Map<String, Object> u = db.user(r.s("ns_id"));
        if (u == null) return env(0, "用户不存在", "");
        String viewer = r.s("click_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : newestFirst(db.where("shows", "user_id", r.s("ns_id")))) {
            if (visible(s, viewer)) list.add(Db.pick(s, "show_id", "show_img", "show_vedio_w", "show_vedio_h", "show_zan", "show_content"));
        }
        boolean friend = viewer.equals(r.s("ns_id")) || accounts.isFriend(viewer, r.s("ns_id"));
        return env(1, "ok", Db.obj("is_friend", friend ? "1" : "0", "user", Db.pick(u, "user_id", "username", "headimg"),
                "showcount", String.valueOf(list.size()), "PageCount", Db.pageCount(list, r), "show", Db.page(list, r)));
    }

    // ---------------------------------------------------------------- uploads of several images

    /**
     * Saves the images of a publish call: a JSON array of objects whose Base64 sits under one of
     * the image keys (with f_type), a single Base64 text, or multipart parts of the given fields.
     */
    private List<String> saveImages(Db.Req r, String kind, String[] fields, String... imageKeys) {
        List<String> paths = new ArrayList<>();
        for (String f : fields) {
            if (r.parts.containsKey(f)) { paths.add(saveFile(kind, null, r.parts.get(f), "jpg")); continue; }
            String v = r.s(f).trim();
            if (v.isEmpty()) continue;
            if (v.startsWith("[")) {
                List<Map<String, Object>> items;
                try {
                    items = new Gson().fromJson(v, new TypeToken<List<Map<String, Object>>>() {}.getType());
                } catch (RuntimeException e) {
                    continue;
                }
                for (Map<String, Object> it : items) {
                    for (String k : imageKeys) {
                        if (it.get(k) != null) { paths.add(saveFile(kind, String.valueOf(it.get(k)), null, Db.s(it, "f_type"))); break; }
                    }
                }
            } else {
                paths.add(saveFile(kind, v, null, r.s("f_type")));
            }
            break;
        }
        paths.removeIf(String::isEmpty);
        return paths;
    }

    // ---------------------------------------------------------------- classrooms (§2.35, 2.36, 2.70, 2.85)

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> classrooms(String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : newestFirst(db.t("classrooms"))) {
            if (uid != null && !Db.s(c, "user_id").equals(uid)) continue;
            Map<String, Object> m = withUser(c);
            List<Map<String, Object>> img = new ArrayList<>();
            if (c.get("imgs") instanceof List) for (Object p : (List<Object>) m.remove("imgs")) img.add(Db.obj("class_img", p));
            m.put("img", img);
            list.add(m);
        }
        return list;
    }

    private Object addClassroom(Db.Req r) {
        if (db.user(r.s("u_id")) == null) return fail("请先登录");
        String text = r.any("c_cont", "content", "class_content", "c_con");
        List<String> imgs = saveImages(r, "class", new String[]{"c_img", "img", "imgs", "images", "c_imgs"}, "c_img", "img", "au_img", "t_img");
        if (text.trim().isEmpty() && imgs.isEmpty()) return fail("请填写内容");
        db.insert("classrooms", "class_id", "user_id", r.s("u_id"), "class_content", text, "class_add_time", Db.now(), "imgs", imgs);
        return env(2, "发布成功", "");
    }

    // ---------------------------------------------------------------- swap posts (§2.53, 2.54, 2.66, 2.86)

    /** Trades, newest first; images as [{"t_img":path}] under imgKey ("t_img" in the public list, "img" in mine). */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> trades(String uid, String imgKey) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : newestFirst(db.t("trades"))) {
            if (uid != null && !Db.s(t, "user_id").equals(uid)) continue;
            Map<String, Object> m = withUser(t);
            List<Map<String, Object>> img = new ArrayList<>();
            if (t.get("imgs") instanceof List) for (Object p : (List<Object>) m.remove("imgs")) img.add(Db.obj("t_img", p));
            m.put(imgKey, img);
            list.add(m);
        }
        return list;
    }

    private Object addTrade(Db.Req r) {
        if (db.user(r.s("u_id")) == null) return fail("请先登录");
        if (r.s("t_text").trim().isEmpty()) return fail("请填写内容");
        List<String> imgs = saveImages(r, "trade", new String[]{"t_img", "a_img", "img", "imgs"}, "t_img", "au_img", "img", "c_img");
        db.insert("trades", "t_id", "user_id", r.s("u_id"), "t_text", r.s("t_text"), "t_price", r.s("t_price"),
                "t_area", r.s("t_area"), "t_tel", r.s("t_tel"), "t_add_time", Db.now(), "imgs", imgs);
        return env(2, "发布成功", "");
    }

    // ---------------------------------------------------------------- donations (§2.50-2.52, 2.65, 2.83, 2.84, 2.87)

    private Object activities(Db.Req r) {
        Map<String, Object> keyed = new java.util.LinkedHashMap<>();
        for (Map<String, Object> a : Db.page(db.t("activities"), r)) {
            keyed.put(Db.s(a, "activity_id"), Db.pick(a, "activity_id", "activity_name", "activity_img", "activity_desc", "takecount"));
        }
        return env(1, "ok", keyed);
    }

    private Object activity(Db.Req r) {
        Map<String, Object> a = db.one("activities", "activity_id", r.s("a_id"));
        return a == null ? fail("活动不存在") : env(1, "ok", a);
    }

    private Object donateCode(Db.Req r) {
        if (!Db.isMobile(r.s("tel"))) return fail("手机号格式不正确");
        accounts.sendCode(r.s("tel"), "donate");
        return env(2, "successs", "");
    }

    private Object checkDonateCode(Db.Req r) {
        Map<String, Object> c = accounts.checkCode(r.s("tel"), "donate", r.s("cd"));
        if (c == null) return fail("false");
        c.put("verified", "1");
        return env(2, "true", "");
    }

    private Object donate(Db.Req r) {
        Map<String, Object> a = db.one("activities", "activity_id", r.s("a_id"));
        if (a == null || db.user(r.s("u_id")) == null) return fail("参数错误");
        // 手机号须先通过验证码校验（user-msgcode）
        Map<String, Object> verified = null;
        for (Map<String, Object> c : db.where("sms_codes", "tel", r.s("au_tel"), "purpose", "donate", "verified", "1", "used", "0")) verified = c;
        if (verified == null) return fail("手机号未验证");
        verified.put("used", "1");
        List<String> imgs = saveImages(r, "donate", new String[]{"a_img", "img", "imgs"}, "au_img", "t_img", "img", "c_img");
        db.insert("activity_users", "au_id", "activity_id", r.s("a_id"), "user_id", r.s("u_id"), "au_content", r.s("au_cont"),
                "au_add_time", Db.now(), "au_area", r.s("au_area"), "au_tel", r.s("au_tel"), "status", "0", "img", imgs);
        a.put("takecount", String.valueOf(Db.toLong(Db.s(a, "takecount")) + 1));
        return env(2, "发布成功", "");
    }

    /** s_type = the 0-based tab (R.array.juanzhengw_tabs): "0" pending (status 0), "1" accepted (status 1). */
    private Object myDonations(Db.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : newestFirst(db.where("activity_users", "user_id", r.s("u_id")))) {
            if (Db.s(d, "status").equals(r.s("s_type"))) {
                Map<String, Object> m = Db.pick(d);
                if (!(m.get("img") instanceof List)) m.put("img", new ArrayList<>());
                list.add(m);
            }
        }
        return env(1, "ok", paged(list, r));
    }
}
