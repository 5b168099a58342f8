/*
 * Shows one ad's spending, balance, planned and real show and click counts, banner and border, all
 * taken from the ADListEntity passed as the "entity" extra. The entity is read once in init and
 * then drives every action: the toolbar's right text opens the pay item list, the real click count
 * row opens the click item list, and tapping the banner posts the ad content to the preview
 * endpoint and opens the returned URL in WebActivity. Clicks on the two injected views reach
 * onViewClicked, which branches on view id.
 */
package com.garvenix.activity.ad;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.activity.WebActivity;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.ad.ADListEntity;
import com.garvenix.entity.ad.PreviewEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.GlobalHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:广告详情
 */

public class ADDetailActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_ad_d)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_cost_money_ad_d)
    TextView txt_cost_money;                                    // 总共花费
    @InjectView(R.id.txt_remain_money_ad_d)
    TextView txt_remain_money;                                  // 剩余金额
    @InjectView(R.id.txt_show_count_ad_d)
    TextView txt_show_count;                                    // 展示次数
    @InjectView(R.id.txt_click_count_ad_d)
    TextView txt_click_count;                                   // 点击次数
    @InjectView(R.id.img_ad_d)
    ImageView img_ad;                                           // 点击查看预览
    @InjectView(R.id.txt_show_real_count_ad_d)
    TextView txt_show_real_count;                               // 实际展示次数
    @InjectView(R.id.txt_click_real_count_ad_d)
    TextView txt_click_real_count;                              // 实际点击次数 点击进去有详情
    @InjectView(R.id.layout_click_real_count_ad_d)
    LinearLayout layout_click_real_count;
    @InjectView(R.id.img_border_ad_d)
    ImageView img_border;

    /**
     * Parcelable read from the intent in init; when the extra is absent it stays null and none of
     * the labels or images are filled in.
     */
    private ADListEntity entity;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ad_detail;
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
            public void onClick(View v) {
                finish();
            }
        });

        myToolBar.setTxtRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the ad id to ADPayItemActivity, so entity must already be set by init
                // when this toolbar text is tapped.
                Intent intent = new Intent(ADDetailActivity.this, ADPayItemActivity.class);
                intent.putExtra("id", entity.getId());
                startActivity(intent);
            }
        });
    }

    private void init() {
        if (getIntent() != null) {
            entity = getIntent().getParcelableExtra("entity");

            if (entity != null) {
                // 总共花费
                txt_cost_money.setText("$" + entity.getPackage_price() / 100);
                // A zero or negative balance shows a fixed "$0.00" instead of going through the
                // formatter.
                if (entity.getBalance() <= 0) {
                    txt_remain_money.setText("$0.00");
                } else {
                    txt_remain_money.setText("$" + GlobalHelper.INSTANCE.formatDecimal2(entity.getBalance() / 100.00));
                }
                txt_show_count.setText("" + entity.getPre_show());     // 展示次数
                txt_click_count.setText("" + entity.getPre_click());   // 点击次数

                // 加载图片
                if(!TextUtils.isEmpty(entity.getBanner())) {
                    // A missing banner URL falls back to the R.mipmap.holder placeholder.
                    BasicHelper.loadNormalImage(this, entity.getBanner(), img_ad);
                } else{
                    BasicHelper.loadNormalImage(this, R.mipmap.holder, img_ad);
                }

                // The border is optional: it loads only when the entity has a border with a
                // non-empty URL; otherwise img_border keeps its layout state.
                if (entity.getBorder() != null && !TextUtils.isEmpty(entity.getBorder().getUrl())) {
                    BasicHelper.loadNormalImage(this, entity.getBorder().getUrl(), img_border);
                }

                txt_show_real_count.setText(entity.getShow_count() + "次"); // 实际展示
                txt_click_real_count.setText(entity.getClick_count() + "次");     // 实际点击
            }
        }
    }

    @OnClick({R.id.img_ad_d, R.id.layout_click_real_count_ad_d})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_ad_d:
                preview();
                break;
            case R.id.layout_click_real_count_ad_d:
                // The click list needs a valid ad id, so nothing opens when the entity is absent
                // or its id is below 1.
                if(entity == null || entity.getId() < 1){
                    return;
                }
                Intent intent = new Intent(ADDetailActivity.this, ADClickItemActivity.class);
                intent.putExtra("id", entity.getId());      // 广告id
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * desc:预览接口
     */
    private void preview() {
        // Builds the preview content as a JSON array with one object per content entry: style "1"
        // gives image and style "1", style "2" gives text and style "2", and any other style still
        // adds an empty object.
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < entity.getContent().size(); i++) {
                ADListEntity.ContentEntity contentEntity = entity.getContent().get(i);
                JSONObject jsonObject = new JSONObject();

                if (contentEntity.getStyle().equals("1")) {
                    jsonObject.put("image", contentEntity.getimage());
                    jsonObject.put("style", "1");
                } else if (contentEntity.getStyle().equals("2")) {
                    jsonObject.put("text", contentEntity.gettext());
                    jsonObject.put("style", "2");
                }
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> hashMap = new HashMap<>();
        // The array is sent as a serialized string, together with the blade id converted to text.
        hashMap.put("content", jsonArray.toString());
        hashMap.put("id", "" + entity.getBlade().getId());

        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).preview(hashMap), lifeCycleSubject, new RxTSubscriber<HttpResult<PreviewEntity>>(this) {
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
            public void onSuccess(String message, HttpResult<PreviewEntity> t) {
                if (t == null) {
                    return;
                }
                if (t.getCode() == 200) {
                    // The web page opens only on a 200 with non-null data, using the response URL
                    // with isUseWebTitle set to true.
                    if(t.getData() != null){
                        Intent intent = new Intent(ADDetailActivity.this, WebActivity.class);
                        intent.putExtra("url", t.getData().getUrl());
                        intent.putExtra("isUseWebTitle", true);
                        startActivity(intent);
                    }
                } else {
                    // Other codes show the server message and keep the user on the detail screen.
                    ToastHelper.INSTANCE.shortToast(ADDetailActivity.this, t.getMsg());
                }
            }
        });
    }
}
