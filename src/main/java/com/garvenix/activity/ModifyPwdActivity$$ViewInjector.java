/*
 * Binds ModifyPwdActivity's views by id from the given source and routes taps on the next-step
 * image to its onViewClicked. findRequiredView fails when an id is absent, and its quoted
 * description names the field or method concerned.
 */
package com.garvenix.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class ModifyPwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ModifyPwdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myToolBar_mp, "field 'myToolBar'");
    target.myToolBar = (MyToolBar) view;
    view = finder.findRequiredView(source, R.id.txt_tel_area_mp, "field 'txt_tel_area'");
    target.txt_tel_area = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_tel_mp, "field 'edt_tel'");
    target.edt_tel = (EditText) view;
    view = finder.findRequiredView(source, R.id.img_next_mp, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
  }

  /**
   * Only the three field references are cleared; the click listener set in inject stays attached
   * to the next image.
   */
  public static void reset(ModifyPwdActivity target) {
    target.myToolBar = null;
    target.txt_tel_area = null;
    target.edt_tel = null;
  }
}
