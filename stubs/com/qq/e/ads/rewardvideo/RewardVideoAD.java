package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdPlaceholder;

import java.util.HashMap;

/**
 * Stand-in for the ad SDK's reward video: once loaded it is valid until shown, and showing plays
 * it out at once, reward granted.
 */
public class RewardVideoAD {
    private final Context context;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    /**
     * The posId is ignored here, so no ad is requested, unlike the real SDK.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (GDTAdSdk.isStarted(context)) {
                    loaded = true;
                    listener.onADLoad();
                    listener.onVideoCached();
                } else {
                    listener.onError(AdPlaceholder.NO_AD);
                }
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    /**
     * Every callback, reward included, fires at once here, unlike the real SDK, which plays a
     * video first.
     */
    public void showAD() {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onReward(new HashMap<String, Object>());
        listener.onVideoComplete();
        listener.onADClose();
    }
}
