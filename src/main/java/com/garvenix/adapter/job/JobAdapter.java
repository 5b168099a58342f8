/*
 * Binds each top-level JobTypeEntity to a row showing its name. The row whose name equals the
 * static JobPopWindow.job_a is app-colored and every other row is grey.
 */
package com.garvenix.adapter.job;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.JobTypeEntity;
import com.garvenix.widget.pw.JobPopWindow;

public class JobAdapter extends BaseQuickAdapter<JobTypeEntity, BaseViewHolder> {

    public JobAdapter() {
        super(R.layout.layout_job_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, JobTypeEntity item) {
        helper.setText(R.id.tv_name, item.getName());
        // getName() must not be null. A row is highlighted only by text color; the background is
        // not changed.
        if (item.getName().equals(JobPopWindow.job_a)){
            helper.setTextColor(R.id.tv_name,helper.itemView.getContext().getResources().getColor(R.color.app_color));
        }else {
            helper.setTextColor(R.id.tv_name,helper.itemView.getContext().getResources().getColor(R.color.txt_color_666));
        }
    }
}
