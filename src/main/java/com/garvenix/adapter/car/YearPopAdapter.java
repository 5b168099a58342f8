/*
 * Binds each YearEntity to a row of the shared pop-up list layout and highlights the row whose
 * year, as text, equals the static YearPopWindow.year. Other rows get grey text and a hidden check
 * image. While no selection is set, the colors are left as they are.
 */
package com.garvenix.adapter.car;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.YearEntity;
import com.garvenix.widget.pw.YearPopWindow;

public class YearPopAdapter extends BaseQuickAdapter<YearEntity, BaseViewHolder> {

    public YearPopAdapter() {
        super(R.layout.layout_pop_salary);
    }

    @Override
    protected void convert(BaseViewHolder helper, YearEntity item) {
        // Year 0 is shown as a fixed label in place of the number.
        if (item.getYear() == 0){
            helper.setText(R.id.txt_salary, "不限年份");
        }else {
            helper.setText(R.id.txt_salary, item.getYear() + "");
        }
        if (TextUtils.isEmpty(YearPopWindow.year)){
            return;
        }
        // The selection is held as a string, so the year is converted before comparing; the year-0
        // row matches only when YearPopWindow.year is "0".
        if ((item.getYear()+"").equals(YearPopWindow.year)){
            helper.setTextColor(R.id.txt_salary,helper.itemView.getContext().getResources().getColor(R.color.app_color))
                    .setVisible(R.id.img_choose,true);
        }else {
            helper.setTextColor(R.id.txt_salary,helper.itemView.getContext().getResources().getColor(R.color.txt_color_666))
                    .setVisible(R.id.img_choose,false);
        }
    }
}
