/*
 * Binds ADFeatureActivity's toolbar, recycler view and confirm button from the source by resource
 * id. It routes the button's clicks to the activity's no-argument onViewClicked, and reset nulls
 * the same three fields again.
 */
package com.garvenix.activity.ad;

import android.view.View;

import butterknife.ButterKnife;

import com.garvenix.R;

public class ADFeatureActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView. The quoted text names the field, and any handler, that the
   * view is meant for, so a failed lookup can say which binding was missing.
   */
  public static void inject(ButterKnife.Finder finder, final com.garvenix.activity.ad.ADFeatureActivity target, Object source) {
    target.myToolBar = (com.garvenix.widget.MyToolBar) finder.findRequiredView(source, R.id.myToolBar, "field 'myToolBar'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onViewClicked'");
    target.btn_confirm = (android.widget.Button) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
          android.view.View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Clears every reference that inject assigned.
   */
  public static void reset(com.garvenix.activity.ad.ADFeatureActivity target) {
    target.myToolBar = null;
    target.recyclerView = null;
    target.btn_confirm = null;
  }
}
