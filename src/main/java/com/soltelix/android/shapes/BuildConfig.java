package com.soltelix.android.shapes;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.soltelix.android.shapes";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.6.9";
    public static final int VERSION_CODE = 401;
}
