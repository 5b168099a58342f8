/*
 * Shows the current user's own published listings for one category in a paged list with
 * pull-to-refresh, and lets the user open, delete, mark handled or pin each entry. The category
 * index passed to newInstance selects the adapter: MyPublishJobAdapter for 0 and
 * MyPublishOtherAdapter for 1 to 4. The same index selects the endpoint each request goes to.
 * Refresh and load-more both end in setData, which fetches the page held in the shared page
 * counter and then replaces or appends rows. Pinning runs as a chain: TopDialog confirm, then
 * top(), then pay(), then PaymentHelper. The payment outcome comes back as a local broadcast, and
 * the receivers registered in init turn it into a refresh or a failure toast.
 */
package com.garvenix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.activity.DetailActivity;
import com.garvenix.adapter.MyPublishJobAdapter;
import com.garvenix.adapter.MyPublishOtherAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.LazyLoadFragment;
import com.garvenix.entity.DetailEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.JobEntity;
import com.garvenix.entity.PayEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.helper.PaymentHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.dialog.NormalNoticeDialog;
import com.garvenix.widget.dialog.TopDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welderia.library.helper.ToastHelper;
import com.welderia.library.net.DataThrowable;

import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own refresh listener, load-more listener and TopDialog confirm listener, so
 * all three callbacks land on the same instance and share its page, type and position state.
 */
public class MyPublishFragment extends LazyLoadFragment implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, TopDialog.OnTopDialogConfirmClickListener {

    /**
     * Assigned only when type is not 0 and stays null for type 0, where jobAdapter is used
     * instead.
     */
    private MyPublishOtherAdapter adapter;
    /**
     * Assigned only when type is 0.
     */
    private MyPublishJobAdapter jobAdapter;
    /**
     * Category index read from the arguments in init; every request method maps the values 0 to 4
     * to its endpoint or keyword.
     */
    private int type;
    /**
     * 1-based page number of the next request. onRefresh resets it to 1 and onLoadMoreRequested
     * increments it before loading. A load-more that fails with a non-DataThrowable error steps it
     * back by one.
     */
    private int page = 1;
    /**
     * Receives the payment-success broadcast; registered in initBroadcastReceiver and unregistered
     * in onDestroyView.
     */
    private BroadcastReceiver receiver;
    private BroadcastReceiver receiver_failed;
    /**
     * setData is posted here with a delay from onRefresh and onLoadMoreRequested.
     */
    private Handler handler = BasicHelper.getHandler();
    /**
     * Adapter index of the row whose long-press action panel is open, or -1 when none is. It is
     * kept in step with the visible panels by the long-click handler, the close button,
     * onViewClicked and onRefresh.
     */
    private int position = -1;
    /**
     * True while receiver is registered, so onDestroyView unregisters it only once;
     * isRegister_failed does the same for receiver_failed.
     */
    private boolean isRegister = false;
    private boolean isRegister_failed = false;

