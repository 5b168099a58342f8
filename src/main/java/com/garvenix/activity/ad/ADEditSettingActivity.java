/*
 * Edits the settings of an existing ad: its border, daily display count, daily budget and
 * targeting by sex, age, area and features. init reads the ADListEntity from the intent and turns
 * its comma-separated id strings into baseline lists. The country tree and feature catalog come
 * from the shared ContantsHelper cache, or from the server when that cache is empty. Edits arrive
 * in the *_edit fields through the border screen's result and the ADPublishDialog refresh
 * callbacks, while the baseline fields keep the loaded values. On pay, checkInfo compares each
 * edit with its baseline and calls editSetting only when something differs.
 */
package com.garvenix.activity.ad;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.CountryEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.ad.ADListEntity;
import com.garvenix.entity.ad.ADPublishEntity;
import com.garvenix.entity.ad.AgeEntity;
import com.garvenix.entity.ad.AreaEntity;
import com.garvenix.entity.ad.BorderEntity;
import com.garvenix.entity.ad.FeatureEntity;
import com.garvenix.entity.ad.SexEntity;
import com.garvenix.fragment.ADPublishFragment;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ContantsHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.garvenix.widget.dialog.ADPublishDialog;
import com.welderia.library.helper.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both dialog listener interfaces so the targeting dialog and its fragments can push
 * selections back into the *_edit fields and close themselves through confirmGroup.
 */
