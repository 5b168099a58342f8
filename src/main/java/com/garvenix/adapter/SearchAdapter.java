/*
 * Shows hot search words, one per row, and reports taps on the whole row and on the word itself as
 * child clicks.
 */
package com.garvenix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.HotWordEntity;

public class SearchAdapter extends BaseQuickAdapter<HotWordEntity.DataEntity, BaseViewHolder> {
    public SearchAdapter() {
        super(R.layout.item_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotWordEntity.DataEntity item) {
        // Both ids are registered, so the child click listener has to handle either one and treat
        // it as a tap on the same word.
        helper.setText(R.id.item_search, item.getWords())
                .addOnClickListener(R.id.layout_item)
                .addOnClickListener(R.id.item_search);
    }
}
