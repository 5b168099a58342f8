/*
 * Lets the user tick features in a three-column grid and returns the ticked ones to the caller.
 * The caller's current selection arrives in the "list_sel" extra. The full list comes from the
 * shared ContantsHelper.featuresList cache, or from the features request when that cache is empty;
 * the request also fills the cache. setAdapter marks the incoming selection on the full list
 * before showing it, and taps then toggle each entry's select flag. onViewClicked gathers the
 * flagged entries into featureList and returns them as "list" with RESULT_OK.
 */
package com.garvenix.activity.ad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.ad.ADPubFeatureAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.ad.FeatureEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ContantsHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.CheckableTextView;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class ADFeatureActivity extends BaseActivity {

    @InjectView(R.id.myToolBar)
    MyToolBar myToolBar;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.btn_confirm)
    Button btn_confirm;

    /**
     * Every feature the grid shows, taken from what BasicHelper.cloneTo returns for the shared
     * cache; it stays null until a non-empty list is available.
     */
    private List<FeatureEntity> featuresList;
    /**
     * The selection passed in by the caller, later cleared and refilled with the result; note the
     * one-letter difference from featuresList.
     */
    private List<FeatureEntity> featureList;
    private ADPubFeatureAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ad_feature;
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
        if (getIntent() != null) {
            featureList = getIntent().getParcelableArrayListExtra("list_sel");
            // An absent extra becomes an empty list so setAdapter and onViewClicked can read,
            // clear and fill it.
            if (featureList == null) {
                featureList = new ArrayList<>();
            }
        }
        // A null or empty cache forces a network fetch; otherwise the grid is built at once with
        // no request.
        if (ContantsHelper.featuresList == null || ContantsHelper.featuresList.size() < 1) {
            getFeatures();
        } else {
            featuresList = BasicHelper.cloneTo(ContantsHelper.featuresList);
            setAdapter();
        }
    }

    private void getFeatures() {
        // The progress dialog opened here is closed in onCallback or onError.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).features(), lifeCycleSubject, new RxTSubscriber<HttpResult<List<FeatureEntity>>>(this) {

            @Override
            public void onSuccess(String msg, HttpResult<List<FeatureEntity>> result) {
                // A null result, or a 200 with no data, leaves the grid without an adapter; other
                // codes show the server's message.
                if (result == null) return;
                if (result.getCode() == 200) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        // Storing the response in the shared cache lets the next opening of this
                        // screen skip the request.
                        ContantsHelper.featuresList = result.getData();
                        ADFeatureActivity.this.featuresList = BasicHelper.cloneTo(ContantsHelper.featuresList);
                        setAdapter();
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(ADFeatureActivity.this, result.getMsg());
                }
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }
        });
    }

    /**
     * Builds the adapter and its tap handler, syncs select flags with the incoming selection, then
     * hands featuresList to the adapter; both fetch paths call it only once featuresList is
     * non-empty.
     */
    private void setAdapter() {
        adapter = new ADPubFeatureAdapter();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap stores the row position in the entity's index and flips both its select
                // flag and the row's CheckableTextView. If getViewByPosition finds no view for
                // that row, only the index changes.
                FeatureEntity entity = featuresList.get(position);
                entity.setIndex(position);
                CheckableTextView txt;
                txt = (CheckableTextView) adapter.getViewByPosition(position, R.id.txt_ad_publish);
                if (txt != null) {
                    if (txt.isChecked()) {
                        entity.setSelect(false);
                        txt.setChecked(false);
                    } else {
                        entity.setSelect(true);
                        txt.setChecked(true);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        // Binding the adapter to the recycler view lets getViewByPosition in the tap handler
        // locate row views.
        adapter.bindToRecyclerView(recyclerView);
        // With no incoming selection every flag is cleared; each entry is looked up by its own
        // index, so every index must be a valid position in featuresList.
        if (featureList == null || featureList.size() <= 0) {
            for (FeatureEntity en : featuresList) {
                featuresList.get(en.getIndex()).setSelect(false);
            }
        } else {
            boolean hav;
            // Matching by id is done only when the first incoming entry has a positive id;
            // otherwise the flags are left as they came from the cache.
            if (featureList.get(0).getId() > 0) {
                // First pass: each feature whose id occurs in the incoming selection is flagged
                // and takes that entry's index.
                for (FeatureEntity en : featureList) {
                    for (int i = 0; i < featuresList.size(); i++) {
                        if (en.getId() == featuresList.get(i).getId()) {
                            featuresList.get(i).setSelect(true);
                            featuresList.get(i).setIndex(en.getIndex());
                        }
                    }
                }
                // Second pass: a feature already flagged whose id is absent from the selection is
                // unflagged. Example: incoming ids {3, 7} and features 1–8 with 5 flagged leaves 3
                // and 7 flagged and clears 5.
                for (int i = 0; i < featuresList.size(); i++) {
                    if (featuresList.get(i).isSelect()) {
                        hav = false;
                        for (int j = 0; j < featureList.size(); j++) {
                            if (featuresList.get(i).getId() == featureList.get(j).getId()) {
                                hav = true;
                                break;
                            }
                        }
                        if (!hav) {
                            featuresList.get(i).setSelect(false);
                        }
                    }
                }
            }
        }
        // Handing over the list only after the flags are synced makes the rows draw with the right
        // checked state.
        adapter.setNewData(featuresList);
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // If no list ever loaded, the screen closes without calling setResult, so the caller gets
        // the default RESULT_CANCELED.
        if (featuresList == null) {
            finish();
            return;
        }
        // The result keeps featuresList order and includes only flagged entries; an empty result
        // is still returned with RESULT_OK.
        featureList.clear();
        for (FeatureEntity en : featuresList) {
            if (en.isSelect()) {
                featureList.add(en);
            }
        }
        Intent intent = new Intent();
        // The cast holds because featureList is either the ArrayList from
        // getParcelableArrayListExtra or the one created in init.
        intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) featureList);
        setResult(RESULT_OK, intent);
        finish();
    }
}
