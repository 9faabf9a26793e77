/*
 * Checks the game's link requests sent through the JSON bridge. The 猫游互动 page opens YSActivity on
 * a signed URL, and JSBridge's signing is checked directly. An in-app link loads into YSActivity's
 * WebView, and a browser link leaves as an ACTION_VIEW intent. Each request is a JSON message
 * passed to game, and the started intent is read back with nextStarted.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

public class LinkTest extends AppHarness {

    @Test
    public void maoyouPageOpensSignedUrl() throws Exception {
        // 打开权限 must run first, because it supplies the MtId and AppKey that the URL and its Sign
        // are built from.
        game("{\"msg\":\"打开权限\",\"extra\":\"e\",\"YOUMAO_MTID\":\"mt1\",\"YOUMAO_APPKEY\":\"k1\"}");
        assertEquals("成功", game("{\"msg\":\"猫游互动\",\"extra\":\"m\",\"user_id\":\"u3\"}").getString("type"));
        Intent intent = nextStarted();
        assertEquals(YSActivity.class.getName(), intent.getComponent().getClassName());
        Uri url = Uri.parse(intent.getStringExtra("url"));
        assertEquals("m.maobey.com", url.getHost());
        assertEquals(ANDROID_ID, url.getQueryParameter("IMEI"));
        assertEquals("mt1", url.getQueryParameter("MtId"));
        // Sign is recomputed over the same fields in ascending key order, from AppKey to
        // TimeStamp. TimeStamp is read back from the URL because it is made when the request runs.
        String expected = JSBridge.MD5("AppKey=k1&IMEI=" + ANDROID_ID + "&MobileModel=" + Build.MODEL + "&MtId=mt1&MtUserId=u3&SysVersion="
                + Build.VERSION.RELEASE + "&TimeStamp=" + url.getQueryParameter("TimeStamp"));
        assertEquals(expected, url.getQueryParameter("Sign"));
    }

    @Test
    public void signatureSortsKeysLeavesOutSignAndHashesWithMd5() {
        Map<String, String> map = new HashMap<>();
        map.put("b", "2");
        map.put("sign", "x");
        map.put("a", "1");
        // Worked case: keys a and b sort into a=1&b=2, the sign entry is dropped, and
        // TimeStamp=123 is joined last with &.
        assertEquals(JSBridge.MD5("a=1&b=2&TimeStamp=123"), JSBridge.generateSignature(map, "123"));
        // This is the well-known MD5 digest of abc, so MD5 gives 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", JSBridge.MD5("abc"));
    }

    @Test
    public void inAppLinkOpensInYsActivity() throws Exception {
        JSONObject answer = game("{\"msg\":\"内部打开链接\",\"extra\":\"l\",\"url\":\"https://games.example/help\"}");
        assertEquals("成功", answer.getString("type"));
        assertEquals("https://games.example/help", answer.getString("data"));
        YSActivity page = Robolectric.buildActivity(YSActivity.class, nextStarted()).setup().get();
        // The test expects the WebView as the first child of the content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://games.example/help", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void browserLinkOpensActionView() throws Exception {
        JSONObject answer = game("{\"msg\":\"打开网页\",\"extra\":\"w\",\"url\":\"https://games.example/\"}");
        assertEquals("成功", answer.getString("type"));
        assertEquals("https://games.example/", answer.getString("data"));
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://games.example/"), intent.getData());
    }
}
