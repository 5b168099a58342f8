/*
 * Application class that holds the single RetrofitFactory and exposes itself through the companion
 * instance. onCreate sets instance, builds the factory on ApiService.JOB_HOST with the
 * interceptor, and then registers WeixinHelper. The interceptor adds the stored token to every
 * request that has one. When the BACKEND system property is set, it also rewrites the scheme, host
 * and port to that address while keeping the path and query.
 */
package com.garvenix.application

import android.app.Application
import com.garvenix.api.ApiService
import com.garvenix.helper.ConfigHelper
import com.garvenix.helper.WeixinHelper
import com.welderia.library.net.RetrofitFactory
import okhttp3.HttpUrl
import okhttp3.Interceptor

class MyApplication : Application() {

    private lateinit var retrofitFactory: RetrofitFactory

    /**
     * 每个请求带上登录 token；设置了 [BACKEND] 时，请求改发到该地址，原主机名放在 Host 头里
     */
    val interceptor = Interceptor { chain ->
        val request = chain.request()
        val builder = request.newBuilder()
        val token = ConfigHelper.get("token", "")
        // An empty or missing token means no header is sent.
        if (!token.isNullOrEmpty()) builder.header("token", token)
        val backend = System.getProperty(BACKEND)
        if (!backend.isNullOrEmpty()) {
            val url = request.url()
            val target = HttpUrl.get(backend)
            // The Host header keeps the original authority, dropping the port when it is the
            // scheme's default. For example, https on 443 gives just the host, while http on 8080
            // gives "host:8080".
            builder.url(url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build())
                .header("Host", if (url.port() == HttpUrl.defaultPort(url.scheme())) url.host() else url.host() + ":" + url.port())
        }
        chain.proceed(builder.build())
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so that code run later in onCreate can already use instance.
        instance = this
        retrofitFactory = RetrofitFactory.Builder()
            .baseUrl(ApiService.JOB_HOST)
            .addInterceptor(interceptor)
            .create()
        WeixinHelper.register(this)
    }

    fun retrofit(): RetrofitFactory = retrofitFactory

    companion object {
        /** 系统属性：所有请求改发到的地址，例如 http://127.0.0.1:8080 */
        const val BACKEND = "jiangou.backend"

        lateinit var instance: MyApplication
            private set
    }
}
