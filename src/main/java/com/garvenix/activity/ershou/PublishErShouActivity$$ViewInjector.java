/*
 * Binds the views of a PublishErShouActivity's form to its fields: text inputs, text labels, an
 * image RecyclerView, the toolbar and two LinearLayout sections. Eight views send their clicks to
 * the one onViewClicked, which tells them apart by view id. Two of these eight are also stored in
 * fields, and the other six are bound only for clicks. reset nulls the fourteen stored fields.
 */
package com.garvenix.activity.ershou;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class PublishErShouActivity$$ViewInjector {
  /**
   * All twenty lookups are required, so the layout must contain every id here. Each cast assumes
   * the widget in the layout matches the type of the field it is stored in.
   */
  public static void inject(ButterKnife.Finder finder, final PublishErShouActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myToolBar_pes, "field 'myToolBar'");
      target.myToolBar = (MyToolBar) view;
    view = finder.findRequiredView(source, R.id.edt_title_pes, "field 'edt_title'");
      target.edt_title = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_content_pes, "field 'edt_content'");
      target.edt_content = (EditText) view;
    view = finder.findRequiredView(source, R.id.recyclerView_pes, "field 'recyclerView'");
      target.recyclerView = (RecyclerView) view;
    // img_contact is both kept in a field and made clickable, so one lookup serves both purposes.
    view = finder.findRequiredView(source, R.id.img_contact_pes, "field 'img_contact' and method 'onViewClicked'");
      target.img_contact = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edt_salary_pes, "field 'edt_salary'");
      target.edt_salary = (EditText) view;
    view = finder.findRequiredView(source, R.id.txt_job_pes, "field 'txt_job'");
      target.txt_job = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_address_pes, "field 'txt_address'");
      target.txt_address = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_tel_pes, "field 'edt_tel'");
      target.edt_tel = (EditText) view;
    // img_switch_top is likewise stored and wired to onViewClicked from a single lookup.
    view = finder.findRequiredView(source, R.id.img_switch_top_pes, "field 'img_switch_top' and method 'onViewClicked'");
      target.img_switch_top = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_pre_pes, "field 'txt_pre'");
      target.txt_pre = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_count_pes, "field 'txt_count'");
      target.txt_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_top_pes, "field 'layout_top'");
      target.layout_top = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_price_pes, "field 'layout_price'");
      target.layout_price = (LinearLayout) view;
    // From here on the views are bound only for clicks. The activity keeps no field for them, so
    // any code that needs them must find them by id.
    view = finder.findRequiredView(source, R.id.layout_job_pes, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_address_pes, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_top_pes, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_reduce_pes, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_add_pes, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The publish button shares the same handler as the others, so onViewClicked has to branch on
    // its id to act on it.
    view = finder.findRequiredView(source, R.id.btn_publish_pes, "method 'onViewClicked'");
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
   * Clears the fourteen fields set in inject. The eight click listeners attached there are left on
   * their views.
   */
  public static void reset(PublishErShouActivity target) {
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
  }
}
