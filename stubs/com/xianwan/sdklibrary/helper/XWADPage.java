// Stand-in for the Xianwan offer wall SDK (an ad service, not rebuilt here): logs the wall opened.
package com.xianwan.sdklibrary.helper;

import android.util.Log;

public class XWADPage {
    public static void jumpToAD(XWADPageConfig config) {
        Log.i("XWADPage", "open wall appId=" + XWAdSdk.appId + " userId=" + config.userId
                + " pageType=" + config.pageType + " oaid=" + config.msaOAID);
    }
}
