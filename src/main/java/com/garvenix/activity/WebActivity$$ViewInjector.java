/*
 * Binds WebActivity's toolbar, WebView and ProgressBar to required views found in source by the
 * ButterKnife Finder, describing each lookup by the field it fills. reset sets those three fields
 * back to null.
 */
package com.garvenix.activity;

import butterknife.ButterKnife;

import com.garvenix.R;

public class WebActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.garvenix.activity.WebActivity target, Object source) {
        target.myToolBar = (com.garvenix.widget.MyToolBar) finder.findRequiredView(source, R.id.my_tool_bar_web, "field 'myToolBar'");
        target.webView = (android.webkit.WebView) finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.progressBar = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    }

    public static void reset(com.garvenix.activity.WebActivity target) {
        target.myToolBar = null;
        target.webView = null;
        target.progressBar = null;
    }
}
