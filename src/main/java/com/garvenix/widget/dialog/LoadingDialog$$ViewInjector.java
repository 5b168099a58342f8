/*
 * Binds LoadingDialog's indicator and message fields to views found by id in a source, and clears
 * them again in reset. findRequiredView fails with the quoted field description when an id is
 * missing.
 */
package com.garvenix.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.wang.avi.AVLoadingIndicatorView;

// Generated code from Butter Knife. Do not modify!
public class LoadingDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garvenix.widget.dialog.LoadingDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avi, "field 'avi'");
    target.avi = (AVLoadingIndicatorView) view;
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'");
    target.tvMsg = (TextView) view;
  }

  /**
   * Drops both view references.
   */
  public static void reset(com.garvenix.widget.dialog.LoadingDialog target) {
    target.avi = null;
    target.tvMsg = null;
  }
}
