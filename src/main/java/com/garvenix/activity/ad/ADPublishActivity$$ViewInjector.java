/*
 * Binds the ad publishing screen's views to the fields of an ADPublishActivity and attaches its
 * click handlers, using ButterKnife's Finder to look up each view by id in source. Seven clickable
 * views (the ad image, the style, border and feature rows, the minus and plus images and the hand
 * button) all forward to the same target.onViewClicked(View), so that method must tell them apart
 * by the clicked view. reset clears every field that inject set.
 */
package com.garvenix.activity.ad;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class ADPublishActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing from source, and the quoted text names the field
   * and method in that error, so a layout lacking any of these thirteen ids fails here rather than
   * leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final ADPublishActivity target, Object source) {
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_ad_p, "field 'myToolBar'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_ad_p, "field 'recyclerView'");
    // One local is reused for each clickable widget because each is needed twice: cast into its
    // field and given the listener.
    View view;
    view = finder.findRequiredView(source, R.id.img_ad_p, "field 'img_ad' and method 'onViewClicked'");
    target.img_ad = (ImageView) view;
    // The listener captures target, which is why the parameter is final; the clicked view is
    // passed through unchanged.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txt_style = (TextView) finder.findRequiredView(source, R.id.txt_style_ad_p, "field 'txt_style'");
    view = finder.findRequiredView(source, R.id.layout_style_ad_p, "field 'layout_style' and method 'onViewClicked'");
    target.layout_style = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txt_border = (TextView) finder.findRequiredView(source, R.id.txt_border_ad_p, "field 'txt_border'");
    view = finder.findRequiredView(source, R.id.layout_border_ad_p, "field 'layout_border' and method 'onViewClicked'");
    target.layout_border = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edt_money = (EditText) finder.findRequiredView(source, R.id.edt_money_ad_p, "field 'edt_money'");
    view = finder.findRequiredView(source, R.id.layout_feature_ad_p, "field 'layout_feature' and method 'onViewClicked'");
    target.layout_feature = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_reduce_ad_p, "field 'img_reduce' and method 'onViewClicked'");
    target.img_reduce = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txt_count = (TextView) finder.findRequiredView(source, R.id.txt_count_ad_p, "field 'txt_count'");
    view = finder.findRequiredView(source, R.id.img_add_ad_p, "field 'img_add' and method 'onViewClicked'");
    target.img_add = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_hand_ad_p, "field 'btn_hand' and method 'onViewClicked'");
    target.btn_hand = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Sets all thirteen view fields back to null so the activity no longer holds the views once they
   * are released.
   */
  public static void reset(ADPublishActivity target) {
    target.myToolBar = null;
    target.recyclerView = null;
    target.img_ad = null;
    target.txt_style = null;
    target.layout_style = null;
    target.txt_border = null;
    target.layout_border = null;
    target.edt_money = null;
    target.layout_feature = null;
    target.img_reduce = null;
    target.txt_count = null;
    target.img_add = null;
    target.btn_hand = null;
  }
}
