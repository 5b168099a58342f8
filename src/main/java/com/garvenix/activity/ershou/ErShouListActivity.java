/*
 * Shows a paged, filterable list of entries, with a grid of categories above it and an area filter
 * in the header. Startup reads a cached default area into the static ca, cb and cc selection,
 * builds both adapters, then starts a refresh whose handler resets page to 1 and calls setData
 * after a delay; load-more raises page and calls setData too. setData sends pa, ca, cb, cc, key
 * and page, then replaces or appends list items, or shows the empty view when the first page is
 * empty. Category and area trees are taken from ContantsHelper when cached there; otherwise they
 * are fetched, stored there and the setup method is rerun. Tapping an entry fetches its detail
 * before opening the detail screen, and a RESULT_OK return from detail or publish reloads the
 * list.
 */
package com.garvenix.activity.ershou;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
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
import com.garvenix.adapter.ershou.ErShouTypeAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.CountryEntity;
import com.garvenix.entity.DefCountryEntity;
import com.garvenix.entity.DetailEntity;
import com.garvenix.entity.ESTypeEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.JobEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ConfigHelper;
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

public class ErShouListActivity extends BaseActivity implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @InjectView(R.id.recyclerView_el)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    @InjectView(R.id.srl)
    SmartRefreshLayout srl;
    @InjectView(R.id.txt_area_el)
    TextView txt_area;
    @InjectView(R.id.img_area_el)
    ImageView img_area;
    @InjectView(R.id.layout_area_el)
    LinearLayout layout_area;
    @InjectView(R.id.recyclerView_type_el)
    RecyclerView recyclerView_type;

    /**
     * Main list adapter. It is created once in setAdapter and then reused, so setData can rely on
     * it after init.
     */
    private OtherListAdapter adapter;
    /**
     * Built on the first area tap that finds a cached area tree, then reused and only refreshed on
     * later taps.
     */
    private AreaPopWindow areaPopWindow;
    public List<ESTypeEntity> typeList;
    public List<CountryEntity> areaList;

    /**
     * Page used by the next list request, starting at 1. onRefresh resets it, onLoadMoreRequested
     * raises it, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Keyword from the "search" intent extra. It is sent as key when non-empty and stays the same
     * across refreshes.
     */
    private String key;
    /**
     * Sent as pa only when non-empty.
     */
    private String pa;
    /**
     * Cached default area read by defaultAddress.
     */
    private DefCountryEntity entity;
    private ErShouTypeAdapter typeAdapter;

    /**
     * Posts the delayed list requests after refresh and load-more.
     */
    private Handler handler = BasicHelper.getHandler();
    /**
     * Current area selection ids. They are public static, so their values outlive this activity
     * instance and other classes can read them. Empty ones are left out of the list request.
     */
    public static String ca, cb, cc;
    /**
     * Display titles for the same selection. defaultAddress labels the header with the deepest
     * non-empty one.
     */
    public static String ca_str, cb_str, cc_str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and up the status bar is made translucent with light-mode icons; older
        // versions fall back to setStatuBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            UtilsStyle.setTranslateStatusBar(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UtilsStyle.setStatusBarMode(this, true);
        } else {
            setStatuBarColor(true);
        }
        // All screen setup runs from init.
        init();
    }

    /**
     * Order matters. setAdapter creates the list adapter and defaultAddress fills ca, cb and cc
     * before initSmartRefreshLayout starts the first refresh, and that refresh leads to setData,
     * which uses both.
     */
    private void init() {
        if (getIntent() != null) {
            key = getIntent().getStringExtra("search");
        }

        setAdapter();
        //获取默认地址
        defaultAddress();

        initSmartRefreshLayout();
    }

    private void defaultAddress() {
        //缓存存储获取默认
        entity = ConfigHelper.getObject("defCountryEntity", DefCountryEntity.class);
        // The label prefers the deepest level. For example, a cached ca_str "A", cb_str "B" and
        // empty cc_str shows "B". An empty ca_str clears the ids and shows "全部".
        if (entity != null) {
            ca = entity.getCa();
            ca_str = entity.getCa_str();
            if (!TextUtils.isEmpty(ca_str)) {
                cb = entity.getCb();
                cb_str = entity.getCb_str();
                cc = entity.getCc();
                cc_str = entity.getCc_str();

                if (!TextUtils.isEmpty(cc_str)) {
                    txt_area.setText(cc_str);
                } else if (!TextUtils.isEmpty(cb_str)) {
                    txt_area.setText(cb_str);
                } else {
                    txt_area.setText(ca_str);
                }
            } else {
                ca = cb = cc = "";
                txt_area.setText("全部");
            }
        } else {
            // With no cached entity, every id and title is cleared and the header keeps its layout
            // text.
            ca = cb = cc = "";
            ca_str = cb_str = cc_str = "";
        }
    }

    private void initSmartRefreshLayout() {
        srl.setOnRefreshListener(this);
        // autoRefresh fires onRefresh through the listener set just above, so the first page loads
        // without a user pull.
        srl.autoRefresh();


    }

    /**
     * A page of 20 counts as full. A first page with fewer than 20 items ends load-more at once. A
     * later page with more than 19 keeps load-more open, and anything less ends it. For example,
     * page 3 returning 12 items is appended and loadMoreEnd stops further requests.
     */
    private void setData() {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(pa))
            map.put("pa", pa);
        if (!TextUtils.isEmpty(ca))
            map.put("ca", ca);
        if (!TextUtils.isEmpty(cb))
            map.put("cb", cb);
        if (!TextUtils.isEmpty(cc))
            map.put("cc", cc);
        if (!TextUtils.isEmpty(key))
            map.put("key", key);
        map.put("page", page);
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).esList("https://secondhand.market.example/used/lists", map), lifeCycleSubject, new RxTSubscriber<HttpResult<List<JobEntity>>>(this) {
            @Override
            public void onError(Throwable e) {
                // A DataThrowable carries the raw response body. If its "data" array parses, it is
                // handled exactly like a successful result.
                if (e instanceof DataThrowable) {
                    String data = ((DataThrowable) e).getData();
                    try {
                        JSONObject object = JSONObject.parseObject(data);
                        List<JobEntity> dataEntities = JSONObject.parseArray(JSONObject.toJSONString(object.getJSONArray("data")), JobEntity.class);
                        if (dataEntities != null && dataEntities.size() > 0) {
                            if (page == 1) {
                                srl.finishRefresh(true);
                                recyclerView.setVisibility(View.VISIBLE);
                                layout_no_data.setVisibility(View.GONE);
                                adapter.setNewData(dataEntities);
                                if (dataEntities.size() < 20) {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                adapter.addData(dataEntities);
                                if (dataEntities.size() > 19) {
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
                        // Skips the failure handling below once the body has been used.
                        return;
                    } catch (Exception e2) {
                        // A body that cannot be parsed falls through to the failure handling.
                        e2.printStackTrace();
                    }
                }
                super.onError(e);
                // A failed first page shows the empty view. A failed later page steps page back so
                // the next load-more asks for the same page again. For example, page 2 fails, page
                // returns to 1, and the retry raises it to 2.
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
            public void onSuccess(String rawJson, HttpResult<List<JobEntity>> listHttpResult) {
                if (listHttpResult == null) return;
                if (listHttpResult.getCode() == 200) {
                    if (listHttpResult.getData() != null && listHttpResult.getData().size() > 0) {
                        if (page == 1) {
                            srl.finishRefresh(true);
                            recyclerView.setVisibility(View.VISIBLE);
                            layout_no_data.setVisibility(View.GONE);
                            adapter.setNewData(listHttpResult.getData());
                            if (listHttpResult.getData().size() < 20) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            adapter.addData(listHttpResult.getData());
                            if (listHttpResult.getData().size() > 19) {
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
                    // A non-200 code gets the same empty view or loadMoreFail, plus a toast with
                    // the server message.
                    if (page == 1) {
                        srl.finishRefresh(true);
                        recyclerView.setVisibility(View.GONE);
                        layout_no_data.setVisibility(View.VISIBLE);
                    } else {
                        adapter.loadMoreFail();
                    }
                    ToastHelper.INSTANCE.shortToast(ErShouListActivity.this, listHttpResult.getMsg());
                }
            }

            @Override
            public void onCallback() {

            }
        });
    }

    /**
     * When categories are not yet cached, this runs twice. The first pass starts setTypeData,
     * whose success stores the list and calls back in here to build the grid. The adapter == null
     * guard keeps the second pass from replacing the list adapter and its listeners.
     */
    private void setAdapter() {
        if (ContantsHelper.esTypeList != null && ContantsHelper.esTypeList.size() >= 1) {
            // typeList is filled from the shared cache through BasicHelper.cloneTo only when it is
            // null or empty.
            if (typeList == null || typeList.size() < 1) {
                typeList = BasicHelper.cloneTo(ContantsHelper.esTypeList);
            }
            typeAdapter = new ErShouTypeAdapter();
            typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // NoDoubleClickUtils drops rapid repeat taps.
                    if (NoDoubleClickUtils.isDoubleClick()) return;
                    ESTypeEntity esTypeEntity = (ESTypeEntity) adapter.getData().get(position);
                    Intent intent = new Intent(ErShouListActivity.this, ErShouOneListActivity.class);
                    // The category id goes to the next screen as the string extra "pa".
                    intent.putExtra("pa", esTypeEntity.getId() + "");
                    startActivity(intent);
                }
            });
            // Categories are laid out five per row.
            recyclerView_type.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));
            recyclerView_type.setAdapter(typeAdapter);
            typeAdapter.setNewData(typeList);
        } else {
            setTypeData();
        }
        if (adapter == null) {
            adapter = new OtherListAdapter();
            adapter.setType(2);
            adapter.setEnableLoadMore(true);
            // This activity supplies the next page through onLoadMoreRequested.
            adapter.setOnLoadMoreListener(this);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (NoDoubleClickUtils.isDoubleClick()) return;
                    JobEntity item = (JobEntity) adapter.getData().get(position);
                    // No screen opens yet. getDetail first fetches the full entry and opens it on
                    // success.
                    getDetail(item.getId());


                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        }
    }

    private void setTypeData() {
        // A non-empty 200 result is stored in ContantsHelper.esTypeList, so the rerun of
        // setAdapter takes its cached branch and builds the grid. A null or empty list leaves the
        // grid unbuilt.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).esCategory("https://secondhand.market.example/tool/category"), lifeCycleSubject, new RxTSubscriber<HttpResult<List<ESTypeEntity>>>(this) {
            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onSuccess(String rawJson, HttpResult<List<ESTypeEntity>> listHttpResult) {
                if (listHttpResult == null) return;
                if (listHttpResult.getCode() == 200) {
                    if (listHttpResult.getData() != null && listHttpResult.getData().size() > 0) {
                        ContantsHelper.esTypeList = listHttpResult.getData();

                        typeList = BasicHelper.cloneTo(ContantsHelper.esTypeList);

                        setAdapter();

                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(ErShouListActivity.this, listHttpResult.getMsg());
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // page is raised before the delayed request so setData reads the new value. A failed
        // request lowers it again.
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
        // Back to the first page. After 800 ms, setData replaces the list through setNewData and
        // ends the refresh indicator.
        page = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 800);
    }

    @OnClick({R.id.img_back_el, R.id.layout_area_el, R.id.img_search_el, R.id.img_publish_el})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back_el:
                finish();
                break;
            case R.id.img_publish_el:
                // Publishing needs a stored token. Without one, the user logs in first under
                // request code 1, and onActivityResult opens the publish screen when login returns
                // RESULT_OK.
                String token_el = (String) ConfigHelper.get("token", "");
                if (TextUtils.isEmpty(token_el)) {
                    ToastHelper.INSTANCE.shortToast(ErShouListActivity.this, "请先登录");
                    Intent intent = new Intent(ErShouListActivity.this, LoginWayActivity.class);
                    intent.putExtra("isPublish",true);
                    startActivityForResult(intent, 1);
                } else {
                    startActivityForResult(new Intent(ErShouListActivity.this, PublishErShouActivity.class), 0);
                }
                break;
            case R.id.img_search_el:
                Intent intent = new Intent(this, SearchOneActivity.class);
                // type 2 is passed along to the search screen.
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.layout_area_el:
                initAreaPopWindow();
                break;
        }
    }

    /**
     * Opens DetailActivity with the fetched entry and type 2, under request code 0, so a RESULT_OK
     * return reloads the list. As in setData, a DataThrowable whose body holds a parseable "data"
     * object counts as success.
     */
    private void getDetail(int id) {
        HashMap hashMap = new HashMap<String, String>();
        hashMap.put("id", id + "");
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).detail("https://secondhand.market.example/used/detail", hashMap), lifeCycleSubject, new RxTSubscriber<HttpResult<DetailEntity>>(this) {
            @Override
            public void onError(Throwable e) {
                dismissDialog();
                if (e instanceof DataThrowable) {
                    String data = ((DataThrowable) e).getData();
                    try {
                        DetailEntity entity = JSONObject.parseObject(JSONObject.toJSONString(JSONObject.parseObject(data).getJSONObject("data")), DetailEntity.class);
                        if (entity != null) {
                            Intent intent = new Intent(ErShouListActivity.this, DetailActivity.class);
                            intent.putExtra("entity", entity);
                            intent.putExtra("type", 2);
                            startActivityForResult(intent, 0);
                        } else {
                            ToastHelper.INSTANCE.shortToast(ErShouListActivity.this, "获取详情失败");
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        // An unparseable body falls back to the standard error handling.
                        super.onError(e);
                    }
                } else {
                    super.onError(e);
                }
            }

            @Override
            public void onSuccess(String rawJson, HttpResult<DetailEntity> detailEntityHttpResult) {
                if (detailEntityHttpResult == null) return;
                if (detailEntityHttpResult.getCode() == 200) {
                    if (detailEntityHttpResult.getData() != null) {
                        Intent intent = new Intent(ErShouListActivity.this, DetailActivity.class);
                        intent.putExtra("entity", detailEntityHttpResult.getData());
                        intent.putExtra("type", 2);
                        startActivityForResult(intent, 0);
                    } else {
                        ToastHelper.INSTANCE.shortToast(ErShouListActivity.this, "获取详情失败");
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(ErShouListActivity.this, detailEntityHttpResult.getMsg());
                }
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }
        });
    }

    /**
     * 地址
     */
    private void initAreaPopWindow() {
        // Needs the area tree in ContantsHelper.countryList. When it is missing, setAreaData
        // fetches it and calls this method again to open the popup.
        if (ContantsHelper.countryList != null && ContantsHelper.countryList.size() >= 1) {
            if (areaList == null || areaList.size() < 1) {
                areaList = BasicHelper.cloneTo(ContantsHelper.countryList);
            }
            if (areaPopWindow == null) {
                areaList = BasicHelper.cloneTo(ContantsHelper.countryList);
                areaPopWindow = new AreaPopWindow(this, areaList);

                // These static AreaPopWindow fields are cleared only when the popup is first
                // built, not on later opens.
                AreaPopWindow.area_a = "";
                AreaPopWindow.area_b = "";
                AreaPopWindow.area_c = "";
                areaPopWindow.setOnAreaClickListener(new AreaPopWindow.OnAreaClickListener() {
                    @Override
                    public void onAreaClicked(CountryEntity entity, CountryEntity.ChildrenEntityX childrenEntityX, CountryEntity.ChildrenEntityX.ChildrenEntity childrenEntity) {
                        // Choosing "全部" clears every id, so setData sends no area filter.
                        if (entity.getTitle().equals("全部")) {
                            cc = "";
                            cb = "";
                            ca = "";
                            cc_str = "全部";
                            cb_str = "全部";
                            ca_str = "全部";
                            txt_area.setText("全部");
                        } else {
                            // For example, a second-level pick with no third level shows the
                            // childrenEntityX title, sets ca and cb, and leaves cc empty.
                            if (childrenEntity != null) {
                                txt_area.setText(childrenEntity.getTitle());
                            } else if (childrenEntityX != null) {
                                txt_area.setText(childrenEntityX.getTitle());
                            } else {
                                txt_area.setText(entity.getTitle());
                            }

                            //清除上次选择的下级地区
                            cb = "";
                            cb_str = "";
                            cc = "";
                            cc_str = "";
                            // ca always comes from the top-level entry; cb and cc are filled only
                            // for the levels that were picked.
                            ca = entity.getId() + "";
                            ca_str = entity.getTitle();
                            if (childrenEntityX != null) {
                                cb = childrenEntityX.getId() + "";
                                cb_str = childrenEntityX.getTitle();
                            }
                            if (childrenEntity != null) {
                                cc = childrenEntity.getId() + "";
                                cc_str = childrenEntity.getTitle();
                            }
                        }
                        // Reloads from page 1 with the new filter and returns the header to its
                        // closed look.
                        srl.autoRefresh();
                        txt_area.setTextColor(getResources().getColor(R.color.txt_color_666));
                        img_area.setImageResource(R.mipmap.icon_down);
                    }
                });
            } else {
                areaPopWindow.refreshAdapter();
            }

            // While the popup is open, the header shows the app color and the up icon; the dismiss
            // listener restores the closed look.
            areaPopWindow.showAsDropDown(layout_area);

            areaPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    txt_area.setTextColor(getResources().getColor(R.color.txt_color_666));
                    img_area.setImageResource(R.mipmap.icon_down);
                }
            });

            txt_area.setTextColor(getResources().getColor(R.color.app_color));
            img_area.setImageResource(R.mipmap.icon_up);
        } else {
            setAreaData();
        }

    }

    private void setAreaData() {
        // The area row stays disabled during the request, so repeated taps cannot start duplicate
        // fetches. It is re-enabled on error and at the start of onSuccess, before the null check.
        layout_area.setEnabled(false);
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).city(), lifeCycleSubject, new RxTSubscriber<HttpResult<List<CountryEntity>>>(this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                layout_area.setEnabled(true);
            }

            @Override
            public void onSuccess(String rawJson, HttpResult<List<CountryEntity>> listHttpResult) {
                layout_area.setEnabled(true);
                if (listHttpResult == null) return;
                if (listHttpResult.getCode() == 200) {
                    if (listHttpResult.getData() != null && listHttpResult.getData().size() > 0) {
                        // Caching the tree makes the call to initAreaPopWindow take its cached
                        // branch instead of fetching again.
                        ContantsHelper.countryList = listHttpResult.getData();
                        areaList = BasicHelper.cloneTo(ContantsHelper.countryList);
                        initAreaPopWindow();
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(ErShouListActivity.this, listHttpResult.getMsg());
                }
            }

            @Override
            public void onCallback() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns act. Request code 1 is the login started from publish, which
        // continues to the publish screen. Any other code, such as 0 from publish or detail,
        // reloads the list.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Intent intent = new Intent(this, PublishErShouActivity.class);
                startActivityForResult(intent, 0);
            } else {
                srl.autoRefresh();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        // Layout for this screen; it must contain every view that the injector requires.
        return R.layout.activity_er_shou_list;
    }
}
