/*
 * Records a short video with the system camera, makes a JPEG cover from one of its frames, uploads
 * both and hands their addresses back to the caller. The steps run in a fixed order. The record
 * button starts the camera with a file path from FileHelper. onActivityResult checks the file and
 * makes the cover. Then getSign fetches an upload signature, uploadVideo sends the video, and
 * uploadCover sends the cover and finishes with RESULT_RECORD. Each request starts from the
 * previous one's success callback, and a failure at any step stops the chain and shows "upload
 * failed" on the progress text.
 */
package com.garvenix.tcvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.SignEntity;
import com.garvenix.entity.TCVideoEntity;
import com.garvenix.entity.UploadEntity;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;
import com.welderia.library.takephoto.FileHelper;
import com.welderia.library.takephoto.UriParse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 录制短视频，上传视频和封面后返回两者的地址
 */
public class TCVideoRecordActivity extends BaseActivity {

    /**
     * REQUEST_RECORD is the request code used by startVideoRecord, and RESULT_RECORD is the result
     * code set on success. The caller finds a TCVideoEntity under "tcvideo_result".
     */
    public static final int REQUEST_RECORD = 6661;
    public static final int RESULT_RECORD = 6662;
    /**
     * Request code for the camera intent, checked in onActivityResult.
     */
    private static final int REQUEST_CAPTURE = 1;

