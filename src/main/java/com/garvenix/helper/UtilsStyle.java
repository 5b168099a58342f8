/*
 * Status bar helpers: one passes the activity to the library's transparent-bar call, and the other
 * sets or clears the light-status-bar flag.
 */
package com.garvenix.helper;

import android.app.Activity;
import android.view.View;

import com.welderia.library.helper.SystemHelper;

/**
 * 状态栏样式（6.0 及以上）
 */
public class UtilsStyle {

    public static void setTranslateStatusBar(Activity activity) {
        SystemHelper.transparentStatusBar(activity);
    }

    /**
     * @param dark true 状态栏深色文字
     */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Only that one bit changes; any other visibility flags already on the decor view are
        // kept.
        decorView.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
