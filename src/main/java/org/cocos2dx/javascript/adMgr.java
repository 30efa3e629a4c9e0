/*
 * Shows ads through an ad SDK and reports reward-video results back to the caller. The constructor
 * preloads a reward video, and each showVideoAd call either shows it or reports failure, then
 * preloads the next. Interstitial, banner and template native ads are each loaded on demand, and
 * each one tears down its previous instance first. The SDK listeners react to loads and closes by
 * showing or removing the views this class owns. Reward outcomes reach the static
 * VideoLookendListener, and the tap debounce state is static, so both are shared by every
 * instance.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

/**
 * Holds one activity, used both to build every ad and to host the banner and overlay views. Each
 * ad type keeps its own current instance, which is replaced on every new request.
 */
public class adMgr {
    private static final String cpID = "YOUR_INTERSTITIAL_POS_ID";
    private static final String bannerID = "YOUR_BANNER_POS_ID";
    private static final String videoID = "YOUR_REWARD_VIDEO_POS_ID";

    private static final String ysID = "YOUR_NATIVE_EXPRESS_POS_ID";


    public static final String appID = "YOUR_APP_ID";
    public static final String splashID = "YOUR_SPLASH_POS_ID";


    /**
     * Time of the last accepted showVideoAd call, in epoch milliseconds; it is static, so the
     * debounce spans all instances.
     */
    private static long mLastClickTime = 0;

    /**
     * Minimum gap in milliseconds between accepted showVideoAd calls.
     */
    private static long Click_interval = 500;

    public static String videoPath = "";

    public static String backPath = "";


    private UnifiedInterstitialAD interstitialAd;
    /**
     * Shows the interstitial as soon as it is received, so calling cp() is enough to both load and
     * display it; no other callback acts.
     */
    private final UnifiedInterstitialADListener cpAdListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            if (interstitialAd != null) {
                interstitialAd.show();
            }

        }

        @Override
        public void onVideoCached() {
        }


        @Override
        public void onNoAD(AdError error) {
        }


        @Override
        public void onADOpened() {
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADClicked() {

        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADClosed() {

        }

        @Override
        public void onRenderSuccess() {
        }

        @Override
        public void onRenderFail() {
        }
    };

    /**
     * The activity is stored before loadVideo runs because the reward ad is built with it.
     */
    public adMgr(Activity activity) {
        this.activity = activity;

        loadVideo();
    }

    /**
     * Closes and destroys any earlier interstitial before creating a new one, so only one is held
     * at a time.
     */
    public void cp() {

        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }

        interstitialAd = new UnifiedInterstitialAD(activity, cpID, cpAdListener);

        // Must follow the constructor above, since setVideoOption dereferences interstitialAd.
        setVideoOption();
        interstitialAd.loadAD();

    }

    private void setVideoOption() {
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .build();
        interstitialAd.setVideoOption(videoOption);
    }


