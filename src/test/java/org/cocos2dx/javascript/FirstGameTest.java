/*
 * Robolectric tests of the entry screen, FirstGame, through its consent dialog, the preferences
 * file gamesp_yhxy, permission requests, the login with its failure dialogs, and the hand-off to
 * SplashActivity. On a first launch agreeing stores userpolicy as yes and starts the ad SDK; then,
 * over waits that idle drives, the screen logs in, stores ysdk as yes and opens the splash. With
 * both keys stored a launch goes straight to the splash after 1 s. Failures raise an alert whose
 * positive button retries and whose negative button exits; YSDKApi's failNext and setNext calls
 * shape the next answer.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivono.xlgxxx.R;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FirstGameTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric gives each test a fresh application, so this file starts empty in every test.
     */
    private final SharedPreferences gamesp = app.getSharedPreferences("gamesp_yhxy", 0);

    private final String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void permissionsGranted() {
        // Granted before each test so agreeing goes straight on; the permission tests deny them
        // again first.
        shadowOf(app).grantPermissions(permissions);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs every task due within that time, which drives
        // the screen's delayed steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static FirstGame launch() {
        return Robolectric.buildActivity(FirstGame.class).setup().get();
    }

    private static void click(int id) {
        // Looks the view up in the latest dialog, here the consent dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Presses a button of the latest alert dialog; the dialog hands the press on through the looper. */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(0);
    }

    private static String started(FirstGame activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the last one; null means none.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** 我同意, then the 1 s wait, the 2 s wait and the login's answer. */
    private FirstGame agreeAndLogin() {
        FirstGame activity = launch();
        click(R.id.gogame);
        idle(3000);
        return activity;
    }

    @Test
    public void firstLaunchShowsConsentDialog() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent names FirstGame, so it is the app's entry screen.
        assertEquals(FirstGame.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(FirstGame.class, launcher).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("我同意", ((TextView) dialog.findViewById(R.id.gogame)).getText().toString());
    }

    @Test
    public void linksOpenAgreementAndPolicyPages() throws IOException {
        FirstGame activity = launch();
        click(R.id.yhxy);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(YhyszcActivity.class.getName(), agreement.getComponent().getClassName());
        YhyszcActivity page = Robolectric.buildActivity(YhyszcActivity.class, agreement).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.label)).getText().toString());
        assertEquals("file:///android_asset/yhxyContent.htm",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        click(R.id.yszc);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals("隐私政策", policy.getStringExtra("label"));
        assertEquals("file:///android_asset/yszc.html", policy.getStringExtra("url"));
        // open throws IOException if an asset named by the links is not packaged.
        app.getAssets().open("yhxyContent.htm").close();
        app.getAssets().open("yszc.html").close();
    }

    @Test
    public void cancelClosesAndStoresNothing() {
        FirstGame activity = launch();
        click(R.id.close);
        assertTrue(activity.isFinishing());
        // Cancelling writes nothing, so the next launch shows the dialog again.
        assertTrue(gamesp.getAll().isEmpty());
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void agreeStoresConsentStartsSdksThenLogsInAndOpensSplash() {
        FirstGame activity = launch();
        click(R.id.gogame);
        // Consent is stored and the ad SDK started within the click, before any waiting.
        assertEquals("yes", gamesp.getString("userpolicy", null));
        assertTrue(GDTAdSdk.isStarted(app));
        // At 2900 ms nothing has started; the last 100 ms reach the 3000 ms that the two waits and
        // the login take.
        idle(2900);
        assertNull(started(activity));
        idle(100);
        assertEquals(SplashActivity.class.getName(), started(activity));
        // A successful login stores ysdk, shows the toast and starts anti-addiction.
        assertEquals("yes", gamesp.getString("ysdk", null));
        assertEquals("该账号已完成实名认证", ShadowToast.getTextOfLatestToast());
        assertTrue(YSDKApi.isAntiAddictGameStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedLoginOrRecordQueryLogsOutAndOffersRetryOrExit() {
        // Makes the next login fail with code -1; the retry below then succeeds.
        YSDKApi.failNextLogin(-1);
        FirstGame activity = agreeAndLogin();
        assertNull(started(activity));
        assertNull(gamesp.getString("ysdk", null));
        // After the retry, 2 s more bring the splash.
        press(AlertDialog.BUTTON_POSITIVE);
        idle(2000);
        assertEquals(SplashActivity.class.getName(), started(activity));

        // userpolicy stays stored, so this launch skips the dialog and goes to the login path.
        gamesp.edit().remove("ysdk").apply();
        YSDKApi.failNextRecordQuery();
        activity = launch();
        idle(3000);
        assertNull(started(activity));
        // A failed record query leaves the account logged out and ysdk unset.
        assertFalse(YSDKApi.isLoggedIn());
        assertNull(gamesp.getString("ysdk", null));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginTypeTwoSkipsAntiAddictionStart() {
        // Login type 2 still opens the splash but does not start anti-addiction.
        YSDKApi.setNextLoginType(2);
        FirstGame activity = agreeAndLogin();
        assertEquals(SplashActivity.class.getName(), started(activity));
        assertFalse(YSDKApi.isAntiAddictGameStarted());
    }

    @Test
    public void realNameWindowClosedOffersRetryOrExit() {
        FirstGame activity = launch();
        click(R.id.gogame);
        idle(1000);
        YSDKApi.closeRealNameWindow();
        // Closing the real-name window after 1 s raises an alert titled 游戏温馨提示, a different title
        // from the offline alert's 温馨提示.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("游戏温馨提示", shadowOf(dialog).getTitle().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        idle(2000);
        assertEquals(SplashActivity.class.getName(), started(activity));

        gamesp.edit().remove("ysdk").apply();
        activity = launch();
        idle(1000);
        YSDKApi.closeRealNameWindow();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineOffersRetryOrExit() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be brought back before retrying.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FirstGame activity = launch();
        click(R.id.gogame);
        idle(1000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
        // Back online before the retry, so the retried step succeeds and the splash opens 2 s
        // later.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        press(AlertDialog.BUTTON_POSITIVE);
        idle(2000);
        assertEquals(SplashActivity.class.getName(), started(activity));

        gamesp.edit().remove("ysdk").apply();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity = launch();
        idle(1000);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightToSplashAndIgnoresBack() {
        // Both keys stored, as after a finished first run.
        gamesp.edit().putString("userpolicy", "yes").putString("ysdk", "yes").apply();
        FirstGame activity = launch();
        assertNull(ShadowDialog.getLatestDialog());
        // A full Back press neither finishes the screen nor starts anything during the 1 s wait.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertNull(started(activity));
        idle(1000);
        assertEquals(SplashActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingPermissionsAreAskedForThenTheResultDecides() {
        shadowOf(app).denyPermissions(permissions);
        // One result per requested permission, in the same order.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        FirstGame activity = launch();
        click(R.id.gogame);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The request uses code 100, and the SDK is not started while it is pending.
        assertEquals(100, asked.requestCode);
        assertArrayEquals(permissions, asked.requestedPermissions);
        assertFalse(GDTAdSdk.isStarted(app));

        // Robolectric delivers no result itself, so the test calls onRequestPermissionsResult;
        // denial raises an alert whose positive button asks again with a new request.
        activity.onRequestPermissionsResult(100, permissions, denied);
        press(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest askedAgain = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(asked, askedAgain);
        assertArrayEquals(permissions, askedAgain.requestedPermissions);
        assertFalse(GDTAdSdk.isStarted(app));

        activity.onRequestPermissionsResult(100, permissions, denied);
        // The negative button goes on without the permissions and starts the ad SDK.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(GDTAdSdk.isStarted(app));
    }

    @Test
    public void permissionsAllGrantedGoOn() {
        shadowOf(app).denyPermissions(permissions);
        FirstGame activity = launch();
        click(R.id.gogame);
        // Granted in the shadow too, so the app's permission state matches the reported result.
        shadowOf(app).grantPermissions(permissions);
        activity.onRequestPermissionsResult(100, permissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(GDTAdSdk.isStarted(app));
    }
}
