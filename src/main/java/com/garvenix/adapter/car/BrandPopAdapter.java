/*
 * Binds each BrandEntity to a row of the shared pop-up list layout and marks the row whose brand
 * equals the static BrandPopWindow.brand with the app color and a visible check image. While that
 * selection is empty, convert returns before touching color or check image, so a row keeps the
 * state its layout or recycled view already has.
 */
package com.garvenix.adapter.car;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.BrandEntity;
import com.garvenix.widget.pw.BrandPopWindow;

public class BrandPopAdapter extends BaseQuickAdapter<BrandEntity, BaseViewHolder> {

    public BrandPopAdapter() {
        super(R.layout.layout_pop_salary);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandEntity item) {
        // A null or empty brand is replaced on the item itself with an empty string, so the equals
        // call below is never made on null.
        if (TextUtils.isEmpty(item.getBrand())) {
            item.setBrand("");
        }
        helper.setText(R.id.txt_salary, item.getBrand());
        if (TextUtils.isEmpty(BrandPopWindow.brand)){
            return;
        }
        if (item.getBrand().equals(BrandPopWindow.brand)){
            helper.setTextColor(R.id.txt_salary,helper.itemView.getContext().getResources().getColor(R.color.app_color))
                    .setVisible(R.id.img_choose,true);
        }else {
            helper.setTextColor(R.id.txt_salary,helper.itemView.getContext().getResources().getColor(R.color.txt_color_666))
                    .setVisible(R.id.img_choose,false);
        }
    }
}
