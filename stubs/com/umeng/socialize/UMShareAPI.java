// Stand-in for Umeng share's UMShareAPI: no share platform is installed here, so every
// installation check answers false and sign-in ends in onError (platform not installed).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** Action code reported to UMAuthListener for a profile request. */
    static final int ACTION_GET_PROFILE = 2;
    /** Action code reported to UMAuthListener for removing an authorisation. */
    static final int ACTION_DELETE = 1;

    private static UMShareAPI instance;
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        notInstalled(platform, ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        notInstalled(platform, ACTION_DELETE, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no platform activity was started, so there is no result to hand on
    }

    public void release() {
        // nothing is held per activity
    }

    static Throwable notInstalledError(SHARE_MEDIA platform) {
        return new IllegalStateException(platform + " is not installed");
    }

    private static void notInstalled(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onError(platform, action, notInstalledError(platform));
    }
}
