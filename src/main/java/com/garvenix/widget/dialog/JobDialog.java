/*
 * Shows a three-column cascading picker of job types in a dialog anchored at the bottom of the
 * screen. The left column lists jobList. Clicking a row that has children highlights it and loads
 * those children into the next column. Clicking a leaf, meaning a row with null or empty children
 * or any right-column row, sends the chosen path to OnJobClickListener and closes the dialog. The
 * click handlers share the selection fields and the last highlighted positions. Call the
 * constructor, then setOnJobClickListener if needed, then builder(), then show().
 */
package com.garvenix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.job.JobAdapter;
import com.garvenix.adapter.job.JobBAdapter;
import com.garvenix.adapter.job.JobCAdapter;
import com.garvenix.entity.JobTypeEntity;

import java.util.List;

public class JobDialog{
    private Context context;
    private Dialog dialog;

    private TextView txt_cancel;
    private RecyclerView rv_left,rv_middle,rv_right;
    private JobAdapter leftAdapter;
    private JobBAdapter middleAdapter;
    private JobCAdapter rightAdapter;
    private List<JobTypeEntity> jobList;
    /**
     * Selection at each level, shared by the three click handlers and passed together to the
     * listener; a leaf click at a higher level sets the deeper fields to null before reporting.
     */
    private JobTypeEntity entity;
    private JobTypeEntity.ChildrenEntityX entity_b;
    private JobTypeEntity.ChildrenEntityX.ChildrenEntity entity_c;
    private OnJobClickListener onJobClickListener;
    /**
     * Adapter positions of the highlighted rows in the left and middle columns; -1 means nothing
     * is highlighted yet, so there is no earlier row to grey out.
     */
    private int  position_left;
    private int  position_middle;

    /**
     * Only stores data; the views and the Dialog are created in builder(), which must run before
     * show() or dismiss().
     */
    public JobDialog(Context context, List<JobTypeEntity> jobList) {
        this.context = context;
        this.jobList=jobList;
        position_left=-1;
        position_middle=-1;
    }

    /**
     * The adapters are wired before the Dialog exists; the cancel listener reads the dialog field
     * only when clicked, and by then it has been assigned.
     */
    public JobDialog builder() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_job, null);
        txt_cancel = v.findViewById(R.id.txt_cancel_dialog);
        rv_left = v.findViewById(R.id.rv_left);
        rv_middle = v.findViewById(R.id.rv_middle);
        rv_right = v.findViewById(R.id.rv_right);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        setAdapter();

        dialog = new Dialog(context, R.style.TakePhotoDialogStyle);
        dialog.setContentView(v);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        // 设置dialog宽度
        WindowManager.LayoutParams params = window
                .getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.setCancelable(true);
        return this;
    }

    private void setAdapter(){
        leftAdapter=new JobAdapter();
        middleAdapter=new JobBAdapter();
        rightAdapter=new JobCAdapter();

        rv_left.setLayoutManager(new LinearLayoutManager(context));
        rv_middle.setLayoutManager(new LinearLayoutManager(context));
        rv_right.setLayoutManager(new LinearLayoutManager(context));

        rv_left.setAdapter(leftAdapter);
        rv_middle.setAdapter(middleAdapter);
        rv_right.setAdapter(rightAdapter);

        // getViewByPosition, which the handlers use for highlighting, looks rows up in the
        // RecyclerView bound here.
        leftAdapter.bindToRecyclerView(rv_left);
        middleAdapter.bindToRecyclerView(rv_middle);
        rightAdapter.bindToRecyclerView(rv_right);

        // Only the left column starts with data; the other two stay empty until a row with
        // children is clicked.
        leftAdapter.setNewData(jobList);
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A non-empty children list means drill down; null or empty means this row is the
                // final choice.
                entity=leftAdapter.getData().get(position);
                if (entity.getChildren() != null && entity.getChildren().size() >= 1) {
                    // Grey out the earlier highlighted row; getViewByPosition returns null when
                    // that row has no laid-out view, hence the null checks.
                    if (position_left >= 0) {
                        TextView txt_left = (TextView) leftAdapter.getViewByPosition(position_left, R.id.tv_name);
                        if (txt_left != null)
                            txt_left.setTextColor(context.getResources().getColor(R.color.txt_color_666));
                    }

                    TextView txt_selected = (TextView) leftAdapter.getViewByPosition(position, R.id.tv_name);
                    if (txt_selected != null) {
                        txt_selected.setTextColor(context.getResources().getColor(R.color.app_color));
                    }
                    // Example: clicking row 3 after row 1 greys row 1, colours row 3 and stores 3
                    // here; the right column is then emptied because it held the previous middle
                    // choice's children.
                    position_left = position;
                    middleAdapter.setNewData(entity.getChildren());
                    rightAdapter.setNewData(null);
                }else{
                    // Top-level leaf: the deeper columns are emptied and the listener receives
                    // (entity, null, null).
                    middleAdapter.setNewData(null);
                    rightAdapter.setNewData(null);
                    entity_b = null;
                    entity_c = null;
                    // With no listener set, the choice is only recorded and the dialog stays open.
                    if (getOnJobClickListener() != null) {
                        getOnJobClickListener().onJobClicked(entity, entity_b,entity_c);
                        dismiss();
                    }
                }
            }
        });

        middleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same drill-down pattern as the left column, tracked with position_middle; a
                // middle leaf reports (entity, entity_b, null).
                entity_b=middleAdapter.getData().get(position);
                if (entity_b.getChildren() != null&&entity_b.getChildren().size()>=1) {
                    if (position_middle >= 0) {
                        TextView txt_left = (TextView) middleAdapter.getViewByPosition(position_middle, R.id.tv_name);
                        if (txt_left != null)
                            txt_left.setTextColor(context.getResources().getColor(R.color.txt_color_666));
                    }

                    TextView txt_selected = (TextView) middleAdapter.getViewByPosition(position, R.id.tv_name);
                    if (txt_selected != null) {
                        txt_selected.setTextColor(context.getResources().getColor(R.color.app_color));
                    }
                    position_middle = position;
                    rightAdapter.setNewData(entity_b.getChildren());
                } else {
                    rightAdapter.setNewData(null);
                    entity_c = null;
                    if (getOnJobClickListener() != null) {
                        getOnJobClickListener().onJobClicked(entity, entity_b,entity_c);
                        dismiss();
                    }
                }
            }
        });
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Right-column rows are always final and report the full path.
                entity_c = rightAdapter.getData().get(position);
                if (getOnJobClickListener() != null) {
                    getOnJobClickListener().onJobClicked(entity, entity_b,entity_c);
                    dismiss();
                }
            }
        });
    }

    public OnJobClickListener getOnJobClickListener() {
        return onJobClickListener;
    }

    /**
     * Returns this for chaining; the handlers call the getter at click time, so this can be set
     * before or after builder().
     */
    public JobDialog setOnJobClickListener(OnJobClickListener onJobClickListener) {
        this.onJobClickListener = onJobClickListener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    /**
     * Receives the chosen path; entity_b and entity_c are null when the choice ended at a higher
     * level.
     */
    public interface OnJobClickListener{
        void onJobClicked(JobTypeEntity entity, JobTypeEntity.ChildrenEntityX entity_b,JobTypeEntity.ChildrenEntityX.ChildrenEntity entity_c);
    }
}
