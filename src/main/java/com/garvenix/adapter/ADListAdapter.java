/*
 * Renders one ad row from an `ADListEntity`: a rounded banner, the remaining balance, the show and
 * click counts, a start/pause control and a status label. Controls are dimmed when the ad is in a
 * state where they can't be used. Every visual property is set in both branches, so a recycled
 * holder never keeps the last row's look. Five child views are registered so the host receives
 * child-click events for them.
 */
package com.garvenix.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.ad.ADListEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.CornerTransform;
import com.garvenix.helper.GlobalHelper;

public class ADListAdapter extends BaseQuickAdapter<ADListEntity, BaseViewHolder> {

    public ADListAdapter() {
        super(R.layout.item_ad_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ADListEntity item) {

        ImageView imageView = helper.itemView.findViewById(R.id.img_ad_l);

        // A new 10 dp corner transform is built on every bind and shared by both image branches
        // below.
        CornerTransform cornerTransformOne = new CornerTransform(helper.itemView.getContext(), BasicHelper.dip2px(helper.itemView.getContext(), 10));
        cornerTransformOne.setExceptCorner(false, false, true, true);

        // A null or empty banner falls back to the holder mipmap. `skipMemoryCache` makes Glide
        // skip its memory cache, so the image is reloaded on each bind.
        if (!TextUtils.isEmpty(item.getBanner())) {
            Glide.with(helper.itemView.getContext()).load(item.getBanner()).asBitmap()
                    .skipMemoryCache(true).transform(cornerTransformOne).into(imageView);
        } else {
            Glide.with(helper.itemView.getContext()).load(R.mipmap.holder).asBitmap()
                    .skipMemoryCache(true).transform(cornerTransformOne).into(imageView);
        }
        // The balance is divided by 100.0 before formatting, so a stored 1250 becomes 12.5.
        helper.setVisible(R.id.layout_long_click_item_ad_l, false)
                .setText(R.id.txt_remain_ad_l, "剩余金额：$" + GlobalHelper.INSTANCE.formatDecimal2(item.getBalance() / 100.0));

        // Zero or negative counts show placeholder text instead of a number. The same holds for
        // clicks below.
        if (item.getShow_count()<=0){
            helper.setText(R.id.txt_show_ad_l, "暂无展示");
        }else {
            helper.setText(R.id.txt_show_ad_l, "展示：" + item.getShow_count() + "次");
        }

        if (item.getClick_count()<=0){
            helper.setText(R.id.txt_click_ad_l, "暂无点击");
        }else{
            helper.setText(R.id.txt_click_ad_l, "点击：" + item.getClick_count() + "次");
        }

        // Only `show_status` 1 gets the play icon with the start text. Every other value gets the
        // continue icon with the pause text.
        if (item.getShow_status() == 1) {
            helper.setImageResource(R.id.img_statu_item_ad_l, R.mipmap.icon_play_ad).setText(R.id.txt_statu_item_ad_l, "开始展示");
        } else {
            helper.setImageResource(R.id.img_statu_item_ad_l, R.mipmap.icon_continue).setText(R.id.txt_statu_item_ad_l, "暂停展示");
        }

        // The label is cleared first because holders are recycled. A status other than 2, 3 or 4,
        // or status 3 with a show status other than 1 or 2, leaves it empty.
        helper.setImageResource(R.id.img_label_item_ad_l, 0);
        if (item.getStatus() == 2) {
            helper.setImageResource(R.id.img_label_item_ad_l, R.mipmap.pic_label1);
        } else if(item.getStatus() == 3) {
            if (item.getShow_status() == 1) {
                helper.setImageResource(R.id.img_label_item_ad_l, R.mipmap.pic_label2);
            } else if (item.getShow_status() == 2) {
                helper.setImageResource(R.id.img_label_item_ad_l, R.mipmap.pic_label5);
            }
        }  else if(item.getStatus() == 4) {
            helper.setImageResource(R.id.img_label_item_ad_l, R.mipmap.pic_label4);
        }

        // A balance of zero or less overrides whatever label was chosen above and dims the edit
        // control.
        if (item.getBalance() <= 0) {
            helper.setImageResource(R.id.img_label_item_ad_l, R.mipmap.pic_label3);
            helper.setAlpha(R.id.img_edit_item_ad_l,0.5f).setTextColor(R.id.txt_edit_item_ad_l, Color.parseColor("#BBBBBB"));
        }else{
            helper.setAlpha(R.id.img_edit_item_ad_l,1.0f).setTextColor(R.id.txt_edit_item_ad_l,helper.itemView.getContext().getResources().getColor(R.color.txt_color_666));
        }

        // The start/pause control is dimmed for status 2 or 4, or when the balance is zero or
        // less. Otherwise it is restored to full alpha and the normal colour.
        if (item.getStatus() == 2 || item.getStatus() == 4 || item.getBalance() <= 0) {
            helper.setAlpha(R.id.img_statu_item_ad_l, 0.5f).setTextColor(R.id.txt_statu_item_ad_l, Color.parseColor("#BBBBBB"));
        }else{
            helper.setAlpha(R.id.img_statu_item_ad_l, 1f).setTextColor(R.id.txt_statu_item_ad_l, helper.itemView.getContext().getResources().getColor(R.color.txt_color_666));
        }

        helper.addOnClickListener(R.id.layout_detail_item_ad_l).addOnClickListener(R.id.layout_edit_item_ad_l)
                .addOnClickListener(R.id.layout_statu_item_ad_l).addOnClickListener(R.id.layout_append_item_ad_l)
                .addOnClickListener(R.id.img_close_item_ad_l);

    }
}
