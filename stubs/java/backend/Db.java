/*
 * Stand-in for the app's HTTP backend, which can't be had here: its database. Tables held in
 * memory (one List of rows per table, a row being a Map keyed by the field names the app reads,
 * values as text), loaded at start from stubs/resources/backend/seed.json, with per-table id
 * counters. Also the request parameters (Req) and the small shared helpers of the handlers.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Db {

    final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    /** 上传的文件：相对路径 -> 内容 */
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Long> next = new HashMap<>();
    final Random random = new Random();

    @SuppressWarnings("unchecked")
    Db(InputStream seed) {
        Map<String, Object> root = new Gson().fromJson(new InputStreamReader(seed, StandardCharsets.UTF_8),
                new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
        for (Map.Entry<String, Object> e : root.entrySet()) {
            if (!(e.getValue() instanceof List)) continue;
            List<Map<String, Object>> rows = t(e.getKey());
            for (Object o : (List<Object>) e.getValue()) rows.add((Map<String, Object>) norm(o));
        }
    }

    /** Gson 把数字读成 Double：一律改成文本（整数不带 .0） */
    @SuppressWarnings("unchecked")
    private static Object norm(Object o) {
        if (o instanceof Double) {
            double d = (Double) o;
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        if (o instanceof Boolean) return String.valueOf(o);
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) m.put(e.getKey(), norm(e.getValue()));
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<Object>) o) l.add(norm(x));
            return l;
        }
        return o;
    }

    List<Map<String, Object>> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows whose fields equal the given pairs (key, value, key, value...); values compared as text. */
    List<Map<String, Object>> where(String table, Object... kv) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : t(table)) if (matches(r, kv)) out.add(r);
        return out;
    }

    Map<String, Object> one(String table, Object... kv) {
        for (Map<String, Object> r : t(table)) if (matches(r, kv)) return r;
        return null;
    }

    int delete(String table, Object... kv) {
        int n = 0;
        for (Iterator<Map<String, Object>> it = t(table).iterator(); it.hasNext(); ) {
            if (matches(it.next(), kv)) { it.remove(); n++; }
        }
        return n;
    }

    private static boolean matches(Map<String, Object> r, Object[] kv) {
        for (int i = 0; i < kv.length; i += 2) {
            if (!String.valueOf(kv[i + 1]).equals(s(r, (String) kv[i]))) return false;
        }
        return true;
    }

    /** Next id of a table: one more than the largest id in the id column. */
    String nextId(String table, String idKey) {
        long max = next.getOrDefault(table, 0L);
        for (Map<String, Object> r : t(table)) max = Math.max(max, toLong(s(r, idKey)));
        next.put(table, max + 1);
        return String.valueOf(max + 1);
    }

    /** Inserts the row (given as key, value pairs) with a new id in idKey; returns it. */
    Map<String, Object> insert(String table, String idKey, Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put(idKey, nextId(table, idKey));
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        t(table).add(r);
        return r;
    }

    Map<String, Object> user(String id) {
        return id == null || id.isEmpty() ? null : one("users", "user_id", id);
    }

    // ---------------------------------------------------------------- helpers

    static String s(Map<String, Object> r, String k) {
        Object v = r == null ? null : r.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static long toLong(String v) {
        try { return Long.parseLong(v.trim()); } catch (Exception e) { return 0; }
    }

    static double toDouble(String v) {
        try { return Double.parseDouble(v.trim()); } catch (Exception e) { return 0; }
    }

    /** Amount as text: "25" for whole numbers, otherwise two decimals. */
    static String money(double d) {
        double r = Math.round(d * 100) / 100.0;
        return r == Math.rint(r) ? String.valueOf((long) r) : String.format("%.2f", r);
    }

    /** Copy of a row with only the given fields (or all when none given). */
    static Map<String, Object> pick(Map<String, Object> r, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (keys.length == 0) { if (r != null) m.putAll(r); return m; }
        for (String k : keys) m.put(k, r == null ? "" : (r.get(k) == null && r.containsKey(k) ? null : s(r, k)));
        return m;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String unixNow() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** 与客户端 MD5.getMD5 相同：UTF-8 字节的小写十六进制 MD5 */
    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String randomHex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    static boolean isMobile(String tel) {
        return tel != null && tel.matches("1\\d{10}");
    }

    // ---------------------------------------------------------------- paging (§0.4)

    /** One page of a list: p is 1-based (p <= 0 means 1), lim defaults to 10. */
    static <T> List<T> page(List<T> all, Req r) {
        int p = Math.max(1, (int) toLong(r.s("p")));
        int lim = r.lim();
        int from = (p - 1) * lim;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + lim)));
    }

    static int pageCount(List<?> all, Req r) {
        int lim = r.lim();
        return (all.size() + lim - 1) / lim;
    }

    /** The parameters of one request (form fields of the POST body and the query string). */
    static final class Req {
        final String path;
        final Map<String, String> p;
        /** Multipart file parts: field name -> bytes. */
        final Map<String, byte[]> parts;

        Req(String path, Map<String, String> p, Map<String, byte[]> parts) {
            this.path = path;
            this.p = p;
            this.parts = parts;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        /** The first non-empty value among several possible parameter names. */
        String any(String... keys) {
            for (String k : keys) if (!s(k).isEmpty()) return s(k);
            return "";
        }

        int lim() {
            int lim = (int) toLong(s("lim"));
            return lim <= 0 ? 10 : lim;
        }
    }
}
