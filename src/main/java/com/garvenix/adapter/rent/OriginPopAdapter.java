/*
 * Binds plain strings into popup rows and compares each with the static OriginPopWindow.type. The
 * matching row is drawn in the app color with its check icon, and the rest are grey with the icon
 * hidden.
 */
package com.garvenix.adapter.rent;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.widget.pw.OriginPopWindow;

public class OriginPopAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OriginPopAdapter() {
        super(R.layout.layout_pop_salary);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.txt_salary, item);
        // An empty or null selection stops binding after the text, so color and icon keep their
        // previous state.
        if (TextUtils.isEmpty(OriginPopWindow.type)) {
            return;
        }
        if (item.equals(OriginPopWindow.type)) {
            holder.setTextColor(R.id.txt_salary, holder.itemView.getContext().getResources().getColor(R.color.app_color))
                    .setVisible(R.id.img_choose, true);
        } else {
            holder.setTextColor(R.id.txt_salary, holder.itemView.getContext().getResources().getColor(R.color.txt_color_666))
                    .setVisible(R.id.img_choose, false);
        }
    }
}
