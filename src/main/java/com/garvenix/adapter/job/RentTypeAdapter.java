/*
 * Binds each RentTypeEntity to a row of the shared pop-up list layout. The row whose name equals
 * the static RentTypeDialog.type gets the app color and a visible check image, and other rows get
 * grey text with the check hidden.
 */
package com.garvenix.adapter.job;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.RentTypeEntity;
import com.garvenix.widget.dialog.RentTypeDialog;

public class RentTypeAdapter extends BaseQuickAdapter<RentTypeEntity, BaseViewHolder> {

    public RentTypeAdapter() {
        super(R.layout.layout_pop_salary);
    }

    @Override
    protected void convert(BaseViewHolder helper, RentTypeEntity item) {
        helper.setText(R.id.txt_salary, item.getName());
        // While no type is selected, convert returns before setting color or check image, so the
        // row keeps its existing look.
        if (TextUtils.isEmpty(RentTypeDialog.type)){
            return;
        }
        // getName() must not be null here; the comparison is exact string equality.
        if (item.getName().equals(RentTypeDialog.type)){
            helper.setTextColor(R.id.txt_salary,helper.itemView.getContext().getResources().getColor(R.color.app_color))
                    .setVisible(R.id.img_choose,true);
        }else {
            helper.setTextColor(R.id.txt_salary,helper.itemView.getContext().getResources().getColor(R.color.txt_color_666))
                    .setVisible(R.id.img_choose,false);
        }
    }
}
