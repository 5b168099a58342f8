/*
 * Binds ModifySetPwdActivity's toolbar and two password fields to their views by resource id, and
 * routes clicks on the confirm button to onViewClicked. findRequiredView fails instead of
 * returning null when an id is missing from the layout.
 */
package com.garvenix.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class ModifySetPwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ModifySetPwdActivity target, Object source) {
    View view;
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_msp, "field 'myToolBar'");
    target.edt_pwd = (EditText) finder.findRequiredView(source, R.id.edt_pwd_msp, "field 'edt_pwd'");
    target.edt_pwd_again = (EditText) finder.findRequiredView(source, R.id.edt_pwd_again_msp, "field 'edt_pwd_again'");
    view = finder.findRequiredView(source, R.id.btn_confirm_msp, "method 'onViewClicked'");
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
   * Clears only the three fields; the confirm button keeps its click listener.
   */
  public static void reset(ModifySetPwdActivity target) {
    target.myToolBar = null;
    target.edt_pwd = null;
    target.edt_pwd_again = null;
  }
}