    @InjectView(R.id.myToolBar_tcv)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_progress_tcv)
    TextView txt_progress;

    /**
     * Empty until the record button is pressed, and may become null in onActivityResult when no
     * file can be found.
     */
    private String videoPath = "";//录制的视频
    private String coverPath = "";//视频封面

    public static void startVideoRecord(Activity activity) {
        activity.startActivityForResult(new Intent(activity, TCVideoRecordActivity.class), REQUEST_RECORD);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tcvideo_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {//录制时界面被系统回收重建，取回视频的保存路径
            videoPath = savedInstanceState.getString("videoPath", "");
        }
        setStatuBarColor(true, myToolBar, false);
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may run while this activity is destroyed, so videoPath is saved. The
        // cover is made only after the result comes back, so it needs no saving.
        outState.putString("videoPath", videoPath);
    }

    @OnClick(R.id.btn_record_tcv)
    public void onViewClicked(View view) {
        // Each press gets a new timestamped name, so an earlier recording is not overwritten.
        videoPath = FileHelper.makeImageUrl(this, System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The camera writes straight into this file through the URI from UriParse, and the
        // write-grant flag lets the camera app write there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UriParse.getUriForFile(this, videoPath));
        // EXTRA_DURATION_LIMIT is in seconds, so recordings stop at 15 s.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // startActivityForResult throws when no app can handle the capture intent; the toast
            // covers that case.
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            ToastHelper.INSTANCE.shortToast(this, "无法打开相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results for other requests are ignored.
        if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK) {
            return;
        }
        if (!new File(videoPath).isFile() || new File(videoPath).length() == 0) {
            //相机没有写入指定文件时，取其返回的地址
            videoPath = data != null && data.getData() != null ? UriParse.parse(this, data.getData()) : null;
        }
        // This covers both the null path from the fallback and a returned path that is not a file.
        if (videoPath == null || !new File(videoPath).isFile()) {
            ToastHelper.INSTANCE.shortToast(this, "录制失败，请重试");
            return;
        }
        coverPath = makeCover(videoPath);
        if (coverPath == null) {
            ToastHelper.INSTANCE.shortToast(this, "封面生成失败");
            return;
        }
        // Reached only when both the video and cover files exist.
        getSign();
    }

    /**
     * 取视频的一帧作封面，取不到时用空白图
     */
    private String makeCover(String path) {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // getFrameAtTime() with no time picks a frame of the retriever's choosing. It or
            // setDataSource can throw on an unreadable file, which leaves frame null.
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // release sits in finally so the retriever is freed on both paths; its own errors
                // are only logged.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (frame == null) {
            // When no frame was read, a black 480 by 360 bitmap is saved as the cover instead.
            frame = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
        }
        // The cover goes next to the video with the extension swapped, so ".../123.mp4" becomes
        // ".../123.jpg".
        String cover = path.substring(0, path.lastIndexOf('.')) + ".jpg";
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // JPEG at quality 80. The method returns null only if the file cannot be written.
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return cover;
    }

    private void getSign() {
        // The dialog stays up across all three requests. Every failure branch dismisses it, and
        // uploadCover's onCallback also does.
        showDialog();
        txt_progress.setText("获取上传签名...");
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).videoSign(), lifeCycleSubject, new RxTSubscriber<HttpResult<SignEntity>>(this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
                txt_progress.setText("上传失败");
            }

            @Override
            public void onCallback() {
            }

            @Override
            public void onSuccess(String s, HttpResult<SignEntity> result) {
                // Success needs code 200 and non-null data; anything else counts as failure and
                // shows the server's message.
                if (result != null && result.getCode() == 200 && result.getData() != null) {
                    // The signature is passed along and reused for both uploads.
                    uploadVideo(result.getData().getSignature());
                } else {
                    dismissDialog();
                    txt_progress.setText("上传失败");
                    ToastHelper.INSTANCE.shortToast(TCVideoRecordActivity.this, result == null ? "获取签名失败" : result.getMsg());
                }
            }
        });
    }

    private void uploadVideo(final String signature) {
        txt_progress.setText("正在上传视频...");
        HashMap<String, String> params = new HashMap<>();
        // This uses the same signature as the cover upload. The video part is sent as video/mp4
        // because its path ends in ".mp4".
        params.put("signature", signature);
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                .upload(HttpFactory.createUploadBody(params, "file", videoPath)), lifeCycleSubject, new RxTSubscriber<HttpResult<UploadEntity>>(this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
                txt_progress.setText("上传失败");
            }

            @Override
            public void onCallback() {
            }

            @Override
            public void onSuccess(String s, HttpResult<UploadEntity> result) {
                if (result != null && result.getCode() == 200 && result.getData() != null) {
                    // The uploaded video's address, read through getImg, is carried into
                    // uploadCover so both can be returned together.
                    uploadCover(signature, result.getData().getImg());
                } else {
                    dismissDialog();
                    txt_progress.setText("上传失败");
                    ToastHelper.INSTANCE.shortToast(TCVideoRecordActivity.this, result == null ? "上传失败" : result.getMsg());
                }
            }
        });
    }

    private void uploadCover(String signature, final String videoURL) {
        txt_progress.setText("正在上传封面...");
        HashMap<String, String> params = new HashMap<>();
        params.put("signature", signature);
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class)
                .upload(HttpFactory.createUploadBody(params, "file", coverPath)), lifeCycleSubject, new RxTSubscriber<HttpResult<UploadEntity>>(this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
                txt_progress.setText("上传失败");
            }

            @Override
            public void onCallback() {
                // This is the only step whose onCallback dismisses the dialog.
                dismissDialog();
            }

            @Override
            public void onSuccess(String s, HttpResult<UploadEntity> result) {
                if (result != null && result.getCode() == 200 && result.getData() != null) {
                    txt_progress.setText("上传完成");
                    TCVideoEntity entity = new TCVideoEntity();
                    entity.setVideoURL(videoURL);
                    entity.setCoverURL(result.getData().getImg());
                    Intent data = new Intent();
                    data.putExtra("tcvideo_result", entity);
                    // The result code is RESULT_RECORD rather than RESULT_OK, so callers must
                    // check for that code.
                    setResult(RESULT_RECORD, data);
                    finish();
                } else {
                    // On failure the activity stays open and the user can record again.
                    txt_progress.setText("上传失败");
                    ToastHelper.INSTANCE.shortToast(TCVideoRecordActivity.this, result == null ? "上传失败" : result.getMsg());
                }
            }
        });
    }
}
