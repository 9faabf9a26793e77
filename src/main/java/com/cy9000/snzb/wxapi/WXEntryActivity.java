/*
 * Receives WeChat SDK callbacks. onCreate hands the launching intent to the SDK, which calls onReq
 * or onResp, and both end by finishing the activity. For an auth response, errCode, code and state
 * are packed into a JSON object and passed to MainActivity.instance.wxLogin.
 */
package com.cy9000.snzb.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import demo.Constants;
import demo.MainActivity;

/**
 * 微信回调页：微信把授权结果发到 包名.wxapi.WXEntryActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is created on every launch with the app id from Constants; handleIntent must
        // follow so that the callbacks below run.
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Response types other than SendAuth.Resp are ignored but still finish the activity.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            try {
                JSONObject res = new JSONObject();
                res.put("errCode", authResp.errCode);
                res.put("code", authResp.code);
                res.put("state", authResp.state);
                // MainActivity.instance must already be set. A JSON error is only logged, so no
                // login result is passed on in that case.
                MainActivity.instance.wxLogin(res);
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
        }
        finish();
    }
}
