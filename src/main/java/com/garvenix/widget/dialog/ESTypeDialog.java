/*
 * A single-column picker over the given ESTypeEntity list, shown full width at the bottom of the
 * screen. builder() fills the list and creates the Dialog, so it must run before show(). A row tap
 * stores the entity's name in the static type field and, when a listener is set, passes the entity
 * to that listener and closes the dialog. Without a listener the dialog stays open.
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
import com.garvenix.adapter.ESTypeAdapter;
import com.garvenix.entity.ESTypeEntity;

import java.util.List;

public class ESTypeDialog {
    /**
     * Because this field is static, every ESTypeDialog instance shares the last picked name, and
     * it stays set after the dialog is gone. It is written on every tap, even when no listener is
     * set.
     */
    public static String type;

    private Context context;
    private Dialog dialog;
    private OnESTypeClickListener onESTypeClickListener;

    private TextView txt_cancel;
    private RecyclerView rv_left;
    private ESTypeEntity entity;

    private ESTypeAdapter adapter;

    private List<ESTypeEntity> esTypeList;

    public ESTypeDialog(Context context, List<ESTypeEntity> esTypeList) {
        this.context = context;
        // The caller's list is kept by reference and handed to the adapter in setAdapter.
        this.esTypeList = esTypeList;
    }

    public ESTypeDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rent_type, null);

        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel_dialog);
        rv_left = (RecyclerView) view.findViewById(R.id.rv_left);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        setAdapter();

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

    private void setAdapter() {
        adapter = new ESTypeAdapter();
        rv_left.setLayoutManager(new LinearLayoutManager(context));
        rv_left.setAdapter(adapter);
        // Binding gives the adapter its RecyclerView. Unlike the AddressDialog columns, no
        // double-tap check guards the item handler below.
        adapter.bindToRecyclerView(rv_left);
        adapter.setNewData(esTypeList);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter parameter hides the field of the same name. Both refer to the
                // ESTypeAdapter that holds esTypeList, so the cast matches its items.
                entity = (ESTypeEntity) adapter.getData().get(position);

                type = entity.getName();

                if (getOnESTypeClickListener() != null) {
                    getOnESTypeClickListener().onESTypeClicked(entity);
                    dismiss();
                }
            }
        });
    }

    public OnESTypeClickListener getOnESTypeClickListener() {
        return onESTypeClickListener;
    }

    public ESTypeDialog setOnESTypeClickListener(OnESTypeClickListener onESTypeClickListener) {
        this.onESTypeClickListener = onESTypeClickListener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnESTypeClickListener {

        void onESTypeClicked(ESTypeEntity entity);
    }
}
