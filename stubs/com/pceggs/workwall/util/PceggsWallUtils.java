// Stand-in for the Xiangwan offer wall SDK (an ad service, not rebuilt here): logs the wall opened.
package com.pceggs.workwall.util;

import android.app.Activity;
import android.util.Log;

public class PceggsWallUtils {
    public static void loadAd(Activity activity, String appId, String appKey, String userId, String deviceId, String deviceIds, String provider) {
        Log.i("PceggsWallUtils", "open wall appId=" + appId + " userId=" + userId + " deviceId=" + deviceId
                + " deviceIds=" + deviceIds + " provider=" + provider);
    }
}
