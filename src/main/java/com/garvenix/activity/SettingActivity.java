/*
 * Shows the settings screen and handles its six actions: opening the personal info, about and
 * password screens, clearing caches or logging out after a confirm dialog, and binding a WeChat
 * account. Binding runs in two steps: a tap shows a progress dialog and starts the WeChat login,
 * then a local broadcast with action "action_weixin_token" delivers a code that is posted to the
 * bind endpoint. The stored "bindWX" config value is the shared bound flag: init reads it to label
 * and enable the row, and a successful bind writes "1". The receiver is registered in init and
 * unregistered in onDestroy.
 */
package com.garvenix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.ContantsHelper;
import com.garvenix.helper.GlideHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.helper.WeixinHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.garvenix.widget.dialog.NormalNoticeDialog;
import com.welderia.library.helper.ToastHelper;

import java.util.HashMap;

public class SettingActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_setting)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_bindwx_setting)
    TextView txt_bindwx;
    @InjectView(R.id.layout_bind_wx_setting)
    RelativeLayout layout_bindwx;

    /**
     * Set when the receiver is registered, so that onDestroy unregisters it exactly once.
     */
    private boolean isRegister = false;

    /**
     * Cached copy of the "bindWX" config value. "0", which is also the default when the value is
     * unset, means not bound.
     */
    private String bindWX;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
    }

    private void init() {
        bindWX = ConfigHelper.get("bindWX", "0");
        // The comparison is on the stored string, so any value other than exactly "0", for example
        // "1", counts as bound. In that case the row is disabled so the bind flow cannot start
        // again.
        if (bindWX.equals("0")) {
            txt_bindwx.setText("未绑定");
        } else {
            txt_bindwx.setText("已绑定");
            layout_bindwx.setEnabled(false);
        }
        initBroadcastReceiver();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.layout_pi_setting, R.id.layout_about_setting, R.id.layout_clear_setting,
            R.id.layout_modify_setting, R.id.layout_bind_wx_setting, R.id.txt_logout_setting})
    public void onViewClicked(View view) {
        // Taps that NoDoubleClickUtils reports as a double click are dropped, so a quick second
        // tap cannot open a screen or dialog twice.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_pi_setting:
                // Started for a result so that onActivityResult can pass a RESULT_OK from the
                // personal-info screen on to this screen's caller.
                startActivityForResult(new Intent(this, PersonalInfoActivity.class), 0);
                break;
            case R.id.layout_about_setting:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.layout_clear_setting:
                final NormalNoticeDialog noticeDialog = new NormalNoticeDialog(this);
                noticeDialog.builder();
                noticeDialog.setContent("确定要清楚缓存？");
                noticeDialog.setConfirmOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noticeDialog.dismiss();
                        clearCache();
                    }
                });
                noticeDialog.show();
                break;
            case R.id.layout_modify_setting:
                startActivity(new Intent(this, ModifyPwdActivity.class));
                break;
            case R.id.layout_bind_wx_setting:
                // The progress dialog stays up until the receiver gets the WeChat code and
                // dismisses it; the bind request then shows it again.
                showDialog();
                WeixinHelper.login(this);
                break;
            case R.id.txt_logout_setting:
                final NormalNoticeDialog noticeDialog1 = new NormalNoticeDialog(this);
                noticeDialog1.builder();
                noticeDialog1.setContent("您确定要退出当前账号吗？");
                noticeDialog1.setConfirmOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noticeDialog1.dismiss();
                        BasicHelper.logout(SettingActivity.this);
                    }
                });
                noticeDialog1.show();
                break;
        }
    }

    /**
     * Clears the image disk cache through GlideHelper and whatever ContantsHelper holds, then
     * confirms with a toast. It is reached only from the confirm button of the clear dialog.
     */
    private void clearCache() {
        GlideHelper.clearCacheDiskSelf();
        ContantsHelper.clearAll();
        ToastHelper.INSTANCE.shortToast(this, "清除成功");
    }

    private BroadcastReceiver receiver;

    /**
     * Listens on the app-local broadcast channel, not system-wide, for the "action_weixin_token"
     * action. The intent's "code" extra is passed straight to bindWX and may be null if absent.
     */
    private void initBroadcastReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissDialog();
                String code = intent.getStringExtra("code");
                bindWX(code);
            }
        };
        isRegister = true;
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, new IntentFilter("action_weixin_token"));
    }

    /**
     * Posts the WeChat code and a fixed pro_name to the bind URL through HttpFactory. Result code
     * 200 counts as success: it persists "bindWX" = "1" and updates the row the same way init does
     * for a bound account. Any other code shows the server message, and a null result is ignored.
     * Both onCallback and onError close the progress dialog.
     */
    private void bindWX(String wxCode) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("code", wxCode);
        maps.put("pro_name", "jg");
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                .bindWX("https://register.listing.example/account/bindWX", maps), lifeCycleSubject, new RxTSubscriber<HttpResult<Object>>(this) {
            @Override
            public void onCallback() {
                SettingActivity.this.dismissDialog();
            }

            @Override
            public void onSuccess(String s, HttpResult<Object> result) {
                if (result == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    ToastHelper.INSTANCE.shortToast(SettingActivity.this,"绑定微信号成功");
                    ConfigHelper.set("bindWX", "1");
                    txt_bindwx.setText("已绑定");
                    layout_bindwx.setEnabled(false);
                } else {
                    ToastHelper.INSTANCE.shortToast(SettingActivity.this,result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                SettingActivity.this.dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded, as this screen's own result; other codes and the returned
        // data are dropped.
        if(resultCode==RESULT_OK){
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is nulled after unregistering, so a repeated pass through this block does
        // nothing.
        if (receiver != null) {
            if (isRegister) {
                isRegister = false;
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            }
            receiver = null;
        }
    }
}
