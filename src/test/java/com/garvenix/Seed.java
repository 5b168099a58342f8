package com.garvenix;

import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.PublishResultEntity;
import com.garvenix.entity.RegisterEntity;
import com.garvenix.entity.ad.ADPublishEntity;
import com.garvenix.helper.ConfigHelper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Puts accounts and listings on the backend replacement through the app's own ApiService.
 */
final class Seed {

    /** The app's listing types, as DetailActivity takes them. */
    static final int JOB = 0, HOUSE = 1, USED = 2, TRADE = 3, CAR = 4;

    /**
     * Shared by every test in the JVM, so each newPhone call gives a distinct number: the first
     * gives "4155550101".
     */
    private static final AtomicInteger phones = new AtomicInteger(5550100);

    private Seed() {
    }

    static ApiService api() {
        return MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class);
    }

    /** A fresh phone number (without the country code). */
    static String newPhone() {
        return "415" + phones.incrementAndGet();
    }

    /** Registers a new account for "1" + phone and returns its token. */
    static String register(Backend backend, String phone, String password) {
        // The "1" prefix gives the full number (14155550101 for the first phone). The SMS code and
        // the account are both keyed on it.
        String tel = "1" + phone;
        // This runs before backend.smsCode so that a code has been issued for tel before it is
        // read back.
        api().sendCode(ApiService.COMMON_HOST + "tool/sendSMS", tel).blockingFirst();
        HashMap<String, Object> params = new HashMap<>();
        params.put("tel", tel);
        params.put("code", backend.smsCode(tel));
        params.put("password", password);
        params.put("pro_name", "jg");
        HttpResult<RegisterEntity> result = api().register(ApiService.COMMON_HOST + "account/register", params).blockingFirst();
        // The backend's msg is the assertion message, so a failed registration shows its reason.
        assertEquals(result.getMsg(), 200, result.getCode());
        return result.getData().getToken();
    }

    /** Stores the session the way the login screens do. */
    static String logIn(Backend backend) {
        String phone = newPhone();
        String token = register(backend, phone, "secret1");
        ConfigHelper.set("token", token);
        // The session keeps both forms of the number: with the "1" prefix and without it.
        ConfigHelper.set("tel", "1" + phone);
        ConfigHelper.set("tel_no_area", phone);
        return token;
    }

    /**
     * This is the base form for every listing type. Each call returns a new map, so callers can
     * add type-specific fields without affecting one another.
     */
    static HashMap<String, Object> listing(String title) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("content", title + "，详情面议");
        params.put("tel", "14155550000");
        params.put("ca", "1");
        params.put("cb", "101");
        params.put("cc", "1001");
        params.put("price", "100.0");
        return params;
    }

    static HashMap<String, Object> used(String title, String pa) {
        HashMap<String, Object> used = listing(title);
        used.put("pa", pa);
        return used;
    }

    /** A Toyota Camry LE of 2020 for sale (type 2) or rent (type 1), by its owner. */
    static HashMap<String, Object> car(String title, String type) {
        HashMap<String, Object> car = listing(title);
        car.put("pa", "Toyota");
        car.put("pb", "Camry");
        car.put("pc", "LE");
        car.put("year", "2020");
        car.put("mile", "3.5");
        car.put("type", type);
        car.put("role", "1");
        return car;
    }

    /** Publishes as the logged-in user to the service of the app's type (JOB, HOUSE, USED, TRADE, CAR); returns the id. */
    static int publish(int type, HashMap<String, Object> params) {
        // Any type other than JOB, HOUSE, USED or TRADE, including an unknown value, goes to
        // car_publish.
        HttpResult<PublishResultEntity> result = (type == JOB ? api().publish(params) : type == HOUSE ? api().rent_publish(params)
                : type == USED ? api().es_publish(params) : type == TRADE ? api().zr_publish(params) : api().car_publish(params)).blockingFirst();
        // The params are in the message so that a rejected form shows what was sent.
        assertEquals(params + " " + result.getMsg(), 200, result.getCode());
        return result.getData().getId();
    }

    /** An ad published through the app's ApiService by the logged-in user; paid when asked. */
    static ADPublishEntity publishAd(Backend backend, boolean paid, String... fields) {
        HttpResult<ADPublishEntity> result = api().adPublish(adForm(backend, fields)).blockingFirst();
        assertEquals(result.getMsg(), 200, result.getCode());
        // The order number exists only after publishing, so payment must follow it. assertTrue
        // fails if markPaid returns false.
        if (paid) assertTrue(backend.markPaid(result.getData().getOrder_number()));
        return result.getData();
    }

    /** What ADPublishActivity sends for an ad with a free template and border and no targeting, with these fields changed. */
    static HashMap<String, Object> adForm(Backend backend, String... fields) {
        String blank = backend.url() + "/static/blank.png";
        HashMap<String, Object> map = new HashMap<>();
        map.put("package_id", "1");
        map.put("border_id", "1");
        map.put("blade_id", "1");
        map.put("banner", blank);
        map.put("content", "[{\"image\":\"" + blank + "\",\"style\":\"1\"},{\"text\":\"开业大酬宾\",\"style\":\"2\"}]");
        map.put("age", "0");
        map.put("sex", "0");
        map.put("features", "0");
        map.put("cb", "0");
        map.put("one_day_times", "1");
        map.put("pre_price", "1000");
        // Fields are key/value pairs, so ("pre_price", "2000") overrides the default. An odd count
        // throws on the last key, and a later pair overrides an earlier one.
        for (int i = 0; i < fields.length; i += 2) map.put(fields[i], fields[i + 1]);
        return map;
    }

    /** A second-hand item and a car, published by a new account that is then logged out. */
    static void listings(Backend backend) {
        logIn(backend);
        publish(USED, used("九成新沙发", "3"));
        publish(CAR, car("2020 丰田凯美瑞", "2"));
        // Clears the stored session so the app starts logged out, with the listings already on the
        // backend.
        ConfigHelper.clear();
    }
}
