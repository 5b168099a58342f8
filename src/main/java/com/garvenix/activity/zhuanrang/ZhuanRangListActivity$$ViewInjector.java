/*
 * Binds the list activity's views into its fields by resource ID and wires click handlers, using
 * ButterKnife's finder against whatever source the caller passes. The job layout, the area layout
 * and the publish image all forward to the single `onViewClicked(View)`, so the activity must tell
 * them apart by the view it receives. `inject` has to run before the activity touches these
 * fields. `reset` clears them afterwards.
 */
package com.garvenix.activity.zhuanrang;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ZhuanRangListActivity$$ViewInjector {
  /**
   * Every lookup goes through `findRequiredView`, so an ID missing from `source` fails at once.
   * The quoted description names the field or method that needed the view.
   */
  public static void inject(ButterKnife.Finder finder, final com.garvenix.activity.zhuanrang.ZhuanRangListActivity target, Object source) {
    target.txt_job = (TextView) finder.findRequiredView(source, R.id.txt_job_zl, "field 'txt_job'");
    target.img_job = (ImageView) finder.findRequiredView(source, R.id.img_job_zl, "field 'img_job'");
    // This one local is reused for each view that both fills a field and gets a click listener, so
    // its value changes between those steps.
    View view;
    view = finder.findRequiredView(source, R.id.layout_job_zl, "field 'layout_job' and method 'onViewClicked'");
    target.layout_job = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_zl, "field 'recyclerView'");
    target.layout_no_data = (LinearLayout) finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
    target.srl = (SmartRefreshLayout) finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_zl, "field 'myToolBar'");
    target.txt_area = (TextView) finder.findRequiredView(source, R.id.txt_area_zl, "field 'txt_area'");
    target.img_area = (ImageView) finder.findRequiredView(source, R.id.img_area_zl, "field 'img_area'");
    view = finder.findRequiredView(source, R.id.layout_area_zl, "field 'layout_area' and method 'onViewClicked'");
    target.layout_area = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    // The publish image gets only a listener and no field, so `reset` has nothing of its own to
    // clear.
    view = finder.findRequiredView(source, R.id.img_publish_zl, "method 'onViewClicked'");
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
   * Nulls the ten fields that `inject` assigns. The listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.garvenix.activity.zhuanrang.ZhuanRangListActivity target) {
    target.txt_job = null;
    target.img_job = null;
    target.layout_job = null;
    target.recyclerView = null;
    target.layout_no_data = null;
    target.srl = null;
    target.myToolBar = null;
    target.txt_area = null;
    target.img_area = null;
    target.layout_area = null;
  }
}
