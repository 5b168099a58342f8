/*
 * Shows a bottom-anchored, full-width dialog where the user picks a whole-number count with minus
 * and plus buttons. On confirm it hands that count and the constructor's id to the listener. The
 * count's only storage is the txt_count label: each button parses the label, changes the value and
 * writes it back. builder() must run before show().
 */
package com.garvenix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvenix.R;

/**
 * 置顶弹窗dialog
 */
public class TopDialog {

    private Dialog dialog;
    private Context context;
    /**
     * Not used by the dialog itself. It is passed unchanged to setTop() so the listener knows
     * which item the count belongs to.
     */
    private int id;

    private TextView txt_pre, txt_count;

    private ImageView img_reduce, img_add;

    private LinearLayout layout_confirm;

    private OnTopDialogConfirmClickListener listener;


    public TopDialog(Context context, int id) {
        this.context = context;
        this.id = id;
    }

    public TopDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_top, null);

        txt_pre = (TextView) view.findViewById(R.id.txt_pre);
        txt_count = (TextView) view.findViewById(R.id.txt_count);
        img_reduce = (ImageView) view.findViewById(R.id.img_reduce);
        img_add = (ImageView) view.findViewById(R.id.img_add);
        layout_confirm = (LinearLayout) view.findViewById(R.id.layout_confirm);

        // setFlags replaces the paint's whole flag set, so txt_pre is left with exactly
        // strike-through and anti-aliasing.
        txt_pre.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        img_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.parseInt throws NumberFormatException if the label's text, including
                // whatever the layout starts it with, is not an integer.
                int count = Integer.parseInt(txt_count.getText().toString());
                // Keeps the count at 1 or more: 3 becomes 2, 2 becomes 1, and 1 stays 1.
                if (count == 1) {
                    return;
                }
                count--;
                txt_count.setText(count + "");
            }
        });

        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(txt_count.getText().toString());
                // There is no upper limit here, so repeated taps keep raising the count.
                count++;
                txt_count.setText(count + "");
            }
        });

        layout_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even without a listener. The count sent is whatever the label
                // shows at the moment of the tap.
                dialog.dismiss();
                if (listener == null) {
                    return;
                }
                listener.setTop(Integer.parseInt(txt_count.getText().toString()), id);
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

    public TopDialog setOnTopDialogConfirmClickListener(OnTopDialogConfirmClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnTopDialogConfirmClickListener {
        void setTop(int count, int id);
    }
}
