/*
 * Connects a game running in a script layer to the host Android app. The splash-screen setters
 * pass their arguments to MainActivity.mSplashDialog. gameToApp parses a JSON command and uses its
 * msg field to pick an action, and all UI-facing work is posted to a main-looper Handler so it
 * runs on the UI thread. An action either broadcasts an Intent whose action string is the package
 * name, carrying msg and extra, or does the work here and answers through
 * MainActivity.instance.appToGame(msg, extra, status, data), echoing extra back. Static Constants
 * fields written by the 打开权限 command feed later commands, and mMainActivity must be set before any
 * command arrives.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.duoyou.task.openapi.DyAdApi;
import com.github.gzuliyujiang.oaid.IGetter;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.xianwan.sdklibrary.helper.XWADPageConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class holds one bridge state for the whole process rather than
 * per-instance state.
 */
public class JSBridge {
    /**
     * Used only by the error log in getDeviceId.
     */
    static private String TAG = "JSBridge";

    /**
     * Bound to the main Looper, so every Runnable posted through it runs on the UI thread
     * whichever thread called the bridge method; the splash dialog, toasts and activity starts
     * rely on that.
     */
    static public Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Starts null, and nothing in this class assigns it. Every gameToApp branch and helper uses it
     * as the Context for broadcasts, activity starts, the clipboard and permission requests, so it
     * has to be set before the first command.
     */
    static public Activity mMainActivity = null;

    // js代码和app的交互
    // 隐藏闪屏页
    public static void hideSplash() {
        // Posting makes the call return at once and defers the dismiss until the main thread runs
        // it, so the dialog is only ever touched on the UI thread.
        JSBridge.m_Handler.post(() -> {
            MainActivity.mSplashDialog.dismissSplash();
        });
    }

    // 设置字体颜色
    public static void setFontColor(final String fontColor) {
        JSBridge.m_Handler.post(() -> {
            // Color.parseColor accepts #RRGGBB, #AARRGGBB or a known color name; for example
            // "#FF0000" gives opaque red. Any other string makes parseColor throw
            // IllegalArgumentException inside the posted task.
            MainActivity.mSplashDialog.setFontColor(Color.parseColor(fontColor));
        });
    }

