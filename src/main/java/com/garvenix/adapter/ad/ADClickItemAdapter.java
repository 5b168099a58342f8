/*
 * Binds statistics detail entries into rows with a round avatar, nickname and creation time.
 */
package com.garvenix.adapter.ad;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.ad.ADStaDetailEntity;
import com.garvenix.helper.BasicHelper;

public class ADClickItemAdapter extends BaseQuickAdapter<ADStaDetailEntity, BaseViewHolder> {

    public ADClickItemAdapter() {
        super(R.layout.item_ad_click);
    }

    @Override
    protected void convert(BaseViewHolder helper, ADStaDetailEntity item) {

        // With no thumb URL the bundled default picture is loaded instead, so both branches load
        // into the same avatar view and every row gets an image request.
        if (!TextUtils.isEmpty(item.getThumb())) {

            BasicHelper.loadCircleImage(helper.itemView.getContext(), item.getThumb(), (ImageView) helper.itemView.findViewById(R.id.img_avatar_item_ad_ci));
        } else {
            BasicHelper.loadCircleImage(helper.itemView.getContext(), R.mipmap.my_icon_picture, (ImageView) helper.itemView.findViewById(R.id.img_avatar_item_ad_ci));
        }

        // Created_at is shown exactly as given, with no date formatting here.
        helper.setText(R.id.txt_name_item_ad_ci, item.getNickname()).setText(R.id.txt_time_item_ad_ci, item.getCreated_at());

    }
}
