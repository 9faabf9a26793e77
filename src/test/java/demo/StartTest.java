/*
 * Checks how MainActivity starts. Online, it shows the splash dialog over a game container with
 * one child, in a full-screen window. Offline, it shows a dialog whose buttons either open
 * wireless settings or finish the activity.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cy9000.snzb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppHarness {

    @Test
    public void startShowsSplashOverTheEngineView() {
        assertTrue(ShadowDialog.getLatestDialog() instanceof SplashDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ((FrameLayout) main.findViewById(R.id.game_container)).getChildCount());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void noNetworkAsksForSettingsOrFinishes() {
        // With no active network set, every MainActivity built later in this test starts offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog asked = dialog();
        assertEquals("连接失败，请检查网络或与开发商联系", title(asked));
        // Offline there is no game container, so the game layout is never set.
        assertTrue(offline.findViewById(R.id.game_container) == null);
        click(asked, DialogInterface.BUTTON_POSITIVE);
        // The positive button starts the wireless settings screen for a result.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(offline).getNextStartedActivityForResult().intent.getAction());

        MainActivity declined = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(declined.isFinishing());
    }
}