    // 提示语
    public static void setTips(final JSONArray tips) {
        JSBridge.m_Handler.post(() -> {
            try {
                // The JSON array is copied into a String array because the dialog takes String[],
                // and an empty array yields an empty tip list. If reading any entry throws, the
                // catch skips setTips entirely and the dialog keeps its previous tips.
                String[] tipTexts = new String[tips.length()];
                for (int i = 0; i < tips.length(); i++) {
                    tipTexts[i] = tips.getString(i);
                }

                MainActivity.mSplashDialog.setTips(tipTexts);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    // 背景颜色
    public static void bgColor(final String bgColor) {
        JSBridge.m_Handler.post(() -> {
            // Follows the same color-string rules as setFontColor.
            MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(bgColor));
        });
    }

    public static void loading(double num) {
        JSBridge.m_Handler.post(() -> {
            // The cast truncates toward zero, so 45.9 shows as 45 and -0.5 as 0. No clamping
            // happens here, so the caller must keep the value within the range setPercent expects.
            MainActivity.mSplashDialog.setPercent((int) num);
        });
    }

    public static void showTextInfo(boolean showTextInfo) {
        JSBridge.m_Handler.post(() -> {
            // The flag is passed through unchanged, on the UI thread.
            MainActivity.mSplashDialog.showTextInfo(showTextInfo);
        });
    }

    //app跟游戏交互
    public static void gameToApp(final String str) {
        // Parsing and every branch run on the UI thread, and null or empty input is ignored. Each
        // field is read with optString, which returns "" for a missing key, so only the JSONObject
        // constructor can throw here. An unknown or absent msg therefore matches no branch and
        // produces no reply.
        JSBridge.m_Handler.post(() -> {
            if (!TextUtils.isEmpty(str)) {
                try {
                    Log.i("游戏传来的数据", str);
                    JSONObject jo = new JSONObject(str);
                    String msg = jo.optString("msg");
                    // extra is never interpreted; it is returned unchanged in every broadcast or
                    // appToGame reply, so each answer carries the same value its request sent.
                    String extra = jo.optString("extra");

                    // The branches are independent ifs, not else-ifs. Because the msg labels are
                    // all distinct, at most one matches, but every command is still compared
                    // against every label.
                    if (msg.equals("微信授权")) {
                        // The id is stored before the broadcast is sent, so anything that reads
                        // Constants.WX_APP_ID while handling that broadcast sees this request's
                        // value.
                        Constants.WX_APP_ID = jo.optString("APPID");

                        // The Intent is built from a bare action string equal to the package name,
                        // and only its extras differ between commands, so the msg extra is what
                        // tells them apart.
                        Intent intent = new Intent(mMainActivity.getPackageName());
                        intent.putExtra("msg", msg);
                        intent.putExtra("extra", extra);
                        mMainActivity.sendBroadcast(intent);
                    }

                    if (msg.equals("分享好友")) {
                        String userId = jo.optString("user_id");
                        String imageUrl = jo.optString("imgUrl");
                        String hrefUrl = jo.optString("hrefUrl");
                        String shareTitle = jo.optString("shareTitle");
                        String shareContent = jo.optString("shareContent");

                        Intent intent = new Intent(mMainActivity.getPackageName());
                        intent.putExtra("extra", extra);
                        intent.putExtra("msg", msg);
                        intent.putExtra("imageUrl", imageUrl);
                        intent.putExtra("title", shareTitle);
                        intent.putExtra("content", shareContent);
                        // The share link is hrefUrl with the user id appended as an id query
                        // parameter: hrefUrl "page" and user_id "42" give "page?id=42". Missing
                        // keys become empty strings, giving just "?id=".
                        intent.putExtra("href", hrefUrl + "?id=" + userId);
                        mMainActivity.sendBroadcast(intent);
                    }

                    if (msg.equals("分享朋友圈")) {
                        String userId = jo.optString("user_id");
                        String imageUrl = jo.optString("imgUrl");
                        String hrefUrl = jo.optString("hrefUrl");
                        String shareTitle = jo.optString("shareTitle");
                        String shareContent = jo.optString("shareContent");

                        Intent intent = new Intent(mMainActivity.getPackageName());
                        intent.putExtra("extra", extra);
                        intent.putExtra("msg", msg);
                        intent.putExtra("imageUrl", imageUrl);
                        intent.putExtra("title", shareTitle);
                        intent.putExtra("content", shareContent);
                        // Carries the same payload as the friend share; only the msg value
                        // differs.
                        intent.putExtra("href", hrefUrl + "?id=" + userId);
                        mMainActivity.sendBroadcast(intent);
                    }

                    if (msg.equals("分享图片给好友")) {
                        // Image shares read the img key, not imgUrl, and send it under imageUrl
                        // without any link, title or text.
                        String imageUrl = jo.optString("img");

                        Intent intent = new Intent(mMainActivity.getPackageName());
                        intent.putExtra("extra", extra);
                        intent.putExtra("msg", msg);
                        intent.putExtra("imageUrl", imageUrl);
                        mMainActivity.sendBroadcast(intent);
                    }

                    if (msg.equals("分享图片给朋友圈")) {
                        String imageUrl = jo.optString("img");

                        Intent intent = new Intent(mMainActivity.getPackageName());
                        intent.putExtra("extra", extra);
                        intent.putExtra("msg", msg);
                        intent.putExtra("imageUrl", imageUrl);
                        mMainActivity.sendBroadcast(intent);
                    }

                    if (msg.equals("闲玩")) {
                        String userId = jo.optString("user_id");
                        // The reply to the game is sent inside startXianWan, because on newer
                        // Android it waits for an asynchronous OAID lookup.
                        startXianWan(msg, extra, userId);
                    }

                    if (msg.equals("多游")) {
                        String userId = jo.optString("user_id");
                        // Uses whichever DUOYOU_ADVERTYPE is currently in Constants. The success
                        // reply follows immediately, so it only means the jump was requested.
                        DyAdApi.getDyAdApi().jumpAdList(mMainActivity, userId, Constants.DUOYOU_ADVERTYPE);

                        MainActivity.instance.appToGame(msg, extra, "成功", "");
                    }

                    if (msg.equals("猫游互动")) {
                        // From Android 10 (API 29) the IMEI parameter comes from an asynchronous
                        // OAID lookup, and the reply is sent from its callback. Older versions
                        // read DeviceUtils.getDeviceId synchronously and reply at once. Both paths
                        // build the same URL.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            UIUtils.getOAID(mMainActivity, new IGetter() {
                                @Override
                                public void onOAIDGetComplete(String oaid) {
                                    Map<String, String> mapSign = new HashMap<>();

                                    String IMEI = null;
                                    String MobileModel = null;
                                    String MtId = null;
                                    String MtUserId = null;
                                    String SysVersion = null;
                                    String mTimeStamp = null;

                                    try {
                                        // Each value is URL-encoded before it goes into both the
                                        // signature map and the query string, so the signature
                                        // covers the encoded forms. UTF-8 is a standard charset,
                                        // so the catch is not expected to run.
                                        String AppKey = URLEncoder.encode(Constants.YOUMAO_APPKEY, "UTF-8");
                                        IMEI = URLEncoder.encode(oaid, "UTF-8");
                                        MobileModel = URLEncoder.encode(android.os.Build.MODEL, "UTF-8");
                                        MtId = URLEncoder.encode(Constants.YOUMAO_MTID, "UTF-8");
                                        MtUserId = URLEncoder.encode(jo.optString("user_id"), "UTF-8");
                                        SysVersion = URLEncoder.encode(android.os.Build.VERSION.RELEASE, "UTF-8");
                                        // The first 10 digits of the millisecond clock are the
                                        // Unix time in seconds while that value has 13 digits:
                                        // 1234567890123 becomes "1234567890".
                                        mTimeStamp = URLEncoder.encode(String.valueOf(System.currentTimeMillis()).substring(0, 10), "UTF-8");

                                        // AppKey enters the signature but never the query string.
                                        // TimeStamp is kept out of the map because
                                        // generateSignature appends it after the sorted pairs.
                                        mapSign.put("AppKey", AppKey);
                                        mapSign.put("IMEI", IMEI);
                                        mapSign.put("MobileModel", MobileModel);
                                        mapSign.put("MtId", MtId);
                                        mapSign.put("MtUserId", MtUserId);
                                        mapSign.put("SysVersion", SysVersion);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                    // The query carries the encoded values directly, followed by
                                    // Sign from generateSignature. The page opens inside
                                    // YSActivity rather than an external browser.
                                    String url = "https://m.maobey.com/?" +
                                            "IMEI=" + IMEI +
                                            "&MobileModel=" + MobileModel +
                                            "&MtId=" + MtId +
                                            "&MtUserId=" + MtUserId +
                                            "&SysVersion=" + SysVersion +
                                            "&TimeStamp=" + mTimeStamp +
                                            "&Sign=" + JSBridge.generateSignature(mapSign, mTimeStamp);

                                    Intent intent = new Intent(mMainActivity, YSActivity.class);
                                    intent.putExtra("url", url);
                                    mMainActivity.startActivity(intent);

                                    // Success is reported as soon as the activity start is
                                    // requested, not after the page loads.
                                    MainActivity.instance.appToGame(msg, extra, "成功", "");
                                }

                                @Override
                                public void onOAIDGetError(Exception e) {
                                    // On a lookup failure nothing is opened: the user sees a
                                    // toast, and the game gets 失败 with a reason.
                                    Toast.makeText(mMainActivity, "获取OAID失败：" + e.toString(), Toast.LENGTH_SHORT).show();
                                    MainActivity.instance.appToGame(msg, extra, "失败", "猫游互动获取OAID失败");
                                }
                            });
                        } else {
                            Map<String, String> mapSign = new HashMap<>();

                            String IMEI = null;
                            String MobileModel = null;
                            String MtId = null;
                            String MtUserId = null;
                            String SysVersion = null;
                            String mTimeStamp = null;

                            try {
                                String AppKey = URLEncoder.encode(Constants.YOUMAO_APPKEY, "UTF-8");
                                // Before Android 10, DeviceUtils.getDeviceId fills the IMEI
                                // parameter instead of an OAID; everything else matches the newer
                                // path.
                                IMEI = URLEncoder.encode(DeviceUtils.getDeviceId(mMainActivity), "UTF-8");
                                MobileModel = URLEncoder.encode(android.os.Build.MODEL, "UTF-8");
                                MtId = URLEncoder.encode(Constants.YOUMAO_MTID, "UTF-8");
                                MtUserId = URLEncoder.encode(jo.optString("user_id"), "UTF-8");
                                SysVersion = URLEncoder.encode(android.os.Build.VERSION.RELEASE, "UTF-8");
                                mTimeStamp = URLEncoder.encode(String.valueOf(System.currentTimeMillis()).substring(0, 10), "UTF-8");

                                mapSign.put("AppKey", AppKey);
                                mapSign.put("IMEI", IMEI);
                                mapSign.put("MobileModel", MobileModel);
                                mapSign.put("MtId", MtId);
                                mapSign.put("MtUserId", MtUserId);
                                mapSign.put("SysVersion", SysVersion);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            String url = "https://m.maobey.com/?" +
                                    "IMEI=" + IMEI +
                                    "&MobileModel=" + MobileModel +
                                    "&MtId=" + MtId +
                                    "&MtUserId=" + MtUserId +
                                    "&SysVersion=" + SysVersion +
                                    "&TimeStamp=" + mTimeStamp +
                                    "&Sign=" + JSBridge.generateSignature(mapSign, mTimeStamp);

                            Intent intent = new Intent(mMainActivity, YSActivity.class);
                            intent.putExtra("url", url);
                            mMainActivity.startActivity(intent);

                            MainActivity.instance.appToGame(msg, extra, "成功", "");
                        }
                    }

                    if (msg.equals("淘金")) {
                        // 淘金, 我玩 and 享玩 only forward the request. Each broadcasts the user id
                        // under the key userid, not the JSON's user_id, and sends no reply from
                        // here.
                        String userId = jo.optString("user_id");

                        Intent intent = new Intent(mMainActivity.getPackageName());
                        intent.putExtra("extra", extra);
                        intent.putExtra("msg", msg);
                        intent.putExtra("userid", userId);
                        mMainActivity.sendBroadcast(intent);
                    }

                    if (msg.equals("我玩")) {
                        String userId = jo.optString("user_id");

                        Intent intent = new Intent(mMainActivity.getPackageName());
                        intent.putExtra("extra", extra);
                        intent.putExtra("msg", msg);
                        intent.putExtra("userid", userId);
                        mMainActivity.sendBroadcast(intent);
                    }

                    if (msg.equals("享玩")) {
                        String userId = jo.optString("user_id");

                        Intent intent = new Intent(mMainActivity.getPackageName());
                        intent.putExtra("extra", extra);
                        intent.putExtra("msg", msg);
                        intent.putExtra("userid", userId);
                        mMainActivity.sendBroadcast(intent);
                    }

                    if (msg.equals("内部打开链接")) {
                        // The URL is passed unchecked to YSActivity, and the reply echoes it back
                        // as data.
                        String url = jo.optString("url");

                        Intent intent = new Intent(mMainActivity, YSActivity.class);
                        intent.putExtra("url", url);
                        mMainActivity.startActivity(intent);

                        MainActivity.instance.appToGame(msg, extra, "成功", url);
                    }

                    if (msg.equals("穿山甲")) {
                        String userId = jo.optString("user_id");
                        // Overwrites GROMORE_AD_ID with this message's appid before broadcasting,
                        // replacing whatever 打开权限 stored under AD_ID.
                        Constants.GROMORE_AD_ID = jo.optString("appid");

                        Intent intent = new Intent(mMainActivity.getPackageName());
                        intent.putExtra("extra", extra);
                        intent.putExtra("msg", msg);
                        intent.putExtra("userid", userId);
                        mMainActivity.sendBroadcast(intent);
                    }

                    if (msg.equals("穿山甲banner")) {
                        // The banner, splash and interstitial commands broadcast the same userid
                        // payload and differ only in msg.
                        String userId = jo.optString("user_id");

                        Intent intent = new Intent(mMainActivity.getPackageName());
                        intent.putExtra("extra", extra);
                        intent.putExtra("msg", msg);
                        intent.putExtra("userid", userId);
                        mMainActivity.sendBroadcast(intent);
                    }

                    if (msg.equals("穿山甲开屏")) {
                        String userId = jo.optString("user_id");

                        Intent intent = new Intent(mMainActivity.getPackageName());
                        intent.putExtra("extra", extra);
                        intent.putExtra("msg", msg);
                        intent.putExtra("userid", userId);
                        mMainActivity.sendBroadcast(intent);
                    }

                    if (msg.equals("穿山甲插屏")) {
                        String userId = jo.optString("user_id");

                        Intent intent = new Intent(mMainActivity.getPackageName());
                        intent.putExtra("extra", extra);
                        intent.putExtra("msg", msg);
                        intent.putExtra("userid", userId);
                        mMainActivity.sendBroadcast(intent);
                    }

                    if (msg.equals("关闭banner")) {
                        // Closing the banner needs no user id, so only msg and extra are
                        // broadcast.
                        Intent intent = new Intent(mMainActivity.getPackageName());
                        intent.putExtra("extra", extra);
                        intent.putExtra("msg", msg);
                        mMainActivity.sendBroadcast(intent);
                    }

                    if (msg.equals("打开权限")) {
                        // 闲玩
                        Constants.XIAN_WAN_APP_ID = jo.optString("XIAN_WAN_APP_ID");
                        Constants.XIAN_WAN_APP_SECRET = jo.optString("XIAN_WAN_APP_SECRET");

                        // 淘金
                        Constants.TAOJIN_APP_ID = jo.optString("TAOJIN_APP_ID");
                        Constants.TAOJIN_APP_KEY = jo.optString("TAOJIN_APP_KEY");

                        // 我玩
                        Constants.WOWAN_APP_CID = jo.optString("WOWAN_APP_CID");
                        Constants.WOWAN_APP_KEY = jo.optString("WOWAN_APP_KEY");
                        Constants.WOWAN_APP_APPID = jo.optString("WOWAN_APP_APPID");
                        Constants.WOWAN_APP_NAME = jo.optString("WOWAN_APP_NAME");

                        // 享玩
                        Constants.XIANGWAN_APP_ID = jo.optString("XIANGWAN_APP_ID");
                        Constants.XIANGWAN_APP_KEY = jo.optString("XIANGWAN_APP_KEY");

                        // 多游
                        Constants.DUOYOU_APP_ID = jo.optString("DUOYOU_APP_ID");
                        Constants.DUOYOU_SECRET = jo.optString("DUOYOU_SECRET");
                        // DUOYOU_ADVERTYPE is always reset to 0 here rather than read from the
                        // JSON.
                        Constants.DUOYOU_ADVERTYPE = 0;

                        // 猫游互动
                        Constants.YOUMAO_MTID = jo.optString("YOUMAO_MTID");
                        Constants.YOUMAO_APPKEY = jo.optString("YOUMAO_APPKEY");

                        // 分享
                        Constants.WX_APP_ID = jo.optString("APPID");

                        // gromore
                        Constants.GROMORE_APP_ID = jo.optString("APP_ID");
                        Constants.GROMORE_AD_ID = jo.optString("AD_ID");
                        Constants.GROMORE_BANNER_ID = jo.optString("BANNER_ID");
                        Constants.GROMORE_SPLASH_ID = jo.optString("SPLASH_ID");
                        Constants.GROMORE_INSERT_ID = jo.optString("INSERT_ID");

                        // All settings are written before the broadcast is sent, so handling of
                        // this broadcast sees the complete set.
                        Intent intent = new Intent(mMainActivity.getPackageName());
                        intent.putExtra("extra", extra);
                        intent.putExtra("msg", msg);
                        mMainActivity.sendBroadcast(intent);
                    }

                    if (msg.equals("获得唯一值")) {
                        // 获得设备唯一值
                        getDeviceId(msg, extra);
                    }

                    if (msg.equals("退出app")) {
                        // The reply is issued first. Then MobclickAgent.onKillProcess runs,
                        // finish() closes the activity, and System.exit(0) ends the process, so no
                        // later branch runs.
                        MainActivity.instance.appToGame(msg, extra, "成功", "");
                        MobclickAgent.onKillProcess(mMainActivity);
                        mMainActivity.finish();
                        System.exit(0);
                    }

                    if (msg.equals("打开网页")) {
                        String data = jo.optString("url");

                        // Uri.parse does not validate the string. ACTION_VIEW hands the link to
                        // whichever app the system picks for its scheme.
                        Uri uri = Uri.parse(data);
                        // 将Uri对象转换为Intent对象
                        // 并使用默认的浏览器打开链接
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mMainActivity.startActivity(intent);

                        MainActivity.instance.appToGame(msg, extra, "成功", data);
                    }

                    if (msg.equals("获取剪切板")) {
                        ClipboardManager cm = (ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = cm.getPrimaryClip();
                        // Three checks run in order: a clip exists, it has at least one item, and
                        // that item has text. A clip holding only a URI or an Intent fails the
                        // last check and returns 失败 with empty data.
                        if (clipData != null && clipData.getItemCount() > 0 && clipData.getItemAt(0).getText() != null) {
                            CharSequence sequence = clipData.getItemAt(0).getText();
                            MainActivity.instance.appToGame(msg, extra, "成功", sequence.toString());
                        } else {
                            MainActivity.instance.appToGame(msg, extra, "失败", "");
                        }
                    }

                    // 获取风控信息
                    if (msg.equals("获取风控信息")) {
                        // Forwards the request with the user id; no reply is sent from here.
                        String userId = jo.optString("user_id");

                        Intent intent = new Intent(mMainActivity.getPackageName());
                        intent.putExtra("msg", msg);
                        intent.putExtra("userid", userId);
                        intent.putExtra("extra", extra);
                        mMainActivity.sendBroadcast(intent);
                    }

                    // 复制到剪切板
                    if (msg.equals("复制到剪切板")) {
                        String data = jo.optString("data");
                        // An empty or missing data field leaves the clipboard untouched and
                        // reports 失败.
                        if (!TextUtils.isEmpty(data)) {
                            ClipboardManager clipboard = (ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                            // The label is only the clip's description; the content placed on the
                            // clipboard is data.
                            ClipData clip = ClipData.newPlainText("label", data);
                            clipboard.setPrimaryClip(clip);

                            MainActivity.instance.appToGame(msg, extra, "成功", data);
                        } else {
                            MainActivity.instance.appToGame(msg, extra, "失败", "1111222");
                        }
                    }

                    // 保存图片
                    if (msg.equals("保存图片")) {
                        String img = jo.optString("img");
                        // img is expected as a data URI such as "data:image/png;base64,AAAA".
                        // split(",") separates the header from the payload, and index 1 is the
                        // Base64 part, which contains no commas.
                        String[] imgS = img.split(",");
                        byte[] imgBytes = Base64.decode(imgS[1], Base64.DEFAULT);
                        // decodeByteArray returns null when the bytes are not a recognised image
                        // format.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);

                        // saveImage replies to the game itself, once the permission request
                        // resolves.
                        saveImage(bitmap, msg, extra);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //保存图片
    private static void saveImage(Bitmap mBitmap, String msg, String extra) {
        // RxPermissions requests both storage permissions together and emits a single true only
        // when all are granted. Each call to saveImage subscribes once.
        RxPermissions rxPermissions = new RxPermissions(mMainActivity);
        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        rxPermissions.request(PERMISSIONS).subscribe(granted -> {
            if (granted) {
                // The boolean from saveImageToAlbum maps directly to 成功 or 失败.
                if (MyFileUtil.saveImageToAlbum(mBitmap)) {
                    MainActivity.instance.appToGame(msg, extra, "成功", "");
                } else {
                    MainActivity.instance.appToGame(msg, extra, "失败", "");
                }
            } else {
                // On denial, a non-cancelable dialog forces a choice. 重新授权 calls saveImage again,
                // which repeats the whole request; 取消 reports 失败 with a reason. However many
                // retries happen, the chain ends with a single reply.
                new AlertDialog.Builder(mMainActivity)
                        .setTitle("授权失败")
                        .setMessage("请同意必要权限，否则无法保存图片")
                        .setPositiveButton("重新授权", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                saveImage(mBitmap, msg, extra);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                MainActivity.instance.appToGame(msg, extra, "失败", "用户拒绝授权");
                            }
                        }).setCancelable(false).show();
            }
        });
    }

    //闲玩
    private static void startXianWan(String msg, String extra, String userId) {
        // On Android 10 and later the OAID is fetched asynchronously, and both the jump and the
        // reply happen in its callback. Earlier versions pass UIUtils.getIMEI(mMainActivity, 0)
        // through the same msaOAID setter and reply at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            UIUtils.getOAID(mMainActivity, new IGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    Log.i("获取OAID成功", oaid);
                    XWADPage.jumpToAD(new XWADPageConfig.Builder(userId)
                            .pageType(0)
                            .msaOAID(oaid)
                            .build());
                    MainActivity.instance.appToGame(msg, extra, "成功", "");
                }

                @Override
                public void onOAIDGetError(Exception e) {
                    Toast.makeText(mMainActivity, "获取OAID失败：" + e.toString(), Toast.LENGTH_SHORT).show();
                    // A failure opens nothing and puts the exception text in the reply data.
                    MainActivity.instance.appToGame(msg, extra, "失败", "闲玩获取OAID失败：" + e.toString());
                }
            });
        } else {
            String IMEI = UIUtils.getIMEI(mMainActivity, 0);
            XWADPage.jumpToAD(new XWADPageConfig.Builder(userId)
                    .pageType(0)
                    .msaOAID(IMEI)
                    .build());
            MainActivity.instance.appToGame(msg, extra, "成功", "");
        }
    }

    // 设备唯一值
    private static void getDeviceId(String msg, String extra) {
        // Answers with the OAID on Android 10 and later, and with UIUtils.getIMEI(mMainActivity,
        // 0) before that. Each path sends exactly one reply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            UIUtils.getOAID(mMainActivity, new IGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    Log.i("获得唯一值OAID", oaid);
                    MainActivity.instance.appToGame(msg, extra, "成功", oaid);
                }

                @Override
                public void onOAIDGetError(Exception e) {
                    // String.valueOf turns a null exception message into "null", so Log.i always
                    // gets a non-null string.
                    Log.i("获得唯一值OAID失败", String.valueOf(e.getMessage()));
                    MainActivity.instance.appToGame(msg, extra, "失败", "");
                }
            });
        } else {
            String id = null;
            // Any exception from the IMEI read is caught and reported as 失败 with empty data, after
            // which it is logged.
            try {
                id = UIUtils.getIMEI(mMainActivity, 0);
                // A null or empty id counts as failure, so the game never receives a success with
                // empty data.
                if (!TextUtils.isEmpty(id)) {
                    Log.i("获得唯一值IMEI", id);
                    MainActivity.instance.appToGame(msg, extra, "成功", id);
                } else {
                    Log.i("获得唯一值IMEI", "失败");
                    MainActivity.instance.appToGame(msg, extra, "失败", "");
                }
            } catch (Exception e) {
                MainActivity.instance.appToGame(msg, extra, "失败", "");
                Log.e(TAG, e.toString());
            }
        }
    }

