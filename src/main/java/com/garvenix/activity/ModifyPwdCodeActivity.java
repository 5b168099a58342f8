/*
 * Requests an SMS code for the number passed in, lets the user enter it on a six-cell custom
 * keypad, and forwards number and code to ModifySetPwdActivity. init sends the code and builds the
 * keypad; keypad taps fill or clear cells through currentIndex, and filling the sixth cell
 * assembles the code and runs checkInfo, which clears the cells before starting the next screen. A
 * successful send starts a 60-second countdown that disables the resend button until it finishes,
 * and onDestroy cancels it.
 */
package com.garvenix.activity;

import android.annotation.SuppressLint;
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
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.TelAreaEntity;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码界面(验证码)
 */

public class ModifyPwdCodeActivity extends BaseActivity {

    @InjectView(R.id.txt_info)
    TextView txt_info;
    @InjectView(R.id.txt_code_mp)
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
    @InjectView(R.id.myToolBar_mp)
    MyToolBar myToolBar;
    @InjectView(R.id.layout_wrong_mp)
    LinearLayout layout_wrong;

    private String tel;
    private TelAreaEntity entity;
    /**
     * Concatenated digits of the six cells, rebuilt when the sixth cell is filled and reset on
     * backspace or after forwarding.
     */
    private String code;
    /**
     * Kept so onDestroy can cancel the countdown.
     */
    private CountDownTimer timer;

