/*
 * Binds PublishDialog's close icon and its five publish entries by id, casting each one to its
 * field type, and sets them all back to null in reset. PublishDialog runs this binding in
 * onCreateDialog through ButterKnife.inject, with the dialog as the source.
 */
package com.garvenix.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;

// Generated code from Butter Knife. Do not modify!
public class PublishDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garvenix.widget.dialog.PublishDialog target, Object source) {
    View view;
    // Each lookup fails with the quoted field description when the id is absent, so the layout in
    // use must contain all six ids.
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layout_pub_job, "field 'layoutPubJob'");
    target.layoutPubJob = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_pub_rent, "field 'layoutPubRent'");
    target.layoutPubRent = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_pub_es, "field 'layoutPubEs'");
    target.layoutPubEs = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_pub_shop, "field 'layoutPubShop'");
    target.layoutPubShop = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_pub_car, "field 'layoutPubCar'");
    target.layoutPubCar = (TextView) view;
  }

  public static void reset(com.garvenix.widget.dialog.PublishDialog target) {
    target.ivClose = null;
    target.layoutPubJob = null;
    target.layoutPubRent = null;
    target.layoutPubEs = null;
    target.layoutPubShop = null;
    target.layoutPubCar = null;
  }
}
