/*
 * Lists five privacy-related documents. Tapping any of them loads a page configuration through the
 * presenter and opens the result in WebNewActivity. Each item sends a config key together with a
 * page type. The presenter callback gets a JSON pageUrl, parses it into PageUrl, and its h5
 * address becomes the web page's URL. Nothing opens if the config has an empty pageUrl.
 */
package com.melvavel.minemodule.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.shop.user.contract.AppVersionContract
import com.google.gson.Gson
import com.melvavel.common.bean.PageUrl
import com.melvavel.common.view.CommonItem
import com.melvavel.common.view.CommonTitleView
import com.melvavel.common.web.WebNewActivity
import com.melvavel.minemodule.R
import com.melvavel.minemodule.presenter.SecretPresenter
import com.mitetra.base.base.BaseMvpActivity
import com.statusbar.library.StatusBarUtil

/**
 * 隐私政策
 */
class SecretActivity : BaseMvpActivity<AppVersionContract.AppVersionEmptyView, AppVersionContract.AppVersionConfigPresenter>(),
    AppVersionContract.AppVersionEmptyView, CommonTitleView.OnTitleClickListener {

    private lateinit var titleView: CommonTitleView

    override fun attachLayoutRes(): Int {
        return R.layout.secret_activity
    }

    override fun initView() {
        super.initView()

        StatusBarUtil.setLightMode(this)

        titleView = findViewById(R.id.title)

        titleView.setmTitle("隐私政策")
        titleView.setmOnTitleClickListener(this)
        titleView.setCommonTitleBg(resources.getColor(R.color.cf5f5f5))

        // Titles are set in code, and the click handlers below look up the same five items.
        findViewById<CommonItem>(R.id.secret_agree_item).setTitle("隐私政策相关条款")
        findViewById<CommonItem>(R.id.shop_agree_item).setTitle("门店服务相关条款")
        findViewById<CommonItem>(R.id.people_info_item).setTitle("个人信息收集清单")
        findViewById<CommonItem>(R.id.sdk_agree_item).setTitle("SDK获取个人信息清单")
        findViewById<CommonItem>(R.id.other_sdk_item).setTitle("第三方共享信息清单")

        // Every item passes a null url, so each tap goes through the config lookup. Keys hy017 and
        // hy020 are each shared by two items, which differ only in page type.
        findViewById<CommonItem>(R.id.secret_agree_item).setOnClickCommonListener {
            loadPageConfig(null, "hy017", "secret_1")
        }
        findViewById<CommonItem>(R.id.shop_agree_item).setOnClickCommonListener {
            loadPageConfig(null, "hy018", "secret_2")
        }
        findViewById<CommonItem>(R.id.people_info_item).setOnClickCommonListener {
            loadPageConfig(null, "hy020", "secret_3")
        }
        findViewById<CommonItem>(R.id.sdk_agree_item).setOnClickCommonListener {
            loadPageConfig(null, "hy017", "secret_4")
        }
        findViewById<CommonItem>(R.id.other_sdk_item).setOnClickCommonListener {
            loadPageConfig(null, "hy020", "secret_5")
        }
    }

    /**
     * A non-null url opens directly. Otherwise a non-null configKey is required, and if both are
     * null nothing happens.
     */
    private fun loadPageConfig(url: String?, configKey: String?, pageType: String?) {
        if (url != null) {
            launchWebActivity(pageType, url)
        } else if (configKey != null) {
            presenter?.loadPageConfig(configKey) { bean ->
                val pageUrl = bean.pageUrl

                // An empty or null pageUrl ends the callback silently. Otherwise the JSON is
                // parsed and only its h5 field is used.
                if (!TextUtils.isEmpty(pageUrl)) {
                    val bean = Gson().fromJson(pageUrl, PageUrl::class.java)
                    launchWebActivity(pageType, bean.h5)
                }
            }
        }
    }

    /**
     * WebNewActivity receives the address under "intent_url" and the page type under "page_type".
     * A null url is still put into the bundle.
     */
    private fun launchWebActivity(pageType: String?, url: String?) {
        val intent = Intent(this, WebNewActivity::class.java).apply {
            val bundle = Bundle()
            bundle.putString("intent_url", url)
            bundle.putString("page_type", pageType)
            this.putExtras(bundle)
        }
        startActivity(intent)
    }

    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {

    }

    override fun createPresenter(): AppVersionContract.AppVersionConfigPresenter {
        return SecretPresenter()
    }

    override fun start() {

    }
}
