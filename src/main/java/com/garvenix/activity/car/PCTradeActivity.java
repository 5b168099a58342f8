/*
 * Lets a seller choose between listing a car for trade or for rent, then opens
 * PublishCarInfoActivity with matching isPersonal and isRent extras. init reads isPersonal from
 * the launching intent and hides the rent row for personal sellers. When the publish screen
 * returns RESULT_OK, this screen returns RESULT_OK as well and closes, so a finished publish
 * unwinds back to its caller.
 */
package com.garvenix.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.base.BaseActivity;
import com.garvenix.widget.MyToolBar;

public class PCTradeActivity
  extends BaseActivity
{
  /**
   * Defaults to false when the extra is missing, so only an explicit true hides the rent row.
   */
  private boolean isPersonal;
  @InjectView(R.id.layout_rent_pc)
  LinearLayout layout_rent;
  @InjectView(R.id.myToolBar_pc)
  MyToolBar myToolBar;
  
  private void init()
  {
    if (getIntent() != null)
    {
      this.isPersonal = getIntent().getBooleanExtra("isPersonal", false);
      // Personal sellers are not offered the rent option
      if (this.isPersonal) {
        this.layout_rent.setVisibility(View.GONE);
      }
    }
  }
  
  private void initToolBar()
  {
    this.myToolBar.setImgLeftClick(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        PCTradeActivity.this.finish();
      }
    });
  }
  
  protected int getLayoutResId()
  {
    return R.layout.activity_pc_trade;
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK)
    {
      // Passing RESULT_OK on lets a caller such as PCTypeActivity close too; any other result
      // leaves this screen open for another choice.
      setResult(RESULT_OK);
      finish();
    }
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate because this call and init use myToolBar and layout_rent, which
    // must already be bound by then.
    setStatuBarColor(true, this.myToolBar, false);
    initToolBar();
    init();
  }
  
  @OnClick({R.id.img_trade_pc, R.id.img_rent_pc})
  public void onViewClicked(View view)
  {
    switch (view.getId())
    {
    case R.id.img_trade_pc: 
      Intent tradeIntent = new Intent(this, PublishCarInfoActivity.class);
      tradeIntent.putExtra("isPersonal", this.isPersonal);
      tradeIntent.putExtra("isRent", false);
      // Both branches use request code 0; onActivityResult ignores the code and checks only
      // resultCode.
      startActivityForResult(tradeIntent, 0);
      return;
    case R.id.img_rent_pc: 
      Intent rentIntent = new Intent(this, PublishCarInfoActivity.class);
      rentIntent.putExtra("isPersonal", this.isPersonal);
      rentIntent.putExtra("isRent", true);
      startActivityForResult(rentIntent, 0);
      return;
    default: 
      return;
    }
  }
}
