/*
 * Shows a chat-style list of voice text messages, using a left bubble layout for items of type 0
 * and a right bubble layout with the user's avatar for type 1. Both layouts place the text in a
 * view with the id txt_voice, so one lookup works for either bubble. The avatar path is read from
 * ConfigHelper each time a right bubble is bound.
 */
package com.garvenix.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.MyVoiceEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ConfigHelper;

public class VoiceAdapter extends BaseMultiItemQuickAdapter<MyVoiceEntity, BaseViewHolder> {
    public VoiceAdapter() {
        // The adapter starts with no data; each item's type must be 0 or 1 so that it maps to one
        // of the two bubble layouts.
        super(null);
        // 0: left bubble, 1: right bubble
        addItemType(0, R.layout.item_voice_left);
        addItemType(1, R.layout.item_voice_right);
    }


    @Override
    protected void convert(BaseViewHolder helper, MyVoiceEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                LinearLayout layout_left = helper.itemView.findViewById(R.id.layout_left);
                // Focus is requested on the bubble container each time a row is bound, on both
                // sides.
                layout_left.requestFocus();
                // Only the first row gets new layout params with margins of 15, 18, 100 and 18 dp
                // for left, top, right and bottom, converted to pixels through dip2px.
                if (helper.getLayoutPosition() == 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(BasicHelper.dip2px(helper.itemView.getContext(), 15), BasicHelper.dip2px(helper.itemView.getContext(), 18), BasicHelper.dip2px(helper.itemView.getContext(), 100), BasicHelper.dip2px(helper.itemView.getContext(), 18));
                    layout_left.setLayoutParams(params);
                }
                TextView txt_left = helper.itemView.findViewById(R.id.txt_voice);
                txt_left.setText(item.getContent());
                break;
            case 1:
                RelativeLayout layout_right = helper.itemView.findViewById(R.id.layout_right);
                layout_right.requestFocus();
                TextView txt_right = helper.itemView.findViewById(R.id.txt_voice);
                txt_right.setText(item.getContent());
                // The avatar is read from ConfigHelper under "avatar" with an empty default; when
                // it is empty no image is loaded, and the ImageView keeps what its layout or an
                // earlier bind showed.
                String avatar = ConfigHelper.get("avatar", "");
                ImageView img_avatar = helper.itemView.findViewById(R.id.img_avatar);
                if (!TextUtils.isEmpty(avatar)) {
                    BasicHelper.loadCircleImage(helper.itemView.getContext(), avatar, img_avatar);
                }
                break;
        }
    }
}
