// Part of the replacement of the app's backend (see Backend): paid ads — catalogue (packages, blades, borders, ages,
// features), ads, previews, shows and clicks, orders.
package backend;

import backend.Backend.Reply;
import backend.Backend.Req;
import backend.Store.Order;
import backend.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Ads {

    private static final int PAGE = 20;

    private final Store s;
    private final JsonObject cfg;
    private final Map<Integer, Ad> ads = new LinkedHashMap<>();
    private final List<String> previews = new ArrayList<>();
    /** "adId/v" of each address ad/show handed out, to the viewer it was handed to (null for a guest). */
    private final Map<String, User> opens = new HashMap<>();

    static class Ad {
        int id, userId, packageId, borderId, bladeId, sex, oneDayTimes, prePrice, balance, status = 2, showStatus = 1, shows, clicks;
        String banner, age, features, cb;
        JsonArray content;
        long created;
        final List<Map<String, Object>> ledger = new ArrayList<>();
    }

    Ads(Store s) {
        this.s = s;
        cfg = s.data.getAsJsonObject("ad");
    }

    static JsonObject find(JsonArray list, int id) {
        for (JsonElement e : list) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private JsonObject need(String kind, int id) {
        JsonObject o = find(cfg.getAsJsonArray(kind), id);
        if (o == null) throw new Reply(400, "请选择正确的" + (kind.equals("packages") ? "套餐" : kind.equals("blades") ? "模板" : "边框"));
        return o;
    }

    private static int price(JsonObject o) {
        return o.get("price").getAsInt();
    }

    Object handle(String op, Req r) {
        switch (op) {
            case "packages": return cfg.get("packages");
            case "age": return cfg.get("ages");
            case "features": return cfg.get("features");
            case "borders": return catalog("borders", r.optUser() == null ? new HashSet<>() : r.optUser().borders);
            case "blades": return catalog("blades", r.optUser() == null ? new HashSet<>() : r.optUser().blades);
            case "lists": return list(r);
            case "release": return release(r);
            case "editContent": return editContent(r);
            case "editOther": return editOther(r);
            case "preview": return preview(r);
            case "append": return append(r);
            case "isShow": return isShow(r);
            case "deductDetail": return ledger(r);
            case "show": return show(r);
            default: throw new Reply(404, "接口不存在: ad/" + op);
        }
    }

    private List<Object> catalog(String kind, Set<Integer> bought) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : cfg.getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("is_buy", price(o) > 0 && bought.contains(o.get("id").getAsInt()) ? 1 : 0);
            if (kind.equals("blades")) o.addProperty("blade_url", s.base + "/ad/blade/" + o.get("id").getAsInt() + ".html");
            out.add(o);
        }
        return out;
    }

    private Ad own(Req r) {
        Ad ad = ads.get(r.integer("id"));
        if (ad == null || ad.userId != r.user().id) throw new Reply(404, "广告不存在");
        return ad;
    }

    // ---- publish and edit ----

    private static JsonArray content(String json) {
        try {
            JsonArray a = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement e : a) {
                JsonObject o = e.getAsJsonObject();
                String style = o.get("style").getAsString();
                if (!style.matches("[123]") || style.equals("1") && !o.has("image") || style.equals("2") && !o.has("text")) throw new IllegalStateException();
            }
            return a;
        } catch (RuntimeException e) {
            throw new Reply(400, "广告内容格式错误");
        }
    }

    /** "0" or a comma list of ids that all pass the check. */
    private static String ids(String v, java.util.function.IntPredicate ok, String what) {
        if (v.isEmpty() || v.equals("0")) return "0";
        for (String id : v.split(",")) if (!id.matches("\\d+") || !ok.test(Integer.parseInt(id))) throw new Reply(400, what + "参数错误");
        return v;
    }

    private void settings(Ad ad, Req r) {
        JsonObject pkg = need("packages", ad.packageId);
        ad.age = ids(r.str("age"), id -> find(cfg.getAsJsonArray("ages"), id) != null, "年龄");
        ad.features = ids(r.str("features"), id -> find(cfg.getAsJsonArray("features"), id) != null, "人群");
        ad.cb = ids(r.str("cb"), id -> !s.region(id).isEmpty(), "地区");
        ad.sex = r.integer("sex");
        if (ad.sex < 0 || ad.sex > 2) throw new Reply(400, "性别参数错误");
        ad.oneDayTimes = r.integer("one_day_times");
        if (ad.oneDayTimes < 1) throw new Reply(400, "请设置每日展示次数");
        ad.prePrice = r.integer("pre_price");
        if (ad.prePrice < pkg.get("show_price").getAsInt()) throw new Reply(400, "每日预算不能低于单次展示价格");
    }

    private static Map<String, Object> orderEntity(String number, JsonObject pkg, int bladePrice, int borderPrice, JsonObject blade, JsonObject border) {
        return Store.m("order_number", number, "package_price", pkg == null ? 0 : price(pkg),
                "active_price", pkg == null ? 0 : pkg.get("active_price").getAsInt(), "blade_price", bladePrice, "border_price", borderPrice,
                "rate", "1", "border_name", border.get("name").getAsString(), "style_name", blade.get("name").getAsString());
    }

    private static int cost(Set<Integer> bought, JsonObject o) {
        return price(o) <= 0 || bought.contains(o.get("id").getAsInt()) ? 0 : price(o);
    }

    private Object release(Req r) {
        User u = r.user();
        Ad ad = new Ad();
        ad.userId = u.id;
        JsonObject pkg = need("packages", r.integer("package_id"));
        JsonObject blade = need("blades", r.integer("blade_id"));
        JsonObject border = need("borders", r.integer("border_id"));
        ad.packageId = pkg.get("id").getAsInt();
        ad.bladeId = blade.get("id").getAsInt();
        ad.borderId = border.get("id").getAsInt();
        ad.banner = r.need("banner");
        ad.content = content(r.need("content"));
        settings(ad, r);
        ad.created = System.currentTimeMillis();
        ad.id = ads.size() + 1;
        ads.put(ad.id, ad);
        int bladePrice = cost(u.blades, blade), borderPrice = cost(u.borders, border);
        Order o = s.order(u, "ad", price(pkg) + bladePrice + borderPrice, () -> {
            ad.status = 3;
            ad.showStatus = 2;
            ad.balance += price(pkg);
            u.blades.add(ad.bladeId);
            u.borders.add(ad.borderId);
        });
        o.packageId = ad.packageId;
        return orderEntity(o.number, pkg, bladePrice, borderPrice, blade, border);
    }

    /** A new blade or border that costs money waits for an order, with the rest of the edit; free changes apply at once. Only a paid order buys. */
    private Object changeLook(User u, Ad ad, Req r, Runnable edit) {
        JsonObject blade = need("blades", r.integer("blade_id", ad.bladeId));
        JsonObject border = need("borders", r.integer("border_id", ad.borderId));
        int bladeId = blade.get("id").getAsInt(), borderId = border.get("id").getAsInt();
        int bladePrice = bladeId == ad.bladeId ? 0 : cost(u.blades, blade);
        int borderPrice = borderId == ad.borderId ? 0 : cost(u.borders, border);
        Runnable apply = () -> {
            edit.run();
            ad.bladeId = bladeId;
            ad.borderId = borderId;
        };
        if (bladePrice + borderPrice == 0) {
            apply.run();
            return orderEntity("", null, 0, 0, blade, border);
        }
        return orderEntity(s.order(u, "edit", bladePrice + borderPrice, () -> {
            apply.run();
            if (bladePrice > 0) u.blades.add(bladeId);
            if (borderPrice > 0) u.borders.add(borderId);
        }).number, null, bladePrice, borderPrice, blade, border);
    }

    private Object editContent(Req r) {
        Ad ad = own(r);
        String banner = r.str("banner").isEmpty() ? ad.banner : r.str("banner");
        JsonArray content = r.str("content").isEmpty() ? ad.content : content(r.str("content"));
        return changeLook(r.user(), ad, r, () -> {
            ad.banner = banner;
            ad.content = content;
        });
    }

    private Object editOther(Req r) {
        Ad ad = own(r);
        settings(ad, r);
        return changeLook(r.user(), ad, r, () -> { });
    }

    private Object append(Req r) {
        Ad ad = own(r);
        int price = r.integer("price");
        if (price < 100) throw new Reply(400, "充值金额不能少于$1");
        return Store.m("order_number", s.order(r.user(), "append", price, () -> ad.balance += price).number);
    }

    private Object isShow(Req r) {
        Ad ad = own(r);
        if (ad.status == 2 || ad.status == 4) throw new Reply(400, "广告尚未生效，无法展示");
        if (ad.balance <= 0) throw new Reply(400, "余额不足，请先充值");
        ad.showStatus = ad.showStatus == 1 ? 2 : 1;
        return null;
    }

    private Object list(Req r) {
        User u = r.user();
        List<Ad> mine = new ArrayList<>();
        for (Ad ad : ads.values()) if (ad.userId == u.id) mine.add(0, ad);
        List<Object> out = new ArrayList<>();
        for (Ad ad : Store.page(mine, r.page(), PAGE)) out.add(json(ad));
        return out;
    }

    private Map<String, Object> json(Ad ad) {
        JsonObject pkg = find(cfg.getAsJsonArray("packages"), ad.packageId);
        JsonObject blade = find(cfg.getAsJsonArray("blades"), ad.bladeId).deepCopy();
        blade.addProperty("blade_url", s.base + "/ad/blade/" + ad.bladeId + ".html");
        int show = pkg.get("show_price").getAsInt(), click = pkg.get("click_price").getAsInt();
        return Store.m("id", ad.id, "package_id", ad.packageId, "border_id", ad.borderId, "blade_id", ad.bladeId,
                "package_price", price(pkg), "active_price", pkg.get("active_price").getAsInt(), "balance", ad.balance,
                "pre_price", ad.prePrice, "banner", ad.banner, "age", ad.age, "sex", ad.sex, "features", ad.features, "cb", ad.cb,
                "one_day_times", ad.oneDayTimes, "show_count", ad.shows, "click_count", ad.clicks,
                "pre_show", ad.prePrice / Math.max(1, show), "pre_click", ad.prePrice / Math.max(1, click),
                "show_status", ad.showStatus, "status", ad.status, "created_at", Store.time(ad.created),
                "package", pkg, "blade", blade, "border", find(cfg.getAsJsonArray("borders"), ad.borderId), "content", ad.content);
    }

    // ---- previews ----

    private Object preview(Req r) {
        JsonObject blade = need("blades", r.integer("id"));
        previews.add(render(blade, content(r.need("content"))));
        return Store.m("url", s.base + "/ad/preview/" + previews.size() + ".html");
    }

    /** ad/preview/N.html, ad/blade/N.html (a template with sample content) and ad/view/N.html (an ad; opened from the address ad/show handed out, it counts that viewer's click). */
    String page(String path, String v) {
        String n = path.replaceAll(".*/(\\d+)\\.html$", "$1");
        if (!n.matches("\\d+")) return null;
        int i = Integer.parseInt(n);
        if (path.startsWith("ad/preview/")) return i >= 1 && i <= previews.size() ? previews.get(i - 1) : null;
        if (path.startsWith("ad/view/")) {
            Ad ad = ads.get(i);
            if (ad == null) return null;
            if (opens.containsKey(i + "/" + v)) {
                ad.clicks++;
                charge(ad, "click", need("packages", ad.packageId).get("click_price").getAsInt(), opens.remove(i + "/" + v));
            }
            return render(find(cfg.getAsJsonArray("blades"), ad.bladeId), ad.content);
        }
        JsonObject blade = find(cfg.getAsJsonArray("blades"), i);
        if (blade == null) return null;
        JsonArray sample = new JsonArray();
        for (JsonElement e : blade.getAsJsonArray("style")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (o.get("style").getAsString().equals("1")) o.addProperty("image", s.base + "/static/blank.png");
            if (o.get("style").getAsString().equals("2")) o.addProperty("text", "示例文字");
            sample.add(o);
        }
        return render(blade, sample);
    }

    private static String render(JsonObject blade, JsonArray content) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + Store.esc(blade.get("name").getAsString()) + "</title></head><body>");
        for (JsonElement e : content) {
            JsonObject o = e.getAsJsonObject();
            String style = o.get("style").getAsString();
            if (style.equals("1")) sb.append("<img style=\"width:100%\" src=\"").append(Store.esc(o.get("image").getAsString())).append("\"/>");
            if (style.equals("2")) sb.append("<p>").append(Store.esc(o.get("text").getAsString())).append("</p>");
        }
        return sb.append("</body></html>").toString();
    }

    // ---- shows, clicks and the charge ledger ----

    private void charge(Ad ad, String kind, int price, User viewer) {
        ad.balance -= price;
        if (ad.balance <= 0) ad.showStatus = 1;
        ad.ledger.add(0, Store.m("kind", kind, "thumb", viewer == null ? "" : viewer.thumb, "nickname", viewer == null ? "游客" : viewer.nickname,
                "created_at", Store.time(System.currentTimeMillis()), "price", price));
    }

    /** ad/show: the running ad with the fewest shows (the newest among equals) that targets the viewer's region and sex; records a paid show and hands out the ad's address for this viewer. */
    private Object show(Req r) {
        User viewer = r.optUser();
        Set<String> region = new HashSet<>();
        for (String k : new String[]{"ca", "cb", "cc"}) if (!r.str(k).isEmpty() && !r.str(k).equals("0")) region.add(r.str(k));
        Ad best = null;
        for (Ad ad : ads.values()) {
            int showPrice = need("packages", ad.packageId).get("show_price").getAsInt();
            boolean regionOk = ad.cb.equals("0") || region.isEmpty();
            for (String id : ad.cb.split(",")) regionOk |= region.contains(id);
            boolean sexOk = ad.sex == 0 || viewer == null || viewer.sex.equals(String.valueOf(ad.sex));
            if (ad.status == 3 && ad.showStatus == 2 && ad.balance >= showPrice && regionOk && sexOk && (best == null || ad.shows <= best.shows)) best = ad;
        }
        if (best == null) throw new Reply(404, "暂无广告");
        best.shows++;
        charge(best, "show", need("packages", best.packageId).get("show_price").getAsInt(), viewer);
        String v = Store.randomString("0123456789abcdef", 16);
        opens.put(best.id + "/" + v, viewer);
        return Store.m("id", best.id, "banner", best.banner, "url", s.base + "/ad/view/" + best.id + ".html?v=" + v,
                "border", find(cfg.getAsJsonArray("borders"), best.borderId), "blade", find(cfg.getAsJsonArray("blades"), best.bladeId));
    }

    /** type "2": the viewers who clicked; otherwise every charge. */
    private Object ledger(Req r) {
        Ad ad = own(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> e : ad.ledger) {
            if (r.str("type").equals("2") && !e.get("kind").equals("click")) continue;
            Map<String, Object> row = new LinkedHashMap<>(e);
            row.remove("kind");
            rows.add(row);
        }
        return Store.page(rows, r.page(), PAGE);
    }

    // ---- red-packet codes and payment ----

    Object codeMoney(Req r) {
        JsonObject pkg = need("packages", r.integer("id"));
        s.validCode(r.user(), r.need("code"));
        return Store.m("amount", pkg.get("code_amount").getAsInt());
    }

    /** The order a payment names, with the red-packet code it brings recorded on a new-ad order (once), which lowers its amount. */
    private Order withCode(Req r) {
        User u = r.user();
        Order o = s.order(u, r.need("order_number"));
        String code = r.str("code");
        if (!code.isEmpty() && o.code == null) {
            if (!o.kind.equals("ad")) throw new Reply(400, "该订单不能使用红包口令");
            s.validCode(u, code);
            o.code = code;
            o.amount = Math.max(0, o.amount - need("packages", o.packageId).get("code_amount").getAsInt());
        }
        return o;
    }

    /** pay/adAppPay: answers the WeChat pay parameters. */
    Object pay(Req r) {
        return s.wxPay(withCode(r));
    }

    /** pay/adCardPay: the card processor is not rebuilt, so the order stays unpaid (with its code). */
    Object cardPay(Req r) {
        withCode(r);
        for (String k : new String[]{"name", "account", "expiry", "cvv"}) r.need(k);
        throw new Reply(402, "暂不支持银行卡支付，订单未支付");
    }
}
