/*
 * Shows a confirmation screen after a listing is published, driven by two intent extras: the
 * published entity and a type code. The type code picks the toolbar title, the message and which
 * service host later requests go to. The detail button fetches the full record for the entity's id
 * from that host and opens DetailActivity with it, while the two share layouts only show a notice.
 * Every button gives only a toast while entity is null, so init must have read the extra before
 * any click does real work.
 */
package com.garvenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.garvenix.R;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.DetailEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.PublishResultEntity;
import com.garvenix.entity.UploadEntity;
import com.garvenix.helper.WeixinHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.garvenix.widget.dialog.NormalNoticeDialog;
import com.welderia.library.helper.ToastHelper;
import com.welderia.library.net.DataThrowable;

import java.util.HashMap;

/**
 * 发布成功界面
 */
public class PublishResultActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_pr)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_info_pr)
    TextView txt_info;

    /**
     * Read from the "entity" extra in init, and null if the extra is absent, in which case
     * onViewClicked refuses every button.
     */
    private PublishResultEntity entity;
    private int type;//0-求职招聘，1-租房，2-二手，3-生意转让，4-车辆
    private String share_url;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_result;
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

    /**
     * A missing "type" extra defaults to 0. A code outside 0 to 4 matches no case, so the title
     * and message stay as the layout sets them, while type keeps that value for the request
     * methods.
     */
    private void init() {
        if (getIntent() != null) {
            entity = getIntent().getParcelableExtra("entity");
            type = getIntent().getIntExtra("type", 0);
            switch (type) {
                case 0:
                    myToolBar.setTitle("发布招聘");
                    txt_info.setText("您的招聘信息已发布成功！");
                    break;
                case 1:
                    myToolBar.setTitle("发布租赁");
                    txt_info.setText("您的房屋租赁信息已发布成功！");
                    break;
                case 2:
                    myToolBar.setTitle("发布二手");
                    txt_info.setText("您的闲置二手信息已发布成功！");
                    break;
                case 3:
                    myToolBar.setTitle("发布生意");
                    txt_info.setText("您的生意转让信息已发布成功！");
                    break;
                case 4:
                    myToolBar.setTitle("发布车辆");
                    txt_info.setText("您的车辆信息已发布成功！");
                    break;
            }
        }
    }

    /**
     * Uses the same 0 to 4 type mapping as init to choose the detail endpoint. The id is sent as a
     * string, so id 42 becomes "42".
     */
    private void getDetail() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", entity.getId() + "");
        String url = "";
        switch (type) {
            case 0:
                url = "https://jobs.example/job/detail";
                break;
            case 1:
                url = "https://house.example/house/detail";
                break;
            case 2:
                url = "https://used.example/used/detail";
                break;
            case 3:
                url = "https://trade.example/trade/detail";
                break;
            case 4:
                url = "https://cars.example/car/detail";
                break;
        }
        // The loading dialog shown here is dismissed both in onCallback and in onError.
        showDialog();
        // The request is tied to lifeCycleSubject, and the subscriber gets this activity as its
        // context. The endpoint URL is passed on each call, so one ApiService method serves all
        // five hosts.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).detail(url, params), lifeCycleSubject, new RxTSubscriber<HttpResult<DetailEntity>>(this) {
            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                // A DataThrowable carries the raw response text. Its "data" object is re-read as a
                // DetailEntity and, if present, opens the detail screen just as onSuccess would,
                // so the error path can still deliver the record. A parse failure falls back to
                // the base error handling, and any other throwable goes there directly.
                if (e instanceof DataThrowable) {
                    String data = ((DataThrowable) e).getData();
                    try {
                        JSONObject jObj = JSONObject.parseObject(data);
                        String detailJson = JSONObject.toJSONString(jObj.getJSONObject("data"));
                        DetailEntity detailEntity = JSONObject.parseObject(detailJson, DetailEntity.class);
                        if (detailEntity != null) {
                            Intent intent = new Intent(PublishResultActivity.this, DetailActivity.class);
                            intent.putExtra("entity", detailEntity);
                            intent.putExtra("type", type);
                            startActivityForResult(intent, 0);
                        } else {
                            ToastHelper.INSTANCE.shortToast(PublishResultActivity.this, "获取详情失败");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        super.onError(e);
                    }
                } else {
                    super.onError(e);
                }
            }

            @Override
            public void onSuccess(String tag, HttpResult<DetailEntity> response) {
                if (response == null) return;
                // There are three outcomes. Code 200 with data opens DetailActivity with request
                // code 0 and the same type; code 200 without data shows a fixed failure toast; any
                // other code shows the server's message.
                if (response.getCode() == 200) {
                    if (response.getData() != null) {
                        Intent intent = new Intent(PublishResultActivity.this, DetailActivity.class);
                        intent.putExtra("entity", response.getData());
                        intent.putExtra("type", type);
                        startActivityForResult(intent, 0);
                    } else {
                        ToastHelper.INSTANCE.shortToast(PublishResultActivity.this, "获取详情失败");
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishResultActivity.this, response.getMsg());
                }
            }
        });
    }

    /**
     * Requests a shareable image for the published item from the type's tool host. On code 200
     * with a non-empty img value, that URL is kept in share_url and handed to WeixinHelper for
     * sharing; otherwise the server message is toasted.
     */
    private void getShareUrl() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", entity.getId() + "");
        String url = "";
        switch (type) {
            case 0:
                url = "https://jobs.example/tool/drawing";
                break;
            case 1:
                url = "https://house.example/tool/drawing";
                break;
            case 2:
                url = "https://used.example/tool/drawing";
                break;
            case 3:
                url = "https://trade.example/tool/drawing";
                break;
            case 4:
                url = "https://cars.example/tool/drawing";
                break;
        }
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).share(url, params), lifeCycleSubject, new RxTSubscriber<HttpResult<UploadEntity>>(this) {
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
            public void onSuccess(String tag, HttpResult<UploadEntity> response) {
                if (response == null) return;
                if (response.getCode() == 200) {
                    if (response.getData() != null && !TextUtils.isEmpty(response.getData().getImg())) {
                        share_url = response.getData().getImg();
                        WeixinHelper.sharePhotoToWeixinMonment(PublishResultActivity.this, share_url);
                    } else {
                        ToastHelper.INSTANCE.shortToast(PublishResultActivity.this, response.getMsg());
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishResultActivity.this, response.getMsg());
                }
            }
        });
    }

    @OnClick({R.id.btn_detail_pr, R.id.layout_chat_pr, R.id.layout_circle_pr})
    public void onViewClicked(View view) {
        // This check runs before the dispatch, so all three buttons only toast when the screen
        // opened without an "entity" extra, including the share layouts that never read entity.
        if (entity == null) {
            ToastHelper.INSTANCE.shortToast(this, "发布信息获取失败");
            return;
        }
        switch (view.getId()) {
            case R.id.btn_detail_pr:
                getDetail();
                break;
            case R.id.layout_chat_pr:
                shareToChat();
                break;
            case R.id.layout_circle_pr:
                shareToCircle();
                break;
        }
    }

    //分享暂未开放，仅提示敬请期待
    public void shareToChat() {
        new NormalNoticeDialog(this).builder().setContent("敬请期待").setOnlyConfirm(true).show();
    }

    //分享暂未开放，仅提示敬请期待
    public void shareToCircle() {
        new NormalNoticeDialog(this).builder().setContent("敬请期待").setOnlyConfirm(true).show();
    }
}
