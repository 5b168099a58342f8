/*
 * Hosts the four main pages in a ViewPager driven by a bottom navigation bar. On start it asks the
 * server whether the app version is out of date and, when a login token is stored, whether the
 * user is barred from publishing. With a token it also binds the background socket service and
 * listens to its local broadcasts; the client id the service reports is then sent to the server by
 * bind(). Tab taps and page swipes both update the checked item, the icons and the status bar
 * mode, and pages that need login open the login screen instead.
 */
package com.garvenix.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.garvenix.IBackService;
import com.garvenix.R;
import com.garvenix.activity.login.LoginWayActivity;
import com.garvenix.adapter.MainViewPagerAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.SocketEntity;
import com.garvenix.entity.SystemEntity;
import com.garvenix.entity.WarnEntity;
import com.garvenix.fragment.main.HomeFragment;
import com.garvenix.fragment.main.InfoFragment;
import com.garvenix.fragment.main.MineFragment;
import com.garvenix.fragment.main.NewsFragment;
import com.garvenix.helper.AppManager;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.BottomNavigationViewHelper;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.GlobalHelper;
import com.garvenix.helper.UtilsStyle;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.tcpsocket.BackService;
import com.garvenix.widget.dialog.NormalNoticeDialog;
import com.garvenix.widget.dialog.PublishDialog;
import com.welderia.library.helper.ToastHelper;
import com.welderia.library.net.DataThrowable;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * Filled by ButterKnife.inject in onCreate; the field is package-private so the injector can
     * assign it and reset can null it.
     */
    @InjectView(R.id.viewPager_main)
    ViewPager viewPager;
    @InjectView(R.id.bottomNavigationView)
    BottomNavigationViewEx bottomNavigationView;//底部导航
    /**
     * Last item chosen by a tab tap or a page change; onPageSelected unchecks it before checking
     * the new one. While it is still null, menu item 0 is unchecked instead.
     */
    private MenuItem menuItem;
    private MainViewPagerAdapter adapter;
    private ArrayList<Fragment> fragments;
    /**
     * Handles to the four tab items, looked up in setBottomNavigationView; currentMenuItem needs
     * them to be set before it is first called.
     */
    private MenuItem menuItem_home;
    private MenuItem menuItem_news;
    private MenuItem menuItem_information;
    private MenuItem menuItem_mine;
    /**
     * Keys passed to currentMenuItem to say which tab is now selected.
     */
    private static final String HOME = "HOME";
    private static final String NEWS = "NEWS";
    private static final String INFORMATION = "INFORMATION";
    private static final String MINE = "MINE";
    /**
     * Read from the launch intent in init; either flag makes the pager open on page 3.
     */
    private boolean isLogin;
    private boolean isLogout;
    public static final int PUBLISH = 0x01;

    public static String content;
    /**
     * Set only by initBroadcast, so they stay null when no token was stored at creation; onDestroy
     * checks them before unregistering.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReciver;
    private Intent mServiceIntent;
    /**
     * Remote interface of the background service, set when the binding connects and cleared when
     * it disconnects.
     */
    private IBackService iBackService;
    private ServiceConnection conn;
    /**
     * Id reported by the service with the client action; bind() sends it to the server.
     */
    private String client_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before init runs, since init reads viewPager and
        // bottomNavigationView.
        ButterKnife.inject(this);
        update();

        // The version check runs without a login, but the socket service and broadcasts are set up
        // only when a token is stored.
        if (!TextUtils.isEmpty(ConfigHelper.get("token", ""))) {
            initBroadcast();
        }

        init();
    }

    /**
     * Requests the system info. When the server's Android version is newer than the installed one,
     * it shows an update dialog that cannot be cancelled and whose button calls launchAppDetail
     * with this package name. A code other than 200 shows the server message as a toast, and
     * errors are ignored.
     */
    private void update() {
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                                    .system(), lifeCycleSubject, new RxTSubscriber<HttpResult<SystemEntity>>(this) {
            @Override
            public void onSuccess(String message, HttpResult<SystemEntity> data) {
                if (data == null) return;

                if (data.getCode() == 200) {
                    if (data.getData() != null) {
                        //逐段比较版本号，段数不同时缺的段按0计
                        String[] server = data.getData().getAndroid_version().split("\\.");
                        String[] local = BasicHelper.getAPPLocalVersion(MainActivity.this).split("\\.");
                        // Holds the result of the part-by-part comparison, and a positive value
                        // means the server is newer; the loop stops at the first part that
                        // differs. Example: server 1.10.0 against local 1.9 gives 1 vs 1 (0), then
                        // 10 vs 9 (positive), so the dialog shows; 1.9.0 against 1.9 ends with 0
                        // vs 0 and shows nothing.
                        int newer = 0;
                        for (int i = 0; newer == 0 && i < Math.max(server.length, local.length); i++) {
                            newer = Integer.compare(i < server.length ? versionPart(server[i]) : 0,
                                                    i < local.length ? versionPart(local[i]) : 0);
                        }
                        if (newer > 0) {
                            new NormalNoticeDialog(MainActivity.this).builder()
                                    .setCancelable(false).setContent("简购生活版本过低，请更新最新版本")
                                    .setTitle("更新提示").setOnlyConfirm(true)
                                    .setConfirmOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            BasicHelper
                                                    .launchAppDetail(MainActivity.this, getPackageName());
                                        }
                                    }).show();
                        }
                    }
                } else ToastHelper.INSTANCE.shortToast(MainActivity.this, data.getMsg());
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onCallback() {

            }
        });
    }

    /** 版本号一段开头的数字，后缀（如 -beta）不计 */
    private static int versionPart(String part) {
        // The regex drops everything from the first non-digit on, so "10-rc2" gives 10. A part
        // that starts with a letter leaves an empty string, which returns 0 instead of reaching
        // parseInt.
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Bringing the running activity back with a new intent refreshes the home page; this
        // relies on init having built the fragments list, with HomeFragment at index 0.
        super.onNewIntent(intent);

        ((HomeFragment) fragments.get(0)).refresh();
    }

    /**
     * Sets up the link to the background socket service: a connection that tracks its binder, a
     * local receiver for the heartbeat, message and client actions, and a bind with
     * BIND_AUTO_CREATE so the service is created if it is not running. onDestroy undoes one
     * connection and one receiver, so this runs only once, from onCreate.
     */
    private void initBroadcast() {
        conn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                iBackService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                iBackService = IBackService.Stub.asInterface(service);
            }
        };
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mReciver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Heartbeats are ignored. The client action carries JSON whose client_id triggers
                // bind(). Every other registered action, here the message action, is handled as a
                // push message.
                switch (action) {
                    case "org.feng.heart_beat_ACTION":
                        break;
                    case "org.feng.client_ACTION":
                        //获取client_id
                        String client = intent.getStringExtra("message");
                        try {
                            JSONObject jsonObject   = new JSONObject(client);
                            // getString throws JSONException when the key is missing; the catch
                            // only logs it, so bind() is not called.
                            client_id = jsonObject.getString("client_id");
                            if (!TextUtils.isEmpty(client_id)) {bind();}
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        String message = intent.getStringExtra("message");
                        // Only messages whose text contains "title" are parsed into SocketEntity;
                        // any parse failure is swallowed, so a malformed message shows no
                        // notification.
                        if (message.contains("title")) {
                            try {
                                SocketEntity entity  = com.alibaba.fastjson.JSONObject.parseObject(message, SocketEntity.class);
                                if (entity != null)
                                    BasicHelper.buildNotification(context, "简购生活", entity.getTitle());
                            } catch (Exception e) {
                            }
                        }
                        break;
                }
            }
        };
        mServiceIntent = new Intent(this, BackService.class);
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("org.feng.heart_beat_ACTION");
        mIntentFilter.addAction("org.feng.message_ACTION");
        mIntentFilter.addAction("org.feng.client_ACTION");
        // The receiver is registered before bindService, so it is already in place when the
        // service starts sending.
        mLocalBroadcastManager.registerReceiver(mReciver, mIntentFilter);
        bindService(mServiceIntent, conn, BIND_AUTO_CREATE);

    }

    /**
     * Registers this device with the server by sending the pseudo-unique device id, a type of "1",
     * the client id from the service and an auth field. A reply code other than 200 shows the
     * server message; errors, including DataThrowable, lead to no visible action.
     */
    private void bind() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_token", GlobalHelper.INSTANCE.getUniquePsuedoID());
        params.put("type", "1");
        params.put("cid", client_id);
        params.put("auth", "YOUR_AUTH_KEY");
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                                    .bind(params), lifeCycleSubject, new RxTSubscriber<HttpResult<Object>>(this) {
            @Override
            public void onSuccess(String message, HttpResult<Object> data) {
                if (data == null) return;

                if (data.getCode() != 200)
                    ToastHelper.INSTANCE.shortToast(MainActivity.this, data.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                if (t instanceof DataThrowable) {
                }
            }

            @Override
            public void onCallback() {
            }
        });
    }

    /**
     * Reads the login flags, styles the status bar (translucent plus status bar mode on Android M
     * and later, a colour otherwise), checks for a publishing ban when logged in, and builds the
     * navigation and pager.
     */
    private void init() {
        if (getIntent() != null) {
            isLogin = getIntent().getBooleanExtra("isLogin", false);
            isLogout = getIntent().getBooleanExtra("isLogout", false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) UtilsStyle.setTranslateStatusBar(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) UtilsStyle.setStatusBarMode(this, true);
        else setStatuBarColor(true);

        // The ban check needs a login, so it runs only when a token is stored.
        if (!TextUtils.isEmpty(ConfigHelper.get("token", ""))) getWarn();

        setBottomNavigationView();
    }

    /**
     * Asks the server for the user's violation state. When a ban is in force, it shows a notice
     * with the number of banned days that cannot be cancelled. Confirming that notice opens a
     * second dialog with the penalty rules.
     */
    private void getWarn() {
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                                    .warn(), lifeCycleSubject, new RxTSubscriber<HttpResult<WarnEntity>>(this) {
            @Override
            public void onSuccess(String message, HttpResult<WarnEntity> data) {
                if (data == null) return;

                if (data.getCode() == 200) {
                    // The notice shows only with at least one violation and a frozen_day that,
                    // after removing a plus sign, is not "0" and contains no minus sign. Example:
                    // "+3" shows 3 days, while "0" and "-2" show nothing.
                    if (data.getData() != null &&
                        data.getData().getData() != null &&
                        data.getData().getData().getViolations_count() > 0 &&
                        !data.getData().getData().getFrozen_day().replace("+", "").equals("0") &&
                        !data.getData().getData().getFrozen_day().contains("-")) {
                        NormalNoticeDialog dialog = new NormalNoticeDialog(MainActivity.this)
                                .builder();
                        dialog.setOnlyConfirm(true).setTitle("抱歉").setCancelable(false)
                                .setContent("由于您发布的信息违反规则，发布功能被禁止" +
                                            data.getData().getData().getFrozen_day().replace("+", "") +
                                            "天。请不要发布违反规则的内容。")
                                .setConfirmOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The first dialog is closed before the rules dialog
                                        // opens, so the two never stack.
                                        dialog.dismiss();
                                        NormalNoticeDialog dialog1 = new NormalNoticeDialog(MainActivity.this)
                                                .builder();
                                        dialog1.setOnlyConfirm(true).setTitle("规则")
                                                .setContent("第一次惩罚，禁止发布3天，第二次惩罚，禁止发布7天，第三次惩罚，" +
                                                            "禁止发布9天，第四次，永久禁止发布。");
                                        dialog1.show();
                                    }
                                });
                        dialog.show();
                    }
                } else ToastHelper.INSTANCE.shortToast(MainActivity.this, data.getMsg());
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onCallback() {

            }
        });
    }

    /**
     * Looks up the tab items, marks Home as selected, and wires the tap and swipe listeners; then
     * it creates the four fragments and the adapter. The fragment list must exist before the final
     * setCurrentItem(3), because that call fires onPageSelected, which reads the list.
     */
    private void setBottomNavigationView() {
        //初始化底部导航
        menuItem_home = bottomNavigationView.getMenu().findItem(R.id.navigation_home);
        menuItem_news = bottomNavigationView.getMenu().findItem(R.id.navigation_news);
        menuItem_information = bottomNavigationView.getMenu().findItem(R.id.navigation_information);
        menuItem_mine = bottomNavigationView.getMenu().findItem(R.id.navigation_mine);
        menuItem_home.setIcon(R.mipmap.icon_tab_home_pre);
        currentMenuItem(HOME);

        // A null tint list keeps the icons' own colours, so the selected and plain images appear
        // as drawn.
        bottomNavigationView.setItemIconTintList(null);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Remembered so the next onPageSelected can uncheck it.
                menuItem = item;
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            UtilsStyle.setStatusBarMode(MainActivity.this, true);
                        else setStatuBarColor(true);
                        // When the page actually changes, this also fires onPageSelected, which
                        // repeats the icon and status bar work for that page.
                        viewPager.setCurrentItem(0);
                        item.setIcon(R.mipmap.icon_tab_home_pre);
                        currentMenuItem(HOME);
                        return true;
                    case R.id.navigation_news:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            UtilsStyle.setStatusBarMode(MainActivity.this, true);
                        else setStatuBarColor(true);
                        viewPager.setCurrentItem(1);
                        item.setIcon(R.mipmap.icon_tab_news_pre);
                        currentMenuItem(NEWS);
                        return true;

                    case R.id.navigation_information:
                        // Without a token the pager does not move; the login screen opens instead.
                        if (TextUtils.isEmpty(ConfigHelper.get("token", ""))) {
                            ToastHelper.INSTANCE.shortToast(MainActivity.this, "请先登录");
                            Intent intent = new Intent(MainActivity.this, LoginWayActivity.class);
                            startActivity(intent);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                UtilsStyle.setStatusBarMode(MainActivity.this, true);
                            else setStatuBarColor(true);
                            viewPager.setCurrentItem(2);
                            item.setIcon(R.mipmap.icon_tab_information_pre);
                            currentMenuItem(INFORMATION);
                        }
                        return true;

                    case R.id.navigation_mine:
                        // Only the Mine page passes false to the status bar mode; every other page
                        // passes true.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            UtilsStyle.setStatusBarMode(MainActivity.this, false);
                        else setStatuBarColor(false);
                        viewPager.setCurrentItem(3);
                        item.setIcon(R.mipmap.icon_tab_mine_pre);
                        currentMenuItem(MINE);
                        ((MineFragment) fragments.get(3)).setInfo();
                        return true;

                }
                return false;
            }
        });

        //去除底部导航栏动画效果
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Unchecks the previously chosen item, or menu item 0 when nothing has been chosen
                // yet.
                if (menuItem != null) menuItem.setChecked(false);
                else bottomNavigationView.getMenu().getItem(0).setChecked(false);
                // Pages map to menu indices with a gap at index 2: pages 0 and 1 use items 0 and
                // 1, and pages 2 and 3 use items 3 and 4. The icon calls below use the same
                // indices.
                if (position == 2 || position == 3) {//跳过中间noting
                    menuItem = bottomNavigationView.getMenu().getItem(position + 1);
                } else menuItem = bottomNavigationView.getMenu().getItem(position);
                menuItem.setChecked(true);

                switch (position) {
                    case 0:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            UtilsStyle.setStatusBarMode(MainActivity.this, true);
                        else setStatuBarColor(true);
                        menuItem.setIcon(R.mipmap.icon_tab_home_pre);
                        bottomNavigationView.getMenu().getItem(1)
                                .setIcon(R.mipmap.icon_tab_news);
                        bottomNavigationView.getMenu().getItem(3)
                                .setIcon(R.mipmap.icon_tab_information);
                        bottomNavigationView.getMenu().getItem(4)
                                .setIcon(R.mipmap.icon_tab_mine);
                        break;
                    case 1:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            UtilsStyle.setStatusBarMode(MainActivity.this, true);
                        else setStatuBarColor(true);
                        menuItem.setIcon(R.mipmap.icon_tab_news_pre);
                        bottomNavigationView.getMenu().getItem(0)
                                .setIcon(R.mipmap.icon_tab_home);
                        bottomNavigationView.getMenu().getItem(3)
                                .setIcon(R.mipmap.icon_tab_information);
                        bottomNavigationView.getMenu().getItem(4)
                                .setIcon(R.mipmap.icon_tab_mine);
                        break;
                    case 2:
                        if (TextUtils.isEmpty(ConfigHelper.get("token", ""))) {
                            ToastHelper.INSTANCE.shortToast(MainActivity.this, "请先登录");
                            Intent intent = new Intent(MainActivity.this, LoginWayActivity.class);
                            startActivity(intent);
                            // Without a token, swiping onto page 2 opens the login screen and
                            // moves the pager on to page 3. That fires this listener again for
                            // page 3.
                            viewPager.setCurrentItem(3);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                UtilsStyle.setStatusBarMode(MainActivity.this, true);
                            else setStatuBarColor(true);
                            menuItem.setIcon(R.mipmap.icon_tab_information_pre);
                            bottomNavigationView.getMenu().getItem(1)
                                    .setIcon(R.mipmap.icon_tab_news);
                            bottomNavigationView.getMenu().getItem(0)
                                    .setIcon(R.mipmap.icon_tab_home);
                            bottomNavigationView.getMenu().getItem(4)
                                    .setIcon(R.mipmap.icon_tab_mine);
                        }
                        break;
                    case 3:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            UtilsStyle.setStatusBarMode(MainActivity.this, false);
                        else setStatuBarColor(false);
                        menuItem.setIcon(R.mipmap.icon_tab_mine_pre);
                        bottomNavigationView.getMenu().getItem(1)
                                .setIcon(R.mipmap.icon_tab_news);
                        bottomNavigationView.getMenu().getItem(3)
                                .setIcon(R.mipmap.icon_tab_information);
                        bottomNavigationView.getMenu().getItem(0)
                                .setIcon(R.mipmap.icon_tab_home);
                        break;
                }
                // A page whose fragment is not attached yet skips the reload below. The News page
                // is re-initialised on selection only after its load has failed.
                if (!fragments.get(position).isAdded()) return;
                if (position == 1 && ((NewsFragment) fragments.get(1)).isLoadFailed)
                    ((NewsFragment) fragments.get(1)).init();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The fragment order must match the page numbers used in both listeners and the casts at
        // indices 0, 1 and 3.
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new NewsFragment());
        fragments.add(new InfoFragment());
        fragments.add(new MineFragment());
        adapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 4 keeps every page's fragment after it is first created, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(4);

        // Opening after login or logout lands on the Mine page; this runs after the adapter is
        // set, so the page exists.
        if (isLogin || isLogout) viewPager.setCurrentItem(3);
    }

    /**
     * Resets the three unselected tabs to their plain icons; callers set the selected tab's
     * highlighted icon themselves. A key that matches no case changes nothing.
     */
    private void currentMenuItem(String menu) {
        switch (menu) {
            case HOME:
                menuItem_news.setIcon(R.mipmap.icon_tab_news);
                menuItem_information.setIcon(R.mipmap.icon_tab_information);
                menuItem_mine.setIcon(R.mipmap.icon_tab_mine);
                break;
            case NEWS:
                menuItem_home.setIcon(R.mipmap.icon_tab_home);
                menuItem_information.setIcon(R.mipmap.icon_tab_information);
                menuItem_mine.setIcon(R.mipmap.icon_tab_mine);
                break;
            case INFORMATION:
                menuItem_home.setIcon(R.mipmap.icon_tab_home);
                menuItem_news.setIcon(R.mipmap.icon_tab_news);
                menuItem_mine.setIcon(R.mipmap.icon_tab_mine);
                break;
            case MINE:
                menuItem_home.setIcon(R.mipmap.icon_tab_home);
                menuItem_news.setIcon(R.mipmap.icon_tab_news);
                menuItem_information.setIcon(R.mipmap.icon_tab_information);
                break;
        }
    }

    public void showPublishWindow() {
        PublishDialog.newInstance().show(getSupportFragmentManager(), null);
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means there has been none yet.
     */
    private long lastTime = 0;

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // A second press within 2000 ms exits through AppManager; otherwise the hint shows and the
        // timer restarts. Example: presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s
        // only show the hint twice.
        if (lastTime <= 0 || ((now - lastTime) >= 2 * 1000)) {//双击退出
            lastTime = now;
            ToastHelper.INSTANCE.shortToast(this, R.string.press_again_exit);
        } else {
            AppManager.getAppManager().AppExit(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Bound to the publish button by the injector. Without a token it opens the login screen;
     * otherwise it shows the publish dialog.
     */
    @OnClick(R.id.btn_publish_main)
    public void onViewClicked() {
        if (TextUtils.isEmpty(ConfigHelper.get("token", ""))) {
            ToastHelper.INSTANCE.shortToast(this, "请先登录");
            startActivity(new Intent(this, LoginWayActivity.class));
        } else {
            showPublishWindow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // conn is set only when initBroadcast ran, so this check skips unbinding when no token was
        // stored at creation.
        if (conn != null) {unbindService(conn);}
        if (mLocalBroadcastManager != null && mReciver != null) {
            mLocalBroadcastManager.unregisterReceiver(mReciver);
        }
    }
}
