/*
 * Drives the SMS verification step of login. It requests a code for the stored country code plus
 * the phone number from the intent, collects six digits through an on-screen keypad grid into six
 * boxes, and acts once the sixth box is filled. Keypad taps move the shared currentIndex cursor
 * over tvList, and a watcher on the last box joins the boxes into code. With the WeChat-bind flag
 * the code goes to the bind endpoint and a session is stored; otherwise phone, code and location
 * are passed on to SetPwdActivity.
 */
package com.garvenix.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.activity.MainActivity;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.BindEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.TelAreaEntity;
import com.garvenix.entity.WXEntity;
import com.garvenix.helper.AppManager;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.dialog.NormalNoticeDialog;
import com.welderia.library.helper.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 验证码
 */
public class CodeActivity extends BaseActivity {

    @InjectView(R.id.txt_info)
    TextView txt_info;
    @InjectView(R.id.txt_code)
    TextView txt_code;
    @InjectView(R.id.tv_pass1)
    TextView tvPass1;
    @InjectView(R.id.tv_pass2)
    TextView tvPass2;
    @InjectView(R.id.tv_pass3)
    TextView tvPass3;
    @InjectView(R.id.tv_pass4)
    TextView tvPass4;
    @InjectView(R.id.tv_pass5)
    TextView tvPass5;
    @InjectView(R.id.tv_pass6)
    TextView tvPass6;

    @InjectView(R.id.gv_keybord)
    GridView gridView;

