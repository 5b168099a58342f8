/*
 * Binds ten views of the ad detail screen to ADDetailActivity's fields through the ButterKnife
 * finder and clears them again in reset. The ad image and the real click count row get click
 * listeners that forward to the target's single onViewClicked, which branches on the clicked
 * view's id. The other eight views are bound for display only.
 */
package com.garvenix.activity.ad;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class ADDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with its quoted description when the id is absent, so all ten
   * ids must be present in the view tree passed as source.
   */
  public static void inject(ButterKnife.Finder finder, final ADDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myToolBar_ad_d, "field 'myToolBar'");
    target.myToolBar = (MyToolBar) view;
    view = finder.findRequiredView(source, R.id.txt_cost_money_ad_d, "field 'txt_cost_money'");
    target.txt_cost_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_remain_money_ad_d, "field 'txt_remain_money'");
    target.txt_remain_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_show_count_ad_d, "field 'txt_show_count'");
    target.txt_show_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_click_count_ad_d, "field 'txt_click_count'");
    target.txt_click_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_ad_d, "field 'img_ad' and method 'onViewClicked'");
    target.img_ad = (ImageView) view;
    // The listener holds the final target and passes the clicked view through unchanged, since
    // onViewClicked picks its action by that view's id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_show_real_count_ad_d, "field 'txt_show_real_count'");
    target.txt_show_real_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_click_real_count_ad_d, "field 'txt_click_real_count'");
    target.txt_click_real_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_click_real_count_ad_d, "field 'layout_click_real_count' and method 'onViewClicked'");
    target.layout_click_real_count = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_border_ad_d, "field 'img_border'");
    target.img_border = (ImageView) view;
  }

  /**
   * Sets all ten fields back to null; the click listeners set by inject stay on their views.
   */
  public static void reset(ADDetailActivity target) {
    target.myToolBar = null;
    target.txt_cost_money = null;
    target.txt_remain_money = null;
    target.txt_show_count = null;
    target.txt_click_count = null;
    target.img_ad = null;
    target.txt_show_real_count = null;
    target.txt_click_real_count = null;
    target.layout_click_real_count = null;
    target.img_border = null;
  }
}
