/*
 * Runs the home tab: a rotating banner with indicator dots, a paged feed filtered by a saved
 * three-level selection (ca, cb, cc), shortcut tiles into the listing screens, and a location
 * lookup that can set the saved country. lazyLoad asks for location permission and calls init,
 * which reads the saved selection, fetches banners, builds the list adapter and triggers a
 * pull-to-refresh that requests page 1. The fields ca, cb and cc carry the selection ids that
 * setData sends, and page is shared by refresh, load-more and the error paths. The location path
 * turns coordinates into a nation, matches it against the country list, stores it under
 * defCountryEntity and re-runs init. A ticker thread and handler_home advance the banner every
 * five seconds until the view is destroyed.
 */
package com.garvenix.fragment.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.activity.CountryActivity;
import com.garvenix.activity.DetailActivity;
import com.garvenix.activity.SearchActivity;
import com.garvenix.activity.car.CarListActivity;
import com.garvenix.activity.ershou.ErShouListActivity;
import com.garvenix.activity.job.JobListActivity;
import com.garvenix.activity.rent.RentHouseListActivity;
import com.garvenix.activity.zhuanrang.ZhuanRangListActivity;
import com.garvenix.adapter.HomeListAdapter;
import com.garvenix.adapter.HomePagerAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.LazyLoadFragment;
import com.garvenix.entity.BannerEntity;
import com.garvenix.entity.CountryEntity;
import com.garvenix.entity.DefCountryEntity;
import com.garvenix.entity.DetailEntity;
import com.garvenix.entity.HomeListEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.TCLocationEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.ContantsHelper;
import com.garvenix.helper.LocationHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.helper.ScalePageTransformer;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welderia.library.helper.ToastHelper;
import com.welderia.library.net.DataThrowable;
import com.welderia.library.permission.PermissionCallback;
import com.welderia.library.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own refresh, load-more and permission callback, so the same instance is
 * handed to the refresh layout, the list adapter and PermissionHelper.
 */
public class HomeFragment extends LazyLoadFragment implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, PermissionCallback {
    /**
     * The views below are bound by ButterKnife.inject in onCreateView and cleared by
     * ButterKnife.reset in onDestroyView, so they are usable only while the view exists.
     */
    @InjectView(R.id.txt_location)
    TextView txt_location;
    @InjectView(R.id.txt_address_home)
    TextView txt_address;
    @InjectView(R.id.viewPager_home)
    ViewPager viewPager;
    @InjectView(R.id.layout_dot_home)
    LinearLayout layout_dot;
    @InjectView(R.id.recyclerView_home)
    RecyclerView recyclerView;

    @InjectView(R.id.layout_no_data)
    LinearLayout layout_no_data;

    @InjectView(R.id.srl)
    SmartRefreshLayout srl;

    @InjectView(R.id.img_hot_left)
    ImageView img_hot_left;
    @InjectView(R.id.img_hot_right)
    ImageView img_hot_right;

    /**
     * Holds one indicator per banner and is rebuilt by setDot; onPageSelected colors the dot at
     * the page position modulo this list's size.
     */
    private List<ImageView> dotList = new ArrayList<>();

    /**
     * Banner data for the pager adapter; it is replaced only when the banner request returns a
     * non-empty list, otherwise the earlier contents stay.
     */
    private List<BannerEntity> list = new ArrayList<>();
    private HomePagerAdapter pagerAdapter;
    private HomeListAdapter adapter;

    /**
     * Feed page sent by setData, starting at 1; onRefresh resets it, onLoadMoreRequested raises
     * it, and a failed load-more steps it back.
     */
    private int page = 1;

    /**
     * Selection ids that setData sends as ca, cb and cc; a null or empty id is left out of the
     * request.
     */
    private String ca, cb, cc;
    /**
     * Display names that match ca, cb and cc, used to choose the text of txt_address.
     */
    private String ca_str, cb_str, cc_str;
    /**
     * Used to delay the feed requests and to post location results from the worker thread in
     * anaLocation.
     */
    private Handler handler = BasicHelper.getHandler();
    /**
     * Last selection read from or written to storage under the key defCountryEntity.
     */
    private DefCountryEntity entity;

