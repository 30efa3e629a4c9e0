package com.tencent.ysdk.framework.common;

/**
 * Stand-in for the sign-in SDK's platforms.
 */
public enum ePlatform {
    Guest
}
