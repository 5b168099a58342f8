package com.garvenix.adapter.job;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.CountryEntity;
import com.garvenix.widget.pw.AreaPopWindow;

/**
 * Binds each third-level area entry to a row showing its title. The row matching the static
 * AreaPopWindow.area_c is app-colored and every other row is grey.
 */
public class AreaCAdapter extends BaseQuickAdapter<CountryEntity.ChildrenEntityX.ChildrenEntity, BaseViewHolder> {

    public AreaCAdapter() {
        super(R.layout.layout_job_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountryEntity.ChildrenEntityX.ChildrenEntity item) {
        helper.setText(R.id.tv_name, item.getTitle());
        // The title must not be null; the else branch has no braces and holds only the grey text
        // call.
        if (item.getTitle().equals(AreaPopWindow.area_c)){
            helper.setTextColor(R.id.tv_name,helper.itemView.getContext().getResources().getColor(R.color.app_color));
        }else
            helper.setTextColor(R.id.tv_name,helper.itemView.getContext().getResources().getColor(R.color.txt_color_666));

    }
}
