/*
 * ButterKnife binder for SetPwdActivity. inject fills the toolbar and both password fields from
 * the source by id and sends clicks on the confirm button to onViewClicked. reset clears the three
 * field references. BaseActivity.onCreate runs inject right after setContentView.
 */
package com.garvenix.activity.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class SetPwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SetPwdActivity target, Object source) {
    View view;
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_sp, "field 'myToolBar'");
    target.edt_pwd = (EditText) finder.findRequiredView(source, R.id.edt_pwd_sp, "field 'edt_pwd'");
    target.edt_pwd_again = (EditText) finder.findRequiredView(source, R.id.edt_pwd_again_sp, "field 'edt_pwd_again'");
    // The confirm button has no field; it is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.btn_confirm_sp, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(SetPwdActivity target) {
    target.myToolBar = null;
    target.edt_pwd = null;
    target.edt_pwd_again = null;
  }
}
