/*
 * Binds the toolbar and finish button of the publish success screen to an ADPublishSuccessActivity
 * and sends finish button clicks to its onViewClicked; reset clears both fields.
 */
package com.garvenix.activity.ad;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class ADPublishSuccessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ADPublishSuccessActivity target, Object source) {
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_ad_ps, "field 'myToolBar'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_finish_ad_ps, "field 'btn_finish' and method 'onViewClicked'");
    target.btn_finish = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        // The activity's handler takes no arguments, so the clicked view is dropped here.
        target.onViewClicked();
      }
    });
  }

  public static void reset(ADPublishSuccessActivity target) {
    target.myToolBar = null;
    target.btn_finish = null;
  }
}
