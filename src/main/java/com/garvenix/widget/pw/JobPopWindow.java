/*
 * Shows a three-column cascading picker in a full-width drop-down: the left column lists top-level
 * JobTypeEntity items, the middle column lists the children of the picked left item, and the right
 * column lists the children of the picked middle item. The constructor prepends a synthetic
 * catch-all entry to every level of the caller's list, then wires one touch listener per column.
 * Each click stores its pick in the fields entity, entity_b and entity_c and in the static job_a,
 * job_b and job_c strings. A pick with nothing below it, or any right-column pick, reports the
 * three fields to OnAreaClickListener and closes the window.
 */
package com.garvenix.widget.pw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.job.JobAdapter;
import com.garvenix.adapter.job.JobBAdapter;
import com.garvenix.adapter.job.JobCAdapter;
import com.garvenix.entity.JobTypeEntity;

import java.util.List;

public class JobPopWindow extends PopupWindow {

    RecyclerView rv_left;
    RecyclerView rv_middle;
    RecyclerView rv_right;

    private JobAdapter leftAdapter;
    private JobBAdapter middleAdapter;
    private JobCAdapter rightAdapter;

    /**
     * These hold the current pick at each level and persist across clicks, so a later column's
     * handler can report the earlier picks. A level that is skipped is set to null.
     */
    private JobTypeEntity.ChildrenEntityX.ChildrenEntity entity_c;
    private JobTypeEntity.ChildrenEntityX entity_b;
    private JobTypeEntity entity;

    /**
     * These are static, so every instance shares them and they outlive the window. They are reset
     * to empty strings when a higher level is picked again.
     */
    public static String job_a;
    public static String job_b;
    public static String job_c;

    private OnAreaClickListener onAreaClickListener;

    public OnAreaClickListener getOnAreaClickListener() {
        return onAreaClickListener;
    }

    public void setOnAreaClickListener(OnAreaClickListener onAreaClickListener) {
        this.onAreaClickListener = onAreaClickListener;
    }

    public interface OnAreaClickListener {
        void onAreaClicked(JobTypeEntity entity, JobTypeEntity.ChildrenEntityX entity2, JobTypeEntity.ChildrenEntityX.ChildrenEntity entity3);
    }

    /**
     * A type of 0 selects one label for the synthetic entries and any other value selects the
     * other. The entities list is changed in place, so building a second window from the same list
     * adds the synthetic entries again.
     */
    public JobPopWindow(Context context, List<JobTypeEntity> entities, int type) {
        //设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pop_job, null);
        this.setContentView(contentView);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(false);//设置是否点击外部隐藏
        this.setFocusable(true);
        rv_left = contentView.findViewById(R.id.rv_left);
        rv_middle = contentView.findViewById(R.id.rv_middle);
        rv_right = contentView.findViewById(R.id.rv_right);
        leftAdapter = new JobAdapter();
        middleAdapter = new JobBAdapter();
        rightAdapter = new JobCAdapter();
        rv_left.setAdapter(leftAdapter);
        rv_middle.setAdapter(middleAdapter);
        rv_right.setAdapter(rightAdapter);
        leftAdapter.bindToRecyclerView(rv_left);
        middleAdapter.bindToRecyclerView(rv_middle);
        rightAdapter.bindToRecyclerView(rv_right);
        JobTypeEntity allEntity = new JobTypeEntity();

        // Every entry, and each of its children, must have a non-null children list, since both
        // are read without a check. Grandchild entries are prepended before the middle entry, so
        // the inner loop visits only the caller's own children.
        for (int i = 0; i < entities.size(); i++) {
            for (int j = 0; j < entities.get(i).getChildren().size(); j++) {
                // These locals shadow the fields entity_c and entity_b, so the fields stay null
                // until a click.
                JobTypeEntity.ChildrenEntityX.ChildrenEntity entity_c = new JobTypeEntity.ChildrenEntityX.ChildrenEntity();
                if (type == 0) {
                    entity_c.setName("全部职位");
                } else {
                    entity_c.setName("全部店铺");
                }
                entities.get(i).getChildren().get(j).getChildren().add(0, entity_c);
            }

            JobTypeEntity.ChildrenEntityX entity_b = new JobTypeEntity.ChildrenEntityX();
            if (type == 0) {
                entity_b.setName("全部职位");
            } else {
                entity_b.setName("全部店铺");
            }
            entities.get(i).getChildren().add(0, entity_b);
        }


        if (type == 0) {
            allEntity.setName("全部职位");
        } else {
            allEntity.setName("全部店铺");
        }
        // This entry is added after the loop, so the loop never reads its children.
        entities.add(0, allEntity);
        leftAdapter.setNewData(entities);

        rv_left.setLayoutManager(new LinearLayoutManager(context));
        rv_middle.setLayoutManager(new LinearLayoutManager(context));
        rv_right.setLayoutManager(new LinearLayoutManager(context));

        rv_left.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // A left pick clears both lower names. If the item has children they fill the
                // middle column and the right column is emptied.
                entity = leftAdapter.getData().get(position);
                job_a = entity.getName();
                job_b = "";
                job_c = "";
                if (entity.getChildren() != null) {
                    middleAdapter.setNewData(entity.getChildren());
                    rightAdapter.setNewData(null);
                } else {

                    // With no children the left pick is final: lower picks are reported as null.
                    // The window closes only when a listener is set.
                    middleAdapter.setNewData(null);
                    rightAdapter.setNewData(null);
                    entity_b = null;
                    entity_c = null;
                    if (getOnAreaClickListener() != null) {
                        getOnAreaClickListener().onAreaClicked(entity, entity_b, entity_c);
                        dismiss();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        rv_middle.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                entity_b = middleAdapter.getData().get(position);
                job_c = "";
                // A middle item whose child list is null or empty is final: job_b is left empty
                // and entity_c is reported as null. Otherwise its children fill the right column
                // and nothing is reported yet.
                if (entity_b.getChildren() == null || entity_b.getChildren().size() < 1) {
                    rightAdapter.setNewData(null);
                    entity_c = null;
                    job_b = "";
                    if (getOnAreaClickListener() != null) {
                        getOnAreaClickListener().onAreaClicked(entity, entity_b, entity_c);
                        dismiss();
                    }
                } else {
                    job_b = entity_b.getName();
                    rightAdapter.setNewData(entity_b.getChildren());
                }
                adapter.notifyDataSetChanged();
            }
        });

        rv_right.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Any right pick is final and reports all three fields, including the synthetic
                // first entry, which carries only a name.
                entity_c = rightAdapter.getData().get(position);
                if (entity_c != null) {
                    job_c = entity_c.getName();
                } else {
                    job_c = "";
                }
                if (getOnAreaClickListener() != null) {
                    getOnAreaClickListener().onAreaClicked(entity, entity_b, entity_c);
                    dismiss();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rebinds all three columns from their current data without changing it.
     */
    public void refreshAdapter() {
        leftAdapter.notifyDataSetChanged();
        middleAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and later, when the manufacturer string matches, the height is fixed to the
        // space below the anchor's visible bottom instead of WRAP_CONTENT. For example, 1920
        // screen pixels with rect.bottom at 400 gives 1520. The height is never reset afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.MANUFACTURER.toLowerCase().contains("huawei")) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
