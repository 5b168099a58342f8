/*
 * Delays a fragment's first data load until its view exists and the fragment is visible to the
 * user. onActivityCreated marks the view ready, calls initPrepare and then tries to load, and
 * setUserVisibleHint tries again whenever visibility changes. loadIfVisible lets lazyLoad run once
 * per created view, and onDestroyView resets the flags. The class also publishes CREATE and
 * DESTROY on lifeCycleSubject and offers a shared loading dialog.
 */
package com.garvenix.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvenix.widget.dialog.LoadingDialog;
import com.welderia.library.net.LifeCycleEvent;

import io.reactivex.subjects.BehaviorSubject;

/**
 * 视图已创建且对用户可见时才调用一次 lazyLoad()
 */
public abstract class LazyLoadFragment extends Fragment {

    protected final BehaviorSubject<LifeCycleEvent> lifeCycleSubject = BehaviorSubject.create();

    private boolean isViewCreated;
    private boolean isLoaded;
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutResId();

    public abstract void lazyLoad();

    public abstract void initPrepare();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        lifeCycleSubject.onNext(LifeCycleEvent.CREATE);
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        // initPrepare always runs before the first lazyLoad for this view.
        initPrepare();
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists. isViewCreated blocks that call, and
        // onActivityCreated retries later.
        loadIfVisible();
    }

    private void loadIfVisible() {
        if (isViewCreated && getUserVisibleHint() && !isLoaded) {
            // The flag is set before lazyLoad runs, so a re-entrant call cannot load twice.
            isLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        lifeCycleSubject.onNext(LifeCycleEvent.DESTROY);
        isViewCreated = false;
        // Reset so that a recreated view loads again, for example a pager page that is destroyed
        // and later revisited.
        isLoaded = false;
        super.onDestroyView();
    }

    public void showDialog() {
        if (loadingDialog == null) loadingDialog = LoadingDialog.newInstance("加载中...", true);
        // Skipped while the fragment is not attached, because there is no manager to show the
        // dialog in.
        if (getFragmentManager() != null) loadingDialog.showDialog(getFragmentManager());
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.getFragmentManager() != null) loadingDialog.dismissDialog();
    }
}
