/*
 * Binds HelperActivity's toolbar by id and clears that single field again on reset.
 */
package com.garvenix.activity;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class HelperActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, HelperActivity target, Object source) {
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_helper, "field 'myToolBar'");
  }

  public static void reset(HelperActivity target) {
    target.myToolBar = null;
  }
}
