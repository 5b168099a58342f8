/*
 * A notice dialog with a cancel row, a confirm row and a protocol text. builder() inflates the
 * layout and creates the Dialog, after which the chained setters attach callbacks. Cancel always
 * closes the dialog. Confirm and the protocol text do nothing until a listener is set, and a
 * listener set on them does not close the dialog on its own.
 */
package com.garvenix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvenix.R;

public class ADPublishNoticeDialog {
    private Context context;
    private Dialog dialog;

    private LinearLayout lay_cancel;
    private LinearLayout lay_confirm;
    private TextView txt_protocol;

    public ADPublishNoticeDialog(Context context) {
        this.context = context;
    }

    public ADPublishNoticeDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ad_pub_notice, null);

        lay_cancel = (LinearLayout) view.findViewById(R.id.layout_cancel_dialog);
        lay_confirm = (LinearLayout) view.findViewById(R.id.layout_confirm_dialog);
        txt_protocol = (TextView) view.findViewById(R.id.txt_protocol_dialog);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.NormalNoticeDialog);
        dialog.setContentView(view);

        lay_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog.setCancelable(true);
        return this;
    }

    /**
     * Every setter uses fields created in builder(), so it must be called after builder(). Each
     * one returns this for chaining.
     */
    public ADPublishNoticeDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * The given listener fully replaces any earlier one and does not dismiss. Call dismiss() from
     * it if the dialog should close.
     */
    public ADPublishNoticeDialog setConfirmOnClickListener(View.OnClickListener listener) {
        lay_confirm.setOnClickListener(listener);
        return this;
    }

    public ADPublishNoticeDialog setProtocolOnClickListener(View.OnClickListener listener) {
        txt_protocol.setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
