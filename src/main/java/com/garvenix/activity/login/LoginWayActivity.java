/*
 * Sign-in chooser that sends the user to phone login, registration, the user agreement or WeChat
 * authorization. WeChat sign-in takes two steps: a tap shows a dialog and calls
 * WeixinHelper.login. Then a local broadcast carrying an authorization code reaches the receiver
 * registered in init, which passes the code to wxLogin for the server exchange. In publish mode,
 * child screens are started with request code 1, and a RESULT_OK from any of them is passed on to
 * this screen's caller. The receiver is unregistered in onDestroy.
 */
package com.garvenix.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.activity.MainActivity;
import com.garvenix.activity.WebActivity;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.WXEntity;
import com.garvenix.helper.AppManager;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.helper.WeixinHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.welderia.library.helper.ToastHelper;

import java.util.HashMap;

public class LoginWayActivity extends BaseActivity {
    @InjectView(R.id.txt_protocol_lw)
    TextView txt_protocol;
    @InjectView(R.id.layout_wx_lw)
    LinearLayout layout_wx;

    /**
     * Read from the launching intent; it decides whether child screens are started for a result.
     */
    private boolean isPublish;//是否来自发布页面
    /**
     * Guards onDestroy so the receiver is unregistered at most once.
     */
    private boolean isRegister = false;//是否已初始化广播接收器
    private BroadcastReceiver receiver;//微信广播接收器

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_way;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        if (getIntent() != null) {
            isPublish = getIntent().getBooleanExtra("isPublish", false);
        }

        //下划线
        txt_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        judgeWX();
        initBroadcastReceiver();
    }

    /**
     * 判断微信
     */
    private void judgeWX() {
        // The WeChat entry is hidden when the app is not installed, so its tap is only reachable
        // when the app is present.
        if (!WeixinHelper.isWeChatAppInstalled(this)) {
            layout_wx.setVisibility(View.GONE);
        } else {
            layout_wx.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化广播接收器
     */
    private void initBroadcastReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Closes the dialog shown when the WeChat row was tapped; wxLogin then shows its
                // own dialog for the request.
                dismissDialog();
                String code = intent.getStringExtra("code");
                wxLogin(code);
            }
        };

        isRegister = true;
        // Registered with LocalBroadcastManager, so only in-app broadcasts with
        // action_weixin_token reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("action_weixin_token"));
    }

    /**
     * 微信授权登录
     */
    private void wxLogin(String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("pro_name", "jg");
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).wxLogin("https://register.service.example/account/appWXLogin", params), lifeCycleSubject, new RxTSubscriber<HttpResult<WXEntity>>(this) {
            @Override
            public void onSuccess(String tag, HttpResult<WXEntity> result) {
                if (result == null) {
                    return;
                }

                // Code 200 means the WeChat account is already linked; 404 means a phone number
                // must be bound first.
                if (result.getCode() == 200) {//该用户已绑定微信
                    ConfigHelper.clear();
                    if (!TextUtils.isEmpty(result.getData().getTel())) {
                        String tel = result.getData().getTel();
                        // A known country prefix is stripped for the local number. A 13-character
                        // number starting with 86 loses two characters, leaving 11 digits; an
                        // 11-character number starting with 1 loses one, leaving ten. Any other
                        // number is stored as given.
                        if (tel.startsWith("86") && tel.length() == 13) {
                            tel = tel.substring(2);
                        } else if (tel.charAt(0) == '1' && tel.length() == 11) {
                            tel = tel.substring(1);
                        }
                        ConfigHelper.set("tel_no_area", tel);//纯手机号(不包含区号)
                    }
                    // The server's number is stored unchanged, prefix included.
                    ConfigHelper.set("tel", result.getData().getTel());//完整手机号
                    ConfigHelper.set("token", result.getData().getToken());
                    ConfigHelper.set("avatar", result.getData().getThumb());
                    ConfigHelper.set("nickname", result.getData().getNickname());
                    // This path sets bindWX to 1 directly rather than reading it from the
                    // response, unlike the phone login.
                    ConfigHelper.set("bindWX", "1");

                    if (!isPublish) {
                        Intent intent = new Intent(LoginWayActivity.this, MainActivity.class);
                        intent.putExtra("isLogin", true);
                        startActivity(intent);
                        AppManager.getAppManager().finishAllActivity();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if (result.getCode() == 404) {//还没绑定手机号,去绑定
                    ToastHelper.INSTANCE.shortToast(LoginWayActivity.this, "请绑定手机号");
                    Intent intent = new Intent(LoginWayActivity.this, BindMobileActivity.class);
                    // The WeChat payload goes to the binding screen for the next step.
                    intent.putExtra("entity", result.getData());
                    if (isPublish) {
                        intent.putExtra("isPublish", true);
                        // Request code 1 lets a successful binding flow back through
                        // onActivityResult.
                        startActivityForResult(intent, 1);
                    } else {
                        startActivity(intent);
                    }
                } else {//其他错误
                    ToastHelper.INSTANCE.shortToast(LoginWayActivity.this, result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }
        });
    }

    @OnClick({R.id.img_back_lw, R.id.txt_register_lw, R.id.layout_tel_lw, R.id.layout_wx_lw, R.id.txt_protocol_lw})
    public void onViewClicked(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.img_back_lw://返回
                finish();
                break;
            case R.id.txt_register_lw://跳转注册
                Intent intent = new Intent(this, RegisterActivity.class);
                if (isPublish) {
                    intent.putExtra("isPublish", true);
                    startActivityForResult(intent, 1);
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.layout_tel_lw://跳转登录
                intent = new Intent(this, LoginActivity.class);
                if (isPublish) {
                    intent.putExtra("isPublish", true);
                    startActivityForResult(intent, 1);
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.layout_wx_lw://微信登录
                // The dialog is dismissed by the receiver when the authorization code arrives.
                showDialog();
                WeixinHelper.login(this);
                break;
            case R.id.txt_protocol_lw://用户协议
                intent = new Intent(this, WebActivity.class);
                // Loads the agreement page bundled in the app's assets, using the page's own
                // title.
                intent.putExtra("url", "file:///android_asset/agreement.html");
                intent.putExtra("isUseWebTitle", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Register, phone login and the binding screen all use request code 1, so a success from
        // any of them closes this chooser with RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver reference is dropped after unregistering, so the activity no longer holds
        // it.
        if (receiver != null) {
            if (isRegister) {
                isRegister = false;
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            }
            receiver = null;
        }
    }
}
