/*
 * Binds views of a PublishRentHouseActivity to its fields and wires their clicks. inject looks up
 * each view by resource id in source, casts it to the field's type and stores it on target. Ten of
 * those views get a click listener that forwards the tapped view to target.onViewClicked, so one
 * method handles them all. reset sets the sixteen view fields back to null and is meant to run
 * after inject, once the views should no longer be held.
 */
package com.garvenix.activity.rent;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;

public class PublishRentHouseActivity$$ViewInjector {
  /**
   * findRequiredView throws an exception that names the quoted field or method when the id is not
   * found in source, so every id here must exist in the layout. A view of another class fails at
   * the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.garvenix.activity.rent.PublishRentHouseActivity target, Object source) {
    target.myToolBar = (com.garvenix.widget.MyToolBar) finder.findRequiredView(source, R.id.myToolBar_prh, "field 'myToolBar'");
    target.edt_title = (EditText) finder.findRequiredView(source, R.id.edt_title_prh, "field 'edt_title'");
    target.edt_content = (EditText) finder.findRequiredView(source, R.id.edt_content_prh, "field 'edt_content'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_prh, "field 'recyclerView'");
    // One local is reused for each view that needs a listener, because the listener has to be set
    // on the looked-up view itself and not only on the field.
    View view;
    view = finder.findRequiredView(source, R.id.img_contact_prh, "field 'img_contact' and method 'onViewClicked'");
    target.img_contact = (ImageView) view;
    // Each listener passes the clicked view along as p0, so onViewClicked receives the exact view
    // that was tapped among the ten wired in this method.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.edt_salary = (EditText) finder.findRequiredView(source, R.id.edt_salary_prh, "field 'edt_salary'");
    target.txt_job = (TextView) finder.findRequiredView(source, R.id.txt_job_prh, "field 'txt_job'");
    target.txt_address = (TextView) finder.findRequiredView(source, R.id.txt_address_prh, "field 'txt_address'");
    target.edt_tel = (EditText) finder.findRequiredView(source, R.id.edt_tel_prh, "field 'edt_tel'");
    view = finder.findRequiredView(source, R.id.img_switch_top_prh, "field 'img_switch_top' and method 'onViewClicked'");
    target.img_switch_top = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.txt_pre = (TextView) finder.findRequiredView(source, R.id.txt_pre_prh, "field 'txt_pre'");
    target.txt_count = (TextView) finder.findRequiredView(source, R.id.txt_count_prh, "field 'txt_count'");
    target.layout_top = (LinearLayout) finder.findRequiredView(source, R.id.layout_top_prh, "field 'layout_top'");
    target.layout_price = (LinearLayout) finder.findRequiredView(source, R.id.layout_price_prh, "field 'layout_price'");
    view = finder.findRequiredView(source, R.id.txt_agent_prh, "field 'txt_agent' and method 'onViewClicked'");
    target.txt_agent = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_personal_prh, "field 'txt_personal' and method 'onViewClicked'");
    target.txt_personal = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // From here on, views get a listener but no field, so target never holds them and reset has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.layout_job_prh, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_address_prh, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_top_prh, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_reduce_prh, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_add_prh, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The publish button is wired the same way as the other click-only views, so its click also
    // reaches onViewClicked with the button as the argument.
    view = finder.findRequiredView(source, R.id.btn_publish_prh, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the fields are cleared here. The listeners set by inject stay on their views, and each
   * listener's captured target keeps referencing the activity until those views are released.
   */
  public static void reset(com.garvenix.activity.rent.PublishRentHouseActivity target) {
    target.myToolBar = null;
    target.edt_title = null;
    target.edt_content = null;
    target.recyclerView = null;
    target.img_contact = null;
    target.edt_salary = null;
    target.txt_job = null;
    target.txt_address = null;
    target.edt_tel = null;
    target.img_switch_top = null;
    target.txt_pre = null;
    target.txt_count = null;
    target.layout_top = null;
    target.layout_price = null;
    target.txt_agent = null;
    target.txt_personal = null;
  }
}
