/*
 * Builds one Retrofit instance from settings collected in a fluent Builder and hands out service
 * proxies from it. Builder setters store a value and return the same Builder; create() passes it
 * to the private constructor, whose init block assembles an OkHttpClient (TLS socket factory and
 * trust manager, one timeout, logging, an optional extra interceptor) and wraps it in Retrofit
 * with HttpConvertFactory and an RxJava2 call adapter. Builder values are read only at create(),
 * so later changes to that Builder leave an existing factory untouched.
 */
package com.welderia.library.net

import android.support.annotation.NonNull
import android.util.Log
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class RetrofitFactory private constructor(builder: Builder) {

    private val retrofit: Retrofit

    init {
        // The single timeOut value, in seconds, is used for connect, read and write alike; the
        // default 30 gives 30 s for each phase.
        val clientBuilder = OkHttpClient.Builder()
            .sslSocketFactory(builder.sslSocketFactory, builder.trustManager)
            .connectTimeout(builder.timeOut, TimeUnit.SECONDS)
            .readTimeout(builder.timeOut, TimeUnit.SECONDS)
            .writeTimeout(builder.timeOut, TimeUnit.SECONDS)

        // This interceptor is always added; with enableLog false its level is NONE, so requests
        // pass through without being written, while true logs headers and bodies at error
        // priority.
        clientBuilder.addInterceptor(HttpLoggingInterceptor(HttpLoggingInterceptor.Logger {
            Log.e("RetrofitFactory",it)
        }).setLevel(if (builder.enableLog) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE))

        // Added after the logging interceptor, so logging sees each request before this
        // interceptor changes it.
        builder.basicInterceptor?.let {
            clientBuilder.addInterceptor(it)
        }

        // Retrofit parses baseUrl here, so baseUrl() must be given a valid URL before create().
        retrofit = Retrofit.Builder()
            .baseUrl(builder.baseUrl)
            .addConverterFactory(HttpConvertFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(clientBuilder.build())
            .build()
    }

    /**
     * Each call returns a proxy for the given interface that shares this factory's client.
     */
    fun <T> createClazz(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }

    class Builder {
        var baseUrl = ""
        var timeOut:Long = 30
        var enableLog = false
        var basicInterceptor: Interceptor? = null
        var sslSocketFactory: SSLSocketFactory = DefaultSSLSocketFactory.sslSocketFactory
        var trustManager: X509TrustManager = DefaultX509Factory.x509TrustManager

        fun baseUrl(@NonNull url: String): Builder {
            baseUrl = url
            return this
        }

        fun timeOut(time: Long): Builder {
            timeOut = time
            return this
        }

        fun enableLog(enable:Boolean): Builder{
            enableLog = enable
            return this
        }

        /**
         * Only one extra interceptor is kept; a second call replaces the first.
         */
        fun addInterceptor(interceptor: Interceptor): Builder {
            basicInterceptor = interceptor
            return this
        }

        fun setSSLSocketFactry(sslSocketFactory: SSLSocketFactory): Builder {
            this.sslSocketFactory = sslSocketFactory
            return this
        }

        fun setX509TrustManager(trustManager: X509TrustManager): Builder {
            this.trustManager = trustManager
            return this
        }

        fun create(): RetrofitFactory {
            return RetrofitFactory(this)
        }
    }
}
