/*
 * Stand-in for the app's HTTP backend, which can't be had here: accounts. Login, register,
 * SMS codes, password reset, profile and avatar, delivery addresses, points and daily sign-in,
 * friends and groups of the parents' chat, feedback. Every user is also registered in the chat
 * stand-in (com.hyphenate.chat.ChatServer) as "tuban" + user_id with its Xptw as password, and the
 * seed's friendships and groups are handed to it too.
 *
 * Parameters of the calls that only missing screens make (the names the server takes):
 *   api/register        user_tel (or telparams), password, to_password, codenum, register="1"
 *   userapi/deluser-area a_id [, u_id]
 *   api/user-back        u_id, content (or f_cont / b_cont / text / u_c / c_cont) [, tel]
 *   ease/seach-friend    u_id, tel (or keyword / key / name / s_con): phone or nickname part
 *   ease/delete-friend   u_id, fu_id
 *   ease/create-group    u_id, g_num (chat group id), g_name, [g_img Base64 + f_type], [members "2,3"]
 *   ease/del-group       g_num [, u_id = owner]
 *   ease/save-group      g_num, g_img (Base64), f_type [, g_name]
 *   ease/sel-group       g_num
 */
package backend;

import com.hyphenate.chat.ChatServer;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Accounts extends Api {

    /** 每日签到所得积分 */
    static final int SIGN_POINTS = 5;

    Accounts(Db db) {
        super(db);
    }

    @Override
    Object handle(Db.Req r) {
        switch (r.path) {
            case "api/login-code": return login(r);
            case "api/register": return register(r);
            case "api/tel-code": return telCode(r);
            case "api/forget-pwd": return forgetPwd(r);
            case "api/get-user": return getUser(r);
            case "api/load-header": return loadHeader(r);
            case "api/save-user": return saveUser(r);
            case "api/user-back": return feedback(r);
            case "userapi/datauser-area": return addresses(r);
            case "userapi/adduser-area": return addAddress(r);
            case "userapi/upuser-area": return updateAddress(r);
            case "userapi/deluser-area": return deleteAddress(r);
            case "integral/sign-in": return signIn(r);
            case "integral/my-integral": return pointsLog(r);
            case "ease/insert-friend": return addFriend(r);
            case "ease/delete-friend": return deleteFriend(r);
            case "ease/seach-friend": return searchFriends(r);
            case "ease/android-user": return usersByIds(r);
            case "ease/create-group": return createGroup(r);
            case "ease/del-group": return deleteGroup(r);
            case "ease/save-group": return saveGroup(r);
            case "ease/sel-group": return group(r);
            case "ease/sel-groups": return groups(r);
            default: return null;
        }
    }

    /** Registers the user in the chat stand-in ("tuban" + id, password Xptw). */
    static void registerChat(Map<String, Object> u) {
        ChatServer.get().register("tuban" + Db.s(u, "user_id"), Db.s(u, "Xptw"));
    }

    /** Hands the seed's friendships and groups (with their members) to the chat stand-in. */
    static void seedChat(Db db) {
        try {
            for (Map<String, Object> f : db.t("friends")) {
                ChatServer.get().addContacts("tuban" + Db.s(f, "user_id"), "tuban" + Db.s(f, "friend_id"));
            }
            for (Map<String, Object> g : db.t("groups")) {
                List<String> members = new ArrayList<>();
                for (Map<String, Object> m : db.where("group_members", "group_num", Db.s(g, "group_num"))) {
                    members.add("tuban" + Db.s(m, "user_id"));
                }
                ChatServer.get().createGroup(Db.s(g, "group_num"), "tuban" + Db.s(g, "owner_id"), Db.s(g, "group_name"),
                        members.toArray(new String[0]), 200, EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite);
            }
        } catch (HyphenateException e) {
            throw new IllegalStateException("seed does not fit the chat stand-in", e);
        }
    }

    private static Map<String, Object> loginData(Map<String, Object> u) {
        return Db.obj("u_id", Db.s(u, "user_id"), "user_id", Db.s(u, "user_id"), "username", Db.s(u, "username"),
                "headimg", Db.s(u, "headimg"), "Xptw", Db.s(u, "Xptw"), "is_vip", Db.s(u, "is_vip"),
                "user_tel", Db.s(u, "user_tel"), "sex", Db.s(u, "sex"), "balance", Db.s(u, "balance"),
                "integral", Db.s(u, "integral"));
    }

    private Object login(Db.Req r) {
        Map<String, Object> u = db.one("users", "user_tel", r.s("user_tel").trim());
        if (u == null) return fail("该手机号未注册");
        if (!Db.s(u, "password").equalsIgnoreCase(r.s("password"))) return fail("密码错误");
        return env(1, "登录成功", loginData(u));
    }

    // ---------------------------------------------------------------- SMS codes

    /** Makes, stores and "sends" (prints) a code for the phone and purpose. */
    String sendCode(String tel, String purpose) {
        String code = db.digits(4 + db.random.nextInt(3));
        db.insert("sms_codes", "id", "tel", tel, "code", code, "purpose", purpose,
                "time", String.valueOf(System.currentTimeMillis()), "used", "0", "verified", "0");
        System.out.println("[backend] SMS to " + tel + ": 您的验证码是" + code + " (" + purpose + ")");
        return code;
    }

    /** The last unused code sent to the phone for the purpose, if it equals the given one (10 minutes). */
    Map<String, Object> checkCode(String tel, String purpose, String code) {
        List<Map<String, Object>> l = db.where("sms_codes", "tel", tel, "purpose", purpose, "used", "0");
        if (l.isEmpty() || code.isEmpty()) return null;
        Map<String, Object> last = l.get(l.size() - 1);
        if (!Db.s(last, "code").equals(code.trim())) return null;
        if (System.currentTimeMillis() - Db.toLong(Db.s(last, "time")) > 10 * 60 * 1000L) return null;
        return last;
    }

    private Object telCode(Db.Req r) {
        String tel = r.any("telparams", "tel", "user_tel").trim();
        String purpose = r.s("register").isEmpty() ? "1" : r.s("register");
        if (!Db.isMobile(tel)) return fail("手机号格式不正确");
        boolean exists = db.one("users", "user_tel", tel) != null;
        if (purpose.equals("1") && exists) return fail("该手机号已注册");
        if (purpose.equals("2") && !exists) return fail("该手机号未注册");
        sendCode(tel, purpose);
        return env(1, "验证码已发送", "");
    }

    private Object register(Db.Req r) {
        String tel = r.any("user_tel", "telparams", "tel").trim();
        String pwd = r.s("password");
        if (!Db.isMobile(tel)) return fail("手机号格式不正确");
        if (db.one("users", "user_tel", tel) != null) return fail("该手机号已注册");
        if (pwd.isEmpty()) return fail("请输入密码");
        if (!r.s("to_password").isEmpty() && !r.s("to_password").equals(pwd)) return fail("两次密码不一致");
        Map<String, Object> code = checkCode(tel, "1", r.any("codenum", "code"));
        if (code == null) return fail("验证码错误");
        code.put("used", "1");
        Map<String, Object> u = db.insert("users", "user_id", "user_tel", tel, "password", pwd.toLowerCase(),
                "Xptw", db.randomHex(16), "username", "用户" + tel.substring(7), "headimg", "",
                "sex", "-1", "is_vip", "0", "balance", "0.00", "integral", "0", "created", Db.now());
        registerChat(u);
        Map<String, Object> m = env(1, "注册成功", loginData(u));
        m.put("Xptw", Db.s(u, "Xptw"));
        return m;
    }

    private Object forgetPwd(Db.Req r) {
        String tel = r.any("user_tel", "telparams", "tel").trim();
        Map<String, Object> u = db.one("users", "user_tel", tel);
        if (u == null) return fail("该手机号未注册");
        String pwd = r.s("password");
        if (pwd.isEmpty()) return fail("请输入密码");
        if (!r.s("to_password").isEmpty() && !r.s("to_password").equals(pwd)) return fail("两次密码不一致");
        String purpose = r.s("register").isEmpty() ? "2" : r.s("register");
        Map<String, Object> code = checkCode(tel, purpose, r.any("codenum", "code"));
        if (code == null) return fail("验证码错误");
        code.put("used", "1");
        u.put("password", pwd.toLowerCase());
        Map<String, Object> m = env(1, "密码修改成功", "");
        m.put("Xptw", Db.s(u, "Xptw"));
        return m;
    }

    // ---------------------------------------------------------------- profile

    private Object getUser(Db.Req r) {
        Map<String, Object> u = db.user(r.s("u_id"));
        if (u == null) return fail("用户不存在");
        Map<String, Object> d = loginData(u);
        d.remove("Xptw");
        return env(1, "ok", d);
    }

    private Object loadHeader(Db.Req r) {
        Map<String, Object> u = db.user(r.s("u_id"));
        if (u == null) return fail("用户不存在");
        String path = saveField(r, "h_img", "head", r.s("f_type"));
        if (path.isEmpty()) return fail("上传失败");
        u.put("headimg", path);
        return env(1, "上传成功", path);
    }

    private Object saveUser(Db.Req r) {
        Map<String, Object> u = db.user(r.s("u_id"));
        if (u == null) return fail("用户不存在");
        if (r.s("u_name").trim().isEmpty()) return fail("昵称不能为空");
        u.put("username", r.s("u_name"));
        if (!r.s("u_sex").isEmpty()) u.put("sex", r.s("u_sex"));
        return env(2, "修改成功", "");
    }

    private Object feedback(Db.Req r) {
        String text = r.any("content", "f_cont", "b_cont", "text", "u_c", "c_cont", "feedback");
        if (text.trim().isEmpty()) return fail("请输入反馈内容");
        db.insert("feedback", "id", "user_id", r.s("u_id"), "content", text, "tel", r.s("tel"), "add_time", Db.now());
        return env(2, "提交成功", "");
    }

    // ---------------------------------------------------------------- addresses (§2.7-2.10)

    private Object addresses(Db.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : db.where("user_areas", "user_id", r.s("u_id"))) {
            if (Db.s(a, "is_default").equals("1")) out.add(0, a); else out.add(a);
        }
        return env(1, "ok", out);
    }

    private Object addAddress(Db.Req r) {
        if (db.user(r.s("u_id")) == null) return fail("请先登录");
        if (r.s("c_name").trim().isEmpty() || r.s("a_choice").trim().isEmpty()) return fail("请填写完整的地址信息");
        boolean first = db.where("user_areas", "user_id", r.s("u_id")).isEmpty();
        db.insert("user_areas", "area_id", "user_id", r.s("u_id"), "contacts_name", r.s("c_name"),
                "area_sex", r.s("a_sex"), "area_tel", r.s("a_tel"), "area_choice", r.s("a_choice"),
                "area_fill", r.s("a_fill"), "area_lal", r.s("a_lal"), "area_add_time", Db.now(),
                "area_label", r.s("a_label"), "is_default", first ? "1" : "0");
        return env(2, "添加成功", "");
    }

    private Object updateAddress(Db.Req r) {
        Map<String, Object> a = db.one("user_areas", "area_id", r.s("a_id"));
        if (a == null) return fail("地址不存在");
        String[][] map = {{"c_name", "contacts_name"}, {"a_sex", "area_sex"}, {"a_tel", "area_tel"},
                {"a_choice", "area_choice"}, {"a_fill", "area_fill"}, {"a_lal", "area_lal"}, {"a_label", "area_label"}};
        for (String[] m : map) if (r.p.containsKey(m[0])) a.put(m[1], r.s(m[0]));
        return env(2, "修改成功", "");
    }

    private Object deleteAddress(Db.Req r) {
        Map<String, Object> a = db.one("user_areas", "area_id", r.any("a_id", "area_id"));
        if (a == null || (!r.s("u_id").isEmpty() && !Db.s(a, "user_id").equals(r.s("u_id")))) return fail("地址不存在");
        db.t("user_areas").remove(a);
        List<Map<String, Object>> rest = db.where("user_areas", "user_id", Db.s(a, "user_id"));
        if (Db.s(a, "is_default").equals("1") && !rest.isEmpty()) rest.get(0).put("is_default", "1");
        return env(2, "删除成功", "");
    }

    // ---------------------------------------------------------------- points (§2.77, §2.88)

    private Object signIn(Db.Req r) {
        Map<String, Object> u = db.user(r.s("ud"));
        if (u == null) return fail("请先登录");
        if (db.one("signins", "user_id", r.s("ud"), "date", Db.today()) != null) return env(0, "已签到", "");
        db.insert("signins", "id", "user_id", r.s("ud"), "date", Db.today());
        addPoints(u, SIGN_POINTS, "每日签到");
        return env(2, "ok", Db.obj("integral", Db.s(u, "integral")));
    }

    private Object pointsLog(Db.Req r) {
        return env(1, "ok", paged(newestFirst(db.where("integral_log", "user_id", r.s("u_id"))), r));
    }

    // ---------------------------------------------------------------- friends (§2.57-2.61)

    boolean isFriend(String a, String b) {
        return db.one("friends", "user_id", a, "friend_id", b) != null;
    }

    private Object addFriend(Db.Req r) {
        String a = r.s("u_id"), b = r.s("fu_id");
        if (db.user(a) == null || db.user(b) == null || a.equals(b)) return fail("用户不存在");
        if (!isFriend(a, b)) db.insert("friends", "id", "user_id", a, "friend_id", b);
        if (!isFriend(b, a)) db.insert("friends", "id", "user_id", b, "friend_id", a);
        return env(2, "添加成功", "");
    }

    private Object deleteFriend(Db.Req r) {
        String a = r.s("u_id"), b = r.s("fu_id");
        int n = db.delete("friends", "user_id", a, "friend_id", b) + db.delete("friends", "user_id", b, "friend_id", a);
        return n > 0 ? env(2, "删除成功", "") : fail("不是好友");
    }

    private static Map<String, Object> brief(Map<String, Object> u) {
        return Db.pick(u, "user_id", "username", "headimg");
    }

    private Object searchFriends(Db.Req r) {
        String k = r.any("tel", "keyword", "key", "name", "s_con", "user_tel").trim();
        if (k.isEmpty()) return fail("请输入手机号或昵称");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : db.t("users")) {
            if (Db.s(u, "user_id").equals(r.s("u_id"))) continue;
            if (Db.s(u, "user_tel").equals(k) || Db.s(u, "username").contains(k)) {
                Map<String, Object> m = brief(u);
                m.put("user_tel", Db.s(u, "user_tel"));
                m.put("is_friend", isFriend(r.s("u_id"), Db.s(u, "user_id")) ? "1" : "0");
                out.add(m);
            }
        }
        return env(1, out.isEmpty() ? "没有找到该用户" : "ok", out);
    }

    private Object usersByIds(Db.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : r.s("userdata").split(",")) {
            Map<String, Object> u = db.user(id.trim());
            if (u != null) out.add(brief(u));
        }
        return env(1, "ok", out);
    }

    // ---------------------------------------------------------------- groups (§2.78-2.82)

    private Object createGroup(Db.Req r) {
        String num = r.any("g_num", "group_num"), owner = r.s("u_id");
        if (num.isEmpty() || db.user(owner) == null) return fail("参数错误");
        if (db.one("groups", "group_num", num) != null) return fail("群已存在");
        String head = saveField(r, r.p.containsKey("g_img") ? "g_img" : "group_head", "group", r.s("f_type"));
        db.insert("groups", "group_id", "group_num", num, "group_name", r.any("g_name", "group_name", "name"),
                "group_head", head, "owner_id", owner);
        db.insert("group_members", "id", "group_num", num, "user_id", owner);
        for (String m : r.any("members", "m_id", "userdata").split(",")) {
            if (db.user(m.trim()) != null && db.one("group_members", "group_num", num, "user_id", m.trim()) == null) {
                db.insert("group_members", "id", "group_num", num, "user_id", m.trim());
            }
        }
        return env(2, "ok", groupData(db.one("groups", "group_num", num)));
    }

    private Object deleteGroup(Db.Req r) {
        Map<String, Object> g = db.one("groups", "group_num", r.s("g_num"));
        if (g == null) return fail("群不存在");
        if (!r.s("u_id").isEmpty() && !Db.s(g, "owner_id").equals(r.s("u_id"))) return fail("只有群主可以解散群");
        db.t("groups").remove(g);
        db.delete("group_members", "group_num", r.s("g_num"));
        return env(2, "ok", "");
    }

    private Object saveGroup(Db.Req r) {
        Map<String, Object> g = db.one("groups", "group_num", r.s("g_num"));
        if (g == null) return fail("群不存在");
        String head = saveField(r, r.p.containsKey("g_img") ? "g_img" : (r.p.containsKey("h_img") ? "h_img" : "group_head"),
                "group", r.s("f_type"));
        if (!head.isEmpty()) g.put("group_head", head);
        if (!r.s("g_name").isEmpty()) g.put("group_name", r.s("g_name"));
        if (head.isEmpty() && r.s("g_name").isEmpty()) return fail("上传失败");
        return env(2, "ok", Db.s(g, "group_head"));
    }

    private Map<String, Object> groupData(Map<String, Object> g) {
        Map<String, Object> m = Db.pick(g, "group_num", "group_name", "group_head", "owner_id");
        List<Map<String, Object>> members = new ArrayList<>();
        for (Map<String, Object> gm : db.where("group_members", "group_num", Db.s(g, "group_num"))) {
            Map<String, Object> u = db.user(Db.s(gm, "user_id"));
            if (u != null) members.add(brief(u));
        }
        m.put("members", members);
        return m;
    }

    private Object group(Db.Req r) {
        Map<String, Object> g = db.one("groups", "group_num", r.s("g_num"));
        return g == null ? fail("群不存在") : env(1, "ok", groupData(g));
    }

    private Object groups(Db.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String n : r.s("g_num").split(",")) {
            Map<String, Object> g = db.one("groups", "group_num", n.trim());
            if (g != null) out.add(Db.pick(g, "group_num", "group_head", "group_name"));
        }
        return env(1, "ok", out);
    }
}
