/*
 * Two request helpers: one subscribes an Rx observable tied to a page's lifecycle subject, and the
 * other builds a multipart form body with text fields and one file.
 */
package com.garvenix.net;

import com.welderia.library.net.LifeCycleEvent;
import com.welderia.library.net.RxJavaHelper;
import com.welderia.library.net.RxTSubscriber;

import java.io.File;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpFactory {

    /**
     * 在 io 线程请求，主线程回调，页面销毁后不再回调
     */
    public static <T> void request(Observable<T> observable, BehaviorSubject<LifeCycleEvent> lifeCycleSubject, RxTSubscriber<T> subscriber) {
        observable.compose(RxJavaHelper.<T>observeUntilEvent(lifeCycleSubject, LifeCycleEvent.DESTROY)).subscribe(subscriber);
    }

    /**
     * 上传文件：表单参数 + 文件
     */
    public static RequestBody createUploadBody(Map<String, String> params, String fileKey, String filePath) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // params may be null, which gives a body with only the file part.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        File file = new File(filePath);
        // The MIME type comes only from the extension: a path ending in ".mp4" is sent as
        // video/mp4 and any other as image/jpeg. The part's filename is the file's own name.
        builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse(filePath.endsWith(".mp4") ? "video/mp4" : "image/jpeg"), file));
        return builder.build();
    }
}
