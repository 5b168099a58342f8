/*
 * Binds feature entries into publish-form chips. An entry with an empty name becomes the add
 * control, and other entries become checkable chips whose checked state mirrors isSelect.
 */
package com.garvenix.adapter.ad;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.ad.FeatureEntity;

public class ADPubFeatureAdapter extends BaseQuickAdapter<FeatureEntity, BaseViewHolder> {

    public ADPubFeatureAdapter() {
        super(R.layout.item_ad_publish);
    }


    @Override
    protected void convert(BaseViewHolder helper, FeatureEntity item) {
        helper.setText(R.id.txt_ad_publish, item.getName());

        // Each branch shows one of the two views and registers the click on that view alone, so
        // the child-click handler can tell adding from selecting by view id.
        if (TextUtils.isEmpty(item.getName())) {

            helper.setGone(R.id.layout_add, true).setGone(R.id.txt_ad_publish, false).addOnClickListener(R.id.layout_add);
        } else {

            helper.setGone(R.id.layout_add, false).setGone(R.id.txt_ad_publish, true).addOnClickListener(R.id.txt_ad_publish);
        }

        if (item.isSelect()) {

            helper.setChecked(R.id.txt_ad_publish, true);
        } else {

            helper.setChecked(R.id.txt_ad_publish, false);
        }
    }
}
