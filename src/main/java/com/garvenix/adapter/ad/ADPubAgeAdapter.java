/*
 * Binds age ranges into selectable chips for the ad publish form. Each chip is checked from the
 * entity's select flag and reports clicks through the adapter's child-click listener.
 */
package com.garvenix.adapter.ad;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.ad.AgeEntity;

public class ADPubAgeAdapter extends BaseQuickAdapter<AgeEntity, BaseViewHolder> {

    public ADPubAgeAdapter() {
        super(R.layout.item_ad_publish);
    }


    @Override
    protected void convert(BaseViewHolder helper, AgeEntity item) {
        // Id 0 is the no-limit entry. A start of 0 shows only the upper bound, so end 18 reads as
        // under 18; otherwise the chip shows start~end, e.g. 18~25.
        if (item.getId() == 0) {
            helper.setText(R.id.txt_ad_publish, "不限");
        } else {

            if (item.getStart() == 0) {
                helper.setText(R.id.txt_ad_publish,  item.getEnd() + "岁以下");
            } else {
                helper.setText(R.id.txt_ad_publish, item.getStart() + "~" + item.getEnd() + "岁");
            }

        }


        helper.addOnClickListener(R.id.txt_ad_publish);

        if (item.isSelect()) {

            helper.setChecked(R.id.txt_ad_publish, true);
        } else {

            helper.setChecked(R.id.txt_ad_publish, false);
        }
    }
}
