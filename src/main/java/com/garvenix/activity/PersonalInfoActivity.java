/*
 * Shows and edits the user's profile: avatar, nickname, sex and birthday. Values are first
 * displayed from the local ConfigHelper cache, then sex and birthday are refreshed from the
 * server. Sex, birthday and avatar edits go through modify, which resends the whole profile with
 * one field replaced and writes the edited field to the cache only after a 200 reply. An avatar
 * change runs takePhoto or takePhotoFromPhotoAlbum, a permission check, the result in
 * onActivityResult, compression, upload, then modify. The nickname row opens SetNicknameActivity
 * and rereads the cached nickname when that screen returns OK.
 */
package com.garvenix.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.garvenix.R;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.UploadEntity;
import com.garvenix.entity.UserInfoEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.NoDoubleClickUtils;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.garvenix.widget.dialog.TakePhotoDialog;
import com.welderia.library.helper.ToastHelper;
import com.welderia.library.permission.PermissionCallback;
import com.welderia.library.permission.PermissionHelper;
import com.welderia.library.takephoto.CompressConfig;
import com.welderia.library.takephoto.CompressHelper;
import com.welderia.library.takephoto.FileHelper;
import com.welderia.library.takephoto.TakePhotoHelper;
import com.welderia.library.takephoto.UriParse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 个人信息（头像、昵称、性别、生日）
 */
