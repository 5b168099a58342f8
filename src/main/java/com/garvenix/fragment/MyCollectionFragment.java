/*
 * Shows a paged list of the user's collected items for one category, chosen by the "type"
 * argument, and opens an item's detail screen when it is tapped. lazyLoad reads the type, builds
 * the matching adapter and starts an automatic refresh. onRefresh and onLoadMoreRequested set the
 * shared page counter and then call setData after a short delay. setData requests that page of
 * collects and fills the adapter, switching between the list and the empty-state view and updating
 * the adapter's load-more state. getDetail fetches one item and starts DetailActivity, and a
 * RESULT_OK from it reloads the list from page 1.
 */
package com.garvenix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welderia.library.helper.ToastHelper;
import com.welderia.library.net.DataThrowable;

import java.util.HashMap;
import java.util.List;

/**
 * 类描述：我的收藏
 */

public class MyCollectionFragment extends LazyLoadFragment implements OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    @InjectView(R.id.srl)
    SmartRefreshLayout srl;
    /**
     * Category selector read from the "type" argument in init: 0 uses jobAdapter, 1 to 4 use
     * adapter, and each value picks its own host in getDetail and setData.
     */
    private int type;
    /**
     * Created only when type is not 0 and null otherwise; setData calls setType on it for types 1
     * to 4.
     */
    private MyPublishOtherAdapter adapter;
    /**
     * Created only when type is 0 and null otherwise.
     */
    private MyPublishJobAdapter jobAdapter;
    /**
     * One-based page number shared by onRefresh, onLoadMoreRequested and the setData callbacks. It
     * is reset to 1 on refresh and incremented before each load-more request. It is decremented
     * again when a load-more request fails with an error other than DataThrowable, so the next
     * attempt asks for the same page.
     */
    private int page = 1;
    /**
     * Delays setData after a refresh or a load-more request.
     */
    private Handler handler = BasicHelper.getHandler();

    public MyCollectionFragment() {

    }

    /**
     * Stores type in the arguments bundle, which init reads back with getArguments, so the value
     * is still there when the fragment is recreated.
     */
    public static MyCollectionFragment newInstance(int type) {
        MyCollectionFragment fragment = new MyCollectionFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loading starts here: init sets up the adapter and the refresh listener, and the automatic
     * refresh then triggers the first request.
     */
    @Override
    public void lazyLoad() {
        init();
    }

    /**
     * type must be read first because setAdapter picks the adapter from it, and the adapter must
     * exist before autoRefresh leads to setData using it.
     */
    private void init() {
        type = getArguments().getInt("type");
        setAdapter();
        initSmartRefreshLayout();
    }

    /**
     * The listener is registered before autoRefresh so that the automatic refresh reaches
     * onRefresh, which resets page to 1 and loads the first page.
     */
    private void initSmartRefreshLayout() {
        srl.setOnRefreshListener(this);
        srl.autoRefresh();
    }

    /**
     * Creates one adapter for this instance: jobAdapter, marked as a collected-job list, when type
     * is 0, and adapter otherwise. Either one gets load-more enabled, this fragment as its
     * load-more listener, a tap handler and a vertical LinearLayoutManager.
     */
    private void setAdapter() {
        if (type == 0) {
            jobAdapter = new MyPublishJobAdapter();
            jobAdapter.isCollectJob(true);
            jobAdapter.setEnableLoadMore(true);
            jobAdapter.setOnLoadMoreListener(this);
            jobAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Ignores a tap that NoDoubleClickUtils reports as a repeated click, so a
                    // quick second tap does not start a second detail request.
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    // The tapped row is cast to JobEntity, and only its id is passed to getDetail.
                    JobEntity entity = (JobEntity) adapter.getData().get(position);
                    getDetail(entity.getId());
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(jobAdapter);
        } else {
            adapter = new MyPublishOtherAdapter();
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    // The rows of the non-job adapter are also read as JobEntity, matching the
                    // List<JobEntity> that setData loads into it.
                    JobEntity entity = (JobEntity) adapter.getData().get(position);
                    getDetail(entity.getId());
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Fetches one item's detail from the host for the current type and opens DetailActivity with
     * it; the id is sent as a string under "id".
     */
    private void getDetail(int id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", "" + id);
        // Stays empty when type is outside 0 to 4, because the switch has no default case.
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
        // The loading dialog is closed in onCallback and again at the start of onError.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                        .detail(url, map),
                lifeCycleSubject,
                new RxTSubscriber<HttpResult<DetailEntity>>(getActivity()) {
                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        // For a DataThrowable, the body's "data" object is serialized again and
                        // parsed into a DetailEntity. A non-null entity opens the same screen as
                        // onSuccess, and a null one shows a failure toast. Any parse exception is
                        // only printed. Other errors go to super.onError.
                        if (e instanceof DataThrowable) {
                            // The raw body may still carry the detail payload
                            String data = ((DataThrowable) e).getData();
                            try {
                                JSONObject obj = JSONObject.parseObject(data);
                                DetailEntity entity = JSONObject.parseObject(JSONObject.toJSONString(obj.getJSONObject("data")), DetailEntity.class);
                                if (entity != null) {
                                    Intent intent;
                                    intent = new Intent(getActivity(), DetailActivity.class);
                                    intent.putExtra("entity", entity);
                                    intent.putExtra("type", type);
                                    intent.putExtra("isFromCollect", true);
                                    // The intent carries isFromCollect true. Request code 0 is not
                                    // checked in onActivityResult, which reloads the list on any
                                    // RESULT_OK.
                                    startActivityForResult(intent, 0);
                                } else {
                                    ToastHelper.INSTANCE.shortToast(getActivity(), "获取详情失败");
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            super.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(String tip, HttpResult<DetailEntity> result) {
                        if (result == null) {
                            return;
                        }
                        // Only code 200 with non-null data opens the screen; other codes show the
                        // server's message as a toast.
                        if (result.getCode() == 200) {
                            if (result.getData() != null) {
                                Intent intent;
                                intent = new Intent(getActivity(), DetailActivity.class);
                                intent.putExtra("entity", result.getData());
                                intent.putExtra("type", type);
                                intent.putExtra("isFromCollect", true);
                                startActivityForResult(intent, 0);
                            } else {
                                ToastHelper.INSTANCE.shortToast(getActivity(), "获取详情失败");
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(getActivity(), result.getMsg());
                        }
                    }
                });
    }

    /**
     * Requests the current page of collects for the type and updates the list, treating 20 items
     * as a full page. On page 1, fewer than 20 items ends load-more. On later pages, 20 or more
     * keeps load-more open (loadMoreComplete) and fewer ends it. For example, a second page of 20
     * items allows another load-more, while a second page of 7 ends it. A null or empty list shows
     * the empty-state layout on page 1 and ends load-more on later pages.
     */
    private void setData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        String url = "";
        switch (type) {
            case 0:
                url = "https://hiring.listings.example/account/collects";
                break;
            case 1:
                // For types 1 to 4 the adapter is given its category before each request, so
                // setAdapter must already have created it; type 0 sets nothing.
                adapter.setType(1);
                url = "https://house.listings.example/account/collects";
                break;
            case 2:
                adapter.setType(2);
                url = "https://secondhand.listings.example/account/collects";
                break;
            case 3:
                adapter.setType(3);
                url = "https://business.listings.example/account/collects";
                break;
            case 4:
                adapter.setType(4);
                url = "https://cars.listings.example/account/collects";
                break;
        }
        // Both branches work the same way and differ only in the adapter they update: jobAdapter
        // for type 0, adapter otherwise.
        if (type == 0) {
            HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                            .collectList(url, map),
                    lifeCycleSubject,
                    new RxTSubscriber<HttpResult<List<JobEntity>>>(getActivity()) {
                        @Override
                        public void onError(Throwable e) {
                            // A DataThrowable still carries the response body. Its "data" array is
                            // parsed into JobEntity items and handled the same way as a successful
                            // response. If parsing throws, the exception is only printed and
                            // neither the refresh state nor the load-more state changes.
                            if (e instanceof DataThrowable) {
                                String data = ((DataThrowable) e).getData();
                                try {
                                    JSONObject obj = JSONObject.parseObject(data);
                                    List<JobEntity> list = JSONObject.parseArray(JSONObject.toJSONString(obj.getJSONArray("data")), JobEntity.class);
                                    if (list != null && list.size() > 0) {
                                        if (page == 1) {
                                            srl.finishRefresh(true);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            layout_no_data.setVisibility(View.GONE);
                                            jobAdapter.setNewData(list);
                                            // A first page shorter than 20 means nothing more can
                                            // be loaded; with exactly 20 items, load-more stays
                                            // enabled.
                                            if (list.size() < 20) {
                                                jobAdapter.loadMoreEnd();
                                            }
                                        } else {
                                            jobAdapter.addData(list);
                                            // size > 19 means the page was full (20 or more), so
                                            // another page may follow.
                                            if (list.size() > 19) {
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
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            } else {
                                super.onError(e);
                                // Other errors are passed to super.onError first. On page 1 the
                                // refresh then finishes as failed and the empty-state layout
                                // replaces the list.
                                if (page == 1) {
                                    srl.finishRefresh(false);
                                    recyclerView.setVisibility(View.GONE);
                                    layout_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    // Undoes the increment from onLoadMoreRequested, so the
                                    // retried load-more requests the same page again.
                                    page--;
                                    jobAdapter.loadMoreFail();
                                }
                            }
                        }

                        @Override
                        public void onSuccess(String tip, HttpResult<List<JobEntity>> result) {
                            // A null result returns without finishing the refresh or the load-more
                            // state.
                            if (result == null) {
                                return;
                            }
                            if (result.getCode() == 200) {
                                // With non-empty data, page 1 replaces the adapter contents and
                                // later pages append to them.
                                if (result.getData() != null&&result.getData().size() > 0) {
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
                                }else {
                                    // Code 200 with null or empty data: page 1 finishes the
                                    // refresh as successful but shows the empty-state layout, and
                                    // later pages end load-more.
                                    if (page == 1) {
                                        srl.finishRefresh(true);
                                        recyclerView.setVisibility(View.GONE);
                                        layout_no_data.setVisibility(View.VISIBLE);
                                    } else {
                                        jobAdapter.loadMoreEnd();
                                    }
                                }
                            } else {
                                // Any other code: page 1 finishes the refresh and shows the
                                // empty-state layout, later pages mark load-more as failed, and
                                // the server's message is then shown as a toast.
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

                        // Empty because every list update happens in onError or onSuccess, and no
                        // dialog was opened for this request.
                        @Override
                        public void onCallback() {

                        }
                    });
        } else {
            // Same handling as the type 0 branch, applied to adapter instead of jobAdapter.
            HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                            .collectList(url, map),
                    lifeCycleSubject,
                    new RxTSubscriber<HttpResult<List<JobEntity>>>(getActivity()) {
                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof DataThrowable) {
                                String data = ((DataThrowable) e).getData();
                                try {
                                    JSONObject obj = JSONObject.parseObject(data);
                                    List<JobEntity> list = JSONObject.parseArray(JSONObject.toJSONString(obj.getJSONArray("data")), JobEntity.class);
                                    if (list != null && list.size() > 0) {
                                        if (page == 1) {
                                            srl.finishRefresh(true);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            layout_no_data.setVisibility(View.GONE);
                                            adapter.setNewData(list);
                                            // The same 20-item page rule as for jobAdapter decides
                                            // whether load-more ends.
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
                                super.onError(e);
                                if (page == 1) {
                                    srl.finishRefresh(false);
                                    recyclerView.setVisibility(View.GONE);
                                    layout_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    // As in the type 0 branch, page is decremented so that the
                                    // next load-more retries the same page.
                                    page--;
                                    adapter.loadMoreFail();
                                }
                            }
                        }

                        @Override
                        public void onSuccess(String tip, HttpResult<List<JobEntity>> result) {
                            if (result == null) {
                                return;
                            }
                            if (result.getCode() == 200) {
                                if (result.getData() != null&&result.getData().size() > 0) {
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

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mcot_recyclerview;
    }



    /**
     * Lets the base class create the view, then binds the annotated fields to it; the injection
     * has to follow super because it searches the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * Sets the bound view fields back to null after the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Empty: all setup runs in lazyLoad through init.
     */
    @Override
    public void initPrepare() {

    }

    /**
     * Pull-to-refresh and autoRefresh both arrive here. page goes back to 1 before setData runs
     * 800 ms later, so the response replaces the adapter contents.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 800);
    }

    /**
     * Called by the adapter's load-more mechanism. page is incremented right away, and setData
     * runs 600 ms later with that value.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 600);
    }

    /**
     * A RESULT_OK from any screen started here, such as DetailActivity with request code 0,
     * reloads the list from page 1 through autoRefresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            srl.autoRefresh();
        }
    }
}
