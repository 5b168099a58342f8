/*
 * Binds ADListActivity's toolbar, publish button, empty and filled layouts, list, add layout and
 * refresh layout by resource id. The publish button and the add layout both forward their clicks
 * to the one-argument onViewClicked. reset nulls all seven references.
 */
package com.garvenix.activity.ad;

import android.view.View;

import butterknife.ButterKnife;

import com.garvenix.R;

public class ADListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garvenix.activity.ad.ADListActivity target, Object source) {
    target.myToolBar = (com.garvenix.widget.MyToolBar) finder.findRequiredView(source, R.id.myToolBar_ad_l, "field 'myToolBar'");
    View view;
    // The description names both the field and the handler, so a lookup failure points at the
    // click binding too.
    view = finder.findRequiredView(source, R.id.btn_publish_ad_l, "field 'btn_publish' and method 'onViewClicked'");
    target.btn_publish = (android.widget.Button) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
          android.view.View p0) {
        // Passing the clicked view lets the shared handler tell the two sources apart by id.
        target.onViewClicked(p0);
      }
    });
    target.layout_no_data = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.layout_no_data_ad_l, "field 'layout_no_data'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.recyclerView_ad_l, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.layout_add_ad_l, "field 'layout_add' and method 'onViewClicked'");
    target.layout_add = (android.widget.LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
          android.view.View p0) {
        // Same handler as the publish button; onViewClicked branches on the view id.
        target.onViewClicked(p0);
      }
    });
    target.layout_have_data = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.layout_have_data_ad_l, "field 'layout_have_data'");
    target.srl = (com.scwang.smartrefresh.layout.SmartRefreshLayout) finder.findRequiredView(source, R.id.srl, "field 'srl'");
  }

  /**
   * Clears every reference set by inject.
   */
  public static void reset(com.garvenix.activity.ad.ADListActivity target) {
    target.myToolBar = null;
    target.btn_publish = null;
    target.layout_no_data = null;
    target.recyclerView = null;
    target.layout_add = null;
    target.layout_have_data = null;
    target.srl = null;
  }
}
