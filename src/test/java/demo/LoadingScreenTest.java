/*
 * Drives the splash dialog held in MainActivity.mSplashDialog through JSBridge's static
 * loading-screen calls and checks the views they change. The calls take effect only once the main
 * looper runs, so every group of checks follows an idle.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cy9000.snzb.R;

import org.json.JSONArray;
import org.junit.Test;

public class LoadingScreenTest extends AppHarness {

    @Test
    public void gameDrivesTheLoadingScreen() throws Exception {
        SplashDialog splash = MainActivity.mSplashDialog;
        TextView tips = splash.findViewById(R.id.splash_tips);
        TextView percent = splash.findViewById(R.id.splash_percent);
        JSBridge.setFontColor("#FF0000");
        JSBridge.setTips(new JSONArray("[\"第一条\",\"第二条\"]"));
        JSBridge.bgColor("#00FF00");
        // 42.7 shows as 42%, so the percentage is cut rather than rounded.
        JSBridge.loading(42.7);
        JSBridge.showTextInfo(false);
        shadowOf(Looper.getMainLooper()).idle();
        // A six-digit color gets full alpha, so #FF0000 reads back as 0xFFFF0000.
        assertEquals(0xFFFF0000, tips.getCurrentTextColor());
        assertEquals("第一条", tips.getText().toString());
        assertEquals(0xFF00FF00, ((ColorDrawable) splash.findViewById(R.id.splash_root).getBackground()).getColor());
        assertEquals("42%", percent.getText().toString());
        assertEquals(View.INVISIBLE, percent.getVisibility());

        // Within two seconds the tips move on from the first entry to the second.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("第二条", tips.getText().toString());
        JSBridge.hideSplash();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isShowing());
    }
}
