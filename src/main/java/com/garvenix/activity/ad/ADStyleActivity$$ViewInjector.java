/*
 * Binds the style chooser's toolbar, ViewPager and dot indicator row to an ADStyleActivity by id,
 * failing if any is absent from source; none of them gets a click listener, and reset sets all
 * three fields back to null.
 */
package com.garvenix.activity.ad;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class ADStyleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ADStyleActivity target, Object source) {
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_ad_s, "field 'myToolBar'");
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager_ad_s, "field 'viewPager'");
    target.layout_dot = (LinearLayout) finder.findRequiredView(source, R.id.layout_dot_ad_s, "field 'layout_dot'");
  }

  public static void reset(ADStyleActivity target) {
    target.myToolBar = null;
    target.viewPager = null;
    target.layout_dot = null;
  }
}
