/*
 * Stand-in for the app's HTTP backend, which can't be had here: the common base of the endpoint
 * handlers (the answer envelope {"code":...,"message":...,"data":...}, uploads, user joins).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class Api {

    final Db db;

    Api(Db db) {
        this.db = db;
    }

    /** The handler of the path, or null when the path is not this group's. */
    abstract Object handle(Db.Req r);

    /** The answer envelope; code is a JSON number (§0.3). */
    static Map<String, Object> env(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String message) {
        return env(0, message, "");
    }

    /** {"PageCount":n,"data":[...]} for one page of the list. */
    static Map<String, Object> paged(List<Map<String, Object>> all, Db.Req r) {
        return Db.obj("PageCount", Db.pageCount(all, r), "data", Db.page(all, r));
    }

    /** Stores a Base64 (or multipart) upload and returns its path relative to the server root. */
    String saveFile(String kind, String base64, byte[] raw, String ext) {
        byte[] bytes = raw;
        if (bytes == null) {
            if (base64 == null || base64.trim().isEmpty()) return "";
            String b = base64.trim();
            int comma = b.indexOf("base64,");
            if (comma >= 0) b = b.substring(comma + 7);
            b = b.replace(' ', '+');
            try {
                bytes = Base64.getMimeDecoder().decode(b);
            } catch (IllegalArgumentException e) {
                return "";
            }
        }
        if (bytes.length == 0) return "";
        ext = ext == null || ext.trim().isEmpty() ? "png" : ext.trim().replaceAll("[^A-Za-z0-9]", "");
        String path = "uploads/" + kind + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
                + System.currentTimeMillis() + db.digits(4) + "." + ext;
        db.files.put(path, bytes);
        return path;
    }

    /** Upload of one form field: a multipart part of that name, or the field's Base64 text. */
    String saveField(Db.Req r, String field, String kind, String ext) {
        return saveFile(kind, r.s(field), r.parts.get(field), ext);
    }

    /** A row joined with its user's username and headimg. */
    Map<String, Object> withUser(Map<String, Object> row) {
        Map<String, Object> m = new LinkedHashMap<>(row);
        Map<String, Object> u = db.user(Db.s(row, "user_id"));
        m.put("username", Db.s(u, "username"));
        m.put("headimg", Db.s(u, "headimg"));
        return m;
    }

    /** The rows in reverse insertion order (newest first). */
    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> l = new ArrayList<>(rows);
        java.util.Collections.reverse(l);
        return l;
    }

    /** Adds (or takes, when n is negative) points of a user and writes the points log. */
    void addPoints(Map<String, Object> user, long n, String why) {
        user.put("integral", String.valueOf(Db.toLong(Db.s(user, "integral")) + n));
        db.insert("integral_log", "integral_id", "user_id", Db.s(user, "user_id"), "integral_log", why,
                "integral_create_time", Db.now(), "integral_num", (n >= 0 ? "+" : "") + n,
                "integral_type", n >= 0 ? "1" : "2", "status", "1");
    }
}
