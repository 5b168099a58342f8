/*
 * Binds the fragment's recyclerView, layout_no_data and srl fields to views found by id in the
 * source, with the finder handling any id that is missing, and sets all three back to null on
 * reset.
 */
package com.garvenix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TaPublishFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TaPublishFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
    target.layout_no_data = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = (SmartRefreshLayout) view;
  }

  /**
   * Called through ButterKnife.reset in onDestroyView, so the fragment keeps no view references
   * once its view is gone.
   */
  public static void reset(TaPublishFragment target) {
    target.recyclerView = null;
    target.layout_no_data = null;
    target.srl = null;
  }
}
