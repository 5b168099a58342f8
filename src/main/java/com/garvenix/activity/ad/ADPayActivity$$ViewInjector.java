/*
 * Binds the views of an ADPayActivity layout into the activity's fields by id and attaches click
 * listeners to four of them. `inject` looks up each view in `source` through the Butter Knife
 * finder and casts it to the field's type. Each listener forwards to `target.onViewClicked`, which
 * picks the action from the view id. `reset` clears every bound field so the activity no longer
 * holds the views.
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

// Generated code from Butter Knife. Do not modify!
public class ADPayActivity$$ViewInjector {
  /**
   * Each lookup is a required one, so a layout missing any of these ids fails here rather than
   * leaving a null field to crash later.
   */
  public static void inject(ButterKnife.Finder finder, final ADPayActivity target, Object source) {
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_ad_p, "field 'myToolBar'");
    target.txt_pay = (TextView) finder.findRequiredView(source, R.id.txt_pay_ad_p, "field 'txt_pay'");
    target.txt_set_money = (TextView) finder.findRequiredView(source, R.id.txt_set_money_ad_p, "field 'txt_set_money'");
    target.txt_border_money = (TextView) finder.findRequiredView(source, R.id.txt_border_money_ad_p, "field 'txt_border_money'");
    target.txt_style_money = (TextView) finder.findRequiredView(source, R.id.txt_style_money_ad_p, "field 'txt_style_money'");
    target.txt_warn = (TextView) finder.findRequiredView(source, R.id.txt_warn_ad_p, "field 'txt_warn'");
    // `view` is reused for each clickable view, so the same object can be stored in the field and
    // given a listener.
    View view;
    // The delete icon is both stored and made clickable; its click lets the activity clear the
    // code field.
    view = finder.findRequiredView(source, R.id.img_del_ad_p, "field 'img_del' and method 'onViewClicked'");
    target.img_del = (ImageView) view;
    // Every listener sends the clicked view itself, so `onViewClicked` must tell the four views
    // apart by `getId()`.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.txt_hint = (TextView) finder.findRequiredView(source, R.id.txt_hint_ad_p, "field 'txt_hint'");
    target.img_wx = (ImageView) finder.findRequiredView(source, R.id.img_wx_ad_p, "field 'img_wx'");
    // The two payment-method rows are clickable layouts, while their images are bound separately
    // above and below as plain fields.
    view = finder.findRequiredView(source, R.id.layout_wx_ad_p, "field 'layout_wx' and method 'onViewClicked'");
    target.layout_wx = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.img_credit = (ImageView) finder.findRequiredView(source, R.id.img_credit_ad_p, "field 'img_credit'");
    view = finder.findRequiredView(source, R.id.layout_credit_ad_p, "field 'layout_credit' and method 'onViewClicked'");
    target.layout_credit = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    // The next button shares the same handler; `onViewClicked` decides between paying directly and
    // opening the credit screen.
    view = finder.findRequiredView(source, R.id.btn_next_ad_p, "field 'btn_next' and method 'onViewClicked'");
    target.btn_next = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    // These layouts are bound without listeners so the activity can hide them when a style, border
    // or code section does not apply.
    target.layout_set = (LinearLayout) finder.findRequiredView(source, R.id.layout_set_ad_p, "field 'layout_set'");
    target.layout_border = (LinearLayout) finder.findRequiredView(source, R.id.layout_border_ad_p, "field 'layout_border'");
    target.layout_style = (LinearLayout) finder.findRequiredView(source, R.id.layout_style_ad_p, "field 'layout_style'");
    target.edt_code = (EditText) finder.findRequiredView(source, R.id.edt_code_ad_p, "field 'edt_code'");
    target.txt_border = (TextView) finder.findRequiredView(source, R.id.txt_border_ad_p, "field 'txt_border'");
    target.txt_style = (TextView) finder.findRequiredView(source, R.id.txt_style_ad_p, "field 'txt_style'");
    target.layout_code = (LinearLayout) finder.findRequiredView(source, R.id.layout_code_ad_p, "field 'layout_code'");
  }

  /**
   * Sets the fields back to null in the same set that `inject` filled; a field added to one method
   * must be added to the other.
   */
  public static void reset(ADPayActivity target) {
    target.myToolBar = null;
    target.txt_pay = null;
    target.txt_set_money = null;
    target.txt_border_money = null;
    target.txt_style_money = null;
    target.txt_warn = null;
    target.img_del = null;
    target.txt_hint = null;
    target.img_wx = null;
    target.layout_wx = null;
    target.img_credit = null;
    target.layout_credit = null;
    target.btn_next = null;
    target.layout_set = null;
    target.layout_border = null;
    target.layout_style = null;
    target.edt_code = null;
    target.txt_border = null;
    target.txt_style = null;
    target.layout_code = null;
  }
}
