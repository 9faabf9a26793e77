/*
 * Hides the status bar by adding the fullscreen flag to the activity's window; the flag stays
 * until cleared.
 */
package demo.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtil {

    // 隐藏状态栏
    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
