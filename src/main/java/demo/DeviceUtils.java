/*
 * Gathers device facts through static, stateless methods. Some check for root, emulator ABIs, VPN,
 * developer and USB-debugging settings, accessibility and installed packages; others read the IPv4
 * address, MAC address and a device identifier. Each call queries the system afresh. getDeviceId
 * can block a background caller for up to 3 s while the OAID callback arrives, and isRooted can
 * block while reading su's output.
 */
package demo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import com.github.gzuliyujiang.oaid.IGetter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DeviceUtils {
    //package name
    public static String PACK_WX = "com.tencent.mm";
    public static String PACK_KS = "com.smile.gifmaker";
    public static String PACK_DY = "com.ss.android.ugc.aweme";


    // 检查是否拥有 ROOT 权限
    public static boolean isRooted() {
        // The file check runs first and returns on the first path that exists; su is started only
        // when none of them exists.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/system/app/KingRoot.apk"};
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        Process process = null;
        try {
            // If exec throws IOException, or su prints nothing before its output ends, the result
            // falls through to false. su gets no input, so a shell that waits for some ends.
            process = Runtime.getRuntime().exec("su");
            process.getOutputStream().close();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                if (br.readLine() != null) return true;
            }
        } catch (IOException e) {
        } finally {
            // Runs on every path, including the early return inside the try, so the su process
            // never outlives the call.
            if (process != null) process.destroy();
        }
        return false;
    }

    // 检查是否插了 SIM 卡
    public static boolean isSimInserted(Context context) {
        // Any state other than SIM_STATE_ABSENT counts as inserted, including SIM_STATE_UNKNOWN
        // and PIN-locked states, so a SIM that is not ready still gives true.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }

    // 检查是否是通过 VPN 访问网络
    public static boolean hasVPN(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // No active network gives no capabilities and false. Both conditions are required: a VPN
        // transport without the internet capability returns false.
        return nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    // 检查当前设备是否为模拟器
    public static boolean isEmulator() {
        String abiList = getCpuInfo();
        if (abiList != null && abiList.length() > 0) {
            // contains("x86") already matches "x86_64", and "armeabi" already matches
            // "armeabi-v7a", so each flag effectively depends on one substring.
            boolean x86 = abiList.contains("x86_64") || abiList.contains("x86");//模拟器CPU一般是x86,arm的一般为真机
            boolean arm = abiList.contains("armeabi") || abiList.contains("armeabi-v7a") || abiList.contains("arm64-v8a");//真机cpu一般是arm
            // Only the mix returns true. "x86,armeabi-v7a," gives true, while
            // "arm64-v8a,armeabi-v7a,armeabi," (no x86) and "x86_64,x86," (no arm) both give
            // false.
            if (x86 && arm) {//可能支持 arm 指令集的x86 CPU(如Genymotion模拟器的cpu可以配置成支持arm指令集)
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the ABI list with a trailing comma, so {"arm64-v8a","armeabi-v7a"} becomes
     * "arm64-v8a,armeabi-v7a,". It never returns null, and an empty legacy CPU_ABI2 just leaves an
     * empty entry.
     */
    private static String getCpuInfo() {
        //cpu架构
        String[] abiList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? Build.SUPPORTED_ABIS : new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        StringBuilder abiStrBuilder = new StringBuilder();
        for (String abi : abiList) {
            abiStrBuilder.append(abi).append(',');
        }
        return abiStrBuilder.toString();
    }

    // 检查当前设备是否是开发模式
    public static boolean isDeveloperModeEnabled(Context ctx) {
        // A setting that is absent reads as the default 0 and gives false; any positive stored
        // value counts as enabled.
        return (Settings.Secure.getInt(ctx.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0);//1开启
    }

    // 检查当前设备是否是开发者选项里面开启了允许usb调试
    public static boolean isUsbDebuggingEnabled(Context ctx) {
        // Same rule as above: absent means 0 and false.
        return (Settings.Secure.getInt(ctx.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0);//1开启
    }

    // 检查无障碍是否开启
    public static boolean isAccessibilityEnabled(Context context) {
        final AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // isEnabled reports whether any accessibility service is on, not a particular one.
        return am.isEnabled();
    }

    // 获取当前设备IP地址
    public static String getIpAddress() {
        // Returns the first non-loopback IPv4 address in the order interfaces and their addresses
        // are enumerated, so with several active interfaces the result depends on that order. A
        // device with only IPv6 or loopback addresses, or any exception, gives null.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface ni = en.nextElement();
                for (Enumeration<InetAddress> enIp = ni.getInetAddresses(); enIp.hasMoreElements(); ) {
                    InetAddress inetAddress = enIp.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)
                        return inetAddress.getHostAddress();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    // 获取当前设备 MAC 地址
    public static String getMacAddress(Context context) {
        String mac = null;
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Below Android M the address is read by reflection: a static getWifiService(Context) on
        // WifiManager, then getConnectionInfo on the returned object, then its public macAddress
        // field. Any missing method or field, or a failed call, is printed and leaves mac null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                Class<?> c = Class.forName("android.net.wifi.WifiManager");
                Method method = c.getMethod("getWifiService", Context.class);
                Object wifiService = method.invoke(null, context);
                // IWiFiManager
                Class<?> iwmClass = wifiService.getClass();
                Method getConnectionInfoMethod = iwmClass.getMethod("getConnectionInfo");
                Object wifiInfo = getConnectionInfoMethod.invoke(wifiService);
                // WiFiInfo
                Class<?> wiClass = wifiInfo.getClass();
                Field field = wiClass.getField("macAddress");
                mac = (String) field.get(wifiInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // From M on, the public WifiInfo API is used; a null manager or null connection info
            // leaves mac null. The WifiManager fetched above is only used in this branch.
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    mac = info.getMacAddress();
                }
            }
        }
        return mac;
    }

    // 检查是否安装指定包名的应用
    public static boolean isAppInstalled(Context context, String packName) {
        // Copies every package name that getInstalledPackages returns into a list, then tests
        // membership with equals. A null list or a null packName gives false.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packName);
    }

    /**
     * 获取设备唯一标识码
     *
     * @param context The context.
     * @return The id.
     */
    public static String getDeviceId(final Context context) {
        // A one-element array lets the anonymous callback write the result. The OAID arrives later
        // on the main thread, so another thread waits up to 3 s for it; on the main thread the
        // array stays empty unless onOAIDGetComplete has already run.
        final String[] deviceId = {""};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final CountDownLatch answered = new CountDownLatch(1);
            UIUtils.getOAID(context, new IGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    deviceId[0] = oaid;
                    Log.i("获取oaid成功", deviceId[0]);
                    answered.countDown();
                }

                @Override
                public void onOAIDGetError(Exception e) {
                    // An error leaves deviceId[0] as "", which is then returned; the toast is the
                    // only sign of the failure.
                    Toast.makeText(context, "获取OAID失败：" + e.toString(), Toast.LENGTH_SHORT).show();
                    answered.countDown();
                }
            });
            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    // await gives up after 3 s even if no callback has come, and an interruption
                    // is swallowed. Either way, whatever deviceId[0] holds at that moment,
                    // possibly still "", is returned.
                    answered.await(3, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }
            Log.i("返回oaid成功", deviceId[0]);
        } else {
            // Below Android Q the identifier comes from UIUtils.getIMEI with index 0 instead of
            // the OAID.
            deviceId[0] = UIUtils.getIMEI(context, 0);
        }
        return deviceId[0];
    }

}
