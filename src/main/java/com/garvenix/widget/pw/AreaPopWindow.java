/*
 * Implements a drop-down with three linked lists that pick an area from the CountryEntity tree:
 * top level on the left, its children in the middle, grandchildren on the right. The constructor
 * first edits the caller's list in place. It puts a placeholder at the start of every child and
 * grandchild list, titled after the parent, and puts one extra entry at the front of the top-level
 * list. Tapping a row fills the next list if that row has children. Otherwise, or on a right-hand
 * row, it calls the listener with the current selection at each level and closes the window. The
 * chosen titles are also kept in static fields.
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.job.AreaAdapter;
import com.garvenix.adapter.job.AreaBAdapter;
import com.garvenix.adapter.job.AreaCAdapter;
import com.garvenix.entity.CountryEntity;

import java.util.List;

public class AreaPopWindow extends PopupWindow {

    private AreaAdapter leftAdapter;
    private AreaBAdapter middleAdapter;
    private AreaCAdapter rightAdapter;

    RecyclerView rv_left, rv_middle, rv_right;

    private CountryEntity entity;
    private CountryEntity.ChildrenEntityX entity_b;
    private CountryEntity.ChildrenEntityX.ChildrenEntity entity_c;

    /**
     * Static, so these titles are shared by every instance and outlive the window. A left tap
     * clears all three before recording area_a.
     */
    public static String area_a, area_b, area_c;

    private OnAreaClickListener onAreaClickListener;

    public OnAreaClickListener getOnAreaClickListener() {
        return onAreaClickListener;
    }

    public void setOnAreaClickListener(OnAreaClickListener onAreaClickListener) {
        this.onAreaClickListener = onAreaClickListener;
    }

    /**
     * Changes data in place: each top-level item and each middle item needs a non-null, modifiable
     * children list, or the add calls throw. Building a second window from the same list adds a
     * second set of placeholders.
     */
    public AreaPopWindow(Context context, List<CountryEntity> data) {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_pop_job, null);
        this.setContentView(view);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(false);
        this.setFocusable(true);

        rv_left = view.findViewById(R.id.rv_left);
        rv_middle = view.findViewById(R.id.rv_middle);
        rv_right = view.findViewById(R.id.rv_right);

        leftAdapter = new AreaAdapter();
        middleAdapter = new AreaBAdapter();
        rightAdapter = new AreaCAdapter();

        rv_left.setAdapter(leftAdapter);
        rv_middle.setAdapter(middleAdapter);
        rv_right.setAdapter(rightAdapter);

        leftAdapter.bindToRecyclerView(rv_left);
        middleAdapter.bindToRecyclerView(rv_middle);
        rightAdapter.bindToRecyclerView(rv_right);

        // Prepend an "all" entry at each level, titled after its parent
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getChildren().size(); j++) {
                // For example, a middle item titled X with children [a, b] ends up with [X*, a,
                // b], where X* carries only X's title.
                CountryEntity.ChildrenEntityX.ChildrenEntity child = new CountryEntity.ChildrenEntityX.ChildrenEntity();
                child.setTitle(data.get(i).getChildren().get(j).getTitle());
                data.get(i).getChildren().get(j).getChildren().add(0, child);
            }
            // In the same way, a top-level item T with children [p, q] becomes [T*, p, q] in the
            // middle list.
            CountryEntity.ChildrenEntityX allChild = new CountryEntity.ChildrenEntityX();
            allChild.setTitle(data.get(i).getTitle());
            data.get(i).getChildren().add(0, allChild);
        }

        // Added after the loop, so it gets no placeholder of its own. Its children are whatever a
        // new CountryEntity starts with.
        CountryEntity ent = new CountryEntity();
        ent.setTitle("\u5168\u90e8");
        data.add(0, ent);

        leftAdapter.setNewData(data);

        rv_left.setLayoutManager(new LinearLayoutManager(context));
        rv_middle.setLayoutManager(new LinearLayoutManager(context));
        rv_right.setLayoutManager(new LinearLayoutManager(context));

        rv_left.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // adapter.getData() is the already modified list, so position 0 is the extra front
                // entry.
                AreaPopWindow.this.entity = AreaPopWindow.this.leftAdapter.getData().get(position);
                area_a = AreaPopWindow.this.entity.getTitle();
                area_b = "";
                area_c = "";

                // A non-null children list opens the middle level and clears the right one,
                // without calling the listener. A null list ends the pick at the first level, with
                // null for the other two levels.
                if (AreaPopWindow.this.entity.getChildren() != null) {
                    middleAdapter.setNewData(entity.getChildren());
                    rightAdapter.setNewData(null);
                } else {
                    middleAdapter.setNewData(null);
                    rightAdapter.setNewData(null);
                    entity_b = null;
                    entity_c = null;

                    if (null != getOnAreaClickListener()) {
                        getOnAreaClickListener().onAreaClicked(AreaPopWindow.this.entity, entity_b, entity_c);
                        dismiss();
                    }
                }

                // adapter is the clicked list's own adapter, so only the left list is redrawn
                // here.
                adapter.notifyDataSetChanged();
            }
        });

        rv_middle.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // entity_c keeps its previous value until this branch, or a right-hand tap,
                // replaces it.
                entity_b = middleAdapter.getData().get(position);
                area_c = "";

                // Each middle item that came from data already holds the constructor's
                // placeholder, so it opens the right list. Only items whose children are null or
                // empty end the pick here, and then area_b is cleared rather than set.
                if (entity_b.getChildren() != null && entity_b.getChildren().size() >= 1) {
                    area_b = entity_b.getTitle();
                    rightAdapter.setNewData(entity_b.getChildren());
                } else {
                    rightAdapter.setNewData(null);
                    entity_c = null;
                    area_b = "";

                    if (null != getOnAreaClickListener()) {
                        getOnAreaClickListener().onAreaClicked(AreaPopWindow.this.entity, entity_b, entity_c);
                        dismiss();
                    }

                }

                adapter.notifyDataSetChanged();
            }
        });

        rv_right.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A right-hand tap always ends the pick, passing the entities chosen at all three
                // levels.
                entity_c = rightAdapter.getData().get(position);
                if (entity_c != null) {
                    area_c = entity_c.getTitle();
                } else {
                    area_c = "";
                }

                if (null != getOnAreaClickListener()) {
                    getOnAreaClickListener().onAreaClicked(AreaPopWindow.this.entity, entity_b, entity_c);
                    dismiss();
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Redraws all three lists without changing their data, for example after an outside change to
     * the static titles.
     */
    public void refreshAdapter() {
        leftAdapter.notifyDataSetChanged();
        middleAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // 适配 android 7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android 7.0 and later, for manufacturers matching this check, the height becomes
            // the space below the anchor. For example, a 1920 px screen and an anchor whose
            // visible bottom is 300 px give a height of 1620 px.
            if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
        }
        super.showAsDropDown(anchor);
    }

    public interface OnAreaClickListener {
        void onAreaClicked(CountryEntity one, CountryEntity.ChildrenEntityX two, CountryEntity.ChildrenEntityX.ChildrenEntity three);
    }
}
