/*
 * Builds and submits a second-hand item listing: a title, a description, a price or a negotiable
 * flag, a category, a three-level region, a contact phone, and at least one uploaded photo or
 * recorded video. Media goes through TakePhotoDialog, then a permission check, then the camera,
 * gallery or video recorder; onActivityResult compresses and uploads each photo and appends the
 * server's entry to imgPathList. Category and region lists are fetched on first use into the
 * shared ContantsHelper cache. checkInfo validates the form, publish posts it, and when pinning is
 * on, pay hands off to the external payment flow, whose outcome arrives through two local
 * broadcasts registered in init and removed in onDestroy.
 */
package com.garvenix.activity.ershou;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.garvenix.entity.ESTypeEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.ImageEntity;
import com.garvenix.entity.PayEntity;
import com.garvenix.entity.PublishResultEntity;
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
 * 二手-发布二手
 */
public class PublishErShouActivity extends BaseActivity implements AddressDialog.OnAreaClickListener, ImageAdapter.OnImageAdapterListener, PermissionCallback, TakePhotoDialog.OnDialogItemClickListener {

    /**
     * Toolbar whose left text acts as a cancel button; initToolBar gives it the same
     * discard-confirmation logic as onBackPressed.
     */
    @InjectView(R.id.myToolBar_pes)
    MyToolBar myToolBar;
    @InjectView(R.id.edt_title_pes)
    EditText edt_title;
    @InjectView(R.id.edt_content_pes)
    EditText edt_content;
    /**
     * Price input; init limits it to decimal numbers, and its value is read only when the
     * negotiable switch is off.
     */
    @InjectView(R.id.edt_salary_pes)
    EditText edt_salary;
    /**
     * Prefilled in init from the "tel" value in ConfigHelper, and still editable before
     * publishing.
     */
    @InjectView(R.id.edt_tel_pes)
    EditText edt_tel;//联系方式
    /**
     * Shows the chosen category name; its hint doubles as the toast text when no category has been
     * picked.
     */
    @InjectView(R.id.txt_job_pes)
    TextView txt_job;
    /**
     * Shows the deepest region level chosen in the address dialog; its hint is the toast text when
     * the region is incomplete.
     */
    @InjectView(R.id.txt_address_pes)
    TextView txt_address;
    /**
     * Four-column grid of previews for the uploaded photos and videos, backed by ImageAdapter.
     */
    @InjectView(R.id.recyclerView_pes)
    RecyclerView recyclerView;
    /**
     * Drawn with a strike-through in init, so it reads as a crossed-out reference price.
     */
    @InjectView(R.id.txt_pre_pes)
    TextView txt_pre;
    //是否面议
    @InjectView(R.id.img_contact_pes)
    ImageView img_contact;
    //置顶开关
    @InjectView(R.id.img_switch_top_pes)
    ImageView img_switch_top;
    //置顶布局
    @InjectView(R.id.layout_top_pes)
    LinearLayout layout_top;
    //置顶时长
    @InjectView(R.id.txt_count_pes)
    TextView txt_count;
    //是否面议，true:面议，default:false
    private boolean isInterview;
    //是否置顶，true:置顶，方可支付
    private boolean isTop;

    /**
     * Cached by checkInfo from the trimmed title field, so publish sends exactly the text that
     * passed validation.
     */
    private String title;
    private String content;
    /**
     * Set only when the negotiable switch is off. If the switch is on, publish sends "0" and
     * ignores this value.
     */
    private Double price;
    /**
     * Pin-duration counter, re-read from txt_count on each +/- tap, so the TextView is the real
     * source of truth; it never goes below 1.
     */
    private int count;

    private ImageAdapter adapter;//图片适配器

