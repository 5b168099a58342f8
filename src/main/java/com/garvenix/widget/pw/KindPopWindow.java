/*
 * Shows a full-width drop-down list of RentTypeEntity items with a synthetic first entry, and
 * reports the tapped item to OnTypeClickListener before closing. The tapped name is also kept in
 * the static type field, which every instance shares.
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
import com.garvenix.adapter.rent.KindPopAdapter;
import com.garvenix.entity.RentTypeEntity;

import java.util.List;

public class KindPopWindow extends PopupWindow {
    private RecyclerView recyclerView;
    private KindPopAdapter adapter;

    public static String type;

    private OnTypeClickListener onTypeClickListener;

    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
        this.onTypeClickListener = onTypeClickListener;
    }

    public interface OnTypeClickListener {
        void onTypeClicked(RentTypeEntity type);
    }

    /**
     * The synthetic entry, which carries only a name, is prepended to the caller's list in place,
     * so passing the same list again adds a second one. It is reported like any other item.
     */
    public KindPopWindow(Context context, List<RentTypeEntity> types) {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_salary, null);
        this.setContentView(contentView);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(false);//设置是否点击外部隐藏
        this.setFocusable(true);
        RentTypeEntity type = new RentTypeEntity();
        type.setName("全部");
        types.add(0, type);
        recyclerView = contentView.findViewById(R.id.recyclerView_salary);
        adapter = new KindPopAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener must be set before any tap, because it is called without a null
                // check. The window is dismissed only after the listener returns.
                RentTypeEntity type = (RentTypeEntity) adapter.getData().get(position);
                KindPopWindow.type = type.getName();
                onTypeClickListener.onTypeClicked(type);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(types);
    }

    /**
     * Rebinds the visible rows from the current list without changing it.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and later with a matching manufacturer string, the height becomes the screen
        // height minus the anchor's visible bottom, e.g. 2000 minus 600 gives 1400 pixels. That
        // height stays set for later shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.MANUFACTURER.toLowerCase().contains("huawei")) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);

    }

}