    /**
     * -1 means no digit entered yet; 5 means all six cells are filled.
     */
    private int currentIndex = -1;// 用于记录当前输入密码格位置（数据序号）
    /**
     * Cells in entry order, so tvList[currentIndex] is the last filled cell.
     */
    private TextView[] tvList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_pwd_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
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
        if (getIntent() != null) {
            tel = getIntent().getStringExtra("tel");

            // The country code from this saved entity is prefixed to tel in sendCode.
            entity = ConfigHelper.getObject("telAreaEntity", TelAreaEntity.class);
            sendCode();
            setData();
        }
    }


    private void setData() {
        // valueList must exist before setView hands the adapter to the grid, since getCount and
        // getItem read it.
        valueList = new ArrayList<>();
        tvList = new TextView[6];
        tvList[0] = tvPass1;
        tvList[1] = tvPass2;
        tvList[2] = tvPass3;
        tvList[3] = tvPass4;
        tvList[4] = tvPass5;
        tvList[5] = tvPass6;

        // Only the sixth cell is watched: cells fill in order, so one character there means all
        // six hold digits.
        tvList[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length check also keeps clearCode from re-running checkInfo: clearing this
                // cell fires the watcher with empty text, which is ignored.
                if (editable.toString().length() == 1) {
                    code = "";
                    for (int j = 0; j < 6; j++) {
                        // For cells holding 1,2,3,4,5,6 this yields the code 123456.
                        code += tvList[j].getText().toString().trim();
                    }

                    checkInfo();
                }
            }
        });

        gridView.setVisibility(View.VISIBLE);
        setView();
    }

    /**
     * 数字键盘适配器
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Twelve entries after setView: digits 1 to 9, a blank, 0, and the delete key.
            return valueList.size();
        }

        @Override
        public Object getItem(int position) {
            return valueList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Item views are inflated once and then reused with the holder stored as the tag,
            // avoiding repeated findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(ModifyPwdCodeActivity.this, R.layout.item_gride, null);
                holder = new ViewHolder();
                holder.btn_key = convertView.findViewById(R.id.btn_keys);
                holder.img_key = convertView.findViewById(R.id.img_keys);
                holder.layout_key = convertView.findViewById(R.id.layout_keys);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            switch (position) {
                // Position 9 is the blank key: grey background and no text.
                case 9:
                    holder.layout_key.setBackgroundColor(Color.parseColor("#e8e8e8"));
                    holder.btn_key.setVisibility(View.GONE);
                    break;
                // Position 11 is the delete key, shown as an icon with its own background.
                case 11:
                    holder.layout_key.setBackgroundResource(R.drawable.selector_key_del);
                    holder.btn_key.setVisibility(View.GONE);
                    holder.img_key.setVisibility(View.VISIBLE);
                    break;
                default:
                    // Other positions show their label: 1 to 9 for positions 0 to 8, and 0 for
                    // position 10.
                    holder.btn_key.setText(valueList.get(position).get("name"));
                    break;
            }

            return convertView;
        }
    };

    public final class ViewHolder {
        public TextView btn_key;
        public ImageView img_key;
        public LinearLayout layout_key;
    }


    /**
     * 键盘按键数据
     */
    private ArrayList<Map<String, String>> valueList;

    private void setView() {
        // i runs 1 to 12, giving list positions 0 to 11 that getView and the click handler
        // interpret by position.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<String, String>();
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
        /**
         * GridView 点击的监听
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (position == 9) {
                    return;
                }
                if (position < 11) {// 点击0~9按钮
                    if (currentIndex >= -1 && currentIndex < 5) {// 判断是输入密码否少于6位，即0~5
                        // Pre-increment moves to the next cell before writing; from -1 the first
                        // digit lands in tvPass1, and once currentIndex is 5 further digits are
                        // ignored.
                        tvList[++currentIndex].setText(valueList.get(position).get("name"));// 显示
                    }
                } else if (position == 11) {// 点击退格键
                    // Any deletion invalidates an assembled code.
                    code = "";
                    if (currentIndex - 1 >= -1) {// 判断是否删除完毕，即1~0
                        // Post-decrement clears the current cell and steps back; after three
                        // digits, currentIndex 2 clears tvPass3 and becomes 1, and at -1 nothing
                        // happens.
                        tvList[currentIndex--].setText("");//删除
                    }
                }
            }
        });
    }


    /**
     * 验证表单
     */
    private void checkInfo() {

        if (TextUtils.isEmpty(code) || code.length() < 5) {
            ToastHelper.INSTANCE.shortToast(ModifyPwdCodeActivity.this, "请输入6位验证码");
            return;
        }

        Intent intent = new Intent(this, ModifySetPwdActivity.class);
        intent.putExtra("tel", tel);
        intent.putExtra("code", code);
        // Cells are cleared before leaving, so returning to this screen starts from an empty entry
        // with currentIndex -1.
        clearCode();
        startActivity(intent);
    }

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


    @OnClick(R.id.txt_code_mp)
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.txt_code_mp:
                // Resending also hides the wrong-code layout; while a countdown runs the button is
                // disabled, so resend taps arrive only outside it.
                sendCode();
                layout_wrong.setVisibility(View.GONE);
                break;

        }
    }


    /**
     * 获取验证码
     */
    private void sendCode() {

        // The progress dialog is dismissed in onCallback and onError.
        showDialog();

        // The number sent is the country code followed by the bare number, e.g. 1 and 5551234567
        // give 15551234567.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).sendCode("https://register.service.example/tool/sendSMS", entity.getCountry_code() + tel), lifeCycleSubject, new RxTSubscriber<HttpResult<Object>>(this) {

            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
                txt_info.setText("验证码发送失败");
            }

            @Override
            public void onSuccess(String message, HttpResult<Object> result) {
                // A null result leaves the info text and button unchanged.
                if (result == null) return;
                if (result.getCode() == 200) {
                    txt_info.setText("验证码已发送至" + tel);
                    ToastHelper.INSTANCE.shortToast(ModifyPwdCodeActivity.this, getString(R.string.send_code_success));

                    // 60,000 ms with 1,000 ms ticks; 59,000 ms remaining shows as 59s, since the
                    // integer division truncates.
                    timer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            txt_code.setText(String.format("%ds", millisUntilFinished / 1000));
                            txt_code.setBackgroundResource(R.mipmap.img_shadow);
                            txt_code.setTextColor(getResources().getColor(R.color.txt_color_22));
                            // The button stays disabled for the whole countdown, blocking repeat
                            // sends.
                            txt_code.setEnabled(false);
                        }

                        @SuppressLint("ResourceAsColor")
                        @Override
                        public void onFinish() {
                            txt_code.setText("重新获取");
                            txt_code.setBackgroundResource(R.mipmap.img_shadow_green);
                            txt_code.setTextColor(getResources().getColor(R.color.white));
                            // Re-enabling at the end lets onViewClicked request a new code.
                            txt_code.setEnabled(true);
                        }
                    }.start();
                } else {
                    // A non-200 code shows the server's message and starts no countdown, so the
                    // button keeps its current state.
                    txt_info.setText("验证码发送失败");
                    ToastHelper.INSTANCE.shortToast(ModifyPwdCodeActivity.this, result.getMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from updating views of a destroyed activity; timer is still null
        // when no send has succeeded.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
