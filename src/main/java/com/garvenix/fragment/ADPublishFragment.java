/*
 * Builds one page of an ad-publishing filter. Depending on the type argument, it shows sex, age,
 * area or extra-feature options in a three-column staggered grid and reports each change of
 * selection to a RefreshDataListener. Arguments from newInstance carry the type and any earlier
 * selection. lazyLoad runs init, which builds the option list, restores that selection and binds a
 * per-type adapter whose click handler toggles items. In each multi-choice list the 不限 entry sits
 * at index 0 and excludes all other picks, while the matching *_sel list holds what is reported.
 * Area and feature picks can also come back from ADCountryActivity and ADFeatureActivity through
 * onActivityResult, which merges them into the shown list.
 */
package com.garvenix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.activity.ad.ADCountryActivity;
import com.garvenix.activity.ad.ADFeatureActivity;
import com.garvenix.adapter.ad.ADPubAgeAdapter;
import com.garvenix.adapter.ad.ADPubAreaAdapter;
import com.garvenix.adapter.ad.ADPubFeatureAdapter;
import com.garvenix.adapter.ad.ADPubSexAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.LazyLoadFragment;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.ad.AgeEntity;
import com.garvenix.entity.ad.AreaEntity;
import com.garvenix.entity.ad.FeatureEntity;
import com.garvenix.entity.ad.SexEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ContantsHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.CheckableTextView;
import com.welderia.library.helper.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance shows only the one category chosen by type. The lists and adapters of the other
 * categories stay null or empty for its whole life.
 */
public class ADPublishFragment extends LazyLoadFragment {

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Category of this page: 0 sex, 1 age, 2 area, 3 feature. init matches no case for any other
     * value, so no adapter is set on the grid.
     */
    private int type;
    /**
     * ageList holds every shown option, with the 不限 entry at index 0, and ageList_sel holds the
     * picked ones. ageList_sel starts as an empty list so the click handlers and the restore code
     * can use it when the arguments carry none. Area and feature use the same pairing below.
     */
    private List<AgeEntity> ageList, ageList_sel = new ArrayList<>();
    private List<AreaEntity> areaList, areaList_sel = new ArrayList<>();
    private List<FeatureEntity> featureList, featureList_sel = new ArrayList<>();
    private List<SexEntity> sexList;
    private ADPubSexAdapter sexAdapter;
    private ADPubAgeAdapter ageAdapter;
    private ADPubAreaAdapter areaAdapter;
    private ADPubFeatureAdapter featureAdapter;
    /**
     * Sex chosen earlier, passed in through the arguments. When it is null, setSexAdapter
     * preselects index 0 (不限).
     */
    private SexEntity sexEntity;
    private RefreshDataListener listener;
    /**
     * Request codes for startActivityForResult. onActivityResult matches them again to tell area
     * results from feature results.
     */
    private static final int ADDRESS = 0x01;
    private static final int FEATURE = 0x02;
    /**
     * Index in sexList of the currently selected sex option, or -1 when none is known. The sex
     * click handler uses it to uncheck the old item before checking the new one.
     */
    private int position_pre = -1;

