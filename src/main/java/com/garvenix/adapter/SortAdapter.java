/*
 * Shows each string from the data list as the text of one sort option row.
 */
package com.garvenix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;

public class SortAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SortAdapter() {
        super(R.layout.item_sort);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.txt_sort, item);
    }
}
