/*
 * Binds SearchOneActivity's views by resource id through the ButterKnife finder. The cancel/search
 * text and the delete-history icon both get listeners that forward the clicked view to the same
 * onViewClicked(View), which tells them apart by id. The two RecyclerViews and the history
 * container are bound as plain fields, and reset nulls all six fields.
 */
package com.garvenix.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;

public class SearchOneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchOneActivity target, Object source) {
    View view;
    target.edt_search = (EditText) finder.findRequiredView(source, R.id.edt_search, "field 'edt_search'");
    // The view variable is reused for each clickable view, so each listener must be attached
    // before the next lookup reassigns it.
    view = (View) finder.findRequiredView(source, R.id.txt_cancel_search, "field 'txt_cancel' and method 'onViewClicked'");
    target.txt_cancel = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Passing the clicked view lets onViewClicked switch on its id.
        target.onViewClicked(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_del_search, "field 'img_del' and method 'onViewClicked'");
    target.img_del = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    // These three views need no listener here; item clicks are handled by the adapters set in the
    // activity.
    target.recyclerView_history = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_history_search, "field 'recyclerView_history'");
    target.recyclerView_want = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_want_search, "field 'recyclerView_want'");
    target.layout_history = (LinearLayout) finder.findRequiredView(source, R.id.layout_history_search, "field 'layout_history'");
  }

  public static void reset(SearchOneActivity target) {
    target.edt_search = null;
    target.txt_cancel = null;
    target.img_del = null;
    target.recyclerView_history = null;
    target.recyclerView_want = null;
    target.layout_history = null;
  }
}
