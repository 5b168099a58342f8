/*
 * Shows another user's published posts in five tabs, keyed by the "id" intent extra. onCreate sets
 * up the toolbar and requests that user's publish count. Only a response with code 200 fills the
 * count label and then builds the pager, so after an error or any other code the tabs are never
 * created. init pairs five tab titles with five TaPublishFragment pages, where list position i
 * matches fragment type i, and keeps the pager and tab layout in sync.
 */
package com.garvenix.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.garvenix.R;
import com.garvenix.adapter.ViewPagerAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.PublishCountEntity;
import com.garvenix.fragment.TaPublishFragment;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.EnhanceTabLayout;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaPublishActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_tpub)
    MyToolBar myToolBar;
    @InjectView(R.id.viewPager_tpub)
    ViewPager viewPager;
    @InjectView(R.id.enhance_tab_layout)
    EnhanceTabLayout mEnhanceTabLayout;

    private ViewPagerAdapter adapter;

    /**
     * User id from the intent, also passed to every page fragment, so getCount must set it before
     * init runs.
     */
    private String id;

    @InjectView(R.id.txt_count_tpub)
    TextView txt_count;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ta_publish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar();
        getCount();
    }

    private void getCount() {
        // Without an intent no request is made, and the screen keeps only its toolbar.
        if(getIntent()!=null){
            id = getIntent().getStringExtra("id");
            HashMap<String,Object> maps = new HashMap<>();
            maps.put("id",id);
            HttpFactory.request(MyApplication.Companion.getInstance()
                    .retrofit()
                    .createClazz(ApiService.class)
                    .publishCount(maps), lifeCycleSubject, new RxTSubscriber<HttpResult<PublishCountEntity>>(this) {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onCallback() {}

                @Override
                public void onSuccess(String s, HttpResult<PublishCountEntity> result) {
                    if (result == null) {
                        return;
                    }
                    if (result.getCode() == 200) {
                        // A count of 12, for example, is spliced into the fixed label text. init
                        // is called from here, after the count arrives, rather than from onCreate.
                        txt_count.setText("TA共发布了"+result.getData().getCount() +"条消息");
                        TaPublishActivity.this.init();
                    } else {
                        ToastHelper.INSTANCE.shortToast(TaPublishActivity.this,result.getMsg());
                    }
                }
            });
        }
    }

    private void initToolBar() {
        myToolBar.setTitleColor(getResources().getColor(R.color.white));
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        // The order of titles must match the order of fragments: index 0 to 4 of tabList labels
        // the page created with newInstance(0..4, id).
        final List<String> tabList = new ArrayList<>();
        tabList.add(getString(R.string.str_zhaoping));
        tabList.add(getString(R.string.str_zufang));
        tabList.add(getString(R.string.str_ershou));
        tabList.add(getString(R.string.str_zhuanrang));
        tabList.add(getString(R.string.str_cheliang));
        final ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(TaPublishFragment.newInstance(0,id));
        fragments.add(TaPublishFragment.newInstance(1,id));
        fragments.add(TaPublishFragment.newInstance(2,id));
        fragments.add(TaPublishFragment.newInstance(3,id));
        fragments.add(TaPublishFragment.newInstance(4,id));
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tabList);

        viewPager.setAdapter(adapter);
        // A limit of 5 covers the four other pages from any position, so all five fragments are
        // created and kept instead of being rebuilt on swipes.
        viewPager.setOffscreenPageLimit(5);

        for (int i = 0; i < tabList.size(); i++) {
            mEnhanceTabLayout.addTab(tabList.get(i));
        }
        // The listener moves the tab selection when the user swipes pages, and setupWithViewPager
        // then connects the pager to EnhanceTabLayout.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mEnhanceTabLayout.getTabLayout()));
        mEnhanceTabLayout.setupWithViewPager(viewPager);
    }

}
