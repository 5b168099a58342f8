/*
 * Binds sex options into publish-form chips whose text, click registration and checked state come
 * from each entity. The checked state follows isSelect on every bind, so the caller must update
 * the flags and refresh.
 */
package com.garvenix.adapter.ad;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.ad.SexEntity;

public class ADPubSexAdapter extends BaseQuickAdapter<SexEntity, BaseViewHolder> {

    public ADPubSexAdapter() {
        super(R.layout.item_ad_publish);
    }


    @Override
    protected void convert(BaseViewHolder helper, SexEntity item) {
        helper.setText(R.id.txt_ad_publish, item.getSex()).addOnClickListener(R.id.txt_ad_publish);

        if (item.isSelect()) {

            helper.setChecked(R.id.txt_ad_publish, true);
        } else {

            helper.setChecked(R.id.txt_ad_publish, false);
        }
    }
}
