/*
 * Tests device-related game messages: device id, quitting, clipboard, the risk report, root and
 * debug checks, permission refusals and saving an image. Location-dependent answers only appear
 * after locate simulates a GPS fix. userAnswers delivers the user's choice by calling the
 * RxPermissions fragment's result callback directly, and refusal dialogs are clicked through the
 * harness.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;

public class DeviceTest extends AppHarness {
    /**
     * Save request carrying an inline base64 data-URL image.
     */
    private static final String SAVE = "{\"msg\":\"保存图片\",\"extra\":\"p\",\"img\":\"data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==\"}";
    /**
     * Risk-report request for user u5; its answer only arrives after a location fix.
     */
    private static final String RISK = "{\"msg\":\"获取风控信息\",\"extra\":\"r\",\"user_id\":\"u5\"}";

    /**
     * Simulates a GPS fix at 31.5, 121.5, runs what that posts and returns the newest answer.
     */
    private JSONObject locate() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.5);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        return answer();
    }

    /** The user's answer to the permission request, as Android hands it to the asking fragment. */
    private void userAnswers(int result, String... permissions) {
        // Looks up the fragment by its tag; 42 is passed as the request code, and every permission
        // gets the same result.
        Fragment asking = main.getFragmentManager().findFragmentByTag("RxPermissions");
        int[] results = new int[permissions.length];
        Arrays.fill(results, result);
        asking.onRequestPermissionsResult(42, permissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceIdIsTheOaid() throws Exception {
        JSONObject answer = game("{\"msg\":\"获得唯一值\",\"extra\":\"d\"}");
        assertEquals("成功", answer.getString("type"));
        // The id is expected to equal ANDROID_ID, the secure setting the harness wrote.
        assertEquals(ANDROID_ID, answer.getString("data"));

        // Off the main thread, DeviceUtils waits for the OAID that the provider answers later.
        String[] id = new String[1];
        // The main looper is idled in 10 ms steps while the caller is alive, so work that
        // getDeviceId waits on can run.
        Thread caller = new Thread(() -> id[0] = DeviceUtils.getDeviceId(main));
        caller.start();
        while (caller.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            caller.join(10);
        }
        assertEquals(ANDROID_ID, id[0]);
    }

    @Test
    public void quitAnswersFinishesAndExits() throws Exception {
        // Throwing on exit turns the expected System.exit(0) into an exception the test can catch.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            game("{\"msg\":\"退出app\",\"extra\":\"q\"}");
            // Reaching this line means no exit was attempted.
            throw new AssertionError("the process did not exit");
        } catch (RuntimeException e) {
            // The exception may arrive wrapped, so both its message and its cause are checked for
            // "exit 0".
            assertTrue(String.valueOf(e.getCause()).contains("exit 0") || String.valueOf(e.getMessage()).contains("exit 0"));
        } finally {
            System.setSecurityManager(null);
        }
        // The success answer was logged before the exit was attempted.
        assertEquals("成功", answer().getString("type"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void readClipboard() throws Exception {
        // An empty clipboard gives failure, a plain-text clip gives its text, and a URI-only clip
        // gives failure again.
        assertEquals("失败", game("{\"msg\":\"获取剪切板\",\"extra\":\"c\"}").getString("type"));
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("l", "口令ABC"));
        JSONObject answer = game("{\"msg\":\"获取剪切板\",\"extra\":\"c\"}");
        assertEquals("成功", answer.getString("type"));
        assertEquals("口令ABC", answer.getString("data"));
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newRawUri("l", Uri.parse("https://games.example/i")));
        assertEquals("失败", game("{\"msg\":\"获取剪切板\",\"extra\":\"c\"}").getString("type"));
    }

    @Test
    public void copyToClipboard() throws Exception {
        JSONObject answer = game("{\"msg\":\"复制到剪切板\",\"extra\":\"c\",\"data\":\"邀请码9\"}");
        assertEquals("成功", answer.getString("type"));
        assertEquals("邀请码9", answer.getString("data"));
        assertEquals("邀请码9", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        // An empty data field must give failure.
        assertEquals("失败", game("{\"msg\":\"复制到剪切板\",\"extra\":\"c\",\"data\":\"\"}").getString("type"));
    }

    @Test
    public void riskReportWithLocation() throws Exception {
        game(RISK);
        JSONObject answer = locate();
        assertEquals("获取风控信息", answer.getString("msg"));
        assertEquals("成功", answer.getString("type"));
        JSONObject report = new JSONObject(answer.getString("data"));
        assertEquals("u5", report.getString("userId"));
        assertEquals(31.5, report.getDouble("latitude"), 0);
        assertEquals(ANDROID_ID, report.getString("deviceId"));
        // Expected to be 0 because the test installs no WeChat package.
        assertEquals(0, report.getInt("isInstallWX"));

        // With the default network marked inactive, isVPN is still expected to be 0.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        game(RISK);
        assertEquals(0, new JSONObject(locate().getString("data")).getInt("isVPN"));
    }

    @Test
    public void rootDeveloperModeAndUsbDebuggingStopTheReport() throws Exception {
        // The script is written to target/bin/su, where the test expects the root check to look.
        File su = new File("target/bin/su");
        su.getParentFile().mkdirs();
        // A su that prints nothing and waits for input is no root, and the check ends.
        Files.writeString(su.toPath(), "#!/bin/sh\nread line\n");
        su.setExecutable(true);
        try {
            boolean[] rooted = {true};
            // The check runs on its own thread with a 10 second join, so a hanging check fails the
            // assertion instead of blocking the test.
            Thread check = new Thread(() -> rooted[0] = DeviceUtils.isRooted());
            check.start();
            check.join(10000);
            assertFalse(check.isAlive() || rooted[0]);
            // A su that prints output is expected to count as root and stop the report with a
            // dialog.
            Files.writeString(su.toPath(), "#!/bin/sh\necho root\n");
            game(RISK);
            assertEquals("检测到设备已root，请关闭root后重试", shadowOf(dialog()).getMessage());
        } finally {
            su.delete();
        }
        // Each setting is turned on alone, with the previous one switched off, so each dialog
        // traces back to one cause.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        game(RISK);
        assertEquals("检测到设备已开启开发者模式，请关闭开发者模式后重试", shadowOf(dialog()).getMessage());
        Settings.Secure.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ADB_ENABLED, 1);
        game(RISK);
        assertEquals("检测到设备已开启USB调试，请关闭开USB调试后重试", shadowOf(dialog()).getMessage());
        // None of the three blocked reports reached the game.
        assertEquals(0, answers());
    }

    @Test
    public void refusedPermissionsAskAgain() throws Exception {
        // Denying first makes the risk request ask for permissions through the fragment.
        shadowOf(app).denyPermissions(RISK_PERMISSIONS);
        game(RISK);
        userAnswers(PackageManager.PERMISSION_DENIED, RISK_PERMISSIONS);
        AlertDialog refused = dialog();
        assertEquals("授权失败", title(refused));
        assertEquals(0, answers());

        shadowOf(app).grantPermissions(RISK_PERMISSIONS);
        // Granting before clicking the positive button lets the retry pass, so the report
        // completes once a fix arrives.
        click(refused, DialogInterface.BUTTON_POSITIVE);
        assertEquals("成功", locate().getString("type"));
    }

    @Test
    public void saveImageToAlbum() throws Exception {
        // The harness already granted storage, so the save is expected to succeed without a
        // prompt.
        assertEquals("成功", game(SAVE).getString("type"));
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveImageRefused() throws Exception {
        shadowOf(app).denyPermissions(RISK_PERMISSIONS);
        game(SAVE);
        // Only the two storage permissions, indices 3 and 4 of RISK_PERMISSIONS, are answered
        // here.
        userAnswers(PackageManager.PERMISSION_DENIED, RISK_PERMISSIONS[3], RISK_PERMISSIONS[4]);
        AlertDialog refused = dialog();
        assertEquals("请同意必要权限，否则无法保存图片", shadowOf(refused).getMessage());
        // The negative button is expected to end the request with a failure answer to the game.
        click(refused, DialogInterface.BUTTON_NEGATIVE);
        JSONObject answer = answer();
        assertEquals("失败", answer.getString("type"));
        assertEquals("用户拒绝授权", answer.getString("data"));
    }
}
