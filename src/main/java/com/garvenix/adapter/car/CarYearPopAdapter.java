/*
 * Binds each YearEntity to a row of the car-year pop-up layout by writing its year as text; no
 * selection marking is done here.
 */
package com.garvenix.adapter.car;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.YearEntity;

public class CarYearPopAdapter extends BaseQuickAdapter<YearEntity, BaseViewHolder> {

    public CarYearPopAdapter() {
        super(R.layout.layout_pop_car_year);
    }

    @Override
    protected void convert(BaseViewHolder helper, YearEntity item) {
        // Appending an empty string turns the numeric year into text, so 2015 is shown as "2015".
        helper.setText(R.id.txt_year, item.getYear() + "");
    }
}
