/*
 * Lets the user pick an area from three cascading columns and returns it to the caller as an
 * AreaEntity. The list comes from the shared ContantsHelper.countryList cache, or from the city
 * request when the cache is empty; that request also fills the cache. Either way, a summary entry
 * carrying the parent's title is inserted at index 0 of every child list before the left column is
 * shown. A click in any column moves the highlight, clears deeper selections, loads the next
 * column and rebuilds the pending entity. The confirm button sends that entity back with
 * RESULT_OK.
 */
package com.garvenix.activity.ad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.LeftCountryAdapter;
import com.garvenix.adapter.MiddleCountryAdapter;
import com.garvenix.adapter.RightCountryAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.CountryEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.ad.AreaEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ContantsHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;

import java.util.List;

/**
 * 广告模块-支持省市区三级选择
 */

public class ADCountryActivity extends BaseActivity {
    @InjectView(R.id.myToolBar_country)
    MyToolBar myToolBar;
    @InjectView(R.id.recyclerView_left_country)
    RecyclerView recyclerView_left;
    @InjectView(R.id.recyclerView_middle_country)
    RecyclerView recyclerView_middle;
    @InjectView(R.id.recyclerView_right_country)
    RecyclerView recyclerView_right;
    @InjectView(R.id.btn_confirm)
    Button btn_confirm;

    /**
     * These adapters are created in setAdapter, which must run before any setNewData call in
     * setData or countryData.
     */
    private LeftCountryAdapter leftCountryAdapter;
    private MiddleCountryAdapter middleCountryAdapter;
    private RightCountryAdapter rightCountryAdapter;

    /**
     * Index of the highlighted row in each column, or -1 when there is none. The next click uses
     * it to clear the previous row's select flag and text color.
     */
    private int position_left = -1;
    private int position_middle = -1;
    private int position_right = -1;

    /**
     * Working list with the summary entries inserted; the left adapter shows it directly.
     */
    public List<CountryEntity> countryList;

    private CountryEntity leftEntity;  //第一列点击的item
    private CountryEntity.ChildrenEntityX middleEntity;  //第二列点击的item

