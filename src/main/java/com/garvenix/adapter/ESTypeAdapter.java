/*
 * Lists `ESTypeEntity` names and highlights the one equal to the static `ESTypeDialog.type`. That
 * state is shared with the dialog, so the adapter must rebind after the selection changes.
 */
package com.garvenix.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.ESTypeEntity;
import com.garvenix.widget.dialog.ESTypeDialog;

public class ESTypeAdapter extends BaseQuickAdapter<ESTypeEntity, BaseViewHolder> {


    public ESTypeAdapter() {
        super(R.layout.layout_pop_salary);
    }

    @Override
    protected void convert(BaseViewHolder helper, ESTypeEntity item) {

        helper.setText(R.id.txt_salary,item.getName());

        // With no selection it returns after setting the text, leaving colour and checkmark as the
        // layout or the previously bound row left them.
        if (TextUtils.isEmpty(ESTypeDialog.type)) return;

        if (item.getName().equals(ESTypeDialog.type)){
            helper.setTextColor(R.id.txt_salary,helper.itemView.getContext().getResources().getColor(R.color.app_color)).setVisible(R.id.img_choose,true);
        }else{
            helper.setTextColor(R.id.txt_salary,helper.itemView.getContext().getResources().getColor(R.color.txt_color_666)).setVisible(R.id.img_choose,false);
        }
    }
}
