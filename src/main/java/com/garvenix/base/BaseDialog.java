/*
 * Adds ButterKnife injection to the library BaseDialog, binding annotated views against the built
 * dialog's decor view before the dialog is returned.
 */
package com.garvenix.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.ButterKnife;

public abstract class BaseDialog extends com.welderia.library.dialog.BaseDialog {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Runs after super has built the dialog, because the window's views exist only then.
        ButterKnife.inject(this, dialog.getWindow().getDecorView());
        return dialog;
    }
}
