/*
 * Binds AboutUsActivity's toolbar and version label: inject finds each required view by id in the
 * source and stores it on the target, and reset sets both fields back to null.
 */
package com.garvenix.activity;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class AboutUsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, AboutUsActivity target, Object source) {
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_au, "field 'myToolBar'");
    target.txt_version = (TextView) finder.findRequiredView(source, R.id.txt_version_au, "field 'txt_version'");
  }

  public static void reset(AboutUsActivity target) {
    target.myToolBar = null;
    target.txt_version = null;
  }
}
