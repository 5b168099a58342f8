/*
 * Shows a paged list of rental listings that can be filtered by area, housing type and source, and
 * opens the detail, publish and login screens from it. onCreate builds the adapter, loads a saved
 * default area into the static ca/cb/cc fields and starts a pull-to-refresh. Its onRefresh resets
 * page to 1 and calls setData; the adapter's load-more callback raises page and calls setData
 * again. setData sends every non-empty filter with the page number, then either replaces the list
 * on page 1 or appends to it. Each filter bar first loads its options into ContantsHelper, creates
 * its pop window once, and on a choice updates its filter field and refreshes from page 1.
 */
package com.garvenix.activity.rent;

import android.content.Intent;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.activity.DetailActivity;
import com.garvenix.activity.SearchOneActivity;
import com.garvenix.activity.login.LoginWayActivity;
import com.garvenix.adapter.OtherListAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.CountryEntity;
import com.garvenix.entity.DefCountryEntity;
import com.garvenix.entity.DetailEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.JobEntity;
import com.garvenix.entity.RentTypeEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.ContantsHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.garvenix.widget.pw.AreaPopWindow;
import com.garvenix.widget.pw.KindPopWindow;
import com.garvenix.widget.pw.OriginPopWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welderia.library.helper.ToastHelper;
import com.welderia.library.net.DataThrowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Both listener roles end in setData: pull-to-refresh loads page 1, and the adapter's load-more
 * request loads the next page.
 */
