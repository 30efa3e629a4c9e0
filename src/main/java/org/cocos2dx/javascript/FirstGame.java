/*
 * Runs the gate in front of the game: on first launch it shows a non-cancelable consent dialog
 * linking to two agreement pages, then asks for phone-state and storage permissions, and only then
 * initialises the ad and analytics SDKs. Two flags in one preferences file steer the path:
 * "userpolicy" skips the dialog and "ysdk" skips the guest login. Without "ysdk", goactivity calls
 * isysdk, which logs in as a guest and on success stores the flag and opens SplashActivity; with
 * it, SplashActivity opens directly. Failures go through loginFailed, whose retry calls isysdk
 * again, and back is ignored throughout.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.brivono.xlgxxx.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirstGame extends BaseActivity {
    /**
     * Holds the permissions that were still missing when checkAndRequestPermissions ran; the
     * "授予权限" button requests this same list again, so it must keep its entries between the first
     * and second request.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    /**
     * Assigned in userpolicy, which onCreate calls first; goactivity, isysdk and the login
     * callback all read it, so none of them may run before userpolicy.
     */
    private SharedPreferences gamesp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade, R.anim.hold);
        setContentView(R.layout.firstgame);
        // Either calls goactivity at once when consent was stored on an earlier launch, or shows
        // the dialog and returns, leaving the rest of the flow to the dialog's buttons.
        userpolicy();
        closeAndroidPDialog();
    }

    //初始化SDK后进入载入页面或实名登录
    public void goactivity() {
        // initsdk runs on every pass through goactivity, including later launches that skip the
        // dialog; the one-second delay that follows then picks the next screen from the "ysdk"
        // flag.
        initsdk();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Only presence is checked, not the stored text: null means no guest login has yet
                // succeeded and written "yes".
                if (gamesp.getString("ysdk", null) == null) {isysdk();} else {
                    Intent intent = new Intent(FirstGame.this, SplashActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                    finish();
                }
            }
        }, 1000);
    }

    public void initsdk() {
        // The map sets the key "hieib" to false and is handed to GlobalSetting before the ad SDK
        // is initialised, so it is in place when the SDK starts.
        Map<String, Boolean> convOptimizeAuthorityInfo = new HashMap<String, Boolean>();
        convOptimizeAuthorityInfo.put("hieib", false);
        GlobalSetting.setConvOptimizeInfo(convOptimizeAuthorityInfo);

        GDTAdSdk.initWithoutStart(this.getApplicationContext(), "YOUR_GDT_APP_ID");
        // Both start callbacks are empty, so a failed start neither stops nor delays the launch.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            public void onStartSuccess() {}
            public void onStartFailed(Exception e) {}
        });
        UMConfigure.init(FirstGame.this, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public void userpolicy() {
        // This one file holds both the "userpolicy" and "ysdk" flags.
        gamesp = FirstGame.this.getSharedPreferences("gamesp_yhxy", MODE_PRIVATE);
        // Any non-null value counts as consent.
        if (gamesp.getString("userpolicy", null) != null) {goactivity();} else {
            final Dialog dialog = new Dialog(this, R.style.dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
            dialog.setContentView(R.layout.yhxyyszx_diglog);
            // Not cancelable, so only the two buttons can close it.
            dialog.setCancelable(false);
            TextView yhxy = dialog.findViewById(R.id.yhxy);//用户协议
            TextView yszc = dialog.findViewById(R.id.yszc);//隐私政策
            Button gogame = dialog.findViewById(R.id.gogame);//我同意
            TextView close = dialog.findViewById(R.id.close);//取消

            //用户协议加下划线
            yhxy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            yhxy.getPaint().setAntiAlias(true);
            //隐私政策加下划线
            yszc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            yszc.getPaint().setAntiAlias(true);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the dialog and the activity without storing consent, so the
                    // next launch shows the dialog again.
                    dialog.dismiss();
                    finish();
                }
            });
            gogame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Consent is saved before the permission check so a later launch skips the
                    // dialog even if this run stops during login.
                    gamesp.edit().putString("userpolicy", "yes").apply();
                    checkAndRequestPermissions();
                }
            });
            // Both links open YhyszcActivity with a local asset page in "url" and a screen title
            // in "label"; the consent dialog stays open beneath it.
            yhxy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("url", "file:///android_asset/yhxyContent.htm");
                    intent.putExtra("label", "用户协议");
                    intent.setClass(FirstGame.this, YhyszcActivity.class);
                    startActivity(intent);
                }
            });
            yszc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("url", "file:///android_asset/yszc.html");
                    intent.putExtra("label", "隐私政策");
                    intent.setClass(FirstGame.this, YhyszcActivity.class);
                    startActivity(intent);
                }
            });
            dialog.show();
        }
    }

    /**
     * Collects only the permissions not yet granted. Example: phone state granted, storage not,
     * gives a list holding just WRITE_EXTERNAL_STORAGE and one request with code 100; if both are
     * granted the list stays empty and goactivity runs directly.
     */
    private void checkAndRequestPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (mNeedRequestPMSList.size() != 0) {
            ActivityCompat.requestPermissions(this, mNeedRequestPMSList.toArray(new String[0]), 100);
        } else {
            goactivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 100 is the request code used by both request calls in this class; results for any other
        // code are ignored.
        if (requestCode == 100) {
            // Re-checks both permissions instead of reading grantResults, so granting only one of
            // them still leads to the rationale dialog.
            if (hasNecessaryPMSGranted()) {
                goactivity();
            } else {
                // The positive button asks again with the same list and code, looping back here;
                // the negative button continues into goactivity without the permissions.
                AlertDialog.Builder builder = new AlertDialog.Builder(FirstGame.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setCancelable(false)
                        .setMessage("应用缺少一些权限授权，部分功能可能无法正常使用。如有需要，请点击\"授予权限\"完成授权。")
                        .setPositiveButton("授予权限", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(FirstGame.this, mNeedRequestPMSList.toArray(new String[0]), 100);
                            }
                        })
                        .setNegativeButton("暂不授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goactivity();
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    /**
     * True only when both permissions are granted.
     */
    private boolean hasNecessaryPMSGranted() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Two independent try blocks: a failure in the first does not skip the second, and every
     * exception is printed and swallowed so the launch carries on.
     */
    private static void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets the current ActivityThread through its hidden static method and sets its
            // mHiddenApiWarningShown field to true.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false here without calling super keeps back from closing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void isysdk() {
        final ConnectivityManager con = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        // With no active network, YSDK is not initialised and loginFailed shows the network
        // message instead.
        NetworkInfo ni = con.getActiveNetworkInfo();
        if (ni != null) {
            // Order per call: init now, register the window-close listener now, then after two
            // seconds set the user listener and start a guest login.
            YSDKApi.init();
            //使用一个延时器，延时两秒，两秒后执行登录方法，登录代码需在延时器中执行
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Set inside the delayed run just before login, so it is in place when the
                    // login result arrives.
                    YSDKApi.setUserListener(new UserListener() {
                        @Override
                        public void OnLoginNotify(UserLoginRet userLoginRet) {
                            // 登录等操作的回调
                            if (userLoginRet.flag != 0) {
                                YSDKApi.logout();
                                loginFailed("玩家登入失败，请重试");
                            } else {
                                UserLoginRet loginRet = new UserLoginRet();
                                YSDKApi.getLoginRecord(loginRet);
                                // Login reported success but the stored record query failed, so it
                                // is treated as not logged in, like a failed login.
                                if (loginRet.ret != 0) {
                                    YSDKApi.logout();
                                    loginFailed("玩家登入失败，请重试");
                                    return;//YSDK查询登录状态报错
                                }
                                // Login type 2 skips setAntiAddictGameStart; every other type
                                // starts it.
                                if (userLoginRet.getLoginType() != 2) {
                                    YSDKApi.setAntiAddictGameStart();//通知防沉迷弹框逻辑启动
                                }
                                // Stored before leaving, so the next launch goes from goactivity
                                // straight to SplashActivity without logging in again.
                                gamesp.edit().putString("ysdk", "yes").apply();
                                Intent intent = new Intent(FirstGame.this, SplashActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade, R.anim.hold);
                                finish();
                                // The toast is shown after finish with this activity as context.
                                Toast.makeText(FirstGame.this, "该账号已完成实名认证", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void OnWakeupNotify(WakeupRet wakeupRet) {
                        }

                        @Override
                        public void OnRelationNotify(UserRelationRet userRelationRet) {
                            // 查询关系链回调
                        }
                    });
                    //游客登入
                    YSDKApi.login(ePlatform.Guest);
                }
            }, 2000);
            // Registered on every isysdk call, not after the delay, so it is active as soon as
            // YSDK is initialised.
            YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
                @Override
                public void onWindowClose() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FirstGame.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    builder.setCancelable(false)
                            .setTitle("游戏温馨提示")
                            .setMessage("根据国家防沉迷通知的相关要求和最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏。")
                            .setPositiveButton("实名认证", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Runs the whole isysdk path again: network check, init, and a
                                    // fresh delayed guest login.
                                    isysdk();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Closes this activity without storing the "ysdk" flag, so the
                                    // next launch asks for login again.
                                    finish();
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            });
        } else {
            loginFailed("玩家登入失败，请检查网络后重试");
        }
    }

    // Back is ignored on this screen, so a failed or offline login must offer a way on: retry or
    // exit.
    private void loginFailed(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("温馨提示");
        builder.setMessage(message);
        builder.setPositiveButton("重新登入", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Retry goes back through the network check, so an offline device lands
                        // here again with the network message.
                        isysdk();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
}
