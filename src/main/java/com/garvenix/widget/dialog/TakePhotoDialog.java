/*
 * Shows a bottom-anchored, full-width dialog with three options: take a photo, pick from the
 * album, or pick a video, plus a cancel row. Each option closes the dialog and then calls the
 * matching method on the Context, cast to OnDialogItemClickListener. The dialog has no setter for
 * a listener, so the Context passed in must implement that interface. Call builder() before
 * isOnlyTakePhoto() or show().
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

/**
 * 拍照或相册和图片
 */
public class TakePhotoDialog {

    private LinearLayout layout_take_photo, layout_photo_album, layout_video_album, layout_cancel;

    private Context context;
    private Dialog dialog;

    public TakePhotoDialog(Context context) {
        this.context = context;
    }

    public TakePhotoDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_take_photo, null);

        layout_take_photo = (LinearLayout) view.findViewById(R.id.layout_take_photo);
        layout_photo_album = (LinearLayout) view.findViewById(R.id.layout_photo_album);
        layout_video_album = (LinearLayout) view.findViewById(R.id.layout_video_album);
        layout_cancel = (LinearLayout) view.findViewById(R.id.layout_cancel);

        layout_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This cast happens at click time, so a Context that does not implement
                // OnDialogItemClickListener throws ClassCastException only when an option is
                // tapped. The same applies to the two handlers below.
                dialog.dismiss();
                ((OnDialogItemClickListener) context).takePhoto();
            }
        });

        layout_photo_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((OnDialogItemClickListener) context).takePhotoFromPhotoAlbum();
            }
        });

        layout_video_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((OnDialogItemClickListener) context).takeVideo();
            }
        });

        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and calls nothing on the Context.
                dialog.dismiss();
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

    /**
     * Uses layout_video_album, which builder() assigns, so call this after builder(). Passing
     * false leaves the row's visibility unchanged rather than making it visible.
     */
    public TakePhotoDialog isOnlyTakePhoto(boolean isOnlyTakePhoto) {
        if (isOnlyTakePhoto) {
            layout_video_album.setVisibility(View.GONE);
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnDialogItemClickListener {
        void takePhoto();

        void takePhotoFromPhotoAlbum();

        void takeVideo();
    }
}
