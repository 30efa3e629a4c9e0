package com.qq.e.comm.managers.setting;

import java.util.Map;

/**
 * Stand-in for the ad SDK's global settings: it keeps what it is given.
 */
public class GlobalSetting {
    private static Map<String, Boolean> convOptimizeInfo;

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
        convOptimizeInfo = info;
    }
}
