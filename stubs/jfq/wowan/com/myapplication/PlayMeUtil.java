// Stand-in for the Wowan offer wall SDK (an ad service, not rebuilt here): keeps its provider, logs the wall opened.
package jfq.wowan.com.myapplication;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class PlayMeUtil {
    private static String provider;

    public static void init(Application application, String provider) {
        PlayMeUtil.provider = provider;
    }

    public static void openIndex(Activity activity, String cid, String userId, String imei, String oaid, String apiKey, String appId, String userName) {
        Log.i("PlayMeUtil", "open wall cid=" + cid + " userId=" + userId + " imei=" + imei + " oaid=" + oaid
                + " appId=" + appId + " userName=" + userName + " provider=" + provider);
    }
}
