/*
 * Implements a full-width drop-down with a fixed height of 210 dp, showing years from the caller's
 * list in a four-column grid. Tapping a cell passes its YearEntity to the listener and closes the
 * window. The list is shown as given, with no extra entry and no static selection field.
 * showAsDropDown may resize the window to fill the space below the anchor on some devices.
 */
package com.garvenix.widget.pw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.car.CarYearPopAdapter;
import com.garvenix.entity.YearEntity;
import com.garvenix.helper.BasicHelper;

import java.util.List;

public class CarYearPopWindow extends PopupWindow {

    private RecyclerView recyclerView;

    private OnTypeClickListener onTypeClickListener;
    private CarYearPopAdapter adapter;

    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
        this.onTypeClickListener = onTypeClickListener;
    }

    public CarYearPopWindow(final Context context, List<YearEntity> list) {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is given in dp and turned into pixels through BasicHelper.dip2px, so the
        // window keeps the same physical size on screens of different density.
        this.setHeight(BasicHelper.dip2px(context, 210));
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_car_year, null);
        this.setContentView(view);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(false);
        this.setFocusable(true);

        // The layout for this window reuses the recyclerView_salary id.
        recyclerView = view.findViewById(R.id.recyclerView_salary);

        adapter = new CarYearPopAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                YearEntity entity = (YearEntity) adapter.getData().get(position);
                // Called without a null check, so set the listener with setOnTypeClickListener
                // before any cell can be tapped.
                onTypeClickListener.onTypeClicked(entity);
                CarYearPopWindow.this.dismiss();
            }
        });

        recyclerView.setAdapter(adapter);
        // Fills each row with four cells before starting the next. For example, 10 years give rows
        // of 4, 4 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(list);
    }

    /**
     * Redraws the grid from the same list, for changes made to it outside the adapter.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // 适配 android 7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Where this branch runs, the fixed 210 dp height is replaced by the screen height
            // minus the anchor's visible bottom edge, and it stays replaced for later shows.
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
        void onTypeClicked(YearEntity entity);
    }

}
