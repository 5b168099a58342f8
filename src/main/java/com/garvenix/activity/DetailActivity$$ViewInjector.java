/*
 * Binds the detail screen's views to fields of a DetailActivity and wires its click targets, then
 * clears those fields again on reset. inject looks up each view by id in source through the
 * ButterKnife Finder, casts it to the field's declared type and stores it on target. Five views
 * get a listener that forwards to target.onViewClicked with the clicked view: the ad image and the
 * share, star, contact and "ta" views. reset nulls every field that inject assigned, so inject
 * must run before any of these fields are read, and reset only after the views are no longer
 * needed.
 */
package com.garvenix.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class DetailActivity$$ViewInjector {
  /**
   * target is final because the anonymous click listeners below capture it. Every lookup goes
   * through findRequiredView, so a layout that lacks any of these ids fails here, during binding,
   * rather than later on a null field.
   */
  public static void inject(ButterKnife.Finder finder, final DetailActivity target, Object source) {
    // The quoted third argument only describes the binding, for the error the finder reports when
    // the id is missing. The cast then fixes the view's type, so a view of another class under
    // this id fails at this line.
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_detail, "field 'myToolBar'");
    target.txt_job = (TextView) finder.findRequiredView(source, R.id.txt_job_detail, "field 'txt_job'");
    target.txt_type = (TextView) finder.findRequiredView(source, R.id.txt_type_detail, "field 'txt_type'");
    target.txt_address = (TextView) finder.findRequiredView(source, R.id.txt_address_detail, "field 'txt_address'");
    target.txt_salary = (TextView) finder.findRequiredView(source, R.id.txt_salary_detail, "field 'txt_salary'");
    target.txt_time = (TextView) finder.findRequiredView(source, R.id.txt_time_detail, "field 'txt_time'");
    target.txt_browse = (TextView) finder.findRequiredView(source, R.id.txt_browse_detail, "field 'txt_browse'");
    target.layout_description = (LinearLayout) finder.findRequiredView(source, R.id.layout_description_detail, "field 'layout_description'");
    target.img_company = (ImageView) finder.findRequiredView(source, R.id.img_company_detail, "field 'img_company'");
    target.txt_company = (TextView) finder.findRequiredView(source, R.id.txt_company_detail, "field 'txt_company'");
    target.txt_company_info = (TextView) finder.findRequiredView(source, R.id.txt_company_info_detail, "field 'txt_company_info'");
    target.img_star = (ImageView) finder.findRequiredView(source, R.id.img_star_detail, "field 'img_star'");
    target.txt_star = (TextView) finder.findRequiredView(source, R.id.txt_star_detail, "field 'txt_star'");
    target.txt_content = (TextView) finder.findRequiredView(source, R.id.txt_content_detail, "field 'txt_content'");
    target.img_hired = (ImageView) finder.findRequiredView(source, R.id.img_hired_detail, "field 'img_hired'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_detail, "field 'recyclerView'");
    target.img_type = (ImageView) finder.findRequiredView(source, R.id.img_type_detail, "field 'img_type'");
    target.txt_str = (TextView) finder.findRequiredView(source, R.id.txt_str_detail, "field 'txt_str'");
    target.txt_year = (TextView) finder.findRequiredView(source, R.id.txt_year_detail, "field 'txt_year'");
    target.txt_brand = (TextView) finder.findRequiredView(source, R.id.txt_brand_detail, "field 'txt_brand'");
    target.txt_car_type = (TextView) finder.findRequiredView(source, R.id.txt_car_type_detail, "field 'txt_car_type'");
    target.txt_mile = (TextView) finder.findRequiredView(source, R.id.txt_mile_detail, "field 'txt_mile'");
    target.layout_car = (LinearLayout) finder.findRequiredView(source, R.id.layout_car_detail, "field 'layout_car'");
    target.txt_setting = (TextView) finder.findRequiredView(source, R.id.txt_setting_detail, "field 'txt_setting'");
    target.img_avatar = (ImageView) finder.findRequiredView(source, R.id.img_avatar_detail, "field 'img_avatar'");
    target.txt_nickname = (TextView) finder.findRequiredView(source, R.id.txt_nickname_detail, "field 'txt_nickname'");
    target.layout_other = (LinearLayout) finder.findRequiredView(source, R.id.layout_other_detail, "field 'layout_other'");
    target.txt_other_title = (TextView) finder.findRequiredView(source, R.id.txt_other_title_detail, "field 'txt_other_title'");
    // One local is reused for each view that needs a listener, since some of those views are never
    // stored in a field.
    View view;
    // img_ad is both stored and made clickable, which is why its description names both a field
    // and a method.
    view = finder.findRequiredView(source, R.id.img_ad_detail, "field 'img_ad' and method 'onViewClicked'");
    target.img_ad = (ImageView) view;
    // Each listener passes the clicked view p0 on, so the same onViewClicked(View) receives clicks
    // from all five sources.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.img_border_ad = (ImageView) finder.findRequiredView(source, R.id.img_border_ad_detail, "field 'img_border_ad'");
    target.layout_ad = (RelativeLayout) finder.findRequiredView(source, R.id.layout_ad_detail, "field 'layout_ad'");
    // The share, star, contact and "ta" views get a listener only and are not stored, which is why
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.layout_share_detail, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_star_detail, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_contact_detail, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ta_detail, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls all 31 fields that inject assigned, from myToolBar to layout_ad. Listeners set by inject
   * stay attached to their views and still hold target, since nothing here removes them.
   */
  public static void reset(DetailActivity target) {
    target.myToolBar = null;
    target.txt_job = null;
    target.txt_type = null;
    target.txt_address = null;
    target.txt_salary = null;
    target.txt_time = null;
    target.txt_browse = null;
    target.layout_description = null;
    target.img_company = null;
    target.txt_company = null;
    target.txt_company_info = null;
    target.img_star = null;
    target.txt_star = null;
    target.txt_content = null;
    target.img_hired = null;
    target.recyclerView = null;
    target.img_type = null;
    target.txt_str = null;
    target.txt_year = null;
    target.txt_brand = null;
    target.txt_car_type = null;
    target.txt_mile = null;
    target.layout_car = null;
    target.txt_setting = null;
    target.img_avatar = null;
    target.txt_nickname = null;
    target.layout_other = null;
    target.txt_other_title = null;
    target.img_ad = null;
    target.img_border_ad = null;
    target.layout_ad = null;
  }
}