    private LocationManager locationManager;
    /**
     * Most recent parsed geocoding response from anaLocation.
     */
    private TCLocationEntity locationEntity;
    /**
     * Null until getCountry succeeds; anaLocation checks it to avoid fetching the country list
     * again.
     */
    private List<CountryEntity> countryList;
    /**
     * Request code for the selection screen, matched in onActivityResult.
     */
    public static final int ADDRESS = 3;

    /**
     * Coordinates taken from the geocoding response, not from the device fix directly.
     */
    private String lat = "";
    private String lng = "";
    /**
     * Kept so the running ticker can be interrupted before a new one starts and when the view is
     * destroyed.
     */
    private Thread bannerThread;

    @Override
    public void lazyLoad() {
        getLocation();
        init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initPrepare() {

    }

    /**
     * Reloads selection, banners and feed by re-running init.
     */
    public void refresh() {
        init();
    }

    /**
     * Order matters: defaultAddress sets ca, cb and cc before the refresh that ends in setData,
     * and setAdapter creates the adapter that setData's callbacks fill. Each call builds new pager
     * and list adapters.
     */
    private void init() {
        defaultAddress();// 获取默认地址
        setBanner();
        setAdapter();
        initSmartRefreshLayout();
    }

    private void getLocation() {
        // Passes this fragment as the callback, so permissionGranted carries on the lookup once
        // location permission is held.
        PermissionHelper.checkPermissions(this, BasicHelper.location_permissons, this);
    }

    /**
     * autoRefresh shows the refresh header and calls onRefresh, which loads page 1 after a short
     * delay.
     */
    private void initSmartRefreshLayout() {
        srl.setOnRefreshListener(this);
        // 开始加载数据
        srl.autoRefresh();
    }

    /**
     * Builds a new pager adapter over list with the scale transformer and the dot listener; with
     * two or more banners it also jumps to a start page and starts the auto-scroll ticker.
     */
    private void setBannerAdapter() {
        pagerAdapter = new HomePagerAdapter(list, getActivity());
        viewPager.setAdapter(pagerAdapter);
        // 中间缩放，左右等距
        viewPager.setPageTransformer(false, new ScalePageTransformer(0.8f));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Lights the dot whose index equals position modulo the dot count; with three
                // dots, page 1998 gives 0 and lights the first dot, page 1999 lights the second.
                for (int i = 0; i < dotList.size(); i++) {
                    if (i == position % dotList.size()) {
                        dotList.get(i).setBackgroundColor(getActivity().getResources().getColor(R.color.app_color));
                    } else {
                        dotList.get(i).setBackgroundColor(Color.parseColor("#C3C8DE"));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Fewer than two banners give nothing to rotate, so the start offset and the ticker are
        // skipped.
        if (list.size() < 2) {
            return;
        }
        // Takes the largest multiple of three at or below 2000 as the start page: 2000 and 1999
        // fail the test and 1998 is chosen.
        for (int i = 2000; i > 0; i--) {
            if (i % 3 == 0) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
        // Stops the earlier ticker so repeated init calls do not leave several threads advancing
        // the pager.
        if (bannerThread != null) {
            bannerThread.interrupt();
        }
        bannerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Loops until interrupted: after each 5000 ms sleep it sends message 1 to
                // handler_home; an interrupt during the sleep lands in the catch and ends the
                // thread.
                while (true) {
                    try {
                        Thread.sleep(5000);
                        Message message = Message.obtain();
                        message.what = 1;
                        // 发送消息
                        handler_home.sendMessage(message);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        bannerThread.start();
    }

    /**
     * Moves the pager one page forward for each ticker message; viewPager is null after
     * ButterKnife.reset, so messages arriving after the view is gone are dropped.
     */
    private Handler handler_home = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (viewPager == null) {
                    return;
                }
                int item = viewPager.getCurrentItem();
                viewPager.setCurrentItem(item + 1);
            }
        }
    };

    private void setBanner() {
        // Shows the progress dialog, which onCallback or onError dismisses.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).banner(), lifeCycleSubject, new RxTSubscriber<HttpResult<List<BannerEntity>>>(getActivity()) {
            @Override
            public void onSuccess(String tag, HttpResult<List<BannerEntity>> result) {
                if (result == null) {
                    return;
                }
                // On code 200 a non-empty list gives one dot per banner and replaces list; a null
                // or empty list keeps the old banners with a single dot. Both cases rebuild the
                // pager adapter.
                if (result.getCode() == 200) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        // 设置点点
                        setDot(result.getData().size());
                        list = result.getData();
                    } else {
                        // 设置点点
                        setDot(1);
                    }
                    setBannerAdapter();
                } else {
                    // Any other code only shows the server message; the pager is left as it was.
                    ToastHelper.INSTANCE.shortToast(getActivity(), result.getMsg());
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

    private void defaultAddress() {
        // Reads the selection stored under defCountryEntity, the same key the location path writes
        // and onActivityResult re-reads.
        entity = ConfigHelper.getObject("defCountryEntity", DefCountryEntity.class);
        if (entity != null) {
            ca = entity.getCa();
            ca_str = entity.getCa_str();
            // An empty country name means no specific selection: the label shows 全部 and the city
            // and area fields are not read.
            if (!TextUtils.isEmpty(ca_str)) {
                cb = entity.getCb();
                cb_str = entity.getCb_str();
                cc = entity.getCc();
                cc_str = entity.getCc_str();
                // Shows the most specific non-empty name, area first, then city, then country.
                // When the name is longer than two characters and BasicHelper.isHaveLetter reports
                // a letter in its first two, those two are dropped, so a five-character name of
                // that kind shows its last three.
                if (!TextUtils.isEmpty(cc_str)) {
                    if (cc_str.length() > 2 && BasicHelper.isHaveLetter(cc_str.substring(0, 2))) {
                        txt_address.setText(cc_str.substring(2));
                    } else {
                        txt_address.setText(cc_str);
                    }
                } else if (!TextUtils.isEmpty(cb_str)) {
                    if (cb_str.length() > 2 && BasicHelper.isHaveLetter(cb_str.substring(0, 2))) {
                        txt_address.setText(cb_str.substring(2));
                    } else {
                        txt_address.setText(cb_str);
                    }
                } else {
                    if (ca_str.length() > 2 && BasicHelper.isHaveLetter(ca_str.substring(0, 2))) {
                        txt_address.setText(ca_str.substring(2));
                    } else {
                        txt_address.setText(ca_str);
                    }
                }
            } else {
                txt_address.setText("全部");
            }
        } else {
            // First run: stores a default with ca "0" and name 全部, so setData sends ca=0; the
            // label is not set in this branch and keeps its layout text.
            entity = new DefCountryEntity();
            entity.setCa("0");
            entity.setCa_str("全部");
            ca = "0";
            ConfigHelper.setObject("defCountryEntity", entity);
        }
    }

    /**
     * Rebuilds the indicator row with size bars of 10 by 2 dp and a 6 dp right margin, all in the
     * unselected color until onPageSelected colors one.
     */
    private void setDot(int size) {
        dotList.clear();
        layout_dot.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView img = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BasicHelper.dip2px(getActivity(), 10), BasicHelper.dip2px(getActivity(), 2));
            params.setMargins(0, 0, BasicHelper.dip2px(getActivity(), 6), 0);
            img.setLayoutParams(params);
            img.setBackgroundColor(Color.parseColor("#C3C8DE"));
            dotList.add(img);
            layout_dot.addView(img);
        }
    }

    private void setAdapter() {
        // Load-more requests go to onLoadMoreRequested; item taps open a detail screen chosen by
        // the item's type.
        adapter = new HomeListAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this);// 请求加载更多
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that NoDoubleClickUtils reports as repeated are ignored, so a quick second
                // tap does not start another detail request.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                HomeListEntity entity = (HomeListEntity) adapter.getData().get(position);
                // Type 1 loads a car detail and type 2 a second-hand detail; any other type does
                // nothing.
                switch (entity.getType()) {
                    case 1:// 车售
                        getCarDetail(entity.getId());
                        break;
                    case 2:// 二手
                        getESDetail(entity.getId());
                        break;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches one item by id from the car detail endpoint and opens DetailActivity with the entity
     * and type 4.
     */
    private void getCarDetail(int id) {
        HashMap param = new HashMap<>();
        param.put("id", id + "");
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).detail("https://auto.example/car/detail", param), lifeCycleSubject, new RxTSubscriber<HttpResult<DetailEntity>>(getActivity()) {
            @Override
            public void onSuccess(String tag, HttpResult<DetailEntity> result) {
                if (result == null) {
                    return;
                }
                // Code 200 with data opens the detail screen; null data or another code shows a
                // toast instead.
                if (result.getCode() == 200) {
                    if (result.getData() != null) {
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("entity", result.getData());
                        intent.putExtra("type", 4);
                        startActivityForResult(intent, 0);
                    } else {
                        ToastHelper.INSTANCE.shortToast(getActivity(), "获取详情失败");
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(getActivity(), result.getMsg());
                }
            }

            // A DataThrowable carries the raw response text; its data object is serialized again
            // and parsed into a DetailEntity so the detail screen can still open. Parse failures
            // are only printed, and other errors go to the default handler.
            @Override
            public void onError(Throwable e) {
                dismissDialog();
                if (e instanceof DataThrowable) {
                    String data = ((DataThrowable) e).getData();
                    try {
                        DetailEntity detailEntity = JSONObject.parseObject(JSONObject.toJSONString(JSONObject.parseObject(data).getJSONObject("data")), DetailEntity.class);
                        if (detailEntity != null) {
                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            intent.putExtra("entity", detailEntity);
                            intent.putExtra("type", 4);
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
            public void onCallback() {
                dismissDialog();
            }
        });
    }

    /**
     * Same flow as getCarDetail against the second-hand endpoint, opening DetailActivity with type
     * 2.
     */
    private void getESDetail(int id) {
        HashMap param = new HashMap<>();
        param.put("id", id + "");
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).detail("https://market.example/used/detail", param), lifeCycleSubject, new RxTSubscriber<HttpResult<DetailEntity>>(getActivity()) {
            @Override
            public void onSuccess(String tag, HttpResult<DetailEntity> result) {
                if (result == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    if (result.getData() != null) {
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("entity", result.getData());
                        intent.putExtra("type", 2);
                        startActivityForResult(intent, 0);
                    } else {
                        ToastHelper.INSTANCE.shortToast(getActivity(), "获取详情失败");
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(getActivity(), result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                if (e instanceof DataThrowable) {
                    String data = ((DataThrowable) e).getData();
                    try {
                        DetailEntity detailEntity = JSONObject.parseObject(JSONObject.toJSONString(JSONObject.parseObject(data).getJSONObject("data")), DetailEntity.class);
                        if (detailEntity != null) {
                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            intent.putExtra("entity", detailEntity);
                            intent.putExtra("type", 2);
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
            public void onCallback() {
                dismissDialog();
            }
        });
    }

    /**
     * Requests feed page page for the current selection; the callbacks replace the list on page 1
     * and append on later pages.
     */
    private void setData() {
        HashMap<String, Object> param = new HashMap<>();
        // Only non-empty ids are sent, so a country-only selection sends just ca and page.
        if (!TextUtils.isEmpty(ca)) {
            param.put("ca", ca);
        }
        if (!TextUtils.isEmpty(cb)) {
            param.put("cb", cb);
        }
        if (!TextUtils.isEmpty(cc)) {
            param.put("cc", cc);
        }
        param.put("page", page);
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).homeList(param), lifeCycleSubject, new RxTSubscriber<HttpResult<List<HomeListEntity>>>(getActivity()) {
            @Override
            public void onSuccess(String tag, HttpResult<List<HomeListEntity>> result) {
                if (result == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        // Page 1 replaces the data and hides the no-data view; fewer than 20 items
                        // means there is no next page, so 12 items call loadMoreEnd while 20 leave
                        // load-more on.
                        if (page == 1) {
                            srl.finishRefresh(true);// 显示刷新成功
                            recyclerView.setVisibility(View.VISIBLE);
                            layout_no_data.setVisibility(View.GONE);
                            adapter.setNewData(result.getData());
                            if (result.getData().size() < 20) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            adapter.addData(result.getData());
                            // A later page of 20 or more items keeps load-more open with
                            // loadMoreComplete; fewer items end it.
                            if (result.getData().size() > 19) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    } else {
                        // An empty page 1 shows the no-data view; an empty later page ends
                        // load-more.
                        if (page == 1) {
                            srl.finishRefresh(true);// 显示刷新成功
                            recyclerView.setVisibility(View.GONE);
                            layout_no_data.setVisibility(View.VISIBLE);
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                } else {
                    // A non-200 code on page 1 still finishes the refresh as successful but shows
                    // the no-data view; on a later page it marks load-more failed without moving
                    // page back. Both cases toast the server message.
                    if (page == 1) {
                        srl.finishRefresh(true);// 显示刷新成功
                        recyclerView.setVisibility(View.GONE);
                        layout_no_data.setVisibility(View.VISIBLE);
                    } else {
                        adapter.loadMoreFail();
                    }
                    ToastHelper.INSTANCE.shortToast(getActivity(), result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A DataThrowable carries the raw body; its data array is parsed into items and
                // handled the same way as a successful response. If parsing throws, the exception
                // is only printed.
                if (e instanceof DataThrowable) {
                    String data = ((DataThrowable) e).getData();
                    try {
                        List<HomeListEntity> list = JSONObject.parseArray(JSONObject.toJSONString(JSONObject.parseObject(data).getJSONArray("data")), HomeListEntity.class);
                        if (list != null && list.size() > 0) {
                            if (page == 1) {
                                srl.finishRefresh(true);// 显示刷新成功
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
                                srl.finishRefresh(true);// 显示刷新成功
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
                    // Other errors: page 1 ends the refresh as failed and shows the no-data view;
                    // a later page steps page back, so the next load-more asks for the same page
                    // again.
                    super.onError(e);
                    if (page == 1) {
                        srl.finishRefresh(false);// 刷新失败
                        recyclerView.setVisibility(View.GONE);
                        layout_no_data.setVisibility(View.VISIBLE);
                    } else {
                        page--;
                        adapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onCallback() {

            }
        });
    }

    /**
     * One handler for the address, search and category tiles, chosen by the clicked view's id.
     */
    @OnClick({R.id.layout_car_home, R.id.img_search_home,
            R.id.layout_ershou_home, R.id.layout_zr_home,
            R.id.layout_rent_home, R.id.layout_address_home,
            R.id.layout_good_job_home, R.id.layout_good_house_home, R.id.layout_job_home})
    public void onViewClicked(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_address_home:
                // Opens the selection screen with the current label; its result returns to
                // onActivityResult under ADDRESS.
                Intent intent = new Intent(getActivity(), CountryActivity.class);
                intent.putExtra("address", txt_address.getText().toString());
                startActivityForResult(intent, ADDRESS);
                break;
            case R.id.img_search_home:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.layout_car_home:
                startActivity(new Intent(getActivity(), CarListActivity.class));
                break;
            case R.id.layout_ershou_home:
                startActivity(new Intent(getActivity(), ErShouListActivity.class));
                break;
            case R.id.layout_zr_home:
                startActivity(new Intent(getActivity(), ZhuanRangListActivity.class));
                break;
            case R.id.layout_rent_home:
                startActivity(new Intent(getActivity(), RentHouseListActivity.class));
                break;
            case R.id.layout_job_home:
                startActivity(new Intent(getActivity(), JobListActivity.class));
                break;
            // These two tiles open the same list screens as the job and rent tiles.
            case R.id.layout_good_job_home:
                startActivity(new Intent(getActivity(), JobListActivity.class));
                break;
            case R.id.layout_good_house_home:
                startActivity(new Intent(getActivity(), RentHouseListActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the @InjectView fields to the view the base class inflated.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the banner ticker before the views are cleared; handler_home also checks viewPager
        // for messages already queued.
        if (bannerThread != null) {
            bannerThread.interrupt();
        }
        ButterKnife.reset(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // page is raised before the request runs; setData follows 600 ms later through handler,
        // and its error path moves page back on failure.
        page++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 600);
    }

    /**
     * Acts only on a RESULT_OK return from the selection screen: the new selection is re-read from
     * storage, the label updated and page 1 fetched directly, without the refresh animation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADDRESS) {
                entity = ConfigHelper.getObject("defCountryEntity", DefCountryEntity.class);
                if (entity != null) {
                    ca = entity.getCa();// 国家地址
                    cb = entity.getCb();// 城市地址
                    cc = entity.getCc();// 区域地址
                    ca_str = entity.getCa_str();// 国家名称
                    cb_str = entity.getCb_str();// 城市名称
                    cc_str = entity.getCc_str();// 区域名称
                    // A country id of 全部 removes the stored selection and shows 全部; otherwise the
                    // label follows the same area, city, country order and two-character trimming
                    // as defaultAddress.
                    if (ca.equals("全部")) {// 全部
                        ConfigHelper.remove("defCountryEntity");
                        txt_address.setText("全部");
                    } else {
                        if (!TextUtils.isEmpty(cc_str)) {
                            if (BasicHelper.isHaveLetter(cc_str.substring(0, 2))) {
                                txt_address.setText(cc_str.substring(2));
                            } else {
                                txt_address.setText(cc_str);
                            }
                        } else if (!TextUtils.isEmpty(cb_str)) {
                            if (BasicHelper.isHaveLetter(cb_str.substring(0, 2))) {
                                txt_address.setText(cb_str.substring(2));
                            } else {
                                txt_address.setText(cb_str);
                            }
                        } else {
                            if (BasicHelper.isHaveLetter(ca_str.substring(0, 2))) {
                                txt_address.setText(ca_str.substring(2));
                            } else {
                                txt_address.setText(ca_str);
                            }
                        }
                    }
                    // The ids were updated above, so this request uses the new selection; the
                    // banners are not reloaded.
                    page = 1;
                    setData();
                }
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Back to page 1 so setData replaces the list; it runs 800 ms later through handler.
        page = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 800);
    }

    @Override
    public void permissionGranted(String[] permission) {
        // Goes on only when BasicHelper.isHasGPSModule reports location support. getBestProvider
        // with true looks only at enabled providers, and a null provider ends the lookup.
        if (BasicHelper.isHasGPSModule(getActivity())) {// 是否可以定位
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(true);
            criteria.setBearingRequired(true);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            String provider = locationManager.getBestProvider(criteria, true);
            // Returns unless fine or coarse location permission is held, which
            // getLastKnownLocation and requestLocationUpdates below need.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (provider == null) {
                return;
            }
            // A cached fix is used at once; otherwise updates are requested every 5000 ms or 20 m
            // and the listener handles the first one.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                updateWithNewLocation(location);
            } else {
                locationManager.requestLocationUpdates(provider, 5000, 20, locationListener);    //间隔5秒，最小距离20米
            }
        }
    }

    @Override
    public void permissionDenied(String[] permission) {

    }

    @Nullable
    @Override
    public String showRequestPermissionRationale() {
        // No rationale text is given to PermissionHelper.
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to PermissionHelper, which getLocation started with this
        // fragment as the callback.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Only onLocationChanged does any work; provider and status changes are ignored.
     */
    LocationListener locationListener = new LocationListener() {

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onLocationChanged(Location location) {
            // Unregisters first so no further fixes reach the address lookup after this one.
            locationManager.removeUpdates(locationListener);
            //根据经纬度定位
            updateWithNewLocation(location);
        }
    };

    private void updateWithNewLocation(Location location) {
        // Passes the coordinates as strings to the reverse-geocoding step.
        anaLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
    }

    // 解析经纬度
    private void anaLocation(String lat, String lng) {
        // Builds the query as location "lat,lng", so 1.5 and 103.8 give "1.5,103.8", plus the
        // service key.
        HashMap param = new HashMap<>();
        param.put("location", lat + "," + lng);
        param.put("key", "YOUR_TENCENT_MAP_KEY");
        // LocationHelper.getAddress runs on a new thread instead of the caller's; any exception,
        // including from a null response, lands in the catch and is printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String location = LocationHelper.getAddress(param);
                try {
                    // Line breaks are removed from the response before it is parsed into
                    // TCLocationEntity.
                    TCLocationEntity entity = JSONObject.parseObject(location.replace("\n", ""), TCLocationEntity.class);
                    if (entity != null) {
                        locationEntity = entity;
                        if (locationEntity.getResult() != null) {
                            if (locationEntity.getResult().getLocation() != null) {
                                // Fields are qualified with HomeFragment.this because the method
                                // parameters have the same names.
                                HomeFragment.this.lat = locationEntity.getResult().getLocation().getLat() + "";
                                HomeFragment.this.lng = locationEntity.getResult().getLocation().getLng() + "";
                            }
                            if (locationEntity.getResult().getAddress_component() != null) {
                                String nation = locationEntity.getResult().getAddress_component().getNation();
                                // With a country list loaded, the first entry whose title equals
                                // the nation becomes the selection and init re-runs, posted
                                // through handler from this worker thread; without a list,
                                // getCountry fetches one and matches there. No match leaves the
                                // selection unchanged.
                                if (countryList != null && countryList.size() >= 1) {
                                    for (CountryEntity countryEntity : countryList) {
                                        if (countryEntity.getTitle().equals(nation)) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The new selection holds only the country id and
                                                    // title, so defaultAddress, called from init, then
                                                    // reads empty city and area values.
                                                    DefCountryEntity defaultEntity = new DefCountryEntity();
                                                    defaultEntity.setCa(countryEntity.getId() + "");
                                                    defaultEntity.setCa_str(countryEntity.getTitle());
                                                    ca = countryEntity.getId() + "";
                                                    HomeFragment.this.entity = defaultEntity;
                                                    ConfigHelper.setObject("defCountryEntity", defaultEntity);
                                                    init();
                                                }
                                            });
                                            break;
                                        }
                                    }
                                } else {
                                    getCountry(nation);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Loads the country list, keeps it in ContantsHelper.countryList and the BasicHelper.cloneTo
     * result in countryList so later lookups skip this request, then saves the country whose title
     * equals nation and re-runs init. No match or an empty list changes nothing, and a non-200
     * code is toasted.
     */
    private void getCountry(String nation) {
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).city(), lifeCycleSubject, new RxTSubscriber<HttpResult<List<CountryEntity>>>(getActivity()) {
            @Override
            public void onSuccess(String tag, HttpResult<List<CountryEntity>> result) {
                if (result == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        /**
                         * 组装国家信息
                         */
                        ContantsHelper.countryList = result.getData();
                        countryList = BasicHelper.cloneTo(ContantsHelper.countryList);
                        for (CountryEntity countryEntity : countryList) {
                            if (countryEntity.getTitle().equals(nation)) {
                                DefCountryEntity defaultEntity = new DefCountryEntity();
                                defaultEntity.setCa(countryEntity.getId() + "");
                                defaultEntity.setCa_str(countryEntity.getTitle());
                                ca = countryEntity.getId() + "";
                                HomeFragment.this.entity = defaultEntity;
                                ConfigHelper.setObject("defCountryEntity", defaultEntity);
                                init();
                                break;
                            }
                        }
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(getActivity(), result.getMsg());
                }
            }

            @Override
            public void onCallback() {

            }
        });
    }
}
