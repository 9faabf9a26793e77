/*
 * Opens each offer wall through the game bridge after initSdks and reads what the wall SDKs
 * logged. It then blanks ANDROID_ID to check how each wall answers when the OAID lookup fails.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class OfferWallTest extends AppHarness {

    /**
     * Returns the first message logged under the tag; the wall SDKs log one when a wall opens.
     */
    private static String opened(String tag) {
        return ShadowLog.getLogsForTag(tag).get(0).msg;
    }

    @Test
    public void wallsOpenWithUserIdAndOaid() throws Exception {
        initSdks("5001");
        for (String wall : new String[]{"闲玩", "多游", "淘金", "我玩", "享玩"}) {
            JSONObject answer = game("{\"msg\":\"" + wall + "\",\"extra\":\"w\",\"user_id\":\"u9\"}");
            assertEquals(wall, answer.getString("msg"));
            assertEquals("成功", answer.getString("type"));
        }
        // App ids come from the keys initSdks sets. The OAID the walls receive equals ANDROID_ID,
        // and the DyAdApi wall is given none.
        assertEquals("open wall appId=xw1 userId=u9 pageType=0 oaid=" + ANDROID_ID, opened("XWADPage"));
        assertEquals("open wall appId=dy1 userId=u9 adverType=0", opened("DyAdApi"));
        assertEquals("open wall appId=tj1 userId=u9 oaid=" + ANDROID_ID, opened("TJSDK"));
        // Only the start of these two messages is checked, because each goes on past the id.
        assertTrue(opened("PlayMeUtil").startsWith("open wall cid=ww1 userId=u9 imei= oaid=" + ANDROID_ID));
        assertTrue(opened("PceggsWallUtils").startsWith("open wall appId=xg1 userId=u9 deviceId=" + ANDROID_ID));
    }

    @Test
    public void oaidFailureAnswersFailure() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        initSdks("5001");
        assertEquals("失败", game("{\"msg\":\"获得唯一值\",\"extra\":\"d\"}").getString("type"));
        for (String wall : new String[]{"闲玩", "我玩", "享玩", "猫游互动"}) {
            // Resetting first makes the latest toast belong to this request.
            ShadowToast.reset();
            assertEquals("失败", game("{\"msg\":\"" + wall + "\",\"extra\":\"w\",\"user_id\":\"u9\"}").getString("type"));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取OAID失败"));
        }
        // 淘金 answers 成功 with the error
        JSONObject taojin = game("{\"msg\":\"淘金\",\"extra\":\"w\",\"user_id\":\"u9\"}");
        assertEquals("成功", taojin.getString("type"));
        assertTrue(taojin.getString("data").startsWith("淘金获取OAID失败"));
        // Nothing logged under XWADPage shows that the wall never opened after the failure.
        assertTrue(ShadowLog.getLogsForTag("XWADPage").isEmpty());
    }
}
