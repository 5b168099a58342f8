/*
 * Binds the four annotated view fields of ADEditStyleActivity through ButterKnife's Finder and
 * clears them again. inject looks each view up by its resource id from source and casts it to the
 * field's type; the preview text and the finish button also get click listeners that pass the view
 * to target.onViewClicked, which switches on the id.
 */
package com.garvenix.activity.ad;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class ADEditStyleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garvenix.activity.ad.ADEditStyleActivity target, Object source) {
    // findRequiredView fails if the id is absent from source, and the quoted description names the
    // field in that failure.
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_ad_es, "field 'myToolBar'");
    target.layout_content = (LinearLayout) finder.findRequiredView(source, R.id.layout_content_ad_es, "field 'layout_content'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.txt_preview_ad_es, "field 'txt_preview' and method 'onViewClicked'");
    target.txt_preview = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btn_finish_ad_es, "field 'btn_finish' and method 'onViewClicked'");
    target.btn_finish = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the field references are nulled here; the click listeners set in inject stay on the
   * views.
   */
  public static void reset(com.garvenix.activity.ad.ADEditStyleActivity target) {
    target.myToolBar = null;
    target.layout_content = null;
    target.txt_preview = null;
    target.btn_finish = null;
  }
}
