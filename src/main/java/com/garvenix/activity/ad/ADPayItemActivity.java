/*
 * Lists paged detail records for one item whose id comes from the launching intent. It shows an
 * empty-state layout instead when there is no id, no data, or a failure on the first page.
 * onCreate sets up the toolbar, then init builds the adapter and requests page 1 through setData.
 * The adapter's load-more callback increments page and, after 600 ms on the handler, calls setData
 * again, so page is the state shared between requests and their callbacks. Page 1 replaces the
 * list and later pages append to it, while a full page of 20 keeps load-more enabled.
 */
package com.garvenix.activity.ad;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.ad.ADPayItemAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.ad.ADStaDetailEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;

import java.util.HashMap;
import java.util.List;

public class ADPayItemActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @InjectView(R.id.my_tool_bar_ad_pi)
    MyToolBar myToolBar;
    @InjectView(R.id.recyclerView_ad_pi)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data)
    LinearLayout layout_no_data;

    /**
     * Current 1-based page number; it is raised before each load-more request and lowered again
     * when that request fails, so it names the last page asked for.
     */
    private int page=1;
    private int id;
    private ADPayItemAdapter adapter;
    private Handler handler= BasicHelper.getHandler();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ad_pay_item;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuBarColor(true,myToolBar,false);
        initToolBar();
        init();
    }
    private void init()
    {
        if(getIntent()==null)
            return;
        // A missing extra reads as 0, which is treated like an explicit 0: no adapter is set and
        // no request is made.
        id=getIntent().getIntExtra("id",0);
        if(id==0)
        {
            recyclerView.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
        }
        else
        {
            setAdapter();
            setData();
        }
    }
    /**
     *设置Data
     */
    private void setData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "0");
        map.put("id", id + "");
        map.put("page", page);
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                .deductDetail(map), lifeCycleSubject, new RxTSubscriber<HttpResult<List<ADStaDetailEntity>>>(this) {
            @Override
            public void onCallback() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On page 1 a failure shows the empty state; on a later page, page is stepped back
                // so the next load-more asks for the same page again, e.g. page 3 fails, page
                // becomes 2, next request is page 3.
                if(page==1)
                {
                    recyclerView.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                }
                else
                {
                    page--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(String t, HttpResult<List<ADStaDetailEntity>> result) {
                if (result == null)
                    return;
                if (result.getCode() == 200) {
                    if(result.getData()!=null&&result.getData().size()>0)
                    {
                        if(page==1)
                        {
                            recyclerView.setVisibility(View.VISIBLE);
                            layout_no_data.setVisibility(View.GONE);
                            adapter.setNewData(result.getData());
                            // Fewer than 20 items means there are no further pages; with exactly
                            // 20, load-more stays enabled and the next scroll asks for page 2.
                            if(result.getData().size()<20)
                                adapter.loadMoreEnd();
                        }
                        else
                        {
                            adapter.addData(result.getData());
                            // A later page of 20 or more keeps load-more going; e.g. 20 items on
                            // page 2 gives loadMoreComplete, and 7 items on page 3 gives
                            // loadMoreEnd.
                            if(result.getData().size()>19)
                                adapter.loadMoreComplete();
                            else
                                adapter.loadMoreEnd();
                        }
                    }
                    else
                    {
                        if(page==1)
                        {
                            recyclerView.setVisibility(View.GONE);
                            layout_no_data.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            adapter.loadMoreEnd();
                        }
                    }
                } else {
                    // A non-200 code is handled the same way as onError, and then the server's
                    // message is shown as a toast.
                    if(page==1)
                    {
                        recyclerView.setVisibility(View.GONE);
                        layout_no_data.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        page--;
                        adapter.loadMoreFail();
                    }
                    ToastHelper.INSTANCE.shortToast(ADPayItemActivity.this, result.getMsg());
                }
            }
        });
    }
    /**
     * 设置Adapter
     */
    private void setAdapter() {
        adapter=new ADPayItemAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
    }
    /**
     * 初始化toolbar
     */
    private void initToolBar() {
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the delayed call, so setData sends the next page number.
        page++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        },600);
    }
}
