/*
 * Binds NewsFragment's two view fields to views found by id in the given source, and clears them
 * again on reset.
 */
package com.garvenix.fragment.main;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.garvenix.R;

public class NewsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garvenix.fragment.main.NewsFragment target, Object source) {
    // findRequiredView fails with the quoted field description if the id is not in the layout.
    target.recyclerView = ((RecyclerView) finder.findRequiredView(source, R.id.recyclerView_news, "field 'recyclerView'"));
    target.frameLayout = ((FrameLayout) finder.findRequiredView(source, R.id.frameLayout_news, "field 'frameLayout'"));
  }

  /**
   * NewsFragment.onDestroyView calls ButterKnife.reset, which clears these fields.
   */
  public static void reset(com.garvenix.fragment.main.NewsFragment target) {
    target.recyclerView = null;
    target.frameLayout = null;
  }
}
