/*
 * Binds border entries into list rows that show a preview, name, price and status badge, and marks
 * at most one row as chosen. The chosen row is the one whose layout position equals position_pre.
 * That value is set from outside through setPosition_pre and read on every bind, so the caller
 * must refresh the adapter after changing it.
 */
package com.garvenix.adapter.ad;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.ad.BorderEntity;
import com.garvenix.helper.BasicHelper;

public class ADBorderAdapter extends BaseQuickAdapter<BorderEntity, BaseViewHolder> {

    /**
     * Layout position of the chosen row; -1, or any negative value, means no row is marked.
     */
    private int position_pre = -1;


    public ADBorderAdapter() {
        super(R.layout.item_ad_border);
    }

    @Override
    protected void convert(BaseViewHolder helper, BorderEntity item) {

        // Hide the check mark first, because a recycled row may still show it from an earlier
        // bind.
        helper.setGone(R.id.img_choose_item_ad_b, false);
        if (position_pre >= 0) {

            if (helper.getLayoutPosition()  == position_pre) {
                helper.itemView.findViewById(R.id.img_choose_item_ad_b).setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(item.getPreview())) {
            BasicHelper.loadNormalImage(helper.itemView.getContext(), item.getPreview(), (ImageView) helper.itemView.findViewById(R.id.img_border_item_ad_b));
        }


        // Unbought free items get the first label, unbought paid items get none, and bought items
        // get the second label whatever their price.
        if (item.getIs_buy() == 0) {
            if (item.getPrice() <= 0) {
                helper.setGone(R.id.img_statu_item_ad_b, true).setImageResource(R.id.img_statu_item_ad_b, R.mipmap.pic_label1_border);
            } else {
                helper.setGone(R.id.img_statu_item_ad_b, false);
            }
        } else {
            helper.setGone(R.id.img_statu_item_ad_b, true).setImageResource(R.id.img_statu_item_ad_b, R.mipmap.pic_label2_border);
        }

        helper.setText(R.id.txt_name_item_ad_b, item.getName());

        if (item.getPrice() <= 0) {

            helper.setGone(R.id.txt_price_item_ad_b, false);
        } else {

            helper.setGone(R.id.txt_price_item_ad_b, true).setText(R.id.txt_price_item_ad_b, "$" + item.getPrice() / 100);
        }
    }

    public void setPosition_pre(int position_pre) {
        this.position_pre = position_pre;
    }
}
