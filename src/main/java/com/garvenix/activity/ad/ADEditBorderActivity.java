/*
 * Lets the user pick an ad border from a list fetched from the server, previews it over the ad
 * image and passes the choice back to the caller. onCreate sets up the toolbar, then init reads
 * the ad url and any earlier chosen border from the intent, builds a three-column grid and
 * requests the border list. Taps move a selection marker tracked by position_pre and set entity.
 * The use button returns the choice as the result only when it differs from the border passed in.
 */
package com.garvenix.activity.ad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.ad.ADBorderAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.ad.BorderEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;

import java.util.List;

public class ADEditBorderActivity extends BaseActivity {
    @InjectView(R.id.myToolBar_ad_eb)
    MyToolBar myToolBar;
    @InjectView(R.id.img_ad_eb)
    ImageView img_ad;
    @InjectView(R.id.img_border_ad_eb)
    ImageView img_border;
    @InjectView(R.id.recyclerView_ad_eb)
    RecyclerView recyclerView;
    @InjectView(R.id.btn_use_ad_eb)
    Button btn_hand;

    private ADBorderAdapter adapter;
    /**
     * Border tapped on this screen; it stays null until the first tap.
     */
    private BorderEntity entity;
    /**
     * Border the caller passed in. It is the starting selection and is compared against when the
     * choice is confirmed.
     */
    private BorderEntity entity_pre;
    private String url;
    /**
     * Grid index of the item showing the selection marker; -1 means no item is marked yet.
     */
    private int position_pre = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ad_edit_border;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuBarColor(true,myToolBar,false);
        initToolBar();
        init();
    }

    private void initToolBar(){
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init(){
        if (getIntent() != null){
            url = getIntent().getStringExtra("url");
            entity_pre = getIntent().getParcelableExtra("entity");

            if (entity_pre != null){
                // This index comes from the caller's entity and may not match the order of the
                // fetched list; setData replaces it by matching ids once the list arrives.
                position_pre = entity_pre.getIndex();
                BasicHelper.loadNormalImage(this,entity_pre.getUrl(),img_border);
            }

            if (!TextUtils.isEmpty(url)){
                BasicHelper.loadNormalImage(this,url,img_ad);
            }
            setAdapter();
            setData();
        }
    }

    private void setAdapter(){
        adapter = new ADBorderAdapter();
        if (entity_pre != null)
            adapter.setPosition_pre(entity_pre.getIndex());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped entity records its own position, so the index goes with it if it is
                // returned.
                entity = (BorderEntity) adapter.getData().get(position);
                entity.setIndex(position);
                // move the selection marker to the tapped item and preview its border
                if (position_pre < 0){
                    // With no earlier mark, only the tapped item is shown as chosen.
                    // getViewByPosition gives null for rows that are off screen, so each result is
                    // checked.
                    ImageView view1 = (ImageView) adapter.getViewByPosition(position,R.id.img_choose_item_ad_b);
                    if (view1 != null)
                        view1.setVisibility(View.VISIBLE);
                    position_pre = position;
                    BasicHelper.loadNormalImage(ADEditBorderActivity.this,entity.getUrl(),img_border);
                }
                else if (position_pre != position){
                    ImageView view1 = (ImageView) adapter.getViewByPosition(position_pre,R.id.img_choose_item_ad_b);
                    if (view1 != null)
                        view1.setVisibility(View.GONE);
                    position_pre = position;
                    ImageView view2 = (ImageView) adapter.getViewByPosition(position,R.id.img_choose_item_ad_b);
                    if (view2 != null)
                        view2.setVisibility(View.VISIBLE);
                    BasicHelper.loadNormalImage(ADEditBorderActivity.this,entity.getUrl(),img_border);
                }
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        // getViewByPosition in the click handler finds item views through this bound RecyclerView.
        adapter.bindToRecyclerView(recyclerView);
    }

    private void setData(){
        // The loading dialog is hidden again in onCallback or onError.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).borders(), lifeCycleSubject, new RxTSubscriber<HttpResult<List<BorderEntity>>>(this) {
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
            public void onSuccess(String param, HttpResult<List<BorderEntity>> t) {
                if (t == null) return;
                if (t.getCode() == 200){
                    if (t.getData() !=null && t.getData().size()>0){
                        // For example, if the caller's border has the same id as the third item,
                        // position_pre and its index become 2 and the adapter marks that cell;
                        // with no id match, both keep their earlier values.
                        if (entity_pre != null){
                            for (int i = 0; i < t.getData().size(); i++) {
                                if (entity_pre.getId() == t.getData().get(i).getId()){
                                    position_pre = i;
                                    entity_pre.setIndex(i);
                                    break;
                                }
                            }
                            adapter.setPosition_pre(entity_pre.getIndex());
                        }
                        // The list is replaced only when it is non-empty, so an empty response
                        // leaves the grid as it was.
                        adapter.setNewData(t.getData());
                    }
                }else {
                    // For any code other than 200, the server's message is shown instead.
                    ToastHelper.INSTANCE.shortToast(ADEditBorderActivity.this,t.getMsg());
                }
            }
        });
    }

    @OnClick(R.id.btn_use_ad_eb)
    public void onViewClicked() {
        checkInfo();
    }

    private void checkInfo(){
        // With neither a tap nor an incoming border there is nothing to return, so a prompt is
        // shown and the screen stays open.
        if (entity == null && entity_pre == null){
            ToastHelper.INSTANCE.shortToast(ADEditBorderActivity.this,"请选择边框");
            return;
        }
        if (entity != null){
            if (entity_pre != null){
                // Picking the same border, by id, as the one passed in closes the screen without
                // setting a result, so the caller sees no change.
                if (entity.getId() == entity_pre.getId()){
                    finish();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("entity",entity);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }else {
                // When the caller passed no border, any tapped border is returned as the result.
                Intent intent = new Intent();
                intent.putExtra("entity",entity);
                setResult(RESULT_OK,intent);
                finish();
            }
        }else {
            // Only the incoming border exists, so nothing changed and the screen closes without a
            // result.
            finish();
        }
    }
}
