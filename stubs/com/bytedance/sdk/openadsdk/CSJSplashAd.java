// Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): a blank splash ad, shown when its view is attached, closed (skip) when it is tapped.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class CSJSplashAd {
    private final View view;
    private final MediationManager mediationManager = new MediationManager();
    private SplashAdListener listener;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(View view) {
        this.view = view;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onSplashAdShow(CSJSplashAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // A tap here closes the ad with type 1 and never calls onSplashAdClick, whereas in the
        // Pangle SDK a tap on the ad reports a click.
        view.setOnClickListener(v -> {
            if (listener != null) listener.onSplashAdClose(this, 1);
        });
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }

    public MediationManager getMediationManager() {
        return mediationManager;
    }
}
