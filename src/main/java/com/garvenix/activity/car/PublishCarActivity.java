/*
 * Drives a form for posting a car listing: intent extras prefill the title, mileage and
 * configuration, and the user picks rent or sale, a price or a negotiable price, a region and a
 * phone number, attaches photos or a video, and can buy a pinned placement. Each photo is
 * compressed, then uploaded, and the server URLs it returns are appended to imgPathList in step
 * with the grid adapter; recorded videos are appended directly. Publishing checks the fields in a
 * fixed order, posts everything to the car publish endpoint and, when pinning is on, requests a
 * payment order with the returned id. Two local broadcast receivers, registered during setup, end
 * the flow after payment succeeds or fails, and both open the result screen with the entity saved
 * from the publish response.
 */
package com.garvenix.activity.car;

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
import android.widget.RelativeLayout;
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

import org.json.JSONException;

public class PublishCarActivity extends BaseActivity implements ImageAdapter.OnImageAdapterListener, PermissionCallback, TakePhotoDialog.OnDialogItemClickListener, AddressDialog.OnAreaClickListener {


    @InjectView(R.id.myToolBar_pc)
    MyToolBar myToolBar;

    @InjectView(R.id.layout_trade_pc)
    RelativeLayout layout_trade;
    @InjectView(R.id.txt_rent_pc)
    TextView txt_rent;
    @InjectView(R.id.txt_trade_pc)
    TextView txt_trade;

    @InjectView(R.id.txt_personal_pc)
    TextView txt_personal;
    @InjectView(R.id.txt_agent_pc)
    TextView txt_agent;

    @InjectView(R.id.edt_content_pc)
    EditText edt_content;

    @InjectView(R.id.layout_price_pc)
    LinearLayout layout_price;
    @InjectView(R.id.edt_salary_pc)
    EditText edt_salary;

    @InjectView(R.id.txt_address_pc)
    TextView txt_address;

    @InjectView(R.id.edt_tel_pc)
    EditText edt_tel;

    @InjectView(R.id.img_contact_pc)
    ImageView img_contact;

    @InjectView(R.id.img_switch_top_pc)
    ImageView img_switch_top;

    @InjectView(R.id.layout_top_pc)
    LinearLayout layout_top;
    @InjectView(R.id.txt_count_pc)
    TextView txt_count;
    @InjectView(R.id.txt_pre_pc)
    TextView txt_pre;


    @InjectView(R.id.edt_title_pc)
    EditText edt_title;

    @InjectView(R.id.txt_mile_pc)
    TextView txt_mile;
    @InjectView(R.id.txt_set_pc)
    TextView txt_set;


    @InjectView(R.id.recyclerView_pc)
    RecyclerView recyclerView;

    /**
     * Filled by checkInfo from the trimmed inputs just before publish sends them.
     */
    private String title;
    private String content;


    /**
     * Set only in onAreaClicked and null until a region is picked, which is how checkInfo detects
     * a missing address; city and area become "0" when the dialog returns no deeper level.
     */
    private String provinceId;
    private String cityId;
    private String areaId;

    private String tel;

    /**
     * Built in init with a 400 max-pixel config; every camera or gallery photo passes through it
     * before upload.
     */
    private CompressHelper compressHelper;
    /**
     * Target file for the camera capture, created in permissionGranted and read again in
     * onActivityResult once the camera returns.
     */
    private String imagePath = "";
    /**
     * Parsed in checkInfo only when the price is not negotiable; publish sends "0" instead when
     * isInterview is set.
     */
    private Double price;
    /**
     * Pin quantity, re-read from txt_count on every plus/minus tap, so the displayed text is the
     * real source of the value.
     */
    private int count;
    private ImageAdapter adapter;
    /**
     * Publish response kept so the payment broadcast receivers can hand it to the result screen;
     * stays null until publish succeeds.
     */
    private PublishResultEntity entity;

    /**
     * Set by takePhoto, takePhotoFromPhotoAlbum or takeVideo before the permission check, so
     * permissionGranted knows which action to launch once access is granted.
     */
    private int permissionForWhat = 0; //0:拍照 1:图库 2:录视频

    /**
     * Server-side media entries kept parallel to the adapter's items: index i in both lists is the
     * same picture or video, and onImageDel relies on that.
     */
    private List<ImageEntity> imgPathList = new ArrayList<>();