public class PersonalInfoActivity extends BaseActivity implements PermissionCallback,
        TakePhotoDialog.OnDialogItemClickListener {

    @InjectView(R.id.myToolBar_pi)
    MyToolBar myToolBar;
    @InjectView(R.id.img_avatar_pi)
    ImageView img_avatar;
    @InjectView(R.id.txt_nickname_pi)
    TextView txt_nickname;
    @InjectView(R.id.txt_sex_pi)
    TextView txt_sex;
    @InjectView(R.id.txt_birthday_pi)
    TextView txt_birthday;

    private OptionsPickerView<String> sexPicker;
    private TimePickerView birthdayPicker;
    private CompressHelper compressHelper;
    /**
     * Output path for a camera shot. It is set just before the camera launches, read in
     * onActivityResult, and saved in onSaveInstanceState so it survives recreation while the
     * camera is open.
     */
    private String imagePath;
    /**
     * Set by takePhoto or takePhotoFromPhotoAlbum before the permission check, because
     * permissionGranted may run later and uses it to pick the action.
     */
    private int permissionForWhat;//0 拍照 1 相册
    /**
     * Locale.US keeps the digits ASCII whatever the device language. The same pattern parses the
     * cached birthday and formats a picked date, e.g. 1 January 1990 becomes "1990-01-01".
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {//拍照时界面被系统回收重建，取回照片的保存路径
            imagePath = savedInstanceState.getString("imagePath");
        }
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        compressHelper = new CompressHelper(this, new CompressConfig.Builder().setMaxPixel(400).create());
        // Cached values are shown at once, then getInfo refreshes sex and birthday in the
        // background. The pickers are built afterwards from the cache as it stands now, so a later
        // server refresh updates the labels but not the pickers' preselected entries.
        setInfo();
        getInfo();
        initSexPicker();
        initBirthdayPicker();
    }

    /**
     * 显示个人信息
     */
    private void setInfo() {
        String avatar = ConfigHelper.get("avatar", "");
        // An empty avatar value falls back to the bundled placeholder image.
        if (TextUtils.isEmpty(avatar)) {
            BasicHelper.loadCircleImage(this, R.mipmap.my_icon_picture, img_avatar);
        } else {
            BasicHelper.loadCircleImage(this, avatar, img_avatar);
        }
        txt_nickname.setText(ConfigHelper.get("nickname", ""));
        String sex = ConfigHelper.get("sex", "");
        // Stored codes: "1" shows 女, "2" shows 男, and anything else, including an empty value,
        // shows 未设置.
        if (sex.equals("1")) {
            txt_sex.setText("女");
        } else if (sex.equals("2")) {
            txt_sex.setText("男");
        } else {
            txt_sex.setText("未设置");
        }
        String birthday = ConfigHelper.get("birthday", "");
        txt_birthday.setText(TextUtils.isEmpty(birthday) ? "未设置" : birthday);
    }

    /**
     * 取服务器上的性别和生日
     */
    private void getInfo() {
        // Sends an empty parameter map and shows no progress dialog, so onCallback has nothing to
        // close.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                .uesrInfo(new HashMap<String, Object>()), lifeCycleSubject, new RxTSubscriber<HttpResult<UserInfoEntity>>(this) {
            @Override
            public void onCallback() {
            }

            @Override
            public void onSuccess(String tag, HttpResult<UserInfoEntity> result) {
                // Only sex and birthday are copied into the cache from the reply; avatar and
                // nickname stay as cached. A non-200 code or missing data leaves the screen
                // unchanged.
                if (result != null && result.getCode() == 200 && result.getData() != null) {
                    ConfigHelper.set("sex", result.getData().getSex());
                    ConfigHelper.set("birthday", result.getData().getBirthday());
                    setInfo();
                }
            }
        });
    }

    /**
     * 性别选择器
     */
    private void initSexPicker() {
        final List<String> sexList = new ArrayList<>();
        sexList.add("女");
        sexList.add("男");
        // The wheel starts on 男 only when the cached code is "2"; any other value preselects 女.
        sexPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Map<String, Object> map = new HashMap<>();
                // options1 is the wheel index, so 女 (0) sends "1" and 男 (1) sends "2", the codes
                // setInfo reads back.
                map.put("sex", (options1 + 1) + "");
                modify(map);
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
                                // returnData passes the wheel's current choice to the select
                                // listener above, which sends the request; cancel only dismisses
                                // and sends nothing.
                                sexPicker.returnData();
                                sexPicker.dismiss();
                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sexPicker.dismiss();
                            }
                        });
                    }
                })
                .setTextColorOut(getResources().getColor(R.color.txt_color_666))
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2.2f)
                .setDividerColor(Color.parseColor("#E9E9E9"))
                .setSelectOptions(ConfigHelper.get("sex", "").equals("2") ? 1 : 0, 0)
                .setTextColorCenter(getResources().getColor(R.color.app_color))
                .isCenterLabel(false)
                .build();
        sexPicker.setPicker(sexList);
    }

    /**
     * 生日选择器
     */
    private void initBirthdayPicker() {
        // The picker starts on 1 January 1990 (Calendar months count from 0) unless the cached
        // birthday parses. A parse failure is logged and the default is kept.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(1990, 0, 1);
        String birthday = ConfigHelper.get("birthday", "");
        if (!TextUtils.isEmpty(birthday)) {
            try {
                selectedDate.setTime(format.parse(birthday));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        // No date is set on endDate, so the range ends at the current moment and a future birthday
        // cannot be picked.
        Calendar endDate = Calendar.getInstance();

        birthdayPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Map<String, Object> map = new HashMap<>();
                // The chosen date is sent as yyyy-MM-dd; time fields are hidden by setType and
                // dropped by this pattern.
                map.put("birthday", format.format(date));
                modify(map);
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.layout_pickerview_birthday, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tv_ok = v.findViewById(R.id.tv_finish);
                        TextView ivCancel = v.findViewById(R.id.iv_cancel);
                        tv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                birthdayPicker.returnData();
                                birthdayPicker.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                birthdayPicker.dismiss();
                            }
                        });
                    }
                })
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setLineSpacingMultiplier(2.2f)
                .setDividerColor(Color.parseColor("#E9E9E9"))
                .setTextColorOut(getResources().getColor(R.color.txt_color_666))
                .setTextColorCenter(getResources().getColor(R.color.app_color))
                .setContentTextSize(20)
                .build();
    }

    /**
     * 修改资料(未修改的项用已保存的值)
     */
    private void modify(final Map<String, Object> changed) {
        // The server gets the full profile on every edit: cached thumb, nickname and birthday,
        // plus sex only when a code is cached. putAll then overwrites with the edited entry. E.g.
        // with cached sex "" and changed {sex: "2"}, the request sends thumb, nickname, birthday
        // and sex "2".
        final HashMap<String, Object> map = new HashMap<>();
        map.put("thumb", ConfigHelper.get("avatar", ""));
        map.put("nickname", ConfigHelper.get("nickname", ""));
        String sex = ConfigHelper.get("sex", "");
        if (!TextUtils.isEmpty(sex)) {
            map.put("sex", sex);
        }
        map.put("birthday", ConfigHelper.get("birthday", ""));
        map.putAll(changed);
        // The progress dialog is closed by onCallback and by onError, which first runs the base
        // class's error handling.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                .editMsg(map), lifeCycleSubject, new RxTSubscriber<HttpResult<Object>>(this) {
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
            public void onSuccess(String tag, HttpResult<Object> result) {
                if (result == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    ToastHelper.INSTANCE.shortToast(PersonalInfoActivity.this, "修改成功");
                    // Only edited keys are written back, and only after a 200 reply. thumb is
                    // stored under the avatar key, and nickname is never changed through here.
                    if (changed.containsKey("thumb")) {
                        ConfigHelper.set("avatar", changed.get("thumb"));
                    }
                    if (changed.containsKey("sex")) {
                        ConfigHelper.set("sex", changed.get("sex"));
                    }
                    if (changed.containsKey("birthday")) {
                        ConfigHelper.set("birthday", changed.get("birthday"));
                    }
                    setInfo();
                    // RESULT_OK tells the screen that started this one that the profile changed.
                    setResult(RESULT_OK);
                } else {
                    ToastHelper.INSTANCE.shortToast(PersonalInfoActivity.this, result.getMsg());
                }
            }
        });
    }

    @OnClick({R.id.layout_avatar_pi, R.id.layout_nickname_pi, R.id.layout_sex_pi, R.id.layout_birthday_pi})
    public void onViewClicked(View view) {
        // Taps that NoDoubleClickUtils reports as repeats are ignored, so one tap cannot open a
        // dialog or picker twice.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_avatar_pi:
                new TakePhotoDialog(this).builder().isOnlyTakePhoto(true).show();
                break;
            case R.id.layout_nickname_pi:
                // Request code 0 is handled in onActivityResult, which rereads the nickname from
                // the cache rather than from the returned intent.
                startActivityForResult(new Intent(this, SetNicknameActivity.class), 0);
                break;
            case R.id.layout_sex_pi:
                sexPicker.show();
                break;
            case R.id.layout_birthday_pi:
                birthdayPicker.show();
                break;
        }
    }

    /*********************************************头像相关*********************************************/

    @Override
    public void permissionGranted(String[] permissions) {
        switch (permissionForWhat) {
            case 0:
                // The path is created and stored before the camera starts, because
                // onActivityResult compresses imagePath, not anything from the returned intent.
                imagePath = FileHelper.makeImageUrl(this);
                TakePhotoHelper.takePhotoFromCamera(this, imagePath);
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
        // Hands the results to PermissionHelper, the helper that started the checks in takePhoto
        // and takePhotoFromPhotoAlbum.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Nullable
    @Override
    public String showRequestPermissionRationale() {
        return "";
    }

    @Override
    public void takePhoto() {
        permissionForWhat = 0;
        // The camera path checks the whole BasicHelper.permissons set, while the gallery path
        // checks only write access to external storage.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled camera or gallery, ends here for all three
        // request codes.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 0://昵称
                txt_nickname.setText(ConfigHelper.get("nickname", ""));
                setResult(RESULT_OK);
                break;
            case TakePhotoHelper.TAKE_PHOTO_FROM_CAMERA://拍照
                compress(imagePath);
                break;
            case TakePhotoHelper.TAKE_PHOTO_FROM_GALLERY://相册
                // The gallery answer is turned into a file path by UriParse; a missing intent or
                // URI stops before compression.
                if (data == null || data.getData() == null) return;
                compress(UriParse.parse(this, data.getData()));//根据返回的uri 获取到图片路径
                break;
        }
    }

    private void compress(String path) {
        // Success uploads the compressed file's path, not the original; failure only shows the
        // helper's message.
        compressHelper.compress(path, new CompressHelper.CompressListener() {
            @Override
            public void onCompressSuccess(String imgPath) {
                uploadImage(imgPath);
            }

            @Override
            public void onCompressFailed(String imgPath, String msg) {
                ToastHelper.INSTANCE.shortToast(PersonalInfoActivity.this, msg);
            }
        });
    }

    /**
     * 上传头像
     */
    private void uploadImage(String path) {
        Map<String, String> params = new HashMap<>();
        // The form field compress="1" is sent along with the image, which goes under the part name
        // "file".
        params.put("compress", "1");//是否要压缩

        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit()
                .createClazz(ApiService.class)
                .upload(HttpFactory.createUploadBody(params, "file", path)), lifeCycleSubject, new RxTSubscriber<HttpResult<UploadEntity>>(this) {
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
                // The avatar is not cached here. The returned image value goes through modify as
                // thumb and reaches the cache only if that second request also succeeds.
                if (result.getCode() == 200 && result.getData() != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("thumb", result.getData().getImg());
                    modify(map);
                } else {
                    ToastHelper.INSTANCE.shortToast(PersonalInfoActivity.this, result.getMsg());
                }
            }
        });
    }
}
