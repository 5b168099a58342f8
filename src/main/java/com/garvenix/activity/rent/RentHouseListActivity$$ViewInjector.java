/*
 * Looks up thirteen views by resource id through ButterKnife's Finder, casts each to its widget
 * type and stores it in a field of RentHouseListActivity, then attaches click listeners to four
 * views. Each of the four listeners forwards the clicked view to the activity's single
 * onViewClicked method. inject must run once the layout holding these ids is in place, and reset
 * clears the same thirteen fields afterwards.
 */
package com.garvenix.activity.rent;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RentHouseListActivity$$ViewInjector {
    /**
     * Source is whatever the finder searches, such as the activity or an inflated view. The
     * lookups run in a fixed order, so if one id is absent the finder's exception stops injection
     * and leaves the fields above it already assigned.
     */
    public static void inject(ButterKnife.Finder finder, final RentHouseListActivity target, Object source) {
        target.txt_origin = (TextView) finder.findRequiredView(source, R.id.txt_origin_rl, "field 'txt_origin'");
        target.img_origin = (ImageView) finder.findRequiredView(source, R.id.img_origin_rl, "field 'img_origin'");
        View view;
        // The description string is only the label ButterKnife puts in its error when the view
        // cannot be found; it names both the field and the click method because this view serves
        // both.
        view = finder.findRequiredView(source, R.id.layout_origin_rl, "field 'layout_origin' and method 'onViewClicked'");
        target.layout_origin = (LinearLayout) view;
        // Target is final so the anonymous listener can capture it; the listener passes the
        // clicked view on unchanged, which lets onViewClicked tell the four views apart by their
        // id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
        target.txt_kind = (TextView) finder.findRequiredView(source, R.id.txt_kind_rl, "field 'txt_kind'");
        target.img_kind = (ImageView) finder.findRequiredView(source, R.id.img_kind_rl, "field 'img_kind'");
        view = finder.findRequiredView(source, R.id.layout_kind_rl, "field 'layout_kind' and method 'onViewClicked'");
        target.layout_kind = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_rl, "field 'recyclerView'");
        target.layout_no_data = (LinearLayout) finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
        target.srl = (SmartRefreshLayout) finder.findRequiredView(source, R.id.srl, "field 'srl'");
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_rl, "field 'myToolBar'");
        target.txt_area = (TextView) finder.findRequiredView(source, R.id.txt_area_rl, "field 'txt_area'");
        target.img_area = (ImageView) finder.findRequiredView(source, R.id.img_area_rl, "field 'img_area'");
        view = finder.findRequiredView(source, R.id.layout_area_rl, "field 'layout_area' and method 'onViewClicked'");
        target.layout_area = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
        // This view is stored in no field and is bound only for clicks, so its listener is the one
        // link the activity keeps to it.
        view = finder.findRequiredView(source, R.id.img_publish_rl, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Nulls only the thirteen stored fields; the listeners set in inject stay on their views and
     * still hold the target.
     */
    public static void reset(RentHouseListActivity target) {
        target.txt_origin = null;
        target.img_origin = null;
        target.layout_origin = null;
        target.txt_kind = null;
        target.img_kind = null;
        target.layout_kind = null;
        target.recyclerView = null;
        target.layout_no_data = null;
        target.srl = null;
        target.myToolBar = null;
        target.txt_area = null;
        target.img_area = null;
        target.layout_area = null;
    }
}
