/*
 * Binds the car list screen's views to fields of a CarListActivity and sends taps on the year,
 * area, type and brand filter rows and on the publish image to its single onViewClicked handler.
 * inject looks up each view by id through ButterKnife's Finder in the given source and casts it to
 * the field's type. reset later clears the stored references. Because one handler serves all five
 * tappable views, onViewClicked has to tell them apart by view id.
 */
package com.garvenix.activity.car;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CarListActivity$$ViewInjector
{
  /**
   * findRequiredView fails with an error that quotes the description string when an id is absent
   * from the source, so every id listed here must exist in the inflated layout. A widget of the
   * wrong type shows up as a ClassCastException at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final CarListActivity target, Object source)
  {
    target.txt_year = ((TextView)finder.findRequiredView(source, R.id.txt_year_cl, "field 'txt_year'"));
    target.img_year = ((ImageView)finder.findRequiredView(source, R.id.img_year_cl, "field 'img_year'"));
    // Each filter row is fetched once and used twice, as the stored LinearLayout field and as the
    // click target, so the field and the listener refer to the same view instance.
    View yearView = finder.findRequiredView(source, R.id.layout_year_cl, "field 'layout_year' and method 'onViewClicked'");
    target.layout_year = ((LinearLayout)yearView);
    yearView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        // target is final so the anonymous listener can capture it; the tapped view is forwarded,
        // and its id is the row's layout id, not the id of the text or icon inside it.
        target.onViewClicked(clickedView);
      }
    });
    target.recyclerView = ((RecyclerView)finder.findRequiredView(source, R.id.recyclerView_cl, "field 'recyclerView'"));
    target.layout_no_data = ((LinearLayout)finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'"));
    target.srl = ((SmartRefreshLayout)finder.findRequiredView(source, R.id.srl, "field 'srl'"));
    target.myToolBar = ((MyToolBar)finder.findRequiredView(source, R.id.myToolBar_cl, "field 'myToolBar'"));
    target.txt_area = ((TextView)finder.findRequiredView(source, R.id.txt_area_cl, "field 'txt_area'"));
    target.img_area = ((ImageView)finder.findRequiredView(source, R.id.img_area_cl, "field 'img_area'"));
    View areaView = finder.findRequiredView(source, R.id.layout_area_cl, "field 'layout_area' and method 'onViewClicked'");
    target.layout_area = ((LinearLayout)areaView);
    areaView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    target.txt_type = ((TextView)finder.findRequiredView(source, R.id.txt_type_cl, "field 'txt_type'"));
    target.img_type = ((ImageView)finder.findRequiredView(source, R.id.img_type_cl, "field 'img_type'"));
    View typeView = finder.findRequiredView(source, R.id.layout_type_cl, "field 'layout_type' and method 'onViewClicked'");
    target.layout_type = ((LinearLayout)typeView);
    typeView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    target.txt_brand = ((TextView)finder.findRequiredView(source, R.id.txt_brand_cl, "field 'txt_brand'"));
    target.img_brand = ((ImageView)finder.findRequiredView(source, R.id.img_brand_cl, "field 'img_brand'"));
    View brandView = finder.findRequiredView(source, R.id.layout_brand_cl, "field 'layout_brand' and method 'onViewClicked'");
    target.layout_brand = ((LinearLayout)brandView);
    brandView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    // The publish image only gets a listener and is kept in no field, so reset has nothing of it
    // to clear.
    finder.findRequiredView(source, R.id.img_publish_cl, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
  }
  
  /**
   * Nulls each field that inject assigned so the activity holds no view references; the click
   * listeners set in inject stay attached to the views.
   */
  public static void reset(CarListActivity target)
  {
    target.txt_year = null;
    target.img_year = null;
    target.layout_year = null;
    target.layout_brand = null;
    target.recyclerView = null;
    target.layout_no_data = null;
    target.srl = null;
    target.myToolBar = null;
    target.txt_area = null;
    target.img_area = null;
    target.layout_area = null;
    target.txt_type = null;
    target.img_type = null;
    target.layout_type = null;
    target.txt_brand = null;
    target.img_brand = null;
  }
}
