/*
 * Shows a list of notices with pull-to-refresh. lazyLoad, called by the LazyLoadFragment base,
 * builds the adapter and list, then starts an automatic refresh; onRefresh resets page to 1 and
 * posts setData after a delay. setData requests the notice list and either fills the adapter or
 * shows the empty layout. On a non-empty list it then calls readNotice, which sends a second
 * request. The page field is shared by the refresh and load-more paths, and decides whether a
 * reply finishes the srl refresh.
 */
package com.garvenix.fragment.main;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.InfoAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.LazyLoadFragment;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.NoticeListEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welderia.library.helper.ToastHelper;

public class InfoFragment extends LazyLoadFragment implements OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data)
    LinearLayout layout_no_data;//无数据显示的布局
    @InjectView(R.id.srl)
    SmartRefreshLayout srl;//刷新和加载更多的控件
    /**
     * Reset to 1 on every refresh and raised by one per load-more request. setData only checks
     * whether it equals 1: first-page replies and errors finish the srl refresh, while later pages
     * leave srl alone.
     */
    private int page=1;//页码
    private InfoAdapter adapter;//适配器
    /**
     * The fetches are posted here with a delay rather than run inside the listener callbacks.
     */
    private Handler handler= BasicHelper.getHandler();

    @Override
    public void lazyLoad() {
        // init ends in autoRefresh, so the first fetch arrives through onRefresh rather than a
        // direct setData call.
        init();
    }

    @Override
    public void initPrepare() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_info;
    }

    /**
     * The adapter must exist before autoRefresh, because the refresh leads to setData, which
     * writes into adapter.
     */
    private void init() {
        setAdapter();//设置适配器
        initSmartRefreshLayout();//设置上下拉刷新控件
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        adapter=new InfoAdapter();
        // Load-more is switched on here, but each non-empty reply calls loadMoreEnd, so the
        // adapter marks the end of the list after a list arrives.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this);
        LinearLayoutManager manager=new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initSmartRefreshLayout(){
        srl.setOnRefreshListener(this);
        // autoRefresh fires onRefresh, which sets page to 1 and posts setData after 800 ms.
        srl.autoRefresh();
    }

    private void setData(){
        // The service is created from the application instance's retrofit() on every call.
        ApiService api=MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class);
        HttpFactory.request(api.noticeList(),lifeCycleSubject,new RxTSubscriber<HttpResult<NoticeListEntity>>(getActivity()){
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // Only a first-page failure closes the refresh as failed and shows the empty
                // layout. A failed later page keeps the list that is already shown.
                if(InfoFragment.this.page==1){
                    srl.finishRefresh(false);
                    layout_no_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(String msg, HttpResult<NoticeListEntity> data) {
                // A null body ends the callback without calling finishRefresh, so the refresh
                // indicator is left as it was.
                if(data==null){
                    return;
                }
                // Code 200 is the success case. Any other code still finishes a first-page refresh
                // with true, then shows the empty layout and toasts the server's message.
                if(data.getCode()==200){
                    if(page==1){

                        srl.finishRefresh(true);
                    }
                    // The list counts as present only when data, its lists and at least one item
                    // all exist. For example, a list of size 0 takes the else branch and shows the
                    // empty layout.
                    if(data.getData()!=null&&data.getData().getLists()!=null&&data.getData().getLists().size()>0){
                        layout_no_data.setVisibility(View.GONE);
                        // setNewData replaces the adapter's whole list, so each reply shows
                        // exactly the items it returned.
                        adapter.setNewData(data.getData().getLists());
                        adapter.loadMoreEnd();
                        readNotice();
                    }else {
                        layout_no_data.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(page==1){
                        srl.finishRefresh(true);
                    }
                    layout_no_data.setVisibility(View.VISIBLE);
                    ToastHelper.INSTANCE.shortToast(getActivity(),data.getMsg());
                }
            }

            @Override
            public void onCallback() {

            }
        });
    }

    private void readNotice(){
        ApiService api=MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class);
        HttpFactory.request(api.readNotice(),lifeCycleSubject,new RxTSubscriber<HttpResult<Object>>(getActivity()){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<Object> data) {
                // Neither the reply nor an error changes the screen; onError only defers to the
                // base subscriber.
                if(data==null){
                    return;
                }
                data.getCode();
            }

            @Override
            public void onCallback() {

            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // page returns to 1 before the post, so the delayed setData treats its reply as a first
        // page.
        page=1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();

            }
        },800);
    }

    @Override
    public void onLoadMoreRequested() {
        // page rises by one, e.g. from 1 to 2, so this reply does not finish srl, and an error
        // does not show the empty layout.
        page++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        },600);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=super.onCreateView(inflater,container,savedInstanceState);
        // Binding runs on the view returned by the base class; the @InjectView fields are null
        // until this line.
        ButterKnife.inject(this,v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reset nulls recyclerView, layout_no_data and srl after the base class handles its own
        // teardown.
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }
}
