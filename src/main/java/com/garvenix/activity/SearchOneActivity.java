/*
 * Runs a search screen for one category, chosen by the "type" extra, and passes the "pa" extra
 * through unchanged to every results launch. On start it builds two three-column staggered lists:
 * one for history, read from storage under "list_history" plus type, and one for hot words fetched
 * from a per-category endpoint. Tapping a history word or hot word, or pressing the button with
 * non-blank text, opens SearchResultActivity. New hot words and typed words are first appended to
 * the stored history. The delete icon wipes the category's history from the adapter, from memory
 * and from storage.
 */
package com.garvenix.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.SearchAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HotWordEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.helper.UtilsStyle;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.welderia.library.helper.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个搜索
 */
public class SearchOneActivity extends BaseActivity {

    @InjectView(R.id.edt_search)
    EditText edt_search;
    @InjectView(R.id.txt_cancel_search)
    TextView txt_cancel;
    @InjectView(R.id.img_del_search)
    ImageView img_del;
    @InjectView(R.id.recyclerView_history_search)
    RecyclerView recyclerView_history;
    @InjectView(R.id.recyclerView_want_search)
    RecyclerView recyclerView_want;
    @InjectView(R.id.layout_history_search)
    LinearLayout layout_history;
    /**
     * Category index from the intent, defaulting to 0. It selects both the history key and the
     * hot-word endpoint.
     */
    private int type;
    /**
     * Read from the intent and only forwarded to SearchResultActivity.
     */
    private String pa;
    private SearchAdapter historyAdapter;
    private SearchAdapter wantAdapter;
    private boolean isSearch;
    /**
     * In-memory copy of this category's history. getHistoryData replaces it on every reload and
     * never leaves it null, using an empty list when nothing is stored.
     */
    private List<HotWordEntity.DataEntity> list_history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UtilsStyle.setTranslateStatusBar(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UtilsStyle.setStatusBarMode(this, true);
        } else {
            setStatuBarColor(true);
        }
        init();
    }

    private void init() {
        // Order matters here: setAdapter must run before setData, because getHistoryData calls
        // historyAdapter.setNewData and the hot-word callback uses wantAdapter.
        if (getIntent() != null) {
            pa = getIntent().getStringExtra("pa");
            type = getIntent().getIntExtra("type", 0);
            setAdapter();
            setData();
            setListener();
        }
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
                // Whitespace-only text counts as empty, so the button shows the cancel label and
                // isSearch is false.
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

    /**
     * 初始化数据
     */
    private void setData() {
        // History loads from storage right away; hot words fill in later when the network call
        // returns.
        getHistoryData();
        getHotWord();
    }

    /**
     * 获取热词
     */
    private void getHotWord() {
        String url = "";
        // Indices 0 to 4 each map to their own category endpoint.
        switch (type) {
            case 0:
                //招聘
                url = "https://hiring.listings.example/tool/hot";
                break;
            case 1:
                //租房
                url = "https://housing.listings.example/tool/hot";
                break;
            case 2:
                //二手
                url = "https://secondhand.listings.example/tool/hot";
                break;
            case 3:
                //转让
                url = "https://business.listings.example/tool/hot";
                break;
            case 4:
                //车辆
                url = "https://cars.listings.example/tool/hot";
                break;
        }
        // The hot-word request is built from the shared Retrofit ApiService with the chosen url,
        // and its result is delivered to the subscriber below.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).hot(url), lifeCycleSubject, new RxTSubscriber<HttpResult<HotWordEntity>>(this) {
            @Override
            public void onCallback() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors get only the base subscriber's handling; the hot-word list just stays
                // empty.
                super.onError(e);
            }

            @Override
            public void onSuccess(String message, HttpResult<HotWordEntity> result) {
                if (result == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    //成功
                    if (result.getData() != null && result.getData().getData() != null && result.getData().getData().size() > 0) {
                        wantAdapter.setNewData(result.getData().getData());
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(SearchOneActivity.this, result.getMsg());
                }
            }
        });
    }

    /**
     * 获取历史记录
     */
    private void getHistoryData() {
        list_history = ConfigHelper.getListData("list_history" + type, HotWordEntity.DataEntity.class);
        // When storage has nothing (null or empty), a fresh list is created so later add and clear
        // calls work, and the history section is hidden.
        if (list_history == null || list_history.size() < 1) {
            list_history = new ArrayList<>();
            layout_history.setVisibility(View.GONE);
        } else {
            historyAdapter.setNewData(list_history);
            layout_history.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定adapter
     */
    private void setAdapter() {
        historyAdapter = new SearchAdapter();
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //双击处理
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // Tapping a history word does not change history; it only fills the box and opens
                // results.
                HotWordEntity.DataEntity dataEntity = historyAdapter.getData().get(position);
                edt_search.setText(dataEntity.getWords());
                Intent intent = new Intent(SearchOneActivity.this, SearchResultActivity.class);
                intent.putExtra("pa", pa);
                intent.putExtra("type", type);
                intent.putExtra("search", edt_search.getText().toString().trim());
                startActivity(intent);
            }
        });
        // Three columns, laid out vertically; LinearLayout.VERTICAL has the same value as the
        // grid's own VERTICAL constant.
        recyclerView_history.setLayoutManager(new StaggeredGridLayoutManager(3, LinearLayout.VERTICAL));
        recyclerView_history.setAdapter(historyAdapter);
        wantAdapter = new SearchAdapter();
        wantAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //双击处理
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                HotWordEntity.DataEntity dataEntity = wantAdapter.getData().get(position);
                // Membership is tested with contains, so DataEntity's equals decides what counts
                // as a duplicate here, unlike the button path, which compares word text.
                if (!list_history.contains(dataEntity)) {
                    // Same cap as the button path: with 9 stored entries the oldest is removed
                    // before the add, so the list stays at 9.
                    if (list_history.size() > 8) {
                        list_history.remove(0);
                    }
                    list_history.add(dataEntity);
                    ConfigHelper.putListData("list_history" + type, list_history);
                    // Reloading from storage refreshes the list, its visibility and the
                    // list_history reference itself.
                    getHistoryData();
                }
                // setText fires the text watcher too, so the button switches to search mode before
                // results open.
                edt_search.setText(dataEntity.getWords());
                Intent intent = new Intent(SearchOneActivity.this, SearchResultActivity.class);
                intent.putExtra("pa", pa);
                intent.putExtra("type", type);
                intent.putExtra("search", edt_search.getText().toString().trim());
                startActivity(intent);
            }
        });
        recyclerView_want.setLayoutManager(new StaggeredGridLayoutManager(3, LinearLayout.VERTICAL));
        recyclerView_want.setAdapter(wantAdapter);
    }

    @OnClick({R.id.txt_cancel_search, R.id.img_del_search})
    public void onViewClicked(View view) {
        // One guard covers both the cancel/search text and the delete icon.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.txt_cancel_search:
                if (isSearch) {
                    //校验输入的关键字重复
                    boolean isAdd = false;
                    // Compares stored word text with the trimmed input, exactly and
                    // case-sensitively.
                    for (HotWordEntity.DataEntity word : list_history) {
                        if (word.getWords().equals(edt_search.getText().toString().trim())) {
                            isAdd = true;
                            break;
                        }
                    }
                    //保存历史记录
                    if (!isAdd) {
                        HotWordEntity.DataEntity dataEntity = new HotWordEntity.DataEntity();
                        dataEntity.setWords(edt_search.getText().toString().trim());
                        // Cap trace: 9 entries is over 8, so index 0 goes before the add and the
                        // list stays at 9; 8 or fewer just grows by one.
                        if (list_history.size() > 8) {
                            list_history.remove(0);
                        }
                        list_history.add(dataEntity);
                        ConfigHelper.putListData("list_history" + type, list_history);
                        // Re-reads the saved list, so the history section becomes visible if this
                        // was the first entry.
                        getHistoryData();
                    }
                    Intent intent = new Intent(this, SearchResultActivity.class);
                    intent.putExtra("pa", pa);
                    intent.putExtra("type", type);
                    intent.putExtra("search", edt_search.getText().toString().trim());
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            case R.id.img_del_search:
                // Clears the adapter, the in-memory list and the stored key, then hides the
                // section. list_history stays a non-null empty list, so later adds still work.
                historyAdapter.setNewData(null);
                list_history.clear();
                ConfigHelper.remove("list_history" + type);
                layout_history.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_one;
    }
}