    /**
     * true sends type "1" and false sends type "2" in publish; it can be preset by the "isRent"
     * extra.
     */
    private boolean isRent = false;
    /**
     * When true the price row is hidden, the price check is skipped and the price goes out as "0".
     */
    private boolean isInterview;
    /**
     * Sends role "1" when true and "2" otherwise; a personal listing also hides the rent/sale row.
     */
    private boolean isPersonal = false;
    /**
     * Controls stick_num in publish and whether a successful publish goes on to payment.
     */
    private boolean isTop;


    /**
     * These come from the intent extras; setData builds the title from them and publish sends them
     * unchanged.
     */
    private String year;
    private String mile;
    private String brand;
    private String brand_zh;
    private String type;
    private String set;


    /**
     * Colors the status bar against the toolbar, wires the toolbar's left action, then reads the
     * intent and builds the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
    }

    /**
     * The toolbar's left action behaves like onBackPressed: it leaves at once only when title,
     * content and media are all empty, otherwise it asks for confirmation first.
     */
    private void initToolBar() {
        myToolBar.setTxtLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setData always writes the year suffix into the title, so this quick exit applies
                // only after the user clears the prefilled title.
                if (TextUtils.isEmpty(edt_title.getText().toString().trim()) && TextUtils.isEmpty(edt_content.getText().toString().trim()) && imgPathList.size() <= 0) {
                    finish();
                } else {
                    NormalNoticeDialog dialog = new NormalNoticeDialog(PublishCarActivity.this).builder();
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

    /**
     * 初始化
     */
    private void init() {
        // All setup, including the adapter and the broadcast receivers, happens inside this check.
        if (getIntent() != null) {
            isRent = getIntent().getBooleanExtra("isRent", false);
            isPersonal = getIntent().getBooleanExtra("isPersonal", false);

            year = getIntent().getStringExtra("year");
            mile = getIntent().getStringExtra("mile");
            brand = getIntent().getStringExtra("brand");
            brand_zh = getIntent().getStringExtra("brand_zh");
            type = getIntent().getStringExtra("type");
            set = getIntent().getStringExtra("set");

            // Reads the extras into the form first; initStatu then restyles it from the flags read
            // above.
            setData();
            initStatu();


            compressHelper = new CompressHelper(this, new CompressConfig.Builder().setMaxPixel(400).create());
            // setFlags replaces every paint flag, so anti-aliasing is set again together with the
            // strike-through on the original price.
            txt_pre.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Prefills the phone from ConfigHelper's "tel" value, falling back to an empty string.
            edt_tel.setText((String) ConfigHelper.get("tel", ""));

            edt_salary.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            edt_salary.addTextChangedListener(new DecimalInputTextWatcher(edt_salary, 8, 2));

            setAdapter();

            // Registers the pay success and pay failure receivers; onDestroy unregisters them.
            initBroadcastReceiver();
        }
    }


    /**
     * Builds the title as year, "年 ", brand and type; for example year "2018", brand "B" and type
     * "T" give "2018年 BT", and a missing extra is printed as "null".
     */
    private void setData() {
        edt_title.setText(year + "年 " + brand + type);
        txt_mile.setText(mile);
        txt_set.setText(set);
    }

    /**
     * When the intent preselects rent, applies the same styling a tap on the rent chip would; a
     * personal listing hides the whole rent/sale row.
     */
    private void initStatu() {
        if (isRent) {
            txt_rent.setTextColor(getResources().getColor(R.color.white));
            txt_rent.setBackgroundResource(R.drawable.shape_radius_appcolor_16dp);
            txt_trade.setTextColor(getResources().getColor(R.color.app_color));
            txt_trade.setBackgroundResource(R.drawable.shape_radius_white_16dp);
        }
        if (isPersonal) {
            layout_trade.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the attached media in a vertical four-column grid, and this activity receives the
     * adapter's add, preview and delete events.
     */
    private void setAdapter() {
        adapter = new ImageAdapter(this);
        adapter.setOnImageAdapterListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.txt_rent_pc, R.id.txt_trade_pc, R.id.img_contact_pc, R.id.layout_address_pc, R.id.img_switch_top_pc, R.id.btn_publish_pc, R.id.img_add_pc, R.id.img_reduce_pc, R.id.img_top_pc, R.id.txt_personal_pc, R.id.txt_agent_pc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The rent and sale chips work as a radio pair: each one acts only when switching away
            // from the other, so repeated taps on the chip already selected change nothing.
            case R.id.txt_rent_pc:
                if (!isRent) {
                    isRent = true;
                    txt_rent.setTextColor(getResources().getColor(R.color.white));
                    txt_rent.setBackgroundResource(R.drawable.shape_radius_appcolor_16dp);
                    txt_trade.setTextColor(getResources().getColor(R.color.app_color));
                    txt_trade.setBackgroundResource(R.drawable.shape_radius_white_16dp);
                }
                break;
            case R.id.txt_trade_pc:
                if (isRent) {
                    isRent = false;
                    txt_trade.setTextColor(getResources().getColor(R.color.white));
                    txt_trade.setBackgroundResource(R.drawable.shape_radius_appcolor_16dp);
                    txt_rent.setTextColor(getResources().getColor(R.color.app_color));
                    txt_rent.setBackgroundResource(R.drawable.shape_radius_white_16dp);
                }
                break;
            // The contact switch toggles the negotiable price: when on, the price row is hidden
            // and checkInfo skips the price entry.
            case R.id.img_contact_pc:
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
            // Reuses the region list cached in ContantsHelper.countryList when it has entries;
            // otherwise setAddressData fetches it and opens the dialog afterwards.
            case R.id.layout_address_pc:
                if (ContantsHelper.countryList != null && ContantsHelper.countryList.size() >= 1) {
                    if (ContantsHelper.countryList == null || ContantsHelper.countryList.size() < 1) {
                        ContantsHelper.countryList = BasicHelper.cloneTo(ContantsHelper.countryList);
                    }
                    showAddressDialog();
                } else {
                    setAddressData();
                }
                break;
            // Turns pinning on or off and shows or hides the row with the pin count and price.
            case R.id.img_switch_top_pc:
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
            case R.id.btn_publish_pc:
                checkInfo();
                break;
            // No upper bound; the count is parsed from the displayed text, raised by one and
            // written back.
            case R.id.img_add_pc:
                count = Integer.parseInt(txt_count.getText().toString());
                ++count;
                txt_count.setText(count + "");
                break;
            // The count never goes below 1: from 2 a tap gives 1, and further taps return early.
            case R.id.img_reduce_pc:
                count = Integer.parseInt(txt_count.getText().toString());
                if (count == 1) return;
                --count;
                txt_count.setText(count + "");
                break;
            // Opens the explanation dialog, whose confirm button also turns pinning on.
            case R.id.img_top_pc:
                showTopNotice();
                break;
        }
    }

    /**
     * Fetches the region list behind a loading dialog. A 200 response with a non-empty list is
     * stored in the shared cache, cloned with BasicHelper.cloneTo, and then the picker opens; an
     * empty list leaves the picker closed without a message, and any other code shows the server's
     * text.
     */
    private void setAddressData() {
        showDialog();
        // onCallback and onError both dismiss the loading dialog, so it closes on every outcome.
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
            public void onSuccess(String tag, HttpResult<List<CountryEntity>> result) {
                if (result == null) return;
                if (result.getCode() == 200) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        ContantsHelper.countryList = result.getData();
                        ContantsHelper.countryList = BasicHelper.cloneTo(ContantsHelper.countryList);
                        showAddressDialog();
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishCarActivity.this, result.getMsg());
                }
            }
        });
    }


    /**
     * Builds the picker from the shared cached list and reports the selection to onAreaClicked.
     */
    private void showAddressDialog() {
        new AddressDialog(this, ContantsHelper.countryList).builder().setOnAreaClickListener(this).show();
    }

    /**
     * Shows the title of the deepest level picked and stores the ids as strings. For example,
     * picking only a province gives provinceId "12", cityId "0" and areaId "0". country is
     * dereferenced without a check, so the dialog must always supply it.
     */
    @Override
    public void onAreaClicked(CountryEntity country, CountryEntity.ChildrenEntityX cicty, CountryEntity.ChildrenEntityX.ChildrenEntity area) {
        if (area != null) {
            txt_address.setText(area.getTitle());
        } else {
            if (cicty != null) {
                txt_address.setText(cicty.getTitle());
            } else {
                txt_address.setText(country.getTitle());
            }
        }

        provinceId = country.getId() + "";

        if (cicty != null) {
            cityId = cicty.getId() + "";
        } else {
            cityId = 0 + "";
        }

        if (area != null) {
            areaId = area.getId() + "";
        } else {
            areaId = 0 + "";
        }
    }

    /**
     * Explains the pin feature; confirming dismisses the dialog and, unless the pin row is already
     * visible, turns pinning on exactly as the switch does.
     */
    private void showTopNotice() {
        NormalNoticeDialog dialog = new NormalNoticeDialog(this).builder();
        dialog.setTitle("提示")
                .setContent("智能置顶功能通过AI数据分析，能快速精准为您匹配车辆需求者，帮助您快速找到合适的人。")
                .setConfirmOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (layout_top.getVisibility() == View.VISIBLE) return;
                        isTop = true;
                        img_switch_top.setImageResource(R.mipmap.icon_switch_on);
                        layout_top.setVisibility(View.VISIBLE);
                    }
                }).show();
    }


    /**
     * Runs the checks in order and stops at the first failure with a toast. For the text fields
     * the toast shows the field's hint, so each hint serves as the error text.
     */
    private void checkInfo() {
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
        if (imgPathList.size() < 1) {
            ToastHelper.INSTANCE.shortToast(this, "必须添加一张图片或一段视频才能发布");
            return;
        }
        // When the price is not negotiable, an empty entry is rejected and an entry that does not
        // parse, such as ".", hits the catch and stops the publish.
        if (!isInterview) {
            String money = edt_salary.getText().toString();

            if (TextUtils.isEmpty(money)) {
                ToastHelper.INSTANCE.shortToast(this, "价格必须大于0");
                return;
            }
            try {
                price = Double.parseDouble(money);
            } catch (Exception e) {
                ToastHelper.INSTANCE.shortToast(PublishCarActivity.this, "请输入正确格式的薪资");
                return;
            }
        }
        // All three ids are non-null only after onAreaClicked has run at least once.
        if (provinceId == null || cityId == null || areaId == null) {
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
     * Uploads one file with compress set to "1" behind a loading dialog. On a 200 response the
     * local path goes into the adapter for its thumbnail and the server's image and compressed
     * URLs go into imgPathList as type 1, which keeps the two lists aligned.
     */
    private void uploadImages(final String path) {
        HashMap<String, String> map = new HashMap<>();
        map.put("compress", "1");
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).upload(HttpFactory.createUploadBody(map, "file", path)), lifeCycleSubject, new RxTSubscriber<HttpResult<UploadEntity>>(this) {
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
            public void onSuccess(String tab, HttpResult<UploadEntity> result) {
                if (result == null) return;
                if (result.getCode() == 200) {
                    // Both lists are appended only on success, so a failed upload leaves them the
                    // same length.
                    adapter.addImage(path, "");
                    ImageEntity entity = new ImageEntity();
                    entity.setImagePath(result.getData().getImg());
                    entity.setType(1);
                    entity.setVideo("");
                    entity.setCompress(result.getData().getCompress());
                    imgPathList.add(entity);
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishCarActivity.this, result.getMsg());
                }
            }
        });
    }


    /**
     * Assembles the request map; brand, model type and set go under "pa", "pb" and "pc", while the
     * later "type" key carries rent (1) or sale (2). On success an unpinned listing opens the
     * result screen, and a pinned one goes on to payment with the returned id.
     */
    private void publish() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("content", content);
        map.put("pa", brand);
        map.put("pb", type);
        map.put("pc", set);
        map.put("ca", provinceId);
        map.put("cb", cityId);
        map.put("cc", areaId);
        map.put("mile", mile);
        map.put("year", year);
        // A negotiable price is sent as "0"; otherwise the Double is turned into a string, so 12.5
        // becomes "12.5" and 12 becomes "12.0".
        if (isInterview) {
            map.put("price", "0");
        } else {
            map.put("price", price + "");
        }
        map.put("tel", tel);
        // stick_num is the displayed pin count when pinning is on and "0" otherwise.
        if (isTop) {
            map.put("stick_num", txt_count.getText().toString());
        } else {
            map.put("stick_num", "0");
        }
        // Each media entry becomes a JSON object with url, compress (empty string when missing),
        // type and video; a JSONException only prints a stack trace, and the object is still
        // appended.
        org.json.JSONArray array = new org.json.JSONArray();
        for (int i = 0; i < imgPathList.size(); i++) {
            org.json.JSONObject object = new org.json.JSONObject();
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
            array.put(object);
        }
        map.put("images", array);
        if (isPersonal) {
            map.put("role", 1 + "");
        } else {
            map.put("role", 2 + "");
        }
        if (isRent) {
            map.put("type", 1 + "");
        } else {
            map.put("type", 2 + "");
        }

        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).car_publish(map), lifeCycleSubject, new RxTSubscriber<HttpResult<PublishResultEntity>>(this) {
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
            public void onSuccess(String tab, HttpResult<PublishResultEntity> result) {
                if (result == null) return;
                if (result.getCode() == 200) {
                    if (result.getData() != null) {
                        entity = result.getData();
                        // The entity is stored before this branch, so the payment receivers can
                        // pass it on later.
                        if (!isTop) {
                            setResult(RESULT_OK);
                            Intent intent = new Intent(PublishCarActivity.this, PublishResultActivity.class);
                            intent.putExtra("entity", entity);
                            intent.putExtra("type", 4);
                            startActivity(intent);
                            finish();
                        } else {
                            if (result.getData() != null) {
                                pay(result.getData().getId());
                            }
                        }
                    } else {
                        ToastHelper.INSTANCE.shortToast(PublishCarActivity.this, "数据获取失败");
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishCarActivity.this, result.getMsg());
                }
            }
        });
    }

    /**
     * Requests a payment order for listing id with product "jg" and type "car". When order data
     * arrives, the loading dialog is shown again before the payment helper runs, and the broadcast
     * receivers dismiss it when the outcome arrives.
     */
    private void pay(int id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id + "");
        map.put("pro_name", "jg");
        map.put("type", "car");

        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).pay("https://register.classifieds.example/pay/appPay", map), lifeCycleSubject, new RxTSubscriber<HttpResult<PayEntity>>(this) {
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
            public void onSuccess(String tab, HttpResult<PayEntity> result) {
                if (result == null) return;
                if (result.getCode() == 200) {
                    if (result.getData() != null) {
                        showDialog();
                        PaymentHelper.goPayByWeiXin(PublishCarActivity.this, result.getData());
                    } else {
                        ToastHelper.INSTANCE.shortToast(PublishCarActivity.this, "无支付信息");
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishCarActivity.this, result.getMsg());
                }
            }
        });
    }

    /**
     * Local receivers for the pay success and pay failure actions; they exist only after init has
     * run.
     */
    private BroadcastReceiver receiver;
    private BroadcastReceiver receiver_failed;

    /**
     * These flags make sure onDestroy unregisters each receiver once, and only if it was
     * registered.
     */
    private boolean isRegister = false;

    private boolean isRegister_failed = false;

    /**
     * Both receivers finish the flow, because the listing already exists by the time payment runs.
     * The success one opens the result screen with type 4. The failure one first shows a toast
     * built from the "info" extra plus a note that the listing was published unpinned, then does
     * the same.
     */
    private void initBroadcastReceiver() {
        //注册receiver
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissDialog();
                PublishCarActivity.this.setResult(RESULT_OK);
                Intent intent1 = new Intent(PublishCarActivity.this, PublishResultActivity.class);
                intent1.putExtra("entity", entity);
                intent1.putExtra("type", 4);
                startActivity(intent1);
                finish();
            }
        };
        isRegister = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("action_weixin_pay"));

        receiver_failed = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissDialog();
                ToastHelper.INSTANCE.shortToast(PublishCarActivity.this, intent.getStringExtra("info") + "，发布成功(未置顶)");
                PublishCarActivity.this.setResult(RESULT_OK);
                Intent intent1 = new Intent(PublishCarActivity.this, PublishResultActivity.class);
                intent1.putExtra("entity", entity);
                intent1.putExtra("type", 4);
                startActivity(intent1);
                finish();
            }
        };
        isRegister_failed = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver_failed, new IntentFilter("action_weixin_pay_failed"));
    }


    /**
     * maxCount is not used here; the dialog reports the user's choice back through takePhoto,
     * takePhotoFromPhotoAlbum or takeVideo.
     */
    @Override
    public void onImageAdd(int maxCount) {
        //开始拍照
        new TakePhotoDialog(this).builder().show();
    }

    @Override
    public void onImagePreview(int position) {

    }

    /**
     * Removes only items whose imageId is zero or less, and removes the same index from both the
     * adapter and imgPathList so they stay parallel; items with a positive id are left in place.
     */
    @Override
    public void onImageDel(int position) {
        if (adapter.getData().get(position).getImageId() <= 0) {//删除本地未上传部分
            adapter.delImage(position);
            imgPathList.remove(position);
        }
    }


    /**
     * Launches the action recorded in permissionForWhat; for the camera a fresh file path is made
     * first and kept in imagePath for onActivityResult.
     */
    @Override
    public void permissionGranted(String[] permission) {//权限申请成功回调
        switch (permissionForWhat) {
            case 0://拍照
                imagePath = FileHelper.makeImageUrl(this);
                TakePhotoHelper.takePhotoFromCamera(this, imagePath);
                break;
            case 1://图库
                TakePhotoHelper.takePhotoFromGallery(this);
                break;
            case 2://录视频
                TCVideoRecordActivity.startVideoRecord(this);
                break;
        }
    }

    /**
     * A denial does nothing, so the chosen action is not launched.
     */
    @Override
    public void permissionDenied(String[] permission) {

    }

    @Nullable
    @Override
    public String showRequestPermissionRationale() {
        return "";
    }

    /**
     * Passes the system result on to PermissionHelper so it can call permissionGranted or
     * permissionDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void takePhoto() {//拍照事件处理
        permissionForWhat = 0;
        // Camera and video both check BasicHelper.permissons, while the gallery needs only the
        // storage permission.
        PermissionHelper.checkPermissions(this, BasicHelper.permissons, this);
    }

    @Override
    public void takePhotoFromPhotoAlbum() {//从图库选择图片
        permissionForWhat = 1;
        PermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
    }

    @Override
    public void takeVideo() {//从录像机录制视频
        permissionForWhat = 2;
        PermissionHelper.checkPermissions(this, BasicHelper.permissons, this);
    }

    /**
     * Camera and gallery photos are compressed and then uploaded, and a failed compression is
     * dropped without a message. A recorded video is added without any upload: its cover URL
     * serves as both image path and compressed URL, with type 2 and the video URL.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TakePhotoHelper.TAKE_PHOTO_FROM_CAMERA://照相成功
                if (resultCode == RESULT_OK) {
                    compressHelper.compress(imagePath, new CompressHelper.CompressListener() {
                        @Override
                        public void onCompressSuccess(String outputPath) {
                            uploadImages(imagePath);
                        }

                        @Override
                        public void onCompressFailed(String path, String msg) {
                        }
                    });
                }
                break;
            case TakePhotoHelper.TAKE_PHOTO_FROM_GALLERY://图库选择
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (data.getData() != null) {
                            // This local imagePath hides the field, so the gallery path never
                            // overwrites the pending camera path.
                            final String imagePath = UriParse.parse(this, data.getData());
                            compressHelper.compress(imagePath, new CompressHelper.CompressListener() {
                                @Override
                                public void onCompressSuccess(String outputPath) {
                                    uploadImages(imagePath);
                                }

                                @Override
                                public void onCompressFailed(String path, String msg) {
                                }
                            });
                        }
                    }
                }
                break;
            case TCVideoRecordActivity.REQUEST_RECORD://录像活动关闭
                if (resultCode == TCVideoRecordActivity.RESULT_RECORD) {
                    TCVideoEntity entity = data.getParcelableExtra("tcvideo_result");
                    if (entity != null) {
                        ImageEntity imageEntity = new ImageEntity();
                        imageEntity.setImagePath(entity.getCoverURL());
                        imageEntity.setType(2);
                        imageEntity.setVideo(entity.getVideoURL());
                        imageEntity.setCompress(entity.getCoverURL());
                        adapter.addImage(imageEntity);
                        imgPathList.add(imageEntity);
                    }
                }
                break;
        }
    }


    /**
     * Applies the same empty-form test and confirmation dialog as the toolbar's left action.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(edt_title.getText().toString().trim()) && TextUtils.isEmpty(edt_content.getText().toString().trim()) && imgPathList.size() <= 0) {
            super.onBackPressed();
        } else {
            NormalNoticeDialog dialog = new NormalNoticeDialog(this).builder();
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
    protected int getLayoutResId() {
        return R.layout.activity_publish_car;
    }


    /**
     * Unregisters each receiver only if its flag is set, then clears the flag and the reference,
     * so running this twice is harmless.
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
