/*
 * Binds the views of ADAppendActivity's layout to its fields and wires its clickable views to one
 * handler. inject looks up each id through the finder in source, casts the view to the field's
 * type and stores it on target. Six of the views also get a listener that passes the clicked view
 * to target.onViewClicked, which branches on the view id. reset clears the same eleven fields, so
 * inject must run before any of them are read.
 */
package com.garvenix.activity.ad;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

@SuppressWarnings("unchecked")
public class ADAppendActivity$$ViewInjector {
  /**
   * source is whatever the finder searches. Every lookup is required, so a layout missing one of
   * these ids stops injection with an error carrying the quoted description. A view of a different
   * class fails at the cast that follows.
   */
  public static void inject(ButterKnife.Finder finder, final ADAppendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myToolBar_ad_a, "field 'myToolBar'");
    target.myToolBar = (MyToolBar) view;
    view = finder.findRequiredView(source, R.id.txt_money_ad_a, "field 'txt_money'");
    target.txt_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_append_ad_a, "field 'edt_append'");
    target.edt_append = (EditText) view;
    // The description names both the field and the handler because this view feeds both. The same
    // pattern repeats for the other clickable views.
    view = finder.findRequiredView(source, R.id.txt_append1_sel_ad_a, "field 'txt_append1_sel' and method 'onViewClicked'");
    target.txt_append1_sel = (TextView) view;
    // Each listener passes the clicked view itself, so onViewClicked can tell its six sources
    // apart only by view.getId().
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_append2_sel_ad_a, "field 'txt_append2_sel' and method 'onViewClicked'");
    target.txt_append2_sel = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_append3_sel_ad_a, "field 'txt_append3_sel' and method 'onViewClicked'");
    target.txt_append3_sel = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The two image views get no listener. Taps go through layout_wx and layout_credit instead,
    // whose branch in onViewClicked toggles these images' visibility.
    view = finder.findRequiredView(source, R.id.img_wx_ad_a, "field 'img_wx'");
    target.img_wx = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layout_wx_ad_a, "field 'layout_wx' and method 'onViewClicked'");
    target.layout_wx = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_credit_ad_a, "field 'img_credit'");
    target.img_credit = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layout_credit_ad_a, "field 'layout_credit' and method 'onViewClicked'");
    target.layout_credit = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_pay_ad_a, "field 'btn_pay' and method 'onViewClicked'");
    target.btn_pay = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls exactly the fields that inject sets. The click listeners stay attached to the views
   * themselves.
   */
  public static void reset(ADAppendActivity target) {
    target.myToolBar = null;
    target.txt_money = null;
    target.edt_append = null;
    target.txt_append1_sel = null;
    target.txt_append2_sel = null;
    target.txt_append3_sel = null;
    target.img_wx = null;
    target.layout_wx = null;
    target.img_credit = null;
    target.layout_credit = null;
    target.btn_pay = null;
  }
}
