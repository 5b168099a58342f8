/*
 * Binds PersonalInfoActivity's toolbar, avatar image and three value labels to their views by
 * resource id. It also makes the four row layouts (avatar, nickname, sex, birthday) forward their
 * clicks to onViewClicked, which tells them apart by view id. findRequiredView fails when an id is
 * missing, quoting the field or method name.
 */
package com.garvenix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class PersonalInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonalInfoActivity target, Object source) {
    View view;
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_pi, "field 'myToolBar'");
    target.img_avatar = (ImageView) finder.findRequiredView(source, R.id.img_avatar_pi, "field 'img_avatar'");
    target.txt_nickname = (TextView) finder.findRequiredView(source, R.id.txt_nickname_pi, "field 'txt_nickname'");
    target.txt_sex = (TextView) finder.findRequiredView(source, R.id.txt_sex_pi, "field 'txt_sex'");
    target.txt_birthday = (TextView) finder.findRequiredView(source, R.id.txt_birthday_pi, "field 'txt_birthday'");
    // The local view is reused for each clickable row. Each listener captures target, not view, so
    // reassigning view does not change which method a click reaches.
    view = finder.findRequiredView(source, R.id.layout_avatar_pi, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_nickname_pi, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_sex_pi, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_birthday_pi, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the five view fields are cleared; the four row listeners stay attached and still hold
   * target.
   */
  public static void reset(PersonalInfoActivity target) {
    target.myToolBar = null;
    target.img_avatar = null;
    target.txt_nickname = null;
    target.txt_sex = null;
    target.txt_birthday = null;
  }
}
