/*
 * Clears Glide's disk cache on a new thread because the work touches files; the call returns
 * before the clearing finishes.
 */
package com.garvenix.helper;

import com.bumptech.glide.Glide;
import com.garvenix.application.MyApplication;

public class GlideHelper {

    /**
     * 在后台线程清除 Glide 磁盘缓存
     */
    public static void clearCacheDiskSelf() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(MyApplication.Companion.getInstance()).clearDiskCache();
            }
        }).start();
    }
}
