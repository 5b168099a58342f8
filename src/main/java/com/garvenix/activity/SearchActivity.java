/*
 * Hosts a global search screen with five category tabs, each backed by a SearchFragment created
 * with index 0 to 4. Swiping the pager stores the selected index in type, and that index picks
 * both the stored history key and the category sent to SearchResultActivity. A text watcher sets
 * isSearch while the box holds non-blank text, and the single button then either saves the trimmed
 * query to history and opens results, or closes the screen. Fragments call back through
 * refreshSearchstr to run a search for a history or hot word.
 */
package com.garvenix.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.adapter.ViewPagerAdapter;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HotWordEntity;
import com.garvenix.fragment.SearchFragment;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.UtilsStyle;
import com.garvenix.widget.EnhanceTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索
 */
public class SearchActivity extends BaseActivity implements SearchFragment.RefreshSearchListener {

    @InjectView(R.id.enhance_tab_layout)
    EnhanceTabLayout mEnhanceTabLayout;
    @InjectView(R.id.edt_search)
    EditText edt_search;
    @InjectView(R.id.txt_cancel_search)
    TextView txt_cancel;
    @InjectView(R.id.viewPager_search)
    ViewPager viewPager;
    /**
     * Kept in the same order as the titles, so fragments.get(type) is the fragment for the
     * selected tab.
     */
    private ArrayList<Fragment> fragments;
    private ViewPagerAdapter adapter;
    /**
     * Index of the selected tab. It stays 0 until the page changes, and refreshSearchstr also sets
     * it.
     */
    private int type;
    /**
     * True while the box holds non-blank text; decides whether the button searches or closes the
     * screen.
     */
    private boolean isSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bar and light-mode icons are applied only on API 23 (M) and above;
        // older releases use BaseActivity's setStatuBarColor instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UtilsStyle.setTranslateStatusBar(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UtilsStyle.setStatusBarMode(this, true);
        } else {
            setStatuBarColor(true);
        }
        // init reads the injected view fields, so those must already be bound when it runs.
        init();
    }

    private void init() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.str_zhaoping));
        titles.add(getString(R.string.str_zufang));
        titles.add(getString(R.string.str_ershou));
        titles.add(getString(R.string.str_zhuanrang));
        titles.add(getString(R.string.str_cheliang));
        fragments = new ArrayList<>();
        fragments.add(SearchFragment.newInstance(0));
        fragments.add(SearchFragment.newInstance(1));
        fragments.add(SearchFragment.newInstance(2));
        fragments.add(SearchFragment.newInstance(3));
        fragments.add(SearchFragment.newInstance(4));
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // A limit equal to the tab count (5) keeps every page's fragment retained, so
        // fragments.get(type) refers to a live fragment when its history is refreshed.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only a page selection updates type; the scroll callbacks are intentionally
                // empty.
                type = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // One tab per title, in the same order as the fragments list.
        for (int i = 0; i < titles.size(); i++) {
            mEnhanceTabLayout.addTab(titles.get(i));
        }
        // Keeps the inner TabLayout's selected tab in step with pager swipes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mEnhanceTabLayout.getTabLayout()));
        mEnhanceTabLayout.setupWithViewPager(viewPager);
        setListener();
    }

    private void setListener() {
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only input counts as empty. For example, "  " trims to "", so
                // isSearch becomes false and the button shows the cancel label again.
                if (editable != null && !TextUtils.isEmpty(editable.toString().trim())) {
                    isSearch = true;
                    txt_cancel.setText("搜索");
                } else {
                    isSearch = false;
                    txt_cancel.setText("取消");
                }
            }
        });
    }

    @OnClick(R.id.txt_cancel_search)
    public void onViewClicked() {
        if (isSearch) {
            // History is stored per category under "list_history" plus the tab index; for example,
            // tab 2 uses "list_history2".
            List<HotWordEntity.DataEntity> list_history = ConfigHelper.getListData("list_history" + type, HotWordEntity.DataEntity.class);
            //校验输入的关键字重复
            boolean isAdd = false;
            // The duplicate check compares each stored word with the trimmed input by exact,
            // case-sensitive equality.
            for (HotWordEntity.DataEntity entity : list_history) {
                if (entity.getWords().equals(edt_search.getText().toString().trim())) {
                    isAdd = true;
                    break;
                }
            }
            //保存历史记录
            if (!isAdd) {
                HotWordEntity.DataEntity dataEntity = new HotWordEntity.DataEntity();
                dataEntity.setWords(edt_search.getText().toString().trim());
                // Cap trace: a 9-item list is over 8, so its oldest entry at index 0 is dropped
                // before the add, leaving 9. A list of 8 or fewer just grows by one, so history
                // never exceeds 9 entries through this path.
                if (list_history.size() > 8) {
                    list_history.remove(0);
                }
                list_history.add(dataEntity);
                // The updated list is written back under the same key, and the current tab's
                // fragment then reloads its history.
                ConfigHelper.putListData("list_history" + type, list_history);
                ((SearchFragment) fragments.get(type)).getHistoryData();
            }
            // Results open with the trimmed text whether or not the word was new to history.
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("search", edt_search.getText().toString().trim());
            startActivity(intent);
        } else {
            // With an empty box the button acts as cancel.
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }


    /**
     * 历史记录或热词搜索
     */
    @Override
    public void refreshSearchstr(int type, String search) {
        // Adopts the fragment's category without changing the visible page and does not touch
        // history. setText also fires the text watcher, so non-blank text switches the button to
        // search mode before the results screen opens.
        this.type = type;
        edt_search.setText(search);
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("search", edt_search.getText().toString().trim());
        startActivity(intent);
    }
}
