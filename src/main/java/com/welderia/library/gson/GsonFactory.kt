/*
 * Converts objects to and from JSON with a new Gson for each call. fromJsonArray passes
 * TypeTokenWrap so the elements are parsed as clazz rather than as generic maps.
 */
package com.welderia.library.gson

import com.google.gson.Gson

object GsonFactory {
    fun toJson(`object`: Any): String {
        return Gson().toJson(`object`)
    }

    fun <T> fromJsonObject(json: String, clazz: Class<T>): T {
        return Gson().fromJson(json, clazz)
    }

    fun <T> fromJsonArray(json: String, clazz: Class<T>): List<T> {
        return Gson()
            .fromJson<List<T>>(json, TypeTokenWrap<T>(clazz))
    }
}
