/*
 * ButterKnife binder for RegisterActivity. inject looks up each required view by id in the source
 * and stores it in the activity's package-visible fields. It also sends clicks on the area row and
 * on the next button to onViewClicked, and reset nulls the fields again. BaseActivity.onCreate
 * triggers inject right after setContentView, so the fields are usable only once super.onCreate
 * has returned.
 */
package com.garvenix.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class RegisterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegisterActivity target, Object source) {
    View view;
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_reg, "field 'myToolBar'");
    target.txt_tel_area = (TextView) finder.findRequiredView(source, R.id.txt_tel_area_reg, "field 'txt_tel_area'");
    target.edt_tel = (EditText) finder.findRequiredView(source, R.id.edt_tel_reg, "field 'edt_tel'");
    // One lookup serves both as the layout_tel_area field and as a click source, so the view is
    // found once and reused.
    view = finder.findRequiredView(source, R.id.layout_tel_area_reg, "field 'layout_tel_area' and method 'onViewClicked'");
    target.layout_tel_area = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The next button has no field; it is looked up only to attach the click listener.
    view = finder.findRequiredView(source, R.id.img_next_reg, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears only the four field references; the click listeners set in inject stay attached.
   */
  public static void reset(RegisterActivity target) {
    target.myToolBar = null;
    target.txt_tel_area = null;
    target.edt_tel = null;
    target.layout_tel_area = null;
  }
}
