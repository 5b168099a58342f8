/*
 * Binds the form views of PublishCarActivity to its fields: the title, content, edt_salary and
 * edt_tel inputs, an image list, the price and top rows, and the agent, personal, trade and rent
 * labels. It also routes eleven tappable views to one onViewClicked handler. inject finds each
 * view by id through ButterKnife's Finder and casts it to the field's type. reset nulls the twenty
 * fields that inject assigned.
 */
package com.garvenix.activity.car;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class PublishCarActivity$$ViewInjector
{
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids makes inject fail
   * with an error that quotes the field or method description; the string only feeds that message.
   */
  public static void inject(ButterKnife.Finder finder, final PublishCarActivity target, Object source)
  {
    target.myToolBar = ((MyToolBar)finder.findRequiredView(source, R.id.myToolBar_pc, "field 'myToolBar'"));
    target.edt_title = ((EditText)finder.findRequiredView(source, R.id.edt_title_pc, "field 'edt_title'"));
    target.edt_content = ((EditText)finder.findRequiredView(source, R.id.edt_content_pc, "field 'edt_content'"));
    target.recyclerView = ((RecyclerView)finder.findRequiredView(source, R.id.recyclerView_pc, "field 'recyclerView'"));
    // A view that is both stored and clickable is fetched once into a local, so the field and the
    // listener refer to the same instance.
    View contactView = finder.findRequiredView(source, R.id.img_contact_pc, "field 'img_contact' and method 'onViewClicked'");
    target.img_contact = ((ImageView)contactView);
    contactView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        // All eleven listeners call the same method with the tapped view, so onViewClicked must
        // switch on view.getId() to know which control fired.
        target.onViewClicked(clickedView);
      }
    });
    target.edt_salary = ((EditText)finder.findRequiredView(source, R.id.edt_salary_pc, "field 'edt_salary'"));
    target.edt_tel = ((EditText)finder.findRequiredView(source, R.id.edt_tel_pc, "field 'edt_tel'"));
    // img_switch_top is stored as well as clickable, so the activity can reach it later through
    // the field, for example to change its image.
    View switchTopView = finder.findRequiredView(source, R.id.img_switch_top_pc, "field 'img_switch_top' and method 'onViewClicked'");
    target.img_switch_top = ((ImageView)switchTopView);
    switchTopView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    target.txt_pre = ((TextView)finder.findRequiredView(source, R.id.txt_pre_pc, "field 'txt_pre'"));
    target.txt_count = ((TextView)finder.findRequiredView(source, R.id.txt_count_pc, "field 'txt_count'"));
    target.layout_top = ((LinearLayout)finder.findRequiredView(source, R.id.layout_top_pc, "field 'layout_top'"));
    target.layout_price = ((LinearLayout)finder.findRequiredView(source, R.id.layout_price_pc, "field 'layout_price'"));
    // txt_agent, txt_personal, txt_trade and txt_rent are each both stored and clickable; the
    // handler gets the tapped label itself, not the containing row.
    View agentView = finder.findRequiredView(source, R.id.txt_agent_pc, "field 'txt_agent' and method 'onViewClicked'");
    target.txt_agent = ((TextView)agentView);
    agentView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    View personalView = finder.findRequiredView(source, R.id.txt_personal_pc, "field 'txt_personal' and method 'onViewClicked'");
    target.txt_personal = ((TextView)personalView);
    personalView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    View tradeView = finder.findRequiredView(source, R.id.txt_trade_pc, "field 'txt_trade' and method 'onViewClicked'");
    target.txt_trade = ((TextView)tradeView);
    tradeView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    View rentView = finder.findRequiredView(source, R.id.txt_rent_pc, "field 'txt_rent' and method 'onViewClicked'");
    target.txt_rent = ((TextView)rentView);
    rentView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    target.txt_mile = ((TextView)finder.findRequiredView(source, R.id.txt_mile_pc, "field 'txt_mile'"));
    target.txt_set = ((TextView)finder.findRequiredView(source, R.id.txt_set_pc, "field 'txt_set'"));
    target.txt_address = ((TextView)finder.findRequiredView(source, R.id.txt_address_pc, "field 'txt_address'"));
    // layout_trade is cast to RelativeLayout, unlike the LinearLayout rows, so the widget in the
    // layout must be of that type or the cast fails.
    target.layout_trade = ((RelativeLayout)finder.findRequiredView(source, R.id.layout_trade_pc, "field 'layout_trade'"));
    // img_top, img_reduce, img_add, btn_publish and layout_address only get listeners and are kept
    // in no field, so reset leaves them alone.
    finder.findRequiredView(source, R.id.img_top_pc, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    finder.findRequiredView(source, R.id.img_reduce_pc, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    finder.findRequiredView(source, R.id.img_add_pc, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    finder.findRequiredView(source, R.id.btn_publish_pc, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    finder.findRequiredView(source, R.id.layout_address_pc, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
  }
  
  /**
   * Nulls exactly the twenty fields that inject assigned; the listeners stay on the views, and any
   * use of these fields after reset meets null.
   */
  public static void reset(PublishCarActivity target)
  {
    target.myToolBar = null;
    target.edt_title = null;
    target.edt_content = null;
    target.recyclerView = null;
    target.img_contact = null;
    target.edt_salary = null;
    target.edt_tel = null;
    target.img_switch_top = null;
    target.txt_pre = null;
    target.txt_count = null;
    target.layout_top = null;
    target.layout_price = null;
    target.txt_agent = null;
    target.txt_personal = null;
    target.txt_trade = null;
    target.txt_rent = null;
    target.txt_mile = null;
    target.txt_set = null;
    target.txt_address = null;
    target.layout_trade = null;
  }
}
