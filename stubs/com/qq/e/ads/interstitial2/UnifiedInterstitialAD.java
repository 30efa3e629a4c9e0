package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdPlaceholder;

/**
 * Stand-in for the ad SDK's interstitial: a placeholder ad shown in a plain dialog.
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        // The placeholder plays no video, so the options have nothing to act on.
    }

    /**
     * Reports a received ad whenever the SDK is started, unlike the real SDK, which requests an ad
     * from its server and can fail.
     */
    public void loadAD() {
        AdPlaceholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (GDTAdSdk.isStarted(activity)) {
                    listener.onADReceive();
                } else {
                    listener.onNoAD(AdPlaceholder.NO_AD);
                }
            }
        });
    }

    public void show() {
        dialog = new Dialog(activity);
        dialog.setContentView(new AdPlaceholder(activity, Color.rgb(170, 40, 40)));
        dialog.show();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        dialog = null;
    }
}
