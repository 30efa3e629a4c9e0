/*
 * Robolectric tests of the splash screen's two exits and of the game screen's sound effects.
 * startAdSdk is package-private and static so AdsTest can start the ad SDK the same way; without
 * it the splash receives no ad and leaves at once. The sound test reaches the private SoundManager
 * and its SoundPool by reflection to check which resources played and at what volume.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.ViewGroup;

import com.brivono.xlgxxx.R;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the ad SDK as the entry screen does. */
    static void startAdSdk() {
        // Both steps are needed: the ad views check that the SDK is started before serving an ad.
        GDTAdSdk.initWithoutStart(RuntimeEnvironment.getApplication(), "app");
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            public void onStartSuccess() {
            }

            public void onStartFailed(Exception e) {
            }
        });
    }

    private static String started(SplashActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashShowsAdThenOpensGame() {
        startAdSdk();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        // The ad sits in the container, and the game opens only after 3 s on the looper let the ad
        // end.
        assertEquals(1, container.getChildCount());
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(AppActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutAdOpensGameAtOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(AppActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void soundEffectsPlayAtMediaVolumeWhileSoundIsOn() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Expected volume is the set level over the stream maximum: with a maximum of 15, 5 / 15 ≈
        // 0.333.
        float volume = 5f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        SoundManager sounds = ReflectionHelpers.getField(game.get(), "mSoundManager");
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(sounds, "soundPool"));

        // Sound 0 plays the libao2 resource and sound 1 the coin resource.
        AppActivity.playSound(0);
        assertTrue(pool.wasResourcePlayed(R.raw.libao2));
        assertFalse(pool.wasResourcePlayed(R.raw.coin));
        assertEquals(volume, pool.getResourcePlaybacks(R.raw.libao2).get(0).leftVolume, 0.001f);
        AppActivity.playSound(1);
        assertTrue(pool.wasResourcePlayed(R.raw.coin));

        pool.clearPlayed();
        AppActivity.setSoundOn(false);
        // soundOn is static, so finally turns it back on even if a call throws, keeping later
        // tests audible.
        try {
            AppActivity.playSound(0);
            AppActivity.playSound(1);
        } finally {
            AppActivity.setSoundOn(true);
        }
        assertFalse(pool.wasResourcePlayed(R.raw.libao2));
        assertFalse(pool.wasResourcePlayed(R.raw.coin));

        game.destroy();
        // Destroying the screen runs cleanUp, which leaves the pool field null.
        assertNull(ReflectionHelpers.getField(sounds, "soundPool"));
    }
}
