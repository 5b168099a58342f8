/*
 * Binds each ESTypeEntity to a category cell showing its name and an icon. A non-empty icon string
 * is loaded through BasicHelper as a circular image. Without one, a bundled drawable is picked by
 * the row's layout position, so the fallback icon depends on the order of the list and not on the
 * entity itself.
 */
package com.garvenix.adapter.ershou;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.ESTypeEntity;
import com.garvenix.helper.BasicHelper;

public class ErShouTypeAdapter extends BaseQuickAdapter<ESTypeEntity, BaseViewHolder> {

    public ErShouTypeAdapter() {
        super(R.layout.item_er_shou_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, ESTypeEntity item) {
        ImageView imgType = helper.itemView.findViewById(R.id.img_type_es);

        // An icon from the entity takes precedence over any position-based drawable.
        if (!TextUtils.isEmpty(item.getIcon())) {
            BasicHelper.loadCircleImage(helper.itemView.getContext(), item.getIcon(), imgType);
        } else {
            // Only positions 0 to 9 have a fallback drawable, from clothes at 0 to mess at 9; at
            // position 10 or beyond no image is set, so the ImageView keeps whatever it showed
            // before, such as the image from a recycled row.
            switch (helper.getLayoutPosition()) {
                case 0:
                    imgType.setImageResource(R.drawable.btn_es_type_clothes);
                    break;
                case 1:
                    imgType.setImageResource(R.drawable.btn_es_type_phone);
                    break;
                case 2:
                    imgType.setImageResource(R.drawable.btn_es_type_electrical);
                    break;
                case 3:
                    imgType.setImageResource(R.drawable.btn_es_type_toy);
                    break;
                case 4:
                    imgType.setImageResource(R.drawable.btn_es_type_makeup);
                    break;
                case 5:
                    imgType.setImageResource(R.drawable.btn_es_type_art);
                    break;
                case 6:
                    imgType.setImageResource(R.drawable.btn_es_type_ticket);
                    break;
                case 7:
                    imgType.setImageResource(R.drawable.btn_es_type_watch);
                    break;
                case 8:
                    imgType.setImageResource(R.drawable.btn_es_type_fit);
                    break;
                case 9:
                    imgType.setImageResource(R.drawable.btn_es_type_mess);
                    break;
            }
        }

        helper.setText(R.id.txt_type_es, item.getName());
    }
}
