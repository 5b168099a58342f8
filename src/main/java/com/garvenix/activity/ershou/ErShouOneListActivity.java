/*
 * Shows a paged, pull-to-refresh list of JobEntity items, filtered by an optional pa, a search key
 * and a three-level area picked from a drop-down. Startup reads the extras, installs the adapter,
 * copies the default area from ErShouListActivity and triggers an automatic refresh. onRefresh
 * resets page to 1 and onLoadMoreRequested advances it; both call setData after a delay, and its
 * callbacks decide whether to replace the data, append it or show the empty view. Choosing an area
 * rewrites the static ca, cb and cc and refreshes again. Tapping a row fetches its detail before
 * opening DetailActivity.
 */
package com.garvenix.activity.ershou;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.activity.DetailActivity;
import com.garvenix.activity.SearchOneActivity;
import com.garvenix.adapter.OtherListAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.CountryEntity;
import com.garvenix.entity.DetailEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.JobEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ContantsHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.helper.UtilsStyle;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.pw.AreaPopWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welderia.library.helper.ToastHelper;
import com.welderia.library.net.DataThrowable;

import java.util.HashMap;
import java.util.List;

/**
 * Registered as srl's refresh listener and as the adapter's load-more listener, so both paging
 * entry points arrive in this class.
 */
