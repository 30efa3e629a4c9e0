package com.tencent.ysdk.module.user;

/**
 * Stand-in for the sign-in SDK's login result: flag is the login's result, ret the record
 * query's; 0 is success.
 */
public class UserLoginRet {
    public int flag = -1;
    public int ret = -1;
    public int loginType;

    public int getLoginType() {
        return loginType;
    }
}
