/*
 * Binds the feedback screen's toolbar, message list and input field to FeedBackActivity, and
 * routes taps on the send image to its no-argument onViewClicked.
 */
package com.garvenix.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class FeedBackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeedBackActivity target, Object source) {
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_feedback, "field 'myToolBar'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_feedback, "field 'recyclerView'");
    target.edt_content = (EditText) finder.findRequiredView(source, R.id.edt_content_feedback, "field 'edt_content'");
    View view;
    // The send image is only a click target, so it is not kept in a field and reset leaves it
    // alone.
    view = finder.findRequiredView(source, R.id.img_send_feedback, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          // The clicked view p0 is dropped because the target method takes no arguments.
          target.onViewClicked();
        }
      });
  }

  /**
   * Clears the three fields stored by inject; the send listener stays on its view.
   */
  public static void reset(FeedBackActivity target) {
    target.myToolBar = null;
    target.recyclerView = null;
    target.edt_content = null;
  }
}
