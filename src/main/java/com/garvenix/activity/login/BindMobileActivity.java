/*
 * Reuses the phone-entry screen of RegisterActivity to bind a number after a WX login. It only
 * retitles the toolbar and changes which extras are passed to CodeActivity.
 */
package com.garvenix.activity.login;

import android.content.Intent;
import android.os.Bundle;

import com.garvenix.entity.WXEntity;

/**
 * 微信登录绑定手机号：与注册相同的填写手机号页面，验证码页带上微信信息
 */
public class BindMobileActivity extends RegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myToolBar.setTitle("绑定手机号");
    }

    /**
     * Replaces the base version completely, so this screen never forwards isForget. The WXEntity
     * received under "entity" is passed on unchanged, together with isWXBind.
     */
    @Override
    protected void putCodeExtras(Intent intent) {
        intent.putExtra("entity", (WXEntity) getIntent().getParcelableExtra("entity"));
        intent.putExtra("isWXBind", true);
    }
}
