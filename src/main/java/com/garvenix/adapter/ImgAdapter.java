/*
 * Binds detail-page media entries into rows whose picture gets 5dp rounded corners. Type 2 entries
 * show the video layout with its inner video view hidden and report taps on that layout. Other
 * entries hide it and report taps on the photo. Pictures load through Glide as bitmaps, skipping
 * the memory cache. An empty image string loads the placeholder resource directly; otherwise the
 * placeholder shows while the URL loads.
 */
package com.garvenix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.DetailEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.CornerTransform;

public class ImgAdapter extends BaseQuickAdapter<DetailEntity.ImagesEntity, BaseViewHolder> {

    public ImgAdapter() {
        super(R.layout.item_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailEntity.ImagesEntity item) {
        // The 5dp radius is converted to pixels for the current screen density.
        CornerTransform transformation = new CornerTransform(helper.itemView.getContext(), BasicHelper.dip2px(helper.itemView.getContext(), 5));
        //设置指定圆角
        transformation.setExceptCorner(false, false, false, false);
        if (item.getType() == 2) {
            // Taps go through the adapter's child-click callback, so the host tells video rows
            // from photo rows by the clicked view id.
            helper.setVisible(R.id.layout_video, true).setVisible(R.id.video_view, false).addOnClickListener(R.id.layout_video);
        } else {
            helper.setVisible(R.id.layout_video, false).addOnClickListener(R.id.iv_photo);
        }

        // Loads the placeholder resource itself when there is no image string, rather than
        // starting a request for an empty address.
        if (TextUtils.isEmpty(item.getImage())) {
            Glide.with(helper.itemView.getContext())
                    .load(R.mipmap.holder)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .transform(transformation)
                    .into((ImageView) helper.itemView.findViewById(R.id.iv_photo));
        } else {
            Glide.with(helper.itemView.getContext())
                    .load(item.getImage())
                    .asBitmap()
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.holder).transform(transformation)
                    .into((ImageView) helper.itemView.findViewById(R.id.iv_photo));
        }
    }

}
