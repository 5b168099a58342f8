/*
 * Binds recyclerView, layout_no_data and srl from the source to MyPublishFragment fields, and
 * makes taps on the layout_publish view call the fragment's onViewClicked.
 */
package com.garvenix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyPublishFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyPublishFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
    target.layout_no_data = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = (SmartRefreshLayout) view;
    // The layout_publish view is not stored in a field; it is looked up only to attach the click
    // listener, which is why its description names the method.
    view = finder.findRequiredView(source, R.id.layout_publish, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked();
        }
      });
  }

  /**
   * Sets the three view fields back to null.
   */
  public static void reset(MyPublishFragment target) {
    target.recyclerView = null;
    target.layout_no_data = null;
    target.srl = null;
  }
}
