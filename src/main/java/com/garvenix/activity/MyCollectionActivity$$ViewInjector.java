/*
 * Binds MyCollectionActivity's toolbar, ViewPager and tab layout to their views by resource id; no
 * click handlers are wired here. reset nulls the same three fields.
 */
package com.garvenix.activity;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.EnhanceTabLayout;
import com.garvenix.widget.MyToolBar;

public class MyCollectionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MyCollectionActivity target, Object source) {
    // Each lookup fails with the quoted field name if the id is missing from the layout.
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_mcot, "field 'myToolBar'");
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager_mcot, "field 'viewPager'");
    target.mEnhanceTabLayout = (EnhanceTabLayout) finder.findRequiredView(source, R.id.tabLayout_mcot, "field 'mEnhanceTabLayout'");
  }

  public static void reset(MyCollectionActivity target) {
    target.myToolBar = null;
    target.viewPager = null;
    target.mEnhanceTabLayout = null;
  }
}
