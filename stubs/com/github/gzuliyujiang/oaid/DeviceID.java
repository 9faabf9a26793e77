// Stand-in for the OAID provider library (a device service, not rebuilt here): answers the device's ANDROID_ID,
// later on the main thread, as a vendor's provider service does.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(id)) {
                getter.onOAIDGetError(new IllegalStateException("no OAID on this device"));
            } else {
                getter.onOAIDGetComplete(id);
            }
        });
    }
}
