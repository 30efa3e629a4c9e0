package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the ad SDK's set-up: no network. The ad stand-ins serve ads only in an app whose
 * SDK was initialised and started here.
 */
public class GDTAdSdk {
    private static Context initialised;
    private static Context started;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
        initialised = context.getApplicationContext();
    }

    public static void start(OnStartListener listener) {
        if (initialised == null) {
            listener.onStartFailed(new IllegalStateException("initWithoutStart was not called"));
        } else {
            started = initialised;
            listener.onStartSuccess();
        }
    }

    /** Whether the SDK was started in the app that the given context belongs to. */
    public static boolean isStarted(Context context) {
        return started != null && started == context.getApplicationContext();
    }
}
