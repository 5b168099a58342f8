/*
 * Binds the views of PublishCarInfoActivity's layout to its fields and sends their clicks to one
 * handler. inject looks up each view by id through the Finder, casts it to the field's type and
 * assigns it. Five views (the brand, type, setting and year rows and the next button) also get a
 * click listener that forwards to target.onViewClicked, which then branches on the view id. reset
 * sets each of the fourteen fields that inject assigned back to null.
 */
package com.garvenix.activity.car;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class PublishCarInfoActivity$$ViewInjector {

    /**
     * findRequiredView fails when the id is not found in source, and its last argument names the
     * field or method for that error. So every view listed here must exist in the layout.
     */
    public static void inject(ButterKnife.Finder finder, final PublishCarInfoActivity target, Object source) {
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_pc, "field 'myToolBar'");
        target.txt_year = (TextView) finder.findRequiredView(source, R.id.txt_year_pc, "field 'txt_year'");
        target.img_year = (ImageView) finder.findRequiredView(source, R.id.img_year_pc, "field 'img_year'");
        target.txt_mileage = (TextView) finder.findRequiredView(source, R.id.txt_mileage_pc, "field 'txt_mileage'");
        target.seekBar = (SeekBar) finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
        target.txt_brand = (TextView) finder.findRequiredView(source, R.id.txt_brand_pc, "field 'txt_brand'");
        // The brand row is needed both as a field and as a click source, so one lookup result
        // serves both purposes.
        View view_layout_brand = finder.findRequiredView(source, R.id.layout_brand_pc, "field 'layout_brand' and method 'onViewClicked'");
        target.layout_brand = (LinearLayout) view_layout_brand;
        // The listener captures the final target. All five clickable views call the same
        // onViewClicked, which tells them apart by getId.
        view_layout_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txt_type = (TextView) finder.findRequiredView(source, R.id.txt_type_pc, "field 'txt_type'");
        View view_layout_type = finder.findRequiredView(source, R.id.layout_type_pc, "field 'layout_type' and method 'onViewClicked'");
        target.layout_type = (LinearLayout) view_layout_type;
        view_layout_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txt_setting = (TextView) finder.findRequiredView(source, R.id.txt_setting_pc, "field 'txt_setting'");
        View view_layout_setting = finder.findRequiredView(source, R.id.layout_setting_pc, "field 'layout_setting' and method 'onViewClicked'");
        target.layout_setting = (LinearLayout) view_layout_setting;
        view_layout_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txt_progress = (TextView) finder.findRequiredView(source, R.id.txt_progress_pc, "field 'txt_progress'");
        target.layout_progress = (LinearLayout) finder.findRequiredView(source, R.id.layout_progress_pop_pc, "field 'layout_progress'");
        View view_layout_year = finder.findRequiredView(source, R.id.layout_year_pc, "field 'layout_year' and method 'onViewClicked'");
        target.layout_year = (LinearLayout) view_layout_year;
        view_layout_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The next button has no field, so its lookup result is used only to attach the listener.
        finder.findRequiredView(source, R.id.btn_next_pc, "method 'onViewClicked'")
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onViewClicked(v);
                }
            });

    }

    /**
     * Only the field references are cleared here. The click listeners attached in inject stay on
     * the views.
     */
    public static void reset(PublishCarInfoActivity target) {
        target.myToolBar = null;
        target.txt_year = null;
        target.img_year = null;
        target.txt_mileage = null;
        target.seekBar = null;
        target.txt_brand = null;
        target.layout_brand = null;
        target.txt_type = null;
        target.layout_type = null;
        target.txt_setting = null;
        target.layout_setting = null;
        target.txt_progress = null;
        target.layout_progress = null;
        target.layout_year = null;
    }
}
