/*
 * Binds the eight views of the card payment screen to ADCreditActivity's fields and clears them
 * again. inject looks up each id in source through the ButterKnife finder, casts the view to the
 * field's type and stores it. The question icon, the expiry row and the pay button also get click
 * listeners, and all three forward to the single target.onViewClicked, which tells them apart by
 * view id. reset clears the same eight fields.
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

public class ADCreditActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted description when an id is absent from source, so a
   * layout missing any of these ids stops injection at that view instead of leaving a silent null.
   */
  public static void inject(ButterKnife.Finder finder, final ADCreditActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myToolBar_ad_c, "field 'myToolBar'");
    target.myToolBar = (MyToolBar) view;
    view = finder.findRequiredView(source, R.id.edt_name_ad_c, "field 'edt_name'");
    target.edt_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_number_ad_c, "field 'edt_number'");
    target.edt_number = (EditText) view;
    view = finder.findRequiredView(source, R.id.img_question_ad_c, "field 'img_question' and method 'onViewClicked'");
    target.img_question = (ImageView) view;
    // target is final so the anonymous listener can reach it; the clicked view is passed on
    // unchanged because the switch in onViewClicked branches on its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_time_ad_c, "field 'txt_time'");
    target.txt_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_time_ad_c, "field 'layout_time' and method 'onViewClicked'");
    target.layout_time = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_pay_ad_c, "field 'btn_pay' and method 'onViewClicked'");
    target.btn_pay = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edt_cvv_ad_c, "field 'edt_cvv'");
    target.edt_cvv = (EditText) view;
  }

  /**
   * Nulls every field that inject set, including the three clickable ones; the listeners attached
   * by inject are not removed here.
   */
  public static void reset(ADCreditActivity target) {
    target.myToolBar = null;
    target.edt_name = null;
    target.edt_number = null;
    target.img_question = null;
    target.txt_time = null;
    target.layout_time = null;
    target.btn_pay = null;
    target.edt_cvv = null;
  }
}
