/*
 * Builds an editor for ad content from a template: the launching intent supplies a list of styles,
 * and one image slot or text box is created per style inside layout_content. myStyleList (the
 * data) and viewList (the views) are kept index-aligned, so entry i always describes view i.
 * Tapping an image slot opens a photo dialog; after the permission check and a camera shot or
 * gallery pick, the picture is compressed and uploaded, and the returned URL is stored in the
 * entry of the tapped slot. Preview posts the content as JSON and opens the returned page in
 * WebActivity. Finish validates every entry and returns the JSON and the list as the result only
 * when something differs from what was passed in.
 */
package com.garvenix.activity.ad;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.activity.WebActivity;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.StylesEntity;
import com.garvenix.entity.UploadEntity;
import com.garvenix.entity.ad.MyStyleEntity;
import com.garvenix.entity.ad.PreviewEntity;
import com.garvenix.helper.BasicHelper;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADEditStyleActivity extends BaseActivity implements View.OnClickListener, TakePhotoDialog.OnDialogItemClickListener, PermissionCallback {

    /**
     * Template received under "entity". Its id is sent with the preview request, and the same
     * object is returned in the result intent.
     */
    private StylesEntity entity;
    private List<StylesEntity.StyleEntity> styleList;

    @InjectView(R.id.myToolBar_ad_es) MyToolBar myToolBar;
    @InjectView(R.id.layout_content_ad_es) LinearLayout layout_content;
    @InjectView(R.id.txt_preview_ad_es) TextView txt_preview;
    @InjectView(R.id.btn_finish_ad_es) Button btn_finish;

    /**
     * One entry per image or text slot, at the same index as its view in viewList. For a new ad,
     * addImageView and addEditText append the entries. In edit mode the list comes from the intent
     * instead, so it must already hold one entry per style "1" or "2" of the template, in template
     * order.
     */
    private List<MyStyleEntity> myStyleList = new ArrayList<>();
    /**
     * Snapshot taken with BasicHelper.cloneTo, only in edit mode. When it is null, checkInfo
     * always sets a result.
     */
    private List<MyStyleEntity> myStyleList_pre;
    private boolean isEdit;

    /**
     * Views in the order they were added to layout_content. Index i pairs with myStyleList entry
     * i.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Next id to give an image slot. It starts at 1 and grows by one per ImageView, so image slots
     * get ids 1, 2, 3 and so on. Text boxes get no id. onClick records these ids in click_id, and
     * the upload callbacks look the slot up by that id.
     */
    private int id = 1;

    private CompressHelper compressHelper;
    /**
     * Handler used to create the slots after a delay, and to fill them in after that.
     */
    private Handler handler = BasicHelper.getHandler();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ad_e_style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
    }

    /**
     * The left toolbar image closes the screen without setting a result.
     */
    private void initToolBar() {
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        // Photos are compressed with a maximum pixel size of 800 before upload.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxPixel(800)
                .create();
        compressHelper = new CompressHelper(this, config);

        if (getIntent() != null) {
            entity = getIntent().getParcelableExtra("entity");
            isEdit = getIntent().getBooleanExtra("isEdit", false);
            // Edit mode takes the existing entries from the intent. Because of that, the add
            // methods below skip appending new entries.
            if (isEdit) {
                myStyleList = getIntent().getParcelableArrayListExtra("myStyleList");
                myStyleList_pre = BasicHelper.cloneTo(myStyleList);
            }
            if (entity != null) {
                styleList = entity.getStyle();
                if (styleList != null && styleList.size() > 0) {
                    for (StylesEntity.StyleEntity styleEntity : styleList) {
                        if (styleEntity.getStyle().equals("1")) {
                            // Views are created on the handler 200 ms later, not inline. As a
                            // result, layout_content, viewList and, for a new ad, myStyleList are
                            // still empty when init returns.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addImageView();
                                }
                            }, 200L);
                        } else if (styleEntity.getStyle().equals("2")) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addEditText();
                                }
                            }, 200L);
                        } else if (styleEntity.getStyle().equals("3")) {
                            // style 3 adds no view
                        }
                    }

                    if (myStyleList != null && myStyleList.size() > 0) {
                        // the views are added by the delayed posts above, so fill them in after those have run
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Pairs entry i with view i. Example: template styles ["2", "1"]
                                // give viewList [EditText, ImageView], so entry 0 must be style 2
                                // and entry 1 style 1, or the casts below fail.
                                for (int i = 0; i < myStyleList.size(); i++) {
                                    MyStyleEntity myStyleEntity = myStyleList.get(i);
                                    switch (myStyleEntity.getStyle()) {
                                        case 1:
                                            // An image entry shows its saved URL in place of the
                                            // placeholder.
                                            BasicHelper.loadNormalImage(ADEditStyleActivity.this, myStyleEntity.getUrl(), (ImageView) viewList.get(i));
                                            break;
                                        case 2:
                                            ((EditText) viewList.get(i)).setText(myStyleEntity.getContent());
                                            break;
                                    }
                                }
                            }
                        }, 200L);
                    }
                }
            }
        }
    }

    /**
     * Adds an image slot 240dp high with a 15dp bottom margin. It shows the pic_add placeholder
     * and routes taps to this activity's onClick.
     */
    private void addImageView() {
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BasicHelper.dip2px(this, 240f));
        layoutParams.setMargins(0, 0, 0, BasicHelper.dip2px(this, 15f));
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(this);
        imageView.setId(id);
        imageView.setImageResource(R.mipmap.pic_add);
        id++;

        // In edit mode the entry already exists in the incoming list. Appending here would make
        // myStyleList longer than viewList and shift every later index.
        if (!isEdit) {
            MyStyleEntity myStyleImage = new MyStyleEntity();
            myStyleImage.setStyle(1);
            myStyleList.add(myStyleImage);
        }

        viewList.add(imageView);

        layout_content.addView(imageView);
    }

    /**
     * Adds a top-aligned text box 160dp high with 10dp padding on each side. It has no click
     * listener and no id, so it never opens the photo dialog or matches click_id.
     */
    private void addEditText() {
        EditText editText = new EditText(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BasicHelper.dip2px(this, 160f));
        layoutParams.setMargins(0, 0, 0, BasicHelper.dip2px(this, 15f));
        editText.setLayoutParams(layoutParams);
        editText.setHint("请输入广告内容");
        editText.setTextSize(14);
        editText.setHintTextColor(Color.parseColor("#BBBBBB"));
        editText.setTextColor(getResources().getColor(R.color.txt_color_333));
        editText.setBackgroundResource(R.drawable.shape_radius_white_5dp_d7_stroke);
        editText.setGravity(Gravity.TOP);
        editText.setPadding(BasicHelper.dip2px(this, 10f), BasicHelper.dip2px(this, 10f),
                BasicHelper.dip2px(this, 10f), BasicHelper.dip2px(this, 10f));

        // Same rule as for image slots: only a new ad gets an entry appended, which keeps both
        // lists the same length.
        if (!isEdit) {
            MyStyleEntity myStyleText = new MyStyleEntity();
            myStyleText.setStyle(2);
            myStyleList.add(myStyleText);
        }

        viewList.add(editText);

        layout_content.addView(editText);
    }

    @OnClick({R.id.txt_preview_ad_es, R.id.btn_finish_ad_es})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_preview_ad_es:
                preview();
                break;
            case R.id.btn_finish_ad_es:
                checkInfo();
                break;
        }
    }

    /**
     * Copies the current text of every text box into its entry before building the request. An
     * empty box is stored as "", so content is never left unset.
     */
    private void preview() {
        for (int i = 0; i < myStyleList.size(); i++) {
            if (myStyleList.get(i).getStyle() == 2) {
                if (TextUtils.isEmpty(((EditText) viewList.get(i)).getText().toString())) {
                    myStyleList.get(i).setContent("");
                } else {
                    myStyleList.get(i).setContent(((EditText) viewList.get(i)).getText().toString());
                }
            }
        }
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < viewList.size(); i++) {
                MyStyleEntity myStyleEntity = myStyleList.get(i);
                JSONObject jsonObject = new JSONObject();
                if (myStyleEntity.getStyle() == 1) {
                    jsonObject.put("image", myStyleEntity.getUrl());
                    jsonObject.put("style", "1");
                } else if (myStyleEntity.getStyle() == 2) {
                    jsonObject.put("text", myStyleEntity.getContent());
                    jsonObject.put("style", "2");
                }
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Request body: "content" carries the JSON array as a string and "id" carries the template
        // id as a string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", jsonArray.toString());
        params.put("id", "" + entity.getId());
        // The progress dialog shown here is closed by onCallback or onError.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                .preview(params), lifeCycleSubject, new RxTSubscriber<HttpResult<PreviewEntity>>(this) {
            @Override
            public void onCallback() {
                ADEditStyleActivity.this.dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ADEditStyleActivity.this.dismissDialog();
            }

            @Override
            public void onSuccess(String tag, HttpResult<PreviewEntity> data) {
                if (data == null) {
                    return;
                }
                // Code 200 with data opens WebActivity on the returned URL. Any other code shows
                // the server's message as a toast. A null result does nothing.
                if (data.getCode() == 200) {
                    if (data.getData() != null) {
                        Intent intent = new Intent(ADEditStyleActivity.this, WebActivity.class);
                        intent.putExtra("url", data.getData().getUrl());
                        intent.putExtra("title", "预览效果");
                        ADEditStyleActivity.this.startActivity(intent);
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(ADEditStyleActivity.this, data.getMsg());
                }
            }
        });
    }

    /**
     * Validates entries in order and stops at the first problem, leaving the screen open. A text
     * box must not be empty, and an image slot must have an uploaded URL.
     */
    private void checkInfo() {
        int i = 0;
        for (i = 0; i < myStyleList.size(); i++) {
            if (myStyleList.get(i).getStyle() == 2) {
                if (TextUtils.isEmpty(((EditText) viewList.get(i)).getText().toString())) {
                    // The entry is cleared before returning, so the toast is shown and nothing is
                    // sent.
                    myStyleList.get(i).setContent("");
                    ToastHelper.INSTANCE.shortToast(this, "当前还有内容没有输入");
                    return;
                } else {
                    myStyleList.get(i).setContent(((EditText) viewList.get(i)).getText().toString());
                }
            } else if (myStyleList.get(i).getStyle() == 1) {
                if (TextUtils.isEmpty(myStyleList.get(i).getUrl())) {
                    ToastHelper.INSTANCE.shortToast(this, "当前还有图片没有上传");
                    return;
                }
            }
        }
        // The same JSON shape as in preview. Validation has passed, so every image has a URL and
        // every text has content.
        JSONArray jsonArray = new JSONArray();
        try {
            for (i = 0; i < viewList.size(); i++) {
                MyStyleEntity myStyleEntity = myStyleList.get(i);
                JSONObject jsonObject = new JSONObject();
                if (myStyleEntity.getStyle() == 1) {
                    jsonObject.put("image", myStyleEntity.getUrl());
                    jsonObject.put("style", "1");
                } else if (myStyleEntity.getStyle() == 2) {
                    jsonObject.put("text", myStyleEntity.getContent());
                    jsonObject.put("style", "2");
                }
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // flag decides whether a result is set. It stays true for a new ad or when the list size
        // changed. With equal sizes, entries are compared by index, and the first changed URL or
        // text sets it back to true. Example: two entries, both unchanged, leaves flag false.
        boolean flag = true;
        if (myStyleList_pre != null) {
            if (myStyleList.size() == myStyleList_pre.size()) {
                flag = false;
                for (int j = 0; j < myStyleList.size(); j++) {
                    if (myStyleList.get(j).getStyle() == 1) {
                        // The current URL and content cannot be null here, because the validation
                        // loop above returned early for empty ones.
                        if (!myStyleList.get(j).getUrl().equals(myStyleList_pre.get(j).getUrl())) {
                            flag = true;
                            break;
                        }
                    } else if (myStyleList.get(j).getStyle() == 2) {
                        if (!myStyleList.get(j).getContent().equals(myStyleList_pre.get(j).getContent())) {
                            flag = true;
                            break;
                        }
                    }
                }
            }
        }
        if (flag) {
            Intent intent = new Intent();
            intent.putExtra("entity", entity);
            intent.putExtra("content", jsonArray.toString());
            // The cast works because myStyleList is either the ArrayList from the field
            // initializer or the ArrayList returned by getParcelableArrayListExtra.
            intent.putParcelableArrayListExtra("myStyleList", (ArrayList<? extends Parcelable>) myStyleList);
            setResult(RESULT_OK, intent);
        }
        // Runs on both paths. When flag is false, no result was set and the caller receives
        // RESULT_CANCELED.
        finish();
    }

    /**
     * File path created before launching the camera. onActivityResult reads it back to find the
     * photo.
     */
    private String cameraPath;
    /**
     * 0 for camera, 1 for gallery. It is set before the permission check so that permissionGranted
     * knows which picker to start.
     */
    private int photoFrom;
    /**
     * Id of the image slot tapped last. The upload callbacks use it to find which slot and entry
     * receive the URL.
     */
    private int click_id;

    @Override
    public void onClick(View v) {
        this.click_id = v.getId();
        new TakePhotoDialog(this).builder().isOnlyTakePhoto(true).show();
    }

    @Override
    public void takePhoto() {
        // The camera path checks the whole BasicHelper.permissons list, while the gallery path
        // below checks only WRITE_EXTERNAL_STORAGE.
        photoFrom = 0;
        // 检查权限
        PermissionHelper.checkPermissions(this, BasicHelper.permissons, this);
    }

    @Override
    public void takePhotoFromPhotoAlbum() {
        photoFrom = 1;
        // 检查权限
        PermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
    }

    @Override
    public void takeVideo() {

    }

    @Override
    public void permissionGranted(@NonNull String[] permissions) {
        switch (photoFrom) {
            case 0: // 拍照
                cameraPath = FileHelper.makeImageUrl(this);
                TakePhotoHelper.takePhotoFromCamera(this, cameraPath);
                break;
            case 1: // 相册
                TakePhotoHelper.takePhotoFromGallery(this);
                break;
        }
    }

    @Override
    public void permissionDenied(@NonNull String[] permissions) {

    }

    @Nullable
    @Override
    public String showRequestPermissionRationale() {
        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system's answer on to PermissionHelper, through which both permission checks
        // above were started.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A cancelled camera or gallery leaves the slot and
        // its entry unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TakePhotoHelper.TAKE_PHOTO_FROM_CAMERA:
                    // The camera result arrives without a path, so the file is read from
                    // cameraPath set in permissionGranted.
                    compressHelper.compress(cameraPath, new CompressHelper.CompressListener() {
                        @Override
                        public void onCompressSuccess(String path) {
                            showDialog();
                            // 上传图片
                            HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).upload(HttpFactory.createUploadBody(null, "file", path)), lifeCycleSubject, new RxTSubscriber<HttpResult<UploadEntity>>(ADEditStyleActivity.this) {
                                @Override
                                public void onCallback() {
                                    ADEditStyleActivity.this.dismissDialog();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    ADEditStyleActivity.this.dismissDialog();
                                }

                                @Override
                                public void onSuccess(String tag, HttpResult<UploadEntity> data) {
                                    if (data == null) {
                                        return;
                                    }
                                    if (data.getCode() == 200) {
                                        // The uploaded image URL comes back in the result's img
                                        // field.
                                        String url = data.getData().getImg();
                                        // Used only when no view matches click_id. In that case
                                        // the image loads into this detached view and no entry
                                        // gets the URL.
                                        ImageView imageView = new ImageView(ADEditStyleActivity.this);
                                        for (int i = 0; i < viewList.size(); i++) {
                                            if (viewList.get(i) instanceof ImageView) {
                                                // The match gives index i, which updates both the
                                                // visible slot and myStyleList entry i, so checkInfo
                                                // and preview can see the URL.
                                                if (viewList.get(i).getId() == click_id) {
                                                    imageView = (ImageView) viewList.get(i);
                                                    myStyleList.get(i).setUrl(url);
                                                    break;
                                                }
                                            }
                                        }
                                        if (!TextUtils.isEmpty(url)) {
                                            BasicHelper.loadNormalImage(ADEditStyleActivity.this, url, imageView);
                                        }
                                    } else {
                                        ToastHelper.INSTANCE.shortToast(ADEditStyleActivity.this, data.getMsg());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCompressFailed(String path, String reason) {
                            ToastHelper.INSTANCE.shortToast(ADEditStyleActivity.this, reason);
                        }
                    });
                    break;
                case TakePhotoHelper.TAKE_PHOTO_FROM_GALLERY:
                    // The gallery returns a content Uri, which UriParse turns into a file path for
                    // the compressor.
                    final String path = UriParse.parse(this, data.getData());
                    compressHelper.compress(path, new CompressHelper.CompressListener() {
                        @Override
                        public void onCompressSuccess(String path) {
                            showDialog();
                            // 上传图片
                            HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).upload(HttpFactory.createUploadBody(null, "file", path)), lifeCycleSubject, new RxTSubscriber<HttpResult<UploadEntity>>(ADEditStyleActivity.this) {
                                @Override
                                public void onCallback() {
                                    ADEditStyleActivity.this.dismissDialog();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    ADEditStyleActivity.this.dismissDialog();
                                }

                                @Override
                                public void onSuccess(String tag, HttpResult<UploadEntity> data) {
                                    if (data == null) {
                                        return;
                                    }
                                    if (data.getCode() == 200) { // 结果正确
                                        String url = data.getData().getImg();
                                        ImageView imageView = new ImageView(ADEditStyleActivity.this);
                                        // Same lookup as in the camera path: the slot whose id
                                        // equals click_id gets the image, and the entry at that
                                        // index gets the URL.
                                        for (int i = 0; i < viewList.size(); i++) {
                                            if (viewList.get(i) instanceof ImageView) {
                                                if (viewList.get(i).getId() == click_id) {
                                                    imageView = (ImageView) viewList.get(i);
                                                    myStyleList.get(i).setUrl(url);
                                                    break;
                                                }
                                            }
                                        }
                                        if (!TextUtils.isEmpty(url)) {
                                            BasicHelper.loadNormalImage(ADEditStyleActivity.this, url, imageView);
                                        }
                                    } else {
                                        ToastHelper.INSTANCE.shortToast(ADEditStyleActivity.this, data.getMsg());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCompressFailed(String path, String reason) {

                        }
                    });

                    break;
            }
        }
    }
}
