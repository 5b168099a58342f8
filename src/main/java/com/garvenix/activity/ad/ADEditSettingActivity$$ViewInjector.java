/*
 * Binds the views of the ad-settings editing screen to the target's fields and routes their
 * clicks. inject finds each required view in source through the finder and casts it into the
 * matching field; ButterKnife raises an error carrying the quoted description when an id is
 * missing. The text views and edt_money are only stored. The border row, the feature row, btn_pay,
 * img_reduce and img_add each also get a listener that forwards the clicked view to
 * target.onViewClicked, so that single method must tell all five apart by view id. reset nulls the
 * nine fields but leaves the listeners attached to the views.
 */
package com.garvenix.activity.ad;

import android.view.View;

import butterknife.ButterKnife;

import com.garvenix.R;

public class ADEditSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garvenix.activity.ad.ADEditSettingActivity target, Object source) {
    target.myToolBar = (com.garvenix.widget.MyToolBar) finder.findRequiredView(source, R.id.myToolBar_ad_es, "field 'myToolBar'");
    target.txt_border = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_border_ad_es, "field 'txt_border'");
    // The shared view variable holds each clickable view just long enough to store it in its field
    // and attach its listener.
    View view;
    view = finder.findRequiredView(source, R.id.layout_border_ad_es, "field 'layout_border' and method 'onViewClicked'");
    target.layout_border = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.edt_money = (android.widget.EditText) finder.findRequiredView(source, R.id.edt_money_ad_es, "field 'edt_money'");
    view = finder.findRequiredView(source, R.id.layout_feature_ad_es, "field 'layout_feature' and method 'onViewClicked'");
    target.layout_feature = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.txt_count = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_count_ad_es, "field 'txt_count'");
    view = finder.findRequiredView(source, R.id.btn_pay_ad_es, "field 'btn_pay' and method 'onViewClicked'");
    target.btn_pay = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // img_reduce and img_add go to the same onViewClicked as the rows and the pay button, so only
    // the view id separates them there.
    view = finder.findRequiredView(source, R.id.img_reduce_ad_es, "field 'img_reduce' and method 'onViewClicked'");
    target.img_reduce = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_add_ad_es, "field 'img_add' and method 'onViewClicked'");
    target.img_add = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }
  /**
   * Clearing the nine fields stops the target from holding its views; the click listeners stay on
   * the views themselves.
   */
  public static void reset(com.garvenix.activity.ad.ADEditSettingActivity target) {
    target.myToolBar = null;
    target.txt_border = null;
    target.layout_border = null;
    target.edt_money = null;
    target.layout_feature = null;
    target.txt_count = null;
    target.btn_pay = null;
    target.img_reduce = null;
    target.img_add = null;
  }
}
