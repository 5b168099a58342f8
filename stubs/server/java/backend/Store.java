// Part of the replacement of the app's backend (see Backend): reference data from backend-data.json, accounts,
// SMS codes, tokens, notices, uploads and payment orders.
package backend;

import backend.Backend.Part;
import backend.Backend.Reply;
import backend.Backend.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class Store {

    static final SecureRandom RANDOM = new SecureRandom();
    static final long DAY = 24L * 3600 * 1000;

    final String base;
    final JsonObject data;
    final JsonArray regions;
    final Map<String, JsonArray> categories = new HashMap<>();
    final JsonObject pages;
    final JsonArray telCodes;
    final byte[] blankPng;
    String androidVersion;
    private final Map<Integer, Node> regionNodes = new HashMap<>();
    private final Map<String, Map<Integer, Node>> categoryNodes = new HashMap<>();
    private final byte[] signKey = new byte[32];

    final Map<Integer, User> users = new HashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Part> uploads = new HashMap<>();
    Push push;
    private final Map<Integer, Integer> newsViews = new HashMap<>();

    Store(String base) {
        this.base = base;
        try (InputStream in = Store.class.getResourceAsStream("/backend-data.json")) {
            String text = new String(Backend.readAll(in), StandardCharsets.UTF_8).replace("{base}", base);
            data = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        androidVersion = data.get("android_version").getAsString();
        regions = data.getAsJsonArray("regions");
        index(regions, "title", regionNodes, 0, 0);
        JsonObject cats = data.getAsJsonObject("categories");
        for (String svc : cats.keySet()) {
            categories.put(svc, cats.getAsJsonArray(svc));
            Map<Integer, Node> nodes = new HashMap<>();
            index(cats.getAsJsonArray(svc), "name", nodes, 0, svc.equals("job") || svc.equals("trade") ? 0 : 2);
            categoryNodes.put(svc, nodes);
        }
        pages = data.getAsJsonObject("pages");
        telCodes = data.getAsJsonArray("tel_codes");
        blankPng = png(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), 0xEEEEEE);
        RANDOM.nextBytes(signKey);
    }

    /** Indexes a tree by id and gives levels 1 and 2 a non-null children array. */
    private static void index(JsonArray list, String key, Map<Integer, Node> nodes, int parent, int level) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            int id = o.get("id").getAsInt();
            if (nodes.put(id, new Node(o.get(key).getAsString(), parent)) != null) throw new IllegalStateException("duplicate id " + id);
            if (level < 2) {
                if (!o.has("children")) o.add("children", new JsonArray());
                index(o.getAsJsonArray("children"), key, nodes, id, level + 1);
            }
        }
    }

    static class Node {
        final String name;
        final int parent;

        Node(String name, int parent) {
            this.name = name;
            this.parent = parent;
        }
    }

    static class User {
        int id, violations;
        String tel, salt, hash, nickname, thumb = "", sex = "0", birthday = "", unionId, openId, code, cid, deviceToken;
        long frozenUntil, noticesRead;
        int noticesPushed;
        final List<Map<String, Object>> notices = new ArrayList<>();
        final List<Map<String, Object>> earnings = new ArrayList<>();
        final Set<Integer> blades = new HashSet<>(), borders = new HashSet<>();
    }

    static class Sms {
        String code;
        long sent;
    }

    static class Order {
        String number, kind, code;
        int userId, amount, packageId;
        boolean paid;
        long created;
        Runnable onPaid;
    }

    // ---- helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    static String tel(String tel) {
        return tel.replaceAll("[^0-9]", "");
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String sha256(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomString(String alphabet, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return sb.toString();
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    String region(int id) {
        Node n = regionNodes.get(id);
        return n == null ? "" : n.name;
    }

    /** Checks that ca, cb, cc form a path of the region tree (0 = level not chosen). */
    boolean regionPath(int ca, int cb, int cc) {
        return path(regionNodes, ca, cb, cc);
    }

    String category(String svc, int id) {
        Node n = categoryNodes.get(svc).get(id);
        return n == null ? "" : n.name;
    }

    boolean categoryPath(String svc, int pa, int pb, int pc) {
        return path(categoryNodes.get(svc), pa, pb, pc);
    }

    private static boolean path(Map<Integer, Node> nodes, int a, int b, int c) {
        Node na = nodes.get(a), nb = nodes.get(b), nc = nodes.get(c);
        return na != null && na.parent == 0 && (b == 0 ? c == 0 : nb != null && nb.parent == a && (c == 0 || nc != null && nc.parent == b));
    }

    // ---- accounts ----

    private User byTel(String tel) {
        for (User u : users.values()) if (u.tel.equals(tel)) return u;
        return null;
    }

    private User byUnion(String unionId) {
        for (User u : users.values()) if (unionId.equals(u.unionId)) return u;
        return null;
    }

    private User newUser(String tel, String password) {
        User u = new User();
        u.id = users.size() + 1;
        u.tel = tel;
        u.nickname = "用户" + tel.substring(Math.max(0, tel.length() - 4));
        setPassword(u, password);
        do {
            u.code = randomString("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 8);
        } while (codeOwner(u.code) != null);
        users.put(u.id, u);
        notice(u, "欢迎加入简购生活");
        return u;
    }

    /** The new password a request sets, checked before its SMS code is used up. */
    private static String password(Req r) {
        String password = r.need("password");
        if (password.length() < 6 || password.length() > 20) throw new Reply(400, "密码长度为6-20位");
        return password;
    }

    private static void setPassword(User u, String password) {
        u.salt = randomString("0123456789abcdef", 16);
        u.hash = sha256(u.salt + password);
    }

    private String token(User u) {
        String t = randomString("0123456789abcdef", 32);
        tokens.put(t, u);
        return t;
    }

    private Map<String, Object> session(User u) {
        return m("token", token(u), "tel", u.tel, "thumb", u.thumb, "nickname", u.nickname, "bindWX", u.unionId == null ? "0" : "1");
    }

    Object sendSms(String tel) {
        tel = tel(tel);
        if (tel.length() < 6 || tel.length() > 16) throw new Reply(400, "手机号格式错误");
        Sms s = sms.get(tel);
        long now = System.currentTimeMillis();
        if (s != null && !s.code.equals("used") && now - s.sent < 60_000) throw new Reply(429, "验证码发送过于频繁，请稍后再试");
        s = new Sms();
        s.code = randomString("0123456789", 6);
        s.sent = now;
        sms.put(tel, s);
        // No text message is sent here. The code is only printed to standard output, where a real
        // SMS gateway would deliver it to the phone; smsCode reads the same stored code back.
        System.out.println("SMS code for " + tel + ": " + s.code);
        return null;
    }

    String smsCode(String tel) {
        Sms s = sms.get(tel(tel));
        return s == null ? null : s.code;
    }

    private void checkSms(String tel, Req r) {
        String code = r.str("auth_code").isEmpty() ? r.str("code") : r.str("auth_code");
        Sms s = sms.get(tel);
        if (s == null || !s.code.equals(code) || System.currentTimeMillis() - s.sent > 10 * 60_000) {
            throw new Reply(400, "验证码错误或已过期");
        }
        s.code = "used";
    }

    Object login(Req r) {
        User u = byTel(tel(r.need("tel")));
        if (u == null || !u.hash.equals(sha256(u.salt + r.str("password")))) throw new Reply(400, "手机号或密码错误");
        return session(u);
    }

    Object register(Req r) {
        String tel = tel(r.need("tel"));
        String password = password(r);
        if (byTel(tel) != null) throw new Reply(400, "该手机号已注册");
        checkSms(tel, r);
        return session(newUser(tel, password));
    }

    Object resetPwd(Req r) {
        String tel = tel(r.need("tel"));
        User u = byTel(tel);
        if (u == null) throw new Reply(400, "该手机号未注册");
        String password = password(r);
        checkSms(tel, r);
        setPassword(u, password);
        return null;
    }

    /** The WeChat OAuth exchange is not rebuilt: the code stands for the WeChat identity itself. */
    private Map<String, Object> weChat(String code) {
        return m("unionId", "wxu_" + code, "openId", "wxo_" + code, "nickname", "微信用户" + code.substring(Math.max(0, code.length() - 4)), "thumb", "");
    }

    Object wxLogin(Req r) {
        Map<String, Object> wx = weChat(r.need("code"));
        User u = byUnion((String) wx.get("unionId"));
        if (u == null) {
            wx.put("tel", "");
            wx.put("token", "");
            throw new Reply(404, "请绑定手机号", wx);
        }
        Map<String, Object> s = session(u);
        s.putAll(m("unionId", u.unionId, "openId", u.openId));
        return s;
    }

    Object bind(Req r) {
        String tel = tel(r.need("tel"));
        String unionId = r.need("unionId");
        checkSms(tel, r);
        User owner = byUnion(unionId);
        User u = byTel(tel);
        if (owner != null && owner != u) throw new Reply(400, "该微信已绑定其他手机号");
        if (u != null && u.unionId != null && !u.unionId.equals(unionId)) throw new Reply(400, "该手机号已绑定其他微信");
        String pwd = null;
        if (u == null) {
            pwd = randomString("0123456789", 8);
            u = newUser(tel, pwd);
            if (!r.str("nickname").isEmpty()) u.nickname = r.str("nickname");
            u.thumb = r.str("thumb");
        }
        u.unionId = unionId;
        u.openId = r.str("openId");
        Map<String, Object> s = session(u);
        s.put("pwd", pwd == null ? "" : pwd);
        return pwd == null ? s : new Reply(202, "已为您创建账号", s);
    }

    Object bindWX(Req r) {
        User u = r.user();
        Map<String, Object> wx = weChat(r.need("code"));
        User owner = byUnion((String) wx.get("unionId"));
        if (owner != null && owner != u) throw new Reply(400, "该微信已绑定其他账号");
        u.unionId = (String) wx.get("unionId");
        u.openId = (String) wx.get("openId");
        return null;
    }

    /** account/msg: the profile (uesrInfo) and the violation warning (warn) in one object. */
    Object userInfo(User u) {
        return m("id", u.id, "tel", u.tel, "thumb", u.thumb, "nickname", u.nickname, "sex", u.sex, "birthday", u.birthday,
                "bindWX", u.unionId == null ? "0" : "1", "data", m("violations_count", u.violations, "frozen_day", frozenDay(u)));
    }

    static String frozenDay(User u) {
        if (u.frozenUntil == Long.MAX_VALUE) return "-1";
        long left = u.frozenUntil - System.currentTimeMillis();
        return left <= 0 ? "0" : "+" + ((left + DAY - 1) / DAY);
    }

    void violate(String tel) {
        User u = byTel(tel(tel));
        u.violations++;
        int[] days = {3, 7, 9};
        u.frozenUntil = u.violations > days.length ? Long.MAX_VALUE : System.currentTimeMillis() + days[u.violations - 1] * DAY;
    }

    Object editMsg(Req r) {
        User u = r.user();
        if (r.p.containsKey("nickname")) {
            String n = r.str("nickname");
            if (n.isEmpty() || n.length() > 20) throw new Reply(400, "昵称长度为1-20个字");
            u.nickname = n;
        }
        if (!r.str("sex").isEmpty()) {//an empty sex or birthday (never set on this device) leaves it unchanged
            if (!r.str("sex").matches("[012]")) throw new Reply(400, "性别参数错误");
            u.sex = r.str("sex");
        }
        if (r.p.containsKey("thumb")) u.thumb = r.str("thumb");
        if (!r.str("birthday").isEmpty()) u.birthday = r.str("birthday");
        return null;
    }

    // ---- notices, push, red packets, help bot ----

    void notice(User u, String title) {
        u.notices.add(0, m("image", base + "/static/blank.png", "title", title, "time", time(System.currentTimeMillis())));
        pushNotices(u);
    }

    /** Pushes, oldest first, the notices not yet pushed to the client the user bound. */
    private void pushNotices(User u) {
        while (u.noticesPushed < u.notices.size() && push != null && push.push(u.cid, u.notices.get(u.notices.size() - 1 - u.noticesPushed))) {
            u.noticesPushed++;
        }
    }

    Object notices(User u) {
        return m("lists", u.notices, "unread", u.notices.size() - u.noticesRead);
    }

    Object readNotices(User u) {
        u.noticesRead = u.notices.size();
        return null;
    }

    Object bindPush(Req r) {
        User u = r.user();
        u.cid = r.need("cid");
        u.deviceToken = r.str("device_token");
        pushNotices(u);
        return null;
    }

    User codeOwner(String code) {
        for (User u : users.values()) if (u.code.equalsIgnoreCase(code)) return u;
        return null;
    }

    Object redPacket(User u) {
        int total = 0, unconvert = 0;
        for (Map<String, Object> e : u.earnings) {
            total += (Integer) e.get("commission");
            if ((Integer) e.get("status") == 1) unconvert += (Integer) e.get("commission");
        }
        return m("code", u.code, "total", String.valueOf(total), "unconvert", unconvert);
    }

    /** A red-packet code is valid when it belongs to another user. */
    User validCode(User u, String code) {
        User owner = codeOwner(code);
        if (owner == null || owner == u) throw new Reply(400, "红包口令无效");
        return owner;
    }

    Object answer(String content) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            boolean hit = false;
            for (JsonElement k : a.getAsJsonArray("keys")) hit |= content.contains(k.getAsString());
            if (hit) for (JsonElement t : a.getAsJsonArray("replies")) out.add(m("content", t.getAsString()));
        }
        return out;
    }

    // ---- reference data ----

    Object hotCities() {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("hot_cities")) {
            int id = e.getAsInt();
            int country = regionNodes.get(id).parent;
            while (regionNodes.get(country).parent != 0) country = regionNodes.get(country).parent;
            out.add(m("a", m("id", country, "title", region(country)), "b", m("id", id, "title", region(id))));
        }
        return out;
    }

    Object hotWords(String svc) {
        List<Object> words = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject("hot_words").getAsJsonArray(svc)) words.add(m("words", e.getAsString()));
        return m("data", words);
    }

    Object years() {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject("car").getAsJsonArray("years")) out.add(m("year", e.getAsInt()));
        return out;
    }

    private List<JsonObject> models(String year, JsonObject brand) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : brand.getAsJsonArray("models")) {
            JsonObject mo = e.getAsJsonObject();
            int y = year.isEmpty() || year.equals("0") ? 0 : Integer.parseInt(year);
            if (y == 0 || mo.get("from").getAsInt() <= y && y <= mo.get("to").getAsInt()) out.add(mo);
        }
        return out;
    }

    JsonObject brand(String brand) {
        for (JsonElement e : data.getAsJsonObject("car").getAsJsonArray("brands")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("brand").getAsString().equals(brand) || b.get("brand_zh").getAsString().equals(brand)) return b;
        }
        return null;
    }

    JsonObject model(String year, String brand, String name) {
        JsonObject b = brand(brand);
        if (b != null) for (JsonObject mo : models(year, b)) if (mo.get("name").getAsString().equals(name)) return mo;
        return null;
    }

    Object brands(String year) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject("car").getAsJsonArray("brands")) {
            JsonObject b = e.getAsJsonObject();
            if (!models(year, b).isEmpty()) out.add(m("brand", b.get("brand").getAsString(), "brand_zh", b.get("brand_zh").getAsString()));
        }
        return out;
    }

    Object models(String year, String brand) {
        List<Object> out = new ArrayList<>();
        JsonObject b = brand(brand);
        if (b != null) for (JsonObject mo : models(year, b)) out.add(m("name", mo.get("name").getAsString()));
        return out;
    }

    Object trims(String year, String brand, String name) {
        List<Object> out = new ArrayList<>();
        JsonObject mo = model(year, brand, name);
        if (mo != null) for (JsonElement t : mo.getAsJsonArray("trims")) out.add(m("name", t.getAsString()));
        return out;
    }

    /** Tencent Maps reverse geocoder: the nation whose bounding box holds the point. */
    Object geocode(Req r) {
        // Any non-empty key passes here, whereas Tencent's geocoder also rejects keys that are not
        // registered for the service.
        if (r.str("key").isEmpty()) return m("status", 311, "message", "key格式错误");
        String[] ll = r.str("location").split(",");
        double lat, lng;
        try {
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException e) {
            return m("status", 310, "message", "请求参数信息有误");
        }
        for (JsonElement e : data.getAsJsonArray("geo")) {
            for (JsonElement b : e.getAsJsonObject().getAsJsonArray("boxes")) {
                JsonArray box = b.getAsJsonArray();
                if (box.get(0).getAsDouble() <= lat && lat <= box.get(2).getAsDouble()
                        && box.get(1).getAsDouble() <= lng && lng <= box.get(3).getAsDouble()) {
                    String nation = e.getAsJsonObject().get("nation").getAsString();
                    // Tencent's reverse geocoder fills in province, city, district and street for
                    // the point, along with a full address. Here the point is only matched against
                    // the nation boxes from the data file: the address is the nation name and
                    // every other component is an empty string.
                    return m("status", 0, "message", "query ok", "result", m("location", m("lat", lat, "lng", lng), "address", nation,
                            "address_component", m("nation", nation, "province", "", "city", "", "district", "", "street", "", "street_number", ""),
                            "ad_info", m("nation", nation)));
                }
            }
        }
        return m("status", 347, "message", "查询无结果");
    }

    // ---- news (WordPress JSON API) ----

    private JsonObject newsCategory(int id) {
        for (JsonElement e : data.getAsJsonObject("news").getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> posts(int cat) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject("news").getAsJsonArray("posts")) {
            if (cat == 0 || e.getAsJsonObject().get("cat").getAsInt() == cat) out.add(e.getAsJsonObject());
        }
        out.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        return out;
    }

    Object newsCategories() {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject("news").getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("parent", 0);
            c.addProperty("post_count", posts(c.get("id").getAsInt()).size());
            out.add(c);
        }
        return m("status", "ok", "count", out.size(), "categories", out);
    }

    Object newsPosts(Req r) {
        List<JsonObject> all = posts(r.integer("cat"));
        int count = Math.max(1, r.integer("count", 10));
        List<String> include = r.str("include").isEmpty() ? null : Arrays.asList(r.str("include").split(","));
        List<Object> out = new ArrayList<>();
        for (JsonObject p : page(all, r.page(), count)) {
            int id = p.get("id").getAsInt();
            // Every post gets the same fixed author and an empty tags list, whereas WordPress
            // reports each post's own author and tags. The slug and url are built from the id
            // rather than from the title.
            Map<String, Object> post = m("id", id, "type", "post", "slug", "post-" + id, "url", base + "/news/" + id + ".html",
                    "status", "publish", "title", p.get("title").getAsString(), "title_plain", p.get("title").getAsString(),
                    "content", "<p>" + p.get("content").getAsString() + "</p>", "excerpt", "<p>" + p.get("excerpt").getAsString() + "</p>",
                    "date", p.get("date").getAsString(), "modified", p.get("date").getAsString(),
                    "categories", Arrays.asList(newsCategory(p.get("cat").getAsInt())), "tags", new ArrayList<>(),
                    "author", m("id", 1, "slug", "editor", "name", "编辑部"), "thumbnail", p.get("thumbnail").getAsString(),
                    "custom_fields", m("post_views_count", Arrays.asList(String.valueOf(p.get("views").getAsInt() + newsViews.getOrDefault(id, 0)))));
            if (include != null) post.keySet().retainAll(include);
            out.add(post);
        }
        return m("status", "ok", "count", out.size(), "count_total", all.size(), "pages", (all.size() + count - 1) / count, "posts", out);
    }

    String newsPage(String id) {
        for (JsonObject p : posts(0)) {
            if (String.valueOf(p.get("id").getAsInt()).equals(id)) {
                newsViews.merge(p.get("id").getAsInt(), 1, Integer::sum);
                return "<html><head><meta charset=\"utf-8\"><title>" + esc(p.get("title").getAsString()) + "</title></head><body><h1>"
                        + esc(p.get("title").getAsString()) + "</h1><p>" + p.get("date").getAsString() + "</p><p>"
                        + esc(p.get("content").getAsString()) + "</p></body></html>";
            }
        }
        return null;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- uploads and video signature ----

    Object upload(Req r) {
        Part f = r.files.get("file");
        if (f == null || f.data.length == 0) throw new Reply(400, "请选择要上传的文件");
        if (!r.str("signature").isEmpty() && !checkVideoSign(r.str("signature"))) throw new Reply(403, "签名无效或已过期");
        String ext = f.filename != null && f.filename.matches(".*\\.[A-Za-z0-9]{1,5}") ? f.filename.substring(f.filename.lastIndexOf('.')).toLowerCase()
                : f.type.contains("png") ? ".png" : f.type.contains("mp4") ? ".mp4" : f.type.contains("image") ? ".jpg" : ".bin";
        if (f.type.startsWith("application/octet-stream") && (ext.equals(".jpg") || ext.equals(".jpeg"))) f.type = "image/jpeg";
        if (f.type.startsWith("application/octet-stream") && ext.equals(".png")) f.type = "image/png";
        String img = store("upload/" + (uploads.size() + 1) + ext, f.type, f.data);
        String compress = "";
        if (r.str("compress").equals("1")) {
            byte[] small = thumbnail(f.data);
            compress = small == null ? img : store("upload/" + (uploads.size() + 1) + ".jpg", "image/jpeg", small);
        }
        return m("img", img, "compress", compress);
    }

    private String store(String path, String type, byte[] bytes) {
        Part p = new Part();
        p.type = type;
        p.data = bytes;
        uploads.put(path, p);
        return base + "/" + path;
    }

    private static byte[] thumbnail(byte[] bytes) {
        try {
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(bytes));
            if (src == null) return null;
            double k = Math.min(1.0, 200.0 / Math.max(src.getWidth(), src.getHeight()));
            int w = Math.max(1, (int) (src.getWidth() * k)), h = Math.max(1, (int) (src.getHeight() * k));
            BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = dst.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(src, 0, 0, w, h, Color.WHITE, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(dst, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] png(BufferedImage img, int rgb) {
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, rgb);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A Tencent VOD style signature: base64(HMAC-SHA1(original) + original), valid one day. */
    String videoSign() {
        // The HMAC key is drawn at random in the constructor, so a signature only verifies within
        // the same run. Tencent VOD instead checks the signature with the account's SecretKey,
        // which stays the same across restarts.
        long now = System.currentTimeMillis() / 1000;
        String original = "secretId=jg-local&currentTimeStamp=" + now + "&expireTime=" + (now + 86400) + "&random=" + RANDOM.nextInt(Integer.MAX_VALUE);
        byte[] o = original.getBytes(StandardCharsets.UTF_8);
        byte[] mac = hmac(o);
        byte[] all = Arrays.copyOf(mac, mac.length + o.length);
        System.arraycopy(o, 0, all, mac.length, o.length);
        return Base64.getEncoder().encodeToString(all);
    }

    boolean checkVideoSign(String sign) {
        try {
            byte[] all = Base64.getDecoder().decode(sign);
            byte[] o = Arrays.copyOfRange(all, 20, all.length);
            if (!MessageDigest.isEqual(hmac(o), Arrays.copyOf(all, 20))) return false;
            String expire = new String(o, StandardCharsets.UTF_8).replaceAll(".*expireTime=(\\d+).*", "$1");
            return Long.parseLong(expire) > System.currentTimeMillis() / 1000;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private byte[] hmac(byte[] o) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(signKey, "HmacSHA1"));
            return mac.doFinal(o);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- payment orders (never paid here, only by markPaid) ----

    Order order(User u, String kind, int amount, Runnable onPaid) {
        Order o = new Order();
        o.number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + randomString("0123456789", 6);
        o.userId = u.id;
        o.kind = kind;
        o.amount = amount;
        o.created = System.currentTimeMillis();
        o.onPaid = onPaid;
        orders.put(o.number, o);
        return o;
    }

    Order order(User u, String number) {
        Order o = orders.get(number);
        if (o == null || o.userId != u.id) throw new Reply(400, "订单不存在");
        if (o.paid) throw new Reply(400, "订单已支付");
        return o;
    }

    /** The WeChat APP-pay parameters for an order (prepay id made up: the WeChat side is not rebuilt). */
    Object wxPay(Order o) {
        Map<String, Object> p = m("appid", "wxjg0000000000", "partnerid", "1900000109", "prepayid", "wx" + o.number,
                "package", "Sign=WXPay", "noncestr", randomString("0123456789abcdef", 32),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(p).entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        // WeChat Pay APP signing takes MD5 (or HMAC-SHA256) of the sorted parameters followed by
        // the merchant API key, and keeps the full uppercase digest. Here the digest is a plain
        // SHA-256 with a key made at start-up, cut to 32 hex digits, so it matches neither WeChat
        // form.
        p.put("sign", sha256(sb + "key=" + hex(signKey)).substring(0, 32).toUpperCase());
        p.put("order_number", o.number);
        p.put("amount", o.amount);
        return p;
    }

    String lastOrder(String tel) {
        User u = byTel(tel(tel));
        String last = null;
        for (Order o : orders.values()) if (u != null && o.userId == u.id) last = o.number;
        return last;
    }

    boolean markPaid(String number) {
        Order o = orders.get(number);
        if (o == null || o.paid) return false;
        o.paid = true;
        User u = users.get(o.userId);
        if (o.code != null) {
            User owner = codeOwner(o.code);
            JsonObject pkg = Ads.find(data.getAsJsonObject("ad").getAsJsonArray("packages"), o.packageId);
            owner.earnings.add(0, m("nickname", u.nickname, "commission", pkg.get("commission").getAsInt(),
                    "created_at", time(System.currentTimeMillis()), "status", 1));
            notice(owner, "好友使用了您的红包口令，您获得了佣金");
        }
        o.onPaid.run();
        notice(u, "订单" + o.number + "支付成功");
        return true;
    }
}
