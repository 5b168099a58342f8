/*
 * Binds RewardActivity's toolbar, the two amount texts, the list and the empty-state layout by id
 * into the activity's fields. No click listeners are set, and reset nulls the same five fields.
 */
package com.garvenix.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

// Generated code from Butter Knife. Do not modify!
public class RewardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RewardActivity target, Object source) {
    View view;
    // findRequiredView fails right away if an id is absent from the layout, and the quoted
    // description names the field in the error.
    view = finder.findRequiredView(source, R.id.myToolBar_rw, "field 'myToolBar'");
    target.myToolBar = (MyToolBar) view;
    view = finder.findRequiredView(source, R.id.txt_money_rw, "field 'txt_money'");
    target.txt_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_remain_money_rw, "field 'txt_remain_money'");
    target.txt_remain_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerView_rw, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
    target.layout_no_data = (LinearLayout) view;
  }

  public static void reset(RewardActivity target) {
    target.myToolBar = null;
    target.txt_money = null;
    target.txt_remain_money = null;
    target.recyclerView = null;
    target.layout_no_data = null;
  }
}
