/*
 * Shows one news category as a paged vertical list with pull-to-refresh and load-more. The first
 * lazy load while this fragment is the selected one builds the adapter and starts an automatic
 * refresh. After that, onRefresh resets page to 1 and onLoadMoreRequested advances it, and both
 * schedule setData after a short delay. setData asks the API for ten posts of that page and
 * category. Its callbacks swap the list and empty views on page 1, or add to, end or fail
 * load-more on later pages, stepping page back on failure. Tapping an item opens WebActivity with
 * the post's url.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.activity.WebActivity;
import com.garvenix.adapter.NewsAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.LazyLoadFragment;
import com.garvenix.entity.NewsListEntity;
import com.garvenix.entity.NewsListHttpResult;
import com.garvenix.fragment.main.NewsFragment;
import com.garvenix.helper.BasicHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welderia.library.helper.ToastHelper;

import java.util.HashMap;
import java.util.List;

public class NewsListFragment extends LazyLoadFragment implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    @InjectView(R.id.srl)
    SmartRefreshLayout srl;
    /**
     * The 1-based page sent with the next request. It changes before the request is made and steps
     * back by one when a later page fails.
     */
    private int page = 1;
    private NewsAdapter adapter;
    private Handler handler = BasicHelper.getHandler();
    /**
     * Category id read from the arguments and sent as the cat parameter.
     */
    private int id;
    /**
     * Set once page 1 has returned posts; after that refresh() returns at once, so the adapter and
     * listeners are not rebuilt.
     */
    private boolean isLoad;
    /**
     * Position of this fragment among its siblings; loading only goes ahead while it equals
     * NewsFragment.current.
     */
    private int index;

    /**
     * Values go into the arguments Bundle, which the framework keeps across fragment recreation;
     * init() reads them back from getArguments().
     */
    public static NewsListFragment newInstance(int id, int index) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news_recyclerview;
    }

    @Override
    public void initPrepare() {

    }

    @Override
    public void lazyLoad() {
        init();
    }

    private void init() {
        id = getArguments().getInt("id");
        index = getArguments().getInt("index");

        // Nothing loads unless this fragment is the current one. For example, index 2 while
        // current is 0 returns here and leaves the list empty.
        if (NewsFragment.current != index) {
            return;
        }

        refresh();
    }

    /**
     * 初始化新闻列表
     */
    public void refresh() {

        // Before a first page has loaded, each call creates a new adapter and starts another auto
        // refresh.
        if (isLoad) {
            return;
        }

        setAdapter();
        initSmartRefreshLayout();
    }

    /**
     * 初始化智能下拉刷新布局
     */
    private void initSmartRefreshLayout() {
        srl.setOnRefreshListener(this);
        // The listener must be set before autoRefresh, which shows the refresh header and calls
        // onRefresh to start the first request.
        srl.autoRefresh();
    }

    /**
     * 初始化新闻Adapter
     */
    private void setAdapter() {
        adapter = new NewsAdapter();
        adapter.setEnableLoadMore(true);
        // Load-more requests come back to onLoadMoreRequested on this fragment.
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewsListEntity entity = (NewsListEntity) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", entity.getUrl());
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 请求新闻数据
     */
    private void setData() {
        HashMap<String, Object> map = new HashMap<>();
        // Every value is sent as a string. Count is fixed at 10, and the success handler relies on
        // that to tell a full page from the last one.
        map.put("page", page + "");
        map.put("count", "10");
        map.put("cat", id + "");
        map.put("include", "id,title,date,categories,tags,author,thumbnail,excerpt,url,custom_fields");
        // The request is passed lifeCycleSubject from the base fragment, along with a subscriber
        // whose callbacks update the views and the paging state.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).newsList(map), lifeCycleSubject, new RxTSubscriber<NewsListHttpResult<List<NewsListEntity>>>(getActivity()) {
            @Override
            public void onSuccess(String tag, NewsListHttpResult<List<NewsListEntity>> httpResult) {

                if (httpResult == null) {
                    return;
                }

                // Only the status "ok" counts as success; any other status goes to the failure
                // branch below.
                if (httpResult.getStatus().equals("ok")) {
                    srl.finishRefresh(true);
                    if (httpResult.getPosts() != null && httpResult.getPosts().size() > 0) {
                        // Page 1 replaces the whole list. A short first page, such as 7 of 10
                        // posts, ends load-more at once.
                        if (page == 1) {
                            recyclerView.setVisibility(View.VISIBLE);
                            layout_no_data.setVisibility(View.GONE);
                            adapter.setNewData(httpResult.getPosts());
                            if (httpResult.getPosts().size() < 10) {
                                adapter.loadMoreEnd();
                            }
                            // Marks the list as loaded so that later refresh() calls are ignored.
                            isLoad = true;
                        } else {
                            for (NewsListEntity post : httpResult.getPosts()) {
                                adapter.addData(post);
                            }
                            // A later page of 10 posts (more than 9) allows another load-more; 9
                            // or fewer means there are no more pages.
                            if (httpResult.getPosts().size() > 9) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    } else {
                        // An empty result on page 1 shows the empty layout; on later pages it
                        // means the end was reached.
                        if (page == 1) {
                            recyclerView.setVisibility(View.GONE);
                            layout_no_data.setVisibility(View.VISIBLE);
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                } else {
                    // A non-ok status on page 1 ends the refresh and shows the empty layout. On
                    // later pages, page steps back, for example from 3 to 2, so a retry asks for
                    // the same page again.
                    if (page == 1) {
                        srl.finishRefresh(true);
                        recyclerView.setVisibility(View.GONE);
                        layout_no_data.setVisibility(View.VISIBLE);
                    } else {
                        page--;
                        adapter.loadMoreFail();
                    }
                    ToastHelper.INSTANCE.shortToast(getActivity(), "获取新闻列表失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // Errors follow the same split, but the page-1 refresh is finished as failed.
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
            public void onCallback() {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated view fields to the inflated view; they stay null until this runs.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields once the fragment's view is destroyed, matching the inject above.
        ButterKnife.reset(this);
    }


    /**
     * 下拉刷新
     *
     * @param refreshlayout 刷新布局
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Pull-to-refresh always restarts from the first page; the request runs 800 ms later on
        // the handler from BasicHelper.
        page = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 800);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, which is why the failure callbacks step it
        // back; the request runs after 600 ms.
        page++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 600);
    }
}
