/*
 * A one-button notice dialog. builder() inflates the layout, creates the Dialog and makes the
 * confirm row close it. The chained setters can then change cancelability or the confirm action
 * before show().
 */
package com.garvenix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garvenix.R;

public class CreditTimeDialog {
    private Context context;
    private Dialog dialog;

    private LinearLayout lay_confirm;

    public CreditTimeDialog(Context context) {
        this.context = context;
    }

    public CreditTimeDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_credit_time, null);

        lay_confirm = (LinearLayout) view.findViewById(R.id.layout_confirm_dialog);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.NormalNoticeDialog);
        dialog.setContentView(view);

        lay_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog.setCancelable(true);
        return this;
    }

    public CreditTimeDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * This replaces the dismissing listener set in builder(), so a listener passed here must call
     * dismiss() itself if the dialog should close.
     */
    public CreditTimeDialog setConfirmOnClickListener(View.OnClickListener listener) {
        lay_confirm.setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
