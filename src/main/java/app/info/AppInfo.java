/*
 * Holds process-wide request state in static fields. init fills the package name, the app label
 * and an app id from manifest meta-data. baseUrl, deviceToken and authToken are plain fields for
 * other code to set. ApiClient reads appId and authToken on each call, and reads baseUrl once when
 * it loads.
 */
package app.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import app.config.AppConstants;

public class AppInfo {

    private final static String LOG_TAG = "a";

    public static String appId = "";
    public static String baseUrl = "";
    public static String deviceToken = "";

    public static String authToken;

    public static final String AUTH_ACTION = "com.action.auth";

    public static String appKey = AppConstants.SIGN_KEY;

    public static String appName = "", packageName = "";

    public static void init(Context context) {
        loadManifest(context);
    }

    private static void loadManifest(Context context) {
        packageName = context.getPackageName();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            appName = appInfo.loadLabel(context.getPackageManager()).toString();
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                // Bundle.getString gives null when the key is absent, so appId becomes null here;
                // a manifest with no meta-data bundle leaves appId as the empty string.
                appId = metaData.getString("GETUI_APPID");
            }
        } catch (Exception e) {
            // The failure is only logged, so packageName is already set while appName and appId
            // keep their earlier values.
            Log.i(LOG_TAG, "parse manifest failed = " + e);
        }
    }
}
