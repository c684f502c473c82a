/*
 * Hosts a WebView in a titled screen. initView sets up the views and JavaScript and chooses where
 * the title comes from; start then loads the address read from the extra named by urlKey.
 * Subclasses change which extras are read by overriding urlKey and titleKey. Both the title bar's
 * left icon and system back step through the page's history before leaving, and the WebView is
 * destroyed with the activity.
 */
package com.melvavel.common.web

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.melvavel.common.R
import com.melvavel.common.view.CommonTitleView
import com.mitetra.base.base.BaseActivity

/**
 * Shows the H5 page passed as "intent_url" under a title bar that takes the page's own title.
 * "page_type" names the kind of page for the sender. Back goes back in the page's history first.
 */
@Route(path = "/common/WebNewActivity")
open class WebNewActivity : BaseActivity(), CommonTitleView.OnTitleClickListener {
    protected lateinit var titleView: CommonTitleView
    protected lateinit var webView: WebView

    /** The extra holding the address to load. */
    protected open val urlKey = "intent_url"

    /** The extra holding a fixed title; without one the page's title is shown. */
    protected open val titleKey: String? = null

    override fun attachLayoutRes(): Int = R.layout.web_activity_layout

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        titleView = findViewById(R.id.common_title)
        titleView.setmOnTitleClickListener(this)
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView.
        webView.webViewClient = WebViewClient()
        // When titleKey is null, no extra is read and the page's own title is used.
        val title = titleKey?.let { intent.getStringExtra(it) }
        if (title != null) {
            titleView.setmTitle(title)
        } else {
            // The chrome client is set only when there is no fixed title, so a fixed title is
            // never replaced by the page's.
            webView.webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView, pageTitle: String?) {
                    titleView.setmTitle(pageTitle)
                }
            }
        }
    }

    override fun start() {
        // A missing extra loads nothing and leaves the page blank.
        intent.getStringExtra(urlKey)?.let { webView.loadUrl(it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    override fun onLeftIv() {
        // Sends the left icon through the same history-first back step.
        onBackPressed()
    }

    override fun onRightIv() {
    }
}
