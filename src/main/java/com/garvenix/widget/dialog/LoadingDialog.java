/*
 * Shows a loading indicator with a message in a dialog fragment whose layout and style come from
 * the BaseDialog hooks below, and can block the back key.
 */
package com.garvenix.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.InjectView;

import com.garvenix.R;
import com.garvenix.base.BaseDialog;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 带图标的加载对话框
 */
public class LoadingDialog extends BaseDialog {

    @InjectView(R.id.avi)
    AVLoadingIndicatorView avi;
    @InjectView(R.id.tv_msg)
    TextView tvMsg;

    /**
     * Both values are kept in the fragment arguments, so they are still there if the fragment is
     * recreated; the keys must match the ones read below.
     */
    public static LoadingDialog newInstance(String msg, boolean cancel) {
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putBoolean("cancel", cancel);
        LoadingDialog fragment = new LoadingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A missing flag counts as cancelable. When it is false, the listener returns true for the
        // back key, so that key cannot close the dialog, while every other key passes through.
        boolean cancel = getArguments().getBoolean("cancel", true);
        if (!cancel) {
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false; // 默认返回 false
                    }
                }
            });
        }
        return dialog;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The injected views must be bound before this point.
        avi.show();
        tvMsg.setText(getArguments().getString("msg"));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the indicator before the base class handles the dismissal.
        avi.hide();
        super.onDismiss(dialog);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_dialog_loading;
    }

    @Override
    protected int getStyleResId() {
        return R.style.DialogTheme;
    }

}
