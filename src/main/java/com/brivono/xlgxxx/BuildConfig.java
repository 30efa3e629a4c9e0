package com.brivono.xlgxxx;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.tencent.tmgp.brivono.xlgxxx";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;

    public static final String FLAVOR = "qq";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "2025.5.24.qq";
}
