/*
 * Binds a NewsListEntity to a news row, showing its thumbnail or a default picture, a view-count
 * label, the title and the date.
 */
package com.garvenix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.NewsListEntity;
import com.garvenix.helper.BasicHelper;

public class NewsAdapter extends BaseQuickAdapter<NewsListEntity, BaseViewHolder> {
    public NewsAdapter() {
        super(R.layout.item_news);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsListEntity item) {
        ImageView img_logo = helper.itemView.findViewById(R.id.img_logo_news);
        // A blank thumbnail URL sets pic_new_default directly instead of going through the image
        // loader.
        if (!TextUtils.isEmpty(item.getThumbnail())) {
            BasicHelper.loadNormalImage(helper.itemView.getContext(), item.getThumbnail(), img_logo);
        } else {
            img_logo.setImageResource(R.mipmap.pic_new_default);
        }
        // A null custom_fields, a null view list or an empty view list all show "0人浏览"; otherwise
        // only the first entry is used, so a list of ["42"] shows "42人浏览".
        if (item.getCustom_fields() == null || item.getCustom_fields().getPost_views_count() == null || item.getCustom_fields().getPost_views_count().size() < 1) {
            helper.setText(R.id.txt_view_news, "0人浏览");
        } else {
            helper.setText(R.id.txt_view_news, item.getCustom_fields().getPost_views_count().get(0) + "人浏览");
        }
        helper.setText(R.id.txt_title_news, item.getTitle())
                .setText(R.id.txt_time_news, item.getDate());
    }
}
