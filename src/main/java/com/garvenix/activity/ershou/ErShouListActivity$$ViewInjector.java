/*
 * Binds the list screen's views. inject looks up each required view by id in source through the
 * ButterKnife finder, casts it to its field type and stores it on the target activity; reset
 * clears those fields again. Four views get click listeners: the area row and the back, search and
 * publish icons. Each listener passes the clicked view to target.onViewClicked, which branches on
 * its id. inject must run only after the layout is in place, because every lookup is a required
 * one.
 */
package com.garvenix.activity.ershou;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ErShouListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ErShouListActivity target, Object source) {
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_el, "field 'recyclerView'");
    target.layout_no_data = (LinearLayout) finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
    target.srl = (SmartRefreshLayout) finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.txt_area = (TextView) finder.findRequiredView(source, R.id.txt_area_el, "field 'txt_area'");
    target.img_area = (ImageView) finder.findRequiredView(source, R.id.img_area_el, "field 'img_area'");
    View view;
    // The area row is both stored in a field and wired for clicks, so one lookup serves both uses.
    // The description string names both uses for the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.layout_area_el, "field 'layout_area' and method 'onViewClicked'");
    target.layout_area = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.recyclerView_type = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_type_el, "field 'recyclerView_type'");
    view = finder.findRequiredView(source, R.id.img_back_el, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_search_el, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_publish_el, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears only the field references. The click listeners stay attached to the views and still
   * hold target.
   */
  public static void reset(ErShouListActivity target) {
    target.recyclerView = null;
    target.layout_no_data = null;
    target.srl = null;
    target.txt_area = null;
    target.img_area = null;
    target.layout_area = null;
    target.recyclerView_type = null;
  }
}
