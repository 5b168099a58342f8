/*
 * Shows a full-width drop-down of the caller's strings, using the same adapter class as
 * OriginPopWindow, then reports the tapped string to OnTypeClickListener and closes. The last
 * tapped string is kept in the static type field, which all instances of this class share.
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
import com.garvenix.adapter.rent.OriginPopAdapter;

import java.util.List;

public class TypePopWindow extends PopupWindow {
    private RecyclerView recyclerView;
    private OriginPopAdapter adapter;

    /**
     * Because this field is static, a tap in any instance overwrites it.
     */
    public static String type;

    private OnTypeClickListener onTypeClickListener;

    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
        this.onTypeClickListener = onTypeClickListener;
    }

    public interface OnTypeClickListener {
        void onTypeClicked(String type);
    }

    /**
     * No entry is added, so the rows match the caller's list one for one.
     */
    public TypePopWindow(Context context, List<String> types) {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_salary, null);
        this.setContentView(contentView);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(false);//设置是否点击外部隐藏
        this.setFocusable(true);
        recyclerView = contentView.findViewById(R.id.recyclerView_salary);
        adapter = new OriginPopAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener must already be set before a tap, because it is called unchecked.
                // Dismissal follows the callback.
                String type = (String) adapter.getData().get(position);
                TypePopWindow.type = type;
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
     * Rebinds the visible rows from the unchanged list.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // For API 24 and later on a matching manufacturer string, the height becomes the screen
        // height minus the anchor's visible bottom, e.g. 2340 minus 700 gives 1640 pixels. The
        // value remains for later shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.MANUFACTURER.toLowerCase().contains("huawei")) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

}
