/*
 * Collects the basic facts of a car being put up for sale (year, mileage, brand, model and
 * configuration) and then opens PublishCarActivity with them. The year starts at the current one
 * and can be changed from a drop-down fed by a year list. That list is fetched only while the
 * static list_year is empty. Brand, model and configuration lists are fetched on demand, each
 * keyed by the choices above it, and all are shown in one shared options picker. The picker's
 * select handler reads the flag field to know which list is on screen. Changing a higher choice
 * clears the lower ones, and a seek bar sets a mileage label. When the next screen returns
 * RESULT_OK, this one passes it on and closes.
 */
package com.garvenix.activity.car;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garvenix.R;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.BrandEntity;
import com.garvenix.entity.CarSetEntity;
import com.garvenix.entity.CarTypeEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.YearEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.GlobalHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.garvenix.widget.pw.CarYearPopWindow;
import com.welderia.library.helper.ToastHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 卖车-填写车辆信息
 */
public class PublishCarInfoActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_pc)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_year_pc)
    TextView txt_year;
    @InjectView(R.id.img_year_pc)
    ImageView img_year;
    @InjectView(R.id.txt_mileage_pc)
    TextView txt_mileage;
    @InjectView(R.id.seekBar)
    SeekBar seekBar;
    @InjectView(R.id.txt_brand_pc)
    TextView txt_brand;
    @InjectView(R.id.layout_brand_pc)
    LinearLayout layout_brand;
    @InjectView(R.id.txt_type_pc)
    TextView txt_type;
    @InjectView(R.id.layout_type_pc)
    LinearLayout layout_type;
    @InjectView(R.id.txt_setting_pc)
    TextView txt_setting;
    @InjectView(R.id.layout_setting_pc)
    LinearLayout layout_setting;
    @InjectView(R.id.txt_progress_pc)
    TextView txt_progress;
    @InjectView(R.id.layout_progress_pop_pc)
    LinearLayout layout_progress;
    @InjectView(R.id.layout_year_pc)
    LinearLayout layout_year;

    /**
     * Single picker reused for all three lists. setPicker swaps its data before each show, so the
     * last list set is the one a selection indexes into.
     */
    private OptionsPickerView pv;

    private CarYearPopWindow carYearPopWindow;

    /**
     * 0 means brand, 1 means type and 2 means configuration. It is set just before each pv.show,
     * so onOptionsSelect knows which list options1 belongs to.
     */
    private int flag;

    /**
     * seekBarWidth is the screen width minus BasicHelper.dip2px(this, 30f). moveStep splits it
     * into 100 steps, e.g. a width of 990 px gives 9.9 px per progress unit.
     */
    private int seekBarWidth;
    private float moveStep;

    /**
     * These hold the current choices, sent as request parameters and forwarded by checkInfo. An
     * empty string means not chosen yet.
     */
    private String year;
    private String brand;
    private String type;
    private String set;

    /**
     * Cached picker lists. null means not loaded, or cleared because a higher choice changed, so
     * the next tap on that row fetches again.
     */
    private List<BrandEntity> list_brand;
    private List<CarTypeEntity> list_type;
    private List<CarSetEntity> list_set;

    /**
     * Static, so a loaded year list outlives this activity instance and later year taps open the
     * popup without a request.
     */
    public static List<YearEntity> list_year;

    /**
     * Read from the launching intent and forwarded unchanged to PublishCarActivity.
     */
    private boolean isPersonal;
    private boolean isRent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatuBarColor(true, myToolBar, false);

        initToolBar();

        init();
    }

    private void init() {
        if (getIntent() != null) {
            isPersonal = getIntent().getBooleanExtra("isPersonal", false);
            isRent = getIntent().getBooleanExtra("isRent", false);

            seekBarWidth = getWindowManager().getDefaultDisplay().getWidth() - BasicHelper.dip2px(this, 30f);
            moveStep = seekBarWidth / 100f * 1f;

            // Gives year a value before any popup choice, so brand requests and checkInfo always
            // have a year.
            year = BasicHelper.getDateToYear(System.currentTimeMillis());
            txt_year.setText(year + "年");
            initPicker();
            setLisener();
        }
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 选择
     */
    private void initPicker() {

        // The lists are single-level, so only options1 is used, as an index into the list selected
        // by flag.
        pv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                switch (flag) {
                    case 0:
                        // Choosing a different brand makes the type and configuration choices and
                        // their cached lists invalid, so they are cleared and refetched on the
                        // next tap. Picking the same brand again keeps them. brand stores
                        // getBrand() for requests, while the label shows getPickerViewText();
                        // checkInfo forwards both.
                        if (!list_brand.get(options1).getBrand().equals(brand)) {
                            type = set = "";
                            list_type = null;
                            list_set = null;
                            txt_type.setText("");
                            txt_setting.setText("");
                        }
                        brand = list_brand.get(options1).getBrand();
                        txt_brand.setText(list_brand.get(options1).getPickerViewText());
                        break;
                    case 1:
                        // Same rule one level down: a new type clears only the configuration.
                        if (!list_type.get(options1).getPickerViewText().equals(type)) {
                            set = "";
                            list_set = null;
                            txt_setting.setText("");
                        }
                        type = list_type.get(options1).getPickerViewText();
                        txt_type.setText(list_type.get(options1).getPickerViewText());
                        break;
                    // Configuration is the last level, so nothing below it needs clearing.
                    case 2:
                        set = list_set.get(options1).getPickerViewText();
                        txt_setting.setText(list_set.get(options1).getPickerViewText());
                        break;
                }
            }
        })
                .setTitleText("")
                .setLayoutRes(R.layout.layout_pickerview_sex, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        final TextView tvCancel = v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pv.returnData();
                                pv.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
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
     * 监听拖动，更新里程文字及其位置
     */
    private void setLisener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0–100 to the label. 0 shows "0", 100 shows "20+", and other values
                // show progress*0.2 through formatDecimal1, e.g. 37 gives 7.4. This label text is
                // what checkInfo sends as "mile".
                if (progress == 0){
                    txt_progress.setText("0");
                }else if (progress == 100){
                    txt_progress.setText("20+");
                }else {
                    txt_progress.setText(GlobalHelper.INSTANCE.formatDecimal1(progress*0.2f)+"");
                }
                setSeekCurTimeLocation(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * 根据 seekbar 进度移动进度提示框的左边距
     *
     * @param seekCurTimeToLeftMenu seekbar 当前进度
     */
    private void setSeekCurTimeLocation(int seekCurTimeToLeftMenu) {
        // The margin is progress*moveStep truncated to int, e.g. progress 50 with moveStep 9.9
        // gives 495. Once it reaches the screen width minus dip2px(79), the update is skipped. The
        // label then stays at its last position instead of moving further right.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layout_progress.getLayoutParams();
        int extraStep = (int) (seekCurTimeToLeftMenu * moveStep);
        if (extraStep >= getWindowManager().getDefaultDisplay().getWidth() - BasicHelper.dip2px(this, 79)) {
            return;
        }
        linearParams.setMarginStart(extraStep);
        layout_progress.setLayoutParams(linearParams);  //使设置好的布局参数应用到进度提示框
    }

    /**
     * For each picker row, a non-empty cached list is shown at once; otherwise a fetch runs and
     * opens the picker itself on success. Type requires a brand and configuration requires a type,
     * with a toast when the prerequisite is missing.
     */
    @OnClick({R.id.layout_brand_pc, R.id.layout_type_pc, R.id.layout_setting_pc, R.id.layout_year_pc, R.id.btn_next_pc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_year_pc:
                initYearPopWindow();
                break;
            case R.id.layout_brand_pc:
                if (list_brand != null && list_brand.size() > 0) {
                    flag = 0;
                    pv.setPicker(list_brand);//条件选择器
                    pv.show();
                } else {
                    setBrandData();
                }
                break;
            case R.id.layout_type_pc:
                if (TextUtils.isEmpty(brand)) {
                    ToastHelper.INSTANCE.shortToast(this, "请先选择车辆品牌");
                    return;
                }
                if (list_type != null && list_type.size() > 0) {
                    flag = 1;
                    pv.setPicker(list_type);//条件选择器
                    pv.show();
                } else {
                    setTypeData();
                }
                break;
            case R.id.layout_setting_pc:
                if (TextUtils.isEmpty(type)) {
                    ToastHelper.INSTANCE.shortToast(this, "请先选择车辆型号");
                    return;
                }
                if (list_set != null && list_set.size() > 0) {
                    flag = 2;
                    pv.setPicker(list_set);//条件选择器
                    pv.show();
                } else {
                    setSetData();
                }
                break;
            case R.id.btn_next_pc:
                checkInfo();
                break;
        }
    }

    /**
     * Checks brand, type and configuration in that order and toasts the hint of the first empty
     * field. Year always has a value from init, and mileage is not checked, so "0" passes. The
     * result of the next screen comes back through onActivityResult.
     */
    private void checkInfo() {
        if (TextUtils.isEmpty(brand)){
            ToastHelper.INSTANCE.shortToast(this,txt_brand.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(type)){
            ToastHelper.INSTANCE.shortToast(this,txt_type.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(set)){
            ToastHelper.INSTANCE.shortToast(this,txt_setting.getHint().toString());
            return;
        }
        Intent intent = new Intent(this, PublishCarActivity.class);
        intent.putExtra("isPersonal",isPersonal);
        intent.putExtra("isRent",isRent);
        intent.putExtra("year",year);
        intent.putExtra("mile",txt_progress.getText().toString());
        intent.putExtra("brand",brand);
        intent.putExtra("brand_zh",txt_brand.getText().toString());
        intent.putExtra("type",type);
        intent.putExtra("set",set);
        startActivityForResult(intent,0);

    }

    /**
     * Requests brands for the selected year. On code 200 with non-empty data, it caches the list,
     * sets flag to 0 and shows the picker. Empty data toasts a message, and any other code toasts
     * the server's msg. The loading dialog shown here is dismissed from onError and onCallback. A
     * null bean returns without further action here.
     */
    private void setBrandData() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("year", year);
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                .carBrand(param), lifeCycleSubject, new RxTSubscriber<HttpResult<List<BrandEntity>>>(this) {
            @Override
            public void onSuccess(String tag, HttpResult<List<BrandEntity>> bean) {
                if (bean == null) {
                    return;
                }
                if (bean.getCode() == 200) {
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        list_brand = bean.getData();
                        flag = 0;
                        pv.setPicker(list_brand);//条件选择器
                        pv.show();
                    } else {
                        ToastHelper.INSTANCE.shortToast(PublishCarInfoActivity.this, "当前年份暂无车辆品牌信息");
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishCarInfoActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }
        });
    }

    /**
     * Same flow as setBrandData, keyed by year and brand, caching list_type and setting flag to 1.
     */
    private void setTypeData() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("year", year);
        param.put("brand", brand);
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                .carType(param), lifeCycleSubject, new RxTSubscriber<HttpResult<List<CarTypeEntity>>>(this) {
            @Override
            public void onSuccess(String tag, HttpResult<List<CarTypeEntity>> bean) {
                if (bean == null) {
                    return;
                }
                if (bean.getCode() == 200) {
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        list_type = bean.getData();
                        flag = 1;
                        pv.setPicker(list_type);//条件选择器
                        pv.show();
                    } else {
                        ToastHelper.INSTANCE.shortToast(PublishCarInfoActivity.this, "当前车辆品牌暂无型号信息");
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishCarInfoActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }
        });
    }

    /**
     * Same flow again, keyed by year, brand and the chosen type (sent as "name"), caching list_set
     * and setting flag to 2.
     */
    private void setSetData() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("year", year);
        param.put("brand", brand);
        param.put("name", type);
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                .carSet(param), lifeCycleSubject, new RxTSubscriber<HttpResult<List<CarSetEntity>>>(this) {
            @Override
            public void onSuccess(String tag, HttpResult<List<CarSetEntity>> bean) {
                if (bean == null) {
                    return;
                }
                if (bean.getCode() == 200) {
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        list_set = bean.getData();
                        flag = 2;
                        pv.setPicker(list_set);//条件选择器
                        pv.show();
                    } else {
                        ToastHelper.INSTANCE.shortToast(PublishCarInfoActivity.this, "当前车辆型号暂无配置信息");
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishCarInfoActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }
        });
    }

    /**
     * With a loaded year list, the popup is created once and reused, and later opens only refresh
     * its adapter. Without one, setYearData fetches the list and calls back into this method.
     * Picking the year already chosen returns early and keeps the other choices. A new year calls
     * clearData, because the cached lists were fetched for the old year.
     */
    private void initYearPopWindow() {

        if (null != list_year && list_year.size() >= 1) {

            if (null == carYearPopWindow) {
                carYearPopWindow = new CarYearPopWindow(this, list_year);

                carYearPopWindow.setOnTypeClickListener(new CarYearPopWindow.OnTypeClickListener() {
                    @Override
                    public void onTypeClicked(YearEntity type) {
                        if (("" + type.getYear()).equals(year)) {
                            return;
                        }
                        clearData();
                        txt_year.setText(type.getYear() + "年");
                        year = "" + type.getYear();
                        txt_year.setTextColor(getResources().getColor(R.color.txt_color_666));
                        img_year.setImageResource(R.mipmap.icon_down);
                    }
                });
            } else {
                carYearPopWindow.refreshAdapter();
            }

            carYearPopWindow.showAsDropDown(layout_year);

            // While the popup is open, the year text uses the app colour and the arrow points up.
            // Dismissing the popup restores the grey text and the down arrow.
            carYearPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    txt_year.setTextColor(getResources().getColor(R.color.txt_color_666));
                    img_year.setImageResource(R.mipmap.icon_down);
                }
            });
            txt_year.setTextColor(getResources().getColor(R.color.app_color));
            img_year.setImageResource(R.mipmap.icon_up);

        } else {
            setYearData();
        }
    }

    /**
     * Resets the whole brand → type → configuration chain. The nulled lists force a fresh request
     * on the next tap of each row.
     */
    private void clearData() {
        brand = "";
        type = "";
        set = "";
        list_brand = null;
        list_type = null;
        list_set = null;
        txt_brand.setText("");
        txt_type.setText("");
        txt_setting.setText("");
    }

    /**
     * Shows no loading dialog. On code 200 with non-empty data, it stores the static list and
     * re-enters initYearPopWindow, which now takes the popup branch. Empty data does nothing
     * visible.
     */
    private void setYearData() {
        String url = "https://api.cars.example/tool/years";
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                .year(url), lifeCycleSubject, new RxTSubscriber<HttpResult<List<YearEntity>>>(this) {
            @Override
            public void onSuccess(String tag, HttpResult<List<YearEntity>> bean) {
                if (bean == null) {
                    return;
                }
                if (bean.getCode() == 200) {
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        list_year = bean.getData();
                        initYearPopWindow();
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(PublishCarInfoActivity.this, bean.getMsg());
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

    /**
     * Ignores the request code. On RESULT_OK, this screen reports RESULT_OK to its own caller and
     * finishes. Any other result keeps it open with its choices intact.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pc_info;
    }
}