    /**
     * tel is the number without its area prefix; code is rebuilt from the six boxes each time the
     * last box receives a digit.
     */
    private String tel, code;
    private TelAreaEntity entity;
    private WXEntity wxEntity;
    private ArrayList<Map<String, String>> valueList;//键盘数字集合
    private TextView[] tvList;//验证码数字集合
    /**
     * Cursor on the last filled box: -1 means none and 5 means all six are filled. Keypad taps
     * keep it within that range.
     */
    private int currentIndex = -1;//格子索引
    private boolean isWXBind = false;
    private boolean isForget = false;
    private boolean isPublish;
    private CountDownTimer timer;
    /**
     * Overwritten in init by intent extras, which are null when the caller did not pass them.
     */
    private String lat = "";
    private String lng = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_code;
    }

    /**
     * Extras and the stored area entity are read before sendCode, because the request puts the
     * entity's country code in front of tel. The code is requested as soon as the screen opens.
     */
    private void init() {
        if (getIntent() != null) {
            tel = getIntent().getStringExtra("tel");
            wxEntity = getIntent().getParcelableExtra("entity");
            isWXBind = getIntent().getBooleanExtra("isWXBind", false);
            isForget = getIntent().getBooleanExtra("isForget", false);
            entity = ConfigHelper.getObject("telAreaEntity", TelAreaEntity.class);
            isPublish = getIntent().getBooleanExtra("isPublish", false);
            lat = getIntent().getStringExtra("lat");
            lng = getIntent().getStringExtra("lng");
            sendCode();
            setData();
        }
    }

    private void setData() {
        valueList = new ArrayList<>();
        // Boxes are ordered so cursor values 0 to 5 map to the first through sixth digit.
        tvList = new TextView[6];
        tvList[0] = tvPass1;
        tvList[1] = tvPass2;
        tvList[2] = tvPass3;
        tvList[3] = tvPass4;
        tvList[4] = tvPass5;
        tvList[5] = tvPass6;
        // Only the last box is watched. It holds a single character only when the keypad writes
        // the sixth digit, so checkInfo runs once per completed entry; emptying it by delete or
        // clearCode does not trigger the check.
        tvList[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    code = "";
                    for (int i = 0; i < 6; i++) {
                        code += tvList[i].getText().toString().trim();
                    }
                    checkInfo();
                }
            }
        });

        gridView.setVisibility(View.VISIBLE);
        setView();
    }

    /**
     * 设置界面等
     */
    private void setView() {
        // Builds the 12 keypad cells. Positions 0-8 hold 1-9, position 9 is blank, position 10
        // holds 0, and position 11 is the delete key with an empty label. The list index is i - 1,
        // so i = 11 puts 0 at position 10.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", i + "");
            } else if (i == 10) {
                map.put("name", "");
            } else if (i == 11) {
                map.put("name", "0");
            } else if (i == 12) {
                map.put("name", "");
            }
            valueList.add(map);
        }
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The blank cell does nothing.
                if (position == 9) return;
                if (position < 11) {
                    // Pre-increment moves the cursor to the next free box; at 5 all boxes are full
                    // and further digits are ignored. For example, with currentIndex at 2, a tap
                    // on position 10 writes 0 into the fourth box and leaves currentIndex at 3.
                    if (currentIndex >= -1 && currentIndex < 5) {
                        ++currentIndex;
                        tvList[currentIndex].setText(valueList.get(position).get("name"));
                    }

                } else if (position == 11) { //删除键
                    // Any previously joined code is discarded on delete.
                    code = "";
                    // Clears the box at the cursor, then steps back. At -1 nothing is filled, so
                    // the guard keeps the index from reaching -2. From 0, the first box is cleared
                    // and the cursor returns to -1.
                    if (currentIndex - 1 >= -1) {
                        tvList[currentIndex--].setText("");
                    }
                }
            }
        });
    }

    private void checkInfo() {
        if (TextUtils.isEmpty(code) || code.length() < 5) {
            ToastHelper.INSTANCE.shortToast(this, "请输入6位验证码");
        } else {
            // The WeChat-bind path submits the code through confirm. The other path hands the raw
            // number and the code to SetPwdActivity.
            if (isWXBind) { //微信绑定登录
                confirm();
            } else {
                Intent intent = new Intent(CodeActivity.this, SetPwdActivity.class);
                intent.putExtra("tel", tel);
                intent.putExtra("code", code);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                if (isForget) {
                    intent.putExtra("isForget", true);
                }
                // The boxes are emptied before leaving, so coming back to this screen starts a
                // fresh entry with the cursor at -1.
                clearCode();
                startActivity(intent);
            }
        }
    }

    /**
     * Resetting currentIndex together with the boxes keeps the cursor in step with what is shown.
     * Emptying the last box does not start checkInfo.
     */
    private void clearCode() {
        code = "";
        currentIndex = -1;
        tvPass1.setText("");
        tvPass2.setText("");
        tvPass3.setText("");
        tvPass4.setText("");
        tvPass5.setText("");
        tvPass6.setText("");
    }

    /**
     * 微信绑定确认
     */
    private void confirm() {
        // The tel sent is the country code string followed directly by the number, with no
        // separator. type and pro_name are fixed values.
        HashMap<String, Object> map = new HashMap<>();
        map.put("tel", entity.getCountry_code() + tel);
        map.put("auth_code", code);
        map.put("unionId", wxEntity.getUnionId());
        map.put("openId", wxEntity.getOpenId());
        map.put("nickname", wxEntity.getNickname());
        map.put("thumb", wxEntity.getThumb());
        map.put("type", "2");
        map.put("pro_name", "jg");
        map.put("lat", lat);
        map.put("lng", lng);
        // The progress dialog shown here is hidden again by the subscriber's onCallback or
        // onError.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).bind("https://register.app.example/account/bind", map), lifeCycleSubject, new RxTSubscriber<HttpResult<BindEntity>>(this) {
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
            public void onSuccess(String key, HttpResult<BindEntity> data) {
                // Code 200 stores the session at once. Code 202 shows the server's initial
                // password in a dialog and runs the same session steps only when it is confirmed.
                // Any other code shows the server message and stays on this screen.
                if (data == null) return;
                if (data.getCode() == 200) {
                    ToastHelper.INSTANCE.shortToast(CodeActivity.this, "登录成功");
                    // Stored settings are cleared first. Then the phone with and without the area
                    // prefix, the token, avatar, nickname and the WeChat-bound flag are written
                    // from the response.
                    ConfigHelper.clear();
                    ConfigHelper.set("tel_no_area", tel);
                    ConfigHelper.set("tel", entity.getCountry_code() + tel);
                    ConfigHelper.set("token", data.getData().getToken());
                    ConfigHelper.set("avatar", data.getData().getThumb());
                    ConfigHelper.set("nickname", data.getData().getNickname());
                    ConfigHelper.set("bindWX", "1");

                    // When not started for publishing, MainActivity is opened with isLogin and all
                    // tracked activities are finished. Otherwise RESULT_OK returns control to the
                    // caller.
                    if (!isPublish) {
                        Intent intent = new Intent(CodeActivity.this, MainActivity.class);
                        intent.putExtra("isLogin", true);
                        startActivity(intent);
                        AppManager.getAppManager().finishAllActivity();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }

                } else if (data.getCode() == 202) {
                    ToastHelper.INSTANCE.shortToast(CodeActivity.this, "系统已设置您的默认初始密码");
                    final NormalNoticeDialog dialog = new NormalNoticeDialog(CodeActivity.this).builder();
                    // Not cancelable, so the confirm button is the only way out, and the session
                    // is saved only after it is pressed.
                    dialog.setCancelable(false)
                            .setContent("您的初始密码：" + data.getData().getPwd())
                            .setOnlyConfirm(true)
                            .setConfirmOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    ToastHelper.INSTANCE.shortToast(CodeActivity.this, "登录成功");
                                    ConfigHelper.clear();
                                    ConfigHelper.set("tel_no_area", tel);
                                    ConfigHelper.set("tel", entity.getCountry_code() + tel);
                                    ConfigHelper.set("token", data.getData().getToken());
                                    ConfigHelper.set("avatar", data.getData().getThumb());
                                    ConfigHelper.set("nickname", data.getData().getNickname());
                                    ConfigHelper.set("bindWX", "1");

                                    if (!isPublish) {
                                        Intent intent = new Intent(CodeActivity.this, MainActivity.class);
                                        intent.putExtra("isLogin", true);
                                        startActivity(intent);
                                        AppManager.getAppManager().finishAllActivity();
                                    } else {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            }).show();
                } else {
                    ToastHelper.INSTANCE.shortToast(CodeActivity.this, data.getMsg());
                }
            }
        });
    }

    /**
     * Back closes only this screen. The resend link requests a new code, and on success the
     * countdown restarts.
     */
    @OnClick({R.id.img_back_code, R.id.txt_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back_code:
                finish();
                break;
            case R.id.txt_code:
                sendCode();
                break;
        }
    }

    /**
     * Renders the keypad cells from valueList and reuses recycled cell views through the
     * ViewHolder stored in their tag.
     */
    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(CodeActivity.this, R.layout.item_gride, null);
                holder = new ViewHolder();
                holder.btn_key = convertView.findViewById(R.id.btn_keys);
                holder.img_key = convertView.findViewById(R.id.img_keys);
                holder.layout_key = convertView.findViewById(R.id.layout_keys);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Position 9 gets a grey fill with no label. Position 11 shows the delete image on its
            // selector background. Other cells show their digit label.
            if (position == 9) {
                holder.layout_key.setBackgroundColor(Color.parseColor("#e8e8e8"));
                holder.btn_key.setVisibility(View.GONE);
            } else if (position == 11) {
                holder.layout_key.setBackgroundResource(R.drawable.selector_key_del);
                holder.btn_key.setVisibility(View.GONE);
                holder.img_key.setVisibility(View.VISIBLE);
            } else {
                holder.btn_key.setText(valueList.get(position).get("name"));
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return valueList.get(position);
        }

        @Override
        public int getCount() {
            return valueList.size();
        }
    };

    /**
     * Holds the three child views of one keypad cell, so getView does not search the layout again
     * for a recycled view.
     */
    public final class ViewHolder {
        public TextView btn_key;
        public ImageView img_key;
        public LinearLayout layout_key;
    }

    /**
     * 获取验证码
     */
    private void sendCode() {
        showDialog();
        // Used both for the first request in init and for each resend from the link.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).sendCode("https://register.app.example/tool/sendSMS", entity.getCountry_code() + tel), lifeCycleSubject, new RxTSubscriber<HttpResult<Object>>(this) {
            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
                // No countdown starts on failure, so the resend link keeps whatever state it had.
                txt_info.setText("验证码发送失败");
            }

            @Override
            public void onSuccess(String key, HttpResult<Object> data) {
                if (data == null) return;
                if (data.getCode() == 200) {
                    txt_info.setText("验证码已发送至" + tel);
                    ToastHelper.INSTANCE.shortToast(CodeActivity.this, getString(R.string.send_code_success));
                    //开始倒计时
                    timer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            txt_code.setText(String.format("%ds后重新获取", millisUntilFinished / 1000));
                            txt_code.setEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            txt_code.setText("重新获取");
                            txt_code.setEnabled(true);
                        }
                    }.start();
                } else {
                    txt_info.setText("验证码发送失败");
                    ToastHelper.INSTANCE.shortToast(CodeActivity.this, data.getMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating txt_code after the activity is destroyed.
        // timer is null when no send has succeeded.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
