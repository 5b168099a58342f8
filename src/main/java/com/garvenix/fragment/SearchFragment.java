/*
 * Shows a search panel for one of five listing types: a stored history of chosen words and a list
 * of hot words fetched from a type-specific endpoint. On lazy load it reads the type, builds both
 * adapters, then fills the history from ConfigHelper and requests the hot words. Tapping a hot
 * word adds it to the history, saves the history under a per-type key and shows it again. Tapping
 * a word in either list passes the type and the word to the host activity through
 * RefreshSearchListener. The delete image clears the history in memory, in the adapter and in
 * storage.
 */
package com.garvenix.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.SearchAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.LazyLoadFragment;
import com.garvenix.entity.HotWordEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.welderia.library.helper.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends LazyLoadFragment {

    /**
     * Selects both the hot-word endpoint and the history storage key; the switch below handles 0
     * to 4.
     */
    private int type;

    @InjectView(R.id.layout_history_search)
    LinearLayout layout_history;

    @InjectView(R.id.recyclerView_history_search)
    RecyclerView recyclerView_history;

    private SearchAdapter historyAdapter;

    /**
     * In-memory history behind historyAdapter. Once getHistoryData has run it is not null, because
     * a missing or empty result is replaced by a new list.
     */
    private List<HotWordEntity.DataEntity> list_history;

    @InjectView(R.id.recyclerView_want_search)
    RecyclerView recyclerView_want;

    private SearchAdapter wantAdapter;

    public static SearchFragment newInstance(int type) {
        SearchFragment searchFragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search;
    }

    @Override
    public void initPrepare() {

    }

    @Override
    public void lazyLoad() {
        init();
    }

    private void init() {
        type = getArguments().getInt("type");

        // The adapters must exist before setData, because getHistoryData and the hot-word callback
        // write into them.
        setAdapter();

        setData();
    }

    private void setData() {


        getHistoryData();


        getHotWord();
    }

    private void getHotWord() {
        String url = "";
        switch (type) {
            case 0:
                url = "https://hiring.listings.example/tool/hot";
                break;
            case 1:
                url = "https://house.listings.example/tool/hot";
                break;
            case 2:
                url = "https://secondhand.listings.example/tool/hot";
                break;
            case 3:
                url = "https://business.listings.example/tool/hot";
                break;
            case 4:
                url = "https://cars.listings.example/tool/hot";
                break;
        }
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).hot(url), lifeCycleSubject, new RxTSubscriber<HttpResult<HotWordEntity>>(getActivity()) {
            @Override
            public void onSuccess(String tag, HttpResult<HotWordEntity> httpResult) {

                if (httpResult == null) {
                    return;
                }

                // Hot words are shown only for code 200 with a non-empty list. An empty list keeps
                // the previous items, and any other code shows the server message.
                if (httpResult.getCode() == 200) {
                    if (httpResult.getData() != null && httpResult.getData().getData() != null && httpResult.getData().getData().size() > 0) {
                        wantAdapter.setNewData(httpResult.getData().getData());
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(getActivity(), httpResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCallback() {

            }
        });
    }

    public void getHistoryData() {

        // History is kept per type; for example, type 2 uses the key list_history2.
        list_history = ConfigHelper.getListData("list_history" + type, HotWordEntity.DataEntity.class);
        // A missing or empty history gets a fresh list to add to and hides the section; the
        // adapter keeps whatever it held before.
        if (list_history == null || list_history.size() < 1) {
            list_history = new ArrayList<>();
            layout_history.setVisibility(View.GONE);
        } else {
            layout_history.setVisibility(View.VISIBLE);
            historyAdapter.setNewData(list_history);
        }
    }

    private void setAdapter() {
        historyAdapter = new SearchAdapter();
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (NoDoubleClickUtils.isDoubleClick()) return;

                HotWordEntity.DataEntity item = historyAdapter.getData().get(position);

                // The host activity must implement RefreshSearchListener, otherwise this cast
                // throws ClassCastException.
                RefreshSearchListener activity = (RefreshSearchListener) getActivity();
                if (activity != null) {
                    activity.refreshSearchstr(type, item.getWords());
                }
            }
        });
        recyclerView_history.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView_history.setAdapter(historyAdapter);

        wantAdapter = new SearchAdapter();
        wantAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (NoDoubleClickUtils.isDoubleClick()) return;

                HotWordEntity.DataEntity item = wantAdapter.getData().get(position);
                // Duplicates are found through DataEntity's equals; a word already stored is
                // neither added again nor moved.
                if (!list_history.contains(item)) {
                    // Caps the history at nine entries. With nine stored, the oldest at index 0 is
                    // dropped before the add, so the count stays at nine.
                    if (list_history.size() > 8) {
                        list_history.remove(0);
                    }
                    list_history.add(item);
                    ConfigHelper.putListData("list_history" + type, list_history);
                    // Reloads from storage, so list_history and the visible history match what was
                    // just saved.
                    getHistoryData();
                }
                RefreshSearchListener activity = (RefreshSearchListener) getActivity();
                if (activity != null) {
                    activity.refreshSearchstr(type, item.getWords());
                }
            }
        });
        recyclerView_want.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView_want.setAdapter(wantAdapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick(R.id.img_del_search)
    public void onViewClicked(View view) {

        if (NoDoubleClickUtils.isDoubleClick()) return;

        switch (view.getId()) {
            case R.id.img_del_search:
                // Clears the adapter, the in-memory list and the stored key together, so a later
                // getHistoryData finds nothing.
                historyAdapter.setNewData(null);
                list_history.clear();
                ConfigHelper.remove("list_history" + type);
                layout_history.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The host activity implements this to receive the search type and the chosen word.
     */
    public interface RefreshSearchListener {
        void refreshSearchstr(int type, String str);
    }
}
