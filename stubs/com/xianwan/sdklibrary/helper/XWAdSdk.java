// Stand-in for the Xianwan offer wall SDK (an ad service, not rebuilt here): keeps its keys.
package com.xianwan.sdklibrary.helper;

import android.app.Application;

public class XWAdSdk {
    static String appId;

    public static void init(Application application, String appId, String appSecret) {
        XWAdSdk.appId = appId;
    }

    public static void showLOG(boolean show) {
    }
}
