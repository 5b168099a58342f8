/*
 * Shows a red packet. On creation it requests the packet from the API, fills the code and amount
 * texts, and keeps the result in entity. Tapping the money layout opens RewardActivity with that
 * entity, so the reward screen depends on this load having finished. The share layout only shows a
 * notice.
 */
package com.garvenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.RedPacketEntity;
import com.garvenix.helper.GlobalHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.garvenix.widget.dialog.NormalNoticeDialog;
import com.garvenix.widget.dialog.ShareDialog;
import com.welderia.library.helper.ToastHelper;

/**
 * 红包详情页
 */
public class RedPacketActivity extends BaseActivity implements ShareDialog.OnDialogItemClickListener {

    @InjectView(R.id.myToolBar_rp)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_code_rp)
    TextView txt_code;
    @InjectView(R.id.layout_share_rp)
    LinearLayout layout_share;
    @InjectView(R.id.txt_money_rp)
    TextView txt_money;
    @InjectView(R.id.layout_money_rp)
    LinearLayout layout_money;

    /**
     * Null until a successful response with data arrives, so a tap on the money layout before then
     * sends a null extra.
     */
    private RedPacketEntity entity;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_red_packet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar();
        init();
    }

    private void init() {
        setData();
    }

    private void setData() {
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).redPacket(), lifeCycleSubject, new RxTSubscriber<HttpResult<RedPacketEntity>>(this) {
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
            public void onSuccess(String tag, HttpResult<RedPacketEntity> response) {
                if (response == null) return;
                // A non-200 code or missing data leaves entity unchanged and shows the server's
                // message.
                if (response.getCode() == 200 && response.getData() != null) {
                    entity = response.getData();
                    txt_code.setText(entity.getCode());
                    // total is a string that is parsed and divided by 100 before formatting, so
                    // "1250" gives 12.5. A non-numeric total throws NumberFormatException inside
                    // this callback.
                    txt_money.setText("$" + GlobalHelper.INSTANCE.formatDecimal2(Double.parseDouble(entity.getTotal()) / 100));
                } else {
                    ToastHelper.INSTANCE.shortToast(RedPacketActivity.this, response.getMsg());
                }
            }
        });
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        myToolBar.setTitleColor(getResources().getColor(R.color.white));
        myToolBar.setTextRightColor(getResources().getColor(R.color.white));
    }

    @OnClick({R.id.layout_share_rp, R.id.layout_money_rp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_share_rp:
                new NormalNoticeDialog(this).builder().setContent("敬请期待").setOnlyConfirm(true).show();
                break;
            case R.id.layout_money_rp:
                Intent intent = new Intent(this, RewardActivity.class);
                intent.putExtra("entity", entity);
                startActivity(intent);
                break;
        }
    }

    /**
     * Required by ShareDialog.OnDialogItemClickListener, and both methods here do nothing.
     */
    @Override
    public void shareToChat() {

    }

    @Override
    public void shareToCircle() {

    }
}
