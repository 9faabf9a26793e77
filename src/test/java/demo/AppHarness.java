/*
 * Base class for the Robolectric tests. Before each test it sets a fixed Android id, grants the
 * risk permissions and starts MainActivity. game sends one message, idles the main looper and
 * joins new worker threads. answer then parses the last line logged under ConchJNI.TAG as the
 * app's reply. The static helpers read the shared ShadowLog, the started-activity queue and the
 * latest AlertDialog.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;

import layaair.game.browser.ConchJNI;

/**
 * Launches the app as Android does, then plays the game's part through demo.JSBridge and reads what
 * reached the game (the engine's RunJS).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    static final String ANDROID_ID = "a1b2c3d4e5f60718";
    /**
     * Location, phone-state and storage permissions; tests deny them to reach refusal paths, and
     * DeviceTest picks the two storage ones by index.
     */
    static final String[] RISK_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    final Application app = RuntimeEnvironment.getApplication();
    MainActivity main;

    @Before
    public void launch() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // Granted before setup so MainActivity starts with them; tests that deny them do so
        // afterwards.
        shadowOf(app).grantPermissions(RISK_PERMISSIONS);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The game's call, then what the app answered it last. */
    JSONObject game(String json) throws Exception {
        // Threads alive before the call are skipped, so only threads this message starts are
        // joined.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        JSBridge.gameToApp(json);
        // Three idle-and-join rounds let a worker's post back to the main looper run, and a thread
        // started by that post be joined in the next round.
        for (int round = 0; round < 3; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread) && thread.getName().startsWith("Thread-")) thread.join(10000);
            }
        }
        // Returns the latest answer even if this call produced none, so a caller needing a fresh
        // one compares answers() before and after.
        return answer();
    }

    static JSONObject answer() throws Exception {
        JSONObject last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ConchJNI.TAG)) {
            // Each message is expected to look like RunJS appToGame(<json>); the prefix and the
            // final bracket are cut, so 'RunJS appToGame({"type":"成功"})' yields {"type":"成功"}.
            // Null when nothing was logged.
            last = new JSONObject(item.msg.substring("RunJS appToGame(".length(), item.msg.length() - 1));
        }
        return last;
    }

    static int answers() {
        return ShadowLog.getLogsForTag(ConchJNI.TAG).size();
    }

    void initSdks(String appId) throws Exception {
        // The permission message carries every SDK id; only APP_ID varies, and the rest are fixed
        // short values.
        game("{\"msg\":\"打开权限\",\"extra\":\"e\",\"APP_ID\":\"" + appId + "\",\"AD_ID\":\"1\",\"BANNER_ID\":\"2\","
                + "\"SPLASH_ID\":\"3\",\"INSERT_ID\":\"4\",\"APPID\":\"wx1\",\"XIAN_WAN_APP_ID\":\"xw1\",\"DUOYOU_APP_ID\":\"dy1\","
                + "\"TAOJIN_APP_ID\":\"tj1\",\"WOWAN_APP_CID\":\"ww1\",\"XIANGWAN_APP_ID\":\"xg1\"}");
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String title(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    static void click(AlertDialog dialog, int which) {
        // Idling after the click lets the button's handler and anything it posts run before the
        // test checks.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
