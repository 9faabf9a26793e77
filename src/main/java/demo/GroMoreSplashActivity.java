/*
 * Shows a splash ad through TTAdSdk and reports the outcome to MainActivity.instance.appToGame,
 * passing back the msg and extra it got in its intent. onCreate shows a progress dialog and starts
 * a 3 s timeout timer, then loads the ad. Render success cancels the timer and puts the ad view in
 * the container. Load failure, render failure or the timeout report "失败" and finish. Showing the
 * ad reports "成功" with its eCPM, and closing it finishes the activity.
 */
package demo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cy9000.snzb.R;

public class GroMoreSplashActivity extends Activity {
    private  String TAG = "GroMoreSplashActivity";
    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;
    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;
    private ProgressDialog progressDialog;
    private CountDownTimer timer;

    private CSJSplashAd mCsjSplashAd;
    private FrameLayout mSplashContainer;
    private String userId = "";
    private String msg = "";
    private String extra = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gromore_splash);

        mSplashContainer = findViewById(R.id.fl_content);
        progressDialog = new ProgressDialog(this);
        showProgressDialog("加载中...");
        // Extras missing from the intent leave these fields null, and they are forwarded unchanged
        // to every appToGame call.
        userId = getIntent().getStringExtra("userId");
        msg = getIntent().getStringExtra("msg");
        extra = getIntent().getStringExtra("extra");
        loadAndShowSplashAd();
    }

    private void loadAndShowSplashAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Constants.GROMORE_SPLASH_ID)
                .setUserID(userId)
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(this), UIUtils.getScreenHeightInPx(GroMoreSplashActivity.this))
                .build();
        // initListeners must run before loadSplashAd, because the listener field is read at that
        // call. The SDK's 3500 ms load timeout is longer than the 3000 ms dialog timer, so a slow
        // load is normally reported first by the timer as a timeout.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
        initListeners();
        adNative.loadSplashAd(adSlot, mCSJSplashAdListener, 3500);

    }
    private void initListeners() {
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                disProgressDialog();
                Log.d(TAG, "splash render success");
                // Stored so onSplashAdShow can read the eCPM and onDestroy can release the
                // mediation manager.
                mCsjSplashAd = csjSplashAd;
                csjSplashAd.setSplashAdListener(mCSJSplashInteractionListener);
                View view = csjSplashAd.getSplashView();
                // Android lets a view have only one parent, so the ad view goes through
                // UIUtils.removeFromParent and the container is cleared before addView.
                UIUtils.removeFromParent(view);
                mSplashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中
                mSplashContainer.addView(view);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                Log.d(TAG, "开屏广告出错, errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
                // Reports before disProgressDialog cancels the timer; the timer's onFinish also
                // skips reporting once finish() has made isFinishing() true.
                MainActivity.instance.appToGame(msg, extra,"失败","开屏广告获取出错 errCode = "+ csjAdError.getCode()+" errMsg = " + csjAdError.getMsg());
                disProgressDialog();
                finish();
            }


            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                Log.i(TAG, "开屏广告加载成功");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.i(TAG, "开屏广告加载失败 errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
                MainActivity.instance.appToGame(msg, extra,"失败","开屏广告加载失败 errCode = "+ csjAdError.getCode()+" errMsg = " + csjAdError.getMsg());
                disProgressDialog();
                finish();
            }
        };

        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                Log.i(TAG, "开屏广告展示");
                // On success the detail sent is the eCPM string, not an error text. It relies on
                // mCsjSplashAd having been set in onSplashRenderSuccess.
                String ecpm = mCsjSplashAd.getMediationManager().getShowEcpm().getEcpm();
                MainActivity.instance.appToGame(msg, extra,"成功",ecpm);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                Log.i(TAG, "开屏广告点击");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                // 关闭类型：1 跳过，2 倒计时结束，3 点击跳转
                if (closeType == 1) {
                    Log.d(TAG, "开屏广告点击跳过");
                } else if (closeType == 2) {
                    Log.d(TAG, "开屏广告点击倒计时结束");
                } else if (closeType == 3) {
                    Log.d(TAG, "点击跳转");
                }
                // Every close type, including any value other than 1 to 3, ends the activity.
                finish();
            }
        };
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a still-running timer, so onFinish cannot report a timeout after the activity is
        // destroyed.
        disProgressDialog();

        if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
            // The mediation ad exists only if a render succeeded, hence the null checks before
            // destroy.
            mCsjSplashAd.getMediationManager().destroy();
        }
    }

    private void showProgressDialog(String msg) {
        // After 3000 ms the game is told and the activity finishes unless disProgressDialog has
        // cancelled this timer first.
        timer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if(!isFinishing()){
                    MainActivity.instance.appToGame(GroMoreSplashActivity.this.msg, extra,"失败","开屏广告加载超时");
                    finish();
                }
            }
        }.start();
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(msg);
            // The dialog can be cancelled by the user, but that does not stop the timer, so the
            // timeout can still report and finish.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    private void disProgressDialog() {
        // timer is never null here, because showProgressDialog runs in onCreate before any
        // listener callback or onDestroy can reach this method.
        timer.cancel();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
