/*
 * Binds CodeActivity's view fields to views found by id in the given source, and sends clicks on
 * the resend-code text and the back image to the activity's onViewClicked; reset nulls the same
 * fields.
 */
package com.garvenix.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.garvenix.R;

public class CodeActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks up one id. Its description string names the field or method
   * for ButterKnife's error when the view is absent. Both listeners pass the clicked view through,
   * so onViewClicked tells them apart by id.
   */
  public static void inject(ButterKnife.Finder finder, final com.garvenix.activity.login.CodeActivity target, Object source) {
    View view;
    target.txt_info = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_info, "field 'txt_info'");
    view = finder.findRequiredView(source, R.id.txt_code, "field 'txt_code' and method 'onViewClicked'");
    target.txt_code = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.tvPass1 = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_pass1, "field 'tvPass1'");
    target.tvPass2 = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_pass2, "field 'tvPass2'");
    target.tvPass3 = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_pass3, "field 'tvPass3'");
    target.tvPass4 = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_pass4, "field 'tvPass4'");
    target.tvPass5 = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_pass5, "field 'tvPass5'");
    target.tvPass6 = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_pass6, "field 'tvPass6'");
    target.gridView = (android.widget.GridView) finder.findRequiredView(source, R.id.gv_keybord, "field 'gridView'");
    // The back image gets only a listener and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.img_back_code, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Nulls every injected field but leaves the listeners already set on the views in place.
   */
  public static void reset(com.garvenix.activity.login.CodeActivity target) {
    target.txt_info = null;
    target.txt_code = null;
    target.tvPass1 = null;
    target.tvPass2 = null;
    target.tvPass3 = null;
    target.tvPass4 = null;
    target.tvPass5 = null;
    target.tvPass6 = null;
    target.gridView = null;
  }
}
