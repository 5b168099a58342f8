/*
 * Binds SetNicknameActivity's toolbar and nickname input by resource id. No listeners are set
 * here, because SetNicknameActivity.initToolBar wires the toolbar clicks. reset nulls both fields.
 */
package com.garvenix.activity;

import android.widget.EditText;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class SetNicknameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SetNicknameActivity target, Object source) {
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_sn, "field 'myToolBar'");
    target.edt_nickname = (EditText) finder.findRequiredView(source, R.id.edt_nickname_sn, "field 'edt_nickname'");
  }

  public static void reset(SetNicknameActivity target) {
    target.myToolBar = null;
    target.edt_nickname = null;
  }
}
