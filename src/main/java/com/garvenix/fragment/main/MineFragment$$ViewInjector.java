/*
 * Binds MineFragment's avatar image and nickname text from source into target's fields, and
 * attaches click listeners to eleven views. Ten of these pass the clicked view to
 * onViewClicked(View), which switches on its id. The avatar layout calls the no-argument
 * onViewClicked() overload instead. reset nulls only the two view fields.
 */
package com.garvenix.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;

public class MineFragment$$ViewInjector {
  /**
   * A missing id stops injection at that lookup, and the label string names the field or method
   * involved. The two casts assume the layout's view types.
   */
  public static void inject(ButterKnife.Finder finder, final MineFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_avatar_mine, "field 'img_avatar'");
    target.img_avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_nickname_mine, "field 'txt_nickname'");
    target.txt_nickname = (TextView) view;
    // This entry and the eight after it bind no field. Each listener captures target and forwards
    // the clicked view, which MineFragment.onViewClicked(View) switches on by id.
    view = finder.findRequiredView(source, R.id.img_setting_mine, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_mpub_mine, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_mcot_mine, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_ad_mine, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_share_mine, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_red_mine, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_feedback_mine, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_helper_mine, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_private_mine, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_evaluate_mine, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The avatar layout uses the overload without a view, so it reaches the login check in
    // MineFragment.onViewClicked() rather than the id switch.
    view = finder.findRequiredView(source, R.id.layout_avatar_mine, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Only img_avatar and txt_nickname are cleared, because they are the only fields inject assigns.
   */
  public static void reset(MineFragment target) {
    target.img_avatar = null;
    target.txt_nickname = null;
  }
}
