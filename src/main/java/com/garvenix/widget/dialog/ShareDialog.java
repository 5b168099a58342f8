/*
 * Shows a bottom-anchored, full-width dialog with two share targets, chat and circle. Each
 * target's click closes the dialog and then calls the matching method on the optional listener.
 * builder() must run before show(), since builder() creates the dialog.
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

public class ShareDialog {

    private Context context;
    private Dialog dialog;
    private OnDialogItemClickListener listener;

    private LinearLayout layout_chat, layout_circle;

    public ShareDialog(Context context) {
        this.context = context;
    }

    public ShareDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);

        layout_chat = (LinearLayout) view.findViewById(R.id.layout_chat);
        layout_circle = (LinearLayout) view.findViewById(R.id.layout_circle);

        layout_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the null check means a tap always closes the dialog, even when
                // no listener is set.
                dialog.dismiss();
                if (listener == null) {
                    return;
                }
                listener.shareToChat();
            }
        });

        layout_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener == null) {
                    return;
                }
                listener.shareToCircle();
            }
        });

        dialog = new Dialog(context, R.style.TakePhotoDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.setCancelable(true);

        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnDialogItemClickListener {
        void shareToChat();

        void shareToCircle();
    }

    /**
     * The click handlers read the listener field when they fire, so it can be set before or after
     * builder().
     */
    public ShareDialog setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        this.listener = listener;
        return this;
    }
}
