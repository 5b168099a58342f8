/*
 * Binds JobEntity rows in a public listing with no action buttons. It uses the same image, price,
 * colour, pinned-mark and video rules as MyPublishOtherAdapter. The int set through setType picks
 * how txt_job_item_main is built and whether the video mark can appear. convert reads that field
 * whenever a row is bound, so setType has to come before the rows are bound or before a refresh
 * for the mode to take effect.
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

public class OtherListAdapter extends BaseQuickAdapter<JobEntity, BaseViewHolder> {
    /**
     * Starts at 0 until setType is called; 0 matches none of the checked values 1, 3 and 4, so the
     * job line then shows getPa.
     */
    private int type;

    public OtherListAdapter() {
        super(R.layout.item_list_other);
    }

    @Override
    protected void convert(BaseViewHolder helper, JobEntity item) {
        // The first non-empty value among getCc, getCb and getCa is used, and getCa is used when
        // all three are empty.
        String country;
        if (!TextUtils.isEmpty(item.getCc())) {
            country = item.getCc();
        } else if (!TextUtils.isEmpty(item.getCb())) {
            country = item.getCb();
        } else {
            country = item.getCa();
        }

        ImageView img_logo = helper.itemView.findViewById(R.id.img_logo_item_main);


        //设置显示圆角矩形
        CornerTransform transformation = new CornerTransform(helper.itemView.getContext(), BasicHelper.dip2px(helper.itemView.getContext(), 5));
        transformation.setExceptCorner(false, false,
                false, false);

        // An image of type 1 loads its compress URL and any other image type loads its image URL;
        // a null image or a blank URL shows the holder mipmap.
        if (item.getImg() != null) {
            if (item.getImg().getType() == 1) {
                if (!TextUtils.isEmpty(item.getImg().getCompress())) {
                    BasicHelper.loadNormalImage(helper.itemView.getContext(), item.getImg().getCompress(), img_logo);
                } else {
                    BasicHelper.loadNormalImage(helper.itemView.getContext(), R.mipmap.holder, img_logo);
                }
            } else {
                if (!TextUtils.isEmpty(item.getImg().getImage())) {
                    BasicHelper.loadNormalImage(helper.itemView.getContext(), item.getImg().getImage(), img_logo);
                } else {
                    BasicHelper.loadNormalImage(helper.itemView.getContext(), R.mipmap.holder, img_logo);
                }
            }
        } else {
            BasicHelper.loadNormalImage(helper.itemView.getContext(), R.mipmap.holder, img_logo);
        }
        TextView txt_money = helper.itemView.findViewById(R.id.txt_money_item_main);
        // A price of zero or less shows 电议; a price of 300 shows "$300/月" when type is 4 and the
        // item type is 1, and "$300" in any other case.
        if (item.getPrice() <= 0) {
            txt_money.setText("电议");
        } else {
            if (type == 4 && item.getType() == 1) {
                txt_money.setText("$" + item.getPrice() + "/月");
            } else {
                txt_money.setText("$" + item.getPrice());
            }
        }
        // Both branches set both colours, so a recycled row does not keep the status colours of
        // the item it showed before.
        if (item.getStatus() == 2) {
            helper.setTextColor(R.id.txt_title_item_main, Color.parseColor("#9EA0AB"))
                    .setTextColor(R.id.txt_money_item_main, Color.parseColor("#9EA0AB"));
        } else {
            helper.setTextColor(R.id.txt_title_item_main, Color.parseColor("#535A6A"))
                    .setTextColor(R.id.txt_money_item_main, Color.parseColor("#F23535"));
        }
        helper.setText(R.id.txt_title_item_main, item.getTitle())
                .setText(R.id.txt_country_item_main, country)
                .setText(R.id.txt_time_item_main, item.getCreated_at());
        // Role 1 maps to 个人 and role 2 to 经纪人; any other role gives an empty word, so the label
        // starts with a space.
        if (type == 1) {
            String job = "";
            if (item.getRole() == 1) {
                job = "个人";
            } else if (item.getRole() == 2) {
                job = "经纪人";
            }
            helper.setText(R.id.txt_job_item_main, job + " " + item.getPa());
        } else if (type == 4) {
            String job = "";
            if (item.getRole() == 1) {
                job = "个人";
            } else if (item.getRole() == 2) {
                job = "经纪人";
            }
            if (item.getType() == 1) {
                helper.setText(R.id.txt_job_item_main, job + " 租赁");
            } else {
                helper.setText(R.id.txt_job_item_main, job + " 买卖");
            }
        } else if (type == 3) {
            // For type 3 the most specific non-empty value wins, in the order getPc, getPb, getPa.
            if (TextUtils.isEmpty(item.getPc())) {
                if (TextUtils.isEmpty(item.getPb())) {
                    helper.setText(R.id.txt_job_item_main, item.getPa());
                } else {
                    helper.setText(R.id.txt_job_item_main, item.getPb());
                }
            } else {
                helper.setText(R.id.txt_job_item_main, item.getPc());
            }
        } else {
            helper.setText(R.id.txt_job_item_main, item.getPa());
        }

        // An is_stick value of 1 shows the pinned mark; any other value hides it.
        if (item.getIs_stick() == 1) {
            helper.setGone(R.id.img_mark_item_main, true);
        } else {
            helper.setGone(R.id.img_mark_item_main, false);
        }
        // Type 3 always hides the video mark; for other types it shows only when has_video is
        // present with type 2.
        if (type == 3) {
            helper.setVisible(R.id.img_video_item_main, false);
        } else {
            if (item.getImg() != null) {
                if (item.getImg().getHas_video() != null && item.getImg().getHas_video().getType() == 2) {
                    helper.setVisible(R.id.img_video_item_main, true);
                } else {
                    helper.setVisible(R.id.img_video_item_main, false);
                }
            } else {
                helper.setVisible(R.id.img_video_item_main, false);
            }
        }
    }

    /**
     * Only stores the value; rows that are already bound change only after the caller refreshes
     * the adapter.
     */
    public void setType(int type) {
        this.type = type;
    }
}
