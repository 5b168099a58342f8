/*
 * Shows toasts from either a string or a string resource id, in short or long duration. Each call
 * creates a new Toast and shows it immediately.
 */
package com.welderia.library.helper

import android.content.Context
import android.support.annotation.StringRes
import android.widget.Toast

object ToastHelper {

    fun shortToast(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun shortToast(context: Context, @StringRes res: Int) {
        Toast.makeText(context, res, Toast.LENGTH_SHORT).show()
    }

    fun longToast(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    fun longToast(context: Context, @StringRes res: Int) {
        Toast.makeText(context, res, Toast.LENGTH_LONG).show()
    }
}
