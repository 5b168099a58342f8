/*
 * Collects a rental listing (title, description, photos or a recorded video, price or negotiable,
 * rental type, area, phone, poster role) and posts it to the server, with an optional paid
 * promotion step. Photos go from camera or gallery through a permission check, compression and an
 * upload request before they enter both the image grid and imgPathList, and imgPathList is what
 * publish later serialises. Rental types and areas are fetched once into ContantsHelper's shared
 * lists, then copied into this screen's lists for the picker and the area dialog. If promotion is
 * on, a successful publish starts a payment request, and the result page opens only when one of
 * the two local broadcast receivers registered in init fires.
 */
package com.garvenix.activity.rent;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garvenix.R;
import com.garvenix.activity.PublishResultActivity;
import com.garvenix.adapter.ImageAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.CountryEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.ImageEntity;
import com.garvenix.entity.PayEntity;
import com.garvenix.entity.PublishResultEntity;
import com.garvenix.entity.RentTypeEntity;
import com.garvenix.entity.TCVideoEntity;
import com.garvenix.entity.UploadEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.ContantsHelper;
import com.garvenix.helper.PaymentHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.tcvideo.ui.TCVideoRecordActivity;
import com.garvenix.widget.DecimalInputTextWatcher;
import com.garvenix.widget.MyToolBar;
import com.garvenix.widget.dialog.AddressDialog;
import com.garvenix.widget.dialog.NormalNoticeDialog;
import com.garvenix.widget.dialog.RentTypeDialog;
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
 * 发布租房
 */
