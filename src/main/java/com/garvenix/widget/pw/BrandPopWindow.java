/*
 * Implements a full-width drop-down that lists brands in a vertical RecyclerView, with one extra
 * entry inserted in front of the caller's list. A tap records the chosen brand text in the static
 * brand field, passes the tapped entity to the listener and closes the window. showAsDropDown may
 * resize the window to fill the space below the anchor on some devices.
 */
package com.garvenix.widget.pw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.car.BrandPopAdapter;
import com.garvenix.entity.BrandEntity;

import java.util.List;

public class BrandPopWindow extends PopupWindow {

    private RecyclerView recyclerView;

    /**
     * Static and shared across instances: set to "" when the first row is tapped, or to that row's
     * brand otherwise. It stays null before any tap.
     */
    public static String brand;

    private OnTypeClickListener onTypeClickListener;
    private BrandPopAdapter adapter;

    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
        this.onTypeClickListener = onTypeClickListener;
    }

    /**
     * Inserts into list in place, so it must be modifiable. Building twice from the same list adds
     * the extra entry twice.
     */
    public BrandPopWindow(final Context context, List<BrandEntity> list) {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_salary, null);
        this.setContentView(view);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(false);
        this.setFocusable(true);

        recyclerView = view.findViewById(R.id.recyclerView_salary);

        BrandEntity one = new BrandEntity();
        one.setBrand("\u5168\u90e8");
        list.add(0, one);
        adapter = new BrandPopAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BrandEntity entity = (BrandEntity) adapter.getData().get(position);
                // Position 0 is always the entry inserted by the constructor, so it is matched by
                // index, not by its text.
                if (position == 0) {
                    brand = "";
                } else {
                    brand = entity.getBrand();
                }
                // Called without a null check, so setOnTypeClickListener must be called before the
                // user can tap a row.
                onTypeClickListener.onTypeClicked(entity);
                BrandPopWindow.this.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(list);
    }

    /**
     * Redraws the rows from the same list. Changes made to that list outside the adapter show up
     * only after this call.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // 适配 android 7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android 7.0 and later, for manufacturers matching this check, the height changes
            // from WRAP_CONTENT to the screen height minus the anchor's visible bottom edge.
            if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
        }
        super.showAsDropDown(anchor);
    }

    public interface OnTypeClickListener {
        void onTypeClicked(BrandEntity entity);
    }

}
