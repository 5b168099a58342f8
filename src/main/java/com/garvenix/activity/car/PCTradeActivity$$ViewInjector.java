/*
 * Binds PCTradeActivity's toolbar and rent row, and sends taps on the trade and rent images to its
 * onViewClicked, which decides by view id what to publish. reset clears the two stored fields.
 */
package com.garvenix.activity.car;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class PCTradeActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PCTradeActivity target, Object source)
  {
    target.myToolBar = ((MyToolBar)finder.findRequiredView(source, R.id.myToolBar_pc, "field 'myToolBar'"));
    target.layout_rent = ((LinearLayout)finder.findRequiredView(source, R.id.layout_rent_pc, "field 'layout_rent'"));
    // Both images are looked up only to attach listeners and are stored in no field, so reset does
    // not touch them.
    finder.findRequiredView(source, R.id.img_trade_pc, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    finder.findRequiredView(source, R.id.img_rent_pc, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
  }
  
  public static void reset(PCTradeActivity target)
  {
    target.myToolBar = null;
    target.layout_rent = null;
  }
}
