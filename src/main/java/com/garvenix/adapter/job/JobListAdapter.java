/*
 * Binds each JobEntity to a job list card. The card shows the logo, title, salary, job types, the
 * most specific location and the creation time. It also sets the pinned mark, the video icon and
 * colors that depend on status. Title width is limited only when a long salary string needs the
 * space.
 */
package com.garvenix.adapter.job;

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

public class JobListAdapter extends BaseQuickAdapter<JobEntity,BaseViewHolder> {


    public JobListAdapter() {
        super(R.layout.item_list_job);
    }

    @Override
    protected void convert(BaseViewHolder helper, JobEntity item) {
        // The most specific non-empty location wins: cc, then cb, then ca, which is used even when
        // empty.
        String countryJob = "";
        if (!TextUtils.isEmpty(item.getCc())){
            countryJob = item.getCc();
        }else if (!TextUtils.isEmpty(item.getCb())){
            countryJob = item.getCb();
        }else {
            countryJob = item.getCa();
        }

        ImageView logo = helper.itemView.findViewById(R.id.img_logo_item_main);
        CornerTransform cornerTransform = new CornerTransform(helper.itemView.getContext(), BasicHelper.dip2px(helper.itemView.getContext(), 5));
        cornerTransform.setExceptCorner(false, false, false, false);
        // A missing account or empty thumb falls back to the holder image, so a recycled row never
        // keeps an old logo.
        if (item.getAccount() != null) {
            if (!TextUtils.isEmpty(item.getAccount().getThumb()))
                BasicHelper.loadNormalImage(helper.itemView.getContext(), item.getAccount().getThumb(), logo);
            else
                BasicHelper.loadNormalImage(helper.itemView.getContext(), R.mipmap.holder, logo);
        }else
            BasicHelper.loadNormalImage(helper.itemView.getContext(), R.mipmap.holder, logo);

        TextView txtTitle = helper.itemView.findViewById(R.id.txt_title_item_main);
        TextView txtMoney = helper.itemView.findViewById(R.id.txt_money_item_main);

        // The title width is reset on every bind before it may be narrowed below, so a limit set
        // for an earlier item in the same view does not carry over.
        txtTitle.setMaxWidth(Integer.MAX_VALUE);
        // A price of zero or less shows a fixed text in place of an amount.
        if (item.getPrice() <= 0) {
            txtMoney.setText("电议");
        } else {
            txtMoney.setText("$" + item.getPrice());
            // Only salary texts longer than 8 characters narrow the title. For example, 12345678
            // gives "$12345678", which is 9 characters, so the title is capped at 150dp on a
            // pinned item or 170dp otherwise. A price of 1234567 gives "$1234567", 8 characters,
            // and leaves the title unlimited.
            if (txtMoney.getText().toString().length() > 8) {
                if (item.getIs_stick() == 1) {
                    txtTitle.setMaxWidth(BasicHelper.dip2px(helper.itemView.getContext(), 150));
                } else {
                    txtTitle.setMaxWidth(BasicHelper.dip2px(helper.itemView.getContext(), 170));
                }
            }
        }

        helper.setText(R.id.txt_title_item_main,item.getTitle())
                .setText(R.id.txt_job_item_main,item.getPb() + " " + item.getPc())

                .setText(R.id.txt_country_item_main, countryJob)
                .setText(R.id.txt_time_item_main, item.getCreated_at());
        // In this BaseViewHolder, setGone(id, true) makes the view visible and false makes it
        // gone, so only pinned items (is_stick 1) show the mark.
        if (item.getIs_stick() == 1) {
            helper.setGone(R.id.img_mark_item_main,true);
        } else {
            helper.setGone(R.id.img_mark_item_main,false);
        }

        // The video icon shows only when the image type is 2; a null image hides it as well.
        if (item.getImg() != null) {
            if (item.getImg().getType() == 2) {
                helper.setVisible(R.id.img_video_item_main, true);
            } else {
                helper.setVisible(R.id.img_video_item_main, false);
            }
        }else {
            helper.setVisible(R.id.img_video_item_main, false);
        }

        // Status 2 greys out both the title and the salary; every other status uses the normal
        // dark title and red salary.
        if (item.getStatus() == 2) {
            helper.setTextColor(R.id.txt_title_item_main, Color.parseColor("#9EA0AB"))
                    .setTextColor(R.id.txt_money_item_main, Color.parseColor("#9EA0AB"));
        } else {
            helper.setTextColor(R.id.txt_title_item_main, Color.parseColor("#535A6A"))
                    .setTextColor(R.id.txt_money_item_main, Color.parseColor("#F23535"));
        }
    }
}
