package com.melvavel.freshapp

import android.Manifest
import android.content.Intent
import app.core.data.prefs.PreferenceHelper
import com.igexin.sdk.PushManager
import com.melvavel.common.utils.PermissionDialog
import com.melvavel.freshapp.view.PrivacyAgreementDialog
import com.mitetra.base.basenew.BaseActivity
import pub.devrel.easypermissions.EasyPermissions
import java.util.Timer
import java.util.TimerTask
import kotlin.system.exitProcess

/**
 * 引导页
 */
class SplashActivity : BaseActivity() {
    /**
     * Called from Timer threads as well as the UI thread.
     */
    private fun startMainActivity() {
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        finish()
    }

    /**
     * Runs 200 ms after confirm: opens the main screen, then the system notification settings.
     */
    private class OpenNotificationTask internal constructor(private val activity: SplashActivity) : TimerTask() {
        override fun run() {
            activity.startMainActivity()
            PushManager.getInstance().openNotification(activity.getApplication())
        }


    }

    private class SkipToMainTask internal constructor(private val activity: SplashActivity) : TimerTask() {
        override fun run() {
            activity.startMainActivity()
        }
    }

    private fun checkPermission() {
        EasyPermissions.requestPermissions(
            this,
            "明天到应用需要以下权限，请允许",
            0,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Denial callback for request code 0: the process exits only if storage permission is not
     * among the listed permissions.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (requestCode == 0 && perms.isNotEmpty() && !perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            exitProcess(0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {
        val firstOpen =
            PreferenceHelper.getInstance().getBoolean("isfirstopen", true)
        // First launch shows only the privacy dialog; nothing else happens here until it is
        // handled.
        if (firstOpen) {
            val privacyDialog = PrivacyAgreementDialog(this)
            privacyDialog.show()
        } else {
            val enabled =
                PushManager.getInstance().areNotificationsEnabled(this)
            // With notifications off, the user picks open-settings or skip; either way the main
            // screen opens after 200 ms.
            if (!enabled) {
                val dialog = PermissionDialog.newBuilder().setTitle("温馨提示")
                    .setContent("未开启消息通知 您可能错过物流配送、福利消息")
                    .setRightText("去开启").build()
                dialog?.setOnConfirmClickListener {
                    val timer = Timer()
                    timer.schedule(OpenNotificationTask(this@SplashActivity), 200)
                }?.setOnCancelClickListener {
                    val timer = Timer()
                    timer.schedule(SkipToMainTask(this@SplashActivity), 200)
                }?.show(supportFragmentManager, "location_dialog")
            } else {
                // A fresh Timer is created per launch and never cancelled; its thread outlives the
                // task.
                val timer = java.util.Timer()
                val timerTask = object : TimerTask() {
                    override fun run() {
                        startMainActivity()
                    }
                }
                timer.schedule(timerTask, 200)
            }
        }
    }

    fun initListeners() {}
    override fun start() {}
    override fun initData() {}
    fun initState() {}
}
