/*
 * Runs a form screen for publishing a shop-transfer listing: the user picks a category and a
 * location from tree lists, writes a title and description, sets a price or marks it negotiable,
 * enters a phone number, and adds photos. Each photo is compressed and uploaded as soon as it is
 * chosen; the upload record goes into imgPathList while the adapter gets the local path, so both
 * stay in step by position. The publish button runs checkInfo, then publish posts the form with
 * the image records. Without pinning, the result screen opens at once. With pinning, pay requests
 * an order, hands it to PaymentHelper, and waits for one of the two local broadcasts registered in
 * init to open the result screen.
 */
package com.garvenix.activity.zhuanrang;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.activity.PublishResultActivity;
import com.garvenix.adapter.ImageAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.CountryEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.JobTypeEntity;
import com.garvenix.entity.PayEntity;
import com.garvenix.entity.PublishResultEntity;
import com.garvenix.entity.UploadEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.ContantsHelper;
import com.garvenix.helper.PaymentHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.DecimalInputTextWatcher;
import com.garvenix.widget.MyToolBar;
import com.garvenix.widget.dialog.AddressDialog;
import com.garvenix.widget.dialog.JobDialog;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转让发布
 */
public class PublishShopActivity extends BaseActivity implements JobDialog.OnJobClickListener, AddressDialog.OnAreaClickListener,
        ImageAdapter.OnImageAdapterListener, PermissionCallback, TakePhotoDialog.OnDialogItemClickListener {

    @InjectView(R.id.myToolBar_ps)
    MyToolBar myToolBar;
    @InjectView(R.id.recyclerView_ps)
    RecyclerView recyclerView;
    @InjectView(R.id.edt_title_ps)
    EditText edt_title;
    @InjectView(R.id.edt_content_ps)
    EditText edt_content;
    @InjectView(R.id.txt_job_ps)
    TextView txt_job;
    @InjectView(R.id.txt_address_ps)
    TextView txt_address;
    @InjectView(R.id.img_contact_ps)
    ImageView img_contact;
    @InjectView(R.id.layout_price_ps)
    LinearLayout layout_price;
    @InjectView(R.id.edt_salary_ps)
    EditText edt_salary;
    @InjectView(R.id.edt_tel_ps)
    EditText edt_tel;
    @InjectView(R.id.img_switch_top_ps)
    ImageView img_switch_top;
    @InjectView(R.id.layout_top_ps)
    LinearLayout layout_top;
    @InjectView(R.id.txt_count_ps)
    TextView txt_count;
    @InjectView(R.id.txt_pre_ps)
    TextView txt_pre;

    /**
     * Grid of the chosen photos; its items share positions with imgPathList, and onImageDel
     * removes the same index from both.
     */
    private ImageAdapter adapter;
    private CompressHelper compressHelper;
    /**
     * Receivers for the payment success and failure broadcasts; both are registered once in init
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;
    private BroadcastReceiver receiver_failed;

    /**
     * Camera output path, set in permissionGranted before the camera starts and read back in
     * onActivityResult when the photo arrives.
     */
    private String imagePath = "";
    private int permissionForWhat = 0;//0:使用相机，1：使用相册
    /**
     * Server records of the uploaded photos, appended only after an upload succeeds; publish turns
     * them into the images array.
     */
    private List<UploadEntity> imgPathList = new ArrayList<>();
    /**
     * True while paid pinning is on; publish then sends the pin count and routes the result to pay
     * instead of straight to the result screen.
     */
    private boolean isTop;
    /**
     * These flags guard onDestroy so each receiver is unregistered only if init registered it.
     */
    private boolean isRegister = false;
    private boolean isRegister_failed = false;
    /**
     * Publish response, kept in a field because the payment broadcast receivers need it later to
     * build the result screen intent.
     */
    private PublishResultEntity entity;
    /**
     * True when the price is negotiable; the price row is then hidden, price is not parsed, and
     * publish sends "0".
     */
    private boolean isInterview;
    private int count;

    /**
     * The values below are filled by checkInfo and the two selection callbacks, and read by
     * publish.
     */
    private String title;
    private String content;
    private String jobId;
    private String jobChildId;
    private String jobGrandChildId;
    private String areaId;
    private String areaChildId;
    private String areaGrandChildId;
    /**
     * Boxed and set only when the price is not negotiable, so it can still be null when publish
     * runs with isInterview true.
     */
    private Double price;
    private String tel;
    /**
     * Local category and area trees that the selection dialogs use; filled from the shared
     * ContantsHelper lists the first time a dialog opens.
     */
    public List<JobTypeEntity> zrList;
    public List<CountryEntity> areaList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_shop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling has to run after super.onCreate, because the toolbar view is needed
        // here.
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
    }

    private void initToolBar(){
        myToolBar.setTxtLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen closes without asking only when title and description are blank and
                // no photo has uploaded; price and phone are ignored by this test. onBackPressed
                // applies the same rule.
                if(TextUtils.isEmpty(edt_title.getText().toString().trim()) && TextUtils.isEmpty(edt_content.getText().toString().trim())
                &&imgPathList.size() <=0){
                    finish();
                }else {
                    final NormalNoticeDialog dialog = new NormalNoticeDialog(PublishShopActivity.this).builder();
                    dialog.setContent("取消发布将会清空已填数据，是否取消？").setConfirmOnClickListener(new View.OnClickListener() {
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
        // Photos are compressed with a max pixel setting of 400 before they are uploaded.
        compressHelper = new CompressHelper(this, new CompressConfig.Builder().setMaxPixel(400).create());
        // Adds a strike-through to txt_pre while keeping anti-aliasing, since setFlags replaces
        // every flag the paint had before.
        txt_pre.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        // Fills in the phone number saved under the "tel" config key, or leaves the field empty if
        // none is saved.
        edt_tel.setText((String) ConfigHelper.get("tel", ""));

        edt_salary.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The watcher gets the salary field with limits 8 and 2; checkInfo still parses the text
        // and rejects it if parsing fails.
        edt_salary.addTextChangedListener(new DecimalInputTextWatcher(edt_salary, 8, 2));

        setAdapter();
        initBroadcastReceiver();
    }

    /**
     * 设置图片适配器
     */
    private void setAdapter() {
        adapter = new ImageAdapter(this);
        adapter.setOnImageAdapterListener(this);
        // The photo grid has four columns and scrolls vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.layout_address_ps, R.id.layout_job_ps, R.id.img_top_ps, R.id.img_switch_top_ps,
            R.id.img_reduce_ps, R.id.img_add_ps, R.id.img_contact_ps, R.id.btn_publish_ps})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.layout_job_ps://转让类型
                // If the shared category cache is empty, setTypeData fetches it and opens the
                // dialog when the fetch succeeds. If it is already loaded, the local list is taken
                // from it only when the local list is still empty, so later openings reuse the
                // same local list.
                if (ContantsHelper.zrList == null || ContantsHelper.zrList.size() < 1) {
                    setTypeData();
                    return;
                }
                if (zrList == null || zrList.size() < 1) {
                    zrList = BasicHelper.cloneTo(ContantsHelper.zrList);
                }
                showTypeDialog();
                break;
            case R.id.layout_address_ps://店铺所在地
                // Location follows the same cache-then-local pattern as the category case, through
                // setAddressData and countryList.
                if (ContantsHelper.countryList == null || ContantsHelper.countryList.size() < 1) {
                    setAddressData();
                    return;
                }
                if(areaList == null || areaList.size() < 1){
                    areaList = BasicHelper.cloneTo(ContantsHelper.countryList);
                }
                showAddressDialog();
                break;
            case R.id.img_contact_ps://面议
                if (!isInterview) {
                    isInterview = true;
                    img_contact.setImageResource(R.mipmap.icon_switch_on);
                    layout_price.setVisibility(View.GONE);
                } else {
                    isInterview = false;
                    img_contact.setImageResource(R.mipmap.icon_switch_off);
                    layout_price.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.img_add_ps:
                // Reads the current pin count back from the label, so the label text must always
                // be a plain integer. For example "3" becomes 4 and is written back as "4".
                count = Integer.parseInt(txt_count.getText().toString());
                count = count + 1;
                txt_count.setText("" + count);
                break;
            case R.id.img_reduce_ps:
                count = Integer.parseInt(txt_count.getText().toString());
                // The count has a floor of 1. Pressing reduce at 1 returns and leaves the label
                // unchanged.
                if (count == 1) {
                    return;
                }
                count = count - 1;
                txt_count.setText("" + count);
                break;
            case R.id.img_switch_top_ps://置顶开关
                if (!isTop) {
                    isTop = true;
                    img_switch_top.setImageResource(R.mipmap.icon_switch_on);
                    layout_top.setVisibility(View.VISIBLE);
                } else {
                    isTop = false;
                    img_switch_top.setImageResource(R.mipmap.icon_switch_off);
                    layout_top.setVisibility(View.GONE);
                }
                break;
            case R.id.img_top_ps://智能置顶
                // The notice's confirm button also turns pinning on, so the user can enable it
                // from the info dialog as well as from the switch.
                showTopNotice();
                break;
            case R.id.btn_publish_ps://发布
                checkInfo();
                break;
        }
    }

    //展示地址选择
    private void showAddressDialog(){
        new AddressDialog(PublishShopActivity.this, areaList).builder().setOnAreaClickListener(PublishShopActivity.this).show();
    }

    //展示类型选择
    private void showTypeDialog(){
        new JobDialog(PublishShopActivity.this, zrList).builder().setOnJobClickListener(PublishShopActivity.this).show();
    }

    //获取分类数据
    private void setTypeData(){
        showDialog();
        // Both fetch methods show the loading dialog and hide it in onCallback and onError. On any
        // non-200 code the server message is shown as a toast.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).category("https://api.example/tool/category"), lifeCycleSubject, new RxTSubscriber<HttpResult<List<JobTypeEntity>>>(this) {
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
            public void onSuccess(String all, HttpResult<List<JobTypeEntity>> obj) {
                if (obj == null) {
                    return;
                }
                if (obj.getCode() == 200) {
                    if (obj.getData() != null && obj.getData().size() > 0) {
                        // A non-empty result replaces the shared cache and resets the local list
                        // before the dialog opens. An empty or null result opens nothing.
                        ContantsHelper.zrList = obj.getData();
                        zrList = BasicHelper.cloneTo(ContantsHelper.zrList);
                        showTypeDialog();
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishShopActivity.this, obj.getMsg());
                }
            }
        });
    }

    //获取地址数据
    private void setAddressData(){
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).city(), lifeCycleSubject, new RxTSubscriber<HttpResult<List<CountryEntity>>>(this) {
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
            public void onSuccess(String all, HttpResult<List<CountryEntity>> obj) {
                if (obj == null) {
                    return;
                }
                if (obj.getCode() == 200) {
                    if (obj.getData() != null && obj.getData().size() > 0) {
                        ContantsHelper.countryList = obj.getData();
                        areaList = BasicHelper.cloneTo(ContantsHelper.countryList);
                        showAddressDialog();
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishShopActivity.this, obj.getMsg());
                }
            }
        });
    }

    //展示置顶须知
    private void showTopNotice() {
        final NormalNoticeDialog dialog = new NormalNoticeDialog(PublishShopActivity.this).builder();
        dialog.setTitle("提示").setContent("智能置顶功能通过AI数据分析，能快速精准为您匹配生意转让需求者，帮助您快速找到合适的人。").setConfirmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // If pinning is already on, confirming only closes the dialog, which stops the
                // switch state from being set twice.
                if (layout_top.getVisibility() == View.VISIBLE) {
                    return;
                }
                isTop = true;
                img_switch_top.setImageResource(R.mipmap.icon_switch_on);
                layout_top.setVisibility(View.VISIBLE);
            }
        }).show();
    }

    //检查填写信息
    private void checkInfo() {
        // Fields are checked in the same order they are sent. The first failure shows a toast,
        // often the field's own hint text, and stops the method, so publish runs only when every
        // check passes.
        title = edt_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastHelper.INSTANCE.shortToast(PublishShopActivity.this, edt_title.getHint().toString());
            return;
        }
        content = edt_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.INSTANCE.shortToast(PublishShopActivity.this, edt_content.getHint().toString());
            return;
        }
        // At least one photo must have finished uploading. Photos that are still uploading or that
        // failed do not count.
        if (imgPathList.size() < 1) {
            ToastHelper.INSTANCE.shortToast(PublishShopActivity.this, "必须添加一张图片才能发布");
            return;
        }
        // The price is checked only when it is not negotiable. Empty text stops here, and text
        // Double.parseDouble cannot read is rejected by the catch block.
        if (!isInterview) {
            String salary = edt_salary.getText().toString().trim();
            if (TextUtils.isEmpty(salary)) {
                ToastHelper.INSTANCE.shortToast(PublishShopActivity.this, "价格必须大于0");
                return;
            }
            try {
                price = Double.parseDouble(salary);
            }catch (Exception e){
                ToastHelper.INSTANCE.shortToast(PublishShopActivity.this, "请输入正确格式的薪资");
                return;
            }
        }
        // Category and location are checked through the label text that onJobClicked and
        // onAreaClicked set. In the code shown, those callbacks are the only places that also set
        // the id fields sent by publish.
        if (TextUtils.isEmpty(txt_job.getText().toString().trim())) {
            ToastHelper.INSTANCE.shortToast(PublishShopActivity.this, txt_job.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(txt_address.getText().toString().trim())) {
            ToastHelper.INSTANCE.shortToast(PublishShopActivity.this, txt_address.getHint().toString());
            return;
        }
        tel = edt_tel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            ToastHelper.INSTANCE.shortToast(PublishShopActivity.this, edt_tel.getHint().toString());
            return;
        }
        publish();
    }

    /**
     * 上传素材
     */
    private void uploadImages(final String imagePath) {
        // The upload is a multipart request with the file under part name "file" and an extra form
        // field compress set to "1".
        HashMap<String, String> map = new HashMap<>();
        map.put("compress", "1");
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).upload(HttpFactory.createUploadBody(map, "file", imagePath)),
                lifeCycleSubject, new RxTSubscriber<HttpResult<UploadEntity>>(this) {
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
                    public void onSuccess(String all, HttpResult<UploadEntity> obj) {
                        if (obj == null) {
                            return;
                        }
                        if (obj.getCode() == 200) {
                            // On success the local path goes to the adapter and the server record
                            // to imgPathList together, which keeps both lists at the same length
                            // and order.
                            adapter.addImage(imagePath, "");
                            imgPathList.add(obj.getData());
                        } else {
                            ToastHelper.INSTANCE.shortToast(PublishShopActivity.this, obj.getMsg());
                        }
                    }
                });
    }

    /**
     * 发布生意转让消息
     */
    private void publish() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("content", content);
        // Category and location are each sent as three ids from top level to bottom. A level that
        // was not chosen is sent as "0".
        map.put("pa", jobId);
        map.put("pb", jobChildId);
        map.put("pc", jobGrandChildId);
        map.put("ca", areaId);
        map.put("cb", areaChildId);
        map.put("cc", areaGrandChildId);
        if (isInterview) {
            // The price is sent as text. For example, input "12.5" is parsed to 12.5 and sent as
            // "12.5", while "100" becomes 100.0 and is sent as "100.0".
            map.put("price", "0");
        } else {
            map.put("price", "" + price);
        }
        map.put("tel", tel);
        if (isTop) {
            // stick_num is the pin count label when pinning is on, such as "2", and "0" otherwise.
            map.put("stick_num", txt_count.getText().toString());
        } else {
            map.put("stick_num", "0");
        }

        JSONArray array = new JSONArray();
        JSONObject obj = null;
        // Each uploaded photo becomes one JSON object holding its url, its compress value (or ""
        // when that is empty), type 1 and an empty video. Two uploads give a two-element array in
        // upload order.
        for (int i = 0; i < imgPathList.size(); i++) {
            obj = new JSONObject();
            try {
                obj.put("url", imgPathList.get(i).getImg());
                if (!TextUtils.isEmpty(imgPathList.get(i).getCompress())) {
                    obj.put("compress", imgPathList.get(i).getCompress());
                } else {
                    obj.put("compress", "");
                }
                obj.put("type", 1);
                obj.put("video", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(obj);
        }
        map.put("images", array);
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).zr_publish(map),
                lifeCycleSubject, new RxTSubscriber<HttpResult<PublishResultEntity>>(PublishShopActivity.this) {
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
                    public void onSuccess(String all, HttpResult<PublishResultEntity> bean) {
                        if (bean == null) {
                            return;
                        }
                        if (bean.getCode() == 200) {
                            if (bean.getData() != null) {
                                // The response is stored before branching because the payment
                                // receivers read entity after the order is paid or fails.
                                entity = bean.getData();
                                if (!isTop) {
                                    // Without pinning, the screen sets RESULT_OK for its caller,
                                    // opens the result screen with type 3, and closes.
                                    setResult(RESULT_OK);
                                    Intent intent = new Intent(PublishShopActivity.this, PublishResultActivity.class);
                                    intent.putExtra("entity", entity);
                                    intent.putExtra("type", 3);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    if (bean.getData() != null) {
                                        // With pinning, payment is requested for the new listing's
                                        // id, and the screen stays open until a payment broadcast
                                        // arrives.
                                        pay(bean.getData().getId());
                                    }
                                }
                            } else {
                                ToastHelper.INSTANCE.shortToast(PublishShopActivity.this, "数据获取失败");
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(PublishShopActivity.this, bean.getMsg());
                        }
                    }
                });
    }

    /**
     * 微信支付生意转让置顶费用
     *
     * @param id 该值为转让id
     */
    private void pay(int id) {
        HashMap<String, Object> map = new HashMap<>();
        // The pay request sends the listing id as text together with fixed pro_name and type
        // values.
        map.put("id", "" + id);
        map.put("pro_name", "jg");
        map.put("type", "trade");
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).pay("https://pay.example/pay/appPay", map),
                lifeCycleSubject, new RxTSubscriber<HttpResult<PayEntity>>(PublishShopActivity.this) {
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
                    public void onSuccess(String all, HttpResult<PayEntity> bean) {
                        if (bean == null) {
                            return;
                        }
                        if (bean.getCode() == 200) {
                            if (bean.getData() != null) {
                                // The loading dialog is shown again while payment runs outside
                                // this screen. The success and failure receivers are what dismiss
                                // it.
                                showDialog();
                                PaymentHelper.goPayByWeiXin(PublishShopActivity.this, bean.getData());
                            } else {
                                ToastHelper.INSTANCE.shortToast(PublishShopActivity.this, "无支付信息");
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(PublishShopActivity.this, bean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onImageAdd(int position) {
        //打开相机
        new TakePhotoDialog(PublishShopActivity.this).builder().isOnlyTakePhoto(true).show();
    }

    @Override
    public void onImagePreview(int position) {

    }

    @Override
    public void onImageDel(int position) {
        // Items with a positive image id are not deleted here. Any other item is removed at the
        // same index from the adapter and from imgPathList.
        if (adapter.getData().get(position).getImageId() > 0) {
            return;
        }
        adapter.delImage(position);
        imgPathList.remove(position);
    }

    @Override
    public void permissionGranted(String[] permissions) {
        // permissionForWhat is set just before each permission check, so this branch matches the
        // photo source the user last picked.
        switch (permissionForWhat) {
            case 0:
                // A new output path is made for each camera shot and kept in the imagePath field,
                // because the result comes back later in onActivityResult.
                imagePath = FileHelper.makeImageUrl(PublishShopActivity.this);
                TakePhotoHelper.takePhotoFromCamera(PublishShopActivity.this, imagePath);
                break;
            case 1:
                TakePhotoHelper.takePhotoFromGallery(PublishShopActivity.this);
                break;
        }
    }
    @Override
    public void permissionDenied(String[] permissions) {

    }

    @Nullable
    @Override
    public String showRequestPermissionRationale() {
        return "";
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system permission result to PermissionHelper, which handles the checks
        // started in takePhoto and takePhotoFromPhotoAlbum.
        PermissionHelper.onRequestPermissionsResult(PublishShopActivity.this, requestCode, permissions, grantResults);
    }

    @Override
    public void takeVideo() {
    }

    @Override
    public void takePhoto() {
        permissionForWhat = 0;
        // The camera asks for the whole BasicHelper.permissons set; the album asks only for
        // external storage write.
        PermissionHelper.checkPermissions(PublishShopActivity.this, BasicHelper.permissons, PublishShopActivity.this);
    }

    @Override
    public void takePhotoFromPhotoAlbum() {
        permissionForWhat = 1;
        PermissionHelper.checkPermission(PublishShopActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, PublishShopActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored. A successful pick is compressed first, and the
        // upload starts only in onCompressSuccess.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TakePhotoHelper.TAKE_PHOTO_FROM_CAMERA://调用相机
                    compressHelper.compress(PublishShopActivity.this.imagePath, new CompressHelper.CompressListener() {
                        @Override
                        public void onCompressSuccess(String path) {
                            // The camera path is read from the field set in permissionGranted, not
                            // from the compress callback's argument.
                            uploadImages(PublishShopActivity.this.imagePath);
                        }

                        @Override
                        public void onCompressFailed(String path, String reason) {

                        }
                    });
                    break;
                case TakePhotoHelper.TAKE_PHOTO_FROM_GALLERY: //调用相册
                    // A gallery result without a content uri is dropped before UriParse turns the
                    // uri into a file path.
                    if (data == null || data.getData() == null) {
                        return ;
                    }
                    // This local path shadows the field, so a gallery pick leaves the stored
                    // camera path unchanged.
                    final String imagePath = UriParse.parse(this, data.getData());
                    compressHelper.compress(imagePath, new CompressHelper.CompressListener() {
                        @Override
                        public void onCompressSuccess(String path) {
                            uploadImages(imagePath);
                        }

                        @Override
                        public void onCompressFailed(String path, String reason) {

                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(TextUtils.isEmpty(edt_title.getText().toString().trim()) && TextUtils.isEmpty(edt_content.getText().toString().trim())
                &&imgPathList.size() <=0){
            super.onBackPressed();
        }else {
            final NormalNoticeDialog dialog = new NormalNoticeDialog(PublishShopActivity.this).builder();
            dialog.setContent("取消发布将会清空已填数据，是否取消？").setConfirmOnClickListener(new View.OnClickListener() {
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
    public void onJobClicked(JobTypeEntity parent, JobTypeEntity.ChildrenEntityX child, JobTypeEntity.ChildrenEntityX.ChildrenEntity grandChilden) {
        // The label shows the deepest level chosen, while the ids record every level, with "0" for
        // levels not chosen. For example, parent 5 and child 12 with no grandchild give "5", "12"
        // and "0".
        if (grandChilden != null) {
            txt_job.setText(grandChilden.getName());
        } else if (child != null) {
            txt_job.setText(child.getName());
        } else {
            txt_job.setText(parent.getName());
        }
        jobId = "" + parent.getId();
        if (child != null) {
            jobChildId = "" + child.getId();
        } else {
            jobChildId = "0";
        }
        if (grandChilden != null) {
            jobGrandChildId = "" + grandChilden.getId();
        } else {
            jobGrandChildId = "0";
        }
    }

    @Override
    public void onAreaClicked(CountryEntity country, CountryEntity.ChildrenEntityX chilren, CountryEntity.ChildrenEntityX.ChildrenEntity grandChildren) {
        // Location is handled the same way as category, using each level's title for the label and
        // its id for areaId, areaChildId and areaGrandChildId.
        if (grandChildren != null) {
            txt_address.setText(grandChildren.getTitle());
        } else if (chilren != null) {
            txt_address.setText(chilren.getTitle());
        } else {
            txt_address.setText(country.getTitle());
        }
        areaId = "" + country.getId();
        if (chilren != null) {
            areaChildId = "" + chilren.getId();
        } else {
            areaChildId = "0";
        }
        if (grandChildren != null) {
            areaGrandChildId = "" + grandChildren.getId();
        } else {
            areaGrandChildId = "0";
        }
    }

    /**
     * 初始化微信支付的广播接收器
     */
    private void initBroadcastReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A payment success broadcast closes the loading dialog and opens the result
                // screen with the saved entity, just like the path without pinning.
                dismissDialog();
                PublishShopActivity.this.setResult(RESULT_OK);
                Intent intent1 = new Intent(PublishShopActivity.this, PublishResultActivity.class);
                intent1.putExtra("entity", entity);
                intent1.putExtra("type", 3);
                startActivity(intent1);
                finish();
            }
        };
        // The registration flag is set before registering so onDestroy knows this receiver needs
        // to be unregistered.
        isRegister = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("action_weixin_pay"));

        receiver_failed = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissDialog();
                // A payment failure broadcast shows the broadcast's info text plus a note that the
                // listing was published without pinning. It then still opens the result screen,
                // because the listing itself was already created.
                ToastHelper.INSTANCE.shortToast(PublishShopActivity.this, intent.getStringExtra("info") + "，发布成功(未置顶)");
                PublishShopActivity.this.setResult(RESULT_OK);
                Intent intent1 = new Intent(PublishShopActivity.this, PublishResultActivity.class);
                intent1.putExtra("entity", entity);
                intent1.putExtra("type", 3);
                startActivity(intent1);
                finish();
            }
        };
        isRegister_failed = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver_failed, new IntentFilter("action_weixin_pay_failed"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered only if its flag is set. Its flag and reference are then
        // cleared, so a second call does nothing.
        if (receiver != null) {
            if(isRegister) {
                isRegister = false;
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            }
            receiver = null;
        }
        if (receiver_failed != null) {
            if(isRegister_failed) {
                isRegister_failed = false;
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver_failed);
            }
            receiver_failed = null;
        }
    }
}
