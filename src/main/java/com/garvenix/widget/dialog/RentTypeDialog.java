/*
 * Shows a bottom-anchored, full-width dialog that lists rent types in a vertical RecyclerView,
 * built from the list passed to the constructor. Call builder() before show() or dismiss(),
 * because builder() creates the dialog that both methods use. Tapping a row stores the row's name
 * in the static type field. If a listener is set, the tap also passes the row's entity to the
 * listener and closes the dialog.
 */
package com.garvenix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.job.RentTypeAdapter;
import com.garvenix.entity.RentTypeEntity;

import java.util.List;

public class RentTypeDialog {

    private RecyclerView rv_left;
    private TextView txt_cancel;

    private Dialog dialog;
    private Context context;

    private OnRentTypeClickListener onRentTypeClickListener;

    private RentTypeAdapter adapter;

    private List<RentTypeEntity> rentTypeList;

    private RentTypeEntity entity;

    /**
     * Static, so every instance shares it and it keeps the most recently tapped name after the
     * dialog closes; it stays null until the first tap.
     */
    public static String type;


    public RentTypeDialog(Context context, List<RentTypeEntity> rentTypeList) {
        this.context = context;
        this.rentTypeList = rentTypeList;
    }

    /**
     * The click handlers read the dialog field only when they fire, so creating the dialog after
     * wiring them works. Calling builder() again inflates a new view and replaces the previous
     * dialog.
     */
    public RentTypeDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rent_type, null);

        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel_dialog);
        rv_left = (RecyclerView) view.findViewById(R.id.rv_left);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // setAdapter() must run after the findViewById call that assigns rv_left, because it uses
        // that RecyclerView.
        setAdapter();

        dialog = new Dialog(context, R.style.TakePhotoDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.setCancelable(true);

        return this;
    }

    private void setAdapter() {

        adapter = new RentTypeAdapter();

        rv_left.setLayoutManager(new LinearLayoutManager(context));
        rv_left.setAdapter(adapter);
        adapter.bindToRecyclerView(rv_left);

        adapter.setNewData(rentTypeList);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The entity is read from the adapter's current data at the tapped index, so it
                // reflects any later setNewData on this adapter.
                entity = (RentTypeEntity) adapter.getData().get(position);
                type=entity.getName();
                // With no listener, the tap still updates type, but the dialog stays open until
                // cancel is tapped.
                if (getOnRentTypeClickListener() != null) {
                    getOnRentTypeClickListener().onRentTypeClicked(entity);
                    dismiss();
                }
            }
        });
    }

    public OnRentTypeClickListener getOnRentTypeClickListener() {
        return onRentTypeClickListener;
    }

    public RentTypeDialog setOnRentTypeClickListener(OnRentTypeClickListener onRentTypeClickListener) {
        this.onRentTypeClickListener = onRentTypeClickListener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 选项卡的点击事件回调
     */
    public interface OnRentTypeClickListener {
        void onRentTypeClicked(RentTypeEntity entity);
    }
}
