/*
 * Drives an ad-publishing form: it loads purchasable packages into a single-choice list and
 * collects a cover image, a style template, a border, targeting choices, a daily count and a daily
 * budget, then posts them and hands the server's reply to a payment screen. Selections reach
 * shared fields by several routes: activity results for style, border and photos, listener
 * callbacks from the targeting dialog, and network callbacks for packages and uploads. A cover
 * goes through a permission check, capture or pick, compression and upload, and the returned URL
 * is kept. checkInfo must pass before publish builds the request, and an OK result from the
 * payment screen closes this screen with OK too.
 */
package com.garvenix.activity.ad;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.ad.ADPublishSetAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.StylesEntity;
import com.garvenix.entity.UploadEntity;
import com.garvenix.entity.ad.ADPublishEntity;
import com.garvenix.entity.ad.AgeEntity;
import com.garvenix.entity.ad.AreaEntity;
import com.garvenix.entity.ad.BorderEntity;
import com.garvenix.entity.ad.FeatureEntity;
import com.garvenix.entity.ad.MyStyleEntity;
import com.garvenix.entity.ad.SetEntity;
import com.garvenix.entity.ad.SexEntity;
import com.garvenix.fragment.ADPublishFragment;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.CornerTransform;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.garvenix.widget.dialog.ADPublishDialog;
import com.garvenix.widget.dialog.NormalNoticeDialog;
import com.garvenix.widget.dialog.TakePhotoDialog;
import com.welderia.library.helper.ToastHelper;
import com.welderia.library.permission.PermissionCallback;
import com.welderia.library.permission.PermissionHelper;
import com.welderia.library.takephoto.CompressConfig;
import com.welderia.library.takephoto.CompressHelper;
import com.welderia.library.takephoto.FileHelper;
import com.welderia.library.takephoto.TakePhotoHelper;
import com.welderia.library.takephoto.UriParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens to the targeting dialog and its fragments, the photo dialog and permission results, so
 * all of them report back into this activity's fields.
 */
public class ADPublishActivity extends BaseActivity implements ADPublishDialog.OnConfirmClickListener, ADPublishFragment.RefreshDataListener, TakePhotoDialog.OnDialogItemClickListener, PermissionCallback {

    /**
     * count is the number of daily showings sent as one_day_times and starts at 1; photoFrom
     * remembers which photo source was asked for (0 camera, 1 gallery) until the permission result
     * arrives.
     */
    private int count = 1, photoFrom;

    /**
     * Kept so confirmGroup can clear and dismiss the same dialog instance that was shown.
     */
    private ADPublishDialog publishDialog;

    //拍照传回来的图片的绝对路径
    private String cameraPath;

    /**
     * Request code for the style screen, matched again in onActivityResult.
     */
    public static final int STYLE = 3;
    /**
     * Request code for the border screen, matched again in onActivityResult.
     */
    public static final int BORDER = 29;

    /**
     * Built in init with a maximum of 800 pixels; both photo sources compress through it before
     * uploading.
     */
    private CompressHelper compressHelper;

    private ADPublishSetAdapter adapter;

    @InjectView(R.id.myToolBar_ad_p)
    MyToolBar myToolBar;
    @InjectView(R.id.recyclerView_ad_p)
    RecyclerView recyclerView;
    @InjectView(R.id.img_ad_p)
    ImageView img_ad;
    @InjectView(R.id.txt_count_ad_p)
    TextView txt_count;
    @InjectView(R.id.img_reduce_ad_p)
    ImageView img_reduce;
    @InjectView(R.id.img_add_ad_p)
    ImageView img_add;
    @InjectView(R.id.layout_style_ad_p)
    LinearLayout layout_style;
    @InjectView(R.id.layout_border_ad_p)
    LinearLayout layout_border;
    @InjectView(R.id.txt_style_ad_p)
    TextView txt_style;
    @InjectView(R.id.txt_border_ad_p)
    TextView txt_border;
    @InjectView(R.id.edt_money_ad_p)
    EditText edt_money;
    @InjectView(R.id.btn_hand_ad_p)
    Button btn_hand;
    @InjectView(R.id.layout_feature_ad_p)
    LinearLayout layout_feature;

