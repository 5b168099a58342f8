/*
 * Builds a full-width action sheet anchored to the bottom of the screen, with three rows: edit
 * content, edit settings and cancel. builder() must run before show(), because it inflates the
 * layout, wires the clicks and creates the Dialog that show() and every click handler use. The two
 * edit rows report back only through the constructor's Context, and only when that Context
 * implements OnDialogItemClickListener. Otherwise those rows just close the sheet.
 */
package com.garvenix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.garvenix.R;

public class ADEditDialog {
    private Context context;
    private Dialog dialog;

    private LinearLayout layout_content_dialog;
    private LinearLayout layout_setting_dialog;
    private LinearLayout layout_cancel;

    public ADEditDialog(Context context) {
        this.context = context;
    }

    public ADEditDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ad_edit, null);
        // 获取自定义Dialog布局中的控件
        layout_content_dialog = (LinearLayout) view.findViewById(R.id.layout_content_dialog);
        layout_setting_dialog = (LinearLayout) view.findViewById(R.id.layout_setting_dialog);
        layout_cancel = (LinearLayout) view.findViewById(R.id.layout_cancel_dialog);

        // The handlers read the dialog field at click time, so it is fine that dialog is assigned
        // only after they are set: no click can arrive before builder() has finished.
        layout_content_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed before the host callback runs, so the host reacts with
                // the sheet already closing.
                dialog.dismiss();
                if (context instanceof OnDialogItemClickListener) {
                    ((OnDialogItemClickListener) context).editContent();
                }
            }
        });

        layout_setting_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (context instanceof OnDialogItemClickListener) {
                    ((OnDialogItemClickListener) context).editSetting();
                }
            }
        });

        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.TakePhotoDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialog.setCancelable(true);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * This listener is not passed in. The hosting Context implements it, and the instanceof checks
     * in builder() decide whether its methods are called.
     */
    public interface OnDialogItemClickListener {
        void editContent();

        void editSetting();
    }
}
