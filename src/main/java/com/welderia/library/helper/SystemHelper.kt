/*
 * Helpers for the system status bar: reading its height from the platform dimension resource, and
 * making it see-through. The way it is made see-through depends on the API level, using either a
 * transparent colour with full-screen layout flags or the translucent-status window flag.
 */
package com.welderia.library.helper

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

object SystemHelper {
    /**
     * 获取状态栏高度
     */
    @JvmStatic
    fun statusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource does not exist, so -1 signals an unknown
        // height.
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else -1
    }

    @JvmStatic
    fun transparentStatusBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            val decorView = window.decorView
            // These flags let content lay out beneath the status bar, which the transparent colour
            // then shows through.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window = activity.window
            val localLayoutParams = window.attributes
            // Below Lollipop the bar colour cannot be set, so the translucent flag is ORed in
            // while existing flags are kept.
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or localLayoutParams.flags
        }
    }
}
