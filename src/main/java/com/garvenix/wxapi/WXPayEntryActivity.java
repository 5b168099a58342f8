/*
 * Receives WeChat payment results and turns them into local broadcasts for in-process receivers.
 * It passes its launching intent to the API object from WeixinHelper and finishes straight away.
 */
package com.garvenix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.garvenix.helper.WeixinHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付的回调：成功广播 action_weixin_pay，失败广播 action_weixin_pay_failed（info 为原因）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeixinHelper.getApi(this).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses other than payment are dropped. A user cancel and every other error both send
        // action_weixin_pay_failed and differ only in the "info" text.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_weixin_pay"));
        } else {
            Intent intent = new Intent("action_weixin_pay_failed");
            intent.putExtra("info", resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
