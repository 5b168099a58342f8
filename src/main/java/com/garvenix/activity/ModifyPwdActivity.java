/*
 * Collects the phone number for a password change and hands it to the verification-code screen. On
 * creation it loads the saved area entity and number, storing a US default entity when none is
 * saved, then takes the expected digit count and input hint from that entity. Tapping the next
 * image, guarded against repeat taps, checks the entered length against that count before starting
 * ModifyPwdCodeActivity with the number.
 */
package com.garvenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
 * 修改密码界面（填写手机号码）
 */

public class ModifyPwdActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_mp)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_tel_area_mp)
    TextView txt_tel_area;
    @InjectView(R.id.edt_tel_mp)
    EditText edt_tel;
    private String tel;
    private TelAreaEntity entity;

    /**
     * Exact digit count a valid number must have, set from the area entity in refreshTelArea;
     * checkInfo compares the input length against it.
     */
    private int tel_length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_pwd;
    }

    /**
     * 初始化toolbar
     */
    private void initToolBar() {
        //左1点击事件
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void init() {

        // The area entity must be loaded before refreshTelArea runs, since that method reads its
        // length and format.
        entity = ConfigHelper.getObject("telAreaEntity", TelAreaEntity.class);
        tel = ConfigHelper.get("tel_no_area", "");

        if (entity == null) {//没有保存过区号时（如微信登录），与登录、注册界面一样默认美国
            entity = new TelAreaEntity();
            entity.setTel_length(10);
            entity.setName("美国");
            entity.setCountry_code("1");
            entity.setFormat("000-000-0000");
            // Saving the default under the same key lets ModifyPwdCodeActivity, which reads that
            // key, find a country code to prefix.
            ConfigHelper.setObject("telAreaEntity", entity);
        }
        refreshTelArea();
        edt_tel.setText(tel);
        // Places the cursor after the prefilled digits so typing appends to them.
        edt_tel.setSelection(tel.length());

    }

    private void refreshTelArea() {
        // With the default entity this yields 10 and a hint of 000-000-0000.
        tel_length = entity.getTel_length();
        edt_tel.setHint(entity.getFormat());
    }

    private void setListener() {

        edt_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    int length = s.toString().length();
                    if (length == tel_length) {

                    }
                }
            }
        });


    }

    @OnClick(R.id.img_next_mp)
    public void onViewClicked(View view) {
        // Taps that NoDoubleClickUtils reports as repeats are ignored.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_next_mp:
                checkInfo();
                break;
        }
    }

    private void checkInfo() {

        //1.检测手机号码
        String tel = edt_tel.getText().toString();
        // Empty input and wrong length get different prompts; with tel_length 10, a 9-digit entry
        // stops below with the incomplete-number toast.
        if (TextUtils.isEmpty(tel)) {
            ToastHelper.INSTANCE.shortToast(this, "请输入手机号");
            return;
        } else {
            int length = tel.length();
            if (length != tel_length) {
                ToastHelper.INSTANCE.shortToast(this, "请输入完整手机号");
                return;
            }
        }

        Intent intent = null;
        if (tel.length() == tel_length) {
            // Only the bare number is passed; the code screen prepends the saved country code when
            // requesting the SMS.
            intent = new Intent(this, ModifyPwdCodeActivity.class);
            intent.putExtra("tel", tel);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                data.getParcelableExtra("entity");
            }
        }
    }
}
