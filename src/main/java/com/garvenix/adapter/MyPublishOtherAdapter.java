/*
 * Binds one JobEntity per row of the user's own published listings, loading a thumbnail, showing
 * the price, the pinned state and a location string, and registering click targets for the row's
 * action buttons. The int set through setType switches the price suffix, the text and icon of the
 * hire/sell button, the text of txt_job_item_main and whether the video mark can appear. convert
 * reads that field every time a row is bound, so setType should be called before rows are bound or
 * before the list is refreshed. Image choice, price text and the choice among getCc, getCb and
 * getCa follow the same rules as OtherListAdapter.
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

public class MyPublishOtherAdapter extends BaseQuickAdapter<JobEntity, BaseViewHolder> {
    /**
     * Starts at 0 until setType is called, and 0 matches none of the cases 1 to 4, so every
     * type-dependent branch then takes its default path.
     */
    private int type;

    public MyPublishOtherAdapter() {
        super(R.layout.item_mpub_other);
    }

    @Override
    protected void convert(BaseViewHolder helper, JobEntity item) {
        // An image whose type is 1 loads its compress URL; any other image type loads its image
        // URL; a null image or a blank URL falls back to the holder mipmap.
        ImageView img_logo = helper.itemView.findViewById(R.id.img_logo_item_main);

        //设置显示圆角矩形
        CornerTransform transformation = new CornerTransform(helper.itemView.getContext(), BasicHelper.dip2px(helper.itemView.getContext(), 5));
        transformation.setExceptCorner(false, false,
                false, false);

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

        // Rows are recycled, so the long-click overlay is hidden again on every bind; otherwise a
        // row reused after a long press would keep showing it.
        helper.setVisible(R.id.layout_long_click_item_publish, false);
        // The pinned mark and the pin button text are set in both branches, so a recycled row
        // never keeps the state of the item it showed before.
        if (item.getIs_stick() == 1) {
            helper.setGone(R.id.img_mark_item_main, true);
            helper.setText(R.id.txt_top_item_publish, "已置顶");
        } else {
            helper.setGone(R.id.img_mark_item_main, false);
            helper.setText(R.id.txt_top_item_publish, "置顶");
        }
        TextView txt_money = helper.itemView.findViewById(R.id.txt_money_item_main);
        // A price of zero or less shows the negotiable text; for example, with type 4 and item
        // type 1, a price of 500 shows "$500/月", and any other combination shows "$500".
        if (item.getPrice() <= 0) {
            txt_money.setText("电议");
        } else {
            if (type == 4 && item.getType() == 1) {
                txt_money.setText("$" + item.getPrice() + "/月");
            } else {
                txt_money.setText("$" + item.getPrice());
            }
        }
        // The first non-empty value among getCc, getCb and getCa is used; if all three are empty,
        // the country text is whatever getCa returns.
        String country;
        if (!TextUtils.isEmpty(item.getCc())) {
            country = item.getCc();
        } else if (!TextUtils.isEmpty(item.getCb())) {
            country = item.getCb();
        } else {
            country = item.getCa();
        }
        // txt_job_item_main gets a getPb plus getPc string here, but the type block further down
        // always writes over it. The ids registered with addOnClickListener are reported to the
        // adapter's child click listener, so the screen can tell which action button was pressed.
        helper.setText(R.id.txt_title_item_main, item.getTitle())
                .setText(R.id.txt_job_item_main, item.getPb() + " " + item.getPc())
                .setText(R.id.txt_country_item_main, country)
                .setText(R.id.txt_time_item_main, item.getCreated_at())
                .addOnClickListener(R.id.layout_detail_item_publish)
                .addOnClickListener(R.id.layout_top_item_publish)
                .addOnClickListener(R.id.layout_hire_item_publish)
                .addOnClickListener(R.id.layout_del_item_publish)
                .addOnClickListener(R.id.img_close_item_publish);
        // Status 2 draws the title and price in #9EA0AB; every other status uses #535A6A for the
        // title and #F23535 for the price.
        if (item.getStatus() == 2) {
            helper.setTextColor(R.id.txt_title_item_main, Color.parseColor("#9EA0AB"))
                    .setTextColor(R.id.txt_money_item_main, Color.parseColor("#9EA0AB"));
        } else {
            helper.setTextColor(R.id.txt_title_item_main, Color.parseColor("#535A6A"))
                    .setTextColor(R.id.txt_money_item_main, Color.parseColor("#F23535"));
        }
        // Type 1 changes only the button text, so the image keeps what the layout or an earlier
        // bind set. Type 4 picks rented or sold from the item's own type. Any other value leaves
        // both views unchanged.
        switch (type) {
            case 1:
                helper.setText(R.id.txt_hire_item_publish, "已出租");
                break;
            case 2:
                helper.setText(R.id.txt_hire_item_publish, "已出售")
                        .setImageResource(R.id.img_hire_item_publish, R.mipmap.icon_sell);
                break;
            case 3:
                helper.setText(R.id.txt_hire_item_publish, "已转让")
                        .setImageResource(R.id.img_hire_item_publish, R.mipmap.icon_already);
                break;

            case 4:
                if (item.getType() == 1) {
                    helper.setText(R.id.txt_hire_item_publish, "已出租")
                            .setImageResource(R.id.img_hire_item_publish, R.mipmap.icon_alreadysold);
                } else {
                    helper.setText(R.id.txt_hire_item_publish, "已出售")
                            .setImageResource(R.id.img_hire_item_publish, R.mipmap.icon_sell);
                }
                break;

        }
        // Types 1 and 4 put a role word first: 个人 for role 1, 经纪人 for role 2, and an empty string
        // for any other role, which leaves a leading space.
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
            // Type 3 shows the most specific non-empty value, checking getPc first, then getPb,
            // then getPa.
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
        // The video mark is never shown for type 3; for other types it appears only when the image
        // has a has_video object whose type is 2.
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
     * Only stores the value and does not refresh, so the caller must notify the adapter itself for
     * bound rows to change.
     */
    public void setType(int type) {
        this.type = type;
    }
}
