/*
 * Routes a tapped push notification: the "data" extra is parsed as Params JSON. Then either the
 * main or the splash screen is opened, or a page config is fetched by the lowercased link and
 * handed to ConfigToPageUtils to open its page. The activity has no layout and finishes itself
 * after routing, after a failed request, and when parsing or request setup throws.
 */
package com.melvavel.freshapp.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import app.rx.android.core.util.schedulers.RxSchedulers
import app.info.PreferenceHelper
import com.google.gson.Gson
import com.melvavel.common.Constant
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.Params
import com.melvavel.common.cominterface.CommonApi
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.common.utils.ConfigToPageUtils
import com.melvavel.common.utils.LogUtils
import com.melvavel.freshapp.MainActivity
import com.melvavel.freshapp.SplashActivity
import com.mitetra.base.base.BaseActivity
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale

class PushTransferActivity : BaseActivity() {

    var params: Params? = null
    /**
     * Only calls super, so an intent delivered to a running instance is not parsed again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun attachLayoutRes(): Int {
        // Zero means no content layout, since this screen only forwards.
        return 0
    }

    @SuppressLint("CheckResult")
    fun loadPageConfig(configCode: String?) {
        try {
            val shopcode = PreferenceHelper.getInstance().getString("shopcode", "")
            // onSubscribe runs during subscribe, before it returns, so disposable is assigned by
            // the time addDisposable reads it.
            lateinit var disposable: Disposable
            RetrofitFactory.getInstance().create(CommonApi::class.java)
                .getPageConfig(configCode, shopcode)
                .compose(RxSchedulers.ioMain())
                .subscribe(object : Observer<BaseRep<PageConfigBean>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                        LogUtils.i("getPageConfig", "onSubscribe")
                    }

                    override fun onNext(t: BaseRep<PageConfigBean>) {
                        LogUtils.i("getPageConfig", "onNext")
                        // The same config object is passed as both arguments.
                        ConfigToPageUtils.toPage(t.data, t.data)
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        finish()
                        LogUtils.i("getPageConfig", "onError" + e.printStackTrace())
                    }

                    override fun onComplete() {
                        LogUtils.i("getPageConfig", "onComplete")
                    }
                })
            // Registered with the base activity so that the request can be disposed along with it.
            addDisposable(disposable)

        } catch (e: Exception) {
            // Catches only exceptions thrown while building or subscribing; failures of the
            // request itself arrive in onError.
            e.printStackTrace()
            finish()
        }

    }

    override fun initView() {
        try {
            if (intent != null) {
                Log.d("TAG", "initView: " + intent.getStringExtra("data"))
                val msg = intent.getStringExtra("data")
                params = Gson().fromJson(msg, Params::class.java)
                // Any clickType other than 1, including a null params, takes the config path
                // below.
                if (params?.clickType == 1) {
                    if (Constant.isOpenMainActivity) {
                        startActivity(Intent(this, MainActivity::class.java))
                    } else {
                        startActivity(Intent(this, SplashActivity::class.java))
                    }
                    finish()
                } else {
                    val configCode = params?.link
                    // A missing link passes null as the config code.
                    loadPageConfig(configCode?.lowercase(Locale.ROOT))
                }


            }
        } catch (e: Exception) {
            // Malformed JSON in the extra lands here, and the activity simply closes.
            e.printStackTrace()
            finish()
        }
    }

    override fun start() {

    }
}
