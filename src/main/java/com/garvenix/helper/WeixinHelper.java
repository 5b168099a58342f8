/*
 * Builds WeChat SDK requests for login, for sharing a link to a chat and for sharing an image to
 * the timeline. Each one goes out through an API object that getApi makes fresh on every call.
 * Image sharing first gets a bitmap, either by decoding a resource or by loading a URL with Glide,
 * then adds a 120 by 120 thumbnail before sending through send.
 */
package com.garvenix.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录与分享；结果由 wxapi.WXEntryActivity 以本地广播送回
 */
public class WeixinHelper {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static IWXAPI getApi(Context context) {
        // The application context is passed so no activity is held, and the final true asks the
        // SDK to check the app signature.
        return WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
    }

    public static void register(Context context) {
        // Registers APP_ID with the SDK.
        getApi(context).registerApp(APP_ID);
    }

    public static boolean isWeChatAppInstalled(Context context) {
        return getApi(context).isWXAppInstalled();
    }

    public static void login(Activity activity) {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the user's profile; the state value comes back unchanged with
        // the auth response.
        req.scope = "snsapi_userinfo";
        req.state = "jiangou";
        getApi(activity).sendReq(req);
    }

    public static void shareToWeixinFriends(Context context, String url, String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // WXSceneSession sends the link to a chat.
        send(context, msg, SendMessageToWX.Req.WXSceneSession);
    }

    public static void sharePhotoToWeixinMonment(Context context, int drawableRes) {
        // decodeResource runs on the calling thread.
        sharePhoto(context, BitmapFactory.decodeResource(context.getResources(), drawableRes));
    }

    public static void sharePhotoToWeixinMonment(final Context context, String imageUrl) {
        // Loading is asynchronous. The share happens only once the bitmap is ready, and nothing is
        // sent if loading does not succeed.
        Glide.with(context).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                sharePhoto(context, resource);
            }
        });
    }

    private static void sharePhoto(Context context, Bitmap bitmap) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // Both sides are fixed at 120, so a non-square image is stretched in the thumbnail.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
        // WXSceneTimeline posts the image to the timeline.
        send(context, msg, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void send(Context context, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is the transaction id that comes back with the
        // response.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        getApi(context).sendReq(req);
    }
}
