/*
 * Shows keyword search results for one listing category picked by the "type" extra: 0 for jobs, 1
 * for rental housing, and 2 to 4 for the categories loaded by setESData, setZRData and setCarData.
 * setAdapter builds the one adapter that fits the type, and autoRefresh starts the first load
 * through onRefresh. onRefresh resets the shared page counter to 1 and onLoadMoreRequested raises
 * it. Both then dispatch, after a delay, to the type's loader, which sends the keyword, the page
 * and filter values held statically by that category's list activity. Each response callback reads
 * page to replace or append rows and to toggle the empty view. Tapping a row fetches its detail
 * and opens DetailActivity.
 */
package com.garvenix.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.activity.car.CarListActivity;
import com.garvenix.activity.ershou.ErShouListActivity;
import com.garvenix.activity.job.JobListActivity;
import com.garvenix.activity.rent.RentHouseListActivity;
import com.garvenix.activity.zhuanrang.ZhuanRangListActivity;
import com.garvenix.adapter.OtherListAdapter;
import com.garvenix.adapter.job.JobListAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.DetailEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.JobEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.helper.UtilsStyle;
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
 * Acts as the refresh listener of the SmartRefreshLayout and as the load-more listener of
 * whichever BaseQuickAdapter setAdapter builds, so every page request starts in onRefresh or
 * onLoadMoreRequested.
 */
