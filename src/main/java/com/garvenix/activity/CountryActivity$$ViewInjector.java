/*
 * Binds CountryActivity's six views. inject looks up the toolbar, the current-address label and
 * the four RecyclerViews (hot, left, middle, right) by id in the source and assigns them to the
 * target. reset clears the same six fields to null.
 */
package com.garvenix.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class CountryActivity$$ViewInjector {
  /**
   * findRequiredView fails for any id absent from the source, so the layout must contain all six
   * views before the screen can open.
   */
  public static void inject(ButterKnife.Finder finder, final CountryActivity target, Object source) {
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_cy, "field 'myToolBar'");
    target.txt_address = (TextView) finder.findRequiredView(source, R.id.txt_address_cy, "field 'txt_address'");
    target.recyclerView_hot = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_hot_cy, "field 'recyclerView_hot'");
    target.recyclerView_left = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_left_cy, "field 'recyclerView_left'");
    target.recyclerView_middle = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_middle_cy, "field 'recyclerView_middle'");
    target.recyclerView_right = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_right_cy, "field 'recyclerView_right'");
  }

  public static void reset(CountryActivity target) {
    target.myToolBar = null;
    target.txt_address = null;
    target.recyclerView_hot = null;
    target.recyclerView_left = null;
    target.recyclerView_middle = null;
    target.recyclerView_right = null;
  }
}
