/*
 * Lists red-packet reward records, showing the user's nickname, the commission as a dollar amount
 * and the creation time, with a tag image that depends on the record's status.
 */
package com.garvenix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.RedPacketListEntity;
import com.garvenix.helper.GlobalHelper;

public class RewardAdapter extends BaseQuickAdapter<RedPacketListEntity, BaseViewHolder> {
    public RewardAdapter() {
        super(R.layout.item_reward);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketListEntity item) {
        // The commission is divided by 100 as a double before formatDecimal2 runs, so a commission
        // of 1234 becomes 12.34 and shows as "+$" followed by the formatted value.
        helper.setText(R.id.txt_title_item_rw, item.getNickname() + "  使用了你的口令红包")
                .setText(R.id.txt_money_item_rw, "+$" + GlobalHelper.INSTANCE.formatDecimal2((double) item.getCommission() / 100))
                .setText(R.id.txt_time_item_rw, item.getCreated_at());
        // Only statuses 1 and 2 change the tag; for any other status the recycled view keeps the
        // visibility from its last bind.
        if (item.getStatus() == 1) {
            helper.setVisible(R.id.img_tag_item_rw, false);
        } else if (item.getStatus() == 2) {
            helper.setVisible(R.id.img_tag_item_rw, true);
        }
    }
}
