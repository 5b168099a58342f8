/*
 * Binds ADClickItemActivity's toolbar, list and empty-state layout to its fields by id through the
 * finder, casting each view to its field's type. All three lookups are required, so a missing id
 * or mismatched class stops injection. reset sets the same three fields back to null.
 */
package com.garvenix.activity.ad;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

@SuppressWarnings("unchecked")
public class ADClickItemActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ADClickItemActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_tool_bar_ad_ci, "field 'myToolBar'");
    target.myToolBar = (MyToolBar) view;
    view = finder.findRequiredView(source, R.id.recyclerView_ad_ci, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
    target.layout_no_data = (LinearLayout) view;
  }

  public static void reset(ADClickItemActivity target) {
    target.myToolBar = null;
    target.recyclerView = null;
    target.layout_no_data = null;
  }
}
