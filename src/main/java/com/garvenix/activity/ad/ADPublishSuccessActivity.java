/*
 * Shows the screen reached after an ad is published; the toolbar's left image and the finish
 * button both simply close it without setting a result.
 */
package com.garvenix.activity.ad;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.base.BaseActivity;
import com.garvenix.widget.MyToolBar;

/**
 * 广告发布成功界面
 */
public class ADPublishSuccessActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ad_publish_success;
    }


    @InjectView(R.id.myToolBar_ad_ps)
    MyToolBar myToolBar;
    @InjectView(R.id.btn_finish_ad_ps)
    Button btn_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // myToolBar must already be bound when super.onCreate returns, since both following calls
        // dereference it.
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Same effect as the toolbar's left image.
     */
    @OnClick(R.id.btn_finish_ad_ps)
    public void onViewClicked() {
        finish();
    }
}
