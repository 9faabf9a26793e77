/*
 * Checks the SDK start step. With an app id, initSdks stores the keys in Constants and makes the
 * ad SDK ready. With an empty one, the start fails and the ad requests that follow answer 失败.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONObject;
import org.junit.Test;

public class SdkInitTest extends AppHarness {

    @Test
    public void keysSetAndSdksStarted() throws Exception {
        initSdks("5001");
        // The latest reply here is the one to 打开权限.
        JSONObject answer = answer();
        assertEquals("打开权限", answer.getString("msg"));
        assertEquals("成功", answer.getString("type"));
        assertEquals("5001", Constants.GROMORE_APP_ID);
        assertEquals("3", Constants.GROMORE_SPLASH_ID);
        assertEquals("wx1", Constants.WX_APP_ID);
        assertEquals("tj1", Constants.TAOJIN_APP_ID);
        assertTrue(TTAdSdk.isSdkReady());
        // Umeng's full init runs on the first run only: the flag is stored
        assertFalse(app.getSharedPreferences(Constants.SPName, Context.MODE_PRIVATE).getBoolean("isFrist", true));
    }

    @Test
    public void adSdkFailureAndAdsBeforeItAnswerFailure() throws Exception {
        initSdks("");
        JSONObject answer = answer();
        assertEquals("失败", answer.getString("type"));
        // The code 4000 and its message come from TTAdSdk.start failing on an empty app id.
        assertEquals("穿山甲GroMore聚合初始化失败: code = 4000,msg = appId is empty", answer.getString("data"));

        assertEquals("失败", game("{\"msg\":\"穿山甲\",\"extra\":\"v\",\"appid\":\"1\"}").getString("type"));
        assertEquals("失败", game("{\"msg\":\"穿山甲banner\",\"extra\":\"b\"}").getString("type"));
        answer = game("{\"msg\":\"穿山甲插屏\",\"extra\":\"i\"}");
        assertEquals("失败", answer.getString("type"));
        // The ad SDK never became ready, so the load is refused with code 4000 before any ad is
        // made.
        assertTrue(answer.getString("data").contains("errCode = 4000"));
    }
}
