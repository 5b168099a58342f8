/*
 * Connects a SearchFragment to its layout. The history and hot-word recycler lists and the history
 * container are found by resource id and cast into their fields. The delete-history image gets a
 * click listener that forwards the clicked view to onViewClicked.
 */
package com.garvenix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garvenix.R;

public class SearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garvenix.fragment.SearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView_history_search, "field 'recyclerView_history'");
    target.recyclerView_history = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.recyclerView_want_search, "field 'recyclerView_want'");
    target.recyclerView_want = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_history_search, "field 'layout_history'");
    target.layout_history = (LinearLayout) view;
    // This view is used only for its listener and is not kept in a field, so reset below leaves
    // the listener in place.
    view = finder.findRequiredView(source, R.id.img_del_search, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() { 
        public void onClick(
          View view
        ) {
          
          target.onViewClicked(view);
        }
      });
  }

  /**
   * Nulls only the three stored view fields.
   */
  public static void reset(com.garvenix.fragment.SearchFragment target) {
    target.recyclerView_history = null;
    target.recyclerView_want = null;
    target.layout_history = null;
  }
}
