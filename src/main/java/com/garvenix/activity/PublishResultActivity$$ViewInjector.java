/*
 * Wires PublishResultActivity to its layout. The toolbar and info text are looked up by id and
 * cast into the activity's fields. The detail button and the chat and circle layouts each get a
 * listener that forwards the clicked view to the activity's single onViewClicked, which tells them
 * apart by id. reset clears only the two fields, and the click listeners stay on the views.
 */
package com.garvenix.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

// Generated code from Butter Knife. Do not modify!
public class PublishResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublishResultActivity target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a missing id fails at once, and the quoted description
    // names the binding in the error.
    view = finder.findRequiredView(source, R.id.myToolBar_pr, "field 'myToolBar'");
    target.myToolBar = (MyToolBar) view;
    view = finder.findRequiredView(source, R.id.txt_info_pr, "field 'txt_info'");
    target.txt_info = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_detail_pr, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_chat_pr, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_circle_pr, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(PublishResultActivity target) {
    target.myToolBar = null;
    target.txt_info = null;
  }
}
