// Stand-in for AppUpdate's DownloadManager (4.x API): shows the update dialog and downloads the
// new APK with the system download manager, then opens the installer.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.azhon.appupdate.listener.OnButtonClickListener;

public class DownloadManager {
    private static final String TAG = "AppUpdate";

    private final Builder builder;
    private AlertDialog dialog;
    private long downloadId = -1;
    private BroadcastReceiver completeReceiver;

    private DownloadManager(Builder builder) {
        this.builder = builder;
    }

    /** Shows the update dialog when the offered version is newer than the installed one. */
    public void download() {
        Activity activity = builder.activity;
        // The library's download() first refuses an empty apkUrl or an apkName without the .apk
        // suffix. Nothing here checks those values before the version test.
        if (builder.apkVersionCode <= installedVersionCode(activity)) {
            log("no newer version: " + builder.apkVersionCode);
            if (builder.showNewerToast) {
                Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Here the dialog is a plain AlertDialog built from views, whereas the library opens its
        // own update dialog screen.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(activity);
        title.setText("发现新版本 V" + builder.apkVersionName);
        title.setTextSize(18);
        title.setCompoundDrawablesWithIntrinsicBounds(builder.smallIcon, 0, 0, 0);
        title.setCompoundDrawablePadding(padding / 2);
        title.setGravity(Gravity.CENTER_VERTICAL);
        content.addView(title);
        TextView message = new TextView(activity);
        message.setText((builder.apkSize == null ? "" : "新版本大小：" + builder.apkSize + "\n\n")
                + (builder.apkDescription == null ? "" : builder.apkDescription));
        message.setPadding(0, padding, 0, padding);
        content.addView(message);
        Button update = new Button(activity);
        update.setText("升级");
        update.setTextColor(builder.dialogButtonTextColor);
        update.setBackgroundColor(Color.parseColor("#FF3A8DFF"));
        content.addView(update);
        dialog = new AlertDialog.Builder(activity).setView(content).setCancelable(!builder.forcedUpgrade).create();
        update.setOnClickListener(v -> {
            click(OnButtonClickListener.UPDATE);
            startDownload();
            if (!builder.forcedUpgrade) {
                dialog.dismiss();
            }
        });
        if (!builder.forcedUpgrade) {
            Button cancel = new Button(activity);
            cancel.setText("取消");
            cancel.setBackgroundColor(Color.TRANSPARENT);
            cancel.setOnClickListener(v -> {
                click(OnButtonClickListener.CANCEL);
                dialog.dismiss();
            });
            content.addView(cancel);
        }
        dialog.show();
    }

    /** Stops a running download and closes the dialog. */
    public void cancel() {
        Activity activity = builder.activity;
        if (downloadId != -1) {
            systemDownloads(activity).remove(downloadId);
            downloadId = -1;
        }
        unregisterReceiver();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void startDownload() {
        Context context = builder.activity.getApplicationContext();
        if (downloadId != -1) {
            return;
        }
        // The library downloads with its own HTTP downloader in a service and reports progress to
        // an OnDownloadListener. Here the system download manager does the work and only
        // completion is handled.
        android.app.DownloadManager.Request request =
                new android.app.DownloadManager.Request(Uri.parse(builder.apkUrl))
                        .setTitle(builder.apkName)
                        .setMimeType("application/vnd.android.package-archive")
                        .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, builder.apkName)
                        .setNotificationVisibility(builder.showNotification
                                ? android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                                : android.app.DownloadManager.Request.VISIBILITY_VISIBLE);
        completeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -2) == downloadId) {
                    onDownloaded(c);
                }
            }
        };
        IntentFilter filter = new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(completeReceiver, filter);
        }
        downloadId = systemDownloads(context).enqueue(request);
        log("download " + downloadId + " started: " + builder.apkUrl);
        if (builder.showBgdToast) {
            Toast.makeText(context, "正在后台下载新版本…", Toast.LENGTH_SHORT).show();
        }
    }

    private void onDownloaded(Context context) {
        Uri apk = systemDownloads(context).getUriForDownloadedFile(downloadId);
        log("download " + downloadId + " finished: " + apk);
        downloadId = -1;
        unregisterReceiver();
        if (builder.jumpInstallPage && apk != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(apk, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void unregisterReceiver() {
        if (completeReceiver != null) {
            builder.activity.getApplicationContext().unregisterReceiver(completeReceiver);
            completeReceiver = null;
        }
    }

    private void click(int id) {
        if (builder.onButtonClickListener != null) {
            builder.onButtonClickListener.onButtonClick(id);
        }
    }

    private void log(String message) {
        if (builder.enableLog) {
            Log.d(TAG, message);
        }
    }

    private static android.app.DownloadManager systemDownloads(Context context) {
        return (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @SuppressWarnings("deprecation")
    private static long installedVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * This builder offers only part of the library's options; settings such as apkMD5, the dialog
     * image and the download listener are absent.
     */
    public static class Builder {
        private final Activity activity;
        private String apkUrl;
        private String apkName;
        private int smallIcon;
        private boolean showNewerToast;
        private int apkVersionCode;
        private String apkVersionName;
        private String apkSize;
        private String apkDescription;
        private boolean enableLog;
        private boolean jumpInstallPage = true;
        private int dialogButtonTextColor = Color.WHITE;
        private boolean showNotification = true;
        private boolean showBgdToast = true;
        private boolean forcedUpgrade;
        private OnButtonClickListener onButtonClickListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        public Builder smallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder showNewerToast(boolean showNewerToast) {
            this.showNewerToast = showNewerToast;
            return this;
        }

        public Builder apkVersionCode(int apkVersionCode) {
            this.apkVersionCode = apkVersionCode;
            return this;
        }

        public Builder apkVersionName(String apkVersionName) {
            this.apkVersionName = apkVersionName;
            return this;
        }

        public Builder apkSize(String apkSize) {
            this.apkSize = apkSize;
            return this;
        }

        public Builder apkDescription(String apkDescription) {
            this.apkDescription = apkDescription;
            return this;
        }

        public Builder enableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder jumpInstallPage(boolean jumpInstallPage) {
            this.jumpInstallPage = jumpInstallPage;
            return this;
        }

        public Builder dialogButtonTextColor(int dialogButtonTextColor) {
            this.dialogButtonTextColor = dialogButtonTextColor;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder showBgdToast(boolean showBgdToast) {
            this.showBgdToast = showBgdToast;
            return this;
        }

        public Builder forcedUpgrade(boolean forcedUpgrade) {
            this.forcedUpgrade = forcedUpgrade;
            return this;
        }

        public Builder onButtonClickListener(OnButtonClickListener onButtonClickListener) {
            this.onButtonClickListener = onButtonClickListener;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
