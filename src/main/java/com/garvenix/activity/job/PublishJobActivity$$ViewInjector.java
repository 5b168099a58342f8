/*
 * Binds PublishJobActivity's form to its fields by resource id: the toolbar, text inputs, list,
 * labels and layouts. It also sends clicks from eight views to the activity's single onViewClicked
 * handler, which tells them apart by view id. reset nulls the fourteen fields that inject sets.
 */
package com.garvenix.activity.job;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class PublishJobActivity$$ViewInjector {
    /**
     * source is where ids are looked up. findRequiredView fails when an id is not found, and its
     * third argument names the field or method in that error. Lookups run in order, so such a
     * failure stops binding at that point.
     */
    public static void inject(ButterKnife.Finder finder, final PublishJobActivity target, Object source) {
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_pj, "field 'myToolBar'");
        target.edt_title = (EditText) finder.findRequiredView(source, R.id.edt_title_pj, "field 'edt_title'");
        target.edt_content = (EditText) finder.findRequiredView(source, R.id.edt_content_pj, "field 'edt_content'");
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_pj, "field 'recyclerView'");
        // Shared holder for views that are either stored and given a listener, or given a listener
        // only.
        View view;
        // The contact and top-switch images are each kept in a field and made clickable from the
        // same lookup.
        view = finder.findRequiredView(source, R.id.img_contact_pj, "field 'img_contact' and method 'onViewClicked'");
        target.img_contact = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
        target.edt_salary = (EditText) finder.findRequiredView(source, R.id.edt_salary_pj, "field 'edt_salary'");
        view = finder.findRequiredView(source, R.id.img_switch_top_pj, "field 'img_switch_top' and method 'onViewClicked'");
        target.img_switch_top = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
        target.txt_job = (TextView) finder.findRequiredView(source, R.id.txt_job_pj, "field 'txt_job'");
        target.txt_address = (TextView) finder.findRequiredView(source, R.id.txt_address_pj, "field 'txt_address'");
        target.edt_tel = (EditText) finder.findRequiredView(source, R.id.edt_tel_pj, "field 'edt_tel'");
        target.txt_count = (TextView) finder.findRequiredView(source, R.id.txt_count_pj, "field 'txt_count'");
        target.txt_pre = (TextView) finder.findRequiredView(source, R.id.txt_pre_pj, "field 'txt_pre'");
        // The price and top layouts are only stored; they get no listener here.
        target.layout_price = (LinearLayout) finder.findRequiredView(source, R.id.layout_price_pj, "field 'layout_price'");
        target.layout_top = (LinearLayout) finder.findRequiredView(source, R.id.layout_top_pj, "field 'layout_top'");
        // The publish button, the reduce and add images, the top image, and the address and job
        // rows get listeners only and keep no field.
        view = finder.findRequiredView(source, R.id.btn_publish_pj, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.img_reduce_pj, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.img_add_pj, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.img_top_pj, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_address_pj, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_job_pj, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Nulls the fields but leaves the click listeners on the views.
     */
    public static void reset(PublishJobActivity target) {
        target.myToolBar = null;
        target.edt_title = null;
        target.edt_content = null;
        target.recyclerView = null;
        target.img_contact = null;
        target.edt_salary = null;
        target.img_switch_top = null;
        target.txt_job = null;
        target.txt_address = null;
        target.edt_tel = null;
        target.txt_count = null;
        target.txt_pre = null;
        target.layout_price = null;
        target.layout_top = null;
    }
}
