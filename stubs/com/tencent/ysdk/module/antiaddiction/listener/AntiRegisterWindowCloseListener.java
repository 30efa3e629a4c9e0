package com.tencent.ysdk.module.antiaddiction.listener;

/**
 * Stand-in for the sign-in SDK's listener of the real-name window's close.
 */
public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
