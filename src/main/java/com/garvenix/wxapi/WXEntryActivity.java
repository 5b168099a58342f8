/*
 * Receives WeChat login and share results and passes them on as in-process broadcasts. onCreate
 * hands the launching intent to the API object from WeixinHelper, which dispatches to onReq or
 * onResp, and then finishes without showing anything.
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
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信登录、分享的回调：授权码以 action_weixin_token 广播，分享结果以 action_weixin_share 广播
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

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
        // A login result is broadcast only on ERR_OK, with the authorisation code as the "code"
        // extra; a cancelled or denied login sends nothing. A share result is broadcast whatever
        // its error code.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Intent intent = new Intent("action_weixin_token");
                intent.putExtra("code", ((SendAuth.Resp) resp).code);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_weixin_share"));
        }
    }
}
