/*
 * Base for request callbacks that share one error path. handleError logs every failure, then shows
 * a toast for the kind of failure unless the context is null or belongs to a finishing or
 * destroyed activity.
 */
package com.welderia.library.net

import android.app.Activity
import android.content.Context
import android.util.Log
import com.welderia.library.helper.ToastHelper
import java.io.IOException
import java.net.SocketTimeoutException

abstract class BaseSubscriber<T>(private val context: Context?) {

    abstract fun onCallback()

    abstract fun onSuccess(message: String, t: T)

    /**
     * 页面已关闭时不再回调
     */
    fun checkContextAvailable(): Boolean {
        if (context == null) return false
        return !(context is Activity && (context.isFinishing || context.isDestroyed))
    }

    fun handleError(e: Throwable) {
        Log.e("BaseSubscriber", "request failed", e)
        if (!checkContextAvailable()) return
        // SocketTimeoutException is an IOException, so it must be tested first; otherwise timeouts
        // would show as connection failures.
        val msg = when (e) {
            is SocketTimeoutException -> "网络连接超时"
            is IOException -> "网络连接失败"
            is DataThrowable -> "数据解析失败"
            else -> "请求失败"
        }
        ToastHelper.shortToast(context!!, msg)
    }
}
