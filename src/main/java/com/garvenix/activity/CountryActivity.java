/*
 * Lets the user pick a region, either from a three-column country, city and area picker or from a
 * grid of hot cities, then stores the pick and closes. onCreate wires the toolbar and the four
 * adapters before it loads any data. The country tree comes from the ContantsHelper cache when
 * that cache is non-empty; otherwise it comes from the city request, which also fills the cache.
 * setCountryList prepends 'whole' entries at each level and only then requests hot cities, so
 * chooseHot always has a list to search. Every final pick goes through choose or save, which
 * writes a DefCountryEntity under defCountryEntity and returns RESULT_OK.
 */
package com.garvenix.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.HotCountryAdapter;
import com.garvenix.adapter.LeftCountryAdapter;
import com.garvenix.adapter.MiddleCountryAdapter;
import com.garvenix.adapter.RightCountryAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.CountryEntity;
import com.garvenix.entity.DefCountryEntity;
import com.garvenix.entity.HotCountryEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.ContantsHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;

import java.util.List;

/**
 * 首页-选择地区（国家/城市/区域，热门城市）
 */

public class CountryActivity extends BaseActivity {
    @InjectView(R.id.myToolBar_cy)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_address_cy)
    TextView txt_address;
    @InjectView(R.id.recyclerView_hot_cy)
    RecyclerView recyclerView_hot;
    @InjectView(R.id.recyclerView_left_cy)
    RecyclerView recyclerView_left;
    @InjectView(R.id.recyclerView_middle_cy)
    RecyclerView recyclerView_middle;
    @InjectView(R.id.recyclerView_right_cy)
    RecyclerView recyclerView_right;

    private HotCountryAdapter hotCountryAdapter;
    private LeftCountryAdapter leftCountryAdapter;
    private MiddleCountryAdapter middleCountryAdapter;
    private RightCountryAdapter rightCountryAdapter;

    /**
     * Each field holds the index of the selected row in its column, or -1 when none is selected.
     * The click handlers use it to clear the previous highlight, so it must be reset whenever that
     * column's data is replaced.
     */
    private int position_left = -1;
    private int position_middle = -1;
    private int position_right = -1;

    /**
     * Working copy of the region tree with the 'whole' entries added; the left adapter shows it
     * and chooseHot searches it.
     */
    public List<CountryEntity> countryList;

    /**
     * leftEntity and middleEntity persist between clicks because the later columns pass them on to
     * choose as the country and the city.
     */
    private CountryEntity leftEntity;  //第一列点击的item
    private CountryEntity.ChildrenEntityX middleEntity;  //第二列点击的item

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_country;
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
        // getStringExtra returns null when the address extra is absent, and the label then reads
        // 当前：null.
        if (getIntent() != null) {
            txt_address.setText("当前：" + getIntent().getStringExtra("address"));
        }
        // The adapters must exist before setData, since setCountryList can run straight away from
        // the cache and calls leftCountryAdapter.setNewData.
        setAdapter();
        setData();
    }

    private void setData() {
        // Only a null or empty cache sends the city request.
        if (ContantsHelper.countryList == null || ContantsHelper.countryList.size() < 1) {
            countryData();
        } else { //不为空，则复用
            setCountryList();
        }
    }

    /**
     * Builds the displayed tree by adding a heading entry at each level, so a column's first row
     * stands for the whole parent. Example: cached [A{X{p,q}}] becomes [全部, A{A, X{X, p, q}}],
     * where each inserted A or X carries only the parent's title.
     */
    private void setCountryList() {
        // The inserts go into the list cloneTo returns, not into ContantsHelper.countryList
        // directly.
        countryList = BasicHelper.cloneTo(ContantsHelper.countryList);
        for (int i = 0; i < countryList.size(); i++) {
            // Requires every country and every city to have a non-null children list, since size()
            // and add are called on it.
            for (int j = 0; j < countryList.get(i).getChildren().size(); j++) {
                CountryEntity.ChildrenEntityX.ChildrenEntity entity = new CountryEntity.ChildrenEntityX.ChildrenEntity();
                entity.setTitle(countryList.get(i).getChildren().get(j).getTitle());  //这里第一个要显示总列表
                countryList.get(i).getChildren().get(j).getChildren().add(0, entity);
            }
            // This heading is added after the inner loop, so the country-level heading gets no
            // area child of its own.
            CountryEntity.ChildrenEntityX middleEntity = new CountryEntity.ChildrenEntityX();  //这里要给二列列表添加一个总列表
            middleEntity.setTitle(countryList.get(i).getTitle());
            countryList.get(i).getChildren().add(0, middleEntity);
        }
        CountryEntity allEntity = new CountryEntity();  //第一列第一个为全部
        allEntity.setTitle("全部");
        // Index 0 of the left column is therefore always 全部, which the left click handler treats
        // specially.
        countryList.add(0, allEntity);
        leftCountryAdapter.setNewData(countryList);
        hotCityData();
    }

    //得到城市数据
    private void countryData() {
        showDialog();
        // dismissDialog runs in both onCallback and onError, so the progress dialog closes on
        // either outcome.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).city(), lifeCycleSubject,
                new RxTSubscriber<HttpResult<List<CountryEntity>>>(CountryActivity.this) {
                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(String msg, HttpResult<List<CountryEntity>> result) {
                        if (result == null) {
                            return;
                        }

                        if (result.getCode() == 200) {
                            // Only a non-empty result is cached and shown; an empty 200 response
                            // leaves the columns empty with no message.
                            if (result.getData() != null && result.getData().size() > 0) {
                                ContantsHelper.countryList = result.getData();
                                setCountryList();
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(CountryActivity.this, result.getMsg());
                        }
                    }
                });
    }

    //热门城市
    private void hotCityData() {
        // No progress dialog and no onError override here, so a failed hot-city load leaves the
        // grid empty while the three columns still work.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).hotCity(), lifeCycleSubject,
                new RxTSubscriber<HttpResult<List<HotCountryEntity>>>(CountryActivity.this) {
                    @Override
                    public void onCallback() {

                    }

                    @Override
                    public void onSuccess(String msg, HttpResult<List<HotCountryEntity>> result) {
                        if (result == null) {
                            return;
                        }

                        if (result.getCode() == 200) {
                            hotCountryAdapter.setNewData(result.getData());
                        } else {
                            ToastHelper.INSTANCE.shortToast(CountryActivity.this, result.getMsg());
                        }
                    }
                });
    }

    private void setAdapter() {
        hotCountryAdapter = new HotCountryAdapter();
        hotCountryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HotCountryEntity hotEntity = hotCountryAdapter.getData().get(position);
                chooseHot(hotEntity);
            }
        });
        recyclerView_hot.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        recyclerView_hot.setAdapter(hotCountryAdapter);

        leftCountryAdapter = new LeftCountryAdapter();
        leftCountryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each of the three column handlers follows the same steps. It unflags and greys
                // the previous row, flags and colours the tapped row, and remembers its index. It
                // then either fills the next column or finishes with a pick. getViewByPosition
                // returns null for rows not laid out on screen, and then only the select flag
                // changes.
                leftEntity = leftCountryAdapter.getData().get(position);
                if (position_left >= 0) {
                    leftCountryAdapter.getData().get(position_left).setSelect(false);
                    TextView textView_temp = (TextView) leftCountryAdapter.getViewByPosition(position_left, R.id.item_country);
                    if (textView_temp != null) {
                        textView_temp.setTextColor(getResources().getColor(R.color.txt_color_666));
                    }
                }
                leftEntity.setSelect(true);
                TextView textView = (TextView) leftCountryAdapter.getViewByPosition(position, R.id.item_country);
                if (textView != null) {
                    textView.setTextColor(getResources().getColor(R.color.app_color));
                }
                position_left = position;

                // Row 0 is the 全部 entry from setCountryList. It saves 全部 as both ca and ca_str,
                // with no city or area, instead of a numeric id.
                if (position == 0) {  //全部
                    DefCountryEntity entity = new DefCountryEntity();
                    entity.setCa("全部");
                    entity.setCa_str("全部");
                    save(entity);
                } else if (leftEntity.getChildren() != null && leftEntity.getChildren().size() >= 1) {  //有二级列表
                    position_middle = -1;
                    position_right = -1;
                    middleCountryAdapter.setNewData(leftEntity.getChildren());
                    rightCountryAdapter.setNewData(null);
                } else {
                    choose(leftEntity, null, null);
                }
            }
        });
        recyclerView_left.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView_left.setAdapter(leftCountryAdapter);
        // bindToRecyclerView lets getViewByPosition find this column's row views; the middle and
        // right columns are bound the same way.
        leftCountryAdapter.bindToRecyclerView(recyclerView_left);

        middleCountryAdapter = new MiddleCountryAdapter();
        middleCountryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                middleEntity = middleCountryAdapter.getData().get(position);
                if (position_middle >= 0) {
                    middleCountryAdapter.getData().get(position_middle).setSelect(false);
                    TextView textView_temp = (TextView) middleCountryAdapter.getViewByPosition(position_middle, R.id.item_country);
                    if (textView_temp != null) {
                        textView_temp.setTextColor(getResources().getColor(R.color.txt_color_666));
                    }
                }
                middleEntity.setSelect(true);
                TextView textView = (TextView) middleCountryAdapter.getViewByPosition(position, R.id.item_country);
                if (textView != null) {
                    textView.setTextColor(getResources().getColor(R.color.app_color));
                }
                position_middle = position;

                // Each real city has at least its heading area from setCountryList, so it opens
                // the right column. The row-0 country heading gets no areas there and ends the
                // pick instead.
                if (middleEntity.getChildren() != null && middleEntity.getChildren().size() >= 1) { //有三级列表
                    position_right = -1;
                    rightCountryAdapter.setNewData(middleEntity.getChildren());
                } else {
                    choose(leftEntity, position == 0 ? null : middleEntity, null);  //第一个为整个国家
                }
            }
        });
        recyclerView_middle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView_middle.setAdapter(middleCountryAdapter);
        middleCountryAdapter.bindToRecyclerView(recyclerView_middle);

        rightCountryAdapter = new RightCountryAdapter();
        rightCountryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CountryEntity.ChildrenEntityX.ChildrenEntity rightEntity = rightCountryAdapter.getData().get(position);
                if (position_right >= 0) {
                    rightCountryAdapter.getData().get(position_right).setSelect(false);
                    TextView textView_temp = (TextView) rightCountryAdapter.getViewByPosition(position_right, R.id.item_country);
                    if (textView_temp != null) {
                        textView_temp.setTextColor(getResources().getColor(R.color.txt_color_666));
                    }
                }
                rightEntity.setSelect(true);
                TextView textView = (TextView) rightCountryAdapter.getViewByPosition(position, R.id.item_country);
                if (textView != null) {
                    textView.setTextColor(getResources().getColor(R.color.app_color));
                }
                position_right = position;

                // middleEntity is the city tapped last in the middle column, and row 0 here is
                // that city's heading, so a null area saves the city alone. Example: tapping p in
                // [X, p, q] saves A, X and p.
                choose(leftEntity, middleEntity, position == 0 ? null : rightEntity);  //第一个为整个城市
            }
        });
        recyclerView_right.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView_right.setAdapter(rightCountryAdapter);
        rightCountryAdapter.bindToRecyclerView(recyclerView_right);
    }

    //热门城市在地区列表中找到所在的层级
    private void chooseHot(HotCountryEntity hotEntity) {
        // Matches the hot entry's A against country ids. It then checks B against each city id
        // and, within each city, against its area ids, in tree order. The first match is picked
        // and the screen closes. With no match nothing happens and the screen stays open.
        for (CountryEntity country : countryList) {
            if (country.getId() != hotEntity.getA().getId()) {
                continue;
            }
            if (hotEntity.getB() == null) {
                choose(country, null, null);
                return;
            }
            for (CountryEntity.ChildrenEntityX city : country.getChildren()) {
                // A city is checked before its own areas, so an id shared by a city and one of its
                // areas resolves to the city.
                if (city.getId() == hotEntity.getB().getId()) {
                    choose(country, city, null);
                    return;
                }
                if (city.getChildren() != null) {
                    for (CountryEntity.ChildrenEntityX.ChildrenEntity area : city.getChildren()) {
                        if (area.getId() == hotEntity.getB().getId()) {
                            choose(country, city, area);
                            return;
                        }
                    }
                }
            }
        }
    }

    private void choose(CountryEntity country, CountryEntity.ChildrenEntityX city, CountryEntity.ChildrenEntityX.ChildrenEntity area) {
        // Ids are stored as strings via id + "". City and area fields stay unset when their
        // argument is null, so a country-only pick has just ca and ca_str.
        DefCountryEntity entity = new DefCountryEntity();
        entity.setCa(country.getId() + "");
        entity.setCa_str(country.getTitle());
        if (city != null) {
            entity.setCb(city.getId() + "");
            entity.setCb_str(city.getTitle());
        }
        if (area != null) {
            entity.setCc(area.getId() + "");
            entity.setCc_str(area.getTitle());
        }
        save(entity);
    }

    private void save(DefCountryEntity entity) {
        // The entity is saved under defCountryEntity, the key DetailActivity.getAD reads to build
        // its ad query. RESULT_OK then tells the launching screen that a region was chosen, before
        // finish.
        ConfigHelper.setObject("defCountryEntity", entity);
        setResult(RESULT_OK);
        finish();
    }
}
