/*
 * Full-screen, non-cancelable dialog whose tip line rotates on the main looper. setTips restarts
 * the cycle at once, and mNextTip reposts itself every TIP_INTERVAL. dismissSplash removes pending
 * posts before closing. Colours, percent text and visibility go straight to the views found in the
 * constructor.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cy9000.snzb.R;

/**
 * 游戏加载时盖在游戏上面的闪屏页：背景色、轮流显示的提示语和加载进度。
 */
public class SplashDialog extends Dialog {
    /**
     * Milliseconds between tips, as passed to postDelayed.
     */
    private static final long TIP_INTERVAL = 2000;
    private final View mRoot;
    private final TextView mTipsView;
    private final TextView mPercentView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String[] mTips = new String[0];
    /**
     * Keeps growing rather than wrapping; the modulo maps it onto the array, so with 3 tips, index
     * 4 shows mTips[1].
     */
    private int mTipIndex = 0;

    // 每隔一段时间换一条提示语
    private final Runnable mNextTip = new Runnable() {
        @Override
        public void run() {
            // An empty array shows nothing and schedules no repost, so the cycle stops.
            if (mTips.length > 0) {
                mTipsView.setText(mTips[mTipIndex++ % mTips.length]);
                mHandler.postDelayed(this, TIP_INTERVAL);
            }
        }
    };

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_splash);
        // Back presses and outside touches cannot close it, so it stays until dismissed in code.
        setCancelable(false);
        mRoot = findViewById(R.id.splash_root);
        mTipsView = findViewById(R.id.splash_tips);
        mPercentView = findViewById(R.id.splash_percent);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        // Removing the callback first keeps a pending tip from running after the dialog is gone;
        // dismiss is skipped when it is not showing.
        mHandler.removeCallbacks(mNextTip);
        if (isShowing()) {
            dismiss();
        }
    }

    public void setFontColor(int color) {
        mTipsView.setTextColor(color);
        mPercentView.setTextColor(color);
    }

    public void setTips(String[] tips) {
        mTips = tips;
        // Resetting the index and removing the old post before run() means a new list starts at
        // its first entry and only one cycle is ever queued.
        mTipIndex = 0;
        mHandler.removeCallbacks(mNextTip);
        mNextTip.run();
    }

    public void setBackgroundColor(int color) {
        mRoot.setBackgroundColor(color);
    }

    public void setPercent(int percent) {
        // No clamping: 120 shows "120%".
        mPercentView.setText(percent + "%");
    }

    public void showTextInfo(boolean show) {
        // INVISIBLE keeps the views' space in the layout, unlike GONE.
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        mTipsView.setVisibility(visibility);
        mPercentView.setVisibility(visibility);
    }
}
