/*
 * Binds the views of the ad-content editing screen to the target's fields and routes their clicks.
 * inject looks up each required view in source through the finder and casts it into the matching
 * field; ButterKnife raises an error carrying the quoted description when an id is missing. The
 * image, the style row and btn_hand each also get a listener that forwards the clicked view to
 * target.onViewClicked, which tells them apart by id. reset nulls the same five fields but leaves
 * the listeners attached to the views.
 */
package com.garvenix.activity.ad;

import android.view.View;

import butterknife.ButterKnife;

import com.garvenix.R;

public class ADEditContentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garvenix.activity.ad.ADEditContentActivity target, Object source) {
    target.myToolBar = (com.garvenix.widget.MyToolBar) finder.findRequiredView(source, R.id.myToolBar_ad_ec, "field 'myToolBar'");
    // The shared view variable holds each clickable view just long enough to store it and attach
    // its listener.
    View view;
    view = finder.findRequiredView(source, R.id.img_ad_ec, "field 'img_ad' and method 'onViewClicked'");
    target.img_ad = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.txt_style = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_style_ad_ec, "field 'txt_style'");
    view = finder.findRequiredView(source, R.id.layout_style_ad_ec, "field 'layout_style' and method 'onViewClicked'");
    target.layout_style = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_hand_ad_ec, "field 'btn_hand' and method 'onViewClicked'");
    target.btn_hand = (android.widget.Button) view;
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
  public static void reset(com.garvenix.activity.ad.ADEditContentActivity target) {
    target.myToolBar = null;
    target.img_ad = null;
    target.txt_style = null;
    target.layout_style = null;
    target.btn_hand = null;
  }
}