public class PublishRentHouseActivity extends BaseActivity
        implements AddressDialog.OnAreaClickListener, ImageAdapter.OnImageAdapterListener, PermissionCallback, TakePhotoDialog.OnDialogItemClickListener {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_rent_house;
    }
    @InjectView(R.id.myToolBar_prh)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_agent_prh)
    TextView txt_agent;
    @InjectView(R.id.txt_personal_prh)
    TextView txt_personal;
    @InjectView(R.id.txt_job_prh)
    TextView txt_job;
    @InjectView(R.id.txt_address_prh)
    TextView txt_address;
    @InjectView(R.id.edt_title_prh)
    EditText edt_title;
    @InjectView(R.id.edt_content_prh)
    EditText edt_content;
    @InjectView(R.id.recyclerView_prh)
    RecyclerView recyclerView;

    @InjectView(R.id.img_contact_prh)
    ImageView img_contact;
    @InjectView(R.id.layout_price_prh)
    LinearLayout layout_price;
    @InjectView(R.id.txt_pre_prh)
    TextView txt_pre;
    @InjectView(R.id.edt_salary_prh)
    EditText edt_salary;

    @InjectView(R.id.edt_tel_prh)
    EditText edt_tel;

    @InjectView(R.id.img_switch_top_prh)
    ImageView img_switch_top;
    @InjectView(R.id.layout_top_prh)
    LinearLayout layout_top;
    @InjectView(R.id.txt_count_prh)
    TextView txt_count;

    /**
     * Grid adapter for the thumbnails; its positions must line up with imgPathList, because
     * onImageDel removes the same index from both.
     */
    private ImageAdapter adapter;
    /**
     * Target file for a camera capture, kept as a field because the path is only read again in
     * onActivityResult after the camera returns.
     */
    private String imagePath = "";
    /**
     * Set by takePhoto, takePhotoFromPhotoAlbum and takeVideo just before the permission check, so
     * permissionGranted knows which action to start: 0 camera, 1 gallery, 2 video recording.
     */
    private int permissionForWhat = 0;
    private CompressHelper compressHelper;//图片压缩

    /**
     * Single-column options picker for rental types, built once in initPicker and refilled with
     * setPicker each time it is opened.
     */
    private OptionsPickerView pv;
    /**
     * This screen's copy of ContantsHelper.rentTypeList; the picker's selected index is looked up
     * in this list.
     */
    private List<RentTypeEntity> rentTypeList;

    private boolean isInterview;//面议
    private boolean isTop;//置顶
    private boolean isPersonal = false;//个人

    /**
     * Parsed asking price, only filled by checkInfo when isInterview is false; publish sends it as
     * text, so 12.5 is sent as "12.5".
     */
    private Double price;
    /**
     * Promotion count mirrored from txt_count on each plus or minus tap; publish reads txt_count
     * directly.
     */
    private int count;
    /**
     * Publish response kept for the payment receivers, which send it to the result page after
     * payment ends.
     */
    private PublishResultEntity entity;
    //是否需要注销
    private boolean isRegister = false;
    /**
     * Like isRegister, guards onDestroy so each receiver is unregistered at most once.
     */
    private boolean isRegister_failed = false;
    //微信支付结果广播
    private BroadcastReceiver receiver;
    private BroadcastReceiver receiver_failed;

    /**
     * The toolbar and listeners need the views that super.onCreate binds, so initToolBar and init
     * run only after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
    }

    /**
     * The left toolbar action uses the same leave rule as onBackPressed, so both exits protect
     * unsaved input the same way.
     */
    private void initToolBar() {
        myToolBar.setTxtLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves at once only when title and description are blank after trimming and no
                // media is attached; otherwise a confirmation dialog must be accepted before
                // finish.
                if (TextUtils.isEmpty(edt_title.getText().toString().trim()) && TextUtils.isEmpty(edt_content.getText().toString().trim())
                        && imgPathList.size() <= 0) {
                    finish();
                } else {
                    NormalNoticeDialog dialog = new NormalNoticeDialog(PublishRentHouseActivity.this).builder();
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

    /**
     * Runs once from onCreate and prepares the compressor, the price field, the image grid, the
     * type picker and both payment receivers.
     */
    private void init() {
        // Clears a static field on RentTypeDialog so no value from an earlier screen carries over
        // into this one.
        RentTypeDialog.type = "";

        // Every camera or gallery image passes through this compressor, set to at most 400 pixels,
        // before it is uploaded.
        compressHelper = new CompressHelper(this, new CompressConfig.Builder().setMaxPixel(400).create());
        // Strikes through txt_pre; the anti-alias flag is kept because setFlags replaces all
        // existing paint flags.
        txt_pre.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        //contact
        String tel = (String) ConfigHelper.get("tel", "");
        edt_tel.setText(tel);

        // Number keyboard with a decimal point; the watcher then limits what can be typed, using
        // the 8 and 2 passed to it.
        edt_salary.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edt_salary.addTextChangedListener(new DecimalInputTextWatcher(edt_salary,8,2));
        //图片
        setAdapter();

        initPicker();
        initBroadcastReceiver();
    }

    /**
     * The picker uses a custom layout whose finish button calls returnData, which delivers the
     * current row to onOptionsSelect, and whose cancel button only dismisses.
     */
    private void initPicker(){
        pv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                RentTypeEntity entity = rentTypeList.get(options1);
                txt_job.setText(entity.getName());
                // jobId is set together with the visible name, so checkInfo's check of txt_job
                // also means jobId has a value when publish runs.
                jobId = entity.getId() + "";
            }
        }).setTitleText("").setLayoutRes(R.layout.layout_pickerview_sex, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tv_finish = v.findViewById(R.id.tv_finish);
                final TextView iv_cancel = v.findViewById(R.id.iv_cancel);
                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData must come before dismiss so the selection is delivered while
                        // the picker still holds it.
                        pv.returnData();
                        pv.dismiss();
                    }
                });
                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pv.dismiss();
                    }
                });
            }
        })
                .setTextColorOut(getResources().getColor(R.color.txt_color_666))
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2.2f)
                .setDividerColor(Color.parseColor("#E9E9E9"))
                .setSelectOptions(0, 1)
                .setTextColorCenter(getResources().getColor(R.color.app_color))
                .isCenterLabel(false)
                .build();
    }

    /**
     * Four-column vertical grid of thumbnails; the adapter calls back into onImageAdd, onImageDel
     * and onImagePreview.
     */
    private void setAdapter() {
        adapter = new ImageAdapter(PublishRentHouseActivity.this);
        adapter.setOnImageAdapterListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Single click handler for the role toggle, pickers, the negotiable and promotion switches,
     * the count buttons and the publish button.
     */
    @OnClick({R.id.txt_agent_prh, R.id.txt_personal_prh, R.id.layout_job_prh, R.id.layout_address_prh, R.id.img_contact_prh,
            R.id.img_reduce_prh, R.id.img_add_prh, R.id.img_top_prh, R.id.img_switch_top_prh, R.id.btn_publish_prh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Agent and personal act as a two-way toggle; each branch restyles both views only
            // when the state actually changes, and agent is the default since isPersonal starts
            // false.
            case R.id.txt_agent_prh:
                if (isPersonal) {
                    isPersonal = false;

                    txt_agent.setTextColor(getResources().getColor(R.color.white));
                    txt_agent.setBackgroundResource(R.drawable.shape_radius_appcolor_16dp);

                    txt_personal.setTextColor(getResources().getColor(R.color.app_color));
                    txt_personal.setBackgroundResource(R.drawable.shape_radius_white_16dp);
                }
                break;
            case R.id.txt_personal_prh:
                if (!isPersonal) {
                    isPersonal = true;

                    txt_personal.setTextColor(getResources().getColor(R.color.white));
                    txt_personal.setBackgroundResource(R.drawable.shape_radius_appcolor_16dp);

                    txt_agent.setTextColor(getResources().getColor(R.color.app_color));
                    txt_agent.setBackgroundResource(R.drawable.shape_radius_white_16dp);
                }
                break;
            case R.id.layout_job_prh:
                // When the shared type list is still empty, it is fetched first; setRentTypeData
                // opens the picker itself on success, so this tap returns here.
                if(ContantsHelper.rentTypeList == null || ContantsHelper.rentTypeList.size() < 1) {
                    setRentTypeData();
                    return;
                }

                if(rentTypeList == null || rentTypeList.size() < 1){
                    // The copy is made only once, so later taps reuse this screen's list.
                    rentTypeList = BasicHelper.cloneTo(ContantsHelper.rentTypeList);
                }
                pv.setPicker(rentTypeList);
                pv.show();
                break;
            case R.id.layout_address_prh:
                // Same lazy pattern as the rental types: fetch the areas if none are cached, and
                // the fetch opens the dialog on success.
                if(ContantsHelper.countryList == null || ContantsHelper.countryList.size() < 1){
                    setAddressData();
                    return;
                }

                if(countryList==null || countryList.size() < 1){
                    countryList = BasicHelper.cloneTo(ContantsHelper.countryList);
                }
                showAddressDialog();
                break;

            case R.id.img_contact_prh:
                // Turning negotiable on hides the price row, and checkInfo then skips the price
                // check; publish sends price "0" in that case.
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
            case R.id.img_reduce_prh:
                // The count is read back from the TextView each time, so the label is the only
                // source; for example "3" becomes 2, and "1" stays at 1 because of the return.
                count = Integer.parseInt(txt_count.getText().toString());
                if (count == 1) {
                    return;
                }
                count--;
                txt_count.setText(count + "");
                break;
            case R.id.img_add_prh:
                // No upper bound is applied; "5" simply becomes "6".
                count = Integer.parseInt(txt_count.getText().toString());
                count++;
                txt_count.setText(count + "");
                break;
            case R.id.img_top_prh:
                // The info icon explains promotion, and accepting it switches promotion on the
                // same way as the switch does.
                showTopNotice();
                break;
            case R.id.img_switch_top_prh:
                // Toggles promotion and shows or hides the count row; publish sends the count only
                // while isTop is true.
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
            case R.id.btn_publish_prh:
                // All validation and the request start from this button through checkInfo.
                checkInfo();
                break;
        }
    }

    /**
     * This screen's copy of the multi-level area list given to AddressDialog; it is filled on
     * first use from ContantsHelper.countryList.
     */
    private List<CountryEntity> countryList;//地址区域，多级联动
    private void showAddressDialog(){
        AddressDialog addressDialog = new AddressDialog(PublishRentHouseActivity.this, countryList).builder();
        addressDialog.setOnAreaClickListener(PublishRentHouseActivity.this).show();
    }

    /**
     * Fetches rental types with a loading dialog, caches them in ContantsHelper for other screens,
     * copies them locally and opens the picker; an empty result opens nothing.
     */
    private void setRentTypeData(){
        showDialog();
        // The request is tied to lifeCycleSubject, and both onCallback and onError dismiss the
        // loading dialog so it never stays up after the call ends.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).rentCategory("https://rent.api.example/tool/category"), lifeCycleSubject, new RxTSubscriber<HttpResult<List<RentTypeEntity>>>(this) {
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
            public void onSuccess(String tag, HttpResult<List<RentTypeEntity>> listHttpResult) {
                if(listHttpResult == null) return;
                // Only code 200 counts as success; any other code shows the server's message as a
                // toast.
                if(listHttpResult.getCode()== 200){
                    if(listHttpResult.getData() != null && listHttpResult.getData().size() > 0){
                        ContantsHelper.rentTypeList = listHttpResult.getData();
                        rentTypeList = BasicHelper.cloneTo(ContantsHelper.rentTypeList);

                        pv.setPicker(rentTypeList);
                        pv.show();
                    }
                }else{
                    ToastHelper.INSTANCE.shortToast(PublishRentHouseActivity.this, listHttpResult.getMsg());
                }
            }
        });
    }

    /**
     * Same flow as setRentTypeData, but for the area tree: fetch, cache in ContantsHelper, copy,
     * then open the area dialog.
     */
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
            public void onSuccess(String tag, HttpResult<List<CountryEntity>> listHttpResult) {
                if(listHttpResult == null) return;
                if(listHttpResult.getCode()== 200){
                    if(listHttpResult.getData() != null && listHttpResult.getData().size() > 0){
                        ContantsHelper.countryList = listHttpResult.getData();
                        countryList = BasicHelper.cloneTo(ContantsHelper.countryList);
                        showAddressDialog();
                    }
                }else{
                    ToastHelper.INSTANCE.shortToast(PublishRentHouseActivity.this, listHttpResult.getMsg());
                }
            }
        });
    }

    /**
     * Confirming the notice turns promotion on unless its row is already visible, in which case
     * only the dialog closes.
     */
    private void showTopNotice() {
        NormalNoticeDialog dialog = new NormalNoticeDialog(this).builder();
        dialog.setTitle("提示").setContent("智能置顶功能通过AI数据分析，能快速精准为您匹配租房需求者，帮助您快速找到合适的人。").setConfirmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Visibility of layout_top is used as the test for whether promotion is already
                // on, since the switch keeps the two in step.
                if (layout_top.getVisibility() == View.VISIBLE) {
                    return;
                }

                isTop = true;
                img_switch_top.setImageResource(R.mipmap.icon_switch_on);
                layout_top.setVisibility(View.VISIBLE);
            }
        }).show();
    }

    /**
     * These fields are filled by checkInfo and onAreaClicked and read by publish, so publish must
     * not run before checkInfo has passed.
     */
    private String title;//标题
    private String content;//内容
    private String jobId;
    private String countryId, provinceId, cityId;
    private String tel;//联系电话
    /**
     * Checks fields in a fixed order and stops at the first gap, showing that field's hint or a
     * fixed message as the toast; publish runs only if every check passes.
     */
    private void checkInfo() {
        title = edt_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastHelper.INSTANCE.shortToast(PublishRentHouseActivity.this, edt_title.getHint().toString());
            return;
        }

        content = edt_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.INSTANCE.shortToast(PublishRentHouseActivity.this, edt_content.getHint().toString());
            return;
        }

        // At least one uploaded image or recorded video must be in imgPathList before publishing
        // is allowed.
        if (imgPathList.size() < 1) {
            ToastHelper.INSTANCE.shortToast(PublishRentHouseActivity.this, "必须添加一张图片或一段视频才能发布");
            return;
        }

        //面议
        if (!isInterview) {
            String pre = edt_salary.getText().toString().trim();

            // Only an empty field or a parse failure stop here; for example "1200.5" parses to
            // 1200.5 and is stored in price.
            if (TextUtils.isEmpty(pre)) {
                ToastHelper.INSTANCE.shortToast(PublishRentHouseActivity.this, "价格必须大于0");
                return;
            }

            try {
                price = Double.parseDouble(pre);
            } catch (Exception e) {
                ToastHelper.INSTANCE.shortToast(PublishRentHouseActivity.this, "请输入正确格式的薪资");
                return;
            }
        }

        //租房类型
        if (TextUtils.isEmpty(txt_job.getText().toString().trim())) {
            // The type and address checks look at the visible text, which is set in the same step
            // as jobId and the area ids.
            ToastHelper.INSTANCE.shortToast(PublishRentHouseActivity.this, txt_job.getHint().toString());
            return;
        }

        //地址
        if (TextUtils.isEmpty(txt_address.getText().toString().trim())) {
            ToastHelper.INSTANCE.shortToast(PublishRentHouseActivity.this, txt_address.getHint().toString());
            return;
        }

        //电话
        tel = edt_tel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            ToastHelper.INSTANCE.shortToast(PublishRentHouseActivity.this, edt_tel.getHint().toString());
            return;
        }

        // Reached only when every check above has passed.
        publish();
    }

    //一张图片上传一次
    private void uploadImages(String imgPath) {
        // Uploads one file per call; the picture is added to the grid and imgPathList only after
        // the server answers with code 200, so a failed upload leaves both lists unchanged.
        HashMap<String, String> hashMap = new HashMap<>();
        // Extra form field "compress" set to "1", sent together with the file part named "file".
        hashMap.put("compress", "1");
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).upload(HttpFactory.createUploadBody(hashMap, "file", imgPath)), lifeCycleSubject, new RxTSubscriber<HttpResult<UploadEntity>>(this) {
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
            public void onSuccess(String tag, HttpResult<UploadEntity> uploadEntityHttpResult) {
                if(uploadEntityHttpResult == null) return;
                if (uploadEntityHttpResult.getCode() == 200) {
                    // The grid shows the local file while imgPathList stores the server's URL and
                    // compressed version, which is what publish sends.
                    adapter.addImage(imgPath, "");

                    ImageEntity imageEntity = new ImageEntity();
                    imageEntity.setImagePath(uploadEntityHttpResult.getData().getImg());
                    // Type 1 marks a picture with no video; recorded videos are stored with type
                    // 2.
                    imageEntity.setType(1);
                    imageEntity.setVideo("");
                    imageEntity.setCompress(uploadEntityHttpResult.getData().getCompress());
                    imgPathList.add(imageEntity);
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishRentHouseActivity.this, uploadEntityHttpResult.getMsg());
                }
            }
        });
    }

    /**
     * Builds the request map from the fields checkInfo and onAreaClicked filled, posts it, and
     * then either opens the result page or starts payment when promotion is on.
     */
    private void publish() {
        HashMap<String,Object> map = new HashMap<>();

        map.put("title", title);
        map.put("content", content);
        // The chosen rental type id goes under "pa", and the three area ids go under "ca", "cb"
        // and "cc" below.
        map.put("pa", jobId);

        map.put("ca", countryId);
        map.put("cb", provinceId);
        map.put("cc", cityId);

        // Negotiable listings send "0"; otherwise price as text, for example 850.0 gives "850.0".
        if(isInterview){
            map.put("price", "0");
        }else{
            map.put("price", price+"");
        }

        map.put("tel", tel);

        // When promotion is on, the count label's text is sent as stick_num, for example "3";
        // otherwise "0".
        if(isTop){
            map.put("stick_num", txt_count.getText().toString());
        }else{
            map.put("stick_num", "0");
        }

        // Each item in imgPathList becomes one JSON object with url, compress, type and video,
        // kept in list order.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        for (int i = 0; i < imgPathList.size(); i++) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("url", imgPathList.get(i).getImagePath());

                // A null or empty compress value is sent as an empty string rather than left out.
                if(!TextUtils.isEmpty(imgPathList.get(i).getCompress())){
                    jsonObject.put("compress", imgPathList.get(i).getCompress());
                }else{
                    jsonObject.put("compress", "");
                }

                jsonObject.put("type", imgPathList.get(i).getType());
                jsonObject.put("video",imgPathList.get(i).getVideo());// 视频地址
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The object is added even if a put failed, since the exception is only printed.
            jsonArray.put(jsonObject);
        }

        map.put("images", jsonArray);

        // Role "1" means personal and "2" means agent, which is also what is sent by default.
        if (isPersonal) {
            map.put("role", "1");
        } else {
            map.put("role", "2");
        }

        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).rent_publish(map), lifeCycleSubject, new RxTSubscriber<HttpResult<PublishResultEntity>>(this) {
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
            public void onSuccess(String tag, HttpResult<PublishResultEntity> publishResultEntityHttpResult) {
                if(publishResultEntityHttpResult == null) return;
                if (publishResultEntityHttpResult.getCode() == 200) {
                    if (publishResultEntityHttpResult.getData() != null) {
                        entity = publishResultEntityHttpResult.getData();
                        // Without promotion the listing is done, so the result page opens with the
                        // returned entity and type 1, and this screen finishes with RESULT_OK.
                        if(!isTop){//不需要置顶，发布结束后跳转结果详情页
                            setResult(RESULT_OK);
                            Intent intent = new Intent(PublishRentHouseActivity.this, PublishResultActivity.class);
                            intent.putExtra("entity", entity);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            finish();
                        }else{
                            if (publishResultEntityHttpResult.getData() != null) {
                                // With promotion, payment starts for the new listing's id; the
                                // result page then opens from one of the payment broadcast
                                // receivers.
                                pay(publishResultEntityHttpResult.getData().getId());
                            }
                        }
                    } else {
                        ToastHelper.INSTANCE.shortToast(PublishRentHouseActivity.this, "数据获取失败");
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishRentHouseActivity.this, publishResultEntityHttpResult.getMsg());
                }
            }
        });
    }

    /**
     * Requests a payment order for the listing id with fixed product and type fields, then hands
     * the returned data to PaymentHelper.
     */
    private void pay(int id) {
        HashMap<String, Object> params = new HashMap<>();
        // The id is sent as text, so a listing id of 42 is sent as "42".
        params.put("id", id + "");
        params.put("pro_name", "jg");
        params.put("type", "house");

        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).pay("https://pay.api.example/pay/appPay", params), lifeCycleSubject, new RxTSubscriber<HttpResult<PayEntity>>(this) {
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
            public void onSuccess(String tag, HttpResult<PayEntity> payEntityHttpResult) {
                if(payEntityHttpResult == null) return;
                if(payEntityHttpResult.getCode()== 200){
                    if(payEntityHttpResult.getData() != null){
                        // The loading dialog shown here stays up while payment runs and is closed
                        // by whichever payment receiver fires.
                        showDialog();
                        PaymentHelper.goPayByWeiXin(PublishRentHouseActivity.this, payEntityHttpResult.getData());
                    }else{
                        ToastHelper.INSTANCE.shortToast(PublishRentHouseActivity.this, "无支付信息");
                    }
                }else{
                    ToastHelper.INSTANCE.shortToast(PublishRentHouseActivity.this, payEntityHttpResult.getMsg());
                }
            }
        });
    }

    /**
     * Registers two local receivers for the payment outcome; both close the loading dialog, set
     * RESULT_OK and open the result page with the stored entity, so the listing counts as
     * published whatever the payment result.
     */
    private void initBroadcastReceiver(){
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissDialog();

                PublishRentHouseActivity.this.setResult(RESULT_OK);
                Intent i = new Intent(PublishRentHouseActivity.this, PublishResultActivity.class);
                i.putExtra("entity", entity);
                i.putExtra("type", 1);
                startActivity(i);
                finish();
            }
        };
        // The flag is set next to registration so onDestroy knows this receiver needs
        // unregistering.
        isRegister = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("action_weixin_pay"));

        receiver_failed = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissDialog();
                // The failure broadcast's "info" text is shown together with a note that the
                // listing was published without promotion.
                String info = intent.getStringExtra("info");
                ToastHelper.INSTANCE.shortToast(PublishRentHouseActivity.this, info +"，发布成功(未置顶)");
                PublishRentHouseActivity.this.setResult(RESULT_OK);
                Intent i = new Intent(PublishRentHouseActivity.this, PublishResultActivity.class);
                i.putExtra("entity", entity);
                i.putExtra("type", 1);
                startActivity(i);
                finish();
            }
        };
        isRegister_failed = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver_failed, new IntentFilter("action_weixin_pay_failed"));
    }

    /**
     * 区域选择
     * 区域名称 id ...
     */
    @Override
    public void onAreaClicked(CountryEntity countryEntity, CountryEntity.ChildrenEntityX cityEntity, CountryEntity.ChildrenEntityX.ChildrenEntity districtEntity) {
        // The label shows the most specific level chosen: district, then city, then the top level.
        if(districtEntity != null){
            txt_address.setText(districtEntity.getTitle());
        }else if(cityEntity != null){
            txt_address.setText(cityEntity.getTitle());
        }else{
            txt_address.setText(countryEntity.getTitle());
        }

        // Ids are kept as text; a missing lower level is sent as "0", so picking only a country
        // with id 7 gives ca "7", cb "0", cc "0".
        countryId = countryEntity.getId() + "";
        if(cityEntity != null){
            provinceId = cityEntity.getId() +"";
        }else{
            provinceId = "0";
        }

        if(districtEntity != null){
            cityId = districtEntity.getId() +"";
        }else{
            cityId = "0";
        }
    }

    /**
     * 图片|视频
     */
    private List<ImageEntity> imgPathList = new ArrayList<ImageEntity>();//已上传的图片|视频地址列表

    /**
     * Opens the take-photo dialog; its three choices come back through takePhoto,
     * takePhotoFromPhotoAlbum and takeVideo.
     */
    @Override
    public void onImageAdd(int position) {
        new TakePhotoDialog(this).builder().show();
    }

    /**
     * Removes the item at this position from both the grid and imgPathList, which stay aligned
     * because uploads and videos are always added to both.
     */
    @Override
    public void onImageDel(int position) {
        // Items that have an image id above 0 are left alone and are not deleted.
        if (adapter.getData().get(position).getImageId() > 0) {
            return;
        }
        adapter.delImage(position);
        imgPathList.remove(position);
    }

    /**
     * Preview is part of the adapter listener but has no action on this screen.
     */
    @Override
    public void onImagePreview(int position) {

    }

    /**
     * 权限判断
     */
    @Override
    public void permissionGranted(String[] permissions) {
        // Runs after PermissionHelper confirms the permissions; permissionForWhat picks the action
        // that asked for them.
        switch (permissionForWhat) {
            case 0:// 相机拍照
                // A new target file is made before each capture and kept in the imagePath field,
                // which the camera branch of onActivityResult compresses and uploads.
                imagePath = FileHelper.makeImageUrl(PublishRentHouseActivity.this);
                TakePhotoHelper.takePhotoFromCamera(PublishRentHouseActivity.this, imagePath);
                break;
            case 1:// 相册中选取
                TakePhotoHelper.takePhotoFromGallery(PublishRentHouseActivity.this);
                break;
            case 2: //视频录制
                TCVideoRecordActivity.startVideoRecord(PublishRentHouseActivity.this);
                break;
        }
    }

    /**
     * Denied permissions start nothing, so the chosen action is simply dropped.
     */
    @Override
    public void permissionDenied(String[] permissions) {

    }

    @Nullable
    @Override
    public String showRequestPermissionRationale() {
        // An empty rationale string is returned to the permission helper.
        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's answer to PermissionHelper, which in turn calls permissionGranted
        // or permissionDenied.
        PermissionHelper.onRequestPermissionsResult(PublishRentHouseActivity.this, requestCode, permissions, grantResults);
    }

    @Override
    public void takePhoto() {
        // Camera and video both check the BasicHelper.permissons set, while the gallery below
        // checks only storage write access.
        permissionForWhat = 0;
        PermissionHelper.checkPermissions(PublishRentHouseActivity.this, BasicHelper.permissons, PublishRentHouseActivity.this);
    }

    @Override
    public void takePhotoFromPhotoAlbum() {
        permissionForWhat = 1;
        PermissionHelper.checkPermission(PublishRentHouseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, PublishRentHouseActivity.this);
    }

    @Override
    public void takeVideo() {//只做拍摄
        permissionForWhat = 2;
        PermissionHelper.checkPermissions(PublishRentHouseActivity.this, BasicHelper.permissons, PublishRentHouseActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK enters the photo branches; the video branch below is reached only for
        // other result codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TakePhotoHelper.TAKE_PHOTO_FROM_CAMERA://拍照
                    // Uses the imagePath field set in permissionGranted before the camera started;
                    // a failed compression uploads nothing.
                    compressHelper.compress(imagePath, new CompressHelper.CompressListener() {
                        @Override
                        public void onCompressSuccess(String imgPath) {
                            uploadImages(imagePath);
                        }

                        @Override
                        public void onCompressFailed(String imgPath, String error) {
                        }
                    });
                    break;
                case TakePhotoHelper.TAKE_PHOTO_FROM_GALLERY://相册选取
                    // A gallery result without an intent or without a data Uri is ignored.
                    if(data == null){
                        return;
                    }
                    if(data.getData() == null){
                        return;
                    }
                    // The Uri is turned into a file path; this local value hides the imagePath
                    // field inside this case.
                    final String imagePath = UriParse.parse(PublishRentHouseActivity.this, data.getData());
                    compressHelper.compress(imagePath, new CompressHelper.CompressListener() {
                        @Override
                        public void onCompressSuccess(String imgPath) {
                            uploadImages(imagePath);
                        }

                        @Override
                        public void onCompressFailed(String imgPath, String error) {

                        }
                    });
                    break;
            }
        }else if(requestCode == TCVideoRecordActivity.REQUEST_RECORD && resultCode == TCVideoRecordActivity.RESULT_RECORD){
            // The recorder returns its result as a parcelable extra; if it is absent, nothing is
            // added.
            TCVideoEntity tcVideoEntity = data.getParcelableExtra("tcvideo_result");
            ImageEntity imageEntity;
            if(tcVideoEntity != null){
                // 视频封面
                imageEntity = new ImageEntity();
                imageEntity.setImagePath(tcVideoEntity.getCoverURL());
                // Type 2 marks a video: the cover URL serves as both image and compressed image,
                // and the video URL goes in the video field.
                imageEntity.setType(2);
                imageEntity.setVideo(tcVideoEntity.getVideoURL());
                imageEntity.setCompress(tcVideoEntity.getCoverURL());
                adapter.addImage(imageEntity);

                // Unlike pictures, a recorded video is added to the grid and imgPathList at once,
                // with no upload call from this screen.
                imgPathList.add(imageEntity);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same rule as the toolbar back action: leave at once only when nothing has been
        // entered, otherwise ask before finishing.
        if(TextUtils.isEmpty(edt_title.getText().toString().trim()) && TextUtils.isEmpty(edt_content.getText().toString().trim())
                && imgPathList.size() <= 0) {
            super.onBackPressed();
        }else{
            NormalNoticeDialog dialog = new NormalNoticeDialog(this).builder();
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

    /**
     * Unregisters both payment receivers if they were registered, so no broadcast reaches this
     * screen after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver's flag is cleared before unregistering and its field set to null, so a
        // second call does nothing.
        if(receiver!=null){
            if(isRegister){
                isRegister = false;
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            }
            receiver = null;
        }

        if(receiver_failed != null){
            if(isRegister_failed){
                isRegister_failed = false;
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver_failed);
            }
            receiver_failed = null;
        }
    }
}