    public static String generateSignature(Map<String, String> map, String timestamp) {
        // Keys are sorted in natural, case-sensitive String order. For the 猫游互动 map this gives
        // AppKey, IMEI, MobileModel, MtId, MtUserId, SysVersion, because 'o' sorts before 't' and
        // 'I' before 'U'.
        Set<String> set = map.keySet();
        String[] keyArray = set.toArray(new String[set.size()]);
        Arrays.sort(keyArray);

        StringBuilder sb = new StringBuilder();

        for (String k : keyArray) {
            // Only a key spelled exactly "sign" in lowercase is skipped. With keys a=1 and b=2 and
            // timestamp 10, the digest input is "a=1&b=2&TimeStamp=10"; an empty map gives
            // "TimeStamp=10".
            if (!k.equals("sign")) {   //排查sign字段
                sb.append(k).append("=").append(map.get(k)).append("&");
            }
        }
        sb.append("TimeStamp=").append(timestamp);
        // MD5 already produces lowercase hex, so this call changes nothing on that path.
        return MD5(sb.toString()).toLowerCase();
    }

    public static String MD5(String data) {
        try {
            // The digest is 16 raw bytes, which the loop turns into a 32-character hex string.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(data.getBytes("UTF-8"));
            StringBuilder ret = new StringBuilder();
            // Each byte is masked to 0..255 and OR'd with 0x100, so toHexString always yields
            // three digits, and substring(1, 3) drops the leading 1. Byte 0x0A becomes 0x10A,
            // "10a", then "0a"; byte -1 becomes 0x1FF, "1ff", then "ff".
            for (byte aByte : bytes) {
                // 两位十六进制，不足补0
                ret.append(Integer.toHexString(aByte & 0xFF | 0x100).substring(1, 3));
            }
            return ret.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as an unavailable algorithm or encoding, returns the unhashed
            // input string instead of a digest.
            return data;
        }
    }
}
