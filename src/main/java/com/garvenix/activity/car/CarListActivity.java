/*
 * Shows a paged, pull-to-refresh list of car entries filtered by area, brand, type, year and an
 * optional search key, and opens a detail screen when an entry is tapped. onCreate sets up the
 * toolbar and then runs init. init builds the adapter, restores the saved default area into the
 * static ca/cb/cc fields, and starts an auto refresh. That refresh resets page to 1 and calls
 * setData after a delay; load-more increments page and calls setData the same way. Each filter bar
 * opens a drop-down built from a list cached in ContantsHelper, and fills that cache first when it
 * is empty. Each selection rewrites one filter field and calls srl.autoRefresh, so the list
 * reloads from page 1.
 */
package com.garvenix.activity.car;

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
import com.garvenix.entity.BrandEntity;
import com.garvenix.entity.CountryEntity;
import com.garvenix.entity.DefCountryEntity;
import com.garvenix.entity.DetailEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.JobEntity;
import com.garvenix.entity.YearEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.ContantsHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.garvenix.widget.pw.AreaPopWindow;
import com.garvenix.widget.pw.BrandPopWindow;
import com.garvenix.widget.pw.TypePopWindow;
import com.garvenix.widget.pw.YearPopWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welderia.library.helper.ToastHelper;
import com.welderia.library.net.DataThrowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both the pull-to-refresh listener and the adapter's load-more listener. Both paths
 * end in setData and share the single page counter, so a refresh and a load-more must not be
 * allowed to change page against each other.
 */
