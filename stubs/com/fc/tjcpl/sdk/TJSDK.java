// Stand-in for the Taojin offer wall SDK (an ad service, not rebuilt here): keeps its keys, logs the wall opened.
package com.fc.tjcpl.sdk;

import android.app.Activity;
import android.util.Log;

public class TJSDK {
    private static String appId;
    private static String userId;

    public static void init(String appId, String appKey, String userId) {
        TJSDK.appId = appId;
        TJSDK.userId = userId;
    }

    /**
     * Only logs here, whereas the Taojin SDK opens its wall screen.
     */
    public static void show(Activity activity, String oaid) {
        Log.i("TJSDK", "open wall appId=" + appId + " userId=" + userId + " oaid=" + oaid);
    }
}
