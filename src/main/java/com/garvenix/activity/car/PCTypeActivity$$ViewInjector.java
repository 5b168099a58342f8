/*
 * Binds PCTypeActivity's toolbar field and forwards taps on the personal and agent images to its
 * onViewClicked. reset clears only the toolbar, since neither image is kept in a field.
 */
package com.garvenix.activity.car;

import android.view.View;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class PCTypeActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PCTypeActivity target, Object source)
  {
    target.myToolBar = ((MyToolBar)finder.findRequiredView(source, R.id.myToolBar_pc, "field 'myToolBar'"));
    // Both images share one handler, which tells them apart by view id.
    finder.findRequiredView(source, R.id.img_personal_pc, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    finder.findRequiredView(source, R.id.img_agent_pc, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
  }
  
  public static void reset(PCTypeActivity target)
  {
    target.myToolBar = null;
  }
}
