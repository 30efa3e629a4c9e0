package com.tencent.ysdk.module.user;

/**
 * Stand-in for the sign-in SDK's wake-up result; the stand-in sends none.
 */
public class WakeupRet {
}