    /**
     * Cover URL returned by the upload; empty until an upload succeeds, and checked by checkInfo
     * and by the discard prompt.
     */
    private String url;
    /**
     * content comes back from the style screen with stylesEntity; money is the budget text read in
     * checkInfo and reused by publish.
     */
    private String content, money;

    /**
     * Package list from the server; null until getSetData succeeds.
     */
    private List<SetEntity> setList;
    private StylesEntity stylesEntity;
    /**
     * Returned by the style screen and passed back to it on the next visit when present.
     */
    private List<MyStyleEntity> myStyleList;
    private BorderEntity borderEntity;
    /**
     * Package currently chosen in the list; position_set is its row, -1 while nothing is chosen.
     */
    private SetEntity entity;
    private int position_set = -1;
    /**
     * Targeting choices written by the refresh callbacks; null means nothing chosen, and publish
     * then sends 0 for that field.
     */
    private SexEntity sexEntity;
    private List<AgeEntity> ageList;
    private List<AreaEntity> areaList;
    private List<FeatureEntity> featureList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injected views are used right after super.onCreate, so setup runs only after it.
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves at once only when no cover, style, border, budget or targeting has been
                // set; a chosen package or a changed count alone does not trigger the prompt.
                // Otherwise a notice dialog asks first, and only its confirm button finishes.
                if (TextUtils.isEmpty(url) && stylesEntity == null && borderEntity == null && TextUtils.isEmpty(edt_money.getText().toString()) && sexEntity == null&& ageList == null&& areaList == null&& featureList == null) {
                    finish();
                } else {
                    NormalNoticeDialog dialog = new NormalNoticeDialog(ADPublishActivity.this).builder();
                    dialog.setContent("您是否要放弃本次编辑？").setConfirmOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    private void init() {
        compressHelper = new CompressHelper(this, new CompressConfig.Builder().setMaxPixel(800).create());
        // The adapter must exist before getSetData runs, because the success callback calls
        // adapter.setNewData.
        setAdapter();
        getSetData();
    }

    private void getSetData() {
        showDialog();
        // The loading dialog is hidden in onCallback and again on error. A non-200 code shows the
        // server message, and a null or empty list leaves the adapter as it was.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).packages(), lifeCycleSubject, new RxTSubscriber<HttpResult<List<SetEntity>>>(this) {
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
            public void onSuccess(String message, HttpResult<List<SetEntity>> result) {
                if (result == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        setList = result.getData();
                        adapter.setNewData(setList);
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(ADPublishActivity.this, result.getMsg());
                }
            }
        });
    }

    private void setAdapter() {
        adapter = new ADPublishSetAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // entity is reassigned on every tap, even when the same row is tapped again.
                entity = (SetEntity) adapter.getData().get(position);
                // One check mark is shown at a time: the first tap only shows it, and a tap on
                // another row hides the old row's mark and shows the new one. For example, tapping
                // row 2 and then row 4 hides the mark on 2, sets position_set to 4 and shows the
                // mark on 4; tapping row 4 again changes nothing. getViewByPosition can return
                // null, so each lookup is checked.
                if (position_set < 0) {
                    ImageView img_choose_item_ad_ps = (ImageView) adapter.getViewByPosition(position, R.id.img_choose_item_ad_ps);
                    if (img_choose_item_ad_ps != null) {
                        img_choose_item_ad_ps.setVisibility(View.VISIBLE);
                    }
                    position_set = position;
                } else {
                    if (position_set != position) {
                        ImageView img_choose_item_ad_ps = (ImageView) adapter.getViewByPosition(position_set, R.id.img_choose_item_ad_ps);
                        if (img_choose_item_ad_ps != null) {
                            img_choose_item_ad_ps.setVisibility(View.GONE);
                        }
                        position_set = position;
                        ImageView img_choose = (ImageView) adapter.getViewByPosition(position, R.id.img_choose_item_ad_ps);
                        if (img_choose != null) {
                            img_choose.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // bindToRecyclerView lets getViewByPosition find row views; setList is still null here, so
        // the list stays empty until getSetData fills it.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(setList);
    }

    @OnClick({R.id.img_ad_p, R.id.img_reduce_ad_p, R.id.img_add_ad_p, R.id.layout_style_ad_p, R.id.layout_border_ad_p, R.id.btn_hand_ad_p, R.id.layout_feature_ad_p})
    public void onViewClicked(View view) {
        // One handler for all form taps, dispatched by view id.
        switch (view.getId()) {
            case R.id.img_ad_p:
                // The photo dialog reports back through takePhoto or takePhotoFromPhotoAlbum on
                // this activity.
                TakePhotoDialog takePhotoDialog = new TakePhotoDialog(ADPublishActivity.this).builder().isOnlyTakePhoto(true);
                takePhotoDialog.show();
                break;
            case R.id.img_reduce_ad_p:
                // Keeps count at 1 or more; the plus button has no upper limit.
                if (count <= 1) {
                    return;
                }
                count--;
                txt_count.setText(count + "");
                break;
            case R.id.img_add_ad_p:
                count++;
                txt_count.setText(count + "");
                break;
            case R.id.layout_style_ad_p:
                // Current style and style list are passed along when present; the reply arrives
                // under request code STYLE.
                Intent intent2 = new Intent(ADPublishActivity.this, ADStyleActivity.class);
                if (stylesEntity != null) {
                    intent2.putExtra("entity", stylesEntity);
                }
                if (myStyleList != null) {
                    intent2.putParcelableArrayListExtra("myStyleList", (ArrayList<? extends Parcelable>) myStyleList);
                }
                startActivityForResult(intent2, STYLE);
                break;
            case R.id.layout_border_ad_p:
                // Passes the cover URL and current border when set; the reply arrives under
                // BORDER.
                Intent intent = new Intent(ADPublishActivity.this, ADEditBorderActivity.class);
                if (!TextUtils.isEmpty(url)) {
                    intent.putExtra("url", url);
                }
                if (borderEntity != null) {
                    intent.putExtra("entity", borderEntity);
                }
                startActivityForResult(intent, BORDER);
                break;
            case R.id.btn_hand_ad_p:
                checkInfo();
                break;
            case R.id.layout_feature_ad_p:
                // A new dialog is built on each tap and given the current targeting choices
                // together with this activity.
                publishDialog = new ADPublishDialog(this, this, this,sexEntity,ageList,areaList,featureList);
                publishDialog.show(getSupportFragmentManager(), "");
                break;
        }
    }

    private void checkInfo() {
        // Checks run in a fixed order and the first failure shows a toast and stops: package,
        // cover URL, style with its content, border, then budget. publish runs only when all pass,
        // so it can rely on entity, url, stylesEntity, borderEntity and money being set.
        if (entity == null) {
            ToastHelper.INSTANCE.shortToast(this, "请选择套餐");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastHelper.INSTANCE.shortToast(this, "请先上传广告封面");
            return;
        }
        if (TextUtils.isEmpty(content) || stylesEntity == null) {
            ToastHelper.INSTANCE.shortToast(this, "请选择模板");
            return;
        }
        if (borderEntity == null) {
            ToastHelper.INSTANCE.shortToast(this, "请选择边框");
            return;
        }
        money = edt_money.getText().toString();
        if (TextUtils.isEmpty(money)) {
            // An empty budget shows the field's own hint text as the message.
            ToastHelper.INSTANCE.shortToast(this, edt_money.getHint().toString());
            return;
        }
        // Only plain digits pass, so signs and decimal points fail, and a limit of 9 digits keeps
        // Integer.parseInt within int range.
        if (!TextUtils.isDigitsOnly(money) || money.length() > 9) {
            ToastHelper.INSTANCE.shortToast(this, "请输入正确格式的金额");
            return;
        }
        if (Integer.parseInt(money) < 1) {
            ToastHelper.INSTANCE.shortToast(this, "每日预算金额必须大于0");
            return;
        }
        // Compares the budget with show_price divided by 100, the inverse of the times-100 scaling
        // publish applies to pre_price; a show_price of 400 needs a budget of at least 4.
        if (Integer.parseInt(money) < entity.getShow_price() /100) {
            ToastHelper.INSTANCE.shortToast(this, "每日预算金额必须不小于展示一次的金额");
            return;
        }
        publish();
    }

    private void publish() {
        // Every value is put in as a string.
        HashMap<String, Object> map = new HashMap<>();
        map.put("package_id", entity.getId() + "");
        map.put("border_id", borderEntity.getId() + "");
        map.put("blade_id", stylesEntity.getId() + "");
        map.put("banner", url);
        map.put("content", content);

        // Age ids are joined with commas and the trailing comma is cut off, so ids 3 and 7 give
        // 3,7; a null or empty list sends 0.
        if (ageList == null || ageList.size() < 1){
            map.put("age","0");
        }else {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < ageList.size(); i++) {
                stringBuilder.append(ageList.get(i).getId()).append(",");
            }
            map.put("age",stringBuilder.toString().substring(0,stringBuilder.length()-1));
        }

        // No sex choice sends 0.
        if (sexEntity == null){
            map.put("sex","0");
        }else {
            map.put("sex",sexEntity.getId()+"");
        }

        // Features follow the same comma-joined rule as ages, with 0 when none are chosen.
        if (featureList == null || featureList.size() < 1){
            map.put("features","0");
        }else {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < featureList.size(); i++) {
                stringBuilder.append(featureList.get(i).getId()).append(",");
            }
            map.put("features",stringBuilder.toString().substring(0,stringBuilder.length()-1));
        }

        if (areaList == null || areaList.size() < 1){
            map.put("cb","0");
        }else {
            // A single entry whose area equals the literal in this check also sends 0.
            if (areaList.size() == 1 && areaList.get(0).getArea().equals("不限")){
                map.put("cb","0");
            }else {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < areaList.size(); i++) {
                    // For each area the first positive code wins in the order cc, cb, ca; an entry
                    // with cc 0 and cb 12 contributes 12.
                    if (areaList.get(i).getCc() > 0){
                        stringBuilder.append(areaList.get(i).getCc()).append(",");
                    }else if (areaList.get(i).getCb() > 0){
                        stringBuilder.append(areaList.get(i).getCb()).append(",");
                    }else {
                        stringBuilder.append(areaList.get(i).getCa()).append(",");
                    }
                }
                map.put("cb",stringBuilder.toString().substring(0,stringBuilder.length()-1));
            }
        }

        map.put("one_day_times", count + "");
        // The budget is typed in whole units and sent multiplied by 100, so 25 becomes 2500.
        map.put("pre_price", Integer.parseInt(money) * 100 + "");

        showDialog();
        // On success the reply is given the chosen style and border names and passed to
        // ADPayActivity under request code 0, whose OK result closes this screen. The local entity
        // shadows the package field, hence the qualified ADPublishActivity.this.entity for
        // package_id.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).adPublish(map), lifeCycleSubject, new RxTSubscriber<HttpResult<ADPublishEntity>>(this) {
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
            public void onSuccess(String message, HttpResult<ADPublishEntity> result) {
                if (result == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    if (result.getData() != null) {
                        ADPublishEntity entity = result.getData();
                        entity.setStyle_name(stylesEntity.getName());
                        entity.setBorder_name(borderEntity.getName());
                        Intent intent = new Intent(ADPublishActivity.this, ADPayActivity.class);
                        intent.putExtra("entity", entity);
                        intent.putExtra("isPublish", true);
                        intent.putExtra("package_id", (ADPublishActivity.this.entity.getId() + ""));
                        startActivityForResult(intent,0);
                    } else {
                        ToastHelper.INSTANCE.shortToast(ADPublishActivity.this, "数据获取失败");
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(ADPublishActivity.this, result.getMsg());
                }
            }
        });
    }

    @Override
    public void confirmGroup() {
        // Confirming only closes the dialog; the choices were already stored by the refresh
        // callbacks.
        checkFeatureInfo();
    }

    private void checkFeatureInfo() {
        // Clears the dialog's fragments before dismissing it.
        publishDialog.clearFragments();
        publishDialog.dismiss();
    }

    @Override
    public void refreshSex(SexEntity entity) {
        // Each refresh callback stores the reference it is given, replacing any earlier choice.
        sexEntity = entity;
    }

    @Override
    public void refreshAge(List<AgeEntity> entities) {
        ageList = entities;
    }

    @Override
    public void refreshArea(List<AreaEntity> entities) {
        areaList = entities;
    }

    @Override
    public void refreshFeature(List<FeatureEntity> entity) {
        featureList = entity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled screen leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case STYLE:
                    if (data != null) {
                        // content, stylesEntity and myStyleList are all replaced from the reply,
                        // even when an extra is missing; the label changes only when a style came
                        // back.
                        content = data.getStringExtra("content");
                        stylesEntity = data.getParcelableExtra("entity");
                        myStyleList = data.getParcelableArrayListExtra("myStyleList");
                        if (stylesEntity != null) {
                            txt_style.setText(stylesEntity.getName());
                        }
                    }
                    break;
                case BORDER:
                    if (data != null){
                        // The border label changes only when a border came back.
                        borderEntity = data.getParcelableExtra("entity");
                        if (borderEntity != null){
                            txt_border.setText(borderEntity.getName());
                        }
                    }
                    break;
                // 拍照
                case TakePhotoHelper.TAKE_PHOTO_FROM_CAMERA:
                    // Compresses the file written at cameraPath, then uploads the compressed path
                    // as the part named file. On a 200 reply url takes the returned image and the
                    // cover view shows it centre-cropped with rounded corners, or the holder image
                    // when the returned URL is empty; other codes show the server message. A
                    // failed compression does nothing.
                    compressHelper.compress(cameraPath, new CompressHelper.CompressListener() {
                        @Override
                        public void onCompressSuccess(String path) {
                            showDialog();
                            HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).upload(HttpFactory.createUploadBody(null, "file", path)), lifeCycleSubject, new RxTSubscriber<HttpResult<UploadEntity>>(ADPublishActivity.this) {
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
                                public void onSuccess(String message, HttpResult<UploadEntity> result) {
                                    if (result == null) {
                                        return;
                                    }
                                    if (result.getCode() == 200) {
                                        url = result.getData().getImg();
                                        // The corner radius passed in is BasicHelper.dip2px of 10.
                                        CornerTransform cornerTransform = new CornerTransform(ADPublishActivity.this, BasicHelper.dip2px(ADPublishActivity.this, 10));
                                        cornerTransform.setExceptCorner(false, false, false, false);
                                        if (!TextUtils.isEmpty(url)) {
                                            // skipMemoryCache makes Glide load the image again
                                            // rather than reuse a bitmap held in its memory cache.
                                            Glide.with(ADPublishActivity.this)
                                                    .load(url)
                                                    .asBitmap()
                                                    .centerCrop()
                                                    .skipMemoryCache(true)
                                                    .transform(cornerTransform)
                                                    .into(img_ad);
                                        } else {
                                            Glide.with(ADPublishActivity.this)
                                                    .load(R.mipmap.holder)
                                                    .asBitmap()
                                                    .centerCrop()
                                                    .skipMemoryCache(true)
                                                    .transform(cornerTransform)
                                                    .into(img_ad);
                                        }
                                    } else {
                                        ToastHelper.INSTANCE.shortToast(ADPublishActivity.this, result.getMsg());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCompressFailed(String path, String msg) {

                        }
                    });
                    break;
                // 相册
                case TakePhotoHelper.TAKE_PHOTO_FROM_GALLERY:
                    // The gallery reply carries a content Uri, which UriParse turns into a file
                    // path for the compressor; the upload and display then follow the same steps
                    // as the camera case.
                    Uri uri = data.getData();
                    String path = UriParse.parse(this, uri);
                    compressHelper.compress(path, new CompressHelper.CompressListener() {
                        @Override
                        public void onCompressSuccess(String path) {
                            showDialog();
                            HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).upload(HttpFactory.createUploadBody(null, "file", path)), lifeCycleSubject, new RxTSubscriber<HttpResult<UploadEntity>>(ADPublishActivity.this) {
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
                                public void onSuccess(String message, HttpResult<UploadEntity> result) {
                                    if (result == null) {
                                        return;
                                    }
                                    if (result.getCode() == 200) {
                                        url = result.getData().getImg();
                                        CornerTransform cornerTransform = new CornerTransform(ADPublishActivity.this, BasicHelper.dip2px(ADPublishActivity.this, 10));
                                        cornerTransform.setExceptCorner(false, false, false, false);
                                        if (!TextUtils.isEmpty(url)) {
                                            Glide.with(ADPublishActivity.this)
                                                    .load(url)
                                                    .asBitmap()
                                                    .centerCrop()
                                                    .skipMemoryCache(true)
                                                    .transform(cornerTransform)
                                                    .into(img_ad);
                                        } else {
                                            Glide.with(ADPublishActivity.this)
                                                    .load(R.mipmap.holder)
                                                    .asBitmap()
                                                    .centerCrop()
                                                    .skipMemoryCache(true)
                                                    .transform(cornerTransform)
                                                    .into(img_ad);
                                        }
                                    } else {
                                        ToastHelper.INSTANCE.shortToast(ADPublishActivity.this, result.getMsg());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCompressFailed(String path, String msg) {

                        }
                    });
                    break;
                // The payment screen opened by publish returned OK, so this screen reports OK to
                // its caller and closes.
                case 0:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void takePhoto() {
        // photoFrom is set before the permission check because permissionGranted reads it to
        // choose between camera and gallery.
        photoFrom = 0;
        // The camera asks for the whole BasicHelper.permissons set, while the gallery asks only
        // for storage write.
        PermissionHelper.checkPermissions(this, BasicHelper.permissons, this);
    }

    @Override
    public void takePhotoFromPhotoAlbum() {
        photoFrom = 1;
        PermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
    }

    @Override
    public void takeVideo() {

    }

    @Override
    public void permissionGranted(String[] permissions) {
        switch (photoFrom) {
            case 0:
                // A new image path is made and kept in cameraPath before the camera starts, so the
                // TAKE_PHOTO_FROM_CAMERA result knows which file to compress.
                cameraPath = FileHelper.makeImageUrl(this);
                TakePhotoHelper.takePhotoFromCamera(this, cameraPath);
                break;
            case 1:
                TakePhotoHelper.takePhotoFromGallery(this);
                break;
        }
    }

    @Override
    public void permissionDenied(String[] permissions) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so PermissionHelper can report through permissionGranted or
        // permissionDenied.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Same discard check as the toolbar back icon; when nothing is filled in, the default back
        // handling runs.
        if (TextUtils.isEmpty(url) && stylesEntity == null && borderEntity == null && TextUtils.isEmpty(edt_money.getText().toString()) && sexEntity == null&& ageList == null&& areaList == null&& featureList == null) {
            super.onBackPressed();
        } else {
            NormalNoticeDialog dialog = new NormalNoticeDialog(ADPublishActivity.this).builder();
            dialog.setContent("您是否要放弃本次编辑？").setConfirmOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected int getLayoutResId() {
        // Layout resource handed to BaseActivity.
        return R.layout.activity_ad_pub;
    }

    @Nullable
    @Override
    public String showRequestPermissionRationale() {
        return "";
    }
}
