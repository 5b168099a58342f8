/*
 * Base for the app's screens. onCreate publishes CREATE on lifeCycleSubject, registers with
 * AppManager, sets the layout from getLayoutResId and runs ButterKnife injection. Subclasses can
 * therefore touch injected views only after super.onCreate. onDestroy publishes DESTROY and
 * unregisters before the framework teardown. The class also offers status-bar styling and a lazily
 * created loading dialog shared by showDialog and dismissDialog.
 */
package com.garvenix.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.garvenix.helper.AppManager;
import com.garvenix.helper.UtilsStyle;
import com.garvenix.widget.dialog.LoadingDialog;
import com.welderia.library.helper.SystemHelper;
import com.welderia.library.net.LifeCycleEvent;

import butterknife.ButterKnife;
import io.reactivex.subjects.BehaviorSubject;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * A BehaviorSubject replays its latest event, so a later subscriber still sees CREATE or
     * DESTROY.
     */
    protected final BehaviorSubject<LifeCycleEvent> lifeCycleSubject = BehaviorSubject.create();

    private LoadingDialog loadingDialog;

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifeCycleSubject.onNext(LifeCycleEvent.CREATE);
        AppManager.getAppManager().addActivity(this);
        // The layout must be set before inject can find views in it.
        setContentView(getLayoutResId());
        ButterKnife.inject(this);
    }

    @Override
    protected void onDestroy() {
        lifeCycleSubject.onNext(LifeCycleEvent.DESTROY);
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 沉浸式状态栏，标题栏加上状态栏的高度
     */
    public void setStatuBarColor(boolean dark, View titleBar, boolean fitsSystemWindows) {
        SystemHelper.transparentStatusBar(this);
        setStatuBarColor(dark);
        if (titleBar != null && !fitsSystemWindows) {
            // Adds the status-bar height on top of the existing top padding, so calling this twice
            // adds it twice.
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + SystemHelper.statusBarHeight(this),
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    /**
     * 状态栏文字深色（true）或浅色
     */
    public void setStatuBarColor(boolean dark) {
        // From M onward UtilsStyle applies the dark flag. On KITKAT up to M only the
        // translucent-status flag is set and dark is ignored, and older versions do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UtilsStyle.setStatusBarMode(this, dark);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void showDialog() {
        // One dialog per activity, created on first use and reused afterwards.
        if (loadingDialog == null) loadingDialog = LoadingDialog.newInstance("加载中...", true);
        loadingDialog.showDialog(getSupportFragmentManager());
    }

    public void dismissDialog() {
        // getFragmentManager returns non-null only while the dialog is added, so dismissing a
        // dialog that is not shown does nothing.
        if (loadingDialog != null && loadingDialog.getFragmentManager() != null) loadingDialog.dismissDialog();
    }
}
