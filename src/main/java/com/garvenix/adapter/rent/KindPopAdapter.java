/*
 * Binds each rent category entry into a popup list row and highlights the one whose name matches
 * the static selection in KindPopWindow.type. The selection is read on every bind, so rows only
 * change after the adapter rebinds them.
 */
package com.garvenix.adapter.rent;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.RentTypeEntity;
import com.garvenix.widget.pw.KindPopWindow;

public class KindPopAdapter extends BaseQuickAdapter<RentTypeEntity, BaseViewHolder> {

    public KindPopAdapter() {
        super(R.layout.layout_pop_salary);
    }

    @Override
    protected void convert(BaseViewHolder helper, RentTypeEntity item) {
        helper.setText(R.id.txt_salary, item.getName());
        // With no selection recorded, only the text is set and the row's color and check icon are
        // left untouched.
        if (TextUtils.isEmpty(KindPopWindow.type)) {
            return;
        }
        // An exact, case-sensitive match gets the app color and a visible check icon, while every
        // other row gets the grey color with the icon hidden.
        if (item.getName().equals(KindPopWindow.type)) {
            helper.setTextColor(R.id.txt_salary, helper.itemView.getContext().getResources().getColor(R.color.app_color))
                    .setVisible(R.id.img_choose, true);
        } else {
            helper.setTextColor(R.id.txt_salary, helper.itemView.getContext().getResources().getColor(R.color.txt_color_666))
                    .setVisible(R.id.img_choose, false);
        }
    }
}
