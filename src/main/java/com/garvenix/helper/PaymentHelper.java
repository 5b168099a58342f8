/*
 * Copies server payment data into a WeChat PayReq and sends it through the API object from
 * WeixinHelper.getApi. The two public overloads take different entity types but pass the same
 * seven fields in the same order.
 */
package com.garvenix.helper;

import android.app.Activity;

import com.garvenix.entity.PayEntity;
import com.garvenix.entity.ad.ADPayEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付；结果由 wxapi.WXPayEntryActivity 以本地广播送回
 */
public class PaymentHelper {

    public static void goPayByWeiXin(Activity activity, PayEntity entity) {
        pay(activity, entity.getAppid(), entity.getPartnerid(), entity.getPrepayid(), entity.getPackageX(),
                entity.getNoncestr(), entity.getTimestamp(), entity.getSign());
    }

    public static void goPayByWeiXin(Activity activity, ADPayEntity entity) {
        pay(activity, entity.getAppid(), entity.getPartnerid(), entity.getPrepayid(), entity.getPackageX(),
                entity.getNoncestr(), entity.getTimestamp(), entity.getSign());
    }

    /**
     * Each argument goes into the PayReq field with the matching role; packageValue comes from the
     * entity's getPackageX.
     */
    private static void pay(Activity activity, String appId, String partnerId, String prepayId, String packageValue,
                            String nonceStr, String timeStamp, String sign) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // This only sends the request and returns nothing.
        WeixinHelper.getApi(activity).sendReq(req);
    }
}
