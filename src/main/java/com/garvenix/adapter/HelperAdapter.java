/*
 * Shows each item's title in both the question and the answer text. The divider is hidden on the
 * last row, which depends on the caller passing the item count through `setSize`.
 */
package com.garvenix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.CountryEntity;

public class HelperAdapter extends BaseQuickAdapter<CountryEntity.ChildrenEntityX, BaseViewHolder> {

    public HelperAdapter() {
        super(R.layout.item_helper);
    }

    private int size;

    @Override
    protected void convert(BaseViewHolder helper, CountryEntity.ChildrenEntityX item) {

        helper.setText(R.id.txt_ask_help, item.getTitle())
                .setText(R.id.txt_answer_help, item.getTitle());

        // With size 5, only position 4 hides its line. If `setSize` is never called, size stays 0,
        // so no row matches and every divider shows.
        if (helper.getLayoutPosition() == size - 1) {
            helper.setVisible(R.id.line_help, false);
        } else {
            helper.setVisible(R.id.line_help, true);
        }

    }

    public void setSize(int size) {
        this.size = size;
    }
}
