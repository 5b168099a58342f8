/*
 * Lets the user add money to an existing ad, choose one of two payment routes and hand off to
 * payment. The ADListEntity from the launching Intent supplies the balance shown and the id sent
 * to the server. Three preset tiles or free typing fill the amount, and the pay button runs
 * checkInfo, then append, which creates an order and then goes to pay for the wx route or to
 * ADCreditActivity for the credit route. Results return through two local broadcast receivers or
 * onActivityResult, and both success paths set RESULT_OK before finishing.
 */
package com.garvenix.activity.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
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
import com.garvenix.entity.ad.ADListEntity;
import com.garvenix.entity.ad.ADPayEntity;
import com.garvenix.entity.ad.AppendEntity;
import com.garvenix.helper.PaymentHelper;
import com.garvenix.helper.UtilsStyle;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;

import java.util.HashMap;

public class ADAppendActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_ad_a)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_money_ad_a)
    TextView txt_money;
    @InjectView(R.id.edt_append_ad_a)
    EditText edt_append;
    @InjectView(R.id.txt_append1_sel_ad_a)
    TextView txt_append1_sel;
    @InjectView(R.id.txt_append2_sel_ad_a)
    TextView txt_append2_sel;
    @InjectView(R.id.txt_append3_sel_ad_a)
    TextView txt_append3_sel;
    @InjectView(R.id.img_wx_ad_a)
    ImageView img_wx;
    @InjectView(R.id.layout_wx_ad_a)
    LinearLayout layout_wx;
    @InjectView(R.id.img_credit_ad_a)
    ImageView img_credit;
    @InjectView(R.id.layout_credit_ad_a)
    LinearLayout layout_credit;
    @InjectView(R.id.btn_pay_ad_a)
    Button btn_pay;

    /**
     * The ad passed under the "entity" extra; it is null when the extra is absent.
     */
    private ADListEntity entity;
    /**
     * Tracks which preset tile is selected: 0 for none, 1 to 3 for txt_append1_sel to
     * txt_append3_sel. Only the tile branches change it, so typing in edt_append leaves it as it
     * was.
     */
    private int position;
    /**
     * Text of edt_append captured by checkInfo and reused by append, so append relies on checkInfo
     * having validated it first.
     */
    private String money;
    /**
     * Starts true, so the wx route is used unless the credit layout is tapped. It is read in
     * append's success callback to choose the route.
     */
    private boolean isWxPay = true;
    private BroadcastReceiver receiver,receiver_failed;
    /**
     * Each flag is set when its receiver is registered, so onDestroy unregisters only what was
     * registered, and only once.
     */
    private boolean isRegister=false,isRegister_failed = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ad_append;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Android M and later the status bar is made translucent and its mode is set. Older
        // versions fall back to setStatuBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UtilsStyle.setTranslateStatusBar(ADAppendActivity.this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UtilsStyle.setStatusBarMode(ADAppendActivity.this,false);
        }else {
            setStatuBarColor(false);
        }

        initToolBar();
        init();
    }

    private void initToolBar() {

        myToolBar.setTitleColor(getResources().getColor(R.color.white));

        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init(){
        // The receivers are registered inside this branch whether or not an entity arrived.
        if (getIntent() != null){
            entity = getIntent().getParcelableExtra("entity");
            if (entity != null){
            // A balance of zero or less shows as $0. Otherwise it is divided by 100 for display,
            // the same factor append applies in reverse when it sends the price.
            if (entity.getBalance() <=0){
                txt_money.setText("$0");
            }else {
                txt_money.setText("$" + entity.getBalance()/100);
            }
            }

            initBroadcastReceiver();
        }
    }

    @OnClick({R.id.txt_append1_sel_ad_a, R.id.txt_append2_sel_ad_a, R.id.txt_append3_sel_ad_a,R.id.layout_wx_ad_a, R.id.layout_credit_ad_a, R.id.btn_pay_ad_a})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_append1_sel_ad_a:

                // From none, tapping tile 1 selects it and fills in 100. A second tap while
                // position is 1 clears the field and restores the unselected style. From tile 2 or
                // 3 it first restores that tile's style, so at most one tile looks selected.
                switch (position){
                    case 0:
                        position = 1;
                        edt_append.setText("100");
                        txt_append1_sel.setTextColor(Color.parseColor("#20d2b7"));
                        txt_append1_sel.setBackgroundResource(R.drawable.shape_radius_white_10dp_20d2b7);
                        break;
                    case 1:
                        position = 0;
                        edt_append.setText("");
                        txt_append1_sel.setTextColor(getResources().getColor(R.color.txt_color_666));
                        txt_append1_sel.setBackgroundResource(R.drawable.shape_radius_white_10dp_bababe);
                        break;
                    case 2:
                        txt_append2_sel.setTextColor(getResources().getColor(R.color.txt_color_666));
                        txt_append2_sel.setBackgroundResource(R.drawable.shape_radius_white_10dp_bababe);

                        position = 1;
                        edt_append.setText("100");
                        txt_append1_sel.setTextColor(Color.parseColor("#20d2b7"));
                        txt_append1_sel.setBackgroundResource(R.drawable.shape_radius_white_10dp_20d2b7);
                        break;
                    case 3:
                        txt_append3_sel.setTextColor(getResources().getColor(R.color.txt_color_666));
                        txt_append3_sel.setBackgroundResource(R.drawable.shape_radius_white_10dp_bababe);

                        position = 1;
                        edt_append.setText("100");
                        txt_append1_sel.setTextColor(Color.parseColor("#20d2b7"));
                        txt_append1_sel.setBackgroundResource(R.drawable.shape_radius_white_10dp_20d2b7);
                        break;
                }

                break;
            case R.id.txt_append2_sel_ad_a:

                // Tile 2 follows the same rules with 200. For example, with position 1 a tap here
                // unstyles tile 1, sets position to 2 and fills in 200.
                switch (position){
                    case 0:
                        position = 2;
                        edt_append.setText("200");
                        txt_append2_sel.setTextColor(Color.parseColor("#20d2b7"));
                        txt_append2_sel.setBackgroundResource(R.drawable.shape_radius_white_10dp_20d2b7);
                        break;
                    case 1:
                        txt_append1_sel.setTextColor(getResources().getColor(R.color.txt_color_666));
                        txt_append1_sel.setBackgroundResource(R.drawable.shape_radius_white_10dp_bababe);

                        position = 2;
                        edt_append.setText("200");
                        txt_append2_sel.setTextColor(Color.parseColor("#20d2b7"));
                        txt_append2_sel.setBackgroundResource(R.drawable.shape_radius_white_10dp_20d2b7);
                        break;
                    case 2:
                        position = 0;
                        edt_append.setText("");
                        txt_append2_sel.setTextColor(getResources().getColor(R.color.txt_color_666));
                        txt_append2_sel.setBackgroundResource(R.drawable.shape_radius_white_10dp_bababe);

                        break;
                    case 3:
                        txt_append3_sel.setTextColor(getResources().getColor(R.color.txt_color_666));
                        txt_append3_sel.setBackgroundResource(R.drawable.shape_radius_white_10dp_bababe);

                        position = 2;
                        edt_append.setText("200");
                        txt_append2_sel.setTextColor(Color.parseColor("#20d2b7"));
                        txt_append2_sel.setBackgroundResource(R.drawable.shape_radius_white_10dp_20d2b7);
                        break;
                }

                break;
            case R.id.txt_append3_sel_ad_a:

                // Tile 3 follows the same rules with 300. A second tap while position is 3 resets
                // position to 0 and empties the field.
                switch (position){
                    case 0:
                        position = 3;
                        edt_append.setText("300");
                        txt_append3_sel.setTextColor(Color.parseColor("#20d2b7"));
                        txt_append3_sel.setBackgroundResource(R.drawable.shape_radius_white_10dp_20d2b7);
                        break;
                    case 1:
                        txt_append1_sel.setTextColor(getResources().getColor(R.color.txt_color_666));
                        txt_append1_sel.setBackgroundResource(R.drawable.shape_radius_white_10dp_bababe);

                        position = 3;
                        edt_append.setText("300");
                        txt_append3_sel.setTextColor(Color.parseColor("#20d2b7"));
                        txt_append3_sel.setBackgroundResource(R.drawable.shape_radius_white_10dp_20d2b7);

                        break;
                    case 2:
                        txt_append2_sel.setTextColor(getResources().getColor(R.color.txt_color_666));
                        txt_append2_sel.setBackgroundResource(R.drawable.shape_radius_white_10dp_bababe);

                        position = 3;
                        edt_append.setText("300");
                        txt_append3_sel.setTextColor(Color.parseColor("#20d2b7"));
                        txt_append3_sel.setBackgroundResource(R.drawable.shape_radius_white_10dp_20d2b7);
                        break;
                    case 3:
                        position = 0;
                        edt_append.setText("");
                        txt_append3_sel.setTextColor(getResources().getColor(R.color.txt_color_666));
                        txt_append3_sel.setBackgroundResource(R.drawable.shape_radius_white_10dp_bababe);

                        break;
                }

                break;
            case R.id.layout_wx_ad_a:

                // Returning when this route is already chosen skips redundant updates. After
                // either layout is tapped, only the mark image of the chosen route is visible.
                if (isWxPay) return;

                isWxPay = true;
                img_wx.setVisibility(View.VISIBLE);
                img_credit.setVisibility(View.GONE);

                break;
            case R.id.layout_credit_ad_a:
                if (!isWxPay) return;

                isWxPay = false;
                img_wx.setVisibility(View.GONE);
                img_credit.setVisibility(View.VISIBLE);

                break;
            case R.id.btn_pay_ad_a:
                checkInfo();
                break;
        }
    }

    /**
     * Validates edt_append before any request is made. Empty text shows the field's hint as the
     * message, non-digits or more than 9 characters are rejected, and a value below 1 is rejected.
     * Only then does append run.
     */
    private void checkInfo(){
        money = edt_append.getText().toString();
        if (TextUtils.isEmpty(money)){
            ToastHelper.INSTANCE.shortToast(this,edt_append.getHint().toString());
            return;
        }

        // The 9-digit cap keeps Integer.parseInt in range: the largest accepted value, 999999999,
        // is under 2147483647. isDigitsOnly rejects signs and decimal points such as "-5" or
        // "12.5".
        if (!TextUtils.isDigitsOnly(money) || money.length() > 9){
            ToastHelper.INSTANCE.shortToast(this,"请输入正确格式的金额");
            return;
        }

        // Leading zeros pass the earlier checks, so "0" or "000" reach this point and are
        // rejected, while "007" is accepted as 7.
        if (Integer.parseInt(money) < 1){
            ToastHelper.INSTANCE.shortToast(this,"追加金额必须大于0");
            return;
        }
        append();
    }

    /**
     * 追加广告费
     */
    private void append(){
        // price is the entered amount times 100 as a string, so "300" becomes "30000". It is
        // computed as a long, so even 999999999 becomes 99999999900 without overflow. id comes
        // from the ad passed in the Intent.
        HashMap map = new HashMap<>();
        map.put("price",Long.parseLong(money) * 100 + "");
        map.put("id",entity.getId() + "");
        // The dialog opened here is closed by onError or onCallback.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).append(map), lifeCycleSubject, new RxTSubscriber<HttpResult<AppendEntity>>(this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onSuccess(String message, HttpResult<AppendEntity> data) {
                // A code of 200 with data moves to payment according to isWxPay at the moment the
                // response arrives. A 200 with no data does nothing further, and any other code
                // shows the server's message.
                if (data == null) return;
                if (data.getCode() ==200){
                    if (data.getData() != null){

                        if (isWxPay){
                            pay(data.getData());
                        }else {
                            //去支付信用卡
                            Intent intent = new Intent(ADAppendActivity.this,ADCreditActivity.class);
                            intent.putExtra("order_number",data.getData().getOrder_number());
                            // onActivityResult does not check the request code: any RESULT_OK from
                            // the credit screen also finishes this one.
                            startActivityForResult(intent,0);
                        }
                    }
                }else {
                    ToastHelper.INSTANCE.shortToast(ADAppendActivity.this,data.getMsg());
                }
            }
        });
    }

    /***
     * 支付
     */
    private void pay(AppendEntity entity){

        // The parameter shadows the entity field, so entity here is the AppendEntity returned by
        // append. This request sends the fixed pro_name value and the order number to get the
        // payment data for that order.
        HashMap<String,Object> map = new HashMap<>();
        map.put("pro_name","jg");
        map.put("order_number",entity.getOrder_number());

        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).adPay(map), lifeCycleSubject, new RxTSubscriber<HttpResult<ADPayEntity>>(this) {


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onSuccess(String message, HttpResult<ADPayEntity> data) {
                if (data == null) return;
                if (data.getCode() == 200){
                    if (data.getData() != null){
                        // Reopens the progress dialog before handing off through PaymentHelper.
                        // The receivers from initBroadcastReceiver call dismissDialog when a
                        // result broadcast arrives.
                        showDialog();
                        PaymentHelper.goPayByWeiXin(ADAppendActivity.this,data.getData());
                    }else {
                        ToastHelper.INSTANCE.shortToast(ADAppendActivity.this,"无支付信息");
                    }
                }else {
                    ToastHelper.INSTANCE.shortToast(ADAppendActivity.this,data.getMsg());
                }
            }
        });
    }

    /***
     * 初始化广播
     */
    private void initBroadcastReceiver() {
        // Listens for "action_weixin_pay" on LocalBroadcastManager, so only broadcasts sent
        // through it in this process reach it. It sets RESULT_OK for the caller, opens
        // ADPaySuccessActivity and finishes. The effect matches the credit route's
        // onActivityResult, apart from the success screen.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissDialog();

                ADAppendActivity.this.setResult(RESULT_OK);

                Intent intent_s = new Intent(ADAppendActivity.this,ADPaySuccessActivity.class);
                startActivity(intent_s);
                finish();
            }
        };
        // Setting the flag here tells onDestroy that this receiver needs unregistering.
        isRegister = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,new IntentFilter("action_weixin_pay"));

        // The failure receiver only closes the dialog and shows a payment-not-successful toast, so
        // the screen stays open with the amount and route still set.
        receiver_failed = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissDialog();
                ToastHelper.INSTANCE.shortToast(ADAppendActivity.this, "支付未成功");
            }
        };
        isRegister_failed = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver_failed,new IntentFilter("action_weixin_pay_failed"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on; any other result keeps this screen open.
        if (resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each receiver is unregistered only if its flag is set, and the flag is cleared first, so
        // a repeat pass does nothing. The references are then dropped.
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
}
