/*
 * Connects MainActivity to its layout. inject finds the pager and the bottom navigation by id,
 * casts them and stores them in the activity's fields, and makes the publish button call
 * onViewClicked. reset clears the two view fields again.
 */
package com.garvenix.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.garvenix.R;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager_main, "field 'viewPager'");
    target.bottomNavigationView = (BottomNavigationViewEx) finder.findRequiredView(source, R.id.bottomNavigationView, "field 'bottomNavigationView'");
    // findRequiredView fails when an id is not in the layout, so the layout must contain all three
    // views for inject to finish.
    finder.findRequiredView(source, R.id.btn_publish_main, "method 'onViewClicked'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view
        ) {
          target.onViewClicked();
        }
      });
  }

  public static void reset(MainActivity target) {
    target.viewPager = null;
    target.bottomNavigationView = null;
  }
}
