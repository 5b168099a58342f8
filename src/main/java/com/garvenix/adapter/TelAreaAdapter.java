/*
 * Builds a phone area code picker list in which rows of item type 1 are letter headings and rows
 * of type 0 are countries with a flag, a name plus code, and a click target.
 */
package com.garvenix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.TelAreaEntity;
import com.garvenix.helper.BasicHelper;

public class TelAreaAdapter extends BaseMultiItemQuickAdapter<TelAreaEntity, BaseViewHolder> {
    public TelAreaAdapter() {
        // Passing null starts the adapter with no data; rows are supplied later, and each item's
        // type must be 0 or 1 to match one of the two layouts registered below.
        super(null);
        // 1: letter tag row, 0: country row
        addItemType(1, R.layout.item_tel_area_tag);
        addItemType(0, R.layout.item_tel_area);
    }

    @Override
    protected void convert(BaseViewHolder helper, TelAreaEntity item) {
        // A view type other than 0 or 1 matches no case, so such a row is left unbound.
        switch (helper.getItemViewType()) {
            case 0:
                ImageView logo = helper.itemView.findViewById(R.id.img_country);
                // A blank flag URL sets the logo mipmap instead of loading an image.
                if (!TextUtils.isEmpty(item.getFlag())) {
                    BasicHelper.loadNormalImage(helper.itemView.getContext(), item.getFlag(), logo);
                } else {
                    logo.setImageResource(R.mipmap.logo);
                }
                // The name and code are joined with a plus sign, so a name followed by the code 44
                // reads as the name then "+44". The layout_tel_area click is reported to the child
                // click listener.
                helper.setText(R.id.txt_country, item.getName() + "+" + item.getCountry_code())
                        .addOnClickListener(R.id.layout_tel_area);
                break;
            case 1:
                helper.setText(R.id.txt_tag, item.getName());
                break;
        }
    }
}
