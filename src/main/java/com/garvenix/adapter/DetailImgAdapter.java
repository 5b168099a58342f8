/*
 * Adapter for `DetailEntity.ImagesEntity` rows that inflates `item_detail_image`. `convert` binds
 * nothing, so every row shows the layout exactly as inflated.
 */
package com.garvenix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.DetailEntity;

public class DetailImgAdapter extends BaseQuickAdapter<DetailEntity.ImagesEntity, BaseViewHolder> {

    public DetailImgAdapter() {
        super(R.layout.item_detail_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailEntity.ImagesEntity item) {

    }

}
