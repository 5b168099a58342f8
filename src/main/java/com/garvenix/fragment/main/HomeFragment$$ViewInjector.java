/*
 * Connects a HomeFragment to its inflated layout. inject looks up each required view by id in
 * source and casts it into the matching field of target. Nine views become fields; another nine
 * only receive click listeners, and every listener forwards the clicked view to
 * target.onViewClicked(View). reset later clears the fields. inject must run before any of those
 * fields are read.
 */
package com.garvenix.fragment.main;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment$$ViewInjector {
  /**
   * Each lookup reuses the one view variable. The quoted label names the field or method to be
   * bound, so a missing id fails at that lookup with that name. Each cast assumes the layout
   * declares the id with the type shown; a mismatch throws ClassCastException here, not later.
   */
  public static void inject(ButterKnife.Finder finder, final HomeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager_home, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.layout_dot_home, "field 'layout_dot'");
    target.layout_dot = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
    target.layout_no_data = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.recyclerView_home, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.txt_address_home, "field 'txt_address'");
    target.txt_address = (TextView) view;
    view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = (SmartRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.img_hot_left, "field 'img_hot_left'");
    target.img_hot_left = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_hot_right, "field 'img_hot_right'");
    target.img_hot_right = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_location, "field 'txt_location'");
    target.txt_location = (TextView) view;
    // From here on no fields are assigned. These views matter only as click targets, and all of
    // them share one handler that receives the clicked view, so that handler tells them apart by
    // id.
    view = finder.findRequiredView(source, R.id.layout_address_home, "method 'onViewClicked'");
    // The anonymous listener captures target, which is why the parameter is final; the view holds
    // that reference for as long as the listener stays attached.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.img_search_home, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_job_home, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_rent_home, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_ershou_home, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_zr_home, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_car_home, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_good_job_home, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_good_house_home, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Only the nine fields that inject assigned are nulled, so the fragment stops referring to the
   * old view tree. The click listeners stay set on the views themselves.
   */
  public static void reset(HomeFragment target) {
    target.viewPager = null;
    target.layout_dot = null;
    target.layout_no_data = null;
    target.recyclerView = null;
    target.txt_address = null;
    target.srl = null;
    target.img_hot_left = null;
    target.img_hot_right = null;
    target.txt_location = null;
  }
}
