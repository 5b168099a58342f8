/*
 * Base for full-screen dialog fragments. Subclasses supply a style and a layout, and
 * onCreateDialog builds a Dialog from them and stretches its window to fill the parent. showDialog
 * and dismissDialog then add and remove the fragment, and neither fails after the host has saved
 * its state.
 */
package com.welderia.library.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.support.annotation.StyleRes
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.View
import android.view.WindowManager

abstract class BaseDialog : DialogFragment() {

    @get:StyleRes
    protected abstract val styleResId: Int

    @get:LayoutRes
    protected abstract val layoutResId: Int

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(context!!, styleResId)
        dialog.setContentView(layoutResId)
        val dialogWindow = dialog.window!!
        val params = dialogWindow.attributes
        // Both dimensions are MATCH_PARENT, so the window fills the screen whatever size the
        // layout's root asks for. The attributes read above are then assigned back.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialogWindow.attributes = params
        return dialog
    }

    fun <T : View> findViewById(@IdRes viewId: Int): T {
        // Looks up the view in the dialog built by onCreateDialog, so this only works once that
        // dialog exists.
        return dialog.findViewById<View>(viewId) as T
    }

    @JvmOverloads
    fun showDialog(fragmentManager: FragmentManager, tag: String? = null) {
        try {
            val transaction = fragmentManager.beginTransaction()
            // Adding is skipped when the fragment is already attached, so a second call while it
            // is shown does nothing.
            if (!isAdded) {
                transaction.add(this, tag)
                transaction.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
        }

    }

    fun dismissDialog() {
        dismissAllowingStateLoss()
    }
}
