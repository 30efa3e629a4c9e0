/*
 * Robolectric tests of the game screen's static ad calls, checking what appears in dialogs, in the
 * content view and in the reward-video messages sent to the scripts. Each test opens a fresh
 * AppActivity through openGame, starting the ad SDK first or not, then calls the static methods
 * and drains the main looper with idle so posted ad loads run. On the test's main thread
 * runOnUiThread runs its task at once, which is why some assertions need no idle, while an ad's
 * arrival does.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Opens the game screen, with the ad SDK started or not. */
    private static AppActivity openGame(boolean sdkStarted) {
        if (sdkStarted) {
            GameScreenTest.startAdSdk();
        }
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return game;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewGroup content(AppActivity game) {
        return game.findViewById(android.R.id.content);
    }

    private static int background(View view) {
        // A missing background counts as transparent; any other background is taken to be a
        // ColorDrawable.
        return view.getBackground() == null ? Color.TRANSPARENT : ((ColorDrawable) view.getBackground()).getColor();
    }

    /** What the game was told of its reward videos, in order. */
    private static List<String> gameCalls() {
        List<String> calls = new ArrayList<>();
        // The messages logged under the bridge's tag are the script calls themselves, such as
        // VideoLookend(true).
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void interstitialShowsOnArrivalAndReplacesTheOld() {
        openGame(true);
        AppActivity.cp();
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // A second interstitial dismisses the first dialog and shows a new one.
        AppActivity.cp();
        idle();
        assertFalse(first.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bannerSitsBottomCentreScreenWideAndGoesAway() {
        AppActivity game = openGame(true);
        AppActivity.banner();
        // With no other ad views yet, the banner layout is the first child of the content view and
        // holds the banner view.
        ViewGroup bannerLayout = (ViewGroup) content(game).getChildAt(0);
        UnifiedBannerView banner = (UnifiedBannerView) bannerLayout.getChildAt(0);
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, ((FrameLayout.LayoutParams) bannerLayout.getLayoutParams()).gravity);
        Point screen = new Point();
        game.getWindowManager().getDefaultDisplay().getSize(screen);
        assertEquals(screen.x, banner.getLayoutParams().width);
        // Height is the screen width divided by 6.4 and rounded: a 1080 px wide screen gives
        // 168.75, so 169.
        assertEquals(Math.round(screen.x / 6.4f), banner.getLayoutParams().height);
        // Until the looper runs the posted load the layout stays transparent; it turns white once
        // the ad arrives.
        assertEquals(Color.TRANSPARENT, background(bannerLayout));
        idle();
        assertEquals(Color.WHITE, background(bannerLayout));
        AppActivity.destroybaner();
        // destroybaner empties the layout without an idle, since runOnUiThread runs inline on the
        // main thread.
        assertEquals(0, bannerLayout.getChildCount());

        AppActivity.banner();
        idle();
        bannerLayout = (ViewGroup) content(game).getChildAt(0);
        ((ViewGroup) bannerLayout.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, bannerLayout.getChildCount());
    }

    /** The 500 ms guard runs on the wall clock, across tests too. */
    @Test
    public void rewardVideoReportsToTheGame() throws InterruptedException {
        openGame(true);
        Thread.sleep(500);
        AppActivity.showVideoAd();
        // Called within 500 ms of the previous one, this second call reports nothing.
        AppActivity.showVideoAd();
        assertEquals(List.of("VideoLookend(true)"), gameCalls());

        Thread.sleep(500);
        // No idle has run since the first video, and this call reports false; after idle the next
        // call reports true again.
        AppActivity.showVideoAd();
        assertEquals(List.of("VideoLookend(true)", "VideoLookend(false)"), gameCalls());

        Thread.sleep(500);
        idle();
        AppActivity.showVideoAd();
        assertEquals(List.of("VideoLookend(true)", "VideoLookend(false)", "VideoLookend(true)"), gameCalls());
    }

    @Test
    public void nativeAdFillsOverlayOrGivenContainerUntilRemovedOrClosed() {
        AppActivity game = openGame(true);
        AppActivity.mubanysloadAd();
        idle();
        FrameLayout overlay = (FrameLayout) content(game).getChildAt(0);
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) overlay.getLayoutParams()).gravity);
        assertTrue(overlay.getChildAt(0) instanceof NativeExpressADView);
        assertEquals(Color.WHITE, background(overlay));
        AppActivity.remove_ysad();
        assertEquals(0, overlay.getChildCount());

        FrameLayout container = new FrameLayout(game);
        adMgr ads = new adMgr(game);
        // Given a container, the native ad goes there instead of into the overlay, and clicking it
        // closes and removes it.
        ads.mubanysloadAd(container);
        idle();
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void noAdsBeforeTheSdkIsStarted() throws InterruptedException {
        AppActivity game = openGame(false);
        AppActivity.cp();
        AppActivity.banner();
        AppActivity.mubanysloadAd();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // banner() ran before mubanysloadAd(), so the banner layout is child 0 and the native
        // overlay child 1; both are added yet stay empty.
        ViewGroup bannerLayout = (ViewGroup) content(game).getChildAt(0);
        assertEquals(0, ((ViewGroup) bannerLayout.getChildAt(0)).getChildCount());
        assertEquals(0, ((ViewGroup) content(game).getChildAt(1)).getChildCount());
        Thread.sleep(500);
        AppActivity.showVideoAd();
        // Without the SDK the reward video reports false straight away.
        assertEquals(List.of("VideoLookend(false)"), gameCalls());
    }
}
