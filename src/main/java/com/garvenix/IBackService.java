package com.garvenix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * 推送长连接服务的接口（同进程绑定，无需跨进程编组）
 */
public interface IBackService extends IInterface {

    boolean sendMessage(String message);

    abstract class Stub extends Binder implements IBackService {

        public static IBackService asInterface(IBinder obj) {
            return obj instanceof IBackService ? (IBackService) obj : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
