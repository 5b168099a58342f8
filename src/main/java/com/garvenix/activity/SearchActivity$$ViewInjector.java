/*
 * Binds SearchActivity's views through ButterKnife. inject looks up each view by resource id in
 * source, casts it to the field's type and stores it on target, and makes a click on the
 * cancel/search text call onViewClicked. reset clears the same four fields.
 */
package com.garvenix.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.EnhanceTabLayout;

public class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source) {
    View view;
    target.mEnhanceTabLayout = (EnhanceTabLayout) finder.findRequiredView(source, R.id.enhance_tab_layout, "field 'mEnhanceTabLayout'");
    target.edt_search = (EditText) finder.findRequiredView(source, R.id.edt_search, "field 'edt_search'");
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager_search, "field 'viewPager'");
    // The description string names both the field and the method, so a missing view reports which
    // binding needed it.
    view = (View) finder.findRequiredView(source, R.id.txt_cancel_search, "field 'txt_cancel' and method 'onViewClicked'");
    target.txt_cancel = (TextView) view;
    // target is final so the anonymous listener can capture it and forward the click.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked();
      }
    });
  }

  public static void reset(SearchActivity target) {
    target.mEnhanceTabLayout = null;
    target.edt_search = null;
    target.viewPager = null;
    target.txt_cancel = null;
  }
}