    /**
     * Pick that confirm would return. It is null while the chosen item still has a deeper level to
     * choose from, so confirm then closes with no result.
     */
    private AreaEntity entity;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ad_country;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses myToolBar right after super.onCreate, so the views must already be bound at this
        // point.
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
        setAdapter();
        // setAdapter comes first because setData hands the list to leftCountryAdapter.
        setData();
    }

    private void setData() {
        // A null or empty cache triggers a network load; otherwise the cached list is reused
        // without a request.
        if (ContantsHelper.countryList == null || ContantsHelper.countryList.size() < 1) {
            countryData();
        } else { //不为空，则复用
            // Summary entries go into the list returned by BasicHelper.cloneTo, not into
            // ContantsHelper.countryList directly.
            countryList = BasicHelper.cloneTo(ContantsHelper.countryList);
            // Example: a top item A with children [B1, B2], where B1 has [C1] and B2 has an empty
            // list, becomes A → [A*, B1, B2], B1 → [B1*, C1] and B2 → [B2*], where each starred
            // item carries only its parent's title. Clicking B2 therefore still opens a right
            // column holding B2*.
            for (int i = 0; i < countryList.size(); i++) {
                for (int j = 0; j < countryList.get(i).getChildren().size(); j++) {
                    // The third-level summaries are added inside the loop over second-level items,
                    // before the second-level summary is inserted below, so that new middle
                    // summary never gets one of its own.
                    CountryEntity.ChildrenEntityX.ChildrenEntity entity = new CountryEntity.ChildrenEntityX.ChildrenEntity();
                    entity.setTitle(countryList.get(i).getChildren().get(j).getTitle());  //这里第一个要显示总列表
                    countryList.get(i).getChildren().get(j).getChildren().add(0, entity);
                }
                CountryEntity.ChildrenEntityX middleEntity = new CountryEntity.ChildrenEntityX();  //这里要给二列列表添加一个总列表
                middleEntity.setTitle(countryList.get(i).getTitle());
                countryList.get(i).getChildren().add(0, middleEntity);
            }
            leftCountryAdapter.setNewData(countryList);
        }
    }

    //得到城市数据
    private void countryData() {
        showDialog();
        // The progress dialog shown above is dismissed in onCallback and in onError.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).city(), lifeCycleSubject,
                new RxTSubscriber<HttpResult<List<CountryEntity>>>(ADCountryActivity.this) {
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
                        // A null result leaves the columns empty.
                        if (result == null) {
                            return;
                        }

                        if (result.getCode() == 200) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                // A successful non-empty response fills the shared cache, so the
                                // next opening of this screen takes the reuse branch of setData
                                // without a request.
                                ContantsHelper.countryList = result.getData();
                                countryList = BasicHelper.cloneTo(ContantsHelper.countryList);
                                // Same insertion as in setData.
                                for (int i = 0; i < countryList.size(); i++) {
                                    for (int j = 0; j < countryList.get(i).getChildren().size(); j++) {
                                        CountryEntity.ChildrenEntityX.ChildrenEntity entity = new CountryEntity.ChildrenEntityX.ChildrenEntity();
                                        entity.setTitle(countryList.get(i).getChildren().get(j).getTitle());  //这里第一个要显示总列表
                                        countryList.get(i).getChildren().get(j).getChildren().add(0, entity);
                                    }
                                    CountryEntity.ChildrenEntityX middleEntity = new CountryEntity.ChildrenEntityX();  //这里要给二列列表添加一个总列表
                                    middleEntity.setTitle(countryList.get(i).getTitle());
                                    countryList.get(i).getChildren().add(0, middleEntity);
                                }
                                leftCountryAdapter.setNewData(countryList);
                            }
                        } else {
                            // Any code other than 200 shows the server message as a toast and
                            // leaves the columns empty.
                            ToastHelper.INSTANCE.shortToast(ADCountryActivity.this, result.getMsg());
                        }
                    }
                });
    }

    private void setAdapter() {
        leftCountryAdapter = new LeftCountryAdapter();
        leftCountryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                leftEntity = leftCountryAdapter.getData().get(position);
                //取消选中方法1
                if (position_left >= 0) {
                    // Clears the old row's flag. Its TextView is recolored only when
                    // getViewByPosition returns one, and the null check covers rows with no bound
                    // view.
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

                // A left item with children resets the middle and right columns. The old flags are
                // cleared through the current adapter data before setNewData replaces those lists;
                // otherwise an entity kept in the list would still be marked when it is shown
                // again.
                if (leftEntity.getChildren() != null && leftEntity.getChildren().size() >= 1) {  //有二级列表
                    // The pick is cleared because a middle item must still be chosen.
                    entity = null;
                    if (position_middle >= 0) {
                        middleCountryAdapter.getData().get(position_middle).setSelect(false);
                        position_middle = -1;
                    }
                    if (position_right >= 0) {
                        rightCountryAdapter.getData().get(position_right).setSelect(false);
                        position_right = -1;
                    }
                    middleCountryAdapter.setNewData(leftEntity.getChildren());
                    rightCountryAdapter.setNewData(null);
                } else {
                    // Without children, the top item itself is the pick, with only ca and area
                    // set.
                    entity = new AreaEntity();
                    entity.setCa(leftEntity.getId());
                    entity.setArea(leftEntity.getTitle());
                }
            }
        });
        recyclerView_left.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView_left.setAdapter(leftCountryAdapter);
        // bindToRecyclerView gives the adapter its RecyclerView, which the getViewByPosition calls
        // in the click listeners rely on.
        leftCountryAdapter.bindToRecyclerView(recyclerView_left);

        middleCountryAdapter = new MiddleCountryAdapter();
        middleCountryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                middleEntity = middleCountryAdapter.getData().get(position);
                //取消选中方法1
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
                // Any right selection belongs to the previous middle item, so its flag is cleared
                // even when the new item has no children.
                if (position_right >= 0) {
                    rightCountryAdapter.getData().get(position_right).setSelect(false);
                    position_right = -1;
                }

                // Example: with B1 → [B1*, C1], clicking B1 loads [B1*, C1] on the right and waits
                // for a pick. Clicking an item whose children are null or empty makes the pick
                // from leftEntity and this item, and empties the right column.
                if (middleEntity.getChildren() != null && middleEntity.getChildren().size() >= 1) { //有三级列表
                    entity = null;
                    rightCountryAdapter.setNewData(middleEntity.getChildren());
                } else {
                    entity = new AreaEntity();
                    // leftEntity is set by a left click, which must happen before the middle
                    // column has any rows.
                    entity.setCa(leftEntity.getId());
                    entity.setCb(middleEntity.getId());
                    entity.setArea(middleEntity.getTitle());
                    rightCountryAdapter.setNewData(null);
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

                // A right click always completes the pick, carrying the ids of the three selected
                // levels and the right item's title as area.
                entity = new AreaEntity();
                entity.setCa(leftEntity.getId());
                entity.setCb(middleEntity.getId());
                entity.setCc(rightEntity.getId());
                entity.setArea(rightEntity.getTitle());
            }
        });
        recyclerView_right.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView_right.setAdapter(rightCountryAdapter);
        rightCountryAdapter.bindToRecyclerView(recyclerView_right);
    }

    /**
     * Also reached through the click listener set in ADCountryActivity$$ViewInjector.
     */
    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // Without a pick, the activity closes without calling setResult, so the caller receives
        // RESULT_CANCELED.
        if (entity != null) {
            Intent intent = new Intent();
            entity.setSelect(true);
            // The cast requires AreaEntity to implement Parcelable; the pick is stored under the
            // key "entity".
            intent.putExtra("entity", (Parcelable) entity);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
