/*
 * Binds the toolbar, the three RecyclerView columns and the confirm button of ADCountryActivity by
 * view id through ButterKnife's Finder, and wires the button so that a click calls onViewClicked.
 * inject must run before the activity uses those fields, and reset clears them again.
 */
package com.garvenix.activity.ad;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class ADCountryActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks up one id in source and casts the result to the field's type.
   * The string names the field in the error the library raises when the view is missing.
   */
  public static void inject(ButterKnife.Finder finder, final ADCountryActivity target, Object source) {
    View view;
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_country, "field 'myToolBar'");
    target.recyclerView_left = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_left_country, "field 'recyclerView_left'");
    target.recyclerView_middle = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_middle_country, "field 'recyclerView_middle'");
    target.recyclerView_right = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_right_country, "field 'recyclerView_right'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onViewClicked'");
    target.btn_confirm = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  /**
   * Nulls all five fields that inject sets.
   */
  public static void reset(ADCountryActivity target) {
    target.myToolBar = null;
    target.recyclerView_left = null;
    target.recyclerView_middle = null;
    target.recyclerView_right = null;
    target.btn_confirm = null;
  }
}
