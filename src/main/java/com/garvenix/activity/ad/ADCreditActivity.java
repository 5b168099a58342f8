/*
 * Collects a card holder name, card number, CVV and a year-month expiry, then submits them with an
 * order number from the launching intent to pay for an ad. onCreate wires the toolbar back button,
 * reads the intent extras, builds the month picker and attaches the card number watcher that
 * inserts dashes while typing. Clicks from the injected views land in onViewClicked; the pay
 * button runs checkInfo, which validates in a fixed order and only then calls creditPay. On a 200
 * response the screen opens a publish or pay success page depending on isPublish, reports
 * RESULT_OK and closes.
 */
package com.garvenix.activity.ad;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.garvenix.R;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.garvenix.widget.dialog.CreditTimeDialog;
import com.welderia.library.helper.ToastHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ADCreditActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_ad_c)
    MyToolBar myToolBar;
    @InjectView(R.id.edt_name_ad_c)
    EditText edt_name;
    @InjectView(R.id.edt_number_ad_c)
    EditText edt_number;
    @InjectView(R.id.img_question_ad_c)
    ImageView img_question;
    @InjectView(R.id.txt_time_ad_c)
    TextView txt_time;
    @InjectView(R.id.layout_time_ad_c)
    LinearLayout layout_time;
    @InjectView(R.id.btn_pay_ad_c)
    Button btn_pay;
    @InjectView(R.id.edt_cvv_ad_c)
    EditText edt_cvv;

    /**
     * Built once in initPicker; the custom confirm and cancel buttons call back into this field,
     * so it must be assigned before either can be tapped.
     */
    private TimePickerView pv;
    private String order_number;                                                                    // 订单编号
    /**
     * Optional code from the intent; creditPay sends it only when it is exactly 8 characters long.
     */
    private String code;
    private boolean isPublish;                                                                      // true 发布广告回来  false 充值回来
    private String name;
    private String cvv;
    private String number;
    /**
     * Expiry text shown in txt_time; it stays null until the user confirms a date in the picker,
     * which is how checkInfo detects a missing expiry.
     */
    private String time;
    /**
     * Card number text captured in beforeTextChanged, whose length is compared with the new text
     * in afterTextChanged to tell typing from deleting.
     */
    private String beforeStr;
    /**
     * Keeps its last value when an edit leaves the length unchanged, so a same-length replacement
     * is handled like the previous edit.
     */
    private boolean isDelete = false;                                                               // 是否删除键

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ad_credit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        // The helpers below touch the injected views and the intent extras, so they run only after
        // super.onCreate.
        initToolBar();
        init();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        // Extras are read only here; if the intent is null, neither the picker nor the card number
        // watcher is set up.
        if (getIntent() != null) {
            order_number = getIntent().getStringExtra("order_number");
            code = getIntent().getStringExtra("code");
            // A missing extra falls back to false.
            isPublish = getIntent().getBooleanExtra("isPublish", false);

            // 初始化选择时间控件
            initPicker();
            setListener();
        }
    }

    // 设置监听器
    private void setListener() {
        // Formats the card number into groups of four separated by dashes: when typing brings the
        // text to 4, 9 or 14 characters, a dash is appended, so "1234" becomes "1234-" and
        // "1234-5678" becomes "1234-5678-".
        edt_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 变化之前的参数
                beforeStr = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // 变化之后的参数
                if (beforeStr.length() > s.toString().length()) {
                    // 删除
                    isDelete = true;
                } else if (beforeStr.length() < s.toString().length()) {
                    // 增加
                    isDelete = false;
                }

                // When deleting brings the length to 4, 9 or 14, the last character is dropped as
                // well, so backspacing "1234-" gives "1234" and then "123"; the dash and the digit
                // before it go together.
                if (isDelete) {
                    if (s.toString().length() == 4 || s.toString().length() == 9 || s.toString().length() == 14) {
                        // The watcher is detached around setText because otherwise setText would
                        // fire afterTextChanged again for its own edit and re-run this logic on
                        // the changed text.
                        edt_number.removeTextChangedListener(this);
                        edt_number.setText(edt_number.getText().toString().substring(0, s.toString().length() - 1));
                        // setText moves the cursor, so it is put back at the end for continued
                        // typing or deleting.
                        edt_number.setSelection(edt_number.getText().toString().length());
                        edt_number.addTextChangedListener(this);
                    }
                } else {
                    if (s.toString().length() == 4 || s.toString().length() == 9 || s.toString().length() == 14) {
                        edt_number.removeTextChangedListener(this);
                        // The appended dash raises the length to 5, 10 or 15, so the next
                        // keystroke does not land in this branch again.
                        edt_number.setText(edt_number.getText().toString() + "-");
                        edt_number.setSelection(edt_number.getText().toString().length());
                        edt_number.addTextChangedListener(this);
                    }
                }
            }
        });
    }

    /**
     * 时间控件
     */
    private void initPicker() {
        // 控制时间范围
        Calendar selectedDate = Calendar.getInstance(); // 默认选中的时间
        Calendar startDate = Calendar.getInstance(); // 开始时间

        // Setting year, month and day to their own current values leaves startDate at the current
        // moment, so the earliest selectable month is the current one.
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        Calendar endDate = Calendar.getInstance(); // 结束时间
        // 结束时间为50年后
        endDate.set(endDate.get(Calendar.YEAR) + 50, endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));

        pv = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Keeps the first three characters of BasicHelper.getDateToYM's result and
                // everything from index 5 on, dropping the two characters at indexes 3 and 4; this
                // shortened string is both displayed and later sent as the expiry.
                time = BasicHelper.getDateToYM(date).substring(0, 3) + BasicHelper.getDateToYM(date).substring(5);
                txt_time.setText(time);
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.layout_pickerview_birthday, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies the picker's buttons, so tv_finish and
                        // iv_cancel must both exist in layout_pickerview_birthday.
                        final TextView tv_ok = v.findViewById(R.id.tv_finish);
                        TextView ivCancel = v.findViewById(R.id.iv_cancel);
                        tv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the wheels' current selection to the
                                // OnTimeSelectListener above before the picker closes; cancel only
                                // dismisses, so time and txt_time keep their previous values.
                                pv.returnData();
                                pv.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pv.dismiss();
                            }
                        });
                    }
                })
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, false, false, false, false})
                .isCenterLabel(false)
                .setLineSpacingMultiplier(2.2f)
                .setDividerColor(Color.parseColor("#E9E9E9"))
                .setTextColorOut(getResources().getColor(R.color.txt_color_666))
                .setTextColorCenter(getResources().getColor(R.color.app_color))
                .setContentTextSize(20)
                .build();
    }

    @OnClick({R.id.img_question_ad_c, R.id.layout_time_ad_c, R.id.btn_pay_ad_c})
    public void onViewClicked(View view) {
        // A click that NoDoubleClickUtils reports as a repeat is ignored for all three buttons,
        // the pay button included.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_question_ad_c:
                new CreditTimeDialog(this).builder().show();
                break;
            case R.id.layout_time_ad_c:
                // 时间选择器
                pv.show();
                break;
            case R.id.btn_pay_ad_c:
                // 检查数据
                checkInfo();
                break;
            default:
                break;
        }
    }

    // 检查输入
    private void checkInfo() {
        // With no order number there is nothing to pay for, so the screen closes instead of asking
        // the user to fix input.
        if (TextUtils.isEmpty(order_number)) {
            ToastHelper.INSTANCE.shortToast(this, "订单信息有误");
            finish();
            return;
        }

        // Fields are checked in turn: name, CVV, card number, expiry. The first empty one shows
        // its own hint text as the toast and stops, so the hints double as error messages.
        name = edt_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.INSTANCE.shortToast(this, edt_name.getHint().toString());
            return;
        }

        cvv = edt_cvv.getText().toString();
        if (TextUtils.isEmpty(cvv)) {
            ToastHelper.INSTANCE.shortToast(this, edt_cvv.getHint().toString());
            return;
        }

        // Dashes added by the watcher are removed, so "1234-5678" is checked and sent as
        // "12345678".
        number = edt_number.getText().toString().replace("-", "");
        if (TextUtils.isEmpty(number)) {
            ToastHelper.INSTANCE.shortToast(this, edt_number.getHint().toString());
            return;
        }

        // time is only set by the picker, so this catches a user who never confirmed an expiry.
        if (TextUtils.isEmpty(time)) {
            ToastHelper.INSTANCE.shortToast(this, txt_time.getHint().toString());
            return;
        }

        creditPay();
    }

    /**
     * desc:充值
     */
    private void creditPay() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("order_number", order_number);      // 订单号
        hashMap.put("name", name);
        hashMap.put("account", number);
        hashMap.put("expiry", time);                    // 有效期
        // The code is added only when non-empty and exactly 8 characters; any other value is left
        // out of the request instead of being rejected.
        if (!TextUtils.isEmpty(code) && code.length() == 8){
            hashMap.put("code", code);
        }
        hashMap.put("cvv", cvv);

        // The progress dialog is shown before the request; onError and onCallback both dismiss it.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).adCardPay(hashMap), lifeCycleSubject, new RxTSubscriber<HttpResult<Object>>(this) {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                dismissDialog();
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onSuccess(String message, HttpResult<Object> t) {
                // A null result is ignored without a message.
                if (t == null) {
                    return;
                }
                if (t.getCode() == 200) {
                    Intent intent;
                    // isPublish picks the success screen: publish success when the user came from
                    // publishing an ad, pay success otherwise.
                    if(isPublish){
                        intent = new Intent(ADCreditActivity.this, ADPublishSuccessActivity.class);
                    } else{
                        intent = new Intent(ADCreditActivity.this, ADPaySuccessActivity.class);
                    }
                    startActivity(intent);
                    // RESULT_OK is set before finish so a caller that started this screen for a
                    // result sees success, even though a separate success screen is opened.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Any other code keeps the user on this screen with the server's message, so
                    // the card data can be corrected and submitted again.
                    ToastHelper.INSTANCE.shortToast(ADCreditActivity.this, t.getMsg());
                }
            }
        });
    }
}
