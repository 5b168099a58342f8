/*
 * Binds the fragment's recyclerView field to the view with id recyclerView in the given source;
 * reset sets that field back to null.
 */
package com.garvenix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.garvenix.R;

public class ADPublishFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ADPublishFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(ADPublishFragment target) {
    target.recyclerView = null;
  }
}
