// Stand-in for Getui's PushManager: no push service here; it gives this installation a client id, answers the
// notification state from the system and opens the app's notification settings.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Context context;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        // Only keeps the application context; the Getui SDK starts its push service here.
        this.context = context.getApplicationContext();
    }

    /** The id that push messages are addressed to: made once per installation and kept. */
    public String getClientid(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        // A random id exists from the first call; the Getui SDK gives null until the device has
        // registered.
        if (!prefs.contains("cid")) {
            prefs.edit().putString("cid", java.util.UUID.randomUUID().toString().replace("-", "")).apply();
        }
        return prefs.getString("cid", "");
    }

    public boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public void openNotification(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
