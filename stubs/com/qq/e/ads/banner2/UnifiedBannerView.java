package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdPlaceholder;

/**
 * Stand-in for the ad SDK's banner view: it holds a placeholder ad, which closes when tapped.
 */
public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Builds a local placeholder after a main-thread post, unlike the real SDK, which requests a
     * banner from its ad server.
     */
    public void loadAD() {
        AdPlaceholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!GDTAdSdk.isStarted(getContext())) {
                    listener.onNoAD(AdPlaceholder.NO_AD);
                    return;
                }
                AdPlaceholder ad = new AdPlaceholder(getContext(), Color.rgb(30, 120, 60));
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClosed();
                    }
                });
                addView(ad, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                listener.onADReceive();
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
