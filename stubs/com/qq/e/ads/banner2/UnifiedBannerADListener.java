package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the ad SDK's banner listener.
 */
public interface UnifiedBannerADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADClosed();

    void onADClicked();

    void onADExposure();

    void onADLeftApplication();
}
