/*
 * Binds the views of an ErShouOneListActivity to its fields. Clicks on the area bar, back icon and
 * search icon all go to the activity's one onViewClicked, which tells them apart by view id. reset
 * clears the six view fields again.
 */
package com.garvenix.activity.ershou;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ErShouOneListActivity$$ViewInjector {
  /**
   * Each lookup is required, and its description string names the field or method it serves, so
   * the layout must contain every id used here. Each cast assumes the widget type matches the
   * field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final ErShouOneListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView_el, "field 'recyclerView'");
      target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
      target.layout_no_data = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
      target.srl = (SmartRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.txt_area_el, "field 'txt_area'");
      target.txt_area = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_area_el, "field 'img_area'");
      target.img_area = (ImageView) view;
    // The area bar is both stored in a field and given a click listener. The back and search icons
    // below get listeners only, and the activity keeps no field for them.
    view = finder.findRequiredView(source, R.id.layout_area_el, "field 'layout_area' and method 'onViewClicked'");
      target.layout_area = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_back_el, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_search_el, "method 'onViewClicked'");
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
   * Only the fields are nulled; the listeners attached in inject are not removed from the views.
   */
  public static void reset(ErShouOneListActivity target) {
    target.recyclerView = null;
    target.layout_no_data = null;
    target.srl = null;
    target.txt_area = null;
    target.img_area = null;
    target.layout_area = null;
  }
}
