// Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): start succeeds once init had an appId.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();
    private static String appId;
    private static boolean ready;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        appId = config.getAppId();
    }

    public static void start(Callback callback) {
        ready = !TextUtils.isEmpty(appId);
        if (ready) {
            callback.success();
        } else {
            callback.fail(TTAdNative.ERROR_NOT_READY, "appId is empty");
        }
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
