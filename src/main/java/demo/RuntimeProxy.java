/*
 * Keeps the host activity passed at construction and implements the engine's IPluginRuntimeProxy
 * interface.
 */
package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * 引擎运行时代理，引擎通过它找到宿主Activity。
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }
}
