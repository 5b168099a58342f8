// Replacement of the app's backend: a small in-memory server for accounts, reference data, the five listing
// services, ads and payments (orders stay unpaid), uploads, news, the reverse geocoder and the push gateway
// (Push, whose port push/address tells). Services are told apart by the Host header, requests arrive
// form-encoded or multipart, answers are {code,msg,data}.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    final Store store;
    final Listings listings;
    final Ads ads;
    final Push push;

    private Backend(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        // Binds to the loopback address, so only clients on this machine can connect; the app's
        // real backend answers phones over the network.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store(url());
        listings = new Listings(store);
        ads = new Ads(store);
        push = new Push();
        store.push = push;
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        push.stop();
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(b.url());
    }

    /** The last SMS code sent to this phone (country code + number), or null. */
    public String smsCode(String tel) {
        synchronized (store) {
            return store.smsCode(tel);
        }
    }

    /** Test only: marks an order paid, as the payment notification would. */
    public boolean markPaid(String orderNumber) {
        synchronized (store) {
            return store.markPaid(orderNumber);
        }
    }

    /** Test only: the number of this phone's newest order, which the WeChat or card side would be handed. */
    public String lastOrder(String tel) {
        synchronized (store) {
            return store.lastOrder(tel);
        }
    }

    /** Test only: the version tool/system reports (the app asks for an update when it is higher). */
    public void setAndroidVersion(String version) {
        synchronized (store) {
            store.androidVersion = version;
        }
    }

    /** Test only: records a rule violation for this phone, freezing publishing for 3, 7, 9 days, then for ever. */
    public void violate(String tel) {
        synchronized (store) {
            store.violate(tel);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            Object out;
            synchronized (store) {
                out = route(r);
            }
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                send(ex, raw.status, raw.type, raw.body);
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(envelope(500, String.valueOf(t), null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private Object route(Req r) {
        String p = r.path;
        if (p.equals("static/blank.png")) return new Raw(200, "image/png", store.blankPng);
        if (p.startsWith("upload/")) {
            Part f = store.uploads.get(p);
            return f == null ? notFound() : new Raw(200, f.type, f.data);
        }
        if (p.startsWith("news/") && p.endsWith(".html")) return html(store.newsPage(p.substring(5, p.length() - 5)));
        if (p.matches("ad/(preview|blade|view)/.*")) return html(ads.page(p, r.str("v")));
        if (store.pages.has(p)) return html(store.pages.get(p).getAsString());
        if (p.equals("ws/geocoder/v1")) return store.geocode(r);
        if (p.equals("api/get_category_index")) return store.newsCategories();
        if (p.equals("api/get_recent_posts")) return store.newsPosts(r);
        try {
            Object data = api(r);
            if (data instanceof Reply) return envelope(((Reply) data).code, ((Reply) data).getMessage(), ((Reply) data).data);
            return envelope(200, "success", data);
        } catch (Reply e) {
            return envelope(e.code, e.getMessage(), e.data);
        }
    }

    private Object api(Req r) {
        String p = r.path;
        int i = p.indexOf('/');
        if (i > 0 && Listings.SVC.contains(p.substring(0, i))) return listings.handle(p.substring(0, i), p.substring(i + 1), r);
        if (p.startsWith("ad/")) return ads.handle(p.substring(3), r);
        switch (p) {
            case "tool/sendSMS": return store.sendSms(r.need("tel"));
            case "account/login": return store.login(r);
            case "account/register": return store.register(r);
            case "account/resetPwd": return store.resetPwd(r);
            case "account/appWXLogin": return store.wxLogin(r);
            case "account/bind": return store.bind(r);
            case "account/bindWX": return store.bindWX(r);
            case "account/msg": return store.userInfo(r.user());
            case "account/editMsg": return store.editMsg(r);
            case "account/publish": return listings.mine(r.svc("job"), r);
            case "account/collects": return listings.collects(r.svc("job"), r);
            case "tool/system": return Store.m("android_version", store.androidVersion);
            case "tool/city": return store.regions;
            case "tool/hotCity": return store.hotCities();
            case "tool/category": return store.categories.get(r.svc("trade"));
            case "tool/hot": return store.hotWords(r.svc("job"));
            case "tool/drawing": return listings.drawing(r.svc("job"), r);
            case "tool/years": return store.years();
            case "tool/brands": return store.brands(r.str("year"));
            case "tool/names": return store.models(r.str("year"), r.need("brand"));
            case "tool/trims": return store.trims(r.str("year"), r.need("brand"), r.need("name"));
            case "tool/uploadImg": return store.upload(r);
            case "tool/videoSign": return Store.m("signature", store.videoSign());
            case "tool/countryCode": return store.telCodes;
            case "jg/banner": return store.data.get("banners");
            case "jg/recommendGoods": return listings.home(r);
            case "jg/publishCount": return Store.m("count", listings.count(r.integer("id")));
            case "jg/getCode": return store.redPacket(r.user());
            case "jg/codeRecord": return r.user().earnings;
            case "jg/goodsCode": return ads.codeMoney(r);
            case "jg/answer": return store.answer(r.str("content"));
            case "notice/index": return store.notices(r.user());
            case "notice/read": return store.readNotices(r.user());
            case "notice/bind": return store.bindPush(r);
            case "push/address": return Store.m("port", push.port());
            case "pay/appPay": return listings.pay(r);
            case "pay/adAppPay": return ads.pay(r);
            case "pay/adCardPay": return ads.cardPay(r);
            default: throw new Reply(404, "接口不存在: " + p);
        }
    }

    static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static Raw html(String s) {
        return s == null ? notFound() : new Raw(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Raw notFound() {
        return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** A response that is not the JSON envelope. */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A non-200 (or 202) answer; thrown or returned. */
    static class Reply extends RuntimeException {
        final int code;
        final Object data;

        Reply(int code, String msg) {
            this(code, msg, null);
        }

        Reply(int code, String msg, Object data) {
            super(msg, null, false, false);
            this.code = code;
            this.data = data;
        }
    }

    /** A multipart part (also a stored upload). */
    static class Part {
        String name, filename, type = "application/octet-stream";
        byte[] data;
    }

    /** One request: path, Host-derived service, parameters (query, form or multipart) and token. */
    class Req {
        final String method, path, host, service;
        final Map<String, String> p = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        final byte[] body;
        final String token;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawPath();
            path = raw.replaceAll("^/+|/+$", "");
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.toLowerCase();
            service = serviceOf(host);
            if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery());
            body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/form-data")) {
                multipart(ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8));
            }
            token = ex.getRequestHeaders().getFirst("token");
        }

        private void form(String s) throws UnsupportedEncodingException {
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, sep, 0);
            while (at >= 0) {
                int start = at + sep.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int next = indexOf(body, sep, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Part part = new Part();
                for (String line : head.split("\r\n")) {
                    String l = line.toLowerCase();
                    if (l.startsWith("content-disposition:")) {
                        part.name = attr(line, "name");
                        part.filename = attr(line, "filename");
                    } else if (l.startsWith("content-type:")) {
                        part.type = line.substring(13).trim();
                    }
                }
                part.data = data;
                if (part.name != null) {
                    if (part.filename != null || part.name.equals("file")) files.put(part.name, part);
                    else p.put(part.name, new String(data, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private String attr(String line, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
            return m.find() ? m.group(1) : null;
        }

        String str(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k) {
            String v = str(k);
            if (v.isEmpty()) throw new Reply(400, "缺少参数 " + k);
            return v;
        }

        int integer(String k) {
            return integer(k, 0);
        }

        int integer(String k, int def) {
            String v = str(k);
            if (v.isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Reply(400, "参数格式错误 " + k);
            }
        }

        int page() {
            return Math.max(1, integer("page", 1));
        }

        /** The listing service named by the Host header, or def when the host names none. */
        String svc(String def) {
            return Listings.SVC.contains(service) ? service : def;
        }

        Store.User optUser() {
            return token == null ? null : store.tokens.get(token);
        }

        Store.User user() {
            Store.User u = optUser();
            if (u == null) throw new Reply(401, "请先登录");
            return u;
        }
    }

    static String serviceOf(String host) {
        for (String w : host.split("[.\\-:]")) {
            switch (w) {
                case "hiring": case "jobs": return "job";
                case "house": case "housing": case "rent": return "house";
                case "secondhand": case "used": case "market": return "used";
                case "business": case "trade": return "trade";
                case "cars": case "auto": return "car";
                case "register": case "pay": return "common";
                case "news": return "news";
                default:
            }
        }
        return "";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
