/*
 * Binds JobListActivity's views to its fields by resource id, and wires the job, salary and area
 * filter rows and the publish image to the activity's single onViewClicked handler, which tells
 * them apart by view id. inject must run once the layout is in place, and reset later nulls the
 * thirteen fields that inject set.
 */
package com.garvenix.activity.job;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class JobListActivity$$ViewInjector {
  /**
   * source is where the ids are looked up. findRequiredView fails when an id is not found, and its
   * third argument names the field or method in that error. The local view is reused for each view
   * that gets both a field and a click listener.
   */
  public static void inject(ButterKnife.Finder finder, final com.garvenix.activity.job.JobListActivity target, Object source) {
    View view;
    target.txt_job = (TextView) finder.findRequiredView(source, R.id.txt_job_jl, "field 'txt_job'");
    target.img_job = (ImageView) finder.findRequiredView(source, R.id.img_job_jl, "field 'img_job'");
    // One lookup serves both the field and the listener, so the same view instance is stored and
    // made clickable.
    view = finder.findRequiredView(source, R.id.layout_job_jl, "field 'layout_job' and method 'onViewClicked'");
    target.layout_job = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    target.txt_salary = (TextView) finder.findRequiredView(source, R.id.txt_salary_jl, "field 'txt_salary'");
    target.img_salary = (ImageView) finder.findRequiredView(source, R.id.img_salary_jl, "field 'img_salary'");
    view = finder.findRequiredView(source, R.id.layout_salary_jl, "field 'layout_salary' and method 'onViewClicked'");
    target.layout_salary = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_jl, "field 'recyclerView'");
    target.layout_no_data = (LinearLayout) finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
    target.srl = (SmartRefreshLayout) finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_jl, "field 'myToolBar'");
    target.txt_area = (TextView) finder.findRequiredView(source, R.id.txt_area_jl, "field 'txt_area'");
    target.img_area = (ImageView) finder.findRequiredView(source, R.id.img_area_jl, "field 'img_area'");
    view = finder.findRequiredView(source, R.id.layout_area_jl, "field 'layout_area' and method 'onViewClicked'");
    target.layout_area = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    // The publish image gets only a click listener and is not kept in a field.
    view = finder.findRequiredView(source, R.id.img_publish_jl, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears only the fields; the click listeners attached in inject stay on the views.
   */
  public static void reset(com.garvenix.activity.job.JobListActivity target) {
    target.txt_job = null;
    target.img_job = null;
    target.layout_job = null;
    target.txt_salary = null;
    target.img_salary = null;
    target.layout_salary = null;
    target.recyclerView = null;
    target.layout_no_data = null;
    target.srl = null;
    target.myToolBar = null;
    target.txt_area = null;
    target.img_area = null;
    target.layout_area = null;
  }
}
