/*
 * Wraps the context's default SharedPreferences with generic put and get helpers, plus clearing
 * everything and removing one key. Every write uses commit(), which writes synchronously before
 * returning.
 */
package com.welderia.library.helper

import android.content.Context
import android.preference.PreferenceManager

object ConfigHelper {
    /**
     * 存储单个的健值对
     */
    fun <T> putValue(context: Context, key: String, value: T?) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        // The runtime type of value picks the setter. A null value, or any type other than Int,
        // Boolean, String, Long or Float, matches no branch and stores nothing.
        when (value) {
            is Int -> editor.putInt(key, value).commit()
            is Boolean -> editor.putBoolean(key, value).commit()
            is String -> editor.putString(key, value).commit()
            is Long -> editor.putLong(key, value).commit()
            is Float -> editor.putFloat(key, value).commit()
        }
    }

    /**
     * 获取单个的健值对
     */
    fun <T> getValue(context: Context, key: String, defValue: T?): T? {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The type of defValue picks the getter, so getValue(ctx, "n", 0) calls getInt. A null
        // defValue returns null without reading anything. A key stored under a different type
        // makes SharedPreferences throw ClassCastException.
        return when (defValue) {
            is Int -> sharedPreferences.getInt(key, defValue) as T?
            is Boolean -> sharedPreferences.getBoolean(key, defValue) as T?
            is String -> sharedPreferences.getString(key, defValue) as T?
            is Float -> sharedPreferences.getFloat(key, defValue) as T?
            is Long -> sharedPreferences.getLong(key, defValue) as T?
            else -> null
        }
    }

    /**
     * 清楚当前的模块的全部数据
     */
    fun clear(context: Context) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.clear().commit()
    }

    /**
     * 清除单个的健值对
     */
    fun remove(context: Context, key: String) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.remove(key).commit()
    }
}
