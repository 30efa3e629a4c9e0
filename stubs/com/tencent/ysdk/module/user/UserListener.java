package com.tencent.ysdk.module.user;

/**
 * Stand-in for the sign-in SDK's user listener.
 */
public interface UserListener {
    void OnLoginNotify(UserLoginRet userLoginRet);

    void OnWakeupNotify(WakeupRet wakeupRet);

    void OnRelationNotify(UserRelationRet userRelationRet);
}
