/*
 * Lets the user change an existing ad's banner image and content style, then submits the change.
 * init rebuilds, from the ADListEntity in the intent, the original banner url, a JSON content
 * string, a StylesEntity and a MyStyleEntity list. An image click leads through the photo dialog
 * and the permission callbacks to the camera or gallery, and onActivityResult compresses and
 * uploads the picture into url_edit. The style row starts ADStyleActivity with request code 3,
 * whose result fills content_edit, stylesEntity and myStyleList. btn_hand sends the edited values,
 * falling back to the originals, and either finishes or opens ADPayActivity when a price is owed.
 */
package com.garvenix.activity.ad;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garvenix.R;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.StylesEntity;
import com.garvenix.entity.UploadEntity;
import com.garvenix.entity.ad.ADListEntity;
import com.garvenix.entity.ad.ADPublishEntity;
import com.garvenix.entity.ad.MyStyleEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.CornerTransform;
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

//编辑广告素材
public class ADEditContentActivity extends BaseActivity implements TakePhotoDialog.OnDialogItemClickListener,PermissionCallback {

    @InjectView(R.id.myToolBar_ad_ec)
    MyToolBar myToolBar;
    @InjectView(R.id.img_ad_ec)
    ImageView img_ad;
    @InjectView(R.id.txt_style_ad_ec)
    TextView txt_style;
    @InjectView(R.id.layout_style_ad_ec)
    LinearLayout layout_style;
    @InjectView(R.id.btn_hand_ad_ec)
    Button btn_hand;

    /**
     * Written before the permission check and read back in permissionGranted, because the
     * permission callback does not say which source was asked for.
     */
    private int photoFrom;//0拍照1相册
    /**
     * Set in permissionGranted before the camera starts and read again in onActivityResult, so it
     * must hold between those two calls.
     */
    private String cameraPath;//拍照图片路径
    /**
     * Built in init with an 800-pixel limit; stays null if init returns early because there is no
     * intent.
     */
    private CompressHelper compressHelper;

