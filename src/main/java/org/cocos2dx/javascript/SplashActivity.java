/*
 * Fetches a splash ad into splash_container with adMgr.splashID; both the ad's dismissal and a
 * no-ad answer lead to goGame, which opens the game screen with a fade and finishes the splash so
 * Back cannot return to it.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.brivono.xlgxxx.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Shows the splash ad, then opens the game screen; with no ad the game screen opens at once.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        SplashAD splashAD = new SplashAD(this, adMgr.splashID, new SplashADListener() {
            // Nothing to do while the ad shows; only its end matters.
            @Override
            public void onADPresent() {
            }

            @Override
            public void onADDismissed() {
                goGame();
            }

            @Override
            public void onNoAD(AdError error) {
                goGame();
            }
        });
        splashAD.fetchAndShowIn(findViewById(R.id.splash_container));
    }

    private void goGame() {
        startActivity(new Intent(SplashActivity.this, AppActivity.class));
        overridePendingTransition(R.anim.fade, R.anim.hold);
        finish();
    }
}
