/*
 * Binds plain salary strings to rows of the shared pop-up list layout. The row equal to the static
 * SalaryPopWindow.type is marked with the app color and a visible check image, and other rows get
 * grey text with the check hidden.
 */
package com.garvenix.adapter.job;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.widget.pw.SalaryPopWindow;

public class SalaryPopAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SalaryPopAdapter() {
        super(R.layout.layout_pop_salary);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.txt_salary, item);
        // With an empty selection, convert returns right after setting the text and leaves colors
        // and check image untouched.
        if (TextUtils.isEmpty(SalaryPopWindow.type)){
            return;
        }
        // The list item itself must not be null, since equals is called on it.
        if (item.equals(SalaryPopWindow.type)){
            helper.setTextColor(R.id.txt_salary,helper.itemView.getContext().getResources().getColor(R.color.app_color))
                    .setVisible(R.id.img_choose,true);
        }else {
            helper.setTextColor(R.id.txt_salary,helper.itemView.getContext().getResources().getColor(R.color.txt_color_666))
                    .setVisible(R.id.img_choose,false);
        }
    }
}
