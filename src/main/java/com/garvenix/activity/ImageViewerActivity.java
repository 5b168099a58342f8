/*
 * Shows a swipeable set of images whose list arrives in the intent extra "imgList", with a counter
 * showing the current page. init reads the list and start position and sets the counter text.
 * setAdapter builds the pager, updates the counter on each page change and jumps to the start
 * page.
 */
package com.garvenix.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.InjectView;

import com.garvenix.R;
import com.garvenix.adapter.ImageViewerAdapter;
import com.garvenix.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity extends BaseActivity {
    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    @InjectView(R.id.txt_count)
    TextView txt_count;
    private ImageViewerAdapter adapter;
    private List<String> list;
    /**
     * -1 means no start page was given; position is set only when a non-empty list arrives.
     */
    private int position = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_img_viewer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    /**
     * A missing or empty "imgList" becomes an empty list and leaves position at -1, so the counter
     * reads "0/0". With five images and "position" 2 the counter reads "3/5". A missing "position"
     * extra defaults to -1, which gives "0/5".
     */
    private void init() {
        if (getIntent() != null) {
            list = (List<String>) getIntent().getSerializableExtra("imgList");
            if (list == null || list.size() < 1) {
                list = new ArrayList<>();
            } else {
                position = getIntent().getIntExtra("position", -1);
            }
        }
        txt_count.setText((position + 1) + "/" + list.size());
        setAdapter();
    }


    private void setAdapter() {
        adapter = new ImageViewerAdapter(this, list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This parameter shadows the field, so the field keeps the start position while
                // the counter follows the selected page.
                txt_count.setText((position + 1) + "/" + list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager is moved only for a given start position; otherwise it stays on its first
        // page.
        if (position > -1) {
            viewPager.setCurrentItem(position);
        }
    }
}
