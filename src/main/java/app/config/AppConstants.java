/*
 * Compile-time build flags and keys; DEBUG switches HTTP body logging in ApiClient and SIGN_KEY
 * seeds AppInfo.appKey.
 */
package app.config;

public final class AppConstants {

    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.mitetra.pushmodule";
    public static final String BUILD_TYPE = "release";
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";
}
