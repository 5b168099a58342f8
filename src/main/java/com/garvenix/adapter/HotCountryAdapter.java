/*
 * Shows a hot-country name, preferring B's title, then A's, and otherwise an empty string. Both
 * the row layout and the name text are registered for child clicks.
 */
package com.garvenix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.HotCountryEntity;

public class HotCountryAdapter extends BaseQuickAdapter<HotCountryEntity, BaseViewHolder> {

    public HotCountryAdapter() {
        super(R.layout.item_hot_country);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotCountryEntity item) {

        helper.addOnClickListener(R.id.layout_item).addOnClickListener(R.id.item_country);

        if (item.getB() == null) {
            if (item.getA() != null) {
                helper.setText(R.id.item_country, item.getA().getTitle());
            } else {
                // The text is cleared explicitly so a recycled holder doesn't keep the previous
                // country's title.
                helper.setText(R.id.item_country, "");
            }
        } else {
            helper.setText(R.id.item_country, item.getB().getTitle());
        }

    }


}
