/*
 * Lets the user pick a dial area for RegisterActivity. It fetches the tool/countryCode list once
 * during onCreate, shows it in a RecyclerView through TelAreaAdapter, and returns the tapped
 * TelAreaEntity as the "entity" extra with RESULT_OK. Leaving through the toolbar's back image
 * finishes without a result, so the caller keeps its current area. A loading dialog covers the
 * request and is dismissed in onCallback or onError.
 */
package com.garvenix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.TelAreaAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.TelAreaEntity;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;

import java.util.List;

/**
 * 选择手机区号
 */
public class TelAreaActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_ta)
    MyToolBar myToolBar;
    @InjectView(R.id.recyclerView_ta)
    RecyclerView recyclerView;

    /**
     * Created before any data arrives, so the list stays empty until getData succeeds.
     */
    private TelAreaAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tel_area;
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

    private void init() {
        adapter = new TelAreaAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Reacts to item child clicks, not to whole-item clicks.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position indexes the adapter's current data, which setNewData replaced with the
                // server list.
                TelAreaEntity entity = adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("entity", entity);
                // RegisterActivity reads "entity" under its request code 0 and ignores the result
                // if the extra is missing.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Runs after the listener is attached.
        getData();
    }

    /**
     * 获取国家/地区区号
     */
    private void getData() {
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                .countryCode(ApiService.COMMON_HOST + "tool/countryCode"), lifeCycleSubject, new RxTSubscriber<HttpResult<List<TelAreaEntity>>>(this) {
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
            public void onSuccess(String tag, HttpResult<List<TelAreaEntity>> result) {
                if (result == null) {
                    return;
                }
                // The list is replaced only on code 200 with a non-null list. Otherwise the server
                // message is shown and the list keeps its previous contents.
                if (result.getCode() == 200 && result.getData() != null) {
                    adapter.setNewData(result.getData());
                } else {
                    ToastHelper.INSTANCE.shortToast(TelAreaActivity.this, result.getMsg());
                }
            }
        });
    }
}