public class CarListActivity extends BaseActivity implements OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Area ids for the three levels. They are static, so their values are shared by every instance
     * of this class and remain after this screen finishes. defaultAddress seeds them and the area
     * pop-up overwrites them. setData sends each one only when it is non-empty, so "" means that
     * level is not filtered.
     */
    public static String ca;
    public static String cb;
    public static String cc;

    @InjectView(R.id.myToolBar_cl)
    MyToolBar myToolBar;
    @InjectView(R.id.layout_area_cl)
    LinearLayout layout_area;
    @InjectView(R.id.txt_area_cl)
    TextView txt_area;
    @InjectView(R.id.img_area_cl)
    ImageView img_area;
    @InjectView(R.id.layout_brand_cl)
    LinearLayout layout_brand;
    @InjectView(R.id.txt_brand_cl)
    TextView txt_brand;
    @InjectView(R.id.img_brand_cl)
    ImageView img_brand;
    @InjectView(R.id.layout_type_cl)
    LinearLayout layout_type;
    @InjectView(R.id.txt_type_cl)
    TextView txt_type;
    @InjectView(R.id.img_type_cl)
    ImageView img_type;
    @InjectView(R.id.layout_year_cl)
    LinearLayout layout_year;
    @InjectView(R.id.txt_year_cl)
    TextView txt_year;
    @InjectView(R.id.img_year_cl)
    ImageView img_year;
    @InjectView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    @InjectView(R.id.recyclerView_cl)
    RecyclerView recyclerView;
    @InjectView(R.id.srl)
    SmartRefreshLayout srl;

    /**
     * Copies of the ContantsHelper caches that are handed to the pop-ups. Each is filled on the
     * first open that finds it null or empty, and is then reused as long as it stays non-empty.
     */
    public List<CountryEntity> areaList;
    public List<BrandEntity> brandList;

    /**
     * 1-based page number sent with every list request. onRefresh resets it to 1 and
     * onLoadMoreRequested increments it. When a load-more request fails through the generic error
     * path, it is stepped back by one.
     */
    private int page = 1;
    private OtherListAdapter adapter;
    private AreaPopWindow areaPopWindow;
    private BrandPopWindow brandPopWindow;
    public List<String> typeList;
    private TypePopWindow typePopWindow;
    public List<YearEntity> yearList;
    private YearPopWindow yearPopWindow;
    /**
     * Names of the saved default area levels. defaultAddress uses them only to choose the label
     * shown in txt_area.
     */
    private String areaLevel1Name;
    private String areaLevel2Name;
    private String areaLevel3Name;
    /**
     * Filter values that setData sends as "pa", "pb", "type" and "year". A null or empty value
     * leaves the parameter out of the request.
     */
    private String brand;
    private String brandSeries;
    private String type;
    private String year;
    /**
     * Search key taken from the launching intent's "search" extra and sent as "key". It stays null
     * when the extra is absent, and the parameter is then omitted.
     */
    private String key;
    private DefCountryEntity entity;
    /**
     * Handler that runs setData after the delays posted by onRefresh and onLoadMoreRequested.
     */
    private Handler handler = BasicHelper.getHandler();


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_car_list;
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
        myToolBar.setImgRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the search screen with "type" 4, the same value this screen gives its
                // adapter and passes to DetailActivity.
                Intent intent = new Intent(CarListActivity.this, SearchOneActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
            }
        });
    }

    private void init() {
        if (getIntent() != null) {
            key = getIntent().getStringExtra("search");
        }
        // The order matters here. The adapter must exist and the area ids must be restored before
        // initSmartRefreshLayout starts the auto refresh, because that refresh ends in setData,
        // which reads both.
        setAdapter();
        defaultAddress();
        initSmartRefreshLayout();
    }

    /**
     * Restores the area stored under "defCountryEntity". If the first-level name is empty, the
     * whole saved selection is ignored: the ids are cleared and the label reads "全部". Otherwise
     * ca/cb/cc are copied from the entity and the label shows the deepest non-empty level name.
     * For example, names "A", "B", "" produce the label "B".
     */
    private void defaultAddress() {
        entity = ConfigHelper.getObject("defCountryEntity", DefCountryEntity.class);
        if (entity != null) {
            ca = entity.getCa();
            areaLevel1Name = entity.getCa_str();
            if (!TextUtils.isEmpty(areaLevel1Name)) {
                cb = entity.getCb();
                areaLevel2Name = entity.getCb_str();
                cc = entity.getCc();
                areaLevel3Name = entity.getCc_str();
                if (!TextUtils.isEmpty(areaLevel3Name)) {
                    txt_area.setText(areaLevel3Name);
                } else {
                    if (!TextUtils.isEmpty(areaLevel2Name)) {
                        txt_area.setText(areaLevel2Name);
                    } else {
                        txt_area.setText(areaLevel1Name);
                    }
                }
            } else {
                ca = cb = cc = "";
                txt_area.setText("全部");
            }
        } else {
            // With nothing saved, the ids are cleared and the label text is left as it is.
            ca = cb = cc = "";
        }
    }

    private void initSmartRefreshLayout() {
        srl.setOnRefreshListener(this);
        // autoRefresh calls back into onRefresh through the listener registered just above, and
        // that is what loads the first page.
        srl.autoRefresh();
    }

    /**
     * Builds the request parameters from the non-empty filters plus page and posts the list
     * request. A normal result and an error that carries data both go through the same page-1
     * versus later-page branching.
     */
    private void setData() {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(brand)) params.put("pa", brand);
        if (!TextUtils.isEmpty(brandSeries)) params.put("pb", brandSeries);

        if (!TextUtils.isEmpty(ca)) params.put("ca", ca);
        if (!TextUtils.isEmpty(cb)) params.put("cb", cb);
        if (!TextUtils.isEmpty(cc)) params.put("cc", cc);

        if (!TextUtils.isEmpty(type)) params.put("type", type);
        if (!TextUtils.isEmpty(year)) params.put("year", year);

        if (!TextUtils.isEmpty(key)) params.put("key", key);

        // page is sent on every request, including the first one, where it is 1.
        params.put("page", page);

        HttpFactory.request(
                MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).carList("https://api.example/car/lists", params),
                lifeCycleSubject, new RxTSubscriber<HttpResult<List<JobEntity>>>(this) {
                    @Override
                    public void onError(Throwable e) {
                        // A DataThrowable is re-parsed with fastjson. Its "data" array becomes
                        // JobEntity rows, which are handled exactly as onSuccess handles a
                        // code-200 result. The method then returns, skipping the generic error
                        // handling below. If any step of the parse throws, control falls through
                        // to that generic handling.
                        if (e instanceof DataThrowable) {
                            // The response may still carry a usable list in its "data" field
                            String json = ((DataThrowable) e).getData();
                            try {
                                JSONObject object = JSONObject.parseObject(json);
                                List<JobEntity> data = JSONObject.parseArray(JSONObject.toJSONString(object.getJSONArray("data")), JobEntity.class);
                                // A full page is treated as 20 rows. On page 1 the rows replace
                                // the adapter data, and fewer than 20 marks the end of the list.
                                // On later pages the rows are appended, and 20 or more keep
                                // load-more open. For example, page 3 returning 12 rows appends
                                // them and calls loadMoreEnd.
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
                                    // An empty or missing array shows the no-data view on page 1
                                    // (the refresh still counts as successful). On later pages it
                                    // simply ends load-more.
                                    if (page == 1) {
                                        srl.finishRefresh(true);
                                        recyclerView.setVisibility(View.GONE);
                                        layout_no_data.setVisibility(View.VISIBLE);
                                    } else {
                                        adapter.loadMoreEnd();
                                    }
                                }
                                return;
                            } catch (Exception throwable) {
                                throwable.printStackTrace();
                            }
                        }
                        // Generic failure handling. The base handler runs first. On page 1 the
                        // refresh is finished as failed and the no-data view is shown. On later
                        // pages page is decremented so a retry asks for the same page again. For
                        // example, page 4 fails, page returns to 3, and the next load-more
                        // increments it back to 4.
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

                    @Override
                    public void onSuccess(String tag, HttpResult<List<JobEntity>> result) {
                        // A null result returns at once, leaving the refresh indicator and
                        // load-more state as they were.
                        if (result == null) return;
                        if (result.getCode() == 200) {
                            // Same branching as the DataThrowable path: page 1 replaces the data
                            // and ends load-more below 20 rows; later pages append and stay open
                            // at 20 or more.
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
                            // A non-200 code shows the no-data view on page 1 or calls
                            // loadMoreFail on later pages. In both cases the server message is
                            // shown as a toast.
                            if (page == 1) {
                                srl.finishRefresh(true);
                                recyclerView.setVisibility(View.GONE);
                                layout_no_data.setVisibility(View.VISIBLE);
                            } else {
                                adapter.loadMoreFail();
                            }
                            ToastHelper.INSTANCE.shortToast(CarListActivity.this, result.getMsg());
                        }
                    }

                    @Override
                    public void onCallback() {

                    }
                });
    }

    /**
     * The adapter is created in mode 4, with this activity as its load-more listener. Tapping an
     * item fetches that entry's detail by id instead of opening a screen directly.
     */
    private void setAdapter() {
        adapter = new OtherListAdapter();
        adapter.setType(4);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns without fetching anything when NoDoubleClickUtils.isDoubleClick reports
                // true.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // This adapter parameter shadows the field; position indexes its current data
                // list.
                JobEntity entity = (JobEntity) adapter.getData().get(position);
                getDetail(entity.getId());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends the id as a string and shows the dialog before the request starts. The dialog is
     * dismissed in onCallback and also at the start of onError.
     */
    private void getDetail(int id) {
        HashMap params = new HashMap<>();
        params.put("id", id + "");
        showDialog();
        HttpFactory.request(
                MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).detail("https://api.example/car/detail", params),
                lifeCycleSubject, new RxTSubscriber<HttpResult<DetailEntity>>(this) {

                    @Override
                    public void onSuccess(String tag, HttpResult<DetailEntity> result) {
                        if (result == null) return;
                        // A code-200 result with data opens DetailActivity with request code 0.
                        // onActivityResult turns a RESULT_OK return on that code into a list
                        // refresh. Passing DetailEntity through putExtra requires it to be
                        // Serializable or Parcelable.
                        if (result.getCode() == 200) {
                            if (result.getData() != null) {
                                Intent intent = new Intent(CarListActivity.this, DetailActivity.class);
                                intent.putExtra("entity", result.getData());
                                intent.putExtra("type", 4);
                                startActivityForResult(intent, 0);
                            } else {
                                ToastHelper.INSTANCE.shortToast(CarListActivity.this, "获取详情失败");
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(CarListActivity.this, result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        // As in setData, a DataThrowable is parsed for a "data" object and treated
                        // like a successful detail response. If parsing throws, the base
                        // subscriber's onError handles the original error instead.
                        if (e instanceof DataThrowable) {
                            String json = ((DataThrowable) e).getData();
                            try {
                                JSONObject object = JSONObject.parseObject(json);
                                DetailEntity data = JSONObject.parseObject(JSONObject.toJSONString(object.getJSONObject("data")), DetailEntity.class);
                                if (data != null) {
                                    Intent intent = new Intent(CarListActivity.this, DetailActivity.class);
                                    intent.putExtra("entity", data);
                                    intent.putExtra("type", 4);
                                    startActivityForResult(intent, 0);
                                } else {
                                    ToastHelper.INSTANCE.shortToast(CarListActivity.this, "获取详情失败");
                                }
                            } catch (Exception throwable) {
                                throwable.printStackTrace();
                                super.onError(e);
                            }

                        } else {
                            super.onError(e);
                        }
                    }

                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }
                });
    }

    @OnClick({R.id.img_publish_cl, R.id.layout_area_cl, R.id.layout_type_cl,
            R.id.layout_year_cl, R.id.layout_brand_cl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_publish_cl:
                // The "" default means a token that was never stored counts as empty, the same as
                // a blank one.
                if (TextUtils.isEmpty((String) ConfigHelper.get("token", ""))) {
                    ToastHelper.INSTANCE.shortToast(this, "请先登录");
                    Intent intent = new Intent(this, LoginWayActivity.class);
                    intent.putExtra("isPublish", true);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(this, PCTypeActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.layout_area_cl:
                initAreaPopWindow();
                break;
            case R.id.layout_brand_cl:
                initBrandPopWindow();
                break;
            case R.id.layout_type_cl:
                initTypePopWindow();
                break;
            case R.id.layout_year_cl:
                initYearPopWindow();
                break;
        }
    }

    /**
     * If the shared country cache is non-empty, it is copied into areaList, and the pop-up is
     * created once and refreshed on later opens. The pop-up is then shown under the area bar with
     * its label highlighted. If the cache is empty, setAreaData fetches it and calls back into
     * this method.
     */
    private void initAreaPopWindow() {
        if (ContantsHelper.countryList != null && ContantsHelper.countryList.size() >= 1) {
            if (areaList == null || areaList.size() < 1) {
                areaList = BasicHelper.cloneTo(ContantsHelper.countryList);
            }
            if (areaPopWindow == null) {
                areaPopWindow = new AreaPopWindow(this, areaList);
                // The pop-up's static selection fields are cleared only when the pop-up is first
                // created, not on each later open.
                AreaPopWindow.area_a = "";
                AreaPopWindow.area_b = "";
                AreaPopWindow.area_c = "";
                areaPopWindow.setOnAreaClickListener(new AreaPopWindow.OnAreaClickListener() {
                    @Override
                    public void onAreaClicked(CountryEntity countryEntity, CountryEntity.ChildrenEntityX childrenEntityX,
                            CountryEntity.ChildrenEntityX.ChildrenEntity childrenEntity) {
                        // Picking "全部" clears all three ids. Otherwise the label shows the deepest
                        // level picked, ca comes from the first level's id, and each missing lower
                        // level becomes "". For example, picking a first and second level but no
                        // third sets ca and cb from their ids and leaves cc as "".
                        if (countryEntity.getTitle().equals("全部")) {
                            cc = cb = ca = "";
                            txt_area.setText("全部");
                        } else {
                            if (childrenEntity != null) {
                                txt_area.setText(childrenEntity.getTitle());
                            } else if (childrenEntityX != null) {
                                txt_area.setText(childrenEntityX.getTitle());
                            } else {
                                txt_area.setText(countryEntity.getTitle());
                            }
                            ca = countryEntity.getId() + "";
                            cb = childrenEntityX != null ? childrenEntityX.getId() + "" : "";
                            cc = childrenEntity != null ? childrenEntity.getId() + "" : "";
                        }
                        // Reloads from page 1 through onRefresh, then restores the idle colour and
                        // down arrow, as onDismiss also does.
                        srl.autoRefresh();
                        txt_area.setTextColor(getResources().getColor(R.color.txt_color_666));
                        img_area.setImageResource(R.mipmap.icon_down);
                    }
                });
            } else {
                areaPopWindow.refreshAdapter();
            }
            areaPopWindow.showAsDropDown(layout_area);
            // The dismiss listener is set again on every open; a PopupWindow keeps only the most
            // recently set listener.
            areaPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    txt_area.setTextColor(getResources().getColor(R.color.txt_color_666));
                    img_area.setImageResource(R.mipmap.icon_down);
                }
            });
            // While the pop-up is open, the bar's text uses app_color and the arrow points up.
            txt_area.setTextColor(getResources().getColor(R.color.app_color));
            img_area.setImageResource(R.mipmap.icon_up);
        } else {
            setAreaData();
        }
    }

    /**
     * The area bar is disabled while the city list is loading and re-enabled in both onSuccess and
     * onError. A non-empty result is stored in the shared cache, copied, and the pop-up is
     * reopened. Because the cache is now filled, that second call shows the pop-up instead of
     * fetching again.
     */
    private void setAreaData() {
        layout_area.setEnabled(false);
        HttpFactory.request(
                MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).city(),
                lifeCycleSubject, new RxTSubscriber<HttpResult<List<CountryEntity>>>(this) {

                    @Override
                    public void onSuccess(String tag, HttpResult<List<CountryEntity>> result) {
                        layout_area.setEnabled(true);
                        if (result == null) return;
                        if (result.getCode() == 200) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                ContantsHelper.countryList = result.getData();
                                // The copy is made here, so initAreaPopWindow finds areaList
                                // non-empty and keeps it instead of copying again.
                                areaList = BasicHelper.cloneTo(ContantsHelper.countryList);
                                initAreaPopWindow();
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(CarListActivity.this, result.getMsg());
                        }
                    }

                    @Override
                    public void onCallback() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        layout_area.setEnabled(true);
                    }
                });
    }

    /**
     * Same open, highlight and dismiss pattern as the area pop-up, but built from the shared type
     * list.
     */
    private void initTypePopWindow() {
        if (ContantsHelper.typeList != null && ContantsHelper.typeList.size() >= 1) {
            if (typeList == null || typeList.size() < 1) {
                typeList = BasicHelper.cloneTo(ContantsHelper.typeList);
            }
            if (typePopWindow == null) {
                typePopWindow = new TypePopWindow(this, typeList);
                TypePopWindow.type = "";
                typePopWindow.setOnTypeClickListener(new TypePopWindow.OnTypeClickListener() {
                    @Override
                    public void onTypeClicked(String type1) {
                        // Maps the chosen label to the value sent as "type": "全部" gives "" (no
                        // filter), "租赁" gives "1", and any other label gives "2". For example,
                        // picking "买卖" sends "2".
                        if (type1.equals("全部")) {
                            txt_type.setText("全部");
                            type = "";
                        } else {
                            txt_type.setText(type1);
                            if (type1.equals("租赁")) {
                                type = "1";
                            } else {
                                type = "2";
                            }
                        }
                        srl.autoRefresh();
                        txt_type.setTextColor(getResources().getColor(R.color.txt_color_666));
                        img_type.setImageResource(R.mipmap.icon_down);
                    }
                });
            } else {
                typePopWindow.refreshAdapter();
            }
            typePopWindow.showAsDropDown(layout_type);
            typePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    txt_type.setTextColor(getResources().getColor(R.color.txt_color_666));
                    img_type.setImageResource(R.mipmap.icon_down);
                }
            });
            txt_type.setTextColor(getResources().getColor(R.color.app_color));
            img_type.setImageResource(R.mipmap.icon_up);
        } else {
            setTypeData();
        }
    }

    /**
     * Fills the type list locally with three fixed entries, without a request, and stores the same
     * list object as the shared cache. initTypePopWindow then finds both lists non-empty, so it
     * skips the copy step and uses this list directly.
     */
    private void setTypeData() {
        if (typeList == null) typeList = new ArrayList<>();
        typeList.add("全部");
        typeList.add("租赁");
        typeList.add("买卖");
        ContantsHelper.typeList = typeList;
        initTypePopWindow();
    }

    /**
     * When the year list is first copied from the cache, a YearEntity with year 0 is inserted at
     * index 0, ahead of the server's years.
     */
    private void initYearPopWindow() {
        if (ContantsHelper.yearList != null && ContantsHelper.yearList.size() >= 1) {
            if (yearList == null || yearList.size() < 1) {
                yearList = BasicHelper.cloneTo(ContantsHelper.yearList);
                YearEntity entity = new YearEntity();
                entity.setYear(0);
                yearList.add(0, entity);
            }
            if (yearPopWindow == null) {
                yearPopWindow = new YearPopWindow(this, yearList);
                YearPopWindow.year = "";
                yearPopWindow.setOnTypeClickListener(new YearPopWindow.OnTypeClickListener() {
                    @Override
                    public void onTypeClicked(String _year) {
                        // "不限年份" clears the year filter; any other string is sent unchanged as
                        // "year".
                        if (_year.equals("不限年份")) {
                            txt_year.setText("不限年份");
                            year = "";
                        } else {
                            txt_year.setText(_year);
                            year = _year;
                        }
                        srl.autoRefresh();
                        txt_year.setTextColor(getResources().getColor(R.color.txt_color_666));
                        img_year.setImageResource(R.mipmap.icon_down);
                    }
                });
            } else {
                yearPopWindow.refreshAdapter();
            }
            yearPopWindow.showAsDropDown(layout_year);
            yearPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    txt_year.setTextColor(getResources().getColor(R.color.txt_color_666));
                    img_year.setImageResource(R.mipmap.icon_down);
                }
            });
            txt_year.setTextColor(getResources().getColor(R.color.app_color));
            img_year.setImageResource(R.mipmap.icon_up);
        } else {
            setYearData();
        }
    }

    /**
     * Fetches the years with the year bar disabled, and re-enables it on success and on error. The
     * server list is cached as it arrives; only the local copy gets the year-0 entry at index 0.
     * For example, 5 server years give 6 entries. Because yearList is then non-empty,
     * initYearPopWindow does not copy it again, so that entry is added once.
     */
    private void setYearData() {
        layout_year.setEnabled(false);
        HttpFactory.request(
                MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).year("https://api.example/tool/years"),
                lifeCycleSubject, new RxTSubscriber<HttpResult<List<YearEntity>>>(this) {

                    @Override
                    public void onSuccess(String tag, HttpResult<List<YearEntity>> result) {
                        layout_year.setEnabled(true);
                        if (result == null) return;
                        if (result.getCode() == 200) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                ContantsHelper.yearList = result.getData();
                                yearList = BasicHelper.cloneTo(ContantsHelper.yearList);
                                YearEntity entity = new YearEntity();
                                entity.setYear(0);
                                yearList.add(0, entity);
                                initYearPopWindow();
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(CarListActivity.this, result.getMsg());
                        }
                    }

                    @Override
                    public void onCallback() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        layout_year.setEnabled(true);
                    }
                });

    }

    /**
     * Same open, highlight and dismiss pattern as the other bars, but built from the shared brand
     * list.
     */
    private void initBrandPopWindow() {
        if (ContantsHelper.brandList != null && ContantsHelper.brandList.size() >= 1) {
            if (brandList == null || brandList.size() < 1) {
                brandList = BasicHelper.cloneTo(ContantsHelper.brandList);
            }
            if (brandPopWindow == null) {
                brandPopWindow = new BrandPopWindow(this, brandList);
                BrandPopWindow.brand = "";
                brandPopWindow.setOnTypeClickListener(new BrandPopWindow.OnTypeClickListener() {
                    @Override
                    public void onTypeClicked(BrandEntity _brand) {
                        // "全部" clears the brand filter; any other entry's brand string is sent as
                        // "pa".
                        if (_brand.getBrand().equals("全部")) {
                            txt_brand.setText("全部");
                            brand = "";
                        } else {
                            txt_brand.setText(_brand.getBrand());
                            brand = _brand.getBrand();
                        }
                        srl.autoRefresh();
                        txt_brand.setTextColor(getResources().getColor(R.color.txt_color_666));
                        img_brand.setImageResource(R.mipmap.icon_down);
                    }
                });
            } else {
                brandPopWindow.refreshAdapter();
            }
            brandPopWindow.showAsDropDown(layout_brand);
            brandPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    txt_brand.setTextColor(getResources().getColor(R.color.txt_color_666));
                    img_brand.setImageResource(R.mipmap.icon_down);
                }
            });
            txt_brand.setTextColor(getResources().getColor(R.color.app_color));
            img_brand.setImageResource(R.mipmap.icon_up);
        } else {
            setBrandData();
        }
    }

    /**
     * The currently selected year, if there is one, is sent with the brand request. The result is
     * cached in ContantsHelper.brandList, and later opens read that cache as long as it is
     * non-empty, so the list reflects the year chosen when it was first fetched.
     */
    private void setBrandData() {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(year)) params.put("year", year);
        layout_brand.setEnabled(false);
        HttpFactory.request(
                MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).carBrand(params),
                lifeCycleSubject, new RxTSubscriber<HttpResult<List<BrandEntity>>>(this) {

                    @Override
                    public void onSuccess(String tag, HttpResult<List<BrandEntity>> result) {
                        layout_brand.setEnabled(true);
                        if (result == null) return;
                        if (result.getCode() == 200) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                ContantsHelper.brandList = result.getData();
                                brandList = BasicHelper.cloneTo(ContantsHelper.brandList);
                                initBrandPopWindow();
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(CarListActivity.this, result.getMsg());
                        }
                    }

                    @Override
                    public void onCallback() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        layout_brand.setEnabled(true);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // page is incremented before the delay, so setData, running 600 ms later on the handler,
        // requests the next page.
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
        // Every filter change and the initial load reach this method through autoRefresh. It
        // resets to page 1 and runs setData after 800 ms.
        page = 1;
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
        // Only RESULT_OK is handled. Request code 1 is the login started by the publish button,
        // and a successful login continues into PCTypeActivity with code 0. Any other code, such
        // as 0 from the detail or publish screens, reloads the list from page 1.
        if (resultCode == RESULT_OK) {
            if (requestCode != 1) {
                srl.autoRefresh();
            } else {
                Intent intent = new Intent(this, PCTypeActivity.class);
                startActivityForResult(intent, 0);
            }
        }
    }

}