    @InjectView(R.id.srl)
    SmartRefreshLayout srl;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data)
    LinearLayout layout_no_data;

    /**
     * Puts the category into the arguments under "type"; init reads it back from there, so this
     * factory is how the category reaches the fragment.
     */
    public static MyPublishFragment newInstance(int type) {
        MyPublishFragment fragment = new MyPublishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mpub_recyclerview;
    }

    /**
     * Nothing is prepared here; all setup waits for lazyLoad.
     */
    @Override
    public void initPrepare() {

    }

    @Override
    public void lazyLoad() {
        // All setup is deferred to lazyLoad, including the receiver registration and the first
        // refresh.
        init();
    }

    /**
     * The order matters. type is read first because setAdapter and every request switch on it, and
     * the adapter must exist before initSmartRefreshLayout triggers the first load that setData
     * writes into.
     */
    private void init() {
        type = getArguments().getInt("type");
        initBroadcastReceiver();
        setAdapter();
        initSmartRefreshLayout();
    }

    private void initSmartRefreshLayout() {
        srl.setOnRefreshListener(this);
        // autoRefresh starts the refresh animation and calls onRefresh, which resets page to 1 and
        // loads the first page after a delay.
        srl.autoRefresh();
    }

    private void setAdapter() {
        // Type 0 gets the job adapter and every other type shares MyPublishOtherAdapter. Both
        // branches wire the same listeners, so a change to one branch usually needs the same
        // change in the other.
        if (type == 0) {
            jobAdapter = new MyPublishJobAdapter();
            jobAdapter.setEnableLoadMore(true);
            jobAdapter.setOnLoadMoreListener(this);
            // A long press opens the row's action panel and closes any other, so at most one panel
            // is visible. Example: the panel is open on row 2 and row 5 is long-pressed; row 2's
            // panel is hidden, position becomes 5 and row 5's panel is shown. Long-pressing row 5
            // again returns at once.
            jobAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    if (MyPublishFragment.this.position == position) return true;
                    if (MyPublishFragment.this.position >= 0) {
                        // getViewByPosition returns null for a row that is not currently laid out,
                        // for example one scrolled off screen, hence the null checks before
                        // changing visibility.
                        LinearLayout layout = (LinearLayout) adapter.getViewByPosition(MyPublishFragment.this.position, R.id.layout_long_click_item_publish);
                        if (layout != null) {
                            layout.setVisibility(View.GONE);
                        }
                    }
                    // position is updated even when the row view was not found, so the close
                    // handlers still know which row is recorded.
                    MyPublishFragment.this.position = position;
                    LinearLayout layout = (LinearLayout) adapter.getViewByPosition(position, R.id.layout_long_click_item_publish);
                    if (layout != null) {
                        layout.setVisibility(View.VISIBLE);
                    }
                    // Returning true consumes the long press so the item click listener does not
                    // also fire.
                    return true;
                }
            });
            // A plain tap on the row requests the listing's detail, and getDetail opens
            // DetailActivity from its callback.
            jobAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //双击检测
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    // Rows are cast to JobEntity in both adapters; only getId, getStatus and
                    // getIs_stick are read from them in this class.
                    final JobEntity entity = (JobEntity) adapter.getData().get(position);
                    getDetail(entity.getId());
                }
            });
            // Handles the close icon and the four action buttons inside a row's long-press panel.
            jobAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    //双击检测
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    final JobEntity entity = (JobEntity) adapter.getData().get(position);
                    switch (view.getId()) {
                        //关闭长按弹出的操作界面
                        case R.id.img_close_item_publish:
                            // Hides the recorded panel and clears position; if no panel is
                            // recorded, the click does nothing.
                            if (MyPublishFragment.this.position > -1) {
                                LinearLayout layout = (LinearLayout) adapter.getViewByPosition(MyPublishFragment.this.position, R.id.layout_long_click_item_publish);
                                if (layout != null) {
                                    layout.setVisibility(View.GONE);
                                }
                                MyPublishFragment.this.position = -1;
                            }
                            break;
                        case R.id.layout_del_item_publish://删除
                            // Deletion runs only after the user confirms in the dialog. entity is
                            // final so the inner listener can capture it.
                            final NormalNoticeDialog noticeDialog = new NormalNoticeDialog(getActivity());
                            noticeDialog.builder();
                            noticeDialog.setContent("您确定要删除该发布信息吗？");
                            noticeDialog.setConfirmOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    noticeDialog.dismiss();
                                    // The confirm dialog is dismissed before del shows its own
                                    // loading dialog.
                                    del(entity.getId());
                                }
                            });
                            noticeDialog.show();
                            break;
                        case R.id.layout_detail_item_publish://详情
                            getDetail(entity.getId());
                            break;
                        case R.id.layout_hire_item_publish://处理
                            // Status 2 counts as already handled and only shows a toast; any other
                            // status sends the complete request for the row's id.
                            if (entity.getStatus() == 2) {
                                ToastHelper.INSTANCE.shortToast(getActivity(), "已处理");
                            } else {
                                complete(entity.getId(), position);
                            }
                            break;
                        case R.id.layout_top_item_publish://置顶
                            // Is_stick 1 counts as already pinned. Otherwise TopDialog is built
                            // with the row's id and calls back into setTop on this fragment.
                            if (entity.getIs_stick() == 1) {
                                ToastHelper.INSTANCE.shortToast(getActivity(), "该条已置顶");
                            } else {
                                new TopDialog(getActivity(), entity.getId())
                                        .builder()
                                        .setOnTopDialogConfirmClickListener(MyPublishFragment.this)
                                        .show();
                            }
                            break;
                    }
                }
            });
            // A vertical, non-reversed linear list.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(jobAdapter);
            // bindToRecyclerView ties the adapter to this RecyclerView, which getViewByPosition
            // needs to find row views for the long-press panel.
            jobAdapter.bindToRecyclerView(recyclerView);
        } else {
            // Mirrors the type 0 wiring for MyPublishOtherAdapter, with the same listeners and the
            // same position handling.
            adapter = new MyPublishOtherAdapter();
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this);
            adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    if (MyPublishFragment.this.position == position) return true;
                    if (MyPublishFragment.this.position >= 0) {
                        LinearLayout layout = (LinearLayout) adapter.getViewByPosition(MyPublishFragment.this.position, R.id.layout_long_click_item_publish);
                        if (layout != null) {
                            layout.setVisibility(View.GONE);
                        }
                    }
                    MyPublishFragment.this.position = position;
                    LinearLayout layout = (LinearLayout) adapter.getViewByPosition(position, R.id.layout_long_click_item_publish);
                    if (layout != null) {
                        layout.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
            });
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //双击检测
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    final JobEntity entity = (JobEntity) adapter.getData().get(position);
                    getDetail(entity.getId());
                }
            });
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    //双击检测
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    // Rows of this adapter are read as JobEntity as well, so the same id, status
                    // and stick checks apply.
                    final JobEntity entity = (JobEntity) adapter.getData().get(position);
                    switch (view.getId()) {
                        //关闭长按弹出的操作界面
                        case R.id.img_close_item_publish:
                            if (MyPublishFragment.this.position > -1) {
                                LinearLayout layout = (LinearLayout) adapter.getViewByPosition(MyPublishFragment.this.position, R.id.layout_long_click_item_publish);
                                if (layout != null) {
                                    layout.setVisibility(View.GONE);
                                }
                                MyPublishFragment.this.position = -1;
                            }
                            break;
                        case R.id.layout_del_item_publish://删除
                            final NormalNoticeDialog noticeDialog = new NormalNoticeDialog(getActivity());
                            noticeDialog.builder();
                            noticeDialog.setContent("您确定要删除该发布信息吗？");
                            noticeDialog.setConfirmOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    noticeDialog.dismiss();
                                    del(entity.getId());
                                }
                            });
                            noticeDialog.show();
                            break;
                        case R.id.layout_detail_item_publish://详情
                            getDetail(entity.getId());
                            break;
                        case R.id.layout_hire_item_publish://处理
                            if (entity.getStatus() == 2) {
                                ToastHelper.INSTANCE.shortToast(getActivity(), "已处理");
                            } else {
                                complete(entity.getId(), position);
                            }
                            break;
                        case R.id.layout_top_item_publish://置顶
                            if (entity.getIs_stick() == 1) {
                                ToastHelper.INSTANCE.shortToast(getActivity(), "该条已置顶");
                            } else {
                                new TopDialog(getActivity(), entity.getId())
                                        .builder()
                                        .setOnTopDialogConfirmClickListener(MyPublishFragment.this)
                                        .show();
                            }
                            break;
                    }
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            adapter.bindToRecyclerView(recyclerView);
        }
    }

    /**
     * Fetches one listing's detail from the category's detail endpoint. When an entity comes back,
     * it opens DetailActivity with the entity and type, for a result with request code 0.
     */
    private void getDetail(int id) {
        HashMap<String, Object> map = new HashMap<>();
        // The id is sent as a string.
        map.put("id", id + "");
        String url = "";
        switch (type) {
            case 0:
                url = "https://hiring.listings.example/job/detail";
                break;
            case 1:
                url = "https://house.listings.example/house/detail";
                break;
            case 2:
                url = "https://secondhand.listings.example/used/detail";
                break;
            case 3:
                url = "https://business.listings.example/trade/detail";
                break;
            case 4:
                url = "https://cars.listings.example/car/detail";
                break;
        }
        // The loading dialog shown here is dismissed in onError and in onCallback.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).detail(url, map), lifeCycleSubject, new RxTSubscriber<HttpResult<DetailEntity>>(getActivity()) {
            @Override
            public void onError(Throwable e) {
                dismissDialog();
                // A DataThrowable carries the raw response text. Its "data" object is
                // re-serialised and parsed into DetailEntity, and a non-null result opens the
                // detail screen just as onSuccess does. Parse exceptions are only printed, with no
                // toast.
                if (e instanceof DataThrowable) {
                    String data = ((DataThrowable) e).getData();
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(data).getJSONObject("data");
                        DetailEntity detailEntity = JSONObject.parseObject(JSONObject.toJSONString(jsonObject), DetailEntity.class);
                        if (detailEntity != null) {
                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            intent.putExtra("entity", detailEntity);
                            intent.putExtra("type", type);
                            startActivityForResult(intent, 0);
                        } else {
                            ToastHelper.INSTANCE.shortToast(getActivity(), "获取详情失败");
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // Any other error falls back to the subscriber's default handling.
                    super.onError(e);
                }
            }

            @Override
            public void onSuccess(String message, HttpResult<DetailEntity> result) {
                if (result == null) return;
                // Code 200 with data opens the detail, code 200 without data shows a failure
                // toast, and any other code shows the server's msg.
                if (result.getCode() == 200) {
                    if (result.getData() != null) {
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("entity", result.getData());
                        intent.putExtra("type", type);
                        startActivityForResult(intent, 0);
                    } else {
                        ToastHelper.INSTANCE.shortToast(getActivity(), "获取详情失败");
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(getActivity(), result.getMsg());
                }
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }
        });
    }

    /**
     * Marks the listing handled at the category's complete endpoint. On code 200 the whole list
     * reloads from page 1 so the row's new status is read back from the server, rather than the
     * row being edited in place.
     */
    private void complete(int id, int position) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id + "");
        String url = "";
        switch (type) {
            case 0:
                url = "https://hiring.listings.example/job/complete";
                break;
            case 1:
                url = "https://house.listings.example/house/complete";
                break;
            case 2:
                url = "https://secondhand.listings.example/used/complete";
                break;
            case 3:
                url = "https://business.listings.example/trade/complete";
                break;
            case 4:
                url = "https://cars.listings.example/car/complete";
                break;
        }
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).complete(url, map), lifeCycleSubject, new RxTSubscriber<HttpResult<Object>>(getActivity()) {
            @Override
            public void onError(Throwable e) {
                // Default error handling runs first, then the loading dialog is closed.
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onSuccess(String message, HttpResult<Object> result) {
                if (result == null) return;
                if (result.getCode() == 200) {
                    // autoRefresh goes through onRefresh, so the open panel index is cleared and
                    // page 1 is reloaded.
                    srl.autoRefresh();
                    ToastHelper.INSTANCE.shortToast(getActivity(), "处理成功");
                } else {
                    ToastHelper.INSTANCE.shortToast(getActivity(), result.getMsg());
                }
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }
        });
    }

    /**
     * Deletes the listing at the category's del endpoint. On success the list reloads through
     * autoRefresh rather than having the row removed from the adapter, so later indices stay
     * consistent with the server.
     */
    private void del(int id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id + "");
        String url = "";
        switch (type) {
            case 0:
                url = "https://hiring.listings.example/job/del";
                break;
            case 1:
                url = "https://house.listings.example/house/del";
                break;
            case 2:
                url = "https://secondhand.listings.example/used/del";
                break;
            case 3:
                url = "https://business.listings.example/trade/del";
                break;
            case 4:
                url = "https://cars.listings.example/car/del";
                break;
        }
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).del(url, map), lifeCycleSubject, new RxTSubscriber<HttpResult<Object>>(getActivity()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onSuccess(String message, HttpResult<Object> result) {
                if (result == null) return;
                if (result.getCode() == 200) {
                    srl.autoRefresh();
                    ToastHelper.INSTANCE.shortToast(getActivity(), "删除成功");
                } else {
                    ToastHelper.INSTANCE.shortToast(getActivity(), result.getMsg());
                }
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }
        });
    }

    /**
     * Loads the page held in page for the current category into the matching adapter. Page 1
     * replaces the data and switches between the list and the no-data layout. Later pages append.
     * A page of 20 rows is treated as full.
     */
    private void setData() {
        HashMap<String, Object> map = new HashMap<>();
        // page goes into the map as an int, unlike the ids sent elsewhere as strings.
        map.put("page", page);
        String url = "";
        switch (type) {
            case 0:
                url = "https://hiring.listings.example/account/publish";
                break;
            case 1:
                // setType tells MyPublishOtherAdapter which category it shows; it is set on every
                // load before the request.
                adapter.setType(1);
                url = "https://house.listings.example/account/publish";
                break;
            case 2:
                adapter.setType(2);
                url = "https://secondhand.listings.example/account/publish";
                break;
            case 3:
                adapter.setType(3);
                url = "https://business.listings.example/account/publish";
                break;
            case 4:
                adapter.setType(4);
                url = "https://cars.listings.example/account/publish";
                break;
        }
        // The two branches are identical apart from which adapter receives the rows.
        if (type == 0) {
            HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).publishList(url, map), lifeCycleSubject, new RxTSubscriber<HttpResult<List<JobEntity>>>(getActivity()) {
                @Override
                public void onError(Throwable e) {
                    // A DataThrowable is handled like a success. The "data" array in its raw text
                    // is parsed into JobEntity rows and applied with the same page rules as
                    // onSuccess.
                    if (e instanceof DataThrowable) {
                        String data = ((DataThrowable) e).getData();
                        try {
                            JSONArray jsonArray = JSONObject.parseObject(data).getJSONArray("data");
                            List<JobEntity> list = JSONObject.parseArray(JSONObject.toJSONString(jsonArray), JobEntity.class);
                            if (list != null && list.size() > 0) {
                                if (page == 1) {
                                    srl.finishRefresh(true);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    layout_no_data.setVisibility(View.GONE);
                                    jobAdapter.setNewData(list);
                                    // Fewer than 20 rows on the first page means there is nothing
                                    // more to fetch, so load-more is ended. Exactly 20 rows leave
                                    // load-more enabled.
                                    if (list.size() < 20) {
                                        jobAdapter.loadMoreEnd();
                                    }
                                } else {
                                    jobAdapter.addData(list);
                                    // Example: page 3 returns 20 rows, so loadMoreComplete lets
                                    // the next scroll to the bottom request page 4. If page 3
                                    // returns 12 rows, loadMoreEnd stops further requests.
                                    if (list.size() > 19) {
                                        jobAdapter.loadMoreComplete();
                                    } else {
                                        jobAdapter.loadMoreEnd();
                                    }
                                }
                            } else {
                                // With no rows, page 1 hides the list and shows the no-data
                                // layout, and a later page ends load-more.
                                if (page == 1) {
                                    srl.finishRefresh(true);
                                    recyclerView.setVisibility(View.GONE);
                                    layout_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    jobAdapter.loadMoreEnd();
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        // For other failures, page 1 finishes the refresh as failed and shows the
                        // no-data layout. A later page steps page back so the retry asks for the
                        // same page. Example: page was incremented to 4 and failed; it goes back
                        // to 3, and the retry increments it to 4 again.
                        super.onError(e);
                        if (page == 1) {
                            srl.finishRefresh(false);
                            recyclerView.setVisibility(View.GONE);
                            layout_no_data.setVisibility(View.VISIBLE);
                        } else {
                            page--;
                            jobAdapter.loadMoreFail();
                        }
                    }
                }

                @Override
                public void onSuccess(String message, HttpResult<List<JobEntity>> result) {
                    if (result == null) return;
                    // Uses the same page rules as the DataThrowable path above.
                    if (result.getCode() == 200) {
                        if (result.getData() != null && result.getData().size() > 0) {
                            if (page == 1) {
                                srl.finishRefresh(true);
                                recyclerView.setVisibility(View.VISIBLE);
                                layout_no_data.setVisibility(View.GONE);
                                jobAdapter.setNewData(result.getData());
                                if (result.getData().size() < 20) {
                                    jobAdapter.loadMoreEnd();
                                }
                            } else {
                                jobAdapter.addData(result.getData());
                                if (result.getData().size() > 19) {
                                    jobAdapter.loadMoreComplete();
                                } else {
                                    jobAdapter.loadMoreEnd();
                                }
                            }
                        } else {
                            if (page == 1) {
                                srl.finishRefresh(true);
                                recyclerView.setVisibility(View.GONE);
                                layout_no_data.setVisibility(View.VISIBLE);
                            } else {
                                jobAdapter.loadMoreEnd();
                            }
                        }
                    } else {
                        // For a non-200 code, page 1 finishes the refresh and shows the no-data
                        // layout, a later page marks load-more as failed, and the server message
                        // is toasted in both cases.
                        if (page == 1) {
                            srl.finishRefresh(true);
                            recyclerView.setVisibility(View.GONE);
                            layout_no_data.setVisibility(View.VISIBLE);
                        } else {
                            jobAdapter.loadMoreFail();
                        }
                        ToastHelper.INSTANCE.shortToast(getActivity(), result.getMsg());
                    }
                }

                // Left empty because setData shows no loading dialog; the refresh header and the
                // load-more footer are the only indicators.
                @Override
                public void onCallback() {

                }
            });
        } else {
            // Mirrors the type 0 request but writes into adapter.
            HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).publishList(url, map), lifeCycleSubject, new RxTSubscriber<HttpResult<List<JobEntity>>>(getActivity()) {
                @Override
                public void onError(Throwable e) {
                    // Same DataThrowable handling as the type 0 branch, applied to adapter.
                    if (e instanceof DataThrowable) {
                        String data = ((DataThrowable) e).getData();
                        try {
                            JSONArray jsonArray = JSONObject.parseObject(data).getJSONArray("data");
                            List<JobEntity> list = JSONObject.parseArray(JSONObject.toJSONString(jsonArray), JobEntity.class);
                            if (list != null && list.size() > 0) {
                                if (page == 1) {
                                    srl.finishRefresh(true);
                                    recyclerView.setVisibility(View.VISIBLE);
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
                                    recyclerView.setVisibility(View.GONE);
                                    layout_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        // Same failure handling as the type 0 branch, including stepping page back
                        // on a failed load-more.
                        super.onError(e);
                        if (page == 1) {
                            srl.finishRefresh(false);
                            recyclerView.setVisibility(View.GONE);
                            layout_no_data.setVisibility(View.VISIBLE);
                        } else {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                }

                @Override
                public void onSuccess(String message, HttpResult<List<JobEntity>> result) {
                    if (result == null) return;
                    if (result.getCode() == 200) {
                        if (result.getData() != null && result.getData().size() > 0) {
                            if (page == 1) {
                                srl.finishRefresh(true);
                                recyclerView.setVisibility(View.VISIBLE);
                                layout_no_data.setVisibility(View.GONE);
                                adapter.setNewData(result.getData());
                                if (result.getData().size() < 20) {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                adapter.addData(result.getData());
                                if (result.getData().size() > 19) {
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            }
                        } else {
                            if (page == 1) {
                                srl.finishRefresh(true);
                                recyclerView.setVisibility(View.GONE);
                                layout_no_data.setVisibility(View.VISIBLE);
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    } else {
                        if (page == 1) {
                            srl.finishRefresh(true);
                            recyclerView.setVisibility(View.GONE);
                            layout_no_data.setVisibility(View.VISIBLE);
                        } else {
                            adapter.loadMoreFail();
                        }
                        ToastHelper.INSTANCE.shortToast(getActivity(), result.getMsg());
                    }
                }

                @Override
                public void onCallback() {

                }
            });
        }
    }

    /**
     * TopDialog's confirm callback. num and jobId come from the dialog, which was built with the
     * row's id.
     */
    @Override
    public void setTop(int num, int jobId) {
        top(num, jobId);
    }

    /**
     * Sends the id and num to the category's stick endpoint, both as strings. A 200 reply leads
     * straight to pay for the same id.
     */
    private void top(int num, final int id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id + "");
        map.put("num", num + "");
        String url = "";
        switch (type) {
            case 0:
                url = "https://hiring.listings.example/job/stick";
                break;
            case 1:
                url = "https://house.listings.example/house/stick";
                break;
            case 2:
                url = "https://secondhand.listings.example/used/stick";
                break;
            case 3:
                url = "https://business.listings.example/trade/stick";
                break;
            case 4:
                url = "https://cars.listings.example/car/stick";
                break;
        }
        showDialog();
        // id is final because the subscriber reads it in onSuccess to call pay.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).top(url, map), lifeCycleSubject, new RxTSubscriber<HttpResult<Object>>(getActivity()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onSuccess(String message, HttpResult<Object> result) {
                if (result == null) return;
                if (result.getCode() == 200) {
                    pay(id);
                } else {
                    ToastHelper.INSTANCE.shortToast(getActivity(), result.getMsg());
                }
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }
        });
    }

    /**
     * Requests payment parameters for pinning id. The map carries the listing id, the fixed
     * "pro_name" value and a category keyword matching type: job, house, used, trade or car.
     */
    private void pay(int id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id + "");
        map.put("pro_name", "jg");
        switch (type) {
            case 0:
                map.put("type", "job");
                break;
            case 1:
                map.put("type", "house");
                break;
            case 2:
                map.put("type", "used");
                break;
            case 3:
                map.put("type", "trade");
                break;
            case 4:
                map.put("type", "car");
                break;
        }
        showDialog();
        // Every category uses the same pay endpoint; only the map differs.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).pay("https://register.listings.example/pay/appPay", map), lifeCycleSubject, new RxTSubscriber<HttpResult<PayEntity>>(getActivity()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onSuccess(String message, HttpResult<PayEntity> result) {
                if (result == null) return;
                if (result.getCode() == 200) {
                    if (result.getData() != null) {
                        // A loading dialog is shown again before the PayEntity is handed to
                        // PaymentHelper.goPayByWeiXin. The broadcast receivers call dismissDialog
                        // when a payment result arrives.
                        showDialog();
                        PaymentHelper.goPayByWeiXin(getActivity(), result.getData());
                    } else {
                        // A 200 reply without payment data only shows a toast, and no payment
                        // starts.
                        ToastHelper.INSTANCE.shortToast(getActivity(), "无支付信息");
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(getActivity(), result.getMsg());
                }
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }
        });
    }

    /**
     * Registers two receivers through LocalBroadcastManager, so only broadcasts sent through that
     * manager inside this app reach them. "action_weixin_pay" closes the dialog, refreshes the
     * list from page 1 and toasts success. "action_weixin_pay_failed" closes the dialog and toasts
     * failure only.
     */
    private void initBroadcastReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissDialog();
                srl.autoRefresh();
                ToastHelper.INSTANCE.shortToast(getActivity(), "支付成功");
            }
        };
        // The flag is set when registering so onDestroyView knows there is something to
        // unregister.
        isRegister = true;
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("action_weixin_pay"));
        receiver_failed = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissDialog();
                ToastHelper.INSTANCE.shortToast(getActivity(), "支付失败");
            }
        };
        isRegister_failed = true;
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver_failed, new IntentFilter("action_weixin_pay_failed"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout, and ButterKnife then binds srl, recyclerView and
        // layout_no_data. init uses those views, so binding has to happen before lazyLoad runs.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * Resets the ButterKnife bindings, then unregisters each receiver once, guarded by its flag
     * and a non-null activity. The references are dropped whether or not unregistering happened.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        if (receiver != null) {
            if (getActivity() != null && isRegister) {
                isRegister = false;
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            }
            receiver = null;
        }
        if (receiver_failed != null) {
            if (getActivity() != null && isRegister_failed) {
                isRegister_failed = false;
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver_failed);
            }
            receiver_failed = null;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // position is cleared because the rows are about to be replaced, and a stale index would
        // send the panel handlers to a different row.
        position = -1;
        page = 1;
        // setData runs 800 ms later on handler rather than immediately.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 800);
    }

    @Override
    public void onLoadMoreRequested() {
        // page is advanced before the delayed load; setData's failure path steps it back if the
        // request fails.
        page++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 600);
    }

    /**
     * ButterKnife click binding on the detail id. It hides any open long-press panel in the
     * adapter for the current type and clears position; with no panel recorded it does nothing.
     */
    @OnClick(R.id.layout_detail_item_publish)
    public void onViewClicked() {
        if (position > -1) {
            // type 0 rows live in jobAdapter and all other types in adapter, matching the choice
            // made in setAdapter.
            BaseQuickAdapter currentAdapter = type == 0 ? jobAdapter : adapter;
            LinearLayout layout = (LinearLayout) currentAdapter.getViewByPosition(position, R.id.layout_long_click_item_publish);
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
            position = -1;
        }
    }
}
