/*
 * Shows the user's published items as five swipeable category tabs. init creates one
 * MyPublishFragment per tab title, gives both lists to a ViewPagerAdapter, and connects the pager
 * with EnhanceTabLayout. The toolbar's back image finishes the screen.
 */
package com.garvenix.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;

import com.garvenix.R;
import com.garvenix.adapter.ViewPagerAdapter;
import com.garvenix.base.BaseActivity;
import com.garvenix.fragment.MyPublishFragment;
import com.garvenix.widget.EnhanceTabLayout;
import com.garvenix.widget.MyToolBar;

import java.util.ArrayList;
import java.util.List;

public class MyPublishActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_mpub)
    MyToolBar myToolBar;
    @InjectView(R.id.viewPager_mpub)
    ViewPager viewPager;
    @InjectView(R.id.tabLayout_mpub)
    EnhanceTabLayout mEnhanceTabLayout;

    private ViewPagerAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_publish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
    }

    private void init() {
        final List<String> tabList = new ArrayList<>();
        tabList.add(getString(R.string.str_zhaoping));
        tabList.add(getString(R.string.str_zufang));
        tabList.add(getString(R.string.str_ershou));
        tabList.add(getString(R.string.str_zhuanrang));
        tabList.add(getString(R.string.str_cheliang));
        final ArrayList<Fragment> fragments = new ArrayList<>();
        // The loop index passed to newInstance is the title's position, so tab order and fragment
        // order stay aligned; adding a title here adds a page.
        for (int i = 0; i < tabList.size(); i++) {
            fragments.add(MyPublishFragment.newInstance(i));
        }
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tabList);

        viewPager.setAdapter(adapter);
        // Five pages put the farthest one four steps away, so a limit of 5 keeps every page alive
        // beside the current one.
        viewPager.setOffscreenPageLimit(5);

        for (int i = 0; i < tabList.size(); i++) {
            // Titles go into the tab layout in the same order as the adapter's pages.
            mEnhanceTabLayout.addTab(tabList.get(i));
        }
        // This listener updates the selected tab when pages are swiped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mEnhanceTabLayout.getTabLayout()));
        mEnhanceTabLayout.setupWithViewPager(viewPager);
    }
}
