/*
 * Binds SearchResultActivity's search text, result list, empty-state layout and SmartRefreshLayout
 * by resource id. Clicks on the back icon and the search bar both go to onViewClicked(View), which
 * can tell them apart by id. The two clickable views are not stored in fields, so reset only nulls
 * the four bound fields.
 */
package com.garvenix.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchResultActivity target, Object source) {
    View view;
    target.txt_search = (TextView) finder.findRequiredView(source, R.id.edt_search_sr, "field 'txt_search'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_sr, "field 'recyclerView'");
    target.layout_no_data = (LinearLayout) finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
    target.srl = (SmartRefreshLayout) finder.findRequiredView(source, R.id.srl_sr, "field 'srl'");
    // The description names only the method because no field keeps this view.
    view = (View) finder.findRequiredView(source, R.id.img_back_sr, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Reusing the view variable is fine because each listener is attached before the next lookup.
    view = (View) finder.findRequiredView(source, R.id.layout_search_sr, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  public static void reset(SearchResultActivity target) {
    target.txt_search = null;
    target.recyclerView = null;
    target.layout_no_data = null;
    target.srl = null;
  }
}