public class RentHouseListActivity extends BaseActivity implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @InjectView(R.id.myToolBar_rl)
    MyToolBar myToolBar;
    @InjectView(R.id.layout_area_rl)
    LinearLayout layout_area;
    @InjectView(R.id.img_area_rl)
    ImageView img_area;
    @InjectView(R.id.txt_area_rl)
    TextView txt_area;
    @InjectView(R.id.layout_kind_rl)
    LinearLayout layout_kind;
    @InjectView(R.id.img_kind_rl)
    ImageView img_kind;
    @InjectView(R.id.txt_kind_rl)
    TextView txt_kind;
    @InjectView(R.id.layout_origin_rl)
    LinearLayout layout_origin;
    @InjectView(R.id.img_origin_rl)
    ImageView img_origin;
    @InjectView(R.id.txt_origin_rl)
    TextView txt_origin;
    @InjectView(R.id.recyclerView_rl)
    RecyclerView recyclerView;
    @InjectView(R.id.srl)
    SmartRefreshLayout srl;
    @InjectView(R.id.layout_no_data)
    LinearLayout layout_no_data;

    /**
     * Option lists for the three pop windows, built from the matching ContantsHelper lists. Once
     * non-empty they are kept, so later openings reuse them instead of rebuilding.
     */
    public List<CountryEntity> areaList;
    public List<RentTypeEntity> kindList;
    public List<String> originList;

    /**
     * Saved default area read from ConfigHelper; only defaultAddress reads it.
     */
    private DefCountryEntity entity;
    /**
     * Id of the chosen rent type, sent as "pa"; an empty or null value sends no type filter.
     */
    private String kindId;
    /**
     * Source code "1" or "2" set by the origin pop window and sent as "role"; empty means no
     * source filter.
     */
    private String origin;
    /**
     * Search text from the "search" extra, sent as "key" with every page; nothing changes it after
     * init.
     */
    private String key;
    /**
     * Names of the saved default area, used only to pick the area label.
     */
    private String countryName, provinceName, cityName;
    private AreaPopWindow areaPopWindow;
    private KindPopWindow kindPopWindow;
    private OriginPopWindow originPopWindow;
    /**
     * Area ids sent as ca, cb and cc. They are static, but defaultAddress overwrites all three on
     * every creation, and the area pop window changes them after that.
     */
    public static String ca, cb, cc;
    /**
     * Page number starting at 1: onRefresh resets it, onLoadMoreRequested raises it, and a failed
     * later page lowers it again.
     */
    private int page = 1;
    /**
     * Used only to delay the setData calls in onRefresh and onLoadMoreRequested.
     */
    private Handler handler = BasicHelper.getHandler();
    /**
     * Its data holds the JobEntity items that setData loads; item clicks read them by position.
     */
    private OtherListAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rent_house_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
    }

    private void initToolBar() {
        //左边按钮点击事件
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //搜索点击
        myToolBar.setImgRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RentHouseListActivity.this, SearchOneActivity.class);
                // Passes type 1 to the search screen; the adapter and DetailActivity also get the
                // value 1.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * The adapter and default area are set up before the refresh starts, because the refresh's
     * result callbacks call the adapter and setData reads ca, cb and cc.
     */
    private void init() {
        if (getIntent() != null) {
            // A missing extra gives null, which TextUtils.isEmpty treats as empty, so no "key" is
            // sent.
            key = getIntent().getStringExtra("search");
        }
        setAdapter();
        //获取默认地址
        defaultAddress();
        //初始化下拉刷新
        initSmartRefreshLayout();
    }

    /**
     * Loads the saved area and picks the most specific non-empty name for the label: city, then
     * province, then country. For example, with an empty city name and a province name set, the
     * label shows the province.
     */
    private void defaultAddress() {
        entity = ConfigHelper.getObject("defCountryEntity", DefCountryEntity.class);
        if (entity != null) {
            ca = entity.getCa();
            countryName = entity.getCa_str();
            // An empty country name counts as no saved area: all ids are cleared and the label
            // reads 全部, even if the entity holds ids.
            if (!TextUtils.isEmpty(countryName)) {
                cb = entity.getCb();
                provinceName = entity.getCb_str();
                cc = entity.getCc();
                cityName = entity.getCc_str();
                if (!TextUtils.isEmpty(cityName)) {
                    txt_area.setText(cityName);
                } else if (!TextUtils.isEmpty(provinceName)) {
                    txt_area.setText(provinceName);
                } else {
                    txt_area.setText(countryName);
                }
            } else {
                // Clearing the ids here matters because they are static and may still hold values
                // from an earlier instance.
                ca = cb = cc = "";
                txt_area.setText("全部");
            }
        } else {
            // With no saved entity the ids are cleared, but the label keeps whatever text the
            // layout gives it.
            ca = cb = cc = "";
        }
    }

    private void initSmartRefreshLayout() {
        srl.setOnRefreshListener(this);
        // autoRefresh plays the refresh animation and calls onRefresh, so the first page loads
        // without any user action.
        srl.autoRefresh();
    }

    //获取租房列表
    private void setData() {
        // Only non-empty filters go into the map, so an empty string means no filter. For example,
        // with kindId "3", ca "7" and everything else empty, the map holds pa, ca and page.
        HashMap<String, Object> data = new HashMap<>();
        if (!TextUtils.isEmpty(kindId)) {//租房类型
            data.put("pa", kindId);
        }
        if (!TextUtils.isEmpty(ca)) {//国家Id
            data.put("ca", ca);
        }
        if (!TextUtils.isEmpty(cb)) {//省份Id
            data.put("cb", cb);
        }
        if (!TextUtils.isEmpty(cc)) {//城市Id
            data.put("cc", cc);
        }
        if (!TextUtils.isEmpty(origin)) {//来源（1个人2经纪人）
            data.put("role", origin);
        }
        if (!TextUtils.isEmpty(key)) { //搜索
            data.put("key", key);
        }
        data.put("page", page);
        // One method serves both refresh and load-more; the page value at the time of the response
        // decides whether the list is replaced or appended to.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).rentList(data),
                lifeCycleSubject, new RxTSubscriber<HttpResult<List<JobEntity>>>(this) {
                    @Override
                    public void onCallback() {
                    }

                    @Override
                    public void onSuccess(String msg, HttpResult<List<JobEntity>> entity) {
                        // A null result returns at once and leaves the refresh or load-more
                        // indicator unchanged.
                        if (entity == null) {
                            return;
                        }
                        if (entity.getCode() == 200) {
                            if (entity.getData() != null && entity.getData().size() > 0) {
                                // Page 1 replaces the adapter data and ends the refresh. A page
                                // with fewer than 20 items is taken as the last one: for example,
                                // 12 items call loadMoreEnd, while 20 items leave load-more active
                                // so scrolling asks for page 2.
                                if (page == 1) {
                                    srl.finishRefresh(true);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    layout_no_data.setVisibility(View.GONE);
                                    adapter.setNewData(entity.getData());
                                    if (entity.getData().size() < 20) {
                                        adapter.loadMoreEnd();
                                    }
                                } else {
                                    adapter.addData(entity.getData());
                                    // On later pages, 20 or more items call loadMoreComplete so
                                    // paging goes on. For example, 7 items call loadMoreEnd and
                                    // stop further requests.
                                    if (entity.getData().size() > 19) {
                                        adapter.loadMoreComplete();
                                    } else {
                                        adapter.loadMoreEnd();
                                    }
                                }
                            } else {
                                // An empty page 1 hides the list and shows the no-data layout. An
                                // empty later page only ends load-more and keeps the items already
                                // shown.
                                if (page == 1) {
                                    srl.finishRefresh(true);
                                    recyclerView.setVisibility(View.GONE);
                                    layout_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            }
                        } else {
                            // A non-200 code shows the no-data layout on page 1 and marks
                            // load-more as failed on later pages. The server message is toasted in
                            // both cases.
                            if (page == 1) {
                                srl.finishRefresh(true);
                                recyclerView.setVisibility(View.GONE);
                                layout_no_data.setVisibility(View.VISIBLE);
                            } else {
                                adapter.loadMoreFail();
                            }
                            // This path does not lower page, unlike onError.
                            ToastHelper.INSTANCE.shortToast(RentHouseListActivity.this, entity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A DataThrowable carries the raw response. Its "data" array is parsed
                        // into JobEntity items and goes through the same page-1 and later-page
                        // handling as onSuccess. It then returns without the generic error
                        // handling.
                        if (e instanceof DataThrowable) {
                            String data = ((DataThrowable) e).getData();
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(data);
                                JSONArray array = jsonObject.getJSONArray("data");
                                // The array is written back to JSON text and parsed again as a
                                // typed JobEntity list.
                                List<JobEntity> list = JSONObject.parseArray(JSONObject.toJSONString(array), JobEntity.class);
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
                                // Returning here skips super.onError and the failure handling
                                // below. Only a parse exception reaches them.
                                return;
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        // The base subscriber handles the error first. On page 1,
                        // finishRefresh(false) then ends the refresh as failed and shows the
                        // no-data layout.
                        super.onError(e);
                        if (page == 1) {
                            srl.finishRefresh(false);
                            recyclerView.setVisibility(View.GONE);
                            layout_no_data.setVisibility(View.VISIBLE);
                        } else {
                            // Undoes the increment from onLoadMoreRequested, so the retry asks for
                            // the same page. For example, page 3 fails, drops back to 2, and the
                            // next load-more raises it to 3 again.
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    private void setAdapter() {
        adapter = new OtherListAdapter();
        // Type 1 is given to the adapter, the same value this screen passes to the search and
        // detail screens.
        adapter.setType(1);
        // Load-more calls back into onLoadMoreRequested when the list nears its end.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tap is skipped when NoDoubleClickUtils reports a double click, so quick
                // repeated taps do not start several detail requests.
                if (NoDoubleClickUtils.isDoubleClick()) return;
                // The cast holds because setData only puts JobEntity items into this adapter.
                JobEntity entity = (JobEntity) adapter.getData().get(position);
                getDetail(entity.getId());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches the full detail for one listing before opening DetailActivity. A progress dialog
     * shows while the request runs and is dismissed in onCallback and at the start of onError.
     */
    private void getDetail(int id) {
        HashMap data = new HashMap<>();
        // The id is sent as a string.
        data.put("id", "" + id);
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).detail("https://rent-api.example/house/detail", data),
                lifeCycleSubject, new RxTSubscriber<HttpResult<DetailEntity>>(this) {
                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(String msg, HttpResult<DetailEntity> entity) {
                        if (entity == null) {
                            return;
                        }
                        if (entity.getCode() == 200) {
                            if (entity.getData() != null) {
                                Intent intent = new Intent(RentHouseListActivity.this, DetailActivity.class);
                                intent.putExtra("entity", entity.getData());
                                intent.putExtra("type", 1);
                                // Request code 0: a RESULT_OK from the detail screen refreshes the
                                // list in onActivityResult.
                                startActivityForResult(intent, 0);
                            } else {
                                ToastHelper.INSTANCE.shortToast(RentHouseListActivity.this, "获取详情失败");
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(RentHouseListActivity.this, entity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        // The same DataThrowable fallback as the list request: the "data" object
                        // is parsed as a DetailEntity and opened the same way. Only a parse
                        // exception falls back to the base error handling.
                        if (e instanceof DataThrowable) {
                            String data = ((DataThrowable) e).getData();
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(data);
                                JSONObject object = jsonObject.getJSONObject("data");
                                DetailEntity entity = JSONObject.parseObject(JSONObject.toJSONString(object),DetailEntity.class);
                                if (entity != null) {
                                    Intent intent = new Intent(RentHouseListActivity.this, DetailActivity.class);
                                    intent.putExtra("entity", entity);
                                    intent.putExtra("type", 1);
                                    startActivityForResult(intent, 0);
                                } else {
                                    ToastHelper.INSTANCE.shortToast(RentHouseListActivity.this, "获取详情失败");
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    @OnClick({R.id.layout_area_rl, R.id.layout_kind_rl, R.id.layout_origin_rl, R.id.img_publish_rl})
    public void onViewClicked(View view) {
        // Three of the cases open a filter pop window; the fourth is the publish button.
        switch (view.getId()) {
            case R.id.layout_area_rl:
                //地区
                initAreaPopWindow();
                break;
            case R.id.layout_kind_rl:
                //房屋类型
                initKindPopWindow();
                break;
            case R.id.layout_origin_rl:
                //来源
                initOriginPopWindow();
                break;
            case R.id.img_publish_rl:
                //发布
                String token = (String) ConfigHelper.get("token", "");
                if (TextUtils.isEmpty(token)) {
                    ToastHelper.INSTANCE.shortToast(this, "请先登录");
                    Intent intent = new Intent(this, LoginWayActivity.class);
                    intent.putExtra("isPublish", true);
                    // Request code 1 marks a login started from publishing. When it returns
                    // RESULT_OK, onActivityResult goes on to the publish screen.
                    startActivityForResult(intent, 1);
                } else {
                    // Request code 0, so a successful publish refreshes the list.
                    startActivityForResult(new Intent(this, PublishRentHouseActivity.class), 0);
                }
                break;
        }
    }

    //显示地区列表
    private void initAreaPopWindow() {
        // If the shared country list is not loaded yet, it is fetched and the method returns.
        // setAreaData calls this method again on success, so the window opens once the data
        // arrives.
        if (ContantsHelper.countryList == null || ContantsHelper.countryList.size() < 1) {
            setAreaData();
            return;
        }
        // Built once from the shared list; later openings keep the same areaList and any changes
        // the pop window made to it.
        if (areaList == null || areaList.size() < 1) {
            areaList = BasicHelper.cloneTo(ContantsHelper.countryList);
        }
        // The pop window is created only on the first opening, and its static area selection
        // fields are cleared at that point. Later openings only call refreshAdapter.
        if (areaPopWindow == null) {
            areaPopWindow = new AreaPopWindow(this, areaList);
            AreaPopWindow.area_a = "";
            AreaPopWindow.area_b = "";
            AreaPopWindow.area_c = "";
            areaPopWindow.setOnAreaClickListener(new AreaPopWindow.OnAreaClickListener() {
                @Override
                public void onAreaClicked(CountryEntity entity, CountryEntity.ChildrenEntityX entity1, CountryEntity.ChildrenEntityX.ChildrenEntity entity2) {
                    // The 全部 entry clears all three ids. Otherwise the label shows the deepest
                    // chosen level, and any level not chosen is sent as empty. For example, a
                    // country and province with no city set ca and cb and leave cc empty.
                    if (entity.getTitle().equals("全部")) {
                        ca = cb = cc = "";
                        txt_area.setText("全部");
                    } else {
                        if (entity2 != null) {
                            txt_area.setText(entity2.getTitle());
                        } else if (entity1 != null) {
                            txt_area.setText(entity1.getTitle());
                        } else {
                            txt_area.setText(entity.getTitle());
                        }
                        ca = entity.getId() + "";
                        if (entity1 != null) {
                            cb = entity1.getId() + "";
                        } else {
                            cb = "";
                        }
                        if (entity2 != null) {
                            cc = entity2.getId() + "";
                        } else {
                            cc = "";
                        }
                    }
                    // Restarts the list from page 1 with the new area, then gives the bar its
                    // closed look.
                    srl.autoRefresh();
                    txt_area.setTextColor(getResources().getColor(R.color.txt_color_666));
                    img_area.setImageResource(R.mipmap.icon_down);
                }
            });
        } else {
            areaPopWindow.refreshAdapter();
        }
        areaPopWindow.showAsDropDown(layout_area);
        // The dismiss listener is set on every opening. It restores the grey text and down arrow
        // however the window closes.
        areaPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txt_area.setTextColor(getResources().getColor(R.color.txt_color_666));
                img_area.setImageResource(R.mipmap.icon_down);
            }
        });
        // Highlights the bar while its window is open.
        txt_area.setTextColor(getResources().getColor(R.color.app_color));
        img_area.setImageResource(R.mipmap.icon_up);
    }

    //设置地区数据
    private void setAreaData() {
        // Disables the area bar while the request runs, so repeated taps do not send more
        // requests. It is enabled again on success, including a null result, and on error.
        layout_area.setEnabled(false);
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).city(),
                lifeCycleSubject, new RxTSubscriber<HttpResult<List<CountryEntity>>>(this) {
                    @Override
                    public void onCallback() {
                    }

                    @Override
                    public void onSuccess(String msg, HttpResult<List<CountryEntity>> entity) {
                        layout_area.setEnabled(true);
                        if (entity == null) {
                            return;
                        }
                        if (entity.getCode() == 200) {
                            if (entity.getData() != null && entity.getData().size() > 0) {
                                // Storing the result in ContantsHelper lets later openings skip
                                // the request.
                                ContantsHelper.countryList = entity.getData();
                                areaList = BasicHelper.cloneTo(ContantsHelper.countryList);
                                // The check now passes, so this call shows the window. If the
                                // server returned no countries, nothing opens.
                                initAreaPopWindow();
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(RentHouseListActivity.this, entity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        layout_area.setEnabled(true);
                    }
                });
    }

    //显示房屋类型
    private void initKindPopWindow() {
        // Same load-then-show pattern as the area window, using the rent type list.
        if (ContantsHelper.rentTypeList == null || ContantsHelper.rentTypeList.size() < 1) {
            setKindData();
            return;
        }
        if (kindList == null || kindList.size() < 1) {
            kindList = BasicHelper.cloneTo(ContantsHelper.rentTypeList);
        }
        if (kindPopWindow == null) {
            kindPopWindow = new KindPopWindow(this, kindList);
            // The static type selection is cleared only when the window is first created.
            KindPopWindow.type = "";
            kindPopWindow.setOnTypeClickListener(new KindPopWindow.OnTypeClickListener() {
                @Override
                public void onTypeClicked(RentTypeEntity entity) {
                    // The 全部 entry clears kindId so no type filter is sent. Any other entry sends
                    // its id as a string.
                    if (entity.getName().equals("全部")) {
                        txt_kind.setText("全部");
                        kindId = "";
                    } else {
                        txt_kind.setText(entity.getName());
                        kindId = entity.getId() + "";
                    }
                    srl.autoRefresh();
                    txt_kind.setTextColor(getResources().getColor(R.color.txt_color_666));
                    img_kind.setImageResource(R.mipmap.icon_down);
                }
            });
        } else {
            kindPopWindow.refreshAdapter();
        }
        kindPopWindow.showAsDropDown(layout_kind);
        kindPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txt_kind.setTextColor(getResources().getColor(R.color.txt_color_666));
                img_kind.setImageResource(R.mipmap.icon_down);
            }
        });
        txt_kind.setTextColor(getResources().getColor(R.color.app_color));
        img_kind.setImageResource(R.mipmap.icon_up);
    }

    //设置房屋类型数据
    private void setKindData() {
        // Same pattern as setAreaData: the bar is disabled during the category request and
        // re-enabled on success and error.
        layout_kind.setEnabled(false);
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).rentCategory("https://rent-api.example/tool/category"),
                lifeCycleSubject, new RxTSubscriber<HttpResult<List<RentTypeEntity>>>(this) {
                    @Override
                    public void onCallback() {
                    }

                    @Override
                    public void onSuccess(String msg, HttpResult<List<RentTypeEntity>> entity) {
                        layout_kind.setEnabled(true);
                        if (entity == null) {
                            return;
                        }
                        if (entity.getCode() == 200) {
                            if (entity.getData() != null && entity.getData().size() > 0) {
                                // Later openings read this shared list and skip the request.
                                ContantsHelper.rentTypeList = entity.getData();
                                kindList = BasicHelper.cloneTo(ContantsHelper.rentTypeList);
                                initKindPopWindow();
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(RentHouseListActivity.this, entity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        layout_kind.setEnabled(true);
                    }
                });
    }

    //显示来源
    private void initOriginPopWindow() {
        // Source options are built locally, so this branch sends no request.
        if (ContantsHelper.originList == null || ContantsHelper.originList.size() < 1) {
            setOriginData();
            return;
        }
        if (originList == null || originList.size() < 1) {
            originList = BasicHelper.cloneTo(ContantsHelper.originList);
        }
        if (originPopWindow == null) {
            originPopWindow = new OriginPopWindow(this, originList);
            // The static type selection is cleared when the window is first created.
            OriginPopWindow.type = "";
            originPopWindow.setOnTypeClickListener(new OriginPopWindow.OnTypeClickListener() {
                @Override
                public void onTypeClicked(String name) {
                    if (name.equals("全部")) {
                        txt_origin.setText("全部");
                        origin = "";
                    } else {
                        txt_origin.setText(name);
                        // 个人 maps to "1". Any other name except 全部 maps to "2", and setOriginData
                        // adds only 经纪人 besides those two.
                        if (name.equals("个人")) {
                            origin = "1";
                        } else {
                            origin = "2";
                        }
                    }
                    srl.autoRefresh();
                    txt_origin.setTextColor(getResources().getColor(R.color.txt_color_666));
                    img_origin.setImageResource(R.mipmap.icon_down);
                }
            });
        } else {
            originPopWindow.refreshAdapter();
        }
        originPopWindow.showAsDropDown(layout_origin);
        originPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txt_origin.setTextColor(getResources().getColor(R.color.txt_color_666));
                img_origin.setImageResource(R.mipmap.icon_down);
            }
        });
        txt_origin.setTextColor(getResources().getColor(R.color.app_color));
        img_origin.setImageResource(R.mipmap.icon_up);
    }

    //设置来源数据
    private void setOriginData() {
        // Appends the three fixed entries to originList. It runs only while the shared origin list
        // is null or empty.
        if (originList == null) {
            originList = new ArrayList<>();
        }
        originList.add("全部");
        originList.add("经纪人");
        originList.add("个人");
        // The shared holder and this activity now refer to the same list object.
        ContantsHelper.originList = originList;
        // The list now has three entries, so this call passes the check and opens the window
        // without coming back here.
        initOriginPopWindow();
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request, so setData sees the next page. onError lowers it again if
        // that page fails.
        page++;
        // setData runs 600 ms later on the shared handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 600);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset before the delayed request, so the response replaces the list instead of adding to
        // it.
        page = 1;
        // setData runs 800 ms later on the shared handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 800);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK leads to any action; a cancelled screen leaves the list as it is.
        if (resultCode == RESULT_OK) {
            // Requests with code 0, from the detail and publish screens, reload the list from page
            // 1.
            if (requestCode != 1) {
                srl.autoRefresh();
            } else {
                // A successful login started from publishing goes straight to the publish screen,
                // with code 0 so its result refreshes the list.
                startActivityForResult(new Intent(this, PublishRentHouseActivity.class), 0);
            }
        }
    }
}
