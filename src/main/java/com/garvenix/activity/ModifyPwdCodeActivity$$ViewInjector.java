/*
 * Binds ModifyPwdCodeActivity's info text, resend button, six digit cells, keypad grid, toolbar
 * and error layout by id, and sends taps on the resend button to onViewClicked. Each
 * findRequiredView call fails when its id is absent, and its quoted description names the field or
 * method concerned.
 */
package com.garvenix.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class ModifyPwdCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ModifyPwdCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_info, "field 'txt_info'");
    target.txt_info = (TextView) view;
    // One view serves as both a bound field and a click target, so the cast and the listener share
    // the same lookup.
    view = finder.findRequiredView(source, R.id.txt_code_mp, "field 'txt_code' and method 'onViewClicked'");
    target.txt_code = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    // The six cells are bound one by one here; the activity later collects them in order into an
    // array for keypad input.
    view = finder.findRequiredView(source, R.id.tv_pass1, "field 'tvPass1'");
    target.tvPass1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pass2, "field 'tvPass2'");
    target.tvPass2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pass3, "field 'tvPass3'");
    target.tvPass3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pass4, "field 'tvPass4'");
    target.tvPass4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pass5, "field 'tvPass5'");
    target.tvPass5 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pass6, "field 'tvPass6'");
    target.tvPass6 = (TextView) view;
    view = finder.findRequiredView(source, R.id.gv_keybord, "field 'gridView'");
    target.gridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.myToolBar_mp, "field 'myToolBar'");
    target.myToolBar = (MyToolBar) view;
    view = finder.findRequiredView(source, R.id.layout_wrong_mp, "field 'layout_wrong'");
    target.layout_wrong = (LinearLayout) view;
  }

  /**
   * Clears all eleven references so the activity holds no views after reset; the resend listener
   * stays attached to its view.
   */
  public static void reset(ModifyPwdCodeActivity target) {
    target.txt_info = null;
    target.txt_code = null;
    target.tvPass1 = null;
    target.tvPass2 = null;
    target.tvPass3 = null;
    target.tvPass4 = null;
    target.tvPass5 = null;
    target.tvPass6 = null;
    target.gridView = null;
    target.myToolBar = null;
    target.layout_wrong = null;
  }
}
