/*
 * Binds LoginWayActivity's protocol text and WeChat row to its fields, and sends clicks on those
 * two plus the back, register and phone-login views to onViewClicked. reset nulls only the two
 * fields; the listeners stay on the views.
 */
package com.garvenix.activity.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;

public class LoginWayActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it. Each description string labels the
   * binding in the error raised when a required id is missing.
   */
  public static void inject(ButterKnife.Finder finder, final LoginWayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_protocol_lw, "field 'txt_protocol' and method 'onViewClicked'");
    target.txt_protocol = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_wx_lw, "field 'layout_wx' and method 'onViewClicked'");
    target.layout_wx = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Back, register and phone-login are click-only and have no field for reset to clear.
    view = finder.findRequiredView(source, R.id.img_back_lw, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_register_lw, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_tel_lw, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(LoginWayActivity target) {
    target.txt_protocol = null;
    target.layout_wx = null;
  }
}
