/*
 * Binds ad pricing plans into rows that show the package price, the per-display and per-click
 * costs, and a fixed hint line.
 */
package com.garvenix.adapter.ad;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.entity.ad.SetEntity;
import com.garvenix.helper.GlobalHelper;

public class ADPublishSetAdapter extends BaseQuickAdapter<SetEntity, BaseViewHolder> {

    public ADPublishSetAdapter() {
        super(R.layout.item_ad_ps);
    }

    @Override
    protected void convert(BaseViewHolder helper, SetEntity item) {
        // The per-display and per-click costs are divided by 100.00 to keep cents, so 5 becomes
        // 0.05 before formatDecimal2; the package price is divided by 100.
        helper.setText(R.id.txt_price_item_ad_ps, "$" + (item.getPrice() / 100)).setText(R.id.txt_price_per_item_ad_ps, "展示一次 $" + GlobalHelper.INSTANCE.formatDecimal2(item.getShow_price() / 100.00) + " " + "点击一次 $" + GlobalHelper.INSTANCE.formatDecimal2(item.getClick_price() / 100.00)).setText(R.id.txt_hint_item_ad_ps, "使用红包口令可获赠优惠");
    }
}
