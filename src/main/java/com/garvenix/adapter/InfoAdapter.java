/*
 * Binds notice entries into rows showing an image, a title and a time. The image loads from its
 * URL when present and falls back to the placeholder resource otherwise.
 */
package com.garvenix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.NoticeListEntity;
import com.garvenix.helper.BasicHelper;

public class InfoAdapter extends BaseQuickAdapter<NoticeListEntity.ListsEntity, BaseViewHolder> {

    public InfoAdapter() {
        super(R.layout.item_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeListEntity.ListsEntity item) {
        ImageView img_logo_info = helper.itemView.findViewById(R.id.img_logo_info);
        // The placeholder is set on an empty image string as well, so a recycled row never keeps
        // an earlier picture.
        if (!TextUtils.isEmpty(item.getImage())) {
            BasicHelper.loadNormalImage(helper.itemView.getContext(), item.getImage(), img_logo_info);
        } else {
            img_logo_info.setImageResource(R.mipmap.holder);
        }
        helper.setText(R.id.txt_title_info, item.getTitle())
                .setText(R.id.txt_time_info, item.getTime());
    }

}
