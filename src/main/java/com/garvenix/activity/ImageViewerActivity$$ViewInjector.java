/*
 * Binds ImageViewerActivity's pager and page-counter text by id, and nulls both fields again on
 * reset.
 */
package com.garvenix.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;

public class ImageViewerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ImageViewerActivity target, Object source) {
    // Uses the plain ids viewPager and txt_count, with no screen suffix on either id.
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.txt_count = (TextView) finder.findRequiredView(source, R.id.txt_count, "field 'txt_count'");
  }

  public static void reset(ImageViewerActivity target) {
    target.viewPager = null;
    target.txt_count = null;
  }
}
