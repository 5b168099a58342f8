/*
 * Lets the user set a new password and sends it with the phone number and code received from the
 * starting screen. tel and code come from intent extras, and the country code comes from the
 * cached telAreaEntity; init reads all three once. A confirm click that passes the double-click
 * guard goes to checkInfo, which validates both inputs and calls modify. modify posts the reset
 * request and, on a 200 reply, returns to SettingActivity.
 */
package com.garvenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.TelAreaEntity;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;

import java.util.HashMap;

/**
 * 修改密码界面(设置新密码)
 */
public class ModifySetPwdActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_msp)
    MyToolBar myToolBar;
    @InjectView(R.id.edt_pwd_msp)
    EditText edt_pwd;
    @InjectView(R.id.edt_pwd_again_msp)
    EditText edt_pwd_again;

    /**
     * Phone number and code from the starting intent; each stays null if its extra is absent.
     */
    private String tel, code;
    private TelAreaEntity entity;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_set_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        if (getIntent() != null) {
            tel = getIntent().getStringExtra("tel");
            code = getIntent().getStringExtra("code");
        }
        entity = ConfigHelper.getObject("telAreaEntity", TelAreaEntity.class);
    }

    /**
     * 检查密码
     */
    private void checkInfo() {
        // Both inputs are trimmed before comparing, so "abc " and "abc" count as the same password
        // and only "abc" is sent. An input of only spaces counts as empty, and the field's hint is
        // shown as the message.
        String password = edt_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastHelper.INSTANCE.shortToast(this, edt_pwd.getHint().toString());
            return;
        }
        if (!password.equals(edt_pwd_again.getText().toString().trim())) {
            ToastHelper.INSTANCE.shortToast(this, "两次输入的密码不一致");
            return;
        }
        modify(password);
    }

    /**
     * 修改密码
     */
    private void modify(String password) {
        HashMap<String, Object> params = new HashMap<>();
        // The number sent is the country code followed directly by the local number, e.g. code 86
        // and tel 5551234 give "865551234".
        params.put("tel", entity.getCountry_code() + tel);
        params.put("code", code);
        params.put("password", password);
        params.put("pro_name", "jg");
        // The progress dialog opened here is closed by onCallback and by onError, and onError
        // first runs the base class's error handling.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                .resetPwd(ApiService.COMMON_HOST + "account/resetPwd", params), lifeCycleSubject, new RxTSubscriber<HttpResult<Object>>(this) {
            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onSuccess(String tag, HttpResult<Object> result) {
                if (result == null) {
                    return;
                }
                if (result.getCode() == 200) {//修改成功，回到设置
                    ToastHelper.INSTANCE.shortToast(ModifySetPwdActivity.this, "密码修改成功");
                    Intent intent = new Intent(ModifySetPwdActivity.this, SettingActivity.class);
                    // CLEAR_TOP with SINGLE_TOP removes the screens above an existing
                    // SettingActivity and hands that instance the intent instead of creating a new
                    // one. finish() also closes this screen in case it was not above that
                    // instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    ToastHelper.INSTANCE.shortToast(ModifySetPwdActivity.this, result.getMsg());
                }
            }
        });
    }

    @OnClick(R.id.btn_confirm_msp)
    public void onViewClicked(View view) {
        // Taps that NoDoubleClickUtils reports as repeats are ignored, so one confirm does not
        // start a second request.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_confirm_msp:
                checkInfo();
                break;
        }
    }
}
