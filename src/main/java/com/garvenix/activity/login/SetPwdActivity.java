/*
 * Final step of registration or password reset. It reads the phone number, code and location
 * strings from the extras, checks the two password inputs, and posts either account/register or
 * account/resetPwd. Each request goes through HttpFactory with lifeCycleSubject, and a loading
 * dialog is shown first and dismissed in onCallback or onError. A successful registration stores
 * the returned session in ConfigHelper and restarts at MainActivity, while a successful reset
 * returns to LoginActivity. The country code comes from the stored "telAreaEntity" record, not
 * from the extras.
 */
package com.garvenix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.activity.MainActivity;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.RegisterEntity;
import com.garvenix.entity.TelAreaEntity;
import com.garvenix.helper.AppManager;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;

import java.util.HashMap;

/**
 * 设置密码(注册)/重置密码(忘记密码)
 */
public class SetPwdActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_sp)
    MyToolBar myToolBar;
    @InjectView(R.id.edt_pwd_sp)
    EditText edt_pwd;
    @InjectView(R.id.edt_pwd_again_sp)
    EditText edt_pwd_again;

    /**
     * Set once in init from the extras, and each stays null if its extra is absent. register turns
     * a null lat or lng into "", but tel and code are sent as they are.
     */
    private String tel, code, lat, lng;
    private boolean isForget;//是否是忘记密码
    private TelAreaEntity entity;
    /**
     * Set by checkInfo just before either request, so register and resetPwd send the trimmed
     * value.
     */
    private String password;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_pwd;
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
            lat = getIntent().getStringExtra("lat");
            lng = getIntent().getStringExtra("lng");
            isForget = getIntent().getBooleanExtra("isForget", false);
        }
        // The same record RegisterActivity saved; it supplies the country code that is prefixed to
        // tel.
        entity = ConfigHelper.getObject("telAreaEntity", TelAreaEntity.class);
        if (isForget) {
            myToolBar.setTitle("重置密码");
        }
    }

    /**
     * 检查密码
     */
    private void checkInfo() {
        password = edt_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            // Reuses the field's hint text as the prompt.
            ToastHelper.INSTANCE.shortToast(this, edt_pwd.getHint().toString());
            return;
        }
        // Both inputs are trimmed before comparing, so "abc " and "abc" count as equal.
        if (!password.equals(edt_pwd_again.getText().toString().trim())) {
            ToastHelper.INSTANCE.shortToast(this, "两次输入的密码不一致");
            return;
        }
        if (isForget) {
            resetPwd();
        } else {
            register();
        }
    }

    /**
     * 注册
     */
    private void register() {
        HashMap<String, Object> params = new HashMap<>();
        // The full number is the country code joined to the bare digits: "1" + "5551234567" gives
        // "15551234567".
        params.put("tel", entity.getCountry_code() + tel);
        params.put("code", code);
        params.put("password", password);
        params.put("pro_name", "jg");
        params.put("lat", lat == null ? "" : lat);
        params.put("lng", lng == null ? "" : lng);
        // Shown before the call; the onError and onCallback paths below dismiss it.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).register(ApiService.COMMON_HOST + "account/register", params), lifeCycleSubject, new RxTSubscriber<HttpResult<RegisterEntity>>(this) {
            @Override
            public void onSuccess(String tag, HttpResult<RegisterEntity> result) {
                if (result == null) {
                    return;
                }
                // Success needs both code 200 and a data body, because the token and profile
                // fields below are read from it.
                if (result.getCode() == 200 && result.getData() != null) {//注册成功
                    ToastHelper.INSTANCE.shortToast(SetPwdActivity.this, "注册成功");
                    // ConfigHelper.clear runs before the new values are written. entity is already
                    // in memory, so the next lines can still use its country code.
                    ConfigHelper.clear();
                    ConfigHelper.set("tel_no_area", tel);//纯手机号(不包含区号)
                    ConfigHelper.set("tel", entity.getCountry_code() + tel);//完整手机号(包含区号)
                    ConfigHelper.set("token", result.getData().getToken());
                    ConfigHelper.set("avatar", result.getData().getThumb());
                    ConfigHelper.set("nickname", result.getData().getNickname());
                    ConfigHelper.set("bindWX", result.getData().getBindWX());

                    Intent intent = new Intent(SetPwdActivity.this, MainActivity.class);
                    intent.putExtra("isLogin", true);
                    startActivity(intent);
                    // Closes the screens AppManager tracks, which every BaseActivity joins in
                    // onCreate, after MainActivity has been started.
                    AppManager.getAppManager().finishAllActivity();
                } else {
                    // Shows the server message for any reply that is not code 200 or that has no
                    // data.
                    ToastHelper.INSTANCE.shortToast(SetPwdActivity.this, result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs first, then the dialog is dismissed.
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }
        });
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        HashMap<String, Object> params = new HashMap<>();
        // Same joined number as in register, but lat and lng are not sent.
        params.put("tel", entity.getCountry_code() + tel);
        params.put("code", code);
        params.put("password", password);
        params.put("pro_name", "jg");
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).resetPwd(ApiService.COMMON_HOST + "account/resetPwd", params), lifeCycleSubject, new RxTSubscriber<HttpResult<Object>>(this) {
            @Override
            public void onSuccess(String tag, HttpResult<Object> result) {
                if (result == null) {
                    return;
                }
                // Only the code is checked; the reset reply carries no data that is read.
                if (result.getCode() == 200) {//重置成功，回到登录
                    ToastHelper.INSTANCE.shortToast(SetPwdActivity.this, "密码重置成功，请登录");
                    Intent intent = new Intent(SetPwdActivity.this, LoginActivity.class);
                    // CLEAR_TOP with SINGLE_TOP returns to an existing LoginActivity in the task
                    // and closes the screens above it instead of stacking a new copy. finish then
                    // ends this screen as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    ToastHelper.INSTANCE.shortToast(SetPwdActivity.this, result.getMsg());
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

    @OnClick(R.id.btn_confirm_sp)
    public void onViewClicked(View view) {
        // A double tap is dropped, so only one request is sent.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_confirm_sp:
                checkInfo();
                break;
        }
    }
}
