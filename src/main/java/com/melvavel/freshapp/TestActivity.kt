/*
 * Test screen for Umeng social features. One button requests WeChat user info through
 * getPlatformInfo, and the other shares a web link to WeChat. Both listeners show the progress
 * dialog on start, then close it and show a toast on complete, error or cancel. onActivityResult
 * forwards results to UMShareAPI so it can finish the WeChat round trip, and onDestroy releases
 * it. On API 23 and above the screen also requests storage and phone-state permissions at runtime.
 */
package com.melvavel.freshapp

import android.Manifest.permission
import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.utils.SocializeUtils

class TestActivity: FragmentActivity() {
    private lateinit var mBtn: Button
    private lateinit var mBtnShare: Button
    /**
     * Created in onCreate and passed straight to SocializeUtils.safeShowDialog and safeCloseDialog
     * by both listeners.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Forwarding is needed so UMShareAPI can complete auth or share flows that come back through
     * an activity result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test_activity)
        mBtn = findViewById(R.id.btn)
        mBtnShare = findViewById(R.id.share)
        progressDialog = ProgressDialog(this)
        // On success, data holds the user fields the platform returned. This screen ignores them
        // and only shows a toast.
        val authListener: UMAuthListener = object : UMAuthListener {
            override fun onComplete(
                platform: SHARE_MEDIA,
                action: Int,
                data: Map<String, String>,
            ) {
                SocializeUtils.safeCloseDialog(progressDialog)
                Toast.makeText(this@TestActivity, "成功了", Toast.LENGTH_LONG).show()
            }

            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                SocializeUtils.safeCloseDialog(progressDialog)
                // t.message can be null; then the toast text ends in "null".
                Toast.makeText(this@TestActivity, "失败：" + t.message, Toast.LENGTH_LONG).show()
            }

            override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                SocializeUtils.safeCloseDialog(progressDialog)
                Toast.makeText(this@TestActivity, "取消了", Toast.LENGTH_LONG).show()
            }

            override fun onStart(platform: SHARE_MEDIA) {
                SocializeUtils.safeShowDialog(progressDialog)
            }
        }
        mBtn.setOnClickListener {
            UMShareAPI.get(this@TestActivity)
                .getPlatformInfo(this@TestActivity, SHARE_MEDIA.WEIXIN, authListener)
        }

        // onResult is the success branch. It shows the toast before closing the dialog, while the
        // other branches close the dialog first.
        val listener: UMShareListener = object : UMShareListener {
            override fun onStart(platform: SHARE_MEDIA) {
                SocializeUtils.safeShowDialog(progressDialog)
            }

            override fun onResult(platform: SHARE_MEDIA) {
                Toast.makeText(this@TestActivity, "成功了", Toast.LENGTH_LONG).show()
                SocializeUtils.safeCloseDialog(progressDialog)
            }

            override fun onError(platform: SHARE_MEDIA, t: Throwable) {
                SocializeUtils.safeCloseDialog(progressDialog)
                Toast.makeText(this@TestActivity, "失败" + t.message, Toast.LENGTH_LONG).show()
            }

            override fun onCancel(platform: SHARE_MEDIA) {
                SocializeUtils.safeCloseDialog(progressDialog)
                Toast.makeText(this@TestActivity, "取消了", Toast.LENGTH_LONG).show()
            }
        }
        mBtnShare.setOnClickListener {
            // Title, description and thumbnail are fixed. The thumbnail comes from the
            // location_icon mipmap.
            val web = UMWeb("http://mobile.umeng.com/social")
            web.setTitle("This is web title")
            web.setThumb(UMImage(this@TestActivity, R.mipmap.location_icon))
            web.setDescription("my description")
            ShareAction(this@TestActivity)
                .withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(listener)
                .share()
        }
        // Runtime requestPermissions exists only from API 23 (M). Below that, manifest permissions
        // are granted at install and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(permission.WRITE_EXTERNAL_STORAGE,
                permission.READ_PHONE_STATE,
                permission.READ_EXTERNAL_STORAGE)
            // Request code 123 comes back in onRequestPermissionsResult, which only calls super,
            // so the result is not acted on.
            requestPermissions(permissions, 123)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Runs after super.onDestroy so the share API's hold on this activity ends with it.
        UMShareAPI.get(this).release()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
