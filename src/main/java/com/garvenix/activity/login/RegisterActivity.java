/*
 * Collects a phone number for registration or password recovery and hands it to CodeActivity. init
 * reads the isForget and isPublish flags and loads the saved dial-area record from ConfigHelper,
 * creating and saving a default record if none exists. It then applies that record's country code
 * and length limit to the inputs. The area row opens TelAreaActivity, and the next button
 * validates the number and starts CodeActivity, whose extras subclasses extend through
 * putCodeExtras. onActivityResult handles request 0 as a newly picked area and request 1 as a
 * finished publish flow that also closes this screen.
 */
package com.garvenix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.TelAreaEntity;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;

/**
 * 注册/忘记密码(填写手机号)
 */
public class RegisterActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_reg)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_tel_area_reg)
    TextView txt_tel_area;
    @InjectView(R.id.edt_tel_reg)
    EditText edt_tel;
    @InjectView(R.id.layout_tel_area_reg)
    LinearLayout layout_tel_area;

    private boolean isForget;//是否是忘记密码
    private boolean isPublish;//是否是来自发布页面
    private TelAreaEntity entity;//当前选中区号

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar text. The toolbar is padded below the status bar because
        // fitsSystemWindows is false.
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
        // Both flags stay false when the extras are absent.
        if (getIntent() != null) {
            isForget = getIntent().getBooleanExtra("isForget", false);
            isPublish = getIntent().getBooleanExtra("isPublish", false);
        }
        if (isForget) {
            myToolBar.setTitle("忘记密码");
        }

        //获取手机区号
        entity = ConfigHelper.getObject("telAreaEntity", TelAreaEntity.class);
        // First-run default: country code "1" and 10 digits, so the prefix reads "+1" and input is
        // capped at 10 characters. It is saved at once so that SetPwdActivity later reads the same
        // record.
        if (entity == null) {
            entity = new TelAreaEntity();
            entity.setTel_length(10);
            entity.setName("美国");
            entity.setCountry_code("1");
            entity.setFormat("000-000-0000");
            ConfigHelper.setObject("telAreaEntity", entity);
        }
        refreshTelArea();
    }

    /**
     * 刷新区号
     */
    private void refreshTelArea() {
        txt_tel_area.setText("+" + entity.getCountry_code());
        // Replaces any earlier filters, so the cap always matches the current area's length.
        edt_tel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(entity.getTel_length())});
    }

    /**
     * 检查手机号
     */
    private void checkInfo() {
        String tel = edt_tel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            ToastHelper.INSTANCE.shortToast(this, "请输入手机号");
            return;
        }
        // Requires an exact length match: with tel_length 10, a 6-character entry is rejected, and
        // so is an 11-character one.
        if (tel.length() != entity.getTel_length()) {
            ToastHelper.INSTANCE.shortToast(this, "请输入完整手机号");
            return;
        }

        Intent intent = new Intent(this, CodeActivity.class);
        intent.putExtra("tel", tel);
        // lat and lng are always sent empty from this screen; SetPwdActivity forwards them on
        // registration.
        intent.putExtra("lat", "");
        intent.putExtra("lng", "");
        // Runs after the base extras are set and before the activity starts, so overrides can add
        // or change extras in time.
        putCodeExtras(intent);
        // Only the publish flow waits for a result, under request code 1. onActivityResult turns
        // that result into this screen's own RESULT_OK.
        if (isPublish) {
            intent.putExtra("isPublish", true);
            startActivityForResult(intent, 1);
        } else {
            startActivity(intent);
        }
    }

    /**
     * 验证码页要带的参数
     */
    protected void putCodeExtras(Intent intent) {
        if (isForget) {
            intent.putExtra("isForget", true);
        }
    }

    @OnClick({R.id.layout_tel_area_reg, R.id.img_next_reg})
    public void onViewClicked(View view) {
        // Taps that NoDoubleClickUtils reports as a double click are ignored, so a quick second
        // tap cannot launch a second screen.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.layout_tel_area_reg:
                // Request code 0. Any result code other than 1 that arrives with RESULT_OK is
                // treated as an area pick.
                startActivityForResult(new Intent(this, TelAreaActivity.class), 0);
                break;
            case R.id.img_next_reg:
                checkInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                setResult(RESULT_OK);
                finish();
            } else {
                if (data == null || data.getParcelableExtra("entity") == null) {
                    return;
                }
                // The old length decides whether the typed number still fits. Switching from a
                // 10-digit area to an 11-digit one clears the field, while switching between two
                // 10-digit areas keeps it. refreshTelArea then reapplies the prefix and the
                // filter.
                int tel_length = entity.getTel_length();
                entity = data.getParcelableExtra("entity");
                // Persisted so the choice survives the next launch and SetPwdActivity prefixes the
                // same country code.
                ConfigHelper.setObject("telAreaEntity", entity);
                if (tel_length != entity.getTel_length()) {
                    edt_tel.setText("");
                }
                refreshTelArea();
            }
        }
    }
}
