/*
 * Sends a blocking GET to the geocoder endpoint with the given map as query parameters. It returns
 * the response body as text, or null when the request fails with an I/O error.
 */
package com.garvenix.helper;

import com.garvenix.application.MyApplication;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 腾讯地图逆地址解析，同步请求，返回原始 JSON
 */
public class LocationHelper {

    private static final String GEOCODER_URL = "https://apis.map.qq.com/ws/geocoder/v1/";

    public static String getAddress(Map<String, String> params) {
        HttpUrl.Builder url = HttpUrl.get(GEOCODER_URL).newBuilder();
        // Each entry is added as an encoded query parameter, so callers pass raw values.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        // A new client is built on each call, carrying the application's interceptor.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(MyApplication.Companion.getInstance().getInterceptor()).build();
        // execute() blocks, so this must run off the main thread. try-with-resources closes the
        // response.
        try (Response response = client.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
