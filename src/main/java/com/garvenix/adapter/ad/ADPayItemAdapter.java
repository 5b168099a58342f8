/*
 * Binds statistics detail entries into payment rows with a round avatar, nickname, time and the
 * amount shown as a negative dollar value.
 */
package com.garvenix.adapter.ad;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.ad.ADStaDetailEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.GlobalHelper;

public class ADPayItemAdapter extends BaseQuickAdapter<ADStaDetailEntity, BaseViewHolder> {

    public ADPayItemAdapter() {
        super(R.layout.item_ad_pay);
    }

    @Override
    protected void convert(BaseViewHolder helper, ADStaDetailEntity item) {

        // With no thumb URL the bundled default picture is loaded instead, so each row still gets
        // an avatar request.
        if (!TextUtils.isEmpty(item.getThumb())) {
            BasicHelper.loadCircleImage(helper.itemView.getContext(), item.getThumb(), (ImageView) helper.itemView.findViewById(R.id.img_avatar_item_ad_pi));
        } else {
            BasicHelper.loadCircleImage(helper.itemView.getContext(), R.mipmap.my_icon_picture, (ImageView) helper.itemView.findViewById(R.id.img_avatar_item_ad_pi));
        }

        // Price is divided by 100.00, a double, so cents survive: 1250 gives 12.5, which
        // formatDecimal2 then formats after the "-$" prefix.
        helper.setText(R.id.txt_name_item_ad_pi, item.getNickname()).setText(R.id.txt_time_item_ad_pi, item.getCreated_at()).setText(R.id.txt_money_item_ad_pi, "-$" + GlobalHelper.INSTANCE.formatDecimal2(item.getPrice() / 100.00));

    }
}
