/*
 * Shows the price breakdown of an ad order and takes payment by one of two methods, with an
 * optional eight-character red-packet code. `init` reads the order entity, publish flag and
 * package id from the intent, then fills the prices, sets the code watcher and registers two local
 * broadcast receivers. Typing a full code asks the server for its value and records the result in
 * `isUseCode`. The next button reads `isWXPay` and either requests payment data and hands it to
 * `PaymentHelper`, or opens `ADCreditActivity`. The outcome then comes back through a broadcast or
 * `onActivityResult`, which sets RESULT_OK and closes the screen.
 */
package com.garvenix.activity.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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

import com.garvenix.R;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.ad.ADPayEntity;
import com.garvenix.entity.ad.ADPublishEntity;
import com.garvenix.entity.ad.CodeMoneyEntity;
import com.garvenix.helper.GlobalHelper;
import com.garvenix.helper.PaymentHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;
import com.welderia.library.net.DataThrowable;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ADPayActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_ad_p)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_pay_ad_p)
    TextView txt_pay;
    @InjectView(R.id.txt_set_money_ad_p)
    TextView txt_set_money;
    @InjectView(R.id.txt_border_money_ad_p)
    TextView txt_border_money;
    @InjectView(R.id.txt_style_money_ad_p)
    TextView txt_style_money;
    @InjectView(R.id.txt_warn_ad_p)
    TextView txt_warn;
    @InjectView(R.id.img_del_ad_p)
    ImageView img_del;
    @InjectView(R.id.txt_hint_ad_p)
    TextView txt_hint;

    @InjectView(R.id.img_wx_ad_p)
    ImageView img_wx;
    @InjectView(R.id.layout_wx_ad_p)
    LinearLayout layout_wx;
    @InjectView(R.id.img_credit_ad_p)
    ImageView img_credit;
    @InjectView(R.id.layout_credit_ad_p)
    LinearLayout layout_credit;

    @InjectView(R.id.btn_next_ad_p)
    Button btn_next;

    @InjectView(R.id.layout_set_ad_p)
    LinearLayout layout_set;
    @InjectView(R.id.layout_border_ad_p)
    LinearLayout layout_border;
    @InjectView(R.id.layout_style_ad_p)
    LinearLayout layout_style;

    @InjectView(R.id.edt_code_ad_p)
    EditText edt_code;

    @InjectView(R.id.txt_border_ad_p)
    TextView txt_border;
    @InjectView(R.id.txt_style_ad_p)
    TextView txt_style;

    @InjectView(R.id.layout_code_ad_p)
    LinearLayout layout_code;

    /**
     * Order read from the intent; price, name and order-number lookups all go through it, and
     * nothing beyond the toolbar is set up when it is absent.
     */
    private ADPublishEntity entity;
    /**
     * Current text of the code field, kept in step by the text watcher; it is sent with a payment
     * only when it has 8 characters and `isUseCode` is true.
     */
    private String code;
    /**
     * True only after the server accepts the current code; any edit that leaves fewer or more than
     * 8 characters sets it back to false.
     */
    private boolean isUseCode = false;
    /**
     * Selected payment method, true by default; the two payment rows switch it and the next button
     * branches on it.
     */
    private boolean isWXPay = true;
    private BroadcastReceiver receiver;
    private BroadcastReceiver receiver_failed;
    /**
     * Records that the matching receiver was registered, so `onDestroy` unregisters it only once.
     */
    private boolean isRegister = false;
    private boolean isRegister_failed = false;
    /**
     * Chooses the success screen after payment, is passed on to `ADCreditActivity`, and hides the
     * code section when false.
     */
    private boolean isPublish = false;
    /**
     * Sent as `id` in the code-value request alongside the code.
     */
    private String package_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after `super.onCreate`, which the injected `myToolBar` depends on being set.
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
    }

    private void initToolBar(){
        //返回
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化
     */
    private void init(){
        if (getIntent() != null){
            entity = getIntent().getParcelableExtra("entity");
            isPublish = getIntent().getBooleanExtra("isPublish", false);
            package_id = getIntent().getStringExtra("package_id");
            // Without an entity the screen shows no data and registers no receivers, so no payment
            // result can be delivered to it.
            if (entity != null){
                setData();
                setListener();
                initBroadcastReceiver();
            }

            // Runs whether or not an entity was found, so the code section is hidden on any screen
            // not opened for publishing.
            if (!isPublish){//不需要红包口令
                layout_code.setVisibility(View.GONE);
            }
        }
    }

    private void setListener(){
        //使用红包口令
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field clears the stored code and hides the delete icon, warning and
                // hint; clicking the delete icon reaches this branch by setting the text to "".
                if (s == null || TextUtils.isEmpty(s.toString())){
                    code = "";
                    isUseCode = false;
                    img_del.setVisibility(View.GONE);
                    txt_warn.setVisibility(View.GONE);
                    txt_hint.setVisibility(View.GONE);
                }else{
                    img_del.setVisibility(View.VISIBLE);
                    // At exactly 8 characters the code is stored and sent to the server;
                    // `isUseCode` keeps its old value until the reply arrives.
                    if (s.toString().length() == 8){//当输入满8位，请求服务器
                        code = s.toString();
                        getCodeMoney();
                    }else{
                        // Any other length invalidates the code, e.g. deleting one character from
                        // an accepted 8-character code drops `isUseCode` to false.
                        isUseCode = false;
                        code = s.toString();
                        txt_warn.setVisibility(View.GONE);//输入过程中不提示此提
                        txt_hint.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 确定红包口令
     */
    private void checkCode(){
        ApiService service = MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class);
        HttpFactory.request(service.checkCode(code), lifeCycleSubject, new RxTSubscriber<HttpResult<Object>>(this) {
            @Override
            public void onSuccess(String msg, HttpResult<Object> o) {
                if (o == null){
                    return;
                }
                if (o.getCode() == 200){
                    isUseCode = true;
                    txt_warn.setVisibility(View.GONE);
                }else{
                    isUseCode = false;
                    txt_warn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCallback() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ADPayActivity.this.dismissDialog();
            }
        });
    }

    /**
     * 获取红包金额
     */
    private void getCodeMoney(){
        // Sends `code`, a fixed `type` of 1 and `package_id`, shows the progress dialog, and sets
        // `isUseCode` plus the hint or warning from the reply.
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("type", 1);
        params.put("id", package_id);

        showDialog();
        ApiService service = MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class);
        HttpFactory.request(service.codeMoney(params), lifeCycleSubject, new RxTSubscriber<HttpResult<CodeMoneyEntity>>(this) {
            @Override
            public void onCallback() {
                ADPayActivity.this.dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A `DataThrowable` carries the raw reply body; if its `code` is not 200 the code
                // is treated as rejected and the warning is shown.
                if (e instanceof DataThrowable){
                    try {
                        JSONObject o = new JSONObject(((DataThrowable) e).getData());
                        if (o.getInt("code") != 200){
                            isUseCode = false;
                            txt_hint.setVisibility(View.GONE);
                            txt_warn.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e1) {
                        // An unparsable body is only logged, so `isUseCode` and the visible texts
                        // stay as they were.
                        e1.printStackTrace();
                    }
                }
                ADPayActivity.this.dismissDialog();
            }

            @Override
            public void onSuccess(String msg, HttpResult<CodeMoneyEntity> o) {
                if (o == null){
                    return;
                }
                // A 200 reply marks the code usable and shows the gift amount, which arrives in
                // hundredths: an amount of 250 is divided as a double to 2.5 before
                // `formatDecimal2` formats it.
                if (o.getCode() == 200){
                    isUseCode = true;
                    txt_warn.setVisibility(View.GONE);
                    txt_hint.setVisibility(View.VISIBLE);
                    txt_hint.setText("使用红包口令可获赠$" + GlobalHelper.INSTANCE.formatDecimal2((double) o.getData().getAmount()/ 100));
                }else{
                    isUseCode = false;
                    txt_hint.setVisibility(View.GONE);
                    txt_warn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 填充数据
     */
    private void setData(){
        // The total is the sum of package, style and border prices divided by 100, e.g. 500 + 300
        // + 200 = 1000 shows a value of 10.
        txt_pay.setText("$" + (entity.getPackage_price() + entity.getBlade_price() + entity.getBorder_price()) / 100);
        if (entity.getPackage_price() != 0){
            txt_set_money.setText("$" + entity.getPackage_price() / 100);
        }else{
            txt_set_money.setText("$0");
        }

        // A style name decides whether the style row is filled or hidden; its price is shown
        // divided by 100, or as "$0" when zero.
        if (!TextUtils.isEmpty(entity.getStyle_name())){//有风格
            txt_style.setText(entity.getStyle_name());
            if (entity.getBlade_price() != 0){
                txt_style_money.setText("$" + entity.getBlade_price() / 100);
            }else{
                txt_style_money.setText("$0");
            }
        }else{//无风格
            layout_set.setVisibility(View.GONE);
            layout_style.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.getBorder_name())){//有边框
            txt_border.setText(entity.getBorder_name());
            if (entity.getBorder_price() != 0){
                txt_border_money.setText("$" + entity.getBorder_price() / 100);
            }else{
                txt_border_money.setText("$0");
            }
        }else{//无边框
            layout_set.setVisibility(View.GONE);
            layout_border.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the injected listeners; the payment-method rows and the delete icon only change
     * local state, while the next button starts payment.
     */
    @OnClick({R.id.btn_next_ad_p, R.id.img_del_ad_p, R.id.layout_credit_ad_p, R.id.layout_wx_ad_p})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next_ad_p://确定支付
                if (isWXPay){
                    pay();
                }else{
                    Intent intent = new Intent(this, ADCreditActivity.class);
                    intent.putExtra("order_number", entity.getOrder_number());
                    // The code is passed on under the same conditions `pay` uses: 8 characters
                    // that the server accepted.
                    if (!TextUtils.isEmpty(code) && code.length() == 8 && isUseCode){
                        intent.putExtra("code", code);
                    }
                    intent.putExtra("isPublish", isPublish);
                    // Request code 0; `onActivityResult` closes this screen only when the credit
                    // flow returns RESULT_OK.
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.img_del_ad_p://删除输入的红包口令
                edt_code.setText("");
                break;
            case R.id.layout_wx_ad_p://微信支付
                // Clicking the already selected method does nothing; otherwise the flag flips and
                // only the matching check image is shown.
                if (isWXPay){//已经是微信支付时，return，否则将微信支付数据置为true
                    return;
                }
                isWXPay = true;
                img_wx.setVisibility(View.VISIBLE);
                img_credit.setVisibility(View.GONE);
                break;
            case R.id.layout_credit_ad_p://切换到另一种支付方式
                if (!isWXPay){
                    return;
                }
                isWXPay = false;
                img_wx.setVisibility(View.GONE);
                img_credit.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sends a fixed `pro_name`, the order number and, if accepted, the code; a 200 reply with data
     * is handed to `goPayByWeiXin`.
     */
    private void pay(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("pro_name", "jg");
        params.put("order_number", entity.getOrder_number());
        if (!TextUtils.isEmpty(code) && code.length() == 8 && isUseCode){
            params.put("code", code);
        }

        showDialog();
        ApiService service = MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class);
        HttpFactory.request(service.adPay(params), lifeCycleSubject, new RxTSubscriber<HttpResult<ADPayEntity>>(this) {
            @Override
            public void onCallback() {
                ADPayActivity.this.dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ADPayActivity.this.dismissDialog();
            }

            @Override
            public void onSuccess(String msg, HttpResult<ADPayEntity> obj) {
                if (obj == null){
                    return;
                }
                if (obj.getCode() == 200){
                    if (obj.getData() != null){
                        // The dialog is shown again before handing off and stays up until one of
                        // the two receivers dismisses it.
                        ADPayActivity.this.showDialog();
                        PaymentHelper.goPayByWeiXin(ADPayActivity.this, obj.getData());
                    }else{
                        // A 200 reply with no data cannot start payment, so only a toast is shown.
                        ToastHelper.INSTANCE.shortToast(ADPayActivity.this, "无支付信息");
                    }
                }else{
                    ToastHelper.INSTANCE.shortToast(ADPayActivity.this, obj.getMsg());
                }
            }
        });
    }

    private void initBroadcastReceiver(){
        // Fires on the local `action_weixin_pay` broadcast: it sets RESULT_OK, opens the publish
        // or pay success screen depending on `isPublish`, and finishes.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissDialog();
                ADPayActivity.this.setResult(RESULT_OK);
                Intent success;
                if (isPublish){
                    success = new Intent(ADPayActivity.this, ADPublishSuccessActivity.class);
                }else{
                    success = new Intent(ADPayActivity.this, ADPaySuccessActivity.class);
                }
                ADPayActivity.this.startActivity(success);
                finish();
            }
        };
        // The flag is set just before registering, and `onDestroy` clears it when it unregisters.
        isRegister = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("action_weixin_pay"));

        // The failure broadcast only dismisses the dialog and shows a toast, leaving the screen
        // open so the user can try again.
        receiver_failed = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissDialog();
                ToastHelper.INSTANCE.shortToast(ADPayActivity.this, "支付未成功");
            }
        };
        isRegister_failed = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver_failed, new IntentFilter("action_weixin_pay_failed"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from `ADCreditActivity` is passed up to this screen's caller before it
        // closes; other results leave the screen open.
        if (resultCode == RESULT_OK){//支付成功
            this.setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered only if its flag shows it was registered, then dropped, so
        // repeated calls do nothing.
        if (receiver != null){
            if (isRegister){
                isRegister = false;
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            }
            receiver = null;
        }
        if (receiver_failed != null){
            if (isRegister_failed){
                isRegister_failed = false;
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver_failed);
            }
            receiver_failed = null;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ad_pay;
    }
}