    /**
     * The ad being edited, taken from the "entity" extra; editContent and the pay step read its
     * ids and package id.
     */
    private ADListEntity entity;
    private String url;//广告图
    /**
     * Stays empty until an upload succeeds; checkInfo and editContent treat an empty value as
     * "image unchanged" and fall back to url.
     */
    private String url_edit;//修改以后的图片
    private String content;//内容
    /**
     * Filled only from ADStyleActivity's result; an empty value means the style and content were
     * not changed.
     */
    private String content_edit;//修改以后的内容
    /**
     * Starts as a copy of the entity's blade and is replaced by the style screen's result; its id
     * becomes blade_id when content changed, and its name is shown and passed to the pay screen.
     */
    private StylesEntity stylesEntity;
    /**
     * One entry per style slot of the blade, sent to ADStyleActivity and replaced by what it
     * returns.
     */
    private List<MyStyleEntity> myStyleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both this call and initToolBar use myToolBar, so they rely on the views being bound by
        // the time super.onCreate returns.
        setStatuBarColor(true,myToolBar,false);
        initToolBar();
        init();
    }

    private void initToolBar() {
        // The toolbar's left image closes the screen without submitting anything.
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init(){
        // Returning here leaves every field, compressHelper included, unset.
        if(getIntent() == null){
            return;
        }
        compressHelper = new CompressHelper(this,new CompressConfig.Builder().setMaxPixel(800).create());
        // Without an "entity" extra the whole block is skipped, and the image keeps its layout
        // default.
        entity = getIntent().getParcelableExtra("entity");
        if(entity != null){
            url = entity.getBanner();

            // Each content item becomes one JSON object: style 1 keeps "image", style 2 keeps
            // "text", and any other style gives an empty object that still takes its slot.
            // Example: items (style 1, image a.jpg) and (style 2, text hi) give
            // [{"image":"a.jpg","style":"1"},{"text":"hi","style":"2"}].
            JSONArray array = new JSONArray();
            try {
                for (int i = 0; i < entity.getContent().size(); i++) {
                    ADListEntity.ContentEntity item = entity.getContent().get(i);
                    JSONObject object = new JSONObject();
                    if(Integer.parseInt(item.getStyle()) == 1){
                        object.put("image",item.getimage());
                        object.put("style","1");
                    }else if(Integer.parseInt(item.getStyle()) == 2){
                        object.put("text",item.gettext());
                        object.put("style","2");
                    }
                    array.put(object);
                }
            } catch (JSONException e) {
                // On a JSON error the array keeps only the objects added before it.
                e.printStackTrace();
            }
            // This unedited string is what gets submitted when the style screen never returns new
            // content.
            content = array.toString();

            // The blade's fields are copied into a StylesEntity, the type exchanged with
            // ADStyleActivity.
            stylesEntity = new StylesEntity();
            stylesEntity.setId(entity.getBlade().getId());
            stylesEntity.setName(entity.getBlade().getName());
            stylesEntity.setBlade_url(entity.getBlade().getBlade_url());
            stylesEntity.setPrice(entity.getBlade().getPrice());
            stylesEntity.setUrl(entity.getBlade().getUrl());

            myStyleList = new ArrayList<>();
            // Slots come from the blade's style list, while the values come from
            // entity.getContent() at the same index i, so the two lists are paired by position. A
            // style 3 slot carries only its style number.
            for (int i = 0; i < entity.getBlade().getStyle().size(); i++) {
                MyStyleEntity myStyle = new MyStyleEntity();
                myStyle.setStyle(Integer.parseInt(entity.getBlade().getStyle().get(i).getStyle()));
                if(myStyle.getStyle() == 1){
                    myStyle.setUrl(entity.getContent().get(i).getimage());
                }else if(myStyle.getStyle() == 2){
                    myStyle.setContent(entity.getContent().get(i).gettext());
                }else if(myStyle.getStyle() == 3){

                }
                myStyleList.add(myStyle);
            }

            // The corner radius is 10 dp converted to pixels for this device.
            CornerTransform transform = new CornerTransform(this, BasicHelper.dip2px(this, 10));
            transform.setExceptCorner(false, false, false, false);
            // An empty banner url shows the holder placeholder; skipMemoryCache(true) keeps Glide
            // from serving an earlier bitmap from its memory cache.
            if(!TextUtils.isEmpty(url)){
                Glide.with(this).load(url).asBitmap().centerCrop().skipMemoryCache(true).transform(transform).into(img_ad);
            }else{
                Glide.with(this).load(R.mipmap.holder).asBitmap().centerCrop().skipMemoryCache(true).transform(transform).into(img_ad);
            }
            txt_style.setText(entity.getBlade().getName());
        }
    }

    /**
     * One handler serves all three clickable views and dispatches on the view id.
     */
    @OnClick({R.id.img_ad_ec, R.id.layout_style_ad_ec, R.id.btn_hand_ad_ec})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_ad_ec:
                // The activity implements the dialog's item listener, whose takePhoto and
                // takePhotoFromPhotoAlbum methods start the permission check.
                new TakePhotoDialog(this)
                        .builder().isOnlyTakePhoto(true).show();
                break;
            case R.id.layout_style_ad_ec:
                Intent intent = new Intent(this,ADStyleActivity.class);
                // The current style and slot list are attached only when set, so the style screen
                // opens with the present choice; request code 3 matches the style case in
                // onActivityResult.
                if(stylesEntity != null){
                    intent.putExtra("entity",stylesEntity);
                }
                if(myStyleList != null){
                    // The cast holds because myStyleList is either the ArrayList built in init or
                    // the list returned by getParcelableArrayListExtra.
                    intent.putParcelableArrayListExtra("myStyleList", (ArrayList<? extends Parcelable>) myStyleList);
                }
                startActivityForResult(intent,3);
                break;
            case R.id.btn_hand_ad_ec:
                checkInfo();
                break;
        }
    }

    //校验数据
    private void checkInfo(){
        // When neither the image nor the content changed, the screen closes without setResult, so
        // the caller receives RESULT_CANCELED and no request is sent.
        if(TextUtils.isEmpty(url_edit) && TextUtils.isEmpty(content_edit)){
            ToastHelper.INSTANCE.shortToast(this,"内容未修改");
            finish();
        }else{
            editContent();
        }
    }

    //编辑广告内容
    private void editContent(){
        // Every value is sent as a string; numeric ids are turned into strings with +"".
        HashMap<String, Object> map = new HashMap<>();
        map.put("border_id",entity.getBorder_id()+"");
        if(!TextUtils.isEmpty(url_edit)){
            map.put("banner",url_edit);
        }else{
            map.put("banner",url);
        }
        // Content and blade_id change together: edited content goes with the newly chosen style's
        // id, otherwise the original content goes with the entity's own blade_id. Example: a new
        // style with id 7 sends content_edit and "7".
        if(!TextUtils.isEmpty(content_edit)){
            map.put("content",content_edit);
            map.put("blade_id",stylesEntity.getId()+"");
        }else{
            map.put("content",content);
            map.put("blade_id",entity.getBlade_id()+"");
        }
        map.put("id",entity.getId()+"");
        // The progress dialog is hidden again in onError and onCallback.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).adEditContent(map),
                lifeCycleSubject, new RxTSubscriber<HttpResult<ADPublishEntity>>(this) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(String response, HttpResult<ADPublishEntity> entity) {
                        if (entity == null) return;
                        if (entity.getCode() == 200) {
                            if(entity.getData() != null){
                                // Both prices zero means nothing is owed, so the edit is final and
                                // RESULT_OK goes back to the caller.
                                if(entity.getData().getBorder_price() == 0 && entity.getData().getBlade_price() == 0){
                                    ToastHelper.INSTANCE.shortToast(ADEditContentActivity.this, "修改内容成功");
                                    setResult(RESULT_OK);
                                    finish();
                                }else{
                                    // Otherwise the style name is copied into the returned publish
                                    // data so the pay screen can show it.
                                    ADPublishEntity e = entity.getData();
                                    e.setStyle_name(stylesEntity.getName());
                                    Intent intent = new Intent(ADEditContentActivity.this, ADPayActivity.class);
                                    intent.putExtra("entity", e);
                                    // ADEditContentActivity.this.entity reaches the activity's
                                    // field, because the entity parameter of onSuccess hides it
                                    // here.
                                    intent.putExtra("package_id",""+ADEditContentActivity.this.entity.getPackage_id());
                                    startActivityForResult(intent, 0);
                                }
                            }else{
                                ToastHelper.INSTANCE.shortToast(ADEditContentActivity.this, "数据获取失败");
                            }
                        }else {
                            // Any code other than 200 shows the server's message and keeps the
                            // screen open.
                            ToastHelper.INSTANCE.shortToast(ADEditContentActivity.this, entity.getMsg());
                        }
                    }

                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }

                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ad_edit_content;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, so a cancelled camera, gallery or style screen changes
        // nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TakePhotoHelper.TAKE_PHOTO_FROM_CAMERA:
                    // The photo at cameraPath is compressed, then uploaded as the multipart part
                    // "file"; only url_edit changes, and url stays as the fallback.
                    compressHelper.compress(cameraPath, new CompressHelper.CompressListener() {
                        @Override
                        public void onCompressSuccess(String img) {
                            showDialog();
                            HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).upload(HttpFactory.createUploadBody(null,"file",img)),
                                    lifeCycleSubject, new RxTSubscriber<HttpResult<UploadEntity>>(ADEditContentActivity.this) {
                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            dismissDialog();
                                        }

                                        @Override
                                        public void onSuccess(String response, HttpResult<UploadEntity> entity) {
                                            if (entity == null) return;
                                            if (entity.getCode() == 200) {
                                                // An empty img returned by the server shows the
                                                // placeholder and leaves url_edit empty, so the
                                                // submit falls back to the original banner.
                                                url_edit = entity.getData().getImg();
                                                CornerTransform transform = new CornerTransform(ADEditContentActivity.this, BasicHelper.dip2px(ADEditContentActivity.this, 10));
                                                transform.setExceptCorner(false, false, false, false);
                                                if(!TextUtils.isEmpty(url_edit)){
                                                    Glide.with(ADEditContentActivity.this).load(url_edit).asBitmap().centerCrop().skipMemoryCache(true).transform(transform).into(img_ad);
                                                }else{
                                                    Glide.with(ADEditContentActivity.this).load(R.mipmap.holder).asBitmap().centerCrop().skipMemoryCache(true).transform(transform).into(img_ad);
                                                }
                                            } else {
                                                ToastHelper.INSTANCE.shortToast(ADEditContentActivity.this, entity.getMsg());
                                            }
                                        }

                                        @Override
                                        public void onCallback() {
                                            dismissDialog();
                                        }
                                    });
                        }

                        @Override
                        public void onCompressFailed(String img, String msg) {
                            // A failed compression only shows its message; no upload is made.
                            ToastHelper.INSTANCE.shortToast(ADEditContentActivity.this, msg);
                        }
                    });
                    break;
                case TakePhotoHelper.TAKE_PHOTO_FROM_GALLERY:
                    // The gallery returns a content Uri, which UriParse turns into a file path
                    // that the compressor can read; the upload then runs as in the camera case.
                    String uriPath = UriParse.parse(this, data.getData());
                    compressHelper.compress(uriPath, new CompressHelper.CompressListener() {
                        @Override
                        public void onCompressSuccess(String img) {
                            showDialog();
                            HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).upload(HttpFactory.createUploadBody(null,"file",img)),
                                    lifeCycleSubject, new RxTSubscriber<HttpResult<UploadEntity>>(ADEditContentActivity.this) {
                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            dismissDialog();
                                        }

                                        @Override
                                        public void onSuccess(String response, HttpResult<UploadEntity> entity) {
                                            if (entity == null) return;
                                            if (entity.getCode() == 200) {
                                                url_edit = entity.getData().getImg();
                                                CornerTransform transform = new CornerTransform(ADEditContentActivity.this, BasicHelper.dip2px(ADEditContentActivity.this, 10));
                                                transform.setExceptCorner(false, false, false, false);
                                                if(!TextUtils.isEmpty(url_edit)){
                                                    Glide.with(ADEditContentActivity.this).load(url_edit).asBitmap().centerCrop().skipMemoryCache(true).transform(transform).into(img_ad);
                                                }else{
                                                    Glide.with(ADEditContentActivity.this).load(R.mipmap.holder).asBitmap().centerCrop().skipMemoryCache(true).transform(transform).into(img_ad);
                                                }
                                            } else {
                                                ToastHelper.INSTANCE.shortToast(ADEditContentActivity.this, entity.getMsg());
                                            }
                                        }

                                        @Override
                                        public void onCallback() {
                                            dismissDialog();
                                        }
                                    });
                        }

                        @Override
                        public void onCompressFailed(String img, String msg) {

                        }
                    });
                    break;
                case 3:
                    // All three values are replaced from the extras, and a missing extra becomes
                    // null; a null content_edit counts as empty, so the submit uses the original
                    // content.
                    if(data != null){
                        content_edit = data.getStringExtra("content");
                        stylesEntity = data.getParcelableExtra("entity");
                        myStyleList = data.getParcelableArrayListExtra("myStyleList");
                        // The style label is updated only when a style entity came back.
                        if(stylesEntity != null){
                            txt_style.setText(stylesEntity.getName());
                        }
                    }
                    break;
                // This branch takes any OK result whose code is not a photo code or 3, which
                // covers the pay screen started with code 0: it passes RESULT_OK on and closes
                // this screen.
                default:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void takePhoto() {
        // The camera path asks for the BasicHelper.permissons set, while the gallery path below
        // asks only for WRITE_EXTERNAL_STORAGE.
        photoFrom = 0;
        PermissionHelper.checkPermissions(this, BasicHelper.permissons, this);
    }

    @Override
    public void takeVideo() {

    }

    @Override
    public void takePhotoFromPhotoAlbum() {
        photoFrom = 1;
        PermissionHelper.checkPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to PermissionHelper with this activity lets it report back through
        // permissionGranted or permissionDenied.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void permissionGranted(String[] permissions) {
        switch (photoFrom) {
            case 0:
                // A fresh image file path is made for every shot; the camera writes to it, and
                // onActivityResult compresses that same path.
                cameraPath = FileHelper.makeImageUrl(this);
                TakePhotoHelper.takePhotoFromCamera(this, cameraPath);
                break;
            case 1:
                // The picked image comes back in onActivityResult as a Uri in data.
                TakePhotoHelper.takePhotoFromGallery(this);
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
}
