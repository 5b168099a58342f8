/*
 * Binds job postings into rows with a logo, title, price, category, place and time. The
 * isCollectJob flag decides where the logo comes from: the job's own thumb, or the thumb of its
 * account. Pinned state, price and status set the marker, labels, title width and text colours.
 * Taps on the detail, top, hire, delete and close areas are reported through the adapter's
 * child-click callback.
 */
package com.garvenix.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.JobEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.CornerTransform;

public class MyPublishJobAdapter extends BaseQuickAdapter<JobEntity, BaseViewHolder> {
    /**
     * Set through isCollectJob(boolean); rows already bound keep their old logo source until they
     * are rebound.
     */
    private boolean isCollectJob = false;

    public MyPublishJobAdapter() {
        super(R.layout.item_mpub_job);
    }

    @Override
    protected void convert(BaseViewHolder helper, JobEntity item) {
        ImageView img_logo_item_main = helper.itemView.findViewById(R.id.img_logo_item_main);
        CornerTransform transformation = new CornerTransform(helper.itemView.getContext(), BasicHelper.dip2px(helper.itemView.getContext(), 5));
        //设置指定圆角
        transformation.setExceptCorner(false, false, false, false);

        if (isCollectJob) {
            if (!TextUtils.isEmpty(item.getThumb())) {
                BasicHelper.loadNormalImage(helper.itemView.getContext(), item.getThumb(), img_logo_item_main);
            } else {
                BasicHelper.loadNormalImage(helper.itemView.getContext(), R.mipmap.holder, img_logo_item_main);
            }
        } else {

            // A missing account or an empty account thumb both fall back to the placeholder.
            if (item.getAccount() != null) {
                if (!TextUtils.isEmpty(item.getAccount().getThumb())) {
                    BasicHelper.loadNormalImage(helper.itemView.getContext(), item.getAccount().getThumb(), img_logo_item_main);
                } else {
                    BasicHelper.loadNormalImage(helper.itemView.getContext(), R.mipmap.holder, img_logo_item_main);
                }
            } else {
                BasicHelper.loadNormalImage(helper.itemView.getContext(), R.mipmap.holder, img_logo_item_main);
            }


        }

        //多选是否显示
        helper.setVisible(R.id.layout_long_click_item_publish, false);

        if (item.getIs_stick() == 1) {
            // The marker is visible for pinned jobs, and the action label reads "已置顶" instead of
            // "置顶".
            helper.setGone(R.id.img_mark_item_main, true);
            helper.setText(R.id.txt_top_item_publish, "已置顶");
        } else {
            helper.setGone(R.id.img_mark_item_main, false);
            helper.setText(R.id.txt_top_item_publish, "置顶");
        }

        TextView txt_title_item_main = helper.itemView.findViewById(R.id.txt_title_item_main);
        TextView txt_money_item_main = helper.itemView.findViewById(R.id.txt_money_item_main);
        // The title width is reset on every bind, so a cap set for an earlier job does not stay on
        // a recycled row.
        txt_title_item_main.setMaxWidth(Integer.MAX_VALUE);
        // A price of zero or below shows "电议" instead of an amount.
        if (item.getPrice() <= 0) {
            txt_money_item_main.setText("电议");
        } else {
            txt_money_item_main.setText("$" + item.getPrice());
            // Long prices narrow the title: "$12345678" is 9 characters, so the title is capped at
            // 150dp when the pin marker shows and 170dp otherwise. "$1234567" is exactly 8
            // characters and leaves the title uncapped.
            if (txt_money_item_main.getText().toString().length() > 8) {
                if (item.getIs_stick() == 1) {
                    txt_title_item_main.setMaxWidth(BasicHelper.dip2px(helper.itemView.getContext(), 150));
                } else {
                    txt_title_item_main.setMaxWidth(BasicHelper.dip2px(helper.itemView.getContext(), 170));
                }
            }
        }

        // Uses cc if it is non-empty, then cb, and otherwise ca, even when ca is empty.
        String countryStr = "";
        if (!TextUtils.isEmpty(item.getCc())) {
            countryStr = item.getCc();
        } else if (!TextUtils.isEmpty(item.getCb())) {
            countryStr = item.getCb();
        } else {
            countryStr = item.getCa();
        }

        helper.setText(R.id.txt_title_item_main, item.getTitle())
                .setText(R.id.txt_job_item_main, item.getPb() + " " + item.getPc())
                .setText(R.id.txt_country_item_main, countryStr)
                .setText(R.id.txt_time_item_main, item.getCreated_at())
                .addOnClickListener(R.id.layout_detail_item_publish)
                .addOnClickListener(R.id.layout_top_item_publish)
                .addOnClickListener(R.id.layout_hire_item_publish)
                .addOnClickListener(R.id.layout_del_item_publish)
                .addOnClickListener(R.id.img_close_item_publish);

        // Status 2 greys out both title and price. Every other status restores the dark title and
        // red price, which a recycled row needs.
        if (item.getStatus() == 2) {
            helper.setTextColor(R.id.txt_title_item_main, Color.parseColor("#9EA0AB"))
                    .setTextColor(R.id.txt_money_item_main, Color.parseColor("#9EA0AB"));
        } else {
            helper.setTextColor(R.id.txt_title_item_main, Color.parseColor("#535A6A"))
                    .setTextColor(R.id.txt_money_item_main, Color.parseColor("#F23535"));
        }
    }

    /**
     * Changes the logo source for rows bound after this call.
     */
    public void isCollectJob(boolean isCollectJob) {
        this.isCollectJob = isCollectJob;
    }
}
