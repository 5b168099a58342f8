// Part of the replacement of the app's backend (see Backend): the five listing services (job, house, used, trade, car),
// collections, pins and the home feed.
package backend;

import backend.Backend.Reply;
import backend.Backend.Req;
import backend.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Listings {

    static final List<String> SVC = Arrays.asList("job", "house", "used", "trade", "car");
    private static final int PAGE = 20;

    private final Store s;
    private final Map<String, Map<Integer, Item>> items = new HashMap<>();
    private final Map<Integer, LinkedHashMap<String, Long>> collects = new HashMap<>();

    static class Item {
        String svc, title, content, tel, pa = "", pb = "", pc = "", year = "", mile = "";
        int id, userId, ca, cb, cc, role, type, status = 1, views, calls, stickNum;
        double price;
        JsonArray images;
        long created, stickUntil;
        boolean deleted;

        boolean stuck() {
            return stickUntil > System.currentTimeMillis();
        }
    }

    Listings(Store s) {
        this.s = s;
        for (String v : SVC) items.put(v, new TreeMap<>());
    }

    Object handle(String svc, String op, Req r) {
        switch (op) {
            case "lists": return list(svc, r);
            case "publish": return publish(svc, r);
            case "detail": return detail(svc, r);
            case "hisPublish": return his(svc, r);
            case "del": own(svc, r).deleted = true; return null;
            case "complete": own(svc, r).status = 2; return null;
            case "stick": return stick(svc, r);
            case "collect": return collect(svc, r);
            case "call": {
                Item it = item(svc, r.integer("id"));
                it.calls++;
                return Store.m("calls", it.calls, "tel", it.tel);
            }
            default: throw new Reply(404, "接口不存在: " + svc + "/" + op);
        }
    }

    // ---- publish ----

    private Object publish(String svc, Req r) {
        User u = r.user();
        if (!Store.frozenDay(u).equals("0")) throw new Reply(403, "由于您发布的信息违反规则，发布功能已被禁止");
        Item it = new Item();
        it.svc = svc;
        it.userId = u.id;
        it.title = r.need("title");
        if (it.title.length() > 60) throw new Reply(400, "标题不能超过60个字");
        it.content = r.need("content");
        it.tel = r.need("tel");
        it.ca = id(r, "ca");
        it.cb = id(r, "cb");
        it.cc = id(r, "cc");
        if (!s.regionPath(it.ca, it.cb, it.cc)) throw new Reply(400, "请选择正确的地区");
        try {
            it.price = r.str("price").isEmpty() ? 0 : Double.parseDouble(r.str("price"));
        } catch (NumberFormatException e) {
            throw new Reply(400, "价格格式错误");
        }
        if (it.price < 0) throw new Reply(400, "价格格式错误");
        if (svc.equals("car")) {
            it.pa = r.need("pa");
            it.pb = r.need("pb");
            it.pc = r.str("pc");
            it.year = r.need("year");
            it.mile = r.str("mile");
            if (!it.year.matches("\\d{4}") || s.model(it.year, it.pa, it.pb) == null) throw new Reply(400, "请选择正确的车型");
            it.type = r.integer("type");
            if (it.type != 1 && it.type != 2) throw new Reply(400, "请选择租赁或买卖");
        } else {
            int pa = id(r, "pa"), pb = id(r, "pb"), pc = id(r, "pc");
            if (!s.categoryPath(svc, pa, pb, pc)) throw new Reply(400, "请选择正确的分类");
            it.pa = String.valueOf(pa);
            it.pb = String.valueOf(pb);
            it.pc = String.valueOf(pc);
        }
        if (svc.equals("house") || svc.equals("car")) {
            it.role = r.integer("role", 1);
            if (it.role != 1 && it.role != 2) throw new Reply(400, "请选择个人或经纪人");
        }
        try {
            it.images = JsonParser.parseString(r.str("images").isEmpty() ? "[]" : r.str("images")).getAsJsonArray();
            for (JsonElement e : it.images) if (str(e.getAsJsonObject(), "url").isEmpty()) throw new IllegalStateException();
        } catch (RuntimeException e) {
            throw new Reply(400, "图片参数错误");
        }
        if (it.images.size() > 9) throw new Reply(400, "最多上传9张图片");
        it.stickNum = Math.max(0, r.integer("stick_num"));
        it.created = System.currentTimeMillis();
        it.id = items.get(svc).size() + 1;
        items.get(svc).put(it.id, it);
        return Store.m("id", it.id);
    }

    private static int id(Req r, String k) {
        String v = r.str(k);
        return v.matches("\\d{1,9}") ? Integer.parseInt(v) : 0;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int type(JsonObject img) {
        return img.has("type") && !str(img, "type").isEmpty() ? img.get("type").getAsInt() : 1;
    }

    // ---- lists ----

    private Item item(String svc, int id) {
        Item it = items.get(svc).get(id);
        if (it == null || it.deleted) throw new Reply(404, "信息不存在或已删除");
        return it;
    }

    private Item own(String svc, Req r) {
        Item it = item(svc, r.integer("id"));
        if (it.userId != r.user().id) throw new Reply(403, "无权操作此信息");
        return it;
    }

    private static boolean any(String v) {
        return !v.isEmpty() && !v.equals("0") && !v.equals("全部");
    }

    private boolean match(Item it, Req r) {
        if (it.deleted) return false;
        int[] region = {it.ca, it.cb, it.cc};
        String[] keys = {"ca", "cb", "cc"};
        for (int i = 0; i < 3; i++) if (id(r, keys[i]) != 0 && id(r, keys[i]) != region[i]) return false;
        String[][] fields = {{"pa", it.pa}, {"pb", it.pb}, {"pc", it.pc}, {"role", "" + it.role}, {"type", "" + it.type}, {"year", it.year}};
        for (String[] f : fields) if (any(r.str(f[0])) && !r.str(f[0]).equals(f[1])) return false;
        if (any(r.str("min")) && it.price < Double.parseDouble(r.str("min"))) return false;
        if (any(r.str("max")) && it.price > Double.parseDouble(r.str("max"))) return false;
        String key = r.str("key").toLowerCase();
        if (key.isEmpty()) return true;
        String text = (it.title + " " + it.content + " " + cat(it, it.pa) + " " + cat(it, it.pb) + " " + cat(it, it.pc) + " " + brandZh(it)).toLowerCase();
        return text.contains(key);
    }

    /** A car's brand also answers to its Chinese name (the car hot words are Chinese brand names). */
    private String brandZh(Item it) {
        JsonObject b = it.svc.equals("car") ? s.brand(it.pa) : null;
        return b == null ? "" : b.get("brand_zh").getAsString();
    }

    private List<Object> briefs(List<Item> all, int page) {
        List<Object> out = new ArrayList<>();
        for (Item it : Store.page(all, page, PAGE)) out.add(brief(it));
        return out;
    }

    private static void newestFirst(List<Item> list, boolean pinnedFirst) {
        Comparator<Item> c = Comparator.comparingLong(it -> -it.created);
        list.sort(pinnedFirst ? Comparator.comparing((Item it) -> !it.stuck()).thenComparing(c.thenComparingInt(it -> -it.id))
                : c.thenComparingInt(it -> -it.id));
    }

    private Object list(String svc, Req r) {
        List<Item> out = new ArrayList<>();
        for (Item it : items.get(svc).values()) if (match(it, r)) out.add(it);
        newestFirst(out, true);
        return briefs(out, r.page());
    }

    private Object his(String svc, Req r) {
        int user = r.integer("id");
        List<Item> out = new ArrayList<>();
        for (Item it : items.get(svc).values()) if (!it.deleted && it.userId == user) out.add(it);
        newestFirst(out, false);
        return briefs(out, r.page());
    }

    Object mine(String svc, Req r) {
        User u = r.user();
        List<Item> out = new ArrayList<>();
        for (Item it : items.get(svc).values()) if (!it.deleted && it.userId == u.id) out.add(it);
        newestFirst(out, false);
        return briefs(out, r.page());
    }

    Object collects(String svc, Req r) {
        List<String> keys = new ArrayList<>(collects.computeIfAbsent(r.user().id, k -> new LinkedHashMap<>()).keySet());
        List<Item> out = new ArrayList<>();
        for (int i = keys.size() - 1; i >= 0; i--) {
            String[] k = keys.get(i).split("/");
            Item it = items.get(k[0]).get(Integer.parseInt(k[1]));
            if (k[0].equals(svc) && !it.deleted) out.add(it);
        }
        return briefs(out, r.page());
    }

    int count(int user) {
        int n = 0;
        for (Map<Integer, Item> m : items.values()) for (Item it : m.values()) if (!it.deleted && it.userId == user) n++;
        return n;
    }

    private boolean collected(User u, Item it) {
        return u != null && collects.computeIfAbsent(u.id, k -> new LinkedHashMap<>()).containsKey(it.svc + "/" + it.id);
    }

    private Object collect(String svc, Req r) {
        User u = r.user();
        Item it = item(svc, r.integer("id"));
        Map<String, Long> mine = collects.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
        boolean on = mine.remove(svc + "/" + it.id) == null;
        if (on) mine.put(svc + "/" + it.id, System.currentTimeMillis());
        return Store.m("is_collect", on ? 1 : 0);
    }

    private Object stick(String svc, Req r) {
        Item it = own(svc, r);
        int num = r.integer("num");
        if (num < 1) throw new Reply(400, "请选择置顶天数");
        it.stickNum = num;
        return null;
    }

    /** pay/appPay: an unpaid order for the listing's pending pin days. */
    Object pay(Req r) {
        String svc = r.need("type");
        if (!SVC.contains(svc)) throw new Reply(400, "类型错误");
        User u = r.user();
        Item it = own(svc, r);
        int num = it.stickNum;
        if (num < 1) throw new Reply(400, "请先选择置顶天数");
        Store.Order o = s.order(u, "stick", num * s.data.get("stick_price").getAsInt(), () -> {
            it.stickUntil = Math.max(System.currentTimeMillis(), it.stickUntil) + num * Store.DAY;
            it.stickNum = 0;
        });
        return s.wxPay(o);
    }

    Object drawing(String svc, Req r) {
        Item it = item(svc, r.integer("id"));
        return Store.m("img", it.images.size() > 0 ? str(it.images.get(0).getAsJsonObject(), "url") : s.base + "/static/blank.png", "compress", "");
    }

    // ---- shapes ----

    private String cat(Item it, String v) {
        return it.svc.equals("car") ? v : s.category(it.svc, Integer.parseInt(v));
    }

    private static Object price(double p) {
        return p == Math.rint(p) ? (Object) (long) p : p;
    }

    private Map<String, Object> img(Item it) {
        if (it.images.size() == 0) return null;
        JsonObject first = it.images.get(0).getAsJsonObject();
        boolean video = false;
        for (JsonElement e : it.images) video |= type(e.getAsJsonObject()) == 2;
        String compress = str(first, "compress");
        return Store.m("type", type(first), "image", str(first, "url"), "compress", compress.isEmpty() ? str(first, "url") : compress,
                "video", str(first, "video"), "has_video", Store.m("type", video ? 2 : 1));
    }

    private Map<String, Object> brief(Item it) {
        User u = s.users.get(it.userId);
        return Store.m("id", it.id, "title", it.title, "price", price(it.price),
                "ca", s.region(it.ca), "cb", s.region(it.cb), "cc", s.region(it.cc),
                "pa", cat(it, it.pa), "pb", cat(it, it.pb), "pc", cat(it, it.pc),
                "role", it.role, "type", it.type, "year", it.year, "mile", it.mile, "status", it.status,
                "is_stick", it.stuck() ? 1 : 0, "created_at", Store.time(it.created), "thumb", u.thumb,
                "account", Store.m("id", u.id, "nickname", u.nickname, "thumb", u.thumb), "img", img(it));
    }

    private Object detail(String svc, Req r) {
        Item it = item(svc, r.integer("id"));
        it.views++;
        int collectCount = 0;
        for (Map<String, Long> m : collects.values()) if (m.containsKey(svc + "/" + it.id)) collectCount++;
        List<Object> images = new ArrayList<>();
        for (JsonElement e : it.images) {
            JsonObject o = e.getAsJsonObject();
            images.add(Store.m("type", type(o), "image", str(o, "url"), "compress", str(o, "compress"), "video", str(o, "video")));
        }
        Map<String, Object> d = brief(it);
        d.putAll(Store.m("content", it.content, "tel", it.tel, "views", it.views, "calls", it.calls, "collects", collectCount,
                "is_collect", collected(r.optUser(), it) ? 1 : 0, "user_id", it.userId, "images", images));
        return d;
    }

    /** jg/recommendGoods: cars (type 1) and used goods (type 2), newest first. */
    Object home(Req r) {
        for (String k : new String[]{"pa", "pb", "pc", "role", "type", "year", "key", "min", "max"}) r.p.remove(k);
        List<Item> all = new ArrayList<>();
        for (String svc : new String[]{"car", "used"}) for (Item it : items.get(svc).values()) if (match(it, r)) all.add(it);
        newestFirst(all, true);
        List<Object> out = new ArrayList<>();
        for (Item it : Store.page(all, r.page(), PAGE)) {
            Map<String, Object> img = img(it);
            boolean car = it.svc.equals("car");
            out.add(Store.m("id", it.id, "type", car ? 1 : 2, "title", it.title, "price", price(it.price),
                    "pa", car ? (it.type == 1 ? "汽车租赁" : "汽车买卖") : cat(it, it.pa), "role", it.role,
                    "ca", s.region(it.ca), "cb", s.region(it.cb), "cc", s.region(it.cc),
                    "compress", img == null ? "" : img.get("compress"), "image", img == null ? "" : img.get("image"),
                    "time", Store.time(it.created), "video", img != null && ((Map<?, ?>) img.get("has_video")).get("type").equals(2) ? 1 : 0));
        }
        return out;
    }
}