public class SearchResultActivity extends BaseActivity implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Views injected by ButterKnife; init already uses txt_search and the adapter setup uses
     * recyclerView, so they must be bound by the time onCreate reaches init.
     */
    @InjectView(R.id.recyclerView_sr)
    RecyclerView recyclerView;

    /**
     * Pull-to-refresh container; its autoRefresh call in initSmartRefreshLayout triggers the first
     * page load, and every page-1 response ends its refresh with finishRefresh.
     */
    @InjectView(R.id.srl_sr)
    SmartRefreshLayout srl;
    /**
     * Empty-state layout, shown in place of recyclerView when page 1 yields no rows or fails.
     */
    @InjectView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    /**
     * Displays the keyword from the "search" extra; this class only writes to it and never reads
     * it back.
     */
    @InjectView(R.id.edt_search_sr)
    TextView txt_search;

    /**
     * setAdapter creates only one of these two, according to type: jobListAdapter for 0 and
     * otherListAdapter for any other value. The other field stays null, so only the loader that
     * matches the type may touch it.
     */
    private OtherListAdapter otherListAdapter;
    private JobListAdapter jobListAdapter;

    /**
     * Page number sent with each request, starting at 1. onRefresh sets it to 1,
     * onLoadMoreRequested adds 1 before loading, and each callback compares it with 1 when the
     * response arrives to choose between replacing and appending rows.
     */
    private int page = 1;
    /**
     * pa and key come from the "pa" and "search" extras. Only setESData sends pa; all five loaders
     * send key when it is non-empty.
     */
    private String pa, key;
    /**
     * Category code from the "type" extra, 0 to 4. It chooses the adapter, the loader and the
     * detail endpoint.
     */
    private int type;
    /**
     * Handler from BasicHelper that posts the delayed refresh and load-more requests.
     */
    private Handler handler = BasicHelper.getHandler();

    /**
     * Supplies this screen's layout resource to BaseActivity.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Android 6.0 (API 23) onward, UtilsStyle makes the status bar translucent and sets
        // its mode; older devices fall back to setStatuBarColor from the base class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UtilsStyle.setTranslateStatusBar(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UtilsStyle.setStatusBarMode(this, true);
        } else {
            //低版本
            setStatuBarColor(true);
        }

        // Runs after the base setup and the status bar handling; it relies on the injected views.
        init();
    }

    /**
     * Reads the extras, shows the keyword, builds the adapter and then starts the first load.
     * setAdapter comes before initSmartRefreshLayout so the adapter for this type exists before
     * autoRefresh leads to a loader that calls it.
     */
    private void init() {
        // With no intent, nothing is set up: no adapter is built and no request is sent.
        if (getIntent() != null) {
            pa = getIntent().getStringExtra("pa");
            // A missing "type" extra gives 0, so the job list and JobListAdapter are used.
            type = getIntent().getIntExtra("type", 0);
            key = getIntent().getStringExtra("search");
            // A null keyword simply leaves the field blank; TextView shows nothing for null text.
            txt_search.setText(key);
            setAdapter();
            initSmartRefreshLayout();
        }
    }


    /**
     * Registers this activity as the refresh listener and then calls autoRefresh. autoRefresh
     * shows the refresh header and calls onRefresh, so page 1 loads the same way as after a manual
     * pull.
     */
    private void initSmartRefreshLayout() {
        srl.setOnRefreshListener(this);
        srl.autoRefresh();
    }

    /**
     * Loads one page of job results through ApiService.jobList into jobListAdapter. It is only
     * dispatched when type is 0, the only case in which jobListAdapter exists. The query holds
     * JobListActivity's static ca, cb and cc when each is non-empty, the keyword when non-empty,
     * and always page, all read at the moment the map is built.
     */
    private void setJobData() {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(JobListActivity.ca)) {
            map.put("ca", JobListActivity.ca);
        }
        if (!TextUtils.isEmpty(JobListActivity.cb)) {
            map.put("cb", JobListActivity.cb);
        }
        if (!TextUtils.isEmpty(JobListActivity.cc)) {
            map.put("cc", JobListActivity.cc);
        }
        if (!TextUtils.isEmpty(key)) {
            map.put("key", key);
        }
        map.put("page", page);
        // lifeCycleSubject from BaseActivity is passed along with the request; the anonymous
        // subscriber below receives the outcome on its onSuccess or onError.
        HttpFactory
                .request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).jobList(map), lifeCycleSubject,
                        new RxTSubscriber<HttpResult<List<JobEntity>>>(this) {
                            @Override
                            public void onError(Throwable e) {
                                // A DataThrowable is not treated as a failure here. The rows taken
                                // from its raw text go through the same page-1 and later-page
                                // handling as a successful response in onSuccess.
                                if (e instanceof DataThrowable) {
                                    String data = ((DataThrowable) e).getData();
                                    try {
                                        //从原始返回数据中重新解析列表
                                        JSONObject jsonObject = JSONObject.parseObject(data);
                                        // The "data" array is turned back into text so fastjson
                                        // can bind it to a list of JobEntity objects.
                                        String str = JSONObject.toJSONString(jsonObject.getJSONArray("data"));
                                        List<JobEntity> jobs = JSONObject.parseArray(str, JobEntity.class);

                                        // A null or empty list counts as no results.
                                        if (jobs != null && jobs.size() > 0) {
                                            // page is read when the response arrives, so the
                                            // current value of the counter decides between
                                            // replacing rows and appending them.
                                            if (page == 1) {
                                                srl.finishRefresh(true);
                                                // Visibility is switched on every non-empty first
                                                // page because an earlier refresh may have left the
                                                // empty layout showing.
                                                recyclerView.setVisibility(View.VISIBLE);
                                                layout_no_data.setVisibility(View.GONE);
                                                // setNewData replaces any rows that a previous
                                                // refresh left in the adapter.
                                                jobListAdapter.setNewData(jobs);
                                                // The page size is taken as 20. A first page with
                                                // fewer rows means nothing more exists, so load-more
                                                // is closed at once. For example, 12 rows end it,
                                                // while exactly 20 rows leave it open and lead to a
                                                // request for page 2.
                                                if (jobs.size() < 20) {
                                                    jobListAdapter.loadMoreEnd();
                                                }
                                            } else {
                                                // addData appends after the rows already shown, so
                                                // the list order follows the order of the pages.
                                                jobListAdapter.addData(jobs);
                                                // On later pages, 20 or more rows (size > 19) keep
                                                // load-more open through loadMoreComplete, and 19 or
                                                // fewer mark the end. For example, page 3 with 7
                                                // rows calls loadMoreEnd.
                                                if (jobs.size() > 19) {
                                                    jobListAdapter.loadMoreComplete();
                                                } else {
                                                    jobListAdapter.loadMoreEnd();
                                                }
                                            }
                                        } else {
                                            // With no rows on page 1, the empty layout replaces
                                            // the list, and the refresh still ends as a success.
                                            if (page == 1) {
                                                srl.finishRefresh(true);
                                                recyclerView.setVisibility(View.GONE);
                                                layout_no_data.setVisibility(View.VISIBLE);
                                            } else {
                                                // An empty later page closes load-more and leaves
                                                // the rows already on screen in place.
                                                jobListAdapter.loadMoreEnd();
                                            }
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                } else {
                                    // Any other error goes to the superclass handler first. On
                                    // page 1 the empty layout is then shown and the refresh header
                                    // ends in its failed state.
                                    super.onError(e);
                                    if (page == 1) {
                                        srl.finishRefresh(false);
                                        recyclerView.setVisibility(View.GONE);
                                        layout_no_data.setVisibility(View.VISIBLE);
                                    } else {
                                        // The page is rolled back because onLoadMoreRequested
                                        // raised it before the request. For example, a failed page
                                        // 3 leaves page at 2, so the next load-more asks for page
                                        // 3 again.
                                        page--;
                                        jobListAdapter.loadMoreFail();
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(String msg, HttpResult<List<JobEntity>> response) {
                                if (response == null) {
                                    return;
                                }

                                // Only code 200 counts as success. Its rows then follow the same
                                // size rules as the DataThrowable path in onError.
                                if (response.getCode() == 200) {
                                    // A 200 response with null or empty data is handled as no
                                    // results.
                                    if (response.getData() != null && response.getData().size() > 0) {
                                        if (page == 1) {
                                            srl.finishRefresh(true);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            layout_no_data.setVisibility(View.GONE);
                                            jobListAdapter.setNewData(response.getData());
                                            if (response.getData().size() < 20) {
                                                jobListAdapter.loadMoreEnd();
                                            }
                                        } else {
                                            jobListAdapter.addData(response.getData());
                                            // The same 20-row threshold as the first page applies
                                            // here: exactly 20 rows keep paging open, and fewer
                                            // close it.
                                            if (response.getData().size() > 19) {
                                                jobListAdapter.loadMoreComplete();
                                            } else {
                                                jobListAdapter.loadMoreEnd();
                                            }
                                        }
                                    } else {
                                        if (page == 1) {
                                            srl.finishRefresh(true);
                                            recyclerView.setVisibility(View.GONE);
                                            layout_no_data.setVisibility(View.VISIBLE);
                                        } else {
                                            jobListAdapter.loadMoreEnd();
                                        }
                                    }
                                } else {
                                    // For a non-200 code, the list state is set first: the empty
                                    // layout on page 1, loadMoreFail on later pages. The server's
                                    // msg is then shown as a toast.
                                    if (page == 1) {
                                        srl.finishRefresh(true);
                                        recyclerView.setVisibility(View.GONE);
                                        layout_no_data.setVisibility(View.VISIBLE);
                                    } else {
                                        jobListAdapter.loadMoreFail();
                                    }
                                    ToastHelper.INSTANCE.shortToast(SearchResultActivity.this, response.getMsg());
                                }
                            }

                            // No extra step is taken here for the job list.
                            @Override
                            public void onCallback() {
                            }
                        });

    }

    /**
     * Rental counterpart of setJobData. It builds the same query shape from
     * RentHouseListActivity's ca, cb and cc, sends it through ApiService.rentList, and shows the
     * rows in otherListAdapter, which exists whenever type is nonzero. Rows are still parsed as
     * JobEntity, the element type that the item click handler casts to.
     */
    private void setRentData() {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(RentHouseListActivity.ca)) {
            map.put("ca", RentHouseListActivity.ca);
        }
        if (!TextUtils.isEmpty(RentHouseListActivity.cb)) {
            map.put("cb", RentHouseListActivity.cb);
        }
        if (!TextUtils.isEmpty(RentHouseListActivity.cc)) {
            map.put("cc", RentHouseListActivity.cc);
        }
        if (!TextUtils.isEmpty(key)) {
            map.put("key", key);
        }
        map.put("page", page);
        HttpFactory
                .request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).rentList(map), lifeCycleSubject,
                        new RxTSubscriber<HttpResult<List<JobEntity>>>(this) {
                            @Override
                            public void onError(Throwable e) {
                                // Uses the same DataThrowable recovery as the job loader, with
                                // otherListAdapter in place of jobListAdapter.
                                if (e instanceof DataThrowable) {
                                    String data = ((DataThrowable) e).getData();
                                    try {
                                        //从原始返回数据中重新解析列表
                                        JSONObject jsonObject = JSONObject.parseObject(data);
                                        // Serializes the "data" array back to text before binding
                                        // it to JobEntity, as the job loader does.
                                        String str = JSONObject.toJSONString(jsonObject.getJSONArray("data"));
                                        List<JobEntity> jobs = JSONObject.parseArray(str, JobEntity.class);
                                        if (jobs != null && jobs.size() > 0) {
                                            if (page == 1) {
                                                srl.finishRefresh(true);
                                                recyclerView.setVisibility(View.VISIBLE);
                                                layout_no_data.setVisibility(View.GONE);
                                                // setType(1) is applied only on the first page,
                                                // before setNewData. Later pages append to an
                                                // adapter already set up, and each loader only ever
                                                // passes its own code, so the value stays fixed for
                                                // the screen.
                                                otherListAdapter.setType(1);
                                                otherListAdapter.setNewData(jobs);
                                                if (jobs.size() < 20) {
                                                    otherListAdapter.loadMoreEnd();
                                                }
                                            } else {
                                                // Appended rental rows keep the adapter type set for
                                                // page 1.
                                                otherListAdapter.addData(jobs);
                                                if (jobs.size() > 19) {
                                                    otherListAdapter.loadMoreComplete();
                                                } else {
                                                    otherListAdapter.loadMoreEnd();
                                                }
                                            }
                                        } else {
                                            if (page == 1) {
                                                srl.finishRefresh(true);
                                                recyclerView.setVisibility(View.GONE);
                                                layout_no_data.setVisibility(View.VISIBLE);
                                            } else {
                                                otherListAdapter.loadMoreEnd();
                                            }
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                } else {
                                    // The superclass handles non-DataThrowable errors before the
                                    // list state is updated.
                                    super.onError(e);
                                    if (page == 1) {
                                        srl.finishRefresh(false);
                                        recyclerView.setVisibility(View.GONE);
                                        layout_no_data.setVisibility(View.VISIBLE);
                                    } else {
                                        // Rolls back page as the job loader does, so the next
                                        // load-more asks for the failed page again.
                                        page--;
                                        otherListAdapter.loadMoreFail();
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(String msg, HttpResult<List<JobEntity>> response) {
                                if (response == null) {
                                    return;
                                }
                                // Success requires code 200. The branches below mirror the
                                // DataThrowable path above, row for row.
                                if (response.getCode() == 200) {
                                    if (response.getData() != null && response.getData().size() > 0) {
                                        if (page == 1) {
                                            srl.finishRefresh(true);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            layout_no_data.setVisibility(View.GONE);
                                            // Type code 1 is set on a successful first page as
                                            // well, so both routes to page 1 tag the adapter the
                                            // same way.
                                            otherListAdapter.setType(1);
                                            otherListAdapter.setNewData(response.getData());
                                            if (response.getData().size() < 20) {
                                                otherListAdapter.loadMoreEnd();
                                            }
                                        } else {
                                            otherListAdapter.addData(response.getData());
                                            if (response.getData().size() > 19) {
                                                otherListAdapter.loadMoreComplete();
                                            } else {
                                                otherListAdapter.loadMoreEnd();
                                            }
                                        }
                                    } else {
                                        if (page == 1) {
                                            srl.finishRefresh(true);
                                            recyclerView.setVisibility(View.GONE);
                                            layout_no_data.setVisibility(View.VISIBLE);
                                        } else {
                                            otherListAdapter.loadMoreEnd();
                                        }
                                    }
                                } else {
                                    if (page == 1) {
                                        // Unlike the job loader, a non-200 first page here ends
                                        // the refresh with false while still showing the empty
                                        // layout.
                                        srl.finishRefresh(false);
                                        recyclerView.setVisibility(View.GONE);
                                        layout_no_data.setVisibility(View.VISIBLE);
                                    } else {
                                        otherListAdapter.loadMoreFail();
                                    }
                                    // The toast comes after the list state is set, whether the
                                    // failure happened on page 1 or a later page.
                                    ToastHelper.INSTANCE.shortToast(SearchResultActivity.this, response.getMsg());
                                }
                            }

                            @Override
                            public void onCallback() {
                            }
                        });

    }

    /**
     * Loader for type 2. It is the only loader that also sends pa, taken from the "pa" extra, when
     * that value is non-empty. ErShouListActivity supplies ca, cb and cc, and the request goes
     * through ApiService.esList with an absolute endpoint address as its first argument.
     */
    private void setESData() {
        HashMap<String, Object> map = new HashMap<>();
        // No other loader reads pa, so the extra only matters when type is 2.
        if (!TextUtils.isEmpty(pa)) {
            map.put("pa", pa);
        }
        if (!TextUtils.isEmpty(ErShouListActivity.ca)) {
            map.put("ca", ErShouListActivity.ca);
        }
        if (!TextUtils.isEmpty(ErShouListActivity.cb)) {
            map.put("cb", ErShouListActivity.cb);
        }
        if (!TextUtils.isEmpty(ErShouListActivity.cc)) {
            map.put("cc", ErShouListActivity.cc);
        }
        if (!TextUtils.isEmpty(key)) {
            map.put("key", key);
        }
        map.put("page", page);
        // The host in this address is the same one used by the type-2 case in getDetail; changing
        // the server means editing both calls.
        HttpFactory
                .request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).esList("https://secondhand.classifieds.example/used/lists", map), lifeCycleSubject,
                        new RxTSubscriber<HttpResult<List<JobEntity>>>(this) {
                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof DataThrowable) {
                                    String data = ((DataThrowable) e).getData();
                                    try {
                                        //从原始返回数据中重新解析列表
                                        JSONObject jsonObject = JSONObject.parseObject(data);
                                        String str = JSONObject.toJSONString(jsonObject.getJSONArray("data"));
                                        List<JobEntity> jobs = JSONObject.parseArray(str, JobEntity.class);
                                        if (jobs != null && jobs.size() > 0) {
                                            if (page == 1) {
                                                srl.finishRefresh(true);
                                                recyclerView.setVisibility(View.VISIBLE);
                                                layout_no_data.setVisibility(View.GONE);
                                                // Code 2 is passed to the adapter on the first page,
                                                // matching the type-2 case in getDetail.
                                                otherListAdapter.setType(2);
                                                otherListAdapter.setNewData(jobs);
                                                if (jobs.size() < 20) {
                                                    otherListAdapter.loadMoreEnd();
                                                }
                                            } else {
                                                // Later pages append without calling setType again.
                                                otherListAdapter.addData(jobs);
                                                if (jobs.size() > 19) {
                                                    otherListAdapter.loadMoreComplete();
                                                } else {
                                                    otherListAdapter.loadMoreEnd();
                                                }
                                            }
                                        } else {
                                            if (page == 1) {
                                                srl.finishRefresh(true);
                                                recyclerView.setVisibility(View.GONE);
                                                layout_no_data.setVisibility(View.VISIBLE);
                                            } else {
                                                otherListAdapter.loadMoreEnd();
                                            }
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                } else {
                                    // A non-DataThrowable error is passed to the superclass
                                    // handler before the empty layout or loadMoreFail is applied.
                                    super.onError(e);
                                    if (page == 1) {
                                        srl.finishRefresh(false);
                                        recyclerView.setVisibility(View.GONE);
                                        layout_no_data.setVisibility(View.VISIBLE);
                                    } else {
                                        // Rolls back page here as in the other loaders.
                                        page--;
                                        otherListAdapter.loadMoreFail();
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(String msg, HttpResult<List<JobEntity>> response) {
                                if (response == null) {
                                    return;
                                }
                                // Only a 200 code leads to the list update; any other code shows a
                                // toast.
                                if (response.getCode() == 200) {
                                    if (response.getData() != null && response.getData().size() > 0) {
                                        if (page == 1) {
                                            srl.finishRefresh(true);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            layout_no_data.setVisibility(View.GONE);
                                            // setType(2) precedes setNewData so the adapter
                                            // already has its code when it binds the new rows.
                                            otherListAdapter.setType(2);
                                            otherListAdapter.setNewData(response.getData());
                                            if (response.getData().size() < 20) {
                                                otherListAdapter.loadMoreEnd();
                                            }
                                        } else {
                                            otherListAdapter.addData(response.getData());
                                            if (response.getData().size() > 19) {
                                                otherListAdapter.loadMoreComplete();
                                            } else {
                                                otherListAdapter.loadMoreEnd();
                                            }
                                        }
                                    } else {
                                        if (page == 1) {
                                            srl.finishRefresh(true);
                                            recyclerView.setVisibility(View.GONE);
                                            layout_no_data.setVisibility(View.VISIBLE);
                                        } else {
                                            otherListAdapter.loadMoreEnd();
                                        }
                                    }
                                } else {
                                    if (page == 1) {
                                        // A non-200 first page ends the refresh with true but
                                        // still shows the empty layout, as in the job loader.
                                        srl.finishRefresh(true);

                                        recyclerView.setVisibility(View.GONE);
                                        layout_no_data.setVisibility(View.VISIBLE);
                                    } else {
                                        otherListAdapter.loadMoreFail();
                                    }
                                    // The server's msg is shown after a non-200 result.
                                    ToastHelper.INSTANCE.shortToast(SearchResultActivity.this, response.getMsg());
                                }
                            }

                            @Override
                            public void onCallback() {
                            }
                        });

    }

    /**
     * Loader for type 3, built like setESData but without pa. ZhuanRangListActivity's ca, cb and
     * cc, plus key and page, go to ApiService.zrList along with its endpoint address, and the rows
     * are tagged for the adapter with code 3.
     */
    private void setZRData() {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(ZhuanRangListActivity.ca)) {
            map.put("ca", ZhuanRangListActivity.ca);
        }
        if (!TextUtils.isEmpty(ZhuanRangListActivity.cb)) {
            map.put("cb", ZhuanRangListActivity.cb);
        }
        if (!TextUtils.isEmpty(ZhuanRangListActivity.cc)) {
            map.put("cc", ZhuanRangListActivity.cc);
        }
        if (!TextUtils.isEmpty(key)) {
            map.put("key", key);
        }
        map.put("page", page);
        // Like the type-2 and type-4 loaders, this one passes the endpoint address explicitly. Its
        // host matches the type-3 case in getDetail.
        HttpFactory
                .request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).zrList("https://business.classifieds.example/trade/lists", map), lifeCycleSubject,
                        new RxTSubscriber<HttpResult<List<JobEntity>>>(this) {
                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof DataThrowable) {
                                    String data = ((DataThrowable) e).getData();
                                    try {
                                        //从原始返回数据中重新解析列表
                                        JSONObject jsonObject = JSONObject.parseObject(data);
                                        String str = JSONObject.toJSONString(jsonObject.getJSONArray("data"));
                                        List<JobEntity> jobs = JSONObject.parseArray(str, JobEntity.class);
                                        if (jobs != null && jobs.size() > 0) {
                                            if (page == 1) {
                                                srl.finishRefresh(true);
                                                recyclerView.setVisibility(View.VISIBLE);
                                                layout_no_data.setVisibility(View.GONE);
                                                // setType(3) is set on the first page only, before
                                                // the rows are handed over.
                                                otherListAdapter.setType(3);
                                                otherListAdapter.setNewData(jobs);
                                                if (jobs.size() < 20) {
                                                    otherListAdapter.loadMoreEnd();
                                                }
                                            } else {
                                                // A later page of type-3 rows is appended without
                                                // re-tagging, since the code was set on page 1.
                                                otherListAdapter.addData(jobs);
                                                if (jobs.size() > 19) {
                                                    otherListAdapter.loadMoreComplete();
                                                } else {
                                                    otherListAdapter.loadMoreEnd();
                                                }
                                            }
                                        } else {
                                            if (page == 1) {
                                                srl.finishRefresh(true);
                                                recyclerView.setVisibility(View.GONE);
                                                layout_no_data.setVisibility(View.VISIBLE);
                                            } else {
                                                otherListAdapter.loadMoreEnd();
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
                                        // Rolls back page here too, so a retried load-more asks
                                        // for the same page number.
                                        page--;
                                        otherListAdapter.loadMoreFail();
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(String msg, HttpResult<List<JobEntity>> response) {
                                if (response == null) {
                                    return;
                                }
                                if (response.getCode() == 200) {
                                    if (response.getData() != null && response.getData().size() > 0) {
                                        if (page == 1) {
                                            srl.finishRefresh(true);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            layout_no_data.setVisibility(View.GONE);
                                            // A successful first page tags the adapter with 3
                                            // before setNewData, the same as the recovery path.
                                            otherListAdapter.setType(3);
                                            otherListAdapter.setNewData(response.getData());
                                            if (response.getData().size() < 20) {
                                                otherListAdapter.loadMoreEnd();
                                            }
                                        } else {
                                            otherListAdapter.addData(response.getData());
                                            if (response.getData().size() > 19) {
                                                otherListAdapter.loadMoreComplete();
                                            } else {
                                                otherListAdapter.loadMoreEnd();
                                            }
                                        }
                                    } else {
                                        if (page == 1) {
                                            srl.finishRefresh(true);
                                            recyclerView.setVisibility(View.GONE);
                                            layout_no_data.setVisibility(View.VISIBLE);
                                        } else {
                                            otherListAdapter.loadMoreEnd();
                                        }
                                    }
                                } else {
                                    if (page == 1) {
                                        // On page 1, the refresh ends with true and the empty
                                        // layout is shown even though the code was not 200.
                                        srl.finishRefresh(true);

                                        recyclerView.setVisibility(View.GONE);
                                        layout_no_data.setVisibility(View.VISIBLE);
                                    } else {
                                        otherListAdapter.loadMoreFail();
                                    }
                                    ToastHelper.INSTANCE.shortToast(SearchResultActivity.this, response.getMsg());
                                }
                            }

                            @Override
                            public void onCallback() {
                            }
                        });

    }

    /**
     * Loader for type 4. It takes CarListActivity's ca, cb and cc, sends them through
     * ApiService.carList with an explicit endpoint address, and tags the rows with code 4.
     */
    private void setCarData() {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(CarListActivity.ca)) {
            map.put("ca", CarListActivity.ca);
        }
        if (!TextUtils.isEmpty(CarListActivity.cb)) {
            map.put("cb", CarListActivity.cb);
        }
        if (!TextUtils.isEmpty(CarListActivity.cc)) {
            map.put("cc", CarListActivity.cc);
        }
        if (!TextUtils.isEmpty(key)) {
            map.put("key", key);
        }
        map.put("page", page);
        // The host in this address matches the type-4 case in getDetail.
        HttpFactory
                .request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).carList("https://cars.classifieds.example/car/lists", map), lifeCycleSubject,
                        new RxTSubscriber<HttpResult<List<JobEntity>>>(this) {
                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof DataThrowable) {
                                    String data = ((DataThrowable) e).getData();
                                    try {
                                        //从原始返回数据中重新解析列表
                                        JSONObject jsonObject = JSONObject.parseObject(data);
                                        String str = JSONObject.toJSONString(jsonObject.getJSONArray("data"));
                                        List<JobEntity> jobs = JSONObject.parseArray(str, JobEntity.class);
                                        if (jobs != null && jobs.size() > 0) {
                                            if (page == 1) {
                                                srl.finishRefresh(true);
                                                recyclerView.setVisibility(View.VISIBLE);
                                                layout_no_data.setVisibility(View.GONE);
                                                // Code 4 marks the adapter for car rows on the first
                                                // page.
                                                otherListAdapter.setType(4);
                                                otherListAdapter.setNewData(jobs);
                                                if (jobs.size() < 20) {
                                                    otherListAdapter.loadMoreEnd();
                                                }
                                            } else {
                                                // Car rows from later pages are appended to the rows
                                                // from page 1.
                                                otherListAdapter.addData(jobs);
                                                if (jobs.size() > 19) {
                                                    otherListAdapter.loadMoreComplete();
                                                } else {
                                                    otherListAdapter.loadMoreEnd();
                                                }
                                            }
                                        } else {
                                            if (page == 1) {
                                                srl.finishRefresh(true);
                                                recyclerView.setVisibility(View.GONE);
                                                layout_no_data.setVisibility(View.VISIBLE);
                                            } else {
                                                otherListAdapter.loadMoreEnd();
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
                                        // After a network-level failure on a later page, page is
                                        // rolled back before loadMoreFail.
                                        page--;
                                        otherListAdapter.loadMoreFail();
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(String msg, HttpResult<List<JobEntity>> response) {
                                if (response == null) {
                                    return;
                                }
                                if (response.getCode() == 200) {
                                    if (response.getData() != null && response.getData().size() > 0) {
                                        if (page == 1) {
                                            srl.finishRefresh(true);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            layout_no_data.setVisibility(View.GONE);
                                            // On the success path, the first page sets code 4 in
                                            // the same order as the recovery path.
                                            otherListAdapter.setType(4);
                                            otherListAdapter.setNewData(response.getData());
                                            if (response.getData().size() < 20) {
                                                otherListAdapter.loadMoreEnd();
                                            }
                                        } else {
                                            otherListAdapter.addData(response.getData());
                                            if (response.getData().size() > 19) {
                                                otherListAdapter.loadMoreComplete();
                                            } else {
                                                otherListAdapter.loadMoreEnd();
                                            }
                                        }
                                    } else {
                                        if (page == 1) {
                                            srl.finishRefresh(true);
                                            recyclerView.setVisibility(View.GONE);
                                            layout_no_data.setVisibility(View.VISIBLE);
                                        } else {
                                            otherListAdapter.loadMoreEnd();
                                        }
                                    }
                                } else {
                                    if (page == 1) {
                                        // A non-200 first page ends the refresh with true and
                                        // shows the empty layout before the toast.
                                        srl.finishRefresh(true);

                                        recyclerView.setVisibility(View.GONE);
                                        layout_no_data.setVisibility(View.VISIBLE);
                                    } else {
                                        otherListAdapter.loadMoreFail();
                                    }
                                    ToastHelper.INSTANCE.shortToast(SearchResultActivity.this, response.getMsg());
                                }
                            }

                            // The car loader does nothing extra in this callback.
                            @Override
                            public void onCallback() {
                            }
                        });

    }

    /**
     * Builds and attaches the adapter for the current type. It must run before any loader, because
     * each loader dereferences the adapter field for its type. Both branches enable load-more with
     * this activity as the listener and use a vertical LinearLayoutManager.
     */
    private void setAdapter() {
        // Type 0 gets the job adapter; any nonzero type takes the other branch.
        if (type == 0) {
            jobListAdapter = new JobListAdapter();
            jobListAdapter.setEnableLoadMore(true);
            jobListAdapter.setOnLoadMoreListener(this);
            jobListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Taps that NoDoubleClickUtils reports as repeated are dropped, so one quick
                    // double tap does not start two detail requests.
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    // Every loader fills the adapters with JobEntity rows, so this cast matches
                    // what was loaded. position indexes the adapter's current data list.
                    JobEntity entity = (JobEntity) adapter.getData().get(position);
                    getDetail(entity.getId());
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(jobListAdapter);
        } else {
            otherListAdapter = new OtherListAdapter();
            otherListAdapter.setEnableLoadMore(true);
            otherListAdapter.setOnLoadMoreListener(this);
            otherListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    // Same lookup as in the job branch. getDetail then picks the detail endpoint
                    // by type.
                    JobEntity entity = (JobEntity) adapter.getData().get(position);
                    getDetail(entity.getId());
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(otherListAdapter);
        }
    }

    /**
     * Fetches one listing's details and opens DetailActivity with the resulting entity and the
     * current type, using request code 0. A progress dialog is shown before the call; onError and
     * onCallback both call dismissDialog.
     */
    private void getDetail(int id) {
        HashMap map = new HashMap<>();
        // The id is sent as a string, so id 57 becomes "57".
        map.put("id", "" + id);
        String url = "";
        // Chooses the detail endpoint by type. Cases 2 to 4 use the same hosts as setESData,
        // setZRData and setCarData, and an unmatched type leaves url empty.
        switch (type) {
            case 0:
                url = "https://hiring.classifieds.example/job/detail";
                break;
            case 1:
                url = "https://house.classifieds.example/house/detail";
                break;
            case 2:
                url = "https://secondhand.classifieds.example/used/detail";
                break;
            case 3:
                url = "https://business.classifieds.example/trade/detail";
                break;
            case 4:
                url = "https://cars.classifieds.example/car/detail";
                break;
        }
        // The dialog is shown before the request starts.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                .detail(url, map), lifeCycleSubject, new RxTSubscriber<HttpResult<DetailEntity>>(this) {
            @Override
            public void onSuccess(String msg, HttpResult<DetailEntity> response) {
                if (response == null) {
                    return;
                }
                // With code 200 and data present, the detail screen opens. A 200 with no data
                // shows a fixed failure toast, and any other code shows the server's message.
                if (response.getCode() == 200) {
                    if (response.getData() != null) {
                        Intent intent = new Intent(SearchResultActivity.this, DetailActivity.class);
                        intent.putExtra("entity", response.getData());
                        intent.putExtra("type", type);
                        // type is passed along so DetailActivity receives the same category code
                        // used to pick the endpoint.
                        startActivityForResult(intent, 0);
                    } else {
                        ToastHelper.INSTANCE.shortToast(SearchResultActivity.this, "获取详情失败");
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(SearchResultActivity.this, response.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
                // The dialog is dismissed first, so it closes on every error path, including the
                // recovery below.
                dismissDialog();
                // As in the loaders, a DataThrowable's raw text is parsed and its "data" value
                // used as the detail, so such a response can still open DetailActivity.
                if (t instanceof DataThrowable) {
                    String data = ((DataThrowable) t).getData();
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(data);
                        // Here "data" is read as a single object, not an array, because one detail
                        // entity is expected.
                        String str = JSONObject.toJSONString(jsonObject.getJSONObject("data"));
                        DetailEntity detail = JSONObject.parseObject(str, DetailEntity.class);
                        if (detail != null) {
                            Intent intent = new Intent(SearchResultActivity.this, DetailActivity.class);
                            intent.putExtra("entity", detail);
                            intent.putExtra("type", type);
                            startActivityForResult(intent, 0);
                        } else {
                            ToastHelper.INSTANCE.shortToast(SearchResultActivity.this, "获取详情失败");
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // Any other error goes only to the superclass handler.
                    super.onError(t);
                }
            }

            @Override
            public void onCallback() {
                // Closes the progress dialog opened before the request.
                dismissDialog();
            }
        });
    }

    /**
     * ButterKnife binds both the back icon and the search bar to this method. Either one finishes
     * this screen, which returns to the activity below it in the back stack.
     */
    @OnClick({R.id.img_back_sr, R.id.layout_search_sr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back_sr:
            case R.id.layout_search_sr:
                finish();
                break;
        }
    }

    /**
     * Called by the adapter when load-more is enabled and the list reaches its end. page is raised
     * at once, before the 600 ms delay, so the loader builds its query with the new number; after
     * page 1, for example, the request asks for page 2.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dispatches on type to the same loader onRefresh uses. A type outside 0 to 4
                // matches no case, so no request is sent.
                switch (type) {
                    case 0:
                        setJobData();
                        break;
                    case 1:
                        setRentData();
                        break;
                    case 2:
                        setESData();
                        break;
                    case 3:
                        setZRData();
                        break;
                    case 4:
                        setCarData();
                        break;
                }
            }
        }, 600);
    }

    /**
     * Runs for a manual pull and for the autoRefresh call in initSmartRefreshLayout. page is reset
     * to 1 before the 800 ms delay, so the loader treats the response as a first page and replaces
     * the list.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the same type-to-loader mapping as onLoadMoreRequested. Adding a category
                // means updating both switches, along with setAdapter and getDetail.
                switch (type) {
                    case 0:
                        setJobData();
                        break;
                    case 1:
                        setRentData();
                        break;
                    case 2:
                        setESData();
                        break;
                    case 3:
                        setZRData();
                        break;
                    case 4:
                        setCarData();
                        break;
                }
            }
        }, 800);
    }

}
