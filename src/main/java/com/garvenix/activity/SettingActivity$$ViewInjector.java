/*
 * Wires SettingActivity to its inflated layout. inject looks up each required view in source
 * through the ButterKnife Finder and stores the toolbar, the WeChat-binding label and its row in
 * the activity's fields. It also gives six clickable views a listener that passes the clicked view
 * to the activity's single onViewClicked handler, which switches on the view id. reset clears only
 * the three stored fields and leaves the listeners on the views.
 */
package com.garvenix.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garvenix.R;

public class SettingActivity$$ViewInjector {
    /**
     * Each findRequiredView call carries a description naming the field or method that needs that
     * id, which the Finder uses when the view cannot be found. The bind-WeChat row is looked up
     * once and serves as both a stored field and a click target.
     */
    public static void inject(ButterKnife.Finder finder, final com.garvenix.activity.SettingActivity target, Object source) {
        View view;
        target.myToolBar = (com.garvenix.widget.MyToolBar) finder.findRequiredView(source, R.id.myToolBar_setting, "field 'myToolBar'");
        target.txt_bindwx = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_bindwx_setting, "field 'txt_bindwx'");
        view = finder.findRequiredView(source, R.id.layout_bind_wx_setting, "field 'layout_bindwx' and method 'onViewClicked'");
        target.layout_bindwx = (android.widget.RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        // The remaining five views are only click targets, so the shared local view is reused and
        // nothing is stored on target.
        view = finder.findRequiredView(source, R.id.layout_pi_setting, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_about_setting, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_clear_setting, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_modify_setting, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_logout_setting, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
    }

    public static void reset(com.garvenix.activity.SettingActivity target) {
        target.myToolBar = null;
        target.txt_bindwx = null;
        target.layout_bindwx = null;
    }
}
