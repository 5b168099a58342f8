/*
 * Draws one news category tab and marks the tab whose layout position equals the static
 * NewsFragment.current with txt_color_333 and fake bold text.
 */
package com.garvenix.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.NewsTypeEntity;
import com.garvenix.fragment.main.NewsFragment;

public class NewsTypeAdapter extends BaseQuickAdapter<NewsTypeEntity, BaseViewHolder> {
    public NewsTypeAdapter() {
        super(R.layout.item_news_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsTypeEntity item) {
        TextView txt_type = helper.itemView.findViewById(R.id.txt_type_news);
        txt_type.setText(item.getTitle());
        TextPaint paint = txt_type.getPaint();
        // The selected state comes from the static field, not from the item, so after
        // NewsFragment.current changes the adapter must be refreshed before the tabs restyle.
        if (helper.getLayoutPosition() == NewsFragment.current) {
            txt_type.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.txt_color_333));
            paint.setFakeBoldText(true);
        } else {
            txt_type.setTextColor(Color.parseColor("#8C8C8C"));
            paint.setFakeBoldText(false);
        }
    }
}