    /**
     * Null until a category is picked in the options picker. checkInfo refuses to publish while it
     * is null.
     */
    private String jobId;//分类ID
    /**
     * Region ids from onAreaClicked; an unchosen lower level is stored as "0" rather than left
     * null, so any selection satisfies checkInfo.
     */
    private String countryId;
    private String cityId;
    private String districtId;
    /**
     * Trimmed contact phone cached by checkInfo for publish.
     */
    private String tel;

    /**
     * Created in init with a 400-pixel maximum and used to compress both camera and gallery photos
     * before upload.
     */
    private CompressHelper compressHelper;
    /**
     * Path generated in permissionGranted just before the camera starts, and read back in
     * onActivityResult, because the camera result carries no path of its own.
     */
    private String imagePath = "";//拍摄的图片的路径
    /**
     * Selects the action run after permission is granted: 0 takes a photo, 1 picks from the
     * gallery, 2 records a video. Each TakePhotoDialog callback sets it before asking for
     * permission.
     */
    private int permissionForWhat = 0;//授权之后，去做什么

    /**
     * Server-side media entries kept in the same order as the adapter's previews. Both lists grow
     * together and shrink together in onImageDel, so one position points to the same item in each.
     */
    private List<ImageEntity> imgPathList = new ArrayList<>();//下面图片、视频列表用来存储显示、执行发布操作

    //发布成功数据，微信支付回调时用到
    private PublishResultEntity entity;
    //微信支付回调
    private BroadcastReceiver receiver;
    /**
     * Tracks whether receiver is registered, so onDestroy unregisters it at most once.
     */
    private boolean isRegister = false;
    //微信支付回调失败
    private BroadcastReceiver receiver_failed;
    /**
     * Same guard for receiver_failed.
     */
    private boolean isRegister_failed = false;

    //分类
    public List<ESTypeEntity> esTypeList;
    //地区
    public List<CountryEntity> countryList;