    /**
     * Packs the category and the prior selections into the argument bundle that init reads. The
     * lists are cast to ArrayList, so callers must pass ArrayList instances or null; any other
     * List type throws ClassCastException here.
     */
    public static ADPublishFragment newInstance(int type, SexEntity sexEntity,
                                                List<AgeEntity> list_age, List<AreaEntity> list_area, List<FeatureEntity> list_feature) {

        ADPublishFragment fragment = new ADPublishFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable("sexEntity", sexEntity);
        args.putParcelableArrayList("ageList", (ArrayList<? extends Parcelable>) list_age);
        args.putParcelableArrayList("areaList", (ArrayList<? extends Parcelable>) list_area);
        args.putParcelableArrayList("featureList", (ArrayList<? extends Parcelable>) list_feature);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置数据刷新监听器
     *
     * @param listener
     */
    public void setRefreshDataListener(RefreshDataListener listener) {
        // Without a listener, selection changes still update the grid but are reported to nobody.
        // Every handler checks for null before calling it.
        this.listener = listener;
    }


    /**
     * Called through LazyLoadFragment. All grid setup happens here through init, not in
     * onCreateView.
     */
    @Override
    public void lazyLoad() {

        init();
    }

    /**
     * Reads type from the arguments and builds that one category. Each case first replaces the
     * matching *_sel field with the list from the arguments when one is present, so later clicks
     * edit that list. It uses recyclerView, so it needs the view injected in onCreateView.
     */
    private void init() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            switch (type) {
                case 0:   //性别
                    if (getArguments() != null && getArguments().getParcelable("sexEntity") != null) {
                        sexEntity = getArguments().getParcelable("sexEntity");
                    }
                    setSexData();
                    break;
                case 1:  //年龄
                    if (getArguments() != null && getArguments().getParcelableArrayList("ageList") != null) {
                        ageList_sel = getArguments().getParcelableArrayList("ageList");
                    }

                    // Age options come from the shared ContantsHelper.ageList once that cache
                    // holds items. A null or empty cache triggers getAgeData instead, which builds
                    // ageList and the adapter itself.
                    if (ContantsHelper.ageList != null && ContantsHelper.ageList.size() >= 1) {

                        // ageList is built only once. If it already holds items from an earlier
                        // init, it is reused with its select flags as they are. The 不限 entry gets
                        // id 0, so a saved entry with id 0 flags index 0 during the restore in
                        // setAgeAdapter.
                        if (ageList == null || ageList.size() < 1) {
                            ageList = BasicHelper.cloneTo(ContantsHelper.ageList);
                            //添加“不限”项
                            AgeEntity entity_limit = new AgeEntity();
                            entity_limit.setId(0);
                            ageList.add(0, entity_limit);
                        }

                        setAgeAdapter();
                    } else {
                        getAgeData();
                    }
                    break;
                case 2: //地区
                    if (getArguments() != null && getArguments().getParcelableArrayList("areaList") != null) {
                        areaList_sel = getArguments().getParcelableArrayList("areaList");
                    }

                    setAreaData();
                    break;
                case 3:  //其他特征
                    if (getArguments() != null && getArguments().getParcelableArrayList("featureList") != null) {
                        featureList_sel = getArguments().getParcelableArrayList("featureList");
                    }
                    setFeatureData();
                    break;
            }
        }
    }


    /**
     * 设置性别数据
     */
    private void setSexData() {
        // Builds the three fixed sex options with ids 0, 1 and 2. The id is what setSexAdapter
        // compares against a saved sexEntity, and setSexAdapter then sets the flags again.
        sexList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            SexEntity entity = new SexEntity();
            entity.setId(i);
            switch (i) {
                case 0:
                    entity.setSex("不限");
                    entity.setSelect(true);
                    break;
                case 1:
                    entity.setSex("女");
                    break;
                case 2:
                    entity.setSex("男");
                    break;
            }

            sexList.add(entity);
        }

        setSexAdapter();
    }

    /**
     * Single-choice grid. The click handler moves the check mark from position_pre to the tapped
     * item and reports the new choice. Tapping the item that is already selected does nothing.
     */
    private void setSexAdapter() {
        sexAdapter = new ADPubSexAdapter();
        sexAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SexEntity entity = (SexEntity) adapter.getData().get(position);
                // position_pre is still -1 only when a saved sexEntity matched none of the ids. In
                // that case there is no old item to uncheck.
                if (position_pre <= -1) {
                    //第一次点击
                    position_pre = position;
                    // getViewByPosition returns null for items that are not laid out. The entity
                    // flag is then left unchanged, but position_pre and the listener still move to
                    // the tapped item.
                    CheckableTextView textView = (CheckableTextView) adapter.getViewByPosition(position, R.id.txt_ad_publish);
                    if (textView != null) {
                        entity.setSelect(true);
                        textView.setChecked(true);
                    }

                    if (listener != null) {
                        listener.refreshSex(entity);
                    }
                } else {
                    //第二次点击
                    if (position_pre != position) {
                        CheckableTextView textView_pre = (CheckableTextView) adapter.getViewByPosition(position_pre, R.id.txt_ad_publish);
                        if (textView_pre != null) {
                            sexList.get(position_pre).setSelect(false);
                            textView_pre.setChecked(false);
                        }

                        position_pre = position;
                        CheckableTextView textView = (CheckableTextView) adapter.getViewByPosition(position, R.id.txt_ad_publish);
                        if (textView != null) {
                            entity.setSelect(true);
                            textView.setChecked(true);
                        }

                        if (listener != null) {
                            listener.refreshSex(entity);
                        }
                    }
                }
            }
        });

        // Three spans for three sex options puts them all on one row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(sexAdapter);
        // Binding is needed because the click handlers look up views with getViewByPosition, which
        // finds them through the bound RecyclerView.
        sexAdapter.bindToRecyclerView(recyclerView);

        // Restore: the option whose id equals the saved sexEntity id becomes the only flagged one,
        // and position_pre points at it. With no saved entity, index 0 is flagged and taken as
        // current.
        if (sexEntity != null) {
            for (int i = 0; i < sexList.size(); i++) {
                if (sexList.get(i).getId() == sexEntity.getId()) {
                    position_pre = i;
                    sexList.get(i).setSelect(true);
                } else {
                    sexList.get(i).setSelect(false);
                }
            }
        } else {
            position_pre = 0;
            sexList.get(0).setSelect(true);
        }

        // Data is set last, after the flags and position_pre are final, so the first bind already
        // shows the restored choice.
        sexAdapter.setNewData(sexList);
    }

    /**
     * 获取年龄数据
     */
    private void getAgeData() {
        // Fetches the age options when the shared cache is empty. lifeCycleSubject comes from the
        // base fragment and is passed to HttpFactory along with the request.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).age(), lifeCycleSubject, new RxTSubscriber<HttpResult<List<AgeEntity>>>(getActivity()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String t, HttpResult<List<AgeEntity>> entity) {
                // A null body, or a 200 response with no items, returns without building the grid.
                // A non-200 code shows entity.getMsg() as a toast.
                if (entity == null) {
                    return;
                }
                if (entity.getCode() == 200) {

                    if (entity.getData() != null && entity.getData().size() > 0) {
                        // Stores the result in ContantsHelper.ageList so later age pages take the
                        // cached path in init. It then builds the local ageList with the 不限 entry
                        // at index 0, the same way init does.
                        ContantsHelper.ageList = entity.getData();
                        ageList = BasicHelper.cloneTo(ContantsHelper.ageList);
                        //添加“不限”项
                        AgeEntity entity_limit = new AgeEntity();
                        entity_limit.setId(0);
                        ageList.add(0, entity_limit);

                        setAgeAdapter();
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(getActivity(), entity.getMsg());
                }
            }

            @Override
            public void onCallback() {

            }
        });
    }

    /**
     * Multi-choice grid with an exclusive 不限 entry at index 0: picking it clears every other pick,
     * and picking anything else drops it. ageList carries the flags the adapter draws, and
     * ageList_sel is the list reported to the listener.
     */
    private void setAgeAdapter() {
        ageAdapter = new ADPubAgeAdapter();
        ageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AgeEntity entity = (AgeEntity) adapter.getData().get(position);
                CheckableTextView textView = (CheckableTextView) adapter.getViewByPosition(position, R.id.txt_ad_publish);
                if (textView != null) {
                    // Unchecking removes the first ageList_sel entry with the same id. A selection
                    // restored from the arguments is therefore matched by id, not by object.
                    if (textView.isChecked()) {
                        for (int i = 0; i < ageList_sel.size(); i++) {
                            if (ageList_sel.get(i).getId() == entity.getId()) {
                                ageList_sel.remove(i);
                                break;
                            }
                        }

                        entity.setSelect(false);
                        textView.setChecked(false);

                        if (listener != null) {
                            listener.refreshAge(ageList_sel);
                        }
                    } else {
                        entity.setSelect(true);
                        textView.setChecked(true);

                        // Example: with ids 3 and 5 picked, tapping 不限 empties ageList_sel and
                        // clears the flags at index 1 and up. 不限 is then appended, so ageList_sel
                        // holds only the 不限 entry.
                        if (position == 0) {
                            //将不限外的其他选项设为非选中状态,清空其他已选择的数据
                            ageList_sel.clear();
                            for (int i = 1; i < ageList.size(); i++) {
                                ageList.get(i).setSelect(false);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            //移除已选中的不限项
                            ageList_sel.remove(ageList.get(0));
                            // Tapping a real age while 不限 is picked removes 不限 from ageList_sel
                            // and unflags it. The tapped entry is then appended below, so for
                            // example [不限] becomes [id 5].
                            ageList.get(0).setSelect(false);
                            adapter.notifyDataSetChanged();
                        }
                        ageList_sel.add(entity);

                        if (listener != null) {
                            listener.refreshAge(ageList_sel);
                        }
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(ageAdapter);
        ageAdapter.bindToRecyclerView(recyclerView);

        // Restores flags by id: every option whose id appears in ageList_sel is flagged. With
        // nothing saved, 不限 is flagged, but ageList_sel stays empty until a click.
        if (ageList_sel != null && ageList_sel.size() > 0) {
            for (int i = 0; i < ageList_sel.size(); i++) {
                for (int j = 0; j < ageList.size(); j++) {
                    if (ageList_sel.get(i).getId() == ageList.get(j).getId()) {
                        ageList.get(j).setSelect(true);
                    }
                }
            }
        } else {
            ageList.get(0).setSelect(true);
        }

        ageAdapter.setNewData(ageList);
    }

    /**
     * 设置地区数据
     */
    private void setAreaData() {
        // The area list starts as two built entries. Index 0 is 不限, and index 1 stays last because
        // saved or newly picked areas are inserted at index 1. Neither entry gets Ca, Cb or Cc set
        // here.
        areaList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            AreaEntity entity = new AreaEntity();
            switch (i) {
                case 0:
                    entity.setArea("不限");
                    break;
                case 1:
                    entity.setArea("");
                    break;
            }

            areaList.add(entity);
        }

        setAreaAdapter();
    }

    /**
     * Area grid: a tap on the layout_add view opens ADCountryActivity, and the result arrives in
     * onActivityResult under ADDRESS. Any other tap toggles the area itself.
     */
    private void setAreaAdapter() {
        areaAdapter = new ADPubAreaAdapter();
        areaAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AreaEntity entity = (AreaEntity) adapter.getData().get(position);
                if (view.getId() == R.id.layout_add) {
                    //跳转到具体地区选择页面
                    Intent intent = new Intent(getActivity(), ADCountryActivity.class);
                    startActivityForResult(intent, ADDRESS);
                } else {
                    CheckableTextView textView = (CheckableTextView) adapter.getViewByPosition(position, R.id.txt_ad_publish);
                    if (textView != null) {
                        // Unchecking matches the saved entry on all three of Ca, Cb and Cc, not on
                        // object identity.
                        if (textView.isChecked()) {
                            for (int i = 0; i < areaList_sel.size(); i++) {
                                if (areaList_sel.get(i).getCa() == entity.getCa() && areaList_sel.get(i).getCb() == entity.getCb() && areaList_sel.get(i).getCc() == entity.getCc()) {
                                    areaList_sel.remove(i);
                                    break;
                                }
                            }

                            entity.setSelect(false);
                            textView.setChecked(false);

                            if (listener != null) {
                                listener.refreshArea(areaList_sel);
                            }
                        } else {
                            entity.setSelect(true);
                            textView.setChecked(true);

                            // Picking 不限 unflags indexes 1 to size-2, which hold the inserted
                            // areas, and leaves the last built entry untouched. 不限 then becomes
                            // the only entry in areaList_sel.
                            if (position == 0) {
                                //将不限外的其他选项设为非选中状态,清空其他已选择的数据
                                areaList_sel.clear();
                                for (int i = 1; i < areaList.size() - 1; i++) {
                                    areaList.get(i).setSelect(false);
                                    adapter.notifyDataSetChanged();
                                }

                                areaList_sel.add(entity);
                            } else {
                                //移除已选中的不限项
                                areaList_sel.remove(areaList.get(0));
                                areaList.get(0).setSelect(false);

                                // Picking an area unflags entries that overlap it through Ca, Cb
                                // and Cc. Example: with (Ca 3, Cb 0) flagged, picking (3, 4, 0)
                                // unflags it, since it has the same Ca and Cb below 1. Picking (3,
                                // 0, 0) would instead unflag (3, 4, 0) and (3, 4, 7).
                                if (entity.getCa() > 0 && entity.getCb() < 1) {
                                    for (int i = 0; i < areaList.size(); i++) {
                                        if (areaList.get(i).getCa() == entity.getCa() && areaList.get(i).getCb() > 0) {
                                            areaList.get(i).setSelect(false);
                                        }
                                    }
                                } else if (entity.getCa() > 0 && entity.getCb() > 0 && entity.getCc() < 1) {
                                    for (int i = 0; i < areaList.size(); i++) {
                                        if ((areaList.get(i).getCa() == entity.getCa() && areaList.get(i).getCb() < 1)
                                                || (areaList.get(i).getCa() == entity.getCa() && areaList.get(i).getCb() == entity.getCb() && areaList.get(i).getCc() > 0)) {
                                            areaList.get(i).setSelect(false);
                                        }
                                    }
                                } else if (entity.getCa() > 0 && entity.getCb() > 0 && entity.getCc() > 0) {
                                    for (int i = 0; i < areaList.size(); i++) {
                                        if ((areaList.get(i).getCa() == entity.getCa() && areaList.get(i).getCb() < 1)
                                                || (areaList.get(i).getCa() == entity.getCa() && areaList.get(i).getCb() == entity.getCb() && areaList.get(i).getCc() < 1)) {
                                            areaList.get(i).setSelect(false);
                                        }
                                    }
                                }

                                // areaList_sel is rebuilt from the flags rather than appended to.
                                // It therefore drops whatever the overlap rules just unflagged and
                                // follows the order of areaList.
                                areaList_sel.clear();
                                for (AreaEntity areaEntity : areaList) {
                                    if (areaEntity.isSelect()) {
                                        areaList_sel.add(areaEntity);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }

                            if (listener != null) {
                                listener.refreshArea(areaList_sel);
                            }
                        }
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(areaAdapter);
        areaAdapter.bindToRecyclerView(recyclerView);

        // Restore: a single saved entry with Ca, Cb and Cc all below 1 stands for 不限 and only
        // flags index 0. Otherwise the saved entries are inserted between 不限 and the last built
        // entry, and their select flags are not set here.
        if (areaList_sel != null && areaList_sel.size() > 0) {
            if (areaList_sel.size() == 1 && areaList_sel.get(0).getCa() < 1 && areaList_sel.get(0).getCb() < 1 && areaList_sel.get(0).getCc() < 1) {
                areaList.get(0).setSelect(true);
            } else {
                areaList.addAll(1, areaList_sel);
            }
        } else {
            areaList.get(0).setSelect(true);
        }

        areaAdapter.setNewData(areaList);
    }

    /**
     * 设置其它特征数据
     */
    private void setFeatureData() {
        // The feature list uses the same two-entry frame as the area list: 不限 at index 0 and the
        // second built entry kept last, with picks inserted at index 1.
        featureList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            FeatureEntity entity = new FeatureEntity();
            switch (i) {
                case 0:
                    entity.setName("不限");
                    break;
                case 1:
                    entity.setName("");
                    break;
            }

            featureList.add(entity);
        }

        setFeatureAdapter();
    }

    /**
     * Feature grid: layout_add opens ADFeatureActivity with the current featureList_sel under
     * list_sel, and its result comes back under FEATURE. Other taps toggle a feature matched by
     * id.
     */
    private void setFeatureAdapter() {
        featureAdapter = new ADPubFeatureAdapter();
        featureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                FeatureEntity entity = (FeatureEntity) adapter.getData().get(position);
                // Both branches read the tapped entity first. Only the toggle branch uses it.
                if (view.getId() == R.id.layout_add) {
                    //跳转到其他特征选择页面
                    Intent intent = new Intent(getActivity(), ADFeatureActivity.class);
                    intent.putParcelableArrayListExtra("list_sel", (ArrayList<? extends Parcelable>) featureList_sel);
                    startActivityForResult(intent, FEATURE);
                } else {
                    CheckableTextView textView = (CheckableTextView) adapter.getViewByPosition(position, R.id.txt_ad_publish);
                    if (textView != null) {
                        if (textView.isChecked()) {
                            for (int i = 0; i < featureList_sel.size(); i++) {
                                if (featureList_sel.get(i).getId() == entity.getId()) {
                                    featureList_sel.remove(i);
                                    break;
                                }
                            }

                            entity.setSelect(false);
                            textView.setChecked(false);

                            if (listener != null) {
                                listener.refreshFeature(featureList_sel);
                            }
                        } else {
                            entity.setSelect(true);
                            textView.setChecked(true);

                            if (position == 0) {
                                //将不限外的其他选项设为非选中状态,清空其他已选择的数据
                                featureList_sel.clear();
                                // Picking 不限 has cleared featureList_sel and unflags indexes 1 to
                                // size-2, leaving the last built entry untouched.
                                for (int i = 1; i < featureList.size() - 1; i++) {
                                    featureList.get(i).setSelect(false);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                //移除已选中的不限项
                                featureList_sel.remove(featureList.get(0));
                                featureList.get(0).setSelect(false);
                                adapter.notifyDataSetChanged();
                            }

                            // Both branches above reach this line, so after any check the tapped
                            // entry is the last element of featureList_sel.
                            featureList_sel.add(entity);

                            if (listener != null) {
                                listener.refreshFeature(featureList_sel);
                            }
                        }
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(featureAdapter);
        featureAdapter.bindToRecyclerView(recyclerView);

        // A single saved feature with id below 1 stands for 不限. Any other saved list is inserted
        // after index 0.
        if (featureList_sel != null && featureList_sel.size() > 0) {
            if (featureList_sel.size() == 1 && featureList_sel.get(0).getId() < 1) {
                featureList.get(0).setSelect(true);
            } else {
                featureList.addAll(1, featureList_sel);
            }
        } else {
            featureList.get(0).setSelect(true);
        }

        featureAdapter.setNewData(featureList);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ad_publish;
    }

    @Override
    public void initPrepare() {

    }


    /**
     * ButterKnife fills recyclerView from the view that the base class inflates. init depends on
     * this having happened.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    /**
     * reset releases the injected recyclerView, so the grid may not be set up again until a new
     * view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Results count only when RESULT_OK. A cancelled picker leaves the lists and the listener
     * untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Merges one area returned by ADCountryActivity. 不限 is unflagged, and overlapping
                // entries are unflagged by the same rules as the click handler. If an entry
                // already matches the new one at its level, that entry is flagged instead of
                // adding a duplicate.
                case ADDRESS:
                    if (data != null) {
                        AreaEntity entity = data.getParcelableExtra("entity");
                        if (entity != null) {
                            //取消选择不限项
                            areaList.get(0).setSelect(false);

                            // Top-level pick (Ca above 0, Cb below 1): entries under the same Ca
                            // with Cb above 0 are unflagged, and the first entry with the same Ca
                            // and Cb below 1 is flagged; Cc is not compared. Example: returning
                            // (3, 0, 0) while (3, 4, 0) and (3, 0, 0) are shown unflags the first
                            // and flags the second.
                            if (entity.getCa() > 0 && entity.getCb() < 1) {
                                boolean selected = false;
                                for (int i = 0; i < areaList.size(); i++) {
                                    if (areaList.get(i).getCa() == entity.getCa() && areaList.get(i).getCb() > 0) {
                                        areaList.get(i).setSelect(false);
                                    } else if (!selected && areaList.get(i).getCa() == entity.getCa() && areaList.get(i).getCb() < 1) {
                                        areaList.get(i).setSelect(true);
                                        selected = true;
                                    }
                                }

                                // No matching entry was found, so the returned entity is inserted
                                // at index 1, directly after 不限. Its own select flag is not set
                                // here.
                                if (!selected) {
                                    areaList.add(1, entity);
                                }
                            } else if (entity.getCa() > 0 && entity.getCb() > 0 && entity.getCc() < 1) {
                                // Second-level pick (Cb above 0, Cc below 1): unflags entries with
                                // the same Ca and Cb below 1, and entries with the same Ca and Cb
                                // whose Cc is above 0. It then flags the first entry with the same
                                // Ca and Cb and Cc below 1.
                                boolean selected = false;
                                for (int i = 0; i < areaList.size(); i++) {
                                    if ((areaList.get(i).getCa() == entity.getCa() && areaList.get(i).getCb() < 1)
                                            || (areaList.get(i).getCa() == entity.getCa() && areaList.get(i).getCb() == entity.getCb() && areaList.get(i).getCc() > 0)) {
                                        areaList.get(i).setSelect(false);
                                    } else if (!selected && areaList.get(i).getCa() == entity.getCa() && areaList.get(i).getCb() == entity.getCb() && areaList.get(i).getCc() < 1) {
                                        areaList.get(i).setSelect(true);
                                        selected = true;
                                    }
                                }

                                if (!selected) {
                                    areaList.add(1, entity);
                                }
                            } else if (entity.getCa() > 0 && entity.getCb() > 0 && entity.getCc() > 0) {
                                // Third-level pick: unflags the entries at both levels above it
                                // and flags the first entry that matches on all three values. If
                                // Ca is below 1, no branch runs and only 不限 is unflagged before
                                // the rebuild.
                                boolean selected = false;
                                for (int i = 0; i < areaList.size(); i++) {
                                    if ((areaList.get(i).getCa() == entity.getCa() && areaList.get(i).getCb() < 1)
                                            || (areaList.get(i).getCa() == entity.getCa() && areaList.get(i).getCb() == entity.getCb() && areaList.get(i).getCc() < 1)) {
                                        areaList.get(i).setSelect(false);
                                    } else if (!selected && areaList.get(i).getCa() == entity.getCa() && areaList.get(i).getCb() == entity.getCb() && areaList.get(i).getCc() == entity.getCc()) {
                                        areaList.get(i).setSelect(true);
                                        selected = true;
                                    }
                                }

                                if (!selected) {
                                    areaList.add(1, entity);
                                }
                            }

                            // The selection is rebuilt from the flags and reported. The whole list
                            // is then set on the adapter again so inserted entries appear.
                            areaList_sel.clear();
                            for (AreaEntity areaEntity : areaList) {
                                if (areaEntity.isSelect()) {
                                    areaList_sel.add(areaEntity);
                                }
                            }

                            if (listener != null) {
                                listener.refreshArea(areaList_sel);
                            }

                            areaAdapter.setNewData(areaList);
                        }
                    }
                    break;
                case FEATURE:
                    if (data != null) {
                        // ADFeatureActivity returns the complete new feature selection under list.
                        // A non-empty list replaces featureList_sel, while a null or empty one
                        // clears it.
                        List<FeatureEntity> list = data.getParcelableArrayListExtra("list");
                        if (list != null && list.size() > 0) {
                            //添加选中项到list中
                            for (int i = list.size() - 1; i >= 0; i--) {
                                // Walking the returned list backwards while inserting at index 1
                                // keeps its order. Example: for a returned [A, B] with neither
                                // shown, B goes in at 1 and then A at 1, giving [不限, A, B, then
                                // the last built entry].
                                boolean selected = false;
                                for (int j = 0; j < featureList.size(); j++) {
                                    if (featureList.get(j).getId() == list.get(i).getId()) {
                                        featureList.get(j).setSelect(true);
                                        selected = true;
                                        break;
                                    }
                                }
                                if (!selected) {
                                    featureList.add(1, list.get(i));
                                }
                            }

                            //去掉未选中项
                            for (int i = 0; i < featureList.size(); i++) {
                                // Any flagged entry whose id is not in the returned list is
                                // unflagged. This includes 不限 unless an entry with its id was
                                // returned.
                                if (featureList.get(i).isSelect()) {
                                    boolean selected = false;
                                    for (int j = 0; j < list.size(); j++) {
                                        if (featureList.get(i).getId() == list.get(j).getId()) {
                                            selected = true;
                                            break;
                                        }
                                    }

                                    if (!selected) {
                                        featureList.get(i).setSelect(false);
                                    }
                                }
                            }

                            // featureList_sel now holds the returned objects themselves. Where a
                            // feature already existed in featureList, the flagged object there is
                            // a different instance.
                            featureList_sel.clear();
                            featureList_sel.addAll(list);

                            if (listener != null) {
                                listener.refreshFeature(featureList_sel);
                            }
                        } else {
                            //取消所有选中的项
                            for (FeatureEntity entity : featureList) {
                                // Entries with an id below 1 keep their flag, so a flagged 不限
                                // stays flagged while everything else is cleared.
                                if (entity.getId() < 1) 
                                    continue;
                                entity.setSelect(false);
                            }
                            featureList_sel.clear();

                            if (listener != null) {
                                listener.refreshFeature(featureList_sel);
                            }
                        }

                        // Setting the list on the adapter again is what makes inserted features
                        // and changed flags show.
                        featureAdapter.setNewData(featureList);
                    }
                    break;
            }
        }
    }

    /**
     * Callback the host uses to receive selections. refreshSex delivers the single chosen entity.
     * The other three deliver the fragment's own *_sel list object, which later clicks keep
     * changing.
     */
    public interface RefreshDataListener {
        void refreshSex(SexEntity entity);

        void refreshArea(List<AreaEntity> list);

        void refreshAge(List<AgeEntity> list);

        void refreshFeature(List<FeatureEntity> list);
    }
}
