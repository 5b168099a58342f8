/*
 * Binds top-level country entries into single-line rows. The title is tinted with the app colour
 * when the entry is selected and grey otherwise.
 */
package com.garvenix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.CountryEntity;

public class LeftCountryAdapter extends BaseQuickAdapter<CountryEntity, BaseViewHolder> {

    public LeftCountryAdapter() {
        super(R.layout.item_country);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountryEntity item) {
        helper.setText(R.id.item_country, item.getTitle());
        // Both branches set the colour, because a recycled row would otherwise keep the tint of
        // whatever entry it showed before.
        if (item.isSelect()) {
            helper.setTextColor(R.id.item_country, helper.itemView.getContext().getResources().getColor(R.color.app_color));
        } else {
            helper.setTextColor(R.id.item_country, helper.itemView.getContext().getResources().getColor(R.color.txt_color_666));
        }
    }

}
