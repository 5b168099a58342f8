/*
 * Wraps the library preference store, always passing the application instance as context, and adds
 * JSON storage on top of it. GsonFactory turns objects and lists into one JSON string kept under a
 * single key. An absent key is read as the empty string, which the object and list readers return
 * as null and as an empty list.
 */
package com.garvenix.helper;

import com.garvenix.application.MyApplication;
import com.welderia.library.gson.GsonFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 本应用的偏好设置，用 MyApplication 作为 Context
 */
public class ConfigHelper {

    public static <T> T get(String key, T def) {
        return com.welderia.library.helper.ConfigHelper.INSTANCE.getValue(MyApplication.Companion.getInstance(), key, def);
    }

    public static void set(String key, Object value) {
        com.welderia.library.helper.ConfigHelper.INSTANCE.putValue(MyApplication.Companion.getInstance(), key, value);
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        String json = get(key, "");
        // An empty string means nothing was stored, so null is returned without parsing.
        return json.isEmpty() ? null : GsonFactory.INSTANCE.fromJsonObject(json, clazz);
    }

    public static void setObject(String key, Object obj) {
        set(key, GsonFactory.INSTANCE.toJson(obj));
    }

    public static <T> List<T> getListData(String key, Class<T> clazz) {
        String json = get(key, "");
        // A fresh ArrayList is returned when nothing was stored, so callers can add to it.
        return json.isEmpty() ? new ArrayList<T>() : GsonFactory.INSTANCE.fromJsonArray(json, clazz);
    }

    public static <T> void putListData(String key, List<T> list) {
        set(key, GsonFactory.INSTANCE.toJson(list));
    }

    public static void remove(String key) {
        com.welderia.library.helper.ConfigHelper.INSTANCE.remove(MyApplication.Companion.getInstance(), key);
    }

    /** 清空偏好设置，手机区号保留（登录后修改密码要用） */
    public static void clear() {
        // The value is read before clearing. If the key was absent, it is written back as an empty
        // string, which get with an empty default reads the same.
        String telAreaEntity = get("telAreaEntity", "");
        com.welderia.library.helper.ConfigHelper.INSTANCE.clear(MyApplication.Companion.getInstance());
        set("telAreaEntity", telAreaEntity);
    }
}
