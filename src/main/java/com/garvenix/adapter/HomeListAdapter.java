/*
 * Binds a home list row from a `HomeListEntity`: image, price text, role and category, title,
 * country, time and a video badge. Each field is chosen by falling back through several entity
 * values or by branching on type and role.
 */
package com.garvenix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.HomeListEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.CornerTransform;

public class HomeListAdapter extends BaseQuickAdapter<HomeListEntity, BaseViewHolder> {

    public HomeListAdapter() {
        super(R.layout.item_list_other);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeListEntity item) {

        // Country takes the first non-empty of `cc` and `cb`, and otherwise falls back to `ca`
        // without checking it.
        String country = "";
        if (!TextUtils.isEmpty(item.getCc())) {
            country = item.getCc();
        } else if (!TextUtils.isEmpty(item.getCb())) {
            country = item.getCb();
        } else {
            country = item.getCa();
        }

        ImageView imageView = helper.itemView.findViewById(R.id.img_logo_item_main);
        CornerTransform cornerTransformOne = new CornerTransform(helper.itemView.getContext(), BasicHelper.dip2px(helper.itemView.getContext(), 5));
        cornerTransformOne.setExceptCorner(false, false, false, false);
        // The image prefers the compressed URL, then the full image, then the holder mipmap.
        if (!TextUtils.isEmpty(item.getCompress())) {
            BasicHelper.loadNormalImage(helper.itemView.getContext(), item.getCompress(), imageView);
        } else if (!TextUtils.isEmpty(item.getImage())) {
            BasicHelper.loadNormalImage(helper.itemView.getContext(), item.getImage(), imageView);
        } else {
            BasicHelper.loadNormalImage(helper.itemView.getContext(), R.mipmap.holder, imageView);
        }

        TextView textView = helper.itemView.findViewById(R.id.txt_money_item_main);
        // A price of zero or less shows the negotiable text. For type 1, a `pa` containing the
        // rental text appends "/月", so price 800 reads "$800/月".
        if (item.getPrice()<=0){
            textView.setText("电议");
        }else{
            if (item.getType()==1){
                if (item.getPa().contains("租赁")){
                    textView.setText("$" + item.getPrice() + "/月");
                }else{
                    textView.setText("$" + item.getPrice());
                }
            }else{
                textView.setText("$" + item.getPrice());
            }
        }

        // Only type 1 gets a role prefix: role 1 gives the individual prefix, role 2 the agent
        // prefix, and any other role an empty prefix followed by a space.
        if (item.getType() == 1) {
            String t = "";
            if (item.getRole() == 1) {
                t = "个人";
            } else if (item.getRole() == 2) {
                t = "经纪人";
            }
            if (item.getType() == 1) {
                helper.setText(R.id.txt_job_item_main, t + " " + item.getPa());
            } else {
                helper.setText(R.id.txt_job_item_main, t + " " + item.getPa());
            }
        } else {
            helper.setText(R.id.txt_job_item_main, item.getPa());
        }

        helper.setText(R.id.txt_title_item_main, item.getTitle()).setText(R.id.txt_country_item_main, country)
                .setText(R.id.txt_time_item_main, item.getTime());

        // The video badge shows only when `video` is exactly 1.
        if (item.getVideo() == 1) {
            helper.setVisible(R.id.img_video_item_main, true);
        } else {
            helper.setVisible(R.id.img_video_item_main, false);
        }
    }
}
