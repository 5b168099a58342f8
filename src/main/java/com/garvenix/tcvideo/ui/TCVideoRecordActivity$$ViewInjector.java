/*
 * Binds TCVideoRecordActivity's toolbar and progress text by id and routes clicks on the record
 * button to onViewClicked; reset clears the two view fields.
 */
package com.garvenix.tcvideo.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class TCVideoRecordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TCVideoRecordActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is not in the layout.
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_tcv, "field 'myToolBar'");
    target.txt_progress = (TextView) finder.findRequiredView(source, R.id.txt_progress_tcv, "field 'txt_progress'");
    view = finder.findRequiredView(source, R.id.btn_record_tcv, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
          View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
  }

  public static void reset(TCVideoRecordActivity target) {
    // Only the fields are cleared; the click listener set in inject stays on the button.
    target.myToolBar = null;
    target.txt_progress = null;
  }
}
