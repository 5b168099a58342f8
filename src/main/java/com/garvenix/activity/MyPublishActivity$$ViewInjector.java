/*
 * Binds MyPublishActivity's toolbar, ViewPager and tab layout to their views by resource id; no
 * click handlers are wired. reset nulls the same three fields.
 */
package com.garvenix.activity;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.EnhanceTabLayout;
import com.garvenix.widget.MyToolBar;

public class MyPublishActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MyPublishActivity target, Object source) {
    // A missing id makes the lookup fail, naming the field in its message.
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_mpub, "field 'myToolBar'");
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager_mpub, "field 'viewPager'");
    target.mEnhanceTabLayout = (EnhanceTabLayout) finder.findRequiredView(source, R.id.tabLayout_mpub, "field 'mEnhanceTabLayout'");
  }

  public static void reset(MyPublishActivity target) {
    target.myToolBar = null;
    target.viewPager = null;
    target.mEnhanceTabLayout = null;
  }
}
