/*
 * Binds LoginActivity's views by resource id and sends clicks on five of them to its single
 * onViewClicked handler. inject must run after the layout is set, because every lookup is
 * required. reset clears the five field references but leaves the click listeners on the views.
 */
package com.garvenix.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;

public class LoginActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it. source is whatever the finder
   * searches. Each description string only labels the binding in the error raised when an id is
   * missing from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    target.txt_tel_area = (TextView) finder.findRequiredView(source, R.id.txt_tel_area_login, "field 'txt_tel_area'");
    target.edt_tel = (EditText) finder.findRequiredView(source, R.id.edt_tel_login, "field 'edt_tel'");
    target.edt_pwd = (EditText) finder.findRequiredView(source, R.id.edt_pwd_login, "field 'edt_pwd'");
    // One lookup serves both the img_pwd field and its click listener, so the cast and the
    // listener refer to the same view.
    view = finder.findRequiredView(source, R.id.img_pwd_login, "field 'img_pwd' and method 'onViewClicked'");
    target.img_pwd = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_tel_area_login, "field 'layout_tel_area' and method 'onViewClicked'");
    target.layout_tel_area = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The back, forgot-password and next views are only clickable here and get no field, which is
    // why reset does not touch them.
    view = finder.findRequiredView(source, R.id.img_back_login, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_forget_login, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_next_login, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(LoginActivity target) {
    target.txt_tel_area = null;
    target.edt_tel = null;
    target.edt_pwd = null;
    target.img_pwd = null;
    target.layout_tel_area = null;
  }
}
