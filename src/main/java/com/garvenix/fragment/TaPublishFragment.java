/*
 * Shows, in a pull-to-refresh list with load-more paging, the posts listed for a given id in one
 * category chosen by type 0 to 4, and opens a detail screen for a tapped post. newInstance stores
 * type and id as arguments. When lazy loading fires, init reads them, builds the adapter for that
 * type and starts an automatic refresh. Refresh resets page to 1 and load-more increments it; both
 * then post a delayed setData, which picks the list endpoint from type and fills the adapter or
 * shows the no-data layout. Tapping an item calls getDetail, which fetches that item's detail and
 * starts DetailActivity with it.
 */
package com.garvenix.fragment;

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

public class TaPublishFragment extends LazyLoadFragment implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Selects the category: 0 uses jobAdapter and the job endpoints, and 1 to 4 use adapter with
     * their own endpoints, in both setData and getDetail.
     */
    private int type;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    @InjectView(R.id.srl)
    SmartRefreshLayout srl;
    /**
     * Page number sent with each list request. It is set to 1 on refresh and incremented before
     * each load-more. When a later page fails with a non-data error it is decremented again, so
     * the next load-more asks for the same page.
     */
    private int page = 1;
    /**
     * Sent as the id parameter of every list request.
     */
    private String id;
    /**
     * Only one of the two adapters is created, depending on type, and the other stays null for the
     * fragment's life.
     */
    private MyPublishOtherAdapter adapter;
    private MyPublishJobAdapter jobAdapter;
    /**
     * Posts the delayed setData calls from onRefresh and onLoadMoreRequested.
     */
    private Handler handler = BasicHelper.getHandler();

    public static TaPublishFragment newInstance(int type, String id) {
        // Arguments are kept by the framework when the fragment is re-created, so type and id are
        // read from them in init rather than set on fields here.
        TaPublishFragment fragment = new TaPublishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void lazyLoad() {
        // Nothing is built or requested until this lazy hook runs, so the first request waits for
        // it.
        init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tpub_recyclerview;
    }

    @Override
    public void initPrepare() {

    }


    private void init() {
        type = getArguments().getInt("type");
        id = getArguments().getString("id");
        // The adapter must exist before autoRefresh, because the refresh leads to setData, which
        // writes into jobAdapter or adapter.
        setAdapter();
        initSmartRefreshLayout();
    }

    private void initSmartRefreshLayout() {
        srl.setOnRefreshListener(this);
        // autoRefresh shows the refresh header and calls onRefresh on this listener, which loads
        // the first page.
        srl.autoRefresh();
    }

    private void setAdapter() {
        // Both branches wire the same load-more listener and click handling and differ only in the
        // adapter class, so setData must feed the adapter that matches type.
        if (type == 0) {
            jobAdapter = new MyPublishJobAdapter();
            jobAdapter.setEnableLoadMore(true);
            jobAdapter.setOnLoadMoreListener(this);
            jobAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Drops a tap that NoDoubleClickUtils reports as a repeat, so one tap does not
                    // start two detail requests.
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    // Items in either adapter are read as JobEntity, and only their id is used to
                    // request the detail.
                    JobEntity entity = (JobEntity) adapter.getData().get(position);
                    getDetail(entity.getId());
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(jobAdapter);
            jobAdapter.bindToRecyclerView(recyclerView);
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
                    // Same click handling as the type 0 branch, reading the tapped item from
                    // adapter.
                    JobEntity entity = (JobEntity) adapter.getData().get(position);
                    getDetail(entity.getId());
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            adapter.bindToRecyclerView(recyclerView);
        }
    }


    private void getDetail(int itemId) {
        HashMap<String, Object> map = new HashMap<>();
        // The id is sent as a string; item 57, for example, goes out as "57".
        map.put("id", "" + itemId);
        String url = "";
        // type picks the detail endpoint, and a type outside 0 to 4 leaves url empty.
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
        // The dialog opened here is closed in onCallback, and also at the start of onError.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).detail(url, map), lifeCycleSubject, new RxTSubscriber<HttpResult<DetailEntity>>(getActivity()) {
            @Override
            public void onCallback() {
                TaPublishFragment.this.dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                TaPublishFragment.this.dismissDialog();
                // A DataThrowable carries the raw response body. Its data field is still parsed as
                // a DetailEntity and, when present, opens the detail screen just as a success
                // would.
                if (e instanceof DataThrowable) {
                    String data = ((DataThrowable) e).getData();
                    try {
                        DetailEntity entity = JSONObject.parseObject(JSONObject.toJSONString(JSONObject.parseObject(data).getJSONObject("data")), DetailEntity.class);
                        if (entity != null) {
                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            intent.putExtra("entity", entity);
                            intent.putExtra("type", type);
                            // Request code 0 routes any result from DetailActivity back to this
                            // fragment.
                            startActivityForResult(intent, 0);
                        } else {
                            ToastHelper.INSTANCE.shortToast(getActivity(), "获取详情失败");
                        }
                    } catch (Exception ex) {
                        // Parse errors are only printed, so no screen or toast follows.
                        ex.printStackTrace();
                    }
                } else {
                    // Any other error is handed to RxTSubscriber's own error handling.
                    super.onError(e);
                }
            }

            @Override
            public void onSuccess(String message, HttpResult<DetailEntity> result) {
                if (result == null) {
                    return;
                }
                // Only code 200 counts as success. Any other code shows the server's msg as a
                // toast, and a 200 without data shows the failure toast.
                if (result.getCode() == 200) {
                    if (result.getData() != null) {
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("entity", result.getData());
                        intent.putExtra("type", type);
                        // The entity and type travel as extras, so DetailActivity knows which
                        // category it is showing.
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


    private void setData() {
        HashMap<String, Object> map = new HashMap<>();
        // The request carries the id from the arguments and the current page, so page must already
        // be set before this runs.
        map.put("id", id);
        map.put("page", page);
        String url = "";
        switch (type) {
            case 0:
                url = "https://hiring.listings.example/job/hisPublish";
                break;
            case 1:
                // Tells MyPublishOtherAdapter which category it is showing. Type 0 never reaches
                // this call, since adapter is null for it.
                adapter.setType(1);
                url = "https://house.listings.example/house/hisPublish";
                break;
            case 2:
                adapter.setType(2);
                url = "https://secondhand.listings.example/used/hisPublish";
                break;
            case 3:
                adapter.setType(3);
                url = "https://business.listings.example/trade/hisPublish";
                break;
            case 4:
                adapter.setType(4);
                url = "https://cars.listings.example/car/hisPublish";
                break;
        }


        // The two request branches below handle responses the same way and differ only in which
        // adapter receives the items.
        if (type == 0) {
            HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).taPubList(url, map), lifeCycleSubject, new RxTSubscriber<HttpResult<List<JobEntity>>>(getActivity()) {
                @Override
                public void onCallback() {

                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof DataThrowable) {
                        String data = ((DataThrowable) e).getData();
                        try {
                            // Takes the data array out of the raw body and parses it into
                            // JobEntity items, so a body delivered on the error path can still
                            // fill the list.
                            List<JobEntity> list = JSONObject.parseArray(JSONObject.toJSONString(JSONObject.parseObject(data).getJSONArray("data")), JobEntity.class);
                            if (list != null && list.size() > 0) {
                                // Page 1 replaces the list and shows it. A page of 20 counts as
                                // full, so fewer than 20 ends load-more at once: 12 items calls
                                // loadMoreEnd, while 20 items leaves load-more open.
                                if (page == 1) {
                                    srl.finishRefresh(true);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    layout_no_data.setVisibility(View.GONE);
                                    jobAdapter.setNewData(list);
                                    if (list.size() < 20) {
                                        jobAdapter.loadMoreEnd();
                                    }
                                } else {
                                    // Later pages are appended. A full page of 20 or more
                                    // completes this load so another can follow, while page 3 with
                                    // 7 items, for example, ends paging.
                                    jobAdapter.addData(list);
                                    if (list.size() > 19) {
                                        jobAdapter.loadMoreComplete();
                                    } else {
                                        jobAdapter.loadMoreEnd();
                                    }
                                }
                            } else {
                                // An empty or missing list on page 1 still finishes the refresh as
                                // successful but shows the no-data layout; on a later page,
                                // load-more simply ends.
                                if (page == 1) {
                                    srl.finishRefresh(true);
                                    recyclerView.setVisibility(View.GONE);
                                    layout_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    jobAdapter.loadMoreEnd();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // Non-data errors first get the default handling. Page 1 then marks the
                        // refresh failed and shows the no-data layout, while a later page undoes
                        // its increment and marks load-more failed.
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
                    // A null result returns early and leaves the refresh and load-more state as
                    // they are.
                    if (result == null) {
                        return;
                    }
                    // Code 200 with items follows the same page 1 and later-page rules as the
                    // error-path parsing above.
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
                        // A non-200 code on page 1 finishes the refresh as successful and shows
                        // the no-data layout. On later pages, load-more is marked failed while
                        // page keeps its incremented value. In both cases the server message is
                        // shown.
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
            });
        } else {
            // Same response handling as the branch above, applied to adapter for types 1 to 4.
            HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).taPubList(url, map), lifeCycleSubject, new RxTSubscriber<HttpResult<List<JobEntity>>>(getActivity()) {
                @Override
                public void onCallback() {

                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof DataThrowable) {
                        String data = ((DataThrowable) e).getData();
                        try {
                            // Same extraction of the data array from the raw body as in the type 0
                            // branch.
                            List<JobEntity> list = JSONObject.parseArray(JSONObject.toJSONString(JSONObject.parseObject(data).getJSONArray("data")), JobEntity.class);
                            if (list != null && list.size() > 0) {
                                if (page == 1) {
                                    srl.finishRefresh(true);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    layout_no_data.setVisibility(View.GONE);
                                    adapter.setNewData(list);
                                    // With fewer than 20 items on page 1 there is no next page, so
                                    // load-more ends right away.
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
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        super.onError(e);
                        if (page == 1) {
                            srl.finishRefresh(false);
                            recyclerView.setVisibility(View.GONE);
                            layout_no_data.setVisibility(View.VISIBLE);
                        } else {
                            // Undoing the increment keeps page on the last page that loaded, so
                            // the retry requests the page that failed.
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                }

                @Override
                public void onSuccess(String message, HttpResult<List<JobEntity>> result) {
                    if (result == null) {
                        return;
                    }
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
                            // page is not decremented here, unlike the non-data error path.
                            adapter.loadMoreFail();
                        }
                        ToastHelper.INSTANCE.shortToast(getActivity(), result.getMsg());
                    }
                }
            });
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills recyclerView, layout_no_data and srl from the returned view through the generated
        // injector, so init can use them.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the injected view fields back to null once the view has been destroyed.
        ButterKnife.reset(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets page before the delay, so when the response arrives the callbacks treat it as
        // page 1 and replace the list.
        page = 1;
        // setData runs on the handler 800 ms after the refresh starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 800);
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request, so setData sends the next page number; on page 2, for
        // example, it asks for page 3.
        page++;
        // setData runs on the handler 600 ms after load-more is requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 600);
    }
}
