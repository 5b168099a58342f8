/*
 * Adds page titles to MainViewPagerAdapter. getPageTitle reads the titles list by the same index
 * as the fragments, so the i-th title labels the i-th page.
 */
package com.garvenix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 带标题的页面
 */
public class ViewPagerAdapter extends MainViewPagerAdapter {

    private final List<String> titles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
