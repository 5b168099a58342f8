/*
 * ButterKnife binder for TelAreaActivity. inject fills the toolbar and list fields from the source
 * by id, and reset nulls them. No click listeners are attached here.
 */
package com.garvenix.activity.login;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class TelAreaActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, TelAreaActivity target, Object source) {
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_ta, "field 'myToolBar'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_ta, "field 'recyclerView'");
  }

  public static void reset(TelAreaActivity target) {
    target.myToolBar = null;
    target.recyclerView = null;
  }
}
