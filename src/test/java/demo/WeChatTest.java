/*
 * Checks the bridge's WeChat paths. A login request toasts when WeChat is missing, and a faked
 * WeChat reply then reaches the game through WXEntryActivity. Share requests send a message intent
 * whose extras carry the link, texts, thumbnail and scene. The share tests call initSdks first so
 * that the WeChat app id is set.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.cy9000.snzb.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class WeChatTest extends AppHarness {

    /**
     * Writes a 400 by 300 PNG to a temp file and returns its file URI, the form that imgUrl and
     * img take.
     */
    private String imageUrl() throws Exception {
        File file = File.createTempFile("share", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    @Test
    public void loginAnswerReachesTheGame() throws Exception {
        // No WeChat client is installed in the test, so the request only shows this toast.
        game("{\"msg\":\"微信授权\",\"extra\":\"login\",\"APPID\":\"wx1\"}");
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // WeChat answers at <package>.wxapi.WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c0de";
        resp.state = "wechat_sdk_demo_test";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=wx1";
        args.bundle = bundle;
        // send starts an intent to the given package, which nextStarted then picks up.
        MMessageActV2.send(app, args);
        Intent answer = nextStarted().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the entry activity hands the reply to the bridge, which answers the login to
        // the game.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();

        JSONObject login = answer();
        assertEquals("微信授权", login.getString("msg"));
        assertEquals("login", login.getString("extra"));
        assertEquals("成功", login.getString("type"));
        // data is a JSON string holding the response's code and errCode.
        JSONObject data = new JSONObject(login.getString("data"));
        assertEquals("c0de", data.getString("code"));
        assertEquals(0, data.getInt("errCode"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void webPageShare() throws Exception {
        initSdks("5001");
        JSONObject answer = game("{\"msg\":\"分享好友\",\"extra\":\"s\",\"user_id\":\"u7\",\"imgUrl\":\"" + imageUrl()
                + "\",\"hrefUrl\":\"https://games.example/a\",\"shareTitle\":\"标题\",\"shareContent\":\"内容\"}");
        assertEquals("成功", answer.getString("type"));
        Intent sent = nextStarted();
        // The user id is appended to hrefUrl as an id query.
        assertEquals("https://games.example/a?id=u7", sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("标题", sent.getStringExtra("_wxobject_title"));
        assertEquals("内容", sent.getStringExtra("_wxobject_description"));
        // Scene 0 belongs to 分享好友, and scene 1 to 分享朋友圈 below.
        assertEquals(0, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertTrue(sent.getByteArrayExtra("_wxobject_thumbdata").length > 0);

        // no imgUrl: the launcher icon is the thumbnail
        assertEquals("成功", game("{\"msg\":\"分享朋友圈\",\"extra\":\"s\",\"user_id\":\"u7\",\"hrefUrl\":\"https://games.example/a\"}").getString("type"));
        sent = nextStarted();
        assertEquals(1, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertTrue(sent.getByteArrayExtra("_wxobject_thumbdata").length > 0);

        // A file URL that does not exist makes the share answer 失败.
        answer = game("{\"msg\":\"分享好友\",\"extra\":\"s\",\"imgUrl\":\"file:///no/such.png\"}");
        assertEquals("失败", answer.getString("type"));
        assertTrue(answer.getString("data").startsWith("微信分享失败"));
    }

    @Test
    public void imageShare() throws Exception {
        initSdks("5001");
        String url = imageUrl();
        assertEquals("成功", game("{\"msg\":\"分享图片给好友\",\"extra\":\"i\",\"img\":\"" + url + "\"}").getString("type"));
        Intent sent = nextStarted();
        // Image shares send an image object instead of a web page.
        assertEquals("com.tencent.mm.sdk.openapi.WXImageObject", sent.getStringExtra("_wxobject_identifier_"));
        assertEquals(0, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertTrue(sent.getByteArrayExtra("_wxobject_thumbdata").length > 0);

        assertEquals("成功", game("{\"msg\":\"分享图片给朋友圈\",\"extra\":\"i\",\"img\":\"" + url + "\"}").getString("type"));
        assertEquals(1, nextStarted().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }
}
