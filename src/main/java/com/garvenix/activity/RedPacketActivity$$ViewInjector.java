/*
 * Wires RedPacketActivity to its layout. Five views are found by id and cast into the activity's
 * fields, and the share and money layouts also get click listeners that forward to onViewClicked,
 * which tells them apart by id. reset nulls all five fields but leaves the listeners in place.
 */
package com.garvenix.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

// Generated code from Butter Knife. Do not modify!
public class RedPacketActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RedPacketActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myToolBar_rp, "field 'myToolBar'");
    target.myToolBar = (MyToolBar) view;
    view = finder.findRequiredView(source, R.id.txt_code_rp, "field 'txt_code'");
    target.txt_code = (TextView) view;
    // The share layout is both stored in a field and made clickable, so one view object serves
    // both bindings. The money layout below is handled the same way.
    view = finder.findRequiredView(source, R.id.layout_share_rp, "field 'layout_share' and method 'onViewClicked'");
    target.layout_share = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_money_rp, "field 'txt_money'");
    target.txt_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_money_rp, "field 'layout_money' and method 'onViewClicked'");
    target.layout_money = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(RedPacketActivity target) {
    target.myToolBar = null;
    target.txt_code = null;
    target.layout_share = null;
    target.txt_money = null;
    target.layout_money = null;
  }
}
