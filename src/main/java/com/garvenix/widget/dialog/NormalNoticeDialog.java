/*
 * Builds a plain notice dialog with a title, content text, and cancel and confirm buttons,
 * configured through chained setters. builder() must run first, because it inflates the views and
 * creates the Dialog that every setter, show() and dismiss() use.
 */
package com.garvenix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvenix.R;

/**
 * 通用提示对话框
 */
public class NormalNoticeDialog {
    private Context context;
    private Dialog dialog;

    private View line;
    private LinearLayout lay_cancel, lay_confirm;
    private TextView txt_title, txt_content;

    public NormalNoticeDialog(Context context) {
        this.context = context;
    }

    /**
     * By default cancel dismisses the dialog, while confirm has no action until a listener is set.
     */
    public NormalNoticeDialog builder() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_normal_notice, null);
        line=v.findViewById(R.id.line);
        lay_cancel = (LinearLayout) v.findViewById(R.id.layout_cancel_dialog);
        lay_confirm = (LinearLayout) v.findViewById(R.id.layout_confirm_dialog);
        txt_title = (TextView) v.findViewById(R.id.txt_title_dialog);
        txt_content = (TextView) v.findViewById(R.id.txt_content_dialog);

        dialog = new Dialog(context, R.style.NormalNoticeDialog);
        dialog.setContentView(v);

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
     * 设置点击返回键是否能取消
     */
    public NormalNoticeDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 设置主要内容
     */
    public NormalNoticeDialog setContent(String content) {
        txt_content.setText(content);
        return this;
    }

    /**
     * 设置标题
     */
    public NormalNoticeDialog setTitle(String title) {
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    /**
     * 设置确定按钮事件
     */
    public NormalNoticeDialog setConfirmOnClickListener(View.OnClickListener listener) {
        // Confirm does not dismiss the dialog unless the given listener does.
        lay_confirm.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置取消按钮事件
     */
    public NormalNoticeDialog setCancelOnClickListener(View.OnClickListener listener) {
        // Replaces the default dismiss action, so the listener must dismiss the dialog itself if
        // it should close.
        lay_cancel.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置只有确认按钮
     */
    public NormalNoticeDialog setOnlyConfirm(boolean onlyConfirm) {
        // true hides the cancel button and the divider, gives confirm the rounded bottom
        // background and replaces any confirm listener with one that only dismisses. Call
        // setConfirmOnClickListener afterwards to keep a custom action. false changes nothing.
        if (onlyConfirm) {
            line.setVisibility(View.GONE);
            lay_cancel.setVisibility(View.GONE);
            lay_confirm.setBackgroundResource(R.drawable.shape_bottom_left_right_12dp);
            lay_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