    /**
     * Single-column category picker built once in initPicker and refilled with esTypeList before
     * each show.
     */
    private OptionsPickerView pv;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_es_shou;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must run first so the injected views, such as myToolBar, exist before the
        // setup calls below use them.
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
    }

    /**
     * Gives the toolbar's left button a guarded exit: it closes at once when title, content and
     * media are all empty, and otherwise asks for confirmation first.
     */
    private void initToolBar() {
        myToolBar.setTxtLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only title, content and media count as entered data here; a typed price,
                // category or region alone does not trigger the warning.
                if (TextUtils.isEmpty(edt_title.getText().toString().trim()) && TextUtils.isEmpty(edt_content.getText().toString().trim()) && imgPathList.size() <= 0) {
                    finish();
                } else {
                    final NormalNoticeDialog dialog = new NormalNoticeDialog(PublishErShouActivity.this).builder();
                    dialog.setContent("取消发布将会清空已填数据，是否取消？")
                            .setConfirmOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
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
     * One-time setup: compressor, field formatting, media grid, category picker and payment
     * receivers. The receivers are registered here so they already listen when a payment result
     * arrives.
     */
    private void init() {
        compressHelper = new CompressHelper(this, new CompressConfig.Builder().setMaxPixel(400).create());
        txt_pre.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //提前填上本人手机号，方便用户使用。
        edt_tel.setText((String) ConfigHelper.get("tel", ""));
        //只输入小数
        edt_salary.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        // Keeps the price text within the numeric limits passed here (8 and 2) as the user types.
        edt_salary.addTextChangedListener(new DecimalInputTextWatcher(edt_salary, 8, 2));
        //设置适配器
        setAdapter();

        //选择器
        initPicker();

        initBroadcastReceiver();
    }

    /**
     * On confirmation, the picker reports the selected index as options1; the listener reads that
     * entry from esTypeList, shows its name and keeps its id as the category id.
     */
    private void initPicker() {
        pv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // esTypeList was handed to pv.setPicker just before pv.show, so the index always
                // refers to the list on screen.
                ESTypeEntity temp = esTypeList.get(options1);
                txt_job.setText(temp.getName());
                jobId = temp.getId() + "";
            }
        }).setTitleText("")
                .setLayoutRes(R.layout.layout_pickerview_sex, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tv_finish = v.findViewById(R.id.tv_finish);
                        final TextView tv_cancel = v.findViewById(R.id.iv_cancel);
                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData must run before dismiss, or the selection listener
                                // never receives the chosen index.
                                pv.returnData();
                                pv.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
     * The adapter reports add, delete and preview taps back to this activity through
     * OnImageAdapterListener.
     */
    private void setAdapter() {
        adapter = new ImageAdapter(this);
        adapter.setOnImageAdapterListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.btn_publish_pes, R.id.img_reduce_pes, R.id.img_add_pes, R.id.img_switch_top_pes, R.id.img_top_pes,
            R.id.layout_address_pes, R.id.layout_job_pes, R.id.img_contact_pes})
    public void onViewClicked(View view) {
        // A single click handler dispatched by view id for every button wired up in the @OnClick
        // list.
        switch (view.getId()) {
            case R.id.btn_publish_pes:
                //数据校验
                checkInfo();
                break;
            case R.id.img_reduce_pes:
                //置顶-时长减少
                count = Integer.parseInt(txt_count.getText().toString());
                if (count == 1) return;
                count--;
                txt_count.setText(count + "");
                break;
            case R.id.img_add_pes:
                //置顶-时长增加
                count = Integer.parseInt(txt_count.getText().toString());
                // Increasing the duration has no upper bound here.
                count++;
                txt_count.setText(count + "");
                break;
            case R.id.img_switch_top_pes:
                //是否置顶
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
            case R.id.img_top_pes:
                //置顶说明
                showTopNotice();
                break;
            case R.id.layout_address_pes:
                //地区选择
                if (ContantsHelper.countryList == null || ContantsHelper.countryList.size() < 1) {
                    setAddressData();
                    return;
                }
                // The activity's own list is filled from the shared cache only once, so later taps
                // reuse it.
                if (countryList == null || countryList.size() < 1) {
                    countryList = BasicHelper.cloneTo(ContantsHelper.countryList);
                }
                showAddressDialog();
                break;
            case R.id.layout_job_pes:
                //二手分类
                if (ContantsHelper.esTypeList == null || ContantsHelper.esTypeList.size() < 1) {
                    setJobData();
                    return;
                }
                if (esTypeList == null || esTypeList.size() < 1) {
                    esTypeList = BasicHelper.cloneTo(ContantsHelper.esTypeList);
                }
                //有数据直接显示数据
                pv.setPicker(esTypeList);
                pv.show();
                break;
            case R.id.img_contact_pes:
                //面议开关
                if (!isInterview) {
                    //设置开
                    isInterview = true;
                    img_contact.setImageResource(R.mipmap.icon_switch_on);
                    layout_price.setVisibility(View.GONE);
                } else {
                    isInterview = false;
                    img_contact.setImageResource(R.mipmap.icon_switch_off);
                    layout_price.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Price row hidden while the negotiable switch is on.
     */
    @InjectView(R.id.layout_price_pes)
    LinearLayout layout_price;

    //显示选择地区对话框
    private void showAddressDialog() {
        new AddressDialog(PublishErShouActivity.this, countryList).builder()
                .setOnAreaClickListener(PublishErShouActivity.this)
                .show();
    }

    //获取所有二手分类数据
    private void setJobData() {
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).esCategory("https://secondhand.app.example/tool/category"), lifeCycleSubject, new RxTSubscriber<HttpResult<List<ESTypeEntity>>>(this) {
            @Override
            public void onCallback() {
                // Both onCallback and onError close the progress dialog that showDialog opened
                // before the request.
                dismissDialog();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                dismissDialog();
            }

            @Override
            public void onSuccess(String json, HttpResult<List<ESTypeEntity>> data) {
                // A code of 200 is treated as success; any other code shows the server message as
                // a toast.
                if (data == null) return;
                if (data.getCode() == 200) {
                    if (data.getData() == null || data.getData().size() < 1) {
                        return;
                    }
                    ContantsHelper.esTypeList = data.getData();
                    esTypeList = BasicHelper.cloneTo(ContantsHelper.esTypeList);
                    pv.setPicker(esTypeList);
                    pv.show();
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishErShouActivity.this, data.getMsg());
                }
            }
        });
    }

    //获取所有城市数据
    private void setAddressData() {
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).city(), lifeCycleSubject, new RxTSubscriber<HttpResult<List<CountryEntity>>>(this) {
            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                dismissDialog();
            }

            @Override
            public void onSuccess(String json, HttpResult<List<CountryEntity>> data) {
                if (data == null) return;
                if (data.getCode() == 200) {
                    if (data.getData() == null || data.getData().size() < 1) {
                        return;
                    }
                    ContantsHelper.countryList = data.getData();
                    countryList = BasicHelper.cloneTo(ContantsHelper.countryList);
                    showAddressDialog();
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishErShouActivity.this, data.getMsg());
                }
            }
        });
    }

    //置顶说明 对话框
    private void showTopNotice() {
        final NormalNoticeDialog dialog = new NormalNoticeDialog(PublishErShouActivity.this).builder();
        dialog.setTitle("提示")
                .setContent("智能置顶功能通过AI数据分析，能快速精准为您匹配闲置二手需求者，帮助您快速找到合适的人。")
                .setConfirmOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // A visible row means pinning is already on, so confirming leaves the
                        // state unchanged.
                        if (layout_top.getVisibility() == View.VISIBLE) {
                            //已经显示过，则说明用户已经知晓
                            return;
                        }
                        //隐藏转显示
                        isTop = true;
                        img_switch_top.setImageResource(R.mipmap.icon_switch_on);
                        layout_top.setVisibility(View.VISIBLE);
                    }
                }).show();
    }

    //检查输入数据
    private void checkInfo() {
        title = edt_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            // The field's hint text doubles as the error message, so changing a hint changes the
            // toast as well.
            ToastHelper.INSTANCE.shortToast(this, edt_title.getHint().toString());
            return;
        }
        content = edt_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.INSTANCE.shortToast(this, edt_content.getHint().toString());
            return;
        }
        // At least one uploaded photo or recorded video is required.
        if (imgPathList.size() < 1) {
            ToastHelper.INSTANCE.shortToast(this, "必须添加一张图片或一段视频才能发布");
            return;
        }
        if (!isInterview) {
            //价格
            String temp = edt_salary.getText().toString().trim();
            if (TextUtils.isEmpty(temp)) {
                ToastHelper.INSTANCE.shortToast(this, "价格必须大于0");
                return;
            }
            // Parsing can still fail on input such as a lone ".", so a failure is reported instead
            // of crashing.
            try {
                price = Double.parseDouble(temp);
            } catch (Exception e) {
                ToastHelper.INSTANCE.shortToast(this, "请输入正确格式的薪资");
                return;
            }

        }
        //分类id，必填
        if (jobId == null) {
            ToastHelper.INSTANCE.shortToast(this, txt_job.getHint().toString());
            return;
        }
        //地区
        if (countryId == null || cityId == null || districtId == null) {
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

    /**
     * Uploads a single image file as multipart form data, with a "compress" field set to "1". Only
     * after a 200 response does it add the local preview to the adapter and the server's image and
     * compress URLs to imgPathList, which keeps the two lists aligned.
     */
    private void uploadImages(final String imagePath) {
        HashMap<String, String> map = new HashMap<>();
        map.put("compress", "1");
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).upload(HttpFactory.createUploadBody(map, "file", imagePath)), lifeCycleSubject,
                new RxTSubscriber<HttpResult<UploadEntity>>(this) {

                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(String json, HttpResult<UploadEntity> data) {
                        if (data == null) return;
                        if (data.getCode() == 200) {
                            // The preview uses the local path, while imgPathList stores the
                            // server's URL; publish sends only the server URLs.
                            adapter.addImage(imagePath, "");
                            ImageEntity temp = new ImageEntity();
                            temp.setImagePath(data.getData().getImg());
                            // Type 1 marks a photo, type 2 a recorded video; onActivityResult sets
                            // type 2.
                            temp.setType(1);
                            temp.setVideo("");
                            temp.setCompress(data.getData().getCompress());
                            imgPathList.add(temp);
                        } else {
                            ToastHelper.INSTANCE.shortToast(PublishErShouActivity.this, data.getMsg());
                        }
                    }
                });
    }

    /**
     * Builds the form map and a JSON array of the media entries, then posts them. If pinning is
     * off, it goes straight to the result screen; if pinning is on, it starts payment with the new
     * listing's id.
     */
    private void publish() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("content", content);
        params.put("pa", jobId);
        params.put("ca", countryId);
        params.put("cb", cityId);
        params.put("cc", districtId);
        // A negotiable item is sent with price "0". Otherwise the Double is turned into a string,
        // so 12 becomes "12.0" and 12.5 stays "12.5".
        if (isInterview) {
            //面议
            params.put("price", "0");
        } else {
            params.put("price", price + "");
        }
        params.put("tel", tel);
        // stick_num carries the pin duration shown in txt_count, or "0" when pinning is off.
        if (isTop) {
            params.put("stick_num", txt_count.getText().toString());
        } else {
            params.put("stick_num", "0");
        }

        // Each entry carries url, compress, type and video; an empty compress value is sent as ""
        // rather than left out.
        JSONArray array = new JSONArray();
        for (int i = 0; i < imgPathList.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("url", imgPathList.get(i).getImagePath());
                if (!TextUtils.isEmpty(imgPathList.get(i).getCompress())) {
                    object.put("compress", imgPathList.get(i).getCompress());
                } else {
                    object.put("compress", "");
                }
                object.put("type", imgPathList.get(i).getType());
                object.put("video", imgPathList.get(i).getVideo());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A JSONException from one field leaves that object partly filled, and it is still
            // added to the array.
            array.put(object);
        }
        params.put("images", array);

        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).es_publish(params), lifeCycleSubject,
                new RxTSubscriber<HttpResult<PublishResultEntity>>(this) {
                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(String json, HttpResult<PublishResultEntity> data) {
                        if (data == null) return;
                        if (data.getCode() == 200) {
                            // Kept in a field because the payment broadcast receivers later pass
                            // it to PublishResultActivity.
                            entity = data.getData();
                            if (!isTop) {
                                //未置顶直接成功
                                setResult(RESULT_OK);
                                Intent mIntent = new Intent(PublishErShouActivity.this, PublishResultActivity.class);
                                mIntent.putExtra("entity", entity);
                                // Type 2 is passed along with the entity to PublishResultActivity;
                                // the receivers below pass the same value.
                                mIntent.putExtra("type", 2);
                                startActivity(mIntent);
                                finish();
                            } else {
                                if (data.getData() == null) {
                                    return;
                                }
                                //立即支付去置顶
                                pay(data.getData().getId());
                            }

                        } else {
                            ToastHelper.INSTANCE.shortToast(PublishErShouActivity.this, data.getMsg());
                        }
                    }
                });
    }

    //支付置顶
    private void pay(int id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id + "");
        params.put("pro_name", "jg");
        params.put("type", "used");
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).pay("https://register.app.example/pay/appPay", params), lifeCycleSubject,
                new RxTSubscriber<HttpResult<PayEntity>>(this) {
                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(String json, HttpResult<PayEntity> data) {
                        if (data == null) return;
                        if (data.getCode() == 200) {
                            if (data.getData() != null) {
                                // The progress dialog is opened again while the external payment
                                // runs; both receivers dismiss it when the result arrives.
                                showDialog();
                                PaymentHelper.goPayByWeiXin(PublishErShouActivity.this, data.getData());
                            } else {
                                ToastHelper.INSTANCE.shortToast(PublishErShouActivity.this, "无支付信息");
                            }
                        } else {
                            ToastHelper.INSTANCE.shortToast(PublishErShouActivity.this, data.getMsg());
                        }
                    }
                });
    }

    /**
     * Registers the receivers for the success and failure payment broadcasts. Either one ends the
     * screen by opening PublishResultActivity, because the listing was already published before
     * payment began.
     */
    private void initBroadcastReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //微信支付回调成功
                dismissDialog();
                PublishErShouActivity.this.setResult(RESULT_OK);
                Intent mIntent = new Intent(PublishErShouActivity.this, PublishResultActivity.class);
                mIntent.putExtra("entity", entity);
                mIntent.putExtra("type", 2);
                startActivity(mIntent);
                finish();
            }
        };
        // The flag is set before registering so that onDestroy knows to unregister.
        isRegister = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("action_weixin_pay"));

        receiver_failed = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //微信支付回调失败
                dismissDialog();
                // The failure message from the broadcast is shown, followed by a note that the
                // listing was published without pinning.
                String temp = intent.getStringExtra("info");
                ToastHelper.INSTANCE.shortToast(PublishErShouActivity.this, temp + "，发布成功(未置顶)");
                PublishErShouActivity.this.setResult(RESULT_OK);
                Intent mIntent = new Intent(PublishErShouActivity.this, PublishResultActivity.class);
                mIntent.putExtra("entity", entity);
                mIntent.putExtra("type", 2);
                startActivity(mIntent);

                finish();
            }
        };
        isRegister_failed = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver_failed, new IntentFilter("action_weixin_pay_failed"));
    }

    /**
     * The deepest non-null level gives the displayed name. Missing levels get "0": choosing only a
     * country and a city gives cityId set to that city's id and districtId "0".
     */
    @Override
    public void onAreaClicked(CountryEntity country, CountryEntity.ChildrenEntityX child, CountryEntity.ChildrenEntityX.ChildrenEntity son) {
        if (son != null) {
            //第三级
            txt_address.setText(son.getTitle());
        } else if (child != null) {
            //第二级
            txt_address.setText(child.getTitle());
        } else {
            //第一级
            txt_address.setText(country.getTitle());
        }

        countryId = country.getId() + "";
        if (child != null) {
            cityId = child.getId() + "";
        } else {
            cityId = "0";
        }
        if (son != null) {
            districtId = son.getId() + "";
        } else {
            districtId = "0";
        }
    }

    /**
     * Tapping a preview does nothing.
     */
    @Override
    public void onImagePreview(int position) {

    }

    /**
     * Opens the chooser whose three callbacks (takePhoto, takePhotoFromPhotoAlbum, takeVideo) lead
     * to permission checks and then capture.
     */
    @Override
    public void onImageAdd(int position) {
        //add image/video
        new TakePhotoDialog(this).builder().show();
    }

    /**
     * Only items whose imageId is 0 or less are removed, from the adapter and from imgPathList at
     * the same position so the two lists stay aligned. Items with a positive id are left as they
     * are.
     */
    @Override
    public void onImageDel(int position) {
        if (adapter.getData().get(position).getImageId() <= 0) {
            //新添加的图片可以直接删除
            adapter.delImage(position);
            imgPathList.remove(position);
        }
    }

    /**
     * Runs the action chosen by the latest TakePhotoDialog callback, so permissionForWhat must be
     * set before the permission request.
     */
    @Override
    public void permissionGranted(String[] permissions) {
        switch (permissionForWhat) {
            case 0:
                //拍照
                imagePath = FileHelper.makeImageUrl(this);
                TakePhotoHelper.takePhotoFromCamera(this, imagePath);
                break;
            case 1:
                //照片库选择照片
                TakePhotoHelper.takePhotoFromGallery(this);
                break;
            case 2:
                //拍摄视频
                TCVideoRecordActivity.startVideoRecord(this);
                break;
        }
    }

    /**
     * A denied permission does nothing further.
     */
    @Override
    public void permissionDenied(String[] permissions) {

    }

    /**
     * An empty string is returned as the rationale text.
     */
    @Nullable
    @Override
    public String showRequestPermissionRationale() {
        return "";
    }

    /**
     * Forwards the system result to PermissionHelper, which calls permissionGranted or
     * permissionDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The camera needs the permissions listed in BasicHelper.permissons; the gallery needs only
     * external storage write access.
     */
    @Override
    public void takePhoto() {
        permissionForWhat = 0;
        PermissionHelper.checkPermissions(this, BasicHelper.permissons, this);
    }

    @Override
    public void takePhotoFromPhotoAlbum() {
        permissionForWhat = 1;
        PermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
    }

    @Override
    public void takeVideo() {
        permissionForWhat = 2;
        PermissionHelper.checkPermissions(this, BasicHelper.permissons, this);
    }

    /**
     * RESULT_OK handles camera and gallery photos: each is compressed, then uploaded. The video
     * recorder returns its own RESULT_RECORD code, so its result is handled in the else branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TakePhotoHelper.TAKE_PHOTO_FROM_CAMERA:
                    //拍照
                    compressHelper.compress(imagePath, new CompressHelper.CompressListener() {//地址是拍照前生成的图片地址
                        @Override
                        public void onCompressSuccess(String imgPath) {
                            //压缩后上传
                            uploadImages(PublishErShouActivity.this.imagePath);
                        }

                        @Override
                        public void onCompressFailed(String imgPath, String s) {

                        }
                    });
                    break;
                // The gallery URI is turned into a file path first, since both the compressor and
                // the upload work on file paths.
                case TakePhotoHelper.TAKE_PHOTO_FROM_GALLERY:
                    //照片库选片
                    if (data != null && data.getData() != null) {
                        final String imagePath = UriParse.parse(this, data.getData());
                        //压缩照片
                        compressHelper.compress(imagePath, new CompressHelper.CompressListener() {
                            @Override
                            public void onCompressSuccess(String s) {
                                uploadImages(imagePath);
                            }

                            @Override
                            public void onCompressFailed(String s, String s1) {

                            }
                        });
                    }
                    break;
            }
        } else {
            // A recorded video is not uploaded here; its cover and video URLs come from the
            // recorder's result and go straight into both lists as a type 2 entry.
            if (requestCode == TCVideoRecordActivity.REQUEST_RECORD && resultCode == TCVideoRecordActivity.RESULT_RECORD) {
                //录制视频回调
                TCVideoEntity video = data.getParcelableExtra("tcvideo_result");
                if (video == null) {
                    return;
                }
                ImageEntity temp = new ImageEntity();
                temp.setImagePath(video.getCoverURL());
                temp.setType(2);
                temp.setVideo(video.getVideoURL());
                // The cover URL is used both as the displayed image and as the compress value for
                // video entries.
                temp.setCompress(video.getCoverURL());
                adapter.addImage(temp);
                imgPathList.add(temp);
            }
        }
    }

    /**
     * Same discard check as the toolbar's left button, so both exits behave the same.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(edt_title.getText().toString().trim()) && TextUtils.isEmpty(edt_content.getText().toString().trim()) && imgPathList.size() <= 0) {
            super.onBackPressed();
        } else {
            final NormalNoticeDialog dialog = new NormalNoticeDialog(PublishErShouActivity.this).builder();
            dialog.setContent("取消发布将会清空已填数据，是否取消？")
                    .setConfirmOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Unregisters each payment receiver only if its flag shows it is registered, then drops the
     * reference, so a late payment broadcast cannot reach a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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
