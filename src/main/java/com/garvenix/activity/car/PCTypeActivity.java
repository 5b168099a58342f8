/*
 * Serves as the first step of publishing, where the seller picks personal or agent. A personal
 * seller goes straight to PublishCarInfoActivity, while an agent goes to PCTradeActivity to choose
 * between trade and rent first. A RESULT_OK from either screen is passed back and this screen
 * closes, so a finished publish unwinds the whole chain.
 */
package com.garvenix.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.base.BaseActivity;
import com.garvenix.widget.MyToolBar;

public class PCTypeActivity
  extends BaseActivity
{
  @InjectView(R.id.myToolBar_pc)
  MyToolBar myToolBar;
  
  private void initToolBar()
  {
    this.myToolBar.setTxtLeftClick(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        PCTypeActivity.this.finish();
      }
    });
  }
  
  protected int getLayoutResId()
  {
    return R.layout.activity_pc_type;
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // For an agent, a successful publish reaches here after PCTradeActivity has already closed
    // itself with RESULT_OK.
    if (resultCode == RESULT_OK)
    {
      setResult(RESULT_OK);
      finish();
    }
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setStatuBarColor(true, this.myToolBar, false);
    initToolBar();
  }
  
  @OnClick({R.id.img_personal_pc, R.id.img_agent_pc})
  public void onViewClicked(View view)
  {
    switch (view.getId())
    {
    case R.id.img_personal_pc: 
      Intent personalIntent = new Intent(this, PublishCarInfoActivity.class);
      // Only isPersonal is set; unlike the PCTradeActivity path, no isRent extra is sent.
      personalIntent.putExtra("isPersonal", true);
      startActivityForResult(personalIntent, 0);
      return;
    case R.id.img_agent_pc: 
      Intent agentIntent = new Intent(this, PCTradeActivity.class);
      agentIntent.putExtra("isPersonal", false);
      startActivityForResult(agentIntent, 0);
      return;
    default: 
      return;
    }
  }
}