public class ErShouOneListActivity extends BaseActivity implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @InjectView(R.id.recyclerView_el)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    @InjectView(R.id.srl)
    SmartRefreshLayout srl;
    @InjectView(R.id.txt_area_el)
    TextView txt_area;//地区
    @InjectView(R.id.img_area_el)
    ImageView img_area;

    private OtherListAdapter adapter;
    /**
     * One-based page number sent with every list request. onRefresh resets it to 1,
     * onLoadMoreRequested raises it before asking, and setData's generic error path steps it back
     * when a later page fails.
     */
    private int page = 1;
    /**
     * Shared handler used only to delay the list requests.
     */
    private Handler handler = BasicHelper.getHandler();
    /**
     * Copy of ContantsHelper.countryList handed to AreaPopWindow, made with BasicHelper.cloneTo
     * instead of passing the global list itself.
     */
    public List<CountryEntity> areaList;
    /**
     * Both come from intent extras and are sent to the server only when non-empty.
     */
    private String pa,key;
    @InjectView(R.id.layout_area_el)
    LinearLayout layout_area;
    private AreaPopWindow areaPopWindow;
    /**
     * Area ids that filter the list, held as strings, where empty means no filter at that level.
     * They are public static, so all instances share them, and defaultAddress overwrites them on
     * every init.
     */
    public static String ca, cb, cc;
    /**
     * Display names of the default area; they serve only to pick the first label in
     * defaultAddress.
     */
    private String ca_str, cb_str, cc_str;//默认地址
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and above the status bar is made translucent and given the mode selected by
        // true; older versions use setStatuBarColor instead.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            UtilsStyle.setTranslateStatusBar(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UtilsStyle.setStatusBarMode(this, true);
        } else {
            setStatuBarColor(true);
        }
        // init reads the injected views such as txt_area and recyclerView, so it relies on them
        // being bound by this point.
        init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_er_shou_one_list;
    }

    private void init() {
        // pa and key stay null when the extras are absent, and setData then leaves them out of the
        // request.
        if (getIntent() != null) {
            pa = getIntent().getStringExtra("pa");
            key = getIntent().getStringExtra("search");
        }
        // setAdapter must run before initSmartRefreshLayout, because autoRefresh leads to setData,
        // whose callbacks use adapter. defaultAddress also has to run first so the first request
        // already carries ca, cb and cc.
        setAdapter();
        defaultAddress();
        initSmartRefreshLayout();
    }
    /**
     * 加载默认选择地址
     */
    private void defaultAddress() {
        ca = ErShouListActivity.ca;
        ca_str = ErShouListActivity.ca_str;
        cb = ErShouListActivity.cb;
        cb_str = ErShouListActivity.cb_str;
        cc = ErShouListActivity.cc;
        cc_str = ErShouListActivity.cc_str;
        // The label shows the most specific non-empty name. For example, with ca_str set, cc_str
        // empty and cb_str set, cb_str is shown. An empty ca_str, or ca_str equal to "全部", shows
        // "全部" whatever the lower levels hold.
        if (!TextUtils.isEmpty(ca_str) && !ca_str.equals("全部")) {
            if (!TextUtils.isEmpty(cc_str)) {
                txt_area.setText(cc_str);
            } else if (!TextUtils.isEmpty(cb_str)) {
                txt_area.setText(cb_str);
            } else {
                txt_area.setText(ca_str);
            }
        } else {
            txt_area.setText("全部");
        }
    }

    private void initSmartRefreshLayout() {
        // autoRefresh reaches onRefresh through this listener, so the listener must be registered
        // first.
        srl.setOnRefreshListener(this);
        srl.autoRefresh();
    }

    /**
     * Sends one list request for the current page. Empty filters are omitted: with ca "3", cb and
     * cc empty and no key, the map holds ca, page and pa if set.
     */
    private void setData() {
        HashMap<String, Object> param = new HashMap<>();
        if (!TextUtils.isEmpty(pa)) {
            param.put("pa", pa);
        }
        if (!TextUtils.isEmpty(ca)) {
            param.put("ca", ca);
        }
        if (!TextUtils.isEmpty(cb)) {
            param.put("cb", cb);
        }
        if (!TextUtils.isEmpty(cc)) {
            param.put("cc", cc);
        }
        if (!TextUtils.isEmpty(key)){
            param.put("key",key);
        }
        // page is always sent, even when no filter is set.
        param.put("page", page);
        // The list endpoint is passed as a full URL, and the reply is parsed into HttpResult of a
        // JobEntity list.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                .esList("https://secondhand.listings.example/used/lists", param), lifeCycleSubject, new RxTSubscriber<HttpResult<List<JobEntity>>>(this) {
            @Override
            public void onCallback() {

            }

            @Override
            public void onSuccess(String json, HttpResult<List<JobEntity>> data) {
                if (data == null) return;
                if (data.getCode() == 200) {
                    // Twenty items are treated as a full page. A first page of 20 leaves load-more
                    // open, while a first page of 15 calls loadMoreEnd. On later pages, more than
                    // 19 items means more may follow.
                    if (data.getData() != null && data.getData().size() > 0) {
                        // Only page 1 replaces the data and finishes the pull-down refresh; later
                        // pages append and update only the load-more footer.
                        if (page == 1) {
                            srl.finishRefresh(true);
                            recyclerView.setVisibility(View.VISIBLE);
                            layout_no_data.setVisibility(View.GONE);
                            adapter.setNewData(data.getData());
                            if (data.getData().size() < 20) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            adapter.addData(data.getData());
                            if (data.getData().size() > 19) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    } else {
                        // An empty reply on page 1 hides the list and shows layout_no_data. On a
                        // later page it simply ends load-more.
                        if (page == 1) {
                            srl.finishRefresh(true);
                            recyclerView.setVisibility(View.GONE);
                            layout_no_data.setVisibility(View.VISIBLE);
                        } else {
                            adapter.loadMoreEnd();
                        }

                    }
                } else {
                    // For a non-200 code, page 1 shows the empty view and a later page marks
                    // load-more as failed. In both cases the server's message is shown as a toast.
                    if (page == 1) {
                        srl.finishRefresh(true);
                        recyclerView.setVisibility(View.GONE);
                        layout_no_data.setVisibility(View.VISIBLE);
                    } else {
                        adapter.loadMoreFail();
                    }
                    ToastHelper.INSTANCE.shortToast(ErShouOneListActivity.this, data.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A DataThrowable carries a raw body whose "data" array is parsed with fastjson
                // and then handled exactly like a successful reply. The return skips the generic
                // failure handling below; if parsing throws, control falls through to it.
                if (throwable instanceof DataThrowable) {
                    String str = ((DataThrowable) throwable).getData();
                    try {
                        JSONObject obj = JSONObject.parseObject(str);
                        String dataString = JSONObject.toJSONString(obj.getJSONArray("data"));
                        List<JobEntity> data = JSONObject.parseArray(dataString, JobEntity.class);
                        if (data != null && data.size() > 0) {
                            if (page == 1) {
                                srl.finishRefresh(true);
                                recyclerView.setVisibility(View.VISIBLE);
                                layout_no_data.setVisibility(View.GONE);
                                adapter.setNewData(data);
                                if (data.size() < 20) {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                adapter.addData(data);
                                if (data.size() > 19) {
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
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // On failure page 1 finishes the refresh as unsuccessful and shows the empty view.
                // On a later page, page is decremented so the next load-more asks for the same
                // page again: a failed page 3 drops back to 2 and is requested as 3 once more.
                super.onError(throwable);
                if (page == 1) {
                    srl.finishRefresh(false);
                    recyclerView.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                } else {
                    page--;
                    adapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * The adapter is created with type 2 and load-more enabled, with this activity as its
     * load-more listener.
     */
    private void setAdapter() {
        adapter = new OtherListAdapter();
        adapter.setType(2);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores rapid repeated taps, so one row does not start two detail requests.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // The row's JobEntity is read from the adapter's current data by position, and
                // only its id is used for the detail request.
                JobEntity entity = (JobEntity) adapter.getData().get(position);
                getDetail(entity.getId());
            }
        });
        // Rows are laid out in a vertical, non-reversed list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取详情
     */
    private void getDetail(int id) {
        // The id is sent as a string built by concatenation.
        HashMap<String, Object> param = new HashMap<>();
        param.put("id", "" + id);
        // The progress dialog is closed again in onCallback and in onError.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                .detail("https://secondhand.listings.example/used/detail", param), lifeCycleSubject, new RxTSubscriber<HttpResult<DetailEntity>>(this) {
            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onSuccess(String json, HttpResult<DetailEntity> data) {
                if (data == null) return;
                if (data.getCode() == 200) {
                    if (data.getData() != null) {
                        Intent intent = new Intent(ErShouOneListActivity.this, DetailActivity.class);
                        // Opens DetailActivity with the fetched entity and type 2, using request
                        // code 0.
                        intent.putExtra("entity", data.getData());
                        intent.putExtra("type", 2);
                        startActivityForResult(intent, 0);
                    } else {
                        ToastHelper.INSTANCE.shortToast(ErShouOneListActivity.this, "获取详情失败");
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(ErShouOneListActivity.this, data.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                dismissDialog();
                // Same fallback as setData, but "data" is read as a single object. A parse failure
                // or any other throwable goes to super.onError.
                if (throwable instanceof DataThrowable) {
                    String str = ((DataThrowable) throwable).getData();
                    try {
                        JSONObject obj = JSONObject.parseObject(str);
                        String dataString = JSONObject.toJSONString(obj.getJSONObject("data"));
                        DetailEntity entity = JSONObject.parseObject(dataString, DetailEntity.class);
                        if (entity != null) {
                            Intent intent = new Intent(ErShouOneListActivity.this, DetailActivity.class);
                            intent.putExtra("entity", entity);
                            intent.putExtra("type", 2);
                            startActivityForResult(intent, 0);
                        } else {
                            ToastHelper.INSTANCE.shortToast(ErShouOneListActivity.this, "获取详情失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        super.onError(throwable);
                    }

                } else {
                    super.onError(throwable);
                }
            }
        });
    }

    /**
     * 地址
     */
    private void initAreaPopWindow() {
        // With no cached country list, the list is fetched first. setAreaData calls back into this
        // method on success; it then takes the else branch and shows the popup.
        if (ContantsHelper.countryList == null || ContantsHelper.countryList.size() < 1) {
            //请求地址数据
            setAreaData();
        } else {
            // areaList is filled if empty, then replaced with a fresh clone when the popup is
            // first built, so a new popup starts from its own copy.
            if (areaList == null || areaList.size() < 1) {
                areaList = BasicHelper.cloneTo(ContantsHelper.countryList);
            }
            if (areaPopWindow == null) {
                areaList = BasicHelper.cloneTo(ContantsHelper.countryList);
                areaPopWindow = new AreaPopWindow(this, areaList);
                // Clears AreaPopWindow's static selection fields before the new popup is used.
                AreaPopWindow.area_a = "";
                AreaPopWindow.area_b = "";
                AreaPopWindow.area_c = "";
                areaPopWindow.setOnAreaClickListener(new AreaPopWindow.OnAreaClickListener() {
                    @Override
                    public void onAreaClicked(CountryEntity areaa, CountryEntity.ChildrenEntityX areab, CountryEntity.ChildrenEntityX.ChildrenEntity areac) {
                        // Choosing "全部" at the top level clears all three ids. Otherwise the label
                        // shows the most specific title and each id is stored as a string, with ""
                        // for a missing level. For example, area ids 3 and 12 with no third level
                        // give ca "3", cb "12" and cc "".
                        if (areaa.getTitle().equals("全部")) {
                            cc = "";
                            cb = "";
                            ca = "";
                            txt_area.setText("全部");
                        } else {
                            if (areac != null) {
                                txt_area.setText(areac.getTitle());
                            } else if (areab != null) {
                                txt_area.setText(areab.getTitle());
                            } else {
                                txt_area.setText(areaa.getTitle());
                            }
                            ca = areaa.getId() + "";
                            if (areab != null) {
                                cb = areab.getId() + "";
                            } else {
                                cb = "";
                            }
                            if (areac != null) {
                                cc = areac.getId() + "";
                            } else {
                                cc = "";
                            }
                        }
                        // autoRefresh goes through onRefresh, which resets page to 1 and reloads
                        // with the new ids. The label and arrow then return to their closed look.
                        srl.autoRefresh();
                        txt_area.setTextColor(getResources().getColor(R.color.txt_color_666));
                        img_area.setImageResource(R.mipmap.icon_down);
                    }
                });
            } else {
                // A popup that already exists is reused, and only its adapter is refreshed.
                areaPopWindow.refreshAdapter();
            }
            areaPopWindow.showAsDropDown(layout_area);
            // The dismiss listener is set on every open and restores the closed look however the
            // popup closes.
            areaPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    txt_area.setTextColor(getResources().getColor(R.color.txt_color_666));
                    img_area.setImageResource(R.mipmap.icon_down);
                }
            });
            // While the popup is open, the label takes app_color and the arrow points up.
            txt_area.setTextColor(getResources().getColor(R.color.app_color));
            img_area.setImageResource(R.mipmap.icon_up);
        }
    }

    /**
     * 请求城市数据
     */
    private void setAreaData() {
        // The area bar is disabled while the request is in flight, so taps cannot start a second
        // one. onSuccess and onError both re-enable it.
        layout_area.setEnabled(false);
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                .city(), lifeCycleSubject, new RxTSubscriber<HttpResult<List<CountryEntity>>>(this) {
            @Override
            public void onCallback() {

            }

            @Override
            public void onSuccess(String json, HttpResult<List<CountryEntity>> data) {
                layout_area.setEnabled(true);
                if (data == null) return;
                if (data.getCode() == 200) {
                    if (data.getData() != null && data.getData().size() > 0) {
                        // The list is cached in ContantsHelper.countryList, so later opens skip
                        // the request. It is then cloned, and initAreaPopWindow is called again to
                        // show the popup.
                        ContantsHelper.countryList = data.getData();
                        areaList = BasicHelper.cloneTo(ContantsHelper.countryList);
                        initAreaPopWindow();
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(ErShouOneListActivity.this, data.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                layout_area.setEnabled(true);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // page is raised at once, before the delayed request, so setData sends the next page
        // number.
        page++;
        // The request starts 600 ms after load-more is triggered.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 600);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // A refresh always restarts from page 1, so setData replaces the list rather than
        // appending.
        page = 1;
        // The request starts 800 ms after the refresh begins.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 800);
    }

    @OnClick({R.id.img_back_el, R.id.img_search_el,R.id.layout_area_el})
    public void onViewClicked(View view) {
        Intent intent;
        // The three clickable ids are wired both by @OnClick and in the view injector, and all of
        // them end up here.
        switch (view.getId()) {
            case R.id.img_back_el:
                finish();
                break;
            case R.id.layout_area_el://地区选择
                initAreaPopWindow();
                break;
            case R.id.img_search_el:
                // Opens SearchOneActivity with type 2 and the current pa; the search key is not
                // passed on.
                intent = new Intent(this, SearchOneActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("pa", pa);
                startActivity(intent);
                break;
        }
    }
}
