/*
 * Shows the user's ads as a paged list with pull-to-refresh and load-more, and opens the screens
 * that act on a single ad. page holds the page number to request: refresh sets it to 1, load-more
 * raises it, and a failed later page steps it back. setData fetches that page; page 1 replaces the
 * rows and switches between the filled and empty layouts, while later pages append. A long press
 * opens an action panel on one row at a time, tracked by position_pre, and the panel's buttons
 * open detail, append and edit screens or toggle showing through isShow. Any child screen that
 * returns RESULT_OK triggers a reload from page 1.
 */
package com.garvenix.activity.ad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.ADListAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.ad.ADListEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.garvenix.widget.dialog.ADEditDialog;
import com.garvenix.widget.dialog.ADPublishNoticeDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welderia.library.helper.ToastHelper;
import com.welderia.library.net.DataThrowable;

import java.util.List;

public class ADListActivity extends BaseActivity implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, ADEditDialog.OnDialogItemClickListener {

    @InjectView(R.id.myToolBar_ad_l)
    MyToolBar myToolBar;
    @InjectView(R.id.btn_publish_ad_l)
    Button btn_publish;
    @InjectView(R.id.layout_no_data_ad_l)
    LinearLayout layout_no_data;
    @InjectView(R.id.recyclerView_ad_l)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_add_ad_l)
    LinearLayout layout_add;
    @InjectView(R.id.layout_have_data_ad_l)
    RelativeLayout layout_have_data;
    @InjectView(R.id.srl)
    SmartRefreshLayout srl;

    /**
     * Created in setAdapter before the first request, so every response callback can use it.
     */
    private ADListAdapter adapter;
    /**
     * Used only to delay fetches after a refresh or load-more request.
     */
    private Handler handler = BasicHelper.getHandler();
    /**
     * Starts at 1. It is sent as text in adList, and page 1 is treated as a full reload everywhere
     * in setData.
     */
    private int page = 1;
    /**
     * Row whose action panel is open, or -1 when none is open.
     */
    private int position_pre = -1;
    /**
     * The ad last tapped; read later by editContent, editSetting and isShow.
     */
    private ADListEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ad_list;
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        // The adapter is built before setData so that the first response can fill it.
        setAdapter();
        initSmartRefreshLayout();
        setData();
    }

    private void initSmartRefreshLayout() {
        srl.setOnRefreshListener(this);
    }

    private void setData() {
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).adList("" + page), lifeCycleSubject, new RxTSubscriber<HttpResult<List<ADListEntity>>>(this) {

            @Override
            public void onSuccess(String msg, HttpResult<List<ADListEntity>> result) {
                if (result == null) return;
                if (result.getCode() == 200) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        // A fresh page 1 replaces every row, so any open action panel is
                        // forgotten.
                        if (page == 1) {
                            position_pre = -1;
                            srl.finishRefresh(true);
                            layout_have_data.setVisibility(View.VISIBLE);
                            layout_no_data.setVisibility(View.GONE);
                            adapter.setNewData(result.getData());
                            // A first page with fewer than 20 rows ends load-more; with 20 or
                            // more, load-more stays enabled.
                            if (result.getData().size() < 20) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            adapter.addData(result.getData());
                            // The same cut-off as page 1, since more than 19 equals at least 20.
                            // For example, 20 rows keeps paging on, while 13 rows ends it.
                            if (result.getData().size() > 19) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    } else {
                        // An empty first page shows the empty layout; an empty later page only
                        // ends load-more and keeps the raised page number.
                        if (page == 1) {
                            srl.finishRefresh(true);
                            layout_have_data.setVisibility(View.GONE);
                            layout_no_data.setVisibility(View.VISIBLE);
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                } else {
                    // On a non-200 code, refresh stops as failed. For a later page, page steps
                    // back so that the next load-more asks for the same page again.
                    if (page == 1) {
                        srl.finishRefresh(false);
                    } else {
                        page--;
                        adapter.loadMoreFail();
                    }
                    ToastHelper.INSTANCE.shortToast(ADListActivity.this, result.getMsg());
                }
            }

            // Nothing to dismiss here, since setData opens no progress dialog.
            @Override
            public void onCallback() {
            }

            @Override
            public void onError(Throwable e) {
                // A DataThrowable carries the raw response. Its "data" array is parsed into
                // ADListEntity rows and handled exactly as a successful response, and any parse
                // exception is caught and printed.
                if (e instanceof DataThrowable) {
                    String json = ((DataThrowable) e).getData();
                    try {
                        List<ADListEntity> list = JSONObject.parseArray(JSONObject.toJSONString(JSONObject.parseObject(json).getJSONArray("data")), ADListEntity.class);
                        if (list != null && list.size() > 0) {
                            if (page == 1) {
                                position_pre = -1;
                                srl.finishRefresh(true);
                                layout_have_data.setVisibility(View.VISIBLE);
                                layout_no_data.setVisibility(View.GONE);
                                adapter.setNewData(list);
                                if (list.size() < 20) {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                adapter.addData(list);
                                if (list.size() > 19) {
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            }
                        } else {
                            if (page == 1) {
                                srl.finishRefresh(true);
                                layout_have_data.setVisibility(View.GONE);
                                layout_no_data.setVisibility(View.VISIBLE);
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // Other errors get the base subscriber's handling plus the same rollback as a
                    // non-200 code.
                    super.onError(e);
                    if (page == 1) {
                        srl.finishRefresh(false);
                    } else {
                        page--;
                        adapter.loadMoreFail();
                    }
                }
            }
        });
    }

    private void setAdapter() {
        adapter = new ADListAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Long-pressing the row whose panel is already open does nothing. Returning true
                // consumes the press in every case.
                if (position_pre == position) {
                    return true;
                }
                // Hides the previous row's panel if its view is still on screen, so at most one
                // panel is shown. Example: pressing row 2, then row 5, hides 2's panel and sets
                // position_pre to 5.
                if (position_pre >= 0) {
                    LinearLayout layout_long_click = (LinearLayout) adapter.getViewByPosition(position_pre, R.id.layout_long_click_item_ad_l);
                    if (layout_long_click != null) {
                        layout_long_click.setVisibility(View.GONE);
                    }
                }
                position_pre = position;
                LinearLayout layout_long_click = (LinearLayout) adapter.getViewByPosition(position, R.id.layout_long_click_item_ad_l);
                if (layout_long_click != null) {
                    layout_long_click.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeat taps are ignored.
                if (NoDoubleClickUtils.isDoubleClick()) return;
                // Saved in the field because the edit dialog callbacks and isShow read the ad
                // later.
                entity = (ADListEntity) adapter.getData().get(position);
                Intent intent = new Intent(ADListActivity.this, ADDetailActivity.class);
                intent.putExtra("entity", entity);
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (NoDoubleClickUtils.isDoubleClick()) return;
                entity = (ADListEntity) adapter.getData().get(position);
                LinearLayout layout_long_click;
                switch (view.getId()) {
                    case R.id.layout_edit_item_ad_l:
                        // The edit dialog opens only for an ad with a positive balance. The
                        // activity, which implements the dialog's item listener, is passed in;
                        // editContent and editSetting then use entity.
                        if (entity.getBalance() <= 0) {
                            return;
                        }
                        new ADEditDialog(ADListActivity.this).builder().show();
                        break;
                    case R.id.layout_append_item_ad_l:
                        Intent intent1 = new Intent(ADListActivity.this, ADAppendActivity.class);
                        intent1.putExtra("entity", entity);
                        // Every child screen uses request code 0; onActivityResult checks only the
                        // result code.
                        startActivityForResult(intent1, 0);
                        break;
                    case R.id.layout_statu_item_ad_l:
                        // Ads with status 2 or 4 never send the show toggle.
                        if (entity.getStatus() == 2) {
                            return;
                        }
                        if(entity.getStatus()==4)
                        {
                            return;
                        }
                        if(entity .getBalance()<=0)//暂无余额可展示
                        {
                            return;
                        }
                        isShow();
                        break;
                    case R.id.layout_detail_item_ad_l:
                        Intent intent2 = new Intent(ADListActivity.this, ADDetailActivity.class);
                        intent2.putExtra("entity", entity);
                        startActivity(intent2);
                        break;
                    // Closes the open panel, if any, and marks that no panel is open.
                    case R.id.img_close_item_ad_l:
                        if (position_pre > -1) {
                            layout_long_click = (LinearLayout) adapter.getViewByPosition(position_pre, R.id.layout_long_click_item_ad_l);
                            if (layout_long_click != null) {
                                layout_long_click.setVisibility(View.GONE);
                            }
                            position_pre = -1;
                        }
                        break;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
    }

    @OnClick({R.id.btn_publish_ad_l, R.id.layout_add_ad_l})
    public void onViewClicked(View view) {
        // One dialog is built per click. Both sources set the same handlers: the protocol link
        // opens the system browser, and confirm dismisses the dialog and starts ADPublishActivity
        // for a result.
        final ADPublishNoticeDialog dialog = new ADPublishNoticeDialog(ADListActivity.this).builder();
        switch (view.getId()) {
            case R.id.btn_publish_ad_l:
                dialog.setProtocolOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BasicHelper.openSysBrowser(ADListActivity.this, "https://register.example/agree.html");
                    }
                }).setConfirmOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(ADListActivity.this, ADPublishActivity.class);
                        startActivityForResult(intent, 0);
                    }
                });
                dialog.show();
                break;
            case R.id.layout_add_ad_l:
                dialog.setProtocolOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BasicHelper.openSysBrowser(ADListActivity.this, "https://register.example/agree.html");
                    }
                }).setConfirmOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(ADListActivity.this, ADPublishActivity.class);
                        startActivityForResult(intent, 0);
                    }
                });
                dialog.show();
                break;
        }
    }

    //内容编辑
    @Override
    public void editContent() {
        // Opens content editing for the ad last tapped; a RESULT_OK reply reloads the list.
        Intent intent = new Intent(ADListActivity.this, ADEditContentActivity.class);
        intent.putExtra("entity", entity);
        startActivityForResult(intent, 0);
    }

    //设置编辑
    @Override
    public void editSetting() {
        // Opens settings editing for the ad last tapped, with the same reload on RESULT_OK.
        Intent intent = new Intent(ADListActivity.this, ADEditSettingActivity.class);
        intent.putExtra("entity", entity);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onLoadMoreRequested() {
        // page is raised before the delayed fetch; setData steps it back if that page fails.
        page++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 600);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes setData replace the rows rather than append them.
        page = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 800);
    }

    /**
     * Sends the last tapped ad's id to toggle whether it is shown. On a 200 it shows a message and
     * reloads the list; the progress dialog closes in onCallback or onError.
     */
    private void isShow() {
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).isShow("" + entity.getId()), lifeCycleSubject, new RxTSubscriber<HttpResult<Object>>(this) {

            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                if (result == null) return;
                if (result.getCode() == 200) {
                    // The message depends on show_status as held locally before the reload: 1
                    // picks the first message, and any other value picks the second.
                    if (entity.getShow_status() == 1) {
                        ToastHelper.INSTANCE.shortToast(ADListActivity.this, "已开始展示");
                    } else {
                        ToastHelper.INSTANCE.shortToast(ADListActivity.this, "已暂停展示");
                    }
                    // autoRefresh runs onRefresh, which reloads from page 1 so the new status
                    // appears.
                    srl.autoRefresh();
                } else {
                    ToastHelper.INSTANCE.shortToast(ADListActivity.this, result.getMsg());
                }
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Publishing, appending or editing that ends with RESULT_OK reloads the list from page 1.
        if (resultCode == RESULT_OK) {
            srl.autoRefresh();
        }
    }
}
