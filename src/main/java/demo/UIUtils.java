/*
 * Static, stateless helpers. They read device identifiers through the OAID library and
 * TelephonyManager, read display metrics, convert dp to pixels and detach a view from its parent.
 * Each method takes everything it needs as arguments.
 */
package demo;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;

public class UIUtils {

    // 获取OAID，结果通过回调返回
    public static void getOAID(Context context, IGetter getter) {
        DeviceID.getOAID(context, getter);
    }

    // 获取指定卡槽的IMEI，需要READ_PHONE_STATE权限
    public static String getIMEI(Context context, int slotIndex) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // From API 26 on, getImei is used; older releases fall back to getDeviceId for the same
        // slot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return tm.getImei(slotIndex);
        }
        return tm.getDeviceId(slotIndex);
    }

    // 获取MEID
    public static String getMEID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Same split as getIMEI: getMeid from API 26, otherwise the slotless getDeviceId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return tm.getMeid();
        }
        return tm.getDeviceId();
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel; 10 dp at density
     * 2.75 is 27.5 + 0.5 = 28 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // 把view从它的父布局中移除
    public static void removeFromParent(View view) {
        // A null view, or one whose parent is not a ViewGroup, is left untouched.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
