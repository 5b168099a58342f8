/*
 * Phone-and-password sign-in screen that formats the number as it is typed and posts it with the
 * area code. The selected area entity drives the whole flow: refreshTelArea splits its format into
 * rules and sizes the input, and the text watcher uses those rules to insert and trim hyphens.
 * checkInfo then strips the hyphens, and login prefixes the country code. On success the session
 * values go to ConfigHelper, and the screen either starts MainActivity or, in publish mode,
 * returns RESULT_OK to its caller. onActivityResult handles both a new area pick and a success
 * forwarded from the register screen.
 */
package com.garvenix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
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
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.welderia.library.helper.ToastHelper;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {
    @InjectView(R.id.txt_tel_area_login)
    TextView txt_tel_area;
    @InjectView(R.id.edt_tel_login)
    EditText edt_tel;
    @InjectView(R.id.edt_pwd_login)
    EditText edt_pwd;
    @InjectView(R.id.img_pwd_login)
    ImageView img_pwd;
    @InjectView(R.id.layout_tel_area_login)
    LinearLayout layout_tel_area;

    /**
     * Read from the launching intent; when true, a successful login and a forwarded success both
     * end with setResult(RESULT_OK) and finish instead of opening MainActivity.
     */
    private boolean isPublish;//是否是来自发布页面

    private boolean show = false;//是否显示密码
    private String tel, password;
    /**
     * Filled only by refreshTelArea and read by the watcher, so it must be set before any text
     * reaches edt_tel.
     */
    private String[] rules;//手机号约束(以"-"划割："XXX-XXX-XXXX",这样的数据为[XXX,XXX,XXXX])
    /**
     * Taken in beforeTextChanged and compared by length in afterTextChanged to tell a deletion
     * from an insertion.
     */
    private String beforeStr;//记录上一次的手机号
    /**
     * A change that keeps the length, such as replacing one character, leaves the previous
     * direction in place.
     */
    private boolean isDelete = false;//是删除还是添加
    private TelAreaEntity entity;//当前选中区号
    /**
     * Holds the previous area's length until refreshTelArea runs; onActivityResult compares it
     * with a newly picked area to decide whether to clear the number.
     */
    private int tel_length;//记录上一次手机号长度

    /**
     * 检查信息
     */
    private void checkInfo() {
        // Hyphens come only from the watcher's formatting, so removing them leaves the typed
        // digits, e.g. 123-456-7890 becomes 1234567890.
        tel = edt_tel.getText().toString().replace("-", "");
        if (TextUtils.isEmpty(tel)) {
            ToastHelper.INSTANCE.shortToast(this, "请输入手机号");
            return;
        }
        password = edt_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            // The password field's hint doubles as the prompt, so the message follows the layout's
            // wording.
            ToastHelper.INSTANCE.shortToast(this, edt_pwd.getHint().toString());
            return;
        }
        login();
    }

    /**
     * 登录
     */
    private void login() {
        HashMap<String, Object> params = new HashMap();
        // The country code is prefixed with no separator, e.g. area 1 and 1234567890 give
        // 11234567890; the same string is stored as tel on success.
        params.put("tel", entity.getCountry_code() + tel);
        params.put("password", password);
        params.put("pro_name", "jg");
        // The dialog opened here is closed by onError or onCallback in the subscriber.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).login("https://register.service.example/account/login", params), lifeCycleSubject, new RxTSubscriber<HttpResult<RegisterEntity>>(this) {
            @Override
            public void onSuccess(String tag, HttpResult<RegisterEntity> result) {
                if (result == null) {
                    return;
                }
                // Success needs both code 200 and a data payload; any other response only shows
                // the server message.
                if (result.getCode() == 200 && result.getData() != null) {//登录成功
                    // Clearing first drops any earlier session values before the new ones are
                    // written.
                    ConfigHelper.clear();
                    ConfigHelper.set("tel_no_area", tel);//纯手机号(不包含区号)
                    ConfigHelper.set("tel", entity.getCountry_code() + tel);//完整手机号(包含区号)
                    ConfigHelper.set("token", result.getData().getToken());
                    ConfigHelper.set("avatar", result.getData().getThumb());
                    ConfigHelper.set("nickname", result.getData().getNickname());
                    ConfigHelper.set("bindWX", result.getData().getBindWX());

                    if (!isPublish) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("isLogin", true);
                        startActivity(intent);
                        AppManager.getAppManager().finishAllActivity();
                    } else {
                        // In publish mode the caller waits in onActivityResult, so this screen
                        // only sets the result and closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(LoginActivity.this, result.getMsg());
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

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields must be bound before init, which reads edt_tel, edt_pwd and txt_tel_area.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        if (getIntent() != null) {
            isPublish = getIntent().getBooleanExtra("isPublish", false);
        }

        //获取手机区号
        entity = ConfigHelper.getObject("telAreaEntity", TelAreaEntity.class);
        if (entity == null) {
            entity = new TelAreaEntity();
            entity.setTel_length(10);
            entity.setName("美国");
            entity.setCountry_code("1");
            entity.setFormat("000-000-0000");
            ConfigHelper.setObject("telAreaEntity", entity);
        }

        // The listener is attached before refreshTelArea, which only changes filters and the hint
        // on edt_tel, so no text event runs before rules is set.
        setListener();
        refreshTelArea();
    }

    private void setListener() {
        edt_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeStr = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (beforeStr.length() > s.toString().length()) {//删除
                    isDelete = true;
                } else if (beforeStr.length() < s.toString().length()) {//添加
                    isDelete = false;
                }

                //根据规则划割手机号
                switch (rules.length) {
                    case 2:
                        // Deleting down to a group end also drops that group's last digit, e.g.
                        // 123-456 becomes 123-45. The next digit typed then lands on the boundary
                        // again, so the add branch restores the hyphen.
                        if (isDelete) {
                            if (s.toString().length() == rules[0].length()) {
                                // The listener is removed around setText so the edit does not
                                // re-enter afterTextChanged. The cursor is then moved back to the
                                // end of the rewritten text.
                                edt_tel.removeTextChangedListener(this);
                                edt_tel.setText(edt_tel.getText().toString().substring(0, s.toString().length() - 1));
                                edt_tel.setSelection(edt_tel.getText().toString().length());
                                edt_tel.addTextChangedListener(this);
                            }
                        } else {
                            if (s.toString().length() == rules[0].length()) {
                                edt_tel.removeTextChangedListener(this);
                                // Typing up to a group end appends the hyphen, e.g. 123 becomes
                                // 123-.
                                edt_tel.setText(edt_tel.getText().toString() + "-");
                                edt_tel.setSelection(edt_tel.getText().toString().length());
                                edt_tel.addTextChangedListener(this);
                            }
                        }
                        break;
                    case 3:
                        if (isDelete) {
                            if (s.toString().length() == rules[0].length() || s.toString().length() == rules[0].length() + 1 + rules[1].length()) {
                                edt_tel.removeTextChangedListener(this);
                                edt_tel.setText(edt_tel.getText().toString().substring(0, s.toString().length() - 1));
                                edt_tel.setSelection(edt_tel.getText().toString().length());
                                edt_tel.addTextChangedListener(this);
                            }
                        } else {
                            if (s.toString().length() == rules[0].length() || s.toString().length() == rules[0].length() + 1 + rules[1].length()) {
                                edt_tel.removeTextChangedListener(this);
                                edt_tel.setText(edt_tel.getText().toString() + "-");
                                edt_tel.setSelection(edt_tel.getText().toString().length());
                                edt_tel.addTextChangedListener(this);
                            }
                        }
                        break;
                    case 4:
                        if (isDelete) {
                            if (s.toString().length() == rules[0].length() || s.toString().length() == rules[0].length() + 1 + rules[1].length() || s.toString().length() == rules[0].length() + 1 + rules[1].length() + 1 + rules[2].length()) {
                                edt_tel.removeTextChangedListener(this);
                                edt_tel.setText(edt_tel.getText().toString().substring(0, s.toString().length() - 1));
                                edt_tel.setSelection(edt_tel.getText().toString().length());
                                edt_tel.addTextChangedListener(this);
                            }
                        } else {
                            if (s.toString().length() == rules[0].length() || s.toString().length() == rules[0].length() + 1 + rules[1].length() || s.toString().length() == rules[0].length() + 1 + rules[1].length() + 1 + rules[2].length()) {
                                edt_tel.removeTextChangedListener(this);
                                edt_tel.setText(edt_tel.getText().toString() + "-");
                                edt_tel.setSelection(edt_tel.getText().toString().length());
                                edt_tel.addTextChangedListener(this);
                            }
                        }
                        break;
                }

                //选择号码完成，跳转到下一个输入框
                if (s.toString().length() == entity.getTel_length() + rules.length - 1) {
                    edt_pwd.setFocusableInTouchMode(true);
                    edt_pwd.setFocusable(true);
                    edt_pwd.requestFocus();
                }
            }
        });
    }

    /**
     * 刷新区号
     */
    private void refreshTelArea() {
        //根据区号获取限制
        tel_length = entity.getTel_length();
        txt_tel_area.setText("+" + entity.getCountry_code());
        // Only the group lengths are used, e.g. 000-000-0000 splits into groups of 3, 3 and 4.
        rules = entity.getFormat().split("-");
        edt_tel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(entity.getTel_length() + rules.length - 1)});
        edt_tel.setHint(entity.getFormat());
    }

    @OnClick({R.id.img_back_login, R.id.txt_forget_login, R.id.img_next_login, R.id.img_pwd_login, R.id.layout_tel_area_login})
    public void onViewClicked(View view) {
        // Taps in quick succession are dropped, so one tap cannot start two screens or two logins.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.img_back_login:
                finish();
                break;
            case R.id.txt_forget_login:
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("isForget", true);
                // In publish mode the register screen uses request code 1, so onActivityResult can
                // forward its success.
                if (isPublish) {
                    intent.putExtra("isPublish", true);
                    startActivityForResult(intent, 1);
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.img_next_login:
                checkInfo();
                break;
            case R.id.img_pwd_login:
                // show and the icon flip together; the password becomes visible when show turns
                // true.
                if (show) {
                    BasicHelper.showPassword(edt_pwd, false);
                    img_pwd.setImageResource(R.mipmap.icon_display);
                    show = false;
                } else {
                    BasicHelper.showPassword(edt_pwd, true);
                    img_pwd.setImageResource(R.mipmap.icon_hide);
                    show = true;
                }
                break;
            case R.id.layout_tel_area_login:
                // Request code 0 marks an area pick; onActivityResult treats any code other than 1
                // this way.
                startActivityForResult(new Intent(this, TelAreaActivity.class), 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                setResult(RESULT_OK);
                finish();
            } else {
                // A result without an entity leaves the current area in place.
                if (data == null || data.getParcelableExtra("entity") == null) {
                    return;
                }
                entity = data.getParcelableExtra("entity");
                ConfigHelper.setObject("telAreaEntity", entity);

                // Resetting the watcher state keeps the next edit from being judged against text
                // formatted for the old area.
                beforeStr = "";
                isDelete = false;
                // tel_length still holds the old area's length here, because refreshTelArea
                // updates it afterwards. The typed number is kept only when the lengths match,
                // even if the groupings differ.
                if (tel_length != entity.getTel_length()) {
                    edt_tel.setText("");
                }
                refreshTelArea();
            }
        }
    }
}