public class ADEditSettingActivity extends BaseActivity implements ADPublishDialog.OnConfirmClickListener,ADPublishFragment.RefreshDataListener{
    @InjectView(R.id.myToolBar_ad_es)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_border_ad_es)
    TextView txt_border;
    @InjectView(R.id.img_reduce_ad_es)
    ImageView img_reduce;
    @InjectView(R.id.txt_count_ad_es)
    TextView txt_count;
    @InjectView(R.id.img_add_ad_es)
    ImageView img_add;
    @InjectView(R.id.edt_money_ad_es)
    EditText edt_money;
    @InjectView(R.id.btn_pay_ad_es)
    Button btn_pay;
    @InjectView(R.id.layout_border_ad_es)
    LinearLayout layout_border;
    @InjectView(R.id.layout_feature_ad_es)
    LinearLayout layout_feature;

    /**
     * Each pair holds the value loaded from the ad first and the user's pending change second; an
     * _edit field stays null until that setting is changed, and every later read uses the _edit
     * value when it is non-null.
     */
    private BorderEntity borderEntity,borderEntity_edit;
    private SexEntity sexEntity,sexEntity_edit;
    private List<AgeEntity> ageList,ageList_edit;
    private List<AreaEntity> areaList,areaList_edit;
    private List<FeatureEntity> featureList,featureList_edit;
    /**
     * count is the live per-day display count shown in txt_count; count_pre keeps the loaded value
     * so checkInfo can detect a change.
     */
    private int count,count_pre;
    /**
     * Raw budget text captured in checkInfo and parsed again in editSetting.
     */
    private String money;

    /**
     * Set by checkInfo as soon as any setting differs from its baseline; it decides between
     * sending the request and closing.
     */
    private boolean isHavaEdit = false;

    /**
     * Budget in whole units, derived from the ad's pre_price divided by 100.
     */
    private int money_pre;
    private ADListEntity entity;
    /**
     * Full feature catalog copy, used only to look up names for the selected ids in featureList.
     */
    private List<FeatureEntity> featuresList;
    /**
     * Cloned country tree with title-only entries inserted at the head of each child list.
     */
    private List<CountryEntity> countryList;
    /**
     * Kept so confirmGroup can clear and dismiss the dialog it opened.
     */
    private ADPublishDialog publishDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar,false);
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
        // Without an intent or ad entity the method returns early and every baseline field stays
        // null.
        if(getIntent()==null){
            return;
        }
        entity = getIntent().getParcelableExtra("entity");
        if(entity==null){
            return;
        }
        // Both start at the ad's per-day count, so no change is seen until the add or reduce
        // buttons are pressed.
        count = count_pre = entity.getOne_day_times();
        txt_border.setText(entity.getBorder().getName());
        // pre_price is stored in hundredths and integer division drops the remainder, e.g. 1550
        // becomes 15; editSetting multiplies by 100 when sending it back.
        money_pre = entity.getPre_price()/100;
        edt_money.setText(money_pre+"");
        txt_count.setText(entity.getOne_day_times()+"");
        // The ad's border fields are copied into a fresh BorderEntity, the type passed to the
        // border screen and compared by id in checkInfo.
        borderEntity = new BorderEntity();
        borderEntity.setId(entity.getBorder().getId());
        borderEntity.setPrice(entity.getBorder().getPrice());
        borderEntity.setName(entity.getBorder().getName());
        borderEntity.setPreview(entity.getBorder().getPreview());
        borderEntity.setUrl(entity.getBorder().getUrl());
        sexEntity = new SexEntity();
        sexEntity.setId(entity.getSex());
        ageList = new ArrayList<>();
        // A string like "1,3" yields two AgeEntity objects with ids 1 and 3; Integer.parseInt
        // throws NumberFormatException for any piece that is not an integer.
        String[] strings = entity.getAge().split(",");
        for(int i=0;i<strings.length;i++){
            AgeEntity age = new AgeEntity();
            age.setId(Integer.parseInt(strings[i]));
            ageList.add(age);
        }
        // Either list may be filled later, after a network reply, when the shared caches are
        // empty.
        createAreaList();
        createFeatureList();
    }

    /**
     * Uses the cached country tree when it holds at least one entry, otherwise fetches it through
     * countryData.
     */
    private void createAreaList(){
        if(ContantsHelper.countryList!=null&&ContantsHelper.countryList.size()>=1){
            // Works on a clone so the inserted entries do not change the shared cached tree.
            countryList = BasicHelper.cloneTo(ContantsHelper.countryList);
            for(int i=0,length = countryList.size();i<length;i++){
                // Each second-level node gets a new third-level entry at position 0 that carries
                // only the parent's title and no id.
                for(int j=0,size = countryList.get(i).getChildren().size();j<size;j++){
                    CountryEntity.ChildrenEntityX.ChildrenEntity entity = new CountryEntity.ChildrenEntityX.ChildrenEntity();
                    entity.setTitle(countryList.get(i).getChildren().get(j).getTitle());
                    countryList.get(i).getChildren().get(j).getChildren().add(0,entity);
                }
                // Each top-level node likewise gets a title-only second-level entry at position 0.
                CountryEntity.ChildrenEntityX entity1 = new CountryEntity.ChildrenEntityX();
                entity1.setTitle(countryList.get(i).getTitle());
                countryList.get(i).getChildren().add(0,entity1);
            }
            setAreaName();
        }else{
            countryData();
        }
    }

    /**
     * Maps the ad's comma-separated area ids in getCb onto the three-level country tree and builds
     * areaList from the matches.
     */
    private void setAreaName(){
        areaList = new ArrayList<>();
        String strings[] = entity.getCb().split(",");
        // A single "0" means the ad has no area limit, shown as one entry labelled "不限" with no
        // codes.
        if(strings.length==1&&Integer.parseInt(strings[0])==0){
            AreaEntity area = new AreaEntity();
            area.setArea("不限");
            areaList.add(area);
        }else{
            // For each id the tree is searched level by level, top level first, and the first
            // match wins.
            for(int x=0,lengthx = strings.length;x<lengthx;x++){
                AreaEntity area = new AreaEntity();
                area.setSelect(true);
                search:
                for(int i=0,length = countryList.size();i<length;i++){
                    // A top-level match sets only ca; the plain break ends the i loop because no
                    // inner loop is running.
                    if(Integer.parseInt(strings[x])==countryList.get(i).getId()){
                        area.setCa(countryList.get(i).getId());
                        area.setArea(countryList.get(i).getTitle());
                        break;
                    }
                    if(countryList.get(i).getChildren()!=null&&countryList.get(i).getChildren().size()>0){
                        for(int j = 0,size = countryList.get(i).getChildren().size();j<size;j++){
                            // A second-level match records both the parent id in ca and its own id
                            // in cb; break search leaves all three loops at once.
                            if(Integer.parseInt(strings[x])==countryList.get(i).getChildren().get(j).getId()){
                                area.setCa(countryList.get(i).getId());
                                area.setCb(countryList.get(i).getChildren().get(j).getId());
                                area.setArea(countryList.get(i).getChildren().get(j).getTitle());
                                break search;
                            }
                            if(countryList.get(i).getChildren().get(j).getChildren()!=null&&countryList.get(i).getChildren().get(j).getChildren().size()>0){
                                for(int k=0,sizek = countryList.get(i).getChildren().get(j).getChildren().size();k<sizek;k++){
                                    // A third-level match records the whole path as ca, cb and cc,
                                    // so editSetting can later send the most specific level.
                                    if(Integer.parseInt(strings[x])==countryList.get(i).getChildren().get(j).getChildren().get(k).getId()){
                                        area.setCa(countryList.get(i).getId());
                                        area.setCb(countryList.get(i).getChildren().get(j).getId());
                                        area.setCc(countryList.get(i).getChildren().get(j).getChildren().get(k).getId());
                                        area.setArea(countryList.get(i).getChildren().get(j).getChildren().get(k).getTitle());
                                        break search;
                                    }
                                }
                            }
                        }
                    }
                }
                // An id found nowhere in the tree is still added, marked selected but with no name
                // or codes.
                areaList.add(area);
            }
        }
    }

    /**
     * Fetches the country tree when the cache is empty; areaList is only built if the reply has
     * code 200 and non-empty data.
     */
    private void countryData() {
        ApiService service = MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class);
        HttpFactory.request(service.city(), lifeCycleSubject, new RxTSubscriber<HttpResult<List<CountryEntity>>>(this) {
            @Override
            public void onSuccess(String msg, HttpResult<List<CountryEntity>> model) {
                if(model==null){
                    return;
                }
                if(model.getCode()==200){
                    if(model.getData()!=null&&model.getData().size()>0){
                        // Storing the reply in the shared cache lets later openings take the
                        // createAreaList path without a request.
                        ContantsHelper.countryList = model.getData();
                        countryList = BasicHelper.cloneTo(ContantsHelper.countryList);
                        // Same entry insertion as createAreaList, repeated here because this
                        // branch runs asynchronously.
                        for(int i=0,length = countryList.size();i<length;i++){
                            for(int j=0,size = countryList.get(i).getChildren().size();j<size;j++){
                                CountryEntity.ChildrenEntityX.ChildrenEntity entity = new CountryEntity.ChildrenEntityX.ChildrenEntity();
                                entity.setTitle(countryList.get(i).getChildren().get(j).getTitle());
                                countryList.get(i).getChildren().get(j).getChildren().add(0,entity);
                            }
                            CountryEntity.ChildrenEntityX entity1 = new CountryEntity.ChildrenEntityX();
                            entity1.setTitle(countryList.get(i).getTitle());
                            countryList.get(i).getChildren().add(0,entity1);
                        }
                        setAreaName();
                    }
                }else{
                    // On a non-200 code the server message is shown and areaList stays null.
                    ToastHelper.INSTANCE.shortToast(ADEditSettingActivity.this,model.getMsg());
                }
            }

            @Override
            public void onCallback() {
            }
        });
    }

    /**
     * Uses the cached feature catalog when it holds at least one entry, otherwise fetches it
     * through getFeatures.
     */
    private void createFeatureList(){
        if(ContantsHelper.featuresList!=null&&ContantsHelper.featuresList.size()>=1){
            featuresList = BasicHelper.cloneTo(ContantsHelper.featuresList);
            setFeatureName();
        }else{
            getFeatures();
        }
    }

    /**
     * Turns the ad's comma-separated feature ids into selected FeatureEntity objects named from
     * the catalog.
     */
    private void setFeatureName(){
        featureList = new ArrayList<>();
        String strings[] = entity.getFeatures().split(",");
        // A single "0" means no feature limit: one selected entry with id 0 labelled "不限", which
        // checkInfo recognises by its id not being above 0.
        if(strings.length==1&&Integer.parseInt(strings[0])==0){
            FeatureEntity feature = new FeatureEntity();
            feature.setId(0);
            feature.setName("不限");
            feature.setSelect(true);
            featureList.add(feature);
        }else{
            for(int i=0,length = strings.length;i<length;i++){
                FeatureEntity feature = new FeatureEntity();
                feature.setId(Integer.parseInt(strings[i]));
                feature.setSelect(true);
                // The name is looked up by id; an id absent from the catalog keeps a null name.
                for(int j=0,sizej = featuresList.size();j<sizej;j++){
                    if(feature.getId()==featuresList.get(j).getId()){
                        feature.setName(featuresList.get(j).getName());
                        break;
                    }
                }
                featureList.add(feature);
            }
        }
    }

    /**
     * Shows a loading dialog before the request; both onCallback and onError dismiss it so it
     * cannot stay open after a failure.
     */
    private void getFeatures() {
        showDialog();
        ApiService service = MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class);
        HttpFactory.request(service.features(), lifeCycleSubject, new RxTSubscriber<HttpResult<List<FeatureEntity>>>(this) {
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
            public void onSuccess(String msg, HttpResult<List<FeatureEntity>> model) {
                if(model==null){
                    return;
                }
                if(model.getCode()==200){
                    if(model.getData()!=null&&model.getData().size()>0){
                        // Caches the catalog for later openings and works on a clone, as
                        // createAreaList does with the country tree.
                        ContantsHelper.featuresList = model.getData();
                        featuresList = BasicHelper.cloneTo(ContantsHelper.featuresList);
                        setFeatureName();
                    }
                }else{
                    ToastHelper.INSTANCE.shortToast(ADEditSettingActivity.this,model.getMsg());
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ad_es;
    }

    @OnClick({R.id.layout_border_ad_es, R.id.img_reduce_ad_es, R.id.img_add_ad_es, R.id.btn_pay_ad_es,R.id.layout_feature_ad_es})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the border picker with request code 29, passing the ad's banner if any and the
            // edited border when present, else the loaded one.
            case R.id.layout_border_ad_es:
                Intent intent = new Intent(this, ADEditBorderActivity.class);
                if(!TextUtils.isEmpty(entity.getBanner())){
                    intent.putExtra("url",entity.getBanner());
                }
                if(borderEntity!=null){
                    intent.putExtra("entity",borderEntity_edit==null?borderEntity:borderEntity_edit);
                }
                startActivityForResult(intent, 29);
                break;
            case R.id.img_reduce_ad_es:
                // The daily count cannot go below 1; at 1 the reduce tap is ignored.
                if(count<=1){
                    return;
                }
                count--;
                txt_count.setText(count+"");
                break;
            case R.id.img_add_ad_es:
                count++;
                txt_count.setText(count+"");
                break;
            case R.id.layout_feature_ad_es:
                // The dialog receives this activity as both listeners and, for each setting, the
                // pending edit if there is one, else the loaded baseline.
                publishDialog = new ADPublishDialog(this,this,this,sexEntity_edit==null?sexEntity:sexEntity_edit,ageList_edit==null?ageList:ageList_edit,areaList_edit==null?areaList:areaList_edit,featureList_edit==null?featureList:featureList_edit);
                publishDialog.show(getSupportFragmentManager(),"");
                break;
            case R.id.btn_pay_ad_es:
                checkInfo();
                break;
        }
    }

    /**
     * Validates the budget text, then compares every setting against its baseline and decides
     * between sending the edit and closing.
     */
    private void checkInfo(){
        money = edt_money.getText().toString();
        if(TextUtils.isEmpty(money)){
            // An empty field shows the field's own hint text as the message.
            ToastHelper.INSTANCE.shortToast(this,edt_money.getHint().toString());
            return;
        }
        // Digits only and at most 9 characters keeps Integer.parseInt within int range, since
        // 999999999 is below 2147483647.
        if(!TextUtils.isDigitsOnly(money)||money.length()>9){
            ToastHelper.INSTANCE.shortToast(this,"请输入正确格式的金额");
            return;
        }
        // A budget of 0 is rejected.
        if(Integer.parseInt(money)<1){
            ToastHelper.INSTANCE.shortToast(this,"每日预算金额必须大于0");
            return;
        }
        // Borders are compared by id only.
        if(borderEntity_edit!=null&&borderEntity_edit.getId()!=borderEntity.getId()){
            isHavaEdit = true;
        }
        // Every check after the first is guarded by !isHavaEdit, so the first difference found
        // skips the rest.
        if(!isHavaEdit&&sexEntity_edit!=null&&sexEntity_edit.getId()!=sexEntity.getId()){
            isHavaEdit = true;
        }
        // An empty edit list means no age limit; the check runs when the edit has ages or the
        // baseline had a real one. Equal sizes with every baseline id present in the edit counts
        // as unchanged, so [1,3] against [3,1] is no change, while [1] against [1,3] is a change.
        if(!isHavaEdit&&ageList_edit!=null&&(ageList_edit.size()>0||ageList.get(0).getId()>0)){
            if(ageList_edit.size()==ageList.size()){
                for(int i=0,length = ageList.size();i<length;i++){
                    boolean isDiff = true;
                    for(AgeEntity ageEntity:ageList_edit){
                        if(ageEntity.getId()==ageList.get(i).getId()){
                            isDiff = false;
                            break;
                        }
                    }
                    if(isDiff){
                        isHavaEdit = true;
                        break;
                    }
                }
            }else{
                isHavaEdit = true;
            }
        }
        // Same comparison for areas, matched on the full ca, cb, cc triple; it is skipped only
        // when the edit is empty and the baseline is the single "不限" entry.
        if(!isHavaEdit&&areaList_edit!=null&&(areaList_edit.size()>0||areaList==null||!"不限".equals(areaList.get(0).getArea()))){
            if(areaList!=null&&areaList_edit.size()==areaList.size()){
                for(int i=0,length = areaList.size();i<length;i++){
                    boolean isDiff = true;
                    for(AreaEntity areaEntity:areaList_edit){
                        if(areaEntity.getCa()==areaList.get(i).getCa()&&areaEntity.getCb()==areaList.get(i).getCb()&&areaEntity.getCc()==areaList.get(i).getCc()){
                            isDiff = false;
                            break;
                        }
                    }
                    if(isDiff){
                        isHavaEdit = true;
                        break;
                    }
                }
            }else{
                isHavaEdit = true;
            }
        }
        // Same comparison for features by id; a baseline whose first id is not above 0 is the
        // no-limit entry, and an empty edit against it counts as unchanged.
        if(!isHavaEdit&&featureList_edit!=null&&(featureList_edit.size()>0||featureList==null||featureList.get(0).getId()>0)){
            if(featureList!=null&&featureList_edit.size()==featureList.size()){
                for(int i=0,length = featureList.size();i<length;i++){
                    boolean isDiff = true;
                    for(FeatureEntity featureEntity:featureList_edit){
                        if(featureEntity.getId()==featureList.get(i).getId()){
                            isDiff = false;
                            break;
                        }
                    }
                    if(isDiff){
                        isHavaEdit = true;
                        break;
                    }
                }
            }else{
                isHavaEdit = true;
            }
        }
        // The budget is compared in whole units against money_pre.
        if(!isHavaEdit&&Integer.parseInt(money)!=money_pre){
            isHavaEdit = true;
        }
        if(!isHavaEdit&&count!=count_pre){
            isHavaEdit = true;
        }
        // With nothing changed, no request is sent and the screen closes after a toast.
        if(isHavaEdit){
            editSetting();
        }else{
            ToastHelper.INSTANCE.shortToast(this,"内容未修改");
            finish();
        }
    }

    /**
     * Builds the request parameters, taking each setting from its edit when non-null, else from
     * the baseline; lists are sent as comma-separated ids and "0" means no limit.
     */
    private void editSetting() {
        HashMap<String, Object> params = new HashMap<>();
        if(borderEntity_edit!=null){
            params.put("border_id", borderEntity_edit.getId()+"");
        }else{
            params.put("border_id", borderEntity.getId()+"");
        }
        params.put("blade_id", entity.getBlade_id()+"");
        if(ageList_edit!=null){
            if(ageList_edit.size()<1){//不限
                params.put("age","0");
            }else{//有限制
                StringBuilder sb = new StringBuilder();
                for(int i=0;i<ageList_edit.size();i++){
                    sb.append(ageList_edit.get(i).getId()).append(",");
                }
                // The trailing comma is cut off, e.g. "1,3," becomes "1,3".
                params.put("age", sb.toString().substring(0,sb.length()-1));
            }
        }else if(ageList!=null&&ageList.size()>=1){//有限制
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<ageList.size();i++){
                sb.append(ageList.get(i).getId()).append(",");
            }
            params.put("age", sb.toString().substring(0,sb.length()-1));
        }else{//不限
            params.put("age", "0");
        }
        if(sexEntity_edit!=null){
            params.put("sex", sexEntity_edit.getId()+"");
        }else if(sexEntity==null){
            params.put("sex", "0");
        }else{
            params.put("sex", sexEntity.getId()+"");
        }
        if(featureList_edit!=null){
            if(featureList_edit.size()<1){//不限
                params.put("features","0");
            }else{//限制
                StringBuilder sb = new StringBuilder();
                for(int i=0;i<featureList_edit.size();i++){
                    sb.append(featureList_edit.get(i).getId()).append(",");
                }
                params.put("features",sb.toString().substring(0,sb.length()-1));
            }
        }else if(featureList!=null&&featureList.size()>=1){
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<featureList.size();i++){
                sb.append(featureList.get(i).getId()).append(",");
            }
            params.put("features",sb.toString().substring(0,sb.length()-1));
        }else{
            params.put("features","0");
        }
        if(areaList_edit!=null){
            if(areaList_edit.size()<1){//不限
                params.put("cb","0");
            }else if(areaList_edit.size()==1&&areaList_edit.get(0).getArea().equals("不限")){
                params.put("cb","0");
            } else{//限制地区
                StringBuilder sb = new StringBuilder();
                for(int i=0;i<areaList_edit.size();i++){
                    // Only the most specific known level is sent per area, e.g. ca=1, cb=12, cc=0
                    // sends "12".
                    if(areaList_edit.get(i).getCc()>0){//第三级
                        sb.append(areaList_edit.get(i).getCc()).append(",");
                    }else if(areaList_edit.get(i).getCb()>0){//第二级
                        sb.append(areaList_edit.get(i).getCb()).append(",");
                    }else{//第一级
                        sb.append(areaList_edit.get(i).getCa()).append(",");
                    }
                }
                params.put("cb",sb.toString().substring(0,sb.length()-1));
            }
        }else if(areaList!=null&&areaList.size()>=1){
            if(areaList.size()==1&&areaList.get(0).getArea().equals("不限")){
                params.put("cb","0");
            }else{
                StringBuilder sb = new StringBuilder();
                for(int i=0;i<areaList.size();i++){
                    if(areaList.get(i).getCc()>0){//第三级
                        sb.append(areaList.get(i).getCc()).append(",");
                    }else if(areaList.get(i).getCb()>0){//第二级
                        sb.append(areaList.get(i).getCb()).append(",");
                    }else{//第一级
                        sb.append(areaList.get(i).getCa()).append(",");
                    }
                }
                params.put("cb",sb.toString().substring(0,sb.length()-1));
            }
        }else{
            params.put("cb","0");
        }
        params.put("one_day_times", count+"");
        // The whole-unit budget is sent back in hundredths, e.g. "15" becomes 1500.
        params.put("pre_price", Integer.parseInt(money)*100+"");
        params.put("id", entity.getId()+"");
        showDialog();
        ApiService service = MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class);
        HttpFactory.request(service.adEditOther(params), lifeCycleSubject, new RxTSubscriber<HttpResult<ADPublishEntity>>(this) {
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
            public void onSuccess(String msg, HttpResult<ADPublishEntity> model) {
                if(model==null){
                    return;
                }
                if(model.getCode()==200){
                    if(model.getData()!=null){
                        // Both prices being zero means nothing is owed, so the edit is complete
                        // and the caller gets RESULT_OK.
                        if(model.getData().getBorder_price()==0&&model.getData().getBlade_price()==0){
                            ToastHelper.INSTANCE.shortToast(ADEditSettingActivity.this,"修改广告配置成功");
                            setResult(RESULT_OK);
                            finish();
                        }else{
                            ADPublishEntity entity = model.getData();
                            // The border name is filled in from the chosen border before the reply
                            // is handed to the pay screen.
                            entity.setBorder_name(borderEntity_edit==null?borderEntity.getName():borderEntity_edit.getName());
                            Intent intent = new Intent(ADEditSettingActivity.this, ADPayActivity.class);
                            intent.putExtra("entity",entity);
                            // ADEditSettingActivity.this.entity is needed because the local entity
                            // above shadows the field.
                            intent.putExtra("package_id",ADEditSettingActivity.this.entity.getPackage_id()+"");
                            // Request code 0 is handled in onActivityResult once payment returns
                            // RESULT_OK.
                            startActivityForResult(intent,0);
                        }
                    }else{
                        ToastHelper.INSTANCE.shortToast(ADEditSettingActivity.this,"数据获取失败");
                    }
                }else{
                    ToastHelper.INSTANCE.shortToast(ADEditSettingActivity.this,model.getMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled border pick or payment leaves everything
        // as it was.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case 29:
                    if(data!=null){
                        // The picked border becomes the pending edit, and the label shows its
                        // name.
                        borderEntity_edit = data.getParcelableExtra("entity");
                        if(borderEntity_edit!=null){
                            txt_border.setText(borderEntity_edit.getName());
                        }
                    }
                    break;
                case 0:
                    // A successful payment finishes this screen with RESULT_OK, like the free path
                    // in editSetting.
                    ToastHelper.INSTANCE.shortToast(this,"修改广告配置成功");
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * Each refresh callback replaces the pending edit with the dialog's current selection;
     * checkInfo treats an empty list as no limit.
     */
    @Override
    public void refreshSex(SexEntity entity) {
        sexEntity_edit = entity;
    }

    @Override
    public void refreshAge(List<AgeEntity> entities) {
        ageList_edit = entities;
    }

    @Override
    public void refreshArea(List<AreaEntity> entities) {
        areaList_edit = entities;
    }

    @Override
    public void refreshFeature(List<FeatureEntity> entities) {
        featureList_edit = entities;
    }

    @Override
    public void confirmGroup() {
        // publishDialog was set in onViewClicked before the dialog was shown, so it is non-null
        // when the dialog calls back here.
        publishDialog.clearFragments();
        publishDialog.dismiss();
    }
}
