/*
 * A Retrofit converter factory that returns a Gson converter for any declared type. Each body is
 * read fully as text and closed before parsing, so both Gson parse errors and
 * IllegalStateException can be rethrown with that text.
 */
package com.welderia.library.net

import com.google.gson.Gson
import com.google.gson.JsonParseException
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Gson 解析返回数据，数据与声明的类型不符时抛出带原始数据的 [DataThrowable]
 */
class HttpConvertFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        return Converter<ResponseBody, Any> { body ->
            val json = body.use { it.string() }
            try {
                gson.fromJson<Any>(json, type)
            } catch (e: JsonParseException) {
                throw DataThrowable(json)
            } catch (e: IllegalStateException) {
                throw DataThrowable(json)
            }
        }
    }

    companion object {
        /**
         * The constructor is private, so this static factory with a default Gson is the only way
         * to build one from Kotlin or Java.
         */
        @JvmStatic
        fun create(): HttpConvertFactory = HttpConvertFactory(Gson())
    }
}
