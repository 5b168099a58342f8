/*
 * Lists reward records under a header of totals. The header amounts come from the RedPacketEntity
 * passed in the "entity" extra, while the list is loaded from the API in a single request. Results
 * fill the RecyclerView, and an error, a non-200 code or an empty list switch to the no-data
 * layout instead.
 */
package com.garvenix.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.RewardAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.RedPacketEntity;
import com.garvenix.entity.RedPacketListEntity;
import com.garvenix.helper.GlobalHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;

import java.util.List;

/**
 * 奖励明细
 */
public class RewardActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener{

    @InjectView(R.id.myToolBar_rw)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_money_rw)
    TextView txt_money;
    @InjectView(R.id.txt_remain_money_rw)
    TextView txt_remain_money;
    @InjectView(R.id.recyclerView_rw)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data)
    LinearLayout layout_no_data;

    private RewardAdapter adapter;
    private RedPacketEntity entity;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reward;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar();
        init();
    }

    private void init() {
        if (getIntent() != null) {
            // Without this extra the header texts stay as laid out, but the list still loads.
            entity = getIntent().getParcelableExtra("entity");
            if (entity != null) {
                txt_money.setText("$" + GlobalHelper.INSTANCE.formatDecimal2(Double.parseDouble(entity.getTotal()) / 100));
                // total is a string parsed to double, while unconvert is cast to double before
                // dividing by 100. The cast keeps the fraction, so 250 gives 2.5 rather than a
                // truncated 2.
                txt_remain_money.setText("$" + GlobalHelper.INSTANCE.formatDecimal2((double) entity.getUnconvert() / 100));
            }

            // Order matters here: setData's success callback calls adapter.setNewData, so the
            // adapter must exist first.
            setAdapter();
            setData();
        }
    }

    private void setData() {
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).redPacketList(), lifeCycleSubject, new RxTSubscriber<HttpResult<List<RedPacketListEntity>>>(this) {
            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
                // Any request error swaps the list for the empty-state layout.
                recyclerView.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String tag, HttpResult<List<RedPacketListEntity>> response) {
                if (response == null) return;
                if (response.getCode() == 200) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        layout_no_data.setVisibility(View.GONE);
                        adapter.setNewData(response.getData());
                        // The whole list arrives in one response, so loading more is ended
                        // straight away and the adapter shows its end state instead of asking for
                        // another page.
                        adapter.loadMoreEnd();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        layout_no_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                    ToastHelper.INSTANCE.shortToast(RewardActivity.this, response.getMsg());
                }
            }
        });
    }

    private void setAdapter() {
        adapter = new RewardAdapter();
        // Load-more is enabled with this activity as the listener, but onLoadMoreRequested is
        // empty, and loadMoreEnd follows the first load.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        myToolBar.setTitleColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onLoadMoreRequested() {

    }
}
