/*
 * Stand-in for the app's HTTP backend, which can't be had here (http/HttpURL: URL, imgIP, binner).
 * A small NanoHTTPD server on 127.0.0.1 that answers every JSON endpoint of HttpURL per
 * ../shared/gaps/endpoints.md from tables held in memory (loaded from backend/seed.json), renders
 * the web pages (html/...) and serves the files: uploads as stored, other image paths as a plain
 * placeholder picture. All three bases of HttpURL point at it.
 *
 * API for the start and the tests:
 *   new BackendServer(port)  0 = any free port;  start();  url() -> "http://127.0.0.1:PORT/";
 *   table(name) the live rows;  smsCode(phone) the last SMS code sent to it;  stop().
 *
 * Seed users (password as typed in the app): 13800000001 / 123456 (VIP), 13800000002 / 654321,
 * 13800000003 / 111111.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public class BackendServer extends NanoHTTPD {

    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";

    private final Db db;
    private final Accounts accounts;
    private final List<Api> apis;
    private final Pages pages;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final byte[] placeholder;

    public BackendServer(int port) {
        super("127.0.0.1", port);
        db = new Db(resource("backend/seed.json"));
        // 种子用户只带明文测试密码：保存客户端发来的 MD5
        for (Map<String, Object> u : db.t("users")) {
            Object plain = u.remove("password_plain");
            if (plain != null) u.put("password", Db.md5(String.valueOf(plain)));
        }
        accounts = new Accounts(db);
        apis = Arrays.asList(accounts, new Catalog(db), new Posts(db, accounts), new Orders(db));
        pages = new Pages(db);
        placeholder = readAll(resource("backend/placeholder.png"));
    }

    private static InputStream resource(String name) {
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) throw new IllegalStateException("missing class-path resource " + name);
        return in;
    }

    private static byte[] readAll(InputStream in) {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts listening (daemon threads); every user, friendship and group goes to the chat stand-in first. */
    @Override
    public void start() throws IOException {
        synchronized (db) {
            for (Map<String, Object> u : db.t("users")) Accounts.registerChat(u);
            Accounts.seedChat(db);
        }
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        System.out.println("[backend] listening on " + url());
    }

    public String url() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    /** The live rows of a table (created empty when unknown). */
    public List<Map<String, Object>> table(String name) {
        synchronized (db) {
            return db.t(name);
        }
    }

    /** The last SMS code sent to the phone (any purpose), or null. */
    public String smsCode(String phone) {
        synchronized (db) {
            List<Map<String, Object>> l = db.where("sms_codes", "tel", phone);
            return l.isEmpty() ? null : Db.s(l.get(l.size() - 1), "code");
        }
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public Response serve(IHTTPSession session) {
        // "//teachapi/sy-details" and "//html/int-rule": collapse the leading slashes
        String path = session.getUri().replaceAll("^/+", "");
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> params = new LinkedHashMap<>();
        try {
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                Map<String, String> files = new HashMap<>();
                session.parseBody(files);
                for (Map.Entry<String, String> f : files.entrySet()) {
                    if (!f.getKey().equals("postData") && !f.getKey().equals("content")) {
                        parts.put(f.getKey(), Files.readAllBytes(Paths.get(f.getValue())));
                    }
                }
            }
            params.putAll(session.getParms());
        } catch (IOException | ResponseException e) {
            return json(Response.Status.BAD_REQUEST, Api.fail("请求格式错误"));
        }
        Db.Req r = new Db.Req(path, params, parts);
        System.out.println("[backend] " + session.getMethod() + " /" + path);
        try {
            synchronized (db) {
                if (path.startsWith("html/")) {
                    String html = pages.render(path.substring(5), r);
                    if (html != null) return bytes(Response.Status.OK, HTML, html.getBytes(StandardCharsets.UTF_8));
                }
                byte[] file = db.files.get(path);
                if (file != null) return bytes(Response.Status.OK, mime(path), file);
                if (path.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)$")) return bytes(Response.Status.OK, "image/png", placeholder);
                for (Api api : apis) {
                    Object out = api.handle(r);
                    if (out instanceof Orders.Raw) {
                        Orders.Raw raw = (Orders.Raw) out;
                        return bytes(Response.Status.OK, raw.mime, raw.body.getBytes(StandardCharsets.UTF_8));
                    }
                    if (out != null) return json(Response.Status.OK, out);
                }
            }
            return json(Response.Status.NOT_FOUND, Api.fail("接口不存在: " + path));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return json(Response.Status.INTERNAL_ERROR, Api.fail("服务器错误"));
        }
    }

    private static String mime(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private Response json(Response.Status status, Object body) {
        return bytes(status, JSON, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Response bytes(Response.Status status, String mime, byte[] body) {
        return newFixedLengthResponse(status, mime, new ByteArrayInputStream(body), body.length);
    }
}
