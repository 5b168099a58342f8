/*
 * Shows a horizontal strip of news categories above a container that holds one NewsListFragment
 * per category, and switches the visible list when a category is tapped. When the fragment first
 * becomes visible, lazyLoad runs setAdapter. If the process-wide category cache in ContantsHelper
 * is empty, setAdapter fetches the categories over the network instead, stores them in the cache
 * and calls setAdapter again, which then builds the strip and the child fragments. The static
 * current index, the fragments list and the adapter rows share positions, so position i in the
 * strip maps to fragments.get(i).
 */
package com.garvenix.fragment.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.NewsTypeAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.LazyLoadFragment;
import com.garvenix.entity.NewsHttpResult;
import com.garvenix.entity.NewsTypeEntity;
import com.garvenix.fragment.NewsListFragment;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ContantsHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.welderia.library.helper.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends LazyLoadFragment {

    /**
     * Index of the highlighted category. Being static, it is shared by every instance and outlives
     * this fragment's view, which is why setAdapter resets it to 0.
     */
    public static int current = 0;
    private FragmentManager fm;// 用来支持Fragment操作
    private FragmentTransaction ft;// 用来开始一个事物
    /**
     * The injected fields are package-private so that NewsFragment$$ViewInjector in the same
     * package can assign them.
     */
    @InjectView(R.id.recyclerView_news)
    RecyclerView recyclerView;
    @InjectView(R.id.frameLayout_news)
    FrameLayout frameLayout;//放置新闻列表的容器
    private NewsTypeAdapter newsTypeAdapter;
    /**
     * Backs both the category strip and the fragments list, and is filled from the cache or from a
     * network response.
     */
    private List<NewsTypeEntity> newsTypeList;
    private ArrayList<Fragment> fragments;//新闻列表里有几种新闻类型就有几个fragment
    /**
     * Set true when the category request errors, returns null or returns a non-ok status, and set
     * false once non-empty categories arrive.
     */
    public boolean isLoadFailed;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news;
    }

    @Override
    public void initPrepare() {

    }

    @Override
    public void lazyLoad() {
        init();
    }

    public void init() {
        setAdapter();
    }


    private void setAdapter() {
        // A missing or empty cache means there are no categories yet; the request's success path
        // fills the cache and re-enters here through the else branch.
        if (ContantsHelper.newsTypeList == null || ContantsHelper.newsTypeList.size() < 1) {
            setNewsTypeData();
        } else {

            // This is skipped on that re-entry because onSuccess has already filled newsTypeList.
            if (newsTypeList == null || newsTypeList.size() < 1) {
                newsTypeList = BasicHelper.cloneTo(ContantsHelper.newsTypeList);//如果没有就用ContantsHelper里缓存的新闻类型
            }

            // Matches the highlight to fragment 0, which is the one shown below.
            current = 0;//新建的列表从第一个类别显示
            newsTypeAdapter = new NewsTypeAdapter();
            newsTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                    // Tapping the already selected category does nothing, so its list is not
                    // refreshed again.
                    if (i == current) {
                        return;
                    }
                    // 取消上一个的点击效果
                    TextView oldView = (TextView) adapter.getViewByPosition(current, R.id.txt_type_news);
                    if (oldView != null) {
                        oldView.getPaint().setFakeBoldText(false);
                        oldView.setTextColor(Color.parseColor("#8C8C8C"));
                    }
                    current = i;
                    TextView currentView = (TextView) adapter.getViewByPosition(current, R.id.txt_type_news);
                    if (currentView != null) {
                        currentView.getPaint().setFakeBoldText(true);
                        currentView.setTextColor(getResources().getColor(R.color.txt_color_333));
                    }

                    // Example: with four categories and current at 0, tapping 2 shows and
                    // refreshes fragments.get(2) and hides 0, 1 and 3 in one transaction; the cast
                    // holds because every entry was made by NewsListFragment.newInstance.
                    ft = fm.beginTransaction();
                    for (int j = 0; j < fragments.size(); j++) {
                        if (j == i) {
                            ft.show(fragments.get(i));
                            ((NewsListFragment) fragments.get(i)).refresh();
                        } else {
                            ft.hide(fragments.get(j));
                        }
                    }
                    // commit can throw, for example after the host has saved its state; the
                    // exception is only logged, so the visible list stays unchanged while current
                    // and the highlight have already moved.
                    try {
                        ft.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(newsTypeAdapter);
            // Gives the adapter the RecyclerView that getViewByPosition reads rows from in the
            // click listener.
            newsTypeAdapter.bindToRecyclerView(recyclerView);
            newsTypeAdapter.setNewData(newsTypeList);

            // Builds one list fragment per category, passing the category id and its position.
            fragments = new ArrayList<>();
            for (int i = 0; i < newsTypeList.size(); i++) {
                fragments.add(NewsListFragment.newInstance(newsTypeList.get(i).getId(), i));
            }
            fm = getChildFragmentManager();
            ft = fm.beginTransaction();
            // Removes the children left by an earlier run of setAdapter so that repeated loads do
            // not stack old lists in the container.
            for (Fragment old : fm.getFragments()) {
                ft.remove(old);
            }
            // All fragments are added at once and only the first is shown; later switches use show
            // and hide, so each list keeps its state.
            for (int i = 0; i < fragments.size(); i++) {
                ft.add(R.id.frameLayout_news, fragments.get(i));
                if (i == 0) {
                    ft.show(fragments.get(0));
                } else {
                    ft.hide(fragments.get(i));
                }

            }
            try {
                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //获取新闻类别,并缓存在本次程序运行内存中
    private void setNewsTypeData() {
        // The dialog is closed in onError and onCallback.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).newsType(), lifeCycleSubject, new RxTSubscriber<NewsHttpResult<List<NewsTypeEntity>>>(getActivity()) {
            @Override
            public void onSuccess(String message, NewsHttpResult<List<NewsTypeEntity>> data) {
                // A null body counts as a failure but shows no toast.
                if (data == null) {
                    isLoadFailed = true;
                    return;
                }
                if (data.getStatus().equals("ok")) {
                    // An ok status with no categories leaves isLoadFailed unchanged and builds
                    // nothing.
                    if (data.getCategories() != null && data.getCategories().size() > 0) {
                        isLoadFailed = false;
                        ContantsHelper.newsTypeList = data.getCategories();//缓存到全局中
                        newsTypeList = BasicHelper.cloneTo(ContantsHelper.newsTypeList);
                        // This re-run finds the cache filled and builds the strip and the lists.
                        setAdapter();
                    }
                } else {
                    isLoadFailed = true;
                    ToastHelper.INSTANCE.shortToast(getActivity(), "获取新闻分类失败");
                }

            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                isLoadFailed = true;
                dismissDialog();
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the view built by LazyLoadFragment; they stay null until
        // this runs.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields so that they no longer point at the destroyed view.
        ButterKnife.reset(this);
    }


}