//    获得广告视图用于展示的容器，开发者自己创建并添加到当前的View上

    private ViewGroup bannerLayout = null;

    private final Activity activity;

    public UnifiedBannerView banner;

    /**
     * Adds a fresh bottom-centred container to the activity's content view, 10 px above the bottom
     * edge, places a new banner in it and starts loading.
     */
    public void banner() {
        // Clears any existing banner first, so repeated calls do not stack banners.
        destroybaner();
        bannerLayout = new LinearLayout(activity);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER | Gravity.BOTTOM;
        flp.bottomMargin=10;


        activity.addContentView(bannerLayout, flp);

        banner = new UnifiedBannerView(activity, bannerID, bannerAdListener);
        bannerLayout.addView(banner, getUnifiedBannerLayoutParams());
        banner.loadAD();
    }

    /**
     * Sizes the banner to the full screen width at a 6.4:1 ratio; for example, a 1080 px wide
     * screen gives 1080 / 6.4 = 168.75, which rounds to 169 px.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * Does nothing while no banner exists. Otherwise it removes the banner and then detaches its
     * container from the content view.
     */
    public void destroybaner() {
        if (banner != null) {
            bannerLayout.removeView(banner);
            banner.destroy();
            banner = null;
            ((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
        }
    }


    private final UnifiedBannerADListener bannerAdListener = new UnifiedBannerADListener() {
        @Override
        public void onADReceive() {
            // The white background is set only once an ad arrives, so an empty container stays
            // unpainted.
            bannerLayout.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onNoAD(AdError error) {
        }

        @Override
        public void onADClosed() {
            // Closing the banner removes both the banner and its container.
            destroybaner();
        }

        @Override
        public void onADClicked() {
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADLeftApplication() {
        }
    };


    private RewardVideoAD rewardVideoAD;

    public static VideoLookendListener mVideoLookendListener;

    /**
     * Set only by onReward and read when the video closes; it is reset before every show and every
     * reload.
     */
    private boolean video_end = false;

    public static void setOnVideoLookendListener(VideoLookendListener lis) {
        mVideoLookendListener = lis;
    }

    /**
     * Builds and loads a new reward ad, replacing the reference to any previous one.
     */
    private void loadVideo() {
        video_end = false;
        rewardVideoAD = new RewardVideoAD(activity, videoID, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                // Marks that the reward condition was met; the flag is reported later, on close.
                video_end = true;
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {

                // Reports whether a reward was earned. This requires a listener registered through
                // setOnVideoLookendListener.
                mVideoLookendListener.VideoLookend(video_end);
            }

            @Override
            public void onError(AdError adError) {
            }
        });
        rewardVideoAD.loadAD();
    }


    /**
     * For example, a second call 300 ms after an accepted one returns at once, because 300 < 500.
     */
    public void showVideoAd() {
        if (System.currentTimeMillis() - mLastClickTime < Click_interval) {
            return;
        }
        mLastClickTime = System.currentTimeMillis();
        video_end = false;
        // Shows only an ad that exists, has not been shown yet and is still valid. Otherwise the
        // listener is told false at once.
        if (rewardVideoAD != null && !rewardVideoAD.hasShown() && rewardVideoAD.isValid()) {
            rewardVideoAD.showAD();
        } else {
            mVideoLookendListener.VideoLookend(video_end);
        }
        // Always starts loading the next ad, whether or not one was shown.
        loadVideo();
    }


    //模板图片原生



    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeExpressAD;

    private ViewGroup ysadview;
    private FrameLayout ysoverlay;

    /**
     * Clears any current native ad, picks the target container and requests one template ad. The
     * result is placed by expressListener.onADLoaded.
     */
    public void mubanysloadAd(FrameLayout qrcontainer) {
        remove_ysad();

        // With no container given, a centred overlay is added to the activity's content view once
        // and reused. Otherwise the caller's container is filled.
        if (qrcontainer == null) {
            if (ysoverlay == null) {
                ysoverlay = new FrameLayout(activity);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                flp.gravity = Gravity.CENTER;
                activity.addContentView(ysoverlay, flp);
            }
            ysadview = ysoverlay;
        } else {
            ysadview = qrcontainer;
        }

        // The ad is requested with a width of 320 and a second size value of -2.
        nativeExpressAD = new NativeExpressAD(activity, new ADSize(320, -2), ysID, expressListener);
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build();
        nativeExpressAD.setVideoOption(videoOption);
        nativeExpressAD.loadAD(1);
    }


    private final NativeExpressAD.NativeExpressADListener expressListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onNoAD(AdError adError) {
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // Destroys the previous ad view, if any, before a new one replaces it.
            if (null != nativeExpressADView) {
                nativeExpressADView.destroy();
            }
            // Makes the target container visible and empty, so only the new ad is shown.
            if (ysadview.getVisibility() != View.VISIBLE) {
                ysadview.setVisibility(View.VISIBLE);
            }
            if (ysadview.getChildCount() > 0) {
                ysadview.removeAllViews();
            }
            // Takes the first ad of the list returned for the single-ad request.
            nativeExpressADView = list.get(0);
            // 视频类广告需要监听视频播放事件
            if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                nativeExpressADView.setMediaListener(mediaListener);
            }
            ysadview.addView(nativeExpressADView);
            // The view is rendered only after it has been added to the container.
            nativeExpressADView.render();
            ysadview.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onRenderFail(NativeExpressADView view) {
        }

        @Override
        public void onRenderSuccess(NativeExpressADView view) {
        }

        @Override
        public void onADExposure(NativeExpressADView view) {

        }

        @Override
        public void onADClicked(NativeExpressADView view) {

        }

        @Override
        public void onADClosed(NativeExpressADView view) {
            // Closing the ad clears it from its container but keeps the container itself, so the
            // overlay can be reused.
            remove_ysad();
        }

        @Override
        public void onADLeftApplication(NativeExpressADView view) {

        }
    };

    /**
     * Destroys the current native ad view and empties its container while leaving it visible. It
     * may be called when nothing is loaded, since every step first checks for null or emptiness.
     */
    public void remove_ysad() {
        if (null != nativeExpressADView) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
        if (ysadview != null) {
            if (ysadview.getVisibility() != View.VISIBLE) {
                ysadview.setVisibility(View.VISIBLE);
            }
            if (ysadview.getChildCount() > 0) {
                ysadview.removeAllViews();
            }
        }
    }

    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
        }
    };

    /**
     * Callback for reward-video results. Its argument is true only when onReward fired before the
     * close; otherwise it is false, including when no ad could be shown.
     */
    public interface VideoLookendListener {

        void VideoLookend(boolean complete);

    }

}
