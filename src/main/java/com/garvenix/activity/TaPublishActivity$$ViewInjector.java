/*
 * Binds TaPublishActivity's toolbar, view pager, tab layout and count label to required views
 * found in source through the ButterKnife Finder. reset sets the same four fields back to null,
 * and no click listeners are attached.
 */
package com.garvenix.activity;

import butterknife.ButterKnife;

import com.garvenix.R;

public class TaPublishActivity$$ViewInjector {
    /**
     * Each lookup's description names the field it fills, for the Finder's message when a view id
     * is missing.
     */
    public static void inject(ButterKnife.Finder finder, final com.garvenix.activity.TaPublishActivity target, Object source) {
        target.myToolBar = (com.garvenix.widget.MyToolBar) finder.findRequiredView(source, R.id.myToolBar_tpub, "field 'myToolBar'");
        target.viewPager = (android.support.v4.view.ViewPager) finder.findRequiredView(source, R.id.viewPager_tpub, "field 'viewPager'");
        target.mEnhanceTabLayout = (com.garvenix.widget.EnhanceTabLayout) finder.findRequiredView(source, R.id.enhance_tab_layout, "field 'mEnhanceTabLayout'");
        target.txt_count = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_count_tpub, "field 'txt_count'");
    }

    public static void reset(com.garvenix.activity.TaPublishActivity target) {
        target.myToolBar = null;
        target.viewPager = null;
        target.mEnhanceTabLayout = null;
        target.txt_count = null;
    }
}
