/*
 * Wires the game's scripts to the ad and sound helpers: onCreate registers the reward-video
 * listener, then creates both helpers, and the static methods forward to them through the field
 * app. Ad calls are wrapped in runOnUiThread so view work runs on the main thread, while the video
 * result goes the other way, through runOnGLThread into evalString. Every static method except the
 * two soundOn accessors dereferences app, so none may run before a screen's onCreate.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game screen. The game's scripts reach Java only through the static methods below, which
 * act on the screen that was created last.
 */
public class AppActivity extends Cocos2dxActivity {
    private static AppActivity app;
    /**
     * Static and true by default; the sound test shows playSound stays silent while it is false.
     */
    private static boolean soundOn = true;

    private adMgr mAdMgr;
    private SoundManager mSoundManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        adMgr.setOnVideoLookendListener(new adMgr.VideoLookendListener() {
            @Override
            public void VideoLookend(final boolean complete) {
                // evalString has to run on the GL thread that hosts the scripts; complete prints
                // as true or false, so the script sees VideoLookend(true) or VideoLookend(false).
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("VideoLookend(" + complete + ")");
                    }
                });
            }
        });
        mAdMgr = new adMgr(this);
        mSoundManager = new SoundManager(this);
    }

    @Override
    protected void onDestroy() {
        mSoundManager.cleanUp();
        super.onDestroy();
    }

    public static boolean getSoundOn() {
        return soundOn;
    }

    public static void setSoundOn(boolean on) {
        soundOn = on;
    }

    public static void playSound(int sound) {
        app.mSoundManager.playSound(sound);
    }

    public static void cp() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.mAdMgr.cp();
            }
        });
    }

    public static void banner() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.mAdMgr.banner();
            }
        });
    }

    public static void destroybaner() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.mAdMgr.destroybaner();
            }
        });
    }

    public static void showVideoAd() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.mAdMgr.showVideoAd();
            }
        });
    }

    public static void mubanysloadAd() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null container puts the native ad in an overlay on the screen's content, as
                // the ad tests show.
                app.mAdMgr.mubanysloadAd(null);
            }
        });
    }

    public static void remove_ysad() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.mAdMgr.remove_ysad();
            }
        });
    }
}
