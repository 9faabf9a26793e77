/*
 * Keeps a static reference to the running Application and starts the Umeng SDK in onCreate.
 * preInit runs on every start, but full init runs only once the shared preference "isFrist" has
 * been stored as false. A missing flag reads as true, so a fresh install only pre-initializes.
 */
package demo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.UMConfigure;

public class BaseApplication extends Application {

    private String TAG = "BaseApplication";

    private static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        initUmengSDK();
    }

    public void initUmengSDK() {
        SharedPreferences sharedPreferences = getSharedPreferences(Constants.SPName, MODE_PRIVATE);
        UMConfigure.preInit(this, Constants.UMAppkey, Constants.UMChannel);
        boolean isFrist = sharedPreferences.getBoolean("isFrist", true);
        if (!isFrist) {
            UMConfigure.init(this, Constants.UMAppkey, Constants.UMChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
        }
        UMConfigure.setLogEnabled(false);
    }

    /**
     * Null until onCreate has stored the instance.
     */
    public static Context getContext() {
        return application;
    }
}
