/*
 * Collects a job posting (title, description, uploaded photos, a salary or a negotiate-by-phone
 * switch, a three-level job type and area, a phone number and optional paid pinning) and submits
 * it. Photos go from the photo dialog through a permission check, onActivityResult, compression
 * and an upload request, and each server response is kept in imgPathList for the publish call. Job
 * and area lists are cached in ContantsHelper and fetched on first use, and the dialog callbacks
 * store the chosen ids. checkInfo gates publish; with pinning on, publish chains into pay, and
 * local broadcast receivers registered in init close the screen once payment succeeds or fails.
 */
package com.garvenix.activity.job;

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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the job and area dialogs, the image grid, permission results and
 * the photo source dialog, so each callback writes straight into the form state held in the fields
 * below.
 */
public class PublishJobActivity extends BaseActivity implements JobDialog.OnJobClickListener,
        AddressDialog.OnAreaClickListener,
        ImageAdapter.OnImageAdapterListener,
        PermissionCallback,
        TakePhotoDialog.OnDialogItemClickListener {
    @InjectView(R.id.myToolBar_pj)
    MyToolBar myToolBar;
    @InjectView(R.id.edt_title_pj)
    EditText edt_title;//标题
    @InjectView(R.id.edt_content_pj)
    EditText edt_content;//内容
    @InjectView(R.id.recyclerView_pj)
    RecyclerView recyclerView;//图片
    @InjectView(R.id.img_contact_pj)
    ImageView img_contact;//电话面议
    @InjectView(R.id.edt_salary_pj)
    EditText edt_salary;//金额
    @InjectView(R.id.img_switch_top_pj)
    ImageView img_switch_top;//是否置顶
    @InjectView(R.id.txt_job_pj)
    TextView txt_job;//兼职工种
    @InjectView(R.id.txt_address_pj)
    TextView txt_address;//工作地址
    @InjectView(R.id.edt_tel_pj)
    EditText edt_tel;//电话号码
    @InjectView(R.id.txt_count_pj)
    TextView txt_count;//置顶坑位
    @InjectView(R.id.txt_pre_pj)
    TextView txt_pre;//原价
    @InjectView(R.id.layout_price_pj)
    LinearLayout layout_price;//金额
    @InjectView(R.id.layout_top_pj)
    LinearLayout layout_top;//置顶坑位
    /**
     * Scratch value for the pin slot counter, parsed back from txt_count on each tap. txt_count,
     * not this field, is what publish sends.
     */
    private int count;
    /**
     * True while pinning is switched on. It decides whether publish sends the counter as stick_num
     * and whether a successful publish goes on to pay.
     */
    private boolean isTop;
    /**
     * When true the salary row is hidden, checkInfo skips salary parsing, and publish sends price
     * "0".
     */
    private boolean isInterview;
    /**
     * Set just before the camera starts so onActivityResult knows which file to compress. The
     * gallery branch uses its own local variable instead.
     */
    private String imagePath = "";//拍照或从相册中选择图片后返回的路径

    private ImageAdapter adapter;
    private CompressHelper compressHelper;
    /**
     * Form values copied in by checkInfo and by the job and area callbacks. For a level the user
     * did not pick, the lower id fields hold "0".
     */
    private String title, content, tel, jobTypeId, jobChildId, jobGrandChildId, countryId, provinceId, cityId;
    /**
     * Parsed salary, set only while the negotiate switch is off.
     */
    private Double price;
    /**
     * Options wheel built once in initPicker. Its custom layout buttons drive returnData and
     * dismiss.
     */
    private OptionsPickerView pickerView;
    private int flag;
    /**
     * Result of the last successful publish. It is kept so the payment receivers can pass it to
     * PublishResultActivity after the payment flow returns.
     */
    private PublishResultEntity entity;
    /**
     * 0 means camera and 1 means gallery. takePhoto or takePhotoFromPhotoAlbum sets it before the
     * permission check so permissionGranted knows which source to open.
     */
    private int permissionForWhat = 0;//标识当前请求的是什么权限
    /**
     * Server upload results, in the same order as the adapter's images. onImageDel removes the
     * same position from both, and publish turns each entry into a url/compress object.
     */
    private List<UploadEntity> imgPathList = new ArrayList<>();

    /**
     * Per-screen copies of the cached ContantsHelper lists, made with BasicHelper.cloneTo before a
     * dialog is shown with them.
     */
    public List<JobTypeEntity> jobList;//工种
    public List<JobTypeEntity.ChildrenEntityX> jobList2;//二级工种
    public List<JobTypeEntity.ChildrenEntityX.ChildrenEntity> jobList3;//三级工种
    public List<CountryEntity> areaList;

    /**
     * The flags let onDestroy unregister each receiver at most once.
     */
    private BroadcastReceiver receiver, receiver_failed;
    private boolean isRegister = false, isRegister_failed = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_job;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs after super.onCreate because initToolBar and init both read the injected view
        // fields.
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        initToolBar();//初始化toolbar
        init();
    }

    /**
     * 初始化toolbar
     */
    private void initToolBar() {
        // The screen closes at once when title, content and images are all empty. Otherwise a
        // confirm dialog warns that cancelling clears the form, and finish runs only on confirm.
        // onBackPressed applies the same rule.
        myToolBar.setTxtLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(edt_title.getText().toString().trim())
                        &&TextUtils.isEmpty(edt_content.getText().toString().trim())
                        &&imgPathList.size()<=0){
                    finish();
                }else{
                    final NormalNoticeDialog dialog = new NormalNoticeDialog(PublishJobActivity.this).builder();
                    dialog.setContent("取消发布将会清空已填数据，是否取消？")
                            .setConfirmOnClickListener(new View.OnClickListener() {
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
        // Photos are compressed with a 400-pixel limit before they are uploaded.
        compressHelper = new CompressHelper(this, new CompressConfig.Builder().setMaxPixel(400).create());

        txt_pre.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);//设置中划线
        // Prefills the phone field with the stored "tel" setting, or an empty string if none is
        // stored.
        edt_tel.setText((String) ConfigHelper.get("tel", ""));

        edt_salary.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//只能输入数字和.
        edt_salary.addTextChangedListener(new DecimalInputTextWatcher(edt_salary, 8, 2));

        initPicker();//初始化pickerview
        setAdapter();
        initBroadcastReceiver();//初始化广播接受者
    }

    private void initPicker() {
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (flag == 1) {

                } else if (flag == 2) {

                }
            }
        }).setTitleText("")
                .setLayoutRes(R.layout.layout_pickerview_sex, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView finish = v.findViewById(R.id.tv_finish);
                        TextView cancel = v.findViewById(R.id.iv_cancel);

                        finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData hands the current wheel selection to the
                                // OnOptionsSelectListener before the wheel closes.
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerView.dismiss();
                            }
                        });
                    }
                })
                .setTextColorOut(getResources().getColor(R.color.txt_color_666))
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2.2f)
                .setDividerColor(Color.parseColor("#E9E9E9"))
                .setSelectOptions(0, 1)
                .isRestoreItem(true)
                .setTextColorCenter(getResources().getColor(R.color.app_color))
                .isCenterLabel(false)
                .build();
    }

    private void setAdapter() {
        adapter = new ImageAdapter(this);
        adapter.setOnImageAdapterListener(this);

        // Four-column vertical grid. ImageAdapter reports add, delete and preview taps back
        // through this activity's listener methods.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));// 纵向布局
        recyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.btn_publish_pj, R.id.img_contact_pj, R.id.img_reduce_pj, R.id.img_add_pj,
            R.id.img_switch_top_pj, R.id.img_top_pj, R.id.layout_address_pj, R.id.layout_job_pj})
    public void onViewClicked(View view) {
        // Routes taps on the publish button, the two switches, the pin counter buttons, the pin
        // help icon and the two selector rows.
        switch (view.getId()) {
            case R.id.btn_publish_pj://发布或支付
                checkInfo();
                break;
            case R.id.img_contact_pj://电话面议切换
                // Turning negotiate on hides the salary row, so checkInfo and publish ignore
                // edt_salary until it is turned off again.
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
            case R.id.img_reduce_pj://减
                // The counter is read back from its text on each tap, so txt_count is the only
                // real store of the slot count. It stops at 1 on the way down: 2 becomes 1, and a
                // further tap returns without change.
                count = Integer.parseInt(txt_count.getText().toString());
                if (count == 1) {
                    return;
                }
                count--;
                txt_count.setText(count + "");
                break;
            case R.id.img_add_pj://加
                // Increments have no upper bound here.
                count = Integer.parseInt(txt_count.getText().toString());
                count++;
                txt_count.setText(count + "");
                break;
            case R.id.img_switch_top_pj://是否置顶切换
                // Pinning shows or hides the slot row. publish sends the counter only while isTop
                // is true.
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
            case R.id.img_top_pj://置顶说明
                showTopNotice();
                break;
            case R.id.layout_address_pj://选择地址
                // Uses the cached area list when it has at least one entry and copies it into
                // areaList once. Otherwise setAddressData fetches the list and opens the dialog
                // itself.
                if (ContantsHelper.countryList != null && ContantsHelper.countryList.size() >= 1) {
                    if (areaList == null || areaList.size() < 1) {
                        areaList = BasicHelper.cloneTo(ContantsHelper.countryList);
                    }
                    showAddressDialog();
                } else {
                    setAddressData();
                }
                break;
            case R.id.layout_job_pj://选择兼职工种
                // Same cache-or-fetch rule as the address row, using ContantsHelper.jobList and
                // setJobData.
                if (ContantsHelper.jobList != null && ContantsHelper.jobList.size() >= 1) {
                    if (jobList == null || jobList.size() < 1) {
                        jobList = BasicHelper.cloneTo(ContantsHelper.jobList);
                    }
                    showJobDialog();
                } else {
                    setJobData();
                }
                break;
        }
    }

    //选择地址
    private void showAddressDialog() {
        new AddressDialog(this, areaList).builder().setOnAreaClickListener(this).show();
    }

    //选择工种
    private void showJobDialog() {
        new JobDialog(this, jobList).builder().setOnJobClickListener(this).show();
    }

    //获取工种数据
    private void setJobData() {
        // Fetches job categories, caches them in ContantsHelper.jobList for later visits, copies
        // them and opens the dialog. An empty list opens nothing, and a non-200 code shows the
        // server message.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit()
                .createClazz(ApiService.class)
                .category("https://hiring.jobsite.example/tool/category"), lifeCycleSubject, new RxTSubscriber<HttpResult<List<JobTypeEntity>>>(this) {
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
            public void onSuccess(String tag, HttpResult<List<JobTypeEntity>> result) {
                // A null result returns quietly; the progress dialog is closed from onCallback or
                // onError, not here.
                if (result == null) return;
                if (result.getCode() == 200) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        ContantsHelper.jobList = result.getData();

                        jobList = BasicHelper.cloneTo(ContantsHelper.jobList);
                        showJobDialog();
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishJobActivity.this, result.getMsg());
                }
            }
        });
    }

    //获取地址数据
    private void setAddressData() {
        // Fetches the area tree the same way setJobData fetches job types, caching it in
        // ContantsHelper.countryList before showing the dialog.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit()
                .createClazz(ApiService.class)
                .city(), lifeCycleSubject, new RxTSubscriber<HttpResult<List<CountryEntity>>>(this) {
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
            public void onSuccess(String tag, HttpResult<List<CountryEntity>> result) {
                if (result == null) return;
                if (result.getCode() == 200) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        ContantsHelper.countryList = result.getData();

                        areaList = BasicHelper.cloneTo(ContantsHelper.countryList);
                        showAddressDialog();
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishJobActivity.this, result.getMsg());
                }
            }
        });
    }

    private void showTopNotice() {
        // Confirming the help dialog also switches pinning on, unless it is on already.
        final NormalNoticeDialog dialog = new NormalNoticeDialog(this).builder();
        dialog.setTitle("提示")
                .setContent("智能置顶功能通过AI数据分析，能快速精准为您匹配求职需求者，帮助您快速招聘到合适的人。")
                .setConfirmOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // A visible slot row means pinning is already on, so the switch is left
                        // alone.
                        if(layout_top.getVisibility()==View.VISIBLE)return;
                        isTop = true;
                        img_switch_top.setImageResource(R.mipmap.icon_switch_on);
                        layout_top.setVisibility(View.VISIBLE);
                    }
                }).show();
    }

    private void checkInfo() {
        // Fields are checked in screen order, stopping at the first failure with a toast. Most
        // toasts reuse the field's hint text. Only a full pass reaches publish.
        title = edt_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastHelper.INSTANCE.shortToast(this, edt_title.getHint().toString());
            return;
        }

        content = edt_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.INSTANCE.shortToast(this, edt_content.getHint().toString());
            return;
        }

        // At least one uploaded image is required. The count comes from imgPathList, so only
        // photos whose upload succeeded count.
        if(imgPathList.size()<1){
            ToastHelper.INSTANCE.shortToast(this, "必须添加一张图片才能发布");
            return;
        }

        // Salary is checked only when negotiate is off. Empty text gets the price toast, and text
        // that Double.parseDouble rejects, such as ".", gets the format toast.
        if (!isInterview) {
            String salary = edt_salary.getText().toString().trim();
            if (TextUtils.isEmpty(salary)) {
                ToastHelper.INSTANCE.shortToast(this, "价格必须大于0");
                return;
            } else {
                try {
                    price = Double.parseDouble(salary);
                } catch (Exception e) {
                    ToastHelper.INSTANCE.shortToast(this, "请输入正确格式的薪资");
                    return;
                }
            }
        }

        // Job and address are checked through their label text, which only the dialog callbacks
        // set, so the matching id fields are filled once these checks pass.
        if (TextUtils.isEmpty(txt_job.getText().toString().trim())) {
            ToastHelper.INSTANCE.shortToast(this, txt_job.getHint().toString());
            return;
        }

        if (TextUtils.isEmpty(txt_address.getText().toString().trim())) {
            ToastHelper.INSTANCE.shortToast(this, txt_address.getHint().toString());
            return;
        }

        tel = edt_tel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            ToastHelper.INSTANCE.shortToast(this, edt_tel.getHint().toString());
            return;
        }

        publish();
    }

    /*********************************************图片相关*********************************************/

    @Override
    public void onImageAdd(int position) {
        // Opens the photo source dialog in photo-only mode. The user's choice comes back through
        // takePhoto or takePhotoFromPhotoAlbum.
        new TakePhotoDialog(this).builder().isOnlyTakePhoto(true).show();
    }

    @Override
    public void onImageDel(int position) {
        // The adapter and imgPathList must stay position-aligned so the paired removal drops the
        // matching upload.
        if(adapter.getData().get(position).getImageId()<=0){//只能删除不是服务器上获取的图片
            adapter.delImage(position);
            imgPathList.remove(position);
        }
    }

    @Override
    public void onImagePreview(int position) {
    }

    /**
     * 权限授予完毕后回调
     *
     * @param permissions
     */
    @Override
    public void permissionGranted(String[] permissions) {
        // The camera file path is created right before launch and stored in imagePath, so
        // onActivityResult can find the photo afterwards.
        switch (permissionForWhat) {
            case 0:
                imagePath = FileHelper.makeImageUrl(this);
                TakePhotoHelper.takePhotoFromCamera(this, imagePath);
                break;
            case 1:
                TakePhotoHelper.takePhotoFromGallery(this);
                break;
        }
    }

    /**
     * 权限被拒绝后回调
     *
     * @param permissions
     */
    @Override
    public void permissionDenied(String[] permissions) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so PermissionHelper can report back through this activity's
        // PermissionCallback methods.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Nullable
    @Override
    public String showRequestPermissionRationale() {
        return "";
    }

    /**
     * 拍照
     */
    @Override
    public void takePhoto() {
        // The camera asks for the whole BasicHelper.permissons set, while the gallery asks only
        // for storage write.
        permissionForWhat = 0;
        PermissionHelper.checkPermissions(this, BasicHelper.permissons, this);
    }

    @Override
    public void takeVideo() {
    }

    @Override
    public void takePhotoFromPhotoAlbum() {
        permissionForWhat = 1;
        PermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return here, and imagePath is left unused.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case TakePhotoHelper.TAKE_PHOTO_FROM_CAMERA://拍照
                // The upload starts only after compression succeeds. When compression fails,
                // nothing further happens.
                compressHelper.compress(imagePath, new CompressHelper.CompressListener() {
                    @Override
                    public void onCompressSuccess(String path) {
                        uploadImages(imagePath);//上传图片
                    }

                    @Override
                    public void onCompressFailed(String path, String msg) {

                    }
                });
                break;
            case TakePhotoHelper.TAKE_PHOTO_FROM_GALLERY://显示相册
                if (data == null || data.getData() == null)return;
                // A gallery result carries a content uri, which UriParse turns into a file path.
                // The path is held in a local that shadows the imagePath field.
                final String imagePath = UriParse.parse(this, data.getData());//根据返回的uri 获取到图片路径
                compressHelper.compress(imagePath, new CompressHelper.CompressListener() {
                    @Override
                    public void onCompressSuccess(String path) {
                        uploadImages(imagePath);//上传图片
                    }

                    @Override
                    public void onCompressFailed(String path, String msg) {

                    }
                });
                break;
        }
    }

    private void uploadImages(final String imagePath) {
        // The file goes as multipart part "file" with compress set to "1". On a 200 code the local
        // path is shown in the grid and the server's UploadEntity is appended to imgPathList,
        // keeping the two lists in step. Other codes show the server message and add nothing.
        Map<String, String> params = new HashMap<>();
        params.put("compress", "1");//是否要压缩

        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit()
                .createClazz(ApiService.class)
                .upload(HttpFactory.createUploadBody(params, "file", imagePath)), lifeCycleSubject, new RxTSubscriber<HttpResult<UploadEntity>>(this) {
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
            public void onSuccess(String tag, HttpResult<UploadEntity> result) {
                if (result == null) return;
                if (result.getCode() == 200) {
                    adapter.addImage(imagePath,"");
                    imgPathList.add(result.getData());
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishJobActivity.this, result.getMsg());
                }
            }
        });
    }

    /**
     * 发布
     */
    private void publish() {
        HashMap<String, Object> params = new HashMap<>();
        // Job ids go under pa, pb and pc, and area ids under ca, cb and cc, as strings set by the
        // dialog callbacks.
        params.put("title", title);
        params.put("content", content);
        params.put("pa", jobTypeId);
        params.put("pb", jobChildId);
        params.put("pc", jobGrandChildId);
        params.put("ca", countryId);
        params.put("cb", provinceId);
        params.put("cc", cityId);
        // Negotiate sends price "0". Otherwise the Double is turned into text, so an input of 150
        // is sent as "150.0".
        if (isInterview) {
            params.put("price", "0");
        } else {
            params.put("price", price + "");
        }
        params.put("tel", tel);
        // Pinned posts send the counter text, such as "3", and unpinned posts send "0".
        if (isTop) {
            params.put("stick_num", txt_count.getText().toString());
        } else {
            params.put("stick_num", "0");
        }

        // Each upload becomes an object with url and compress, where compress is an empty string
        // when the upload returned none. On a JSONException the trace is printed and the partly
        // filled object is still added.
        JSONArray array = new JSONArray();
        for (int i = 0; i < imgPathList.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("url", imgPathList.get(i).getImg());
                if (!TextUtils.isEmpty(imgPathList.get(i).getCompress())) {
                    object.put("compress", imgPathList.get(i).getCompress());
                } else {
                    object.put("compress", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            array.put(object);
        }

        params.put("images", array);
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit()
                .createClazz(ApiService.class)
                .publish(params), lifeCycleSubject, new RxTSubscriber<HttpResult<PublishResultEntity>>(this) {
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
            public void onSuccess(String tag, HttpResult<PublishResultEntity> result) {
                if (result == null) return;
                if (result.getCode() == 200) {
                    if (result.getData() != null) {
                        entity = result.getData();

                        // Without pinning the post is finished: RESULT_OK is set for the caller
                        // and the result screen opens with type 0. With pinning, pay starts with
                        // the new post's id and this screen stays open for the payment broadcasts.
                        if (!isTop) {//不用置顶的话直接发布完毕
                            setResult(RESULT_OK);
                            Intent intent = new Intent(PublishJobActivity.this, PublishResultActivity.class);
                            intent.putExtra("entity", entity);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                            finish();
                        } else {
                            if(result.getData()!=null)
                            pay(result.getData().getId());
                        }

                    } else {
                        ToastHelper.INSTANCE.shortToast(PublishJobActivity.this, "数据获取失败");
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishJobActivity.this, result.getMsg());
                }
            }
        });
    }

    private void pay(int id) {
        // Requests payment parameters for the post id with fixed pro_name and type values, then
        // hands them to PaymentHelper.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id + "");
        params.put("pro_name", "jg");
        params.put("type", "job");

        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit()
                .createClazz(ApiService.class)
                .pay("https://register.jobsite.example/pay/appPay", params), lifeCycleSubject, new RxTSubscriber<HttpResult<PayEntity>>(this) {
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
            public void onSuccess(String tag, HttpResult<PayEntity> result) {
                if (result == null) return;
                if (result.getCode() == 200) {
                    if (result.getData() != null) {
                        // The progress dialog is shown again before the payment flow starts, and
                        // whichever payment receiver fires dismisses it.
                        showDialog();
                        PaymentHelper.goPayByWeiXin(PublishJobActivity.this, result.getData());
                    } else {
                        ToastHelper.INSTANCE.shortToast(PublishJobActivity.this, "无支付信息");
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishJobActivity.this, result.getMsg());
                }
            }
        });
    }

    private void initBroadcastReceiver() {
        //微信支付成功回调
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissDialog();
                PublishJobActivity.this.setResult(RESULT_OK);
                Intent i = new Intent(PublishJobActivity.this, PublishResultActivity.class);
                i.putExtra("entity", entity);
                i.putExtra("type", 0);
                startActivity(i);
                finish();
            }
        };
        // The flag is set alongside registration so onDestroy knows an unregister is needed.
        isRegister = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("action_weixin_pay"));

        //微信支付失败回调
        receiver_failed = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissDialog();
                // A failed payment still counts as a published post: the toast joins the
                // broadcast's info text with a note that the post went up unpinned, and the same
                // result screen opens.
                String msg = intent.getStringExtra("info");
                ToastHelper.INSTANCE.shortToast(PublishJobActivity.this, msg + "，发布成功(未置顶)");
                PublishJobActivity.this.setResult(RESULT_OK);
                Intent i = new Intent(PublishJobActivity.this, PublishResultActivity.class);
                i.putExtra("entity", entity);
                i.putExtra("type", 0);
                startActivity(i);
                finish();
            }
        };
        isRegister_failed = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver_failed, new IntentFilter("action_weixin_pay_failed"));
    }

    //选择完工种结果
    @Override
    public void onJobClicked(JobTypeEntity parent, JobTypeEntity.ChildrenEntityX child, JobTypeEntity.ChildrenEntityX.ChildrenEntity grandChild) {
        // The label shows the deepest level chosen, and missing levels send "0". For example,
        // picking only a parent with id 5 gives jobTypeId "5", jobChildId "0" and jobGrandChildId
        // "0".
        if (grandChild != null) {
            txt_job.setText(grandChild.getName());
        } else {
            if (child != null) {
                txt_job.setText(child.getName());
            } else {
                txt_job.setText(parent.getName());
            }
        }

        jobTypeId = "" + parent.getId();
        if (child != null) {
            jobChildId = "" + child.getId();
        } else {
            jobChildId = "0";
        }

        if (grandChild != null) {
            jobGrandChildId = "" + grandChild.getId();
        } else {
            jobGrandChildId = "0";
        }
    }

    //选择完地址结果
    @Override
    public void onAreaClicked(CountryEntity parent, CountryEntity.ChildrenEntityX child, CountryEntity.ChildrenEntityX.ChildrenEntity grandChild) {
        // Mirrors onJobClicked for areas, using titles for the label and filling countryId,
        // provinceId and cityId, with "0" for levels not chosen.
        if (grandChild != null) {
            txt_address.setText(grandChild.getTitle());
        } else {
            if (child != null) {
                txt_address.setText(child.getTitle());
            } else {
                txt_address.setText(parent.getTitle());
            }
        }

        countryId = "" + parent.getId();
        if (child != null) {
            provinceId = "" + child.getId();
        } else {
            provinceId = "0";
        }

        if (grandChild != null) {
            cityId = "" + grandChild.getId();
        } else {
            cityId = "0";
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the toolbar's left text: leave directly only when title, content and images
        // are all empty, otherwise ask for confirmation first.
        if(TextUtils.isEmpty(edt_title.getText().toString().trim())
                &&TextUtils.isEmpty(edt_content.getText().toString().trim())
                &&imgPathList.size()<=0){
            super.onBackPressed();
        }else{
            final NormalNoticeDialog dialog = new NormalNoticeDialog(this).builder();
            dialog.setContent("取消发布将会清空已填数据，是否取消？")
                    .setConfirmOnClickListener(new View.OnClickListener() {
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
    public void onDestroy() {
        super.onDestroy();
        // Unregisters each receiver only if its flag says it was registered, then drops the
        // reference so a repeated call does nothing.
        if (receiver != null) {
            if (isRegister) {
                isRegister = false;
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            }
            receiver = null;
        }

        if (receiver_failed != null) {
            if (isRegister_failed) {
                isRegister_failed = false;
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver_failed);
            }
            receiver_failed = null;
        }
    }
}
