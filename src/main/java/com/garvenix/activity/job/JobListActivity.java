/*
 * Shows a paged list of job postings that the user narrows by area, job category and salary
 * through three drop-down popups. Each popup choice stores ids or bounds in fields and calls
 * srl.autoRefresh. onRefresh then resets page to 1 and, after a delay, setData sends only the
 * non-empty filters plus the page number, and the reply replaces the list. Load-more raises page
 * and calls setData again so results are appended, and a page under 20 rows ends paging. Tapping a
 * row fetches its detail before opening DetailActivity, and publishing needs a stored token, going
 * through login otherwise.
 */
package com.garvenix.activity.job;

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
import com.garvenix.adapter.job.JobListAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.CountryEntity;
import com.garvenix.entity.DefCountryEntity;
import com.garvenix.entity.DetailEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.JobEntity;
import com.garvenix.entity.JobTypeEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.ContantsHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.garvenix.widget.pw.AreaPopWindow;
import com.garvenix.widget.pw.JobPopWindow;
import com.garvenix.widget.pw.SalaryPopWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welderia.library.helper.ToastHelper;
import com.welderia.library.net.DataThrowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 招聘列表页面
 */
public class JobListActivity extends BaseActivity implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Filled from the activity's layout by the view injector's inject; the publish image has a
     * click binding only, so it has no field here.
     */
    @InjectView(R.id.recyclerView_jl)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    @InjectView(R.id.srl)
    SmartRefreshLayout srl;

    @InjectView(R.id.myToolBar_jl)
    MyToolBar myToolBar;
    @InjectView(R.id.layout_area_jl)
    LinearLayout layout_area;
    @InjectView(R.id.layout_job_jl)
    LinearLayout layout_job;
    @InjectView(R.id.layout_salary_jl)
    LinearLayout layout_salary;
    @InjectView(R.id.img_area_jl)
    ImageView img_area;
    @InjectView(R.id.txt_area_jl)
    TextView txt_area;
    @InjectView(R.id.img_job_jl)
    ImageView img_job;
    @InjectView(R.id.txt_job_jl)
    TextView txt_job;
    @InjectView(R.id.img_salary_jl)
    ImageView img_salary;
    @InjectView(R.id.txt_salary_jl)
    TextView txt_salary;

    /**
     * Each popup is built on its first opening and reused afterwards; the lists below are what the
     * popups display.
     */
    private AreaPopWindow areaPopWindow;
    public List<CountryEntity> areaList;
    private JobPopWindow jobPopWindow;
    public List<JobTypeEntity> jobList;
    private SalaryPopWindow salaryPopWindow;
    public List<String> salaryList;

    /**
     * Area ids for the country, province and city levels, matched to the names read in
     * defaultAddress. They are static, so every instance of this screen shares them. An empty
     * string means no filter at that level, because setData skips empty values.
     */
    public static String ca;
    public static String cb;
    public static String cc;
    /**
     * Job category ids for three nesting levels, sent as pa, pb and pc; empty means not filtered.
     */
    private String categoryId;
    private String subCategoryId;
    private String subSubCategoryId;
    /**
     * Salary bounds handed over by the salary popup, sent as min and max when not empty.
     */
    private String min;
    private String max;

    /**
     * One-based page index. It is reset to 1 on refresh, raised before each load-more, and lowered
     * again when a load-more request fails with an error, so a retry asks for the same page.
     */
    private int page = 1;
    /**
     * Used to start each list request after a short delay.
     */
    private Handler handler = BasicHelper.getHandler();
    private JobListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injected fields, myToolBar included, are read right after this call, so the views
        // must be bound by then.
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        myToolBar.setImgRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobListActivity.this, SearchOneActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
    }

    private void init() {
        // The adapter must exist before the first refresh, because setData hands results to it.
        setAdapter();
        // Restores the saved area before the first load, so the first request already carries its
        // ids.
        defaultAddress();

        initSmartRefreshLayout();
    }

    private String countryName, provinceName, cityName;
    private DefCountryEntity entity;

    /**
     * Shows the most specific non-empty saved area name: city first, then province, then country.
     * For a saved city of "" and a province "P", the label reads "P". cb and cc are copied as
     * stored even when empty.
     */
    private void defaultAddress() {
        entity = ConfigHelper.getObject("defCountryEntity", DefCountryEntity.class);
        if (entity != null) {
            ca = entity.getCa();
            countryName = entity.getCa_str();

            if (!TextUtils.isEmpty(countryName)) {
                cb = entity.getCb();
                provinceName = entity.getCb_str();

                cc = entity.getCc();
                cityName = entity.getCc_str();

                if (!TextUtils.isEmpty(cityName)) {
                    txt_area.setText(cityName);
                } else {
                    if (!TextUtils.isEmpty(provinceName)) {
                        txt_area.setText(provinceName);
                    } else {
                        txt_area.setText(countryName);
                    }
                }
            } else {
                // A saved entry without a country name counts as no area filter.
                ca = cb = cc = "";
                txt_area.setText("全部");
            }
        } else {
            // With nothing saved, the ids are cleared and the label keeps its layout text.
            ca = cb = cc = "";
        }
    }

    private void initSmartRefreshLayout() {
        srl.setOnRefreshListener(this);
        // SmartRefreshLayout's autoRefresh calls onRefresh, which makes the first page request.
        srl.autoRefresh();
    }

    /**
     * Builds the query from the current filter fields, adding each only when non-empty, and
     * applies the reply to the list. A filter change reaches the server only through the next
     * call, which is why every popup choice triggers a refresh.
     */
    private void setData() {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(categoryId))
            map.put("pa", categoryId);
        if (!TextUtils.isEmpty(subCategoryId))
            map.put("pb", subCategoryId);
        if (!TextUtils.isEmpty(subSubCategoryId))
            map.put("pc", subSubCategoryId);

        if (!TextUtils.isEmpty(min))
            map.put("min", min);
        if (!TextUtils.isEmpty(max))
            map.put("max", max);

        if (!TextUtils.isEmpty(ca))
            map.put("ca", ca);
        if (!TextUtils.isEmpty(cb))
            map.put("cb", cb);
        if (!TextUtils.isEmpty(cc))
            map.put("cc", cc);

        // page is always sent, including 1 for a refresh.
        map.put("page", page);
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).
                        jobList(map), lifeCycleSubject,
                new RxTSubscriber<HttpResult<List<JobEntity>>>(this) {

                    @Override
                    public void onError(Throwable e) {
                        // A DataThrowable carries the raw reply. When that reply's data member
                        // parses as a JobEntity array, it is handled just like a success, and the
                        // return skips the failure handling below. If parsing throws, control
                        // falls through to that failure handling.
                        if (e instanceof DataThrowable) {
                            String data = ((DataThrowable) e).getData();
                            try {
                                JSONObject json = JSONObject.parseObject(data);
                                List<JobEntity> list = JSONObject.parseArray(JSONObject.toJSONString(json.getJSONArray("data")),
                                        JobEntity.class);
                                if (list != null && list.size() > 0) {
                                    // Page 1 replaces the list and closes the refresh; later pages
                                    // append.
                                    if (page == 1) {
                                        srl.finishRefresh(true);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        layout_no_data.setVisibility(View.GONE);

                                        adapter.setNewData(list);
                                        // A page holding fewer than 20 rows is taken as the last
                                        // one: 15 rows on page 1 call loadMoreEnd, so no further
                                        // load is requested.
                                        if (list.size() < 20)
                                            adapter.loadMoreEnd();
                                    } else {
                                        adapter.addData(list);
                                        // Greater than 19 means a full page of 20 or more, so
                                        // loading may continue; 12 rows on page 3 end paging
                                        // instead.
                                        if (list.size() > 19)
                                            adapter.loadMoreComplete();
                                        else
                                            adapter.loadMoreEnd();
                                    }
                                } else {
                                    // An empty reply shows the no-data view on page 1 and only
                                    // ends paging on later pages.
                                    if (page == 1) {
                                        srl.finishRefresh(true);
                                        recyclerView.setVisibility(View.GONE);
                                        layout_no_data.setVisibility(View.VISIBLE);
                                    } else
                                        adapter.loadMoreEnd();
                                }
                                return;
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        super.onError(e);
                        // On page 1 the refresh is closed as failed and the no-data view is shown.
                        // On a later page the index is stepped back, so the next load-more retries
                        // the same page.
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
                    public void onSuccess(String message, HttpResult<List<JobEntity>> t) {
                        if (t == null) {
                            return;
                        }
                        // For codes other than 200, page 1 shows the no-data view and later pages
                        // mark the load as failed; the server message is shown as a toast either
                        // way.
                        if (t.getCode() == 200) {
                            if (t.getData() != null && t.getData().size() > 0) {
                                if (page == 1) {
                                    srl.finishRefresh(true);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    layout_no_data.setVisibility(View.GONE);

                                    adapter.setNewData(t.getData());
                                    if (t.getData().size() < 20)
                                        adapter.loadMoreEnd();
                                } else {
                                    adapter.addData(t.getData());
                                    if (t.getData().size() > 19)
                                        adapter.loadMoreComplete();
                                    else
                                        adapter.loadMoreEnd();
                                }
                            } else {
                                if (page == 1) {
                                    srl.finishRefresh(true);
                                    recyclerView.setVisibility(View.GONE);
                                    layout_no_data.setVisibility(View.VISIBLE);
                                } else
                                    adapter.loadMoreEnd();
                            }
                        } else {
                            if (page == 1) {
                                srl.finishRefresh(true);
                                recyclerView.setVisibility(View.GONE);
                                layout_no_data.setVisibility(View.VISIBLE);
                            } else {
                                adapter.loadMoreFail();
                            }
                            ToastHelper.INSTANCE.shortToast(JobListActivity.this, t.getMsg());
                        }
                    }

                    @Override
                    public void onCallback() {

                    }
                });
    }

    /**
     * Enables paging with this activity as the load-more listener, so reaching the end of the list
     * calls onLoadMoreRequested.
     */
    private void setAdapter() {
        adapter = new JobListAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a tap that NoDoubleClickUtils treats as a repeat, so quick repeated taps
                // do not each start a detail request.
                if (NoDoubleClickUtils.isDoubleClick()) return;

                // position indexes the adapter's current data, which is the list setData filled.
                JobEntity entity = (JobEntity) adapter.getData().get(position);
                getDetail(entity.getId());
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests one posting's detail by id with a progress dialog shown. It then opens
     * DetailActivity with request code 0, so a RESULT_OK return refreshes the list through
     * onActivityResult.
     */
    private void getDetail(int id) {
        HashMap map = new HashMap<>();
        // The id is sent as a string.
        map.put("id", "" + id);
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).
                        detail(ApiService.JOB_HOST + "job/detail", map), lifeCycleSubject,
                new RxTSubscriber<HttpResult<DetailEntity>>(this) {
                    @Override
                    public void onSuccess(String message, HttpResult<DetailEntity> t) {
                        if (t == null) {
                            return;
                        }
                        if (t.getCode() == 200) {
                            if (t.getData() != null) {
                                Intent intent = new Intent(JobListActivity.this, DetailActivity.class);
                                intent.putExtra("entity", t.getData());
                                intent.putExtra("type", 0);
                                startActivityForResult(intent, 0);
                            } else {
                                ToastHelper.INSTANCE.shortToast(JobListActivity.this, "获取详情失败");
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(JobListActivity.this, t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        // As in setData, a DataThrowable whose data member parses as a
                        // DetailEntity still opens the detail screen. Only a parse failure or
                        // another error type goes to the default error handling.
                        if (e instanceof DataThrowable) {
                            String data = ((DataThrowable) e).getData();
                            try {
                                JSONObject json = JSONObject.parseObject(data);
                                DetailEntity detailEntity = JSONObject.parseObject(JSONObject.toJSONString(json.getJSONObject("data")),
                                        DetailEntity.class);
                                if (detailEntity != null) {
                                    Intent intent = new Intent(JobListActivity.this, DetailActivity.class);
                                    intent.putExtra("entity", detailEntity);
                                    intent.putExtra("type", 0);
                                    startActivityForResult(intent, 0);
                                } else {
                                    ToastHelper.INSTANCE.shortToast(JobListActivity.this, "获取详情失败");
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                super.onError(e);
                            }
                        } else
                            super.onError(e);
                    }

                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }
                });
    }


    /**
     * Handles the publish image and the three filter rows; each filter row opens its own popup.
     */
    @OnClick({R.id.img_publish_jl, R.id.layout_area_jl, R.id.layout_job_jl, R.id.layout_salary_jl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_publish_jl:
                // An empty stored token means not logged in. Login then opens with request code 1
                // and isPublish set, and onActivityResult opens the publish screen once login
                // returns RESULT_OK.
                if (TextUtils.isEmpty((String) ConfigHelper.get("token", ""))) {
                    ToastHelper.INSTANCE.shortToast(this, "请先登录");

                    Intent intent = new Intent(this, LoginWayActivity.class);
                    intent.putExtra("isPublish", true);
                    startActivityForResult(intent, 1);
                } else {
                    // Request code 0 makes a successful return from publishing refresh the list.
                    Intent intent = new Intent(this, PublishJobActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.layout_area_jl:
                initAreaPopWindow();
                break;
            case R.id.layout_job_jl:
                initJobPopWindow();
                break;
            case R.id.layout_salary_jl:
                initSalaryPopWindow();
                break;
        }
    }

    /**
     * The area popup needs the shared country list. When that list is null or empty, setAreaData
     * fetches it and, on a non-empty reply, calls this method again, so a first use passes through
     * here twice.
     */
    private void initAreaPopWindow() {
        if (ContantsHelper.countryList == null || ContantsHelper.countryList.size() < 1) {
            setAreaData();
        } else {
            // The local list is filled from the shared one only when it is empty, so later
            // openings keep the popup's own list.
            if (areaList == null || areaList.size() < 1) {
                areaList = BasicHelper.cloneTo(ContantsHelper.countryList);
            }
            if (areaPopWindow == null) {
                // On first creation, AreaPopWindow's static selections are cleared so the popup
                // starts with nothing marked; later openings only refresh its adapter.
                areaPopWindow = new AreaPopWindow(this, areaList);
                AreaPopWindow.area_a = "";
                AreaPopWindow.area_b = "";
                AreaPopWindow.area_c = "";

                areaPopWindow.setOnAreaClickListener(new AreaPopWindow.OnAreaClickListener() {
                    @Override
                    public void onAreaClicked(CountryEntity countryEntity, CountryEntity.ChildrenEntityX childrenEntityX, CountryEntity.ChildrenEntityX.ChildrenEntity childrenEntity) {
                        // Choosing the entry titled 全部 clears all three area ids.
                        if (countryEntity.getTitle().equals("全部")) {
                            cc = cb = ca = "";
                            txt_area.setText("全部");
                        } else {
                            // The label shows the deepest level picked: city, else province, else
                            // country.
                            if (childrenEntity != null) {
                                txt_area.setText(childrenEntity.getTitle());
                            } else {
                                if (childrenEntityX != null) {
                                    txt_area.setText(childrenEntityX.getTitle());
                                } else {
                                    txt_area.setText(countryEntity.getTitle());
                                }
                            }

                            // ca always takes the country id, while cb and cc are cleared when
                            // their level was not picked. Picking country 3 and province 12
                            // without a city gives ca "3", cb "12" and cc "".
                            ca = "" + countryEntity.getId();
                            if (childrenEntityX != null)
                                cb = "" + childrenEntityX.getId();
                            else
                                cb = "";
                            if (childrenEntity != null)
                                cc = "" + childrenEntity.getId();
                            else
                                cc = "";
                        }

                        // Reloads page 1 with the new area and restores the closed-state label
                        // colour and arrow.
                        srl.autoRefresh();
                        txt_area.setTextColor(getResources().getColor(R.color.txt_color_666));
                        img_area.setImageResource(R.mipmap.icon_down);
                    }
                });
            } else {
                areaPopWindow.refreshAdapter();
            }

            areaPopWindow.showAsDropDown(layout_area);

            // The dismiss listener is set again on each opening and puts back the grey label and
            // down arrow. While the popup is open, the label uses the app colour and an up arrow.
            areaPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    txt_area.setTextColor(getResources().getColor(R.color.txt_color_666));
                    img_area.setImageResource(R.mipmap.icon_down);
                }
            });
            txt_area.setTextColor(getResources().getColor(R.color.app_color));
            img_area.setImageResource(R.mipmap.icon_up);
        }
    }

    /**
     * Fetches the country list and disables the area row meanwhile, so repeated taps cannot start
     * more requests. The row is enabled again on success and on error.
     */
    private void setAreaData() {
        layout_area.setEnabled(false);
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).
                        city(), lifeCycleSubject,
                new RxTSubscriber<HttpResult<List<CountryEntity>>>(this) {
                    @Override
                    public void onSuccess(String message, HttpResult<List<CountryEntity>> t) {
                        layout_area.setEnabled(true);
                        if (t == null) {
                            return;
                        }
                        if (t.getCode() == 200) {
                            if (t.getData() != null && t.getData().size() > 0) {
                                // Caching into ContantsHelper.countryList lets later openings skip
                                // the fetch. An empty reply caches nothing and opens no popup.
                                ContantsHelper.countryList = t.getData();
                                areaList = BasicHelper.cloneTo(ContantsHelper.countryList);
                                initAreaPopWindow();
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(JobListActivity.this, t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        layout_area.setEnabled(true);
                    }

                    @Override
                    public void onCallback() {

                    }
                });
    }

    /**
     * Follows the same flow as the area popup, for job categories: fetch the shared list if
     * absent, build the popup once, and on a choice store the three category ids and reload.
     */
    private void initJobPopWindow() {
        if (ContantsHelper.jobList == null || ContantsHelper.jobList.size() < 1) {
            setJobData();
        } else {
            if (jobList == null || jobList.size() < 1) {
                jobList = BasicHelper.cloneTo(ContantsHelper.jobList);
            }
            if (jobPopWindow == null) {
                jobPopWindow = new JobPopWindow(this, jobList, 0);
                JobPopWindow.job_a = "";
                JobPopWindow.job_b = "";
                JobPopWindow.job_c = "";

                jobPopWindow.setOnAreaClickListener(new JobPopWindow.OnAreaClickListener() {
                    @Override
                    public void onAreaClicked(JobTypeEntity jobType, JobTypeEntity.ChildrenEntityX couType
                            , JobTypeEntity.ChildrenEntityX.ChildrenEntity shiType) {
                        // The 全部职位 entry clears all three category ids.
                        if (jobType.getName().equals("全部职位")) {
                            categoryId = subCategoryId = subSubCategoryId = "";
                            txt_job.setText("全部职位");
                        } else {
                            if (shiType != null) {
                                txt_job.setText(shiType.getName());
                            } else {
                                if (couType != null) {
                                    txt_job.setText(couType.getName());
                                } else {
                                    txt_job.setText(jobType.getName());
                                }
                            }
                            // categoryId always takes the top-level id; deeper ids are cleared
                            // when that level was not picked.
                            categoryId = "" + jobType.getId();
                            if (couType != null)
                                subCategoryId = "" + couType.getId();
                            else
                                subCategoryId = "";
                            if (shiType != null)
                                subSubCategoryId = "" + shiType.getId();
                            else
                                subSubCategoryId = "";
                        }

                        srl.autoRefresh();
                        txt_job.setTextColor(getResources().getColor(R.color.txt_color_666));
                        img_job.setImageResource(R.mipmap.icon_down);
                    }
                });
            } else {
                jobPopWindow.refreshAdapter();
            }

            jobPopWindow.showAsDropDown(layout_job);

            jobPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    txt_job.setTextColor(getResources().getColor(R.color.txt_color_666));
                    img_job.setImageResource(R.mipmap.icon_down);
                }
            });
            txt_job.setTextColor(getResources().getColor(R.color.app_color));
            img_job.setImageResource(R.mipmap.icon_up);
        }
    }

    /**
     * Fetches the job categories from the category path under ApiService.JOB_HOST, with the job
     * row disabled until a reply or error arrives. A non-empty reply is cached in
     * ContantsHelper.jobList and reopens the popup.
     */
    private void setJobData() {
        layout_job.setEnabled(false);
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).
                        category(ApiService.JOB_HOST + "tool/category"), lifeCycleSubject,
                new RxTSubscriber<HttpResult<List<JobTypeEntity>>>(this) {
                    @Override
                    public void onSuccess(String message, HttpResult<List<JobTypeEntity>> t) {
                        layout_job.setEnabled(true);
                        if (t == null) {
                            return;
                        }
                        if (t.getCode() == 200) {
                            if (t.getData() != null && t.getData().size() > 0) {
                                ContantsHelper.jobList = t.getData();
                                jobList = BasicHelper.cloneTo(ContantsHelper.jobList);
                                initJobPopWindow();
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(JobListActivity.this, t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        layout_job.setEnabled(true);
                    }

                    @Override
                    public void onCallback() {

                    }
                });
    }

    /**
     * The six salary labels are built once, with 全部 first. The popup's callback supplies the
     * matching min and max, which this class does not derive from the labels.
     */
    private void initSalaryPopWindow() {
        if (salaryList == null) {
            salaryList = new ArrayList<>();
            salaryList.add("全部");
            salaryList.add("2000以上");
            salaryList.add("3000以上");
            salaryList.add("4000以上");
            salaryList.add("5000以上");
            salaryList.add("6000以上");
        }
        if (salaryPopWindow == null) {
            salaryPopWindow = new SalaryPopWindow(this, salaryList);
            // Clears SalaryPopWindow's static selection when the popup is first made.
            SalaryPopWindow.type = "";
            salaryPopWindow.setOnTypeClickListener(new SalaryPopWindow.OnTypeClickListener() {
                @Override
                public void onTypeClicked(String type, String min, String max) {
                    // Stores the label and the bounds the popup passes, then reloads page 1 with
                    // them.
                    txt_salary.setText(type);
                    JobListActivity.this.min = min;
                    JobListActivity.this.max = max;

                    srl.autoRefresh();
                    txt_salary.setTextColor(getResources().getColor(R.color.txt_color_666));
                    img_salary.setImageResource(R.mipmap.icon_down);
                }
            });
        } else {
            salaryPopWindow.refreshAdapter();
        }

        salaryPopWindow.showAsDropDown(layout_salary);

        salaryPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txt_salary.setTextColor(getResources().getColor(R.color.txt_color_666));
                img_salary.setImageResource(R.mipmap.icon_down);
            }
        });
        txt_salary.setTextColor(getResources().getColor(R.color.app_color));
        img_salary.setImageResource(R.mipmap.icon_up);
    }

    /**
     * page is raised before the delayed call, because setData reads page only when it runs 600 ms
     * later.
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
     * Resets to page 1 and requests it after 800 ms; the reply's page-1 branch then replaces the
     * list and finishes the refresh.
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

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_job_list;
    }

    /**
     * Only RESULT_OK returns act. Request code 1, the login started from the publish button,
     * continues on to the publish screen; any other code, from the detail or publish screens,
     * refreshes the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Intent intent = new Intent(this, PublishJobActivity.class);
                startActivityForResult(intent, 0);
            } else {
                srl.autoRefresh();
            }
        }
    }
}
