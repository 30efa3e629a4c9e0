package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdPlaceholder;

/**
 * Stand-in for the ad SDK's splash ad: a placeholder shown for a few seconds, or no ad before the
 * SDK is started.
 */
public class SplashAD {
    private static final long SHOW_MILLIS = 3000;

    private final Context context;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        if (!GDTAdSdk.isStarted(context)) {
            AdPlaceholder.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoAD(AdPlaceholder.NO_AD);
                }
            });
            return;
        }
        // A fixed placeholder stands in for the fetched ad, and posId is never used, unlike the
        // real SDK, which requests an ad by it.
        final AdPlaceholder ad = new AdPlaceholder(context, Color.rgb(0, 90, 160));
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onADPresent();
        AdPlaceholder.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(ad);
                listener.onADDismissed();
            }
        }, SHOW_MILLIS);
    }
}
