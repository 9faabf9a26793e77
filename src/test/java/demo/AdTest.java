/*
 * Tests ad requests the game sends through the harness. Each case first sends the permission
 * message with SDK ids, then an ad message. It checks the answer sent back to the game and the
 * views or activities left behind. Banners are checked through the container's child count, and
 * splash ads through the activity they start.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.cy9000.snzb.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AdTest extends AppHarness {

    @Test
    public void rewardedVideoReportsEcpm() throws Exception {
        // initSdks must run first; it supplies the ad unit ids every request here relies on.
        initSdks("5001");
        JSONObject answer = game("{\"msg\":\"穿山甲\",\"extra\":\"v\",\"user_id\":\"u1\",\"appid\":\"101\"}");
        assertEquals("穿山甲", answer.getString("msg"));
        assertEquals("成功", answer.getString("type"));
        assertEquals("0", answer.getString("data"));
        // The appid carried in the request is expected to overwrite Constants.GROMORE_AD_ID.
        assertEquals("101", Constants.GROMORE_AD_ID);

        // An empty appid must give a failure answer.
        assertEquals("失败", game("{\"msg\":\"穿山甲\",\"extra\":\"v\",\"appid\":\"\"}").getString("type"));
    }

    @Test
    public void bannerShownAndClosed() throws Exception {
        initSdks("5001");
        FrameLayout container = main.findViewById(R.id.banner_container);
        JSONObject answer = game("{\"msg\":\"穿山甲banner\",\"extra\":\"b\",\"user_id\":\"u1\"}");
        assertEquals("成功", answer.getString("type"));
        assertEquals("0", answer.getString("data"));
        // One child means the banner view was added to the container.
        assertEquals(1, container.getChildCount());

        assertEquals("成功", game("{\"msg\":\"关闭banner\",\"extra\":\"b\"}").getString("type"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerClosedWhileLoadingIsNotShown() throws Exception {
        initSdks("5001");
        int before = answers();
        // Calling gameToApp directly skips the harness's idling, so the close request arrives
        // before the banner request has been processed.
        JSBridge.gameToApp("{\"msg\":\"穿山甲banner\",\"extra\":\"b\",\"user_id\":\"u1\"}");
        JSONObject answer = game("{\"msg\":\"关闭banner\",\"extra\":\"b\"}");
        assertEquals("关闭banner", answer.getString("msg"));
        // Exactly one new answer, the close's, shows that the banner request itself never
        // answered.
        assertEquals(before + 1, answers());
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void splashAdShownThenClosed() throws Exception {
        initSdks("5001");
        game("{\"msg\":\"穿山甲开屏\",\"extra\":\"s\",\"user_id\":\"u1\"}");
        Intent intent = nextStarted();
        assertEquals(GroMoreSplashActivity.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is launched by hand, since the shadow only records starts.
        GroMoreSplashActivity splash = Robolectric.buildActivity(GroMoreSplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject answer = answer();
        assertEquals("穿山甲开屏", answer.getString("msg"));
        assertEquals("成功", answer.getString("type"));
        assertEquals("0", answer.getString("data"));
        FrameLayout content = splash.findViewById(R.id.fl_content);
        assertEquals(1, content.getChildCount());
        // Clicking the ad's view is expected to finish the splash activity.
        content.getChildAt(0).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAdLoadFailureAnswersFailure() throws Exception {
        // An empty SPLASH_ID is sent so the splash load is expected to fail with the error code
        // checked below.
        game("{\"msg\":\"打开权限\",\"extra\":\"e\",\"APP_ID\":\"5001\",\"SPLASH_ID\":\"\"}");
        game("{\"msg\":\"穿山甲开屏\",\"extra\":\"s\",\"user_id\":\"u1\"}");
        GroMoreSplashActivity splash = Robolectric.buildActivity(GroMoreSplashActivity.class, nextStarted()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject answer = answer();
        assertEquals("失败", answer.getString("type"));
        assertTrue(answer.getString("data").startsWith("开屏广告加载失败 errCode = 40004"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void interstitialReportsEcpm() throws Exception {
        initSdks("5001");
        // Same flow as the rewarded video: a success answer with data "0".
        JSONObject answer = game("{\"msg\":\"穿山甲插屏\",\"extra\":\"i\",\"user_id\":\"u1\"}");
        assertEquals("穿山甲插屏", answer.getString("msg"));
        assertEquals("成功", answer.getString("type"));
        assertEquals("0", answer.getString("data"));
    }
}
