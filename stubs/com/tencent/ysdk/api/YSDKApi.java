package com.tencent.ysdk.api;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Stand-in for the sign-in SDK, no network: a guest login succeeds and is kept until logout.
 * Only a test's own call makes the next login or record query fail, sets the next login's type,
 * or closes the real-name window.
 */
public class YSDKApi {
    private static UserListener userListener;
    private static AntiRegisterWindowCloseListener windowCloseListener;
    private static boolean loggedIn;
    private static boolean antiAddictGameStarted;
    private static int nextLoginFlag;
    private static int nextLoginType;
    private static boolean nextRecordFails;

    public static void init() {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        windowCloseListener = listener;
    }

    public static void login(ePlatform platform) {
        final UserLoginRet result = new UserLoginRet();
        result.flag = nextLoginFlag;
        result.loginType = nextLoginType;
        nextLoginFlag = 0;
        nextLoginType = 0;
        loggedIn = result.flag == 0;
        antiAddictGameStarted = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                userListener.OnLoginNotify(result);
            }
        });
    }

    public static void getLoginRecord(UserLoginRet record) {
        record.ret = loggedIn && !nextRecordFails ? 0 : 1;
        nextRecordFails = false;
    }

    public static void logout() {
        loggedIn = false;
    }

    public static void setAntiAddictGameStart() {
        antiAddictGameStarted = true;
    }

    /** For tests: the next login fails with the given non-zero flag. */
    public static void failNextLogin(int flag) {
        nextLoginFlag = flag;
    }

    /** For tests: the next login record query fails. */
    public static void failNextRecordQuery() {
        nextRecordFails = true;
    }

    /** For tests: the next login is of the given type. */
    public static void setNextLoginType(int type) {
        nextLoginType = type;
    }

    /** For tests: the player closes the real-name window. */
    public static void closeRealNameWindow() {
        windowCloseListener.onWindowClose();
    }

    /** For tests: whether the anti-addiction logic was started since the last login. */
    public static boolean isAntiAddictGameStarted() {
        return antiAddictGameStarted;
    }

    /** For tests: whether a login is kept. */
    public static boolean isLoggedIn() {
        return loggedIn;
    }
}
