// Stand-in for the Duoyou offer wall SDK (an ad service, not rebuilt here): keeps its keys, logs the wall opened.
package com.duoyou.task.openapi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class DyAdApi {
    private static final DyAdApi instance = new DyAdApi();
    private String appId;

    public static DyAdApi getDyAdApi() {
        return instance;
    }

    public void init(Context context, String appId, String secret, String channel) {
        this.appId = appId;
    }

    /**
     * Only logs here, whereas the Duoyou SDK opens its task list page.
     */
    public void jumpAdList(Activity activity, String userId, int adverType) {
        Log.i("DyAdApi", "open wall appId=" + appId + " userId=" + userId + " adverType=" + adverType);
    }
}
