/*
 * Shows a privacy consent dialog whose body is HTML turned into clickable text, and routes the
 * user by their choice. initView binds the views and then calls initContent, which replaces every
 * link span with a FeedTextViewURLSpan. Tapping one of the two document links fetches page config
 * over the network and opens WebviewActivity on the returned URL. Agreeing runs MyApp.initAll,
 * stores isfirstopen as false, opens GuideActivity and finishes the current activity, while
 * disagreeing dismisses this dialog and shows RefusePrivacyDialog.
 */
package com.melvavel.freshapp.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.PageUrlBean
import com.melvavel.common.cominterface.CommonApi
import com.melvavel.common.dialog.BaseDialog
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.web.WebviewActivity
import com.melvavel.freshapp.MyApp
import com.melvavel.freshapp.R
import com.melvavel.freshapp.activity.GuideActivity
import com.mitetra.base.utils.MkhActivityQueue

import app.rx.android.core.util.schedulers.RxSchedulers

import app.info.PreferenceHelper

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class PrivacyAgreementDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    private lateinit var mwebTv: TextView
    private lateinit var mDisagree: TextView
    private lateinit var mAgree: TextView


    /**
     * Every run of text, linked or not, is wrapped in an anchor, so each run later gets a span
     * that sets its color. Only the href values protocol and statement lead anywhere when tapped.
     */
    private fun initContent() {
        val sb = StringBuilder()
        sb.append("<a style='text-decoration:none'; href='aa'>欢迎使用优鲜购App！<br>优鲜购一贯重视用户个人信息保护，您可以通过</a>")
                .append("<a style='text-decoration:none'; href='protocol'>《优鲜购用户服务协议》</a>")
                .append("<a style='text-decoration:none'; href='aa'>和</a>")
                .append("<a style='text-decoration:none'; href='statement'>《优鲜购用户隐私声明》</a>")
                .append("<a style='text-decoration:none'; href='aa'>了解我们为您提供的服务，特向您说明如下： <br>1、为向您提供交易相关基本功能，我们会收集、使用必要的信息；<br>2、基于您的明示授权，我们可能会获取您的位置（为您提供附近门店商品、优惠等）、设备ID (为您更好地提供搜索、推荐服务）等信息，您有权拒绝或取消授权；<br>3、我们会才采取业界先进的安全保护措施保护您的信息安全；<br>4、未经您同意，我们不会从第三方处获取、共享或提供您的信息；<br>5、您可以查询、更正、删除您的个人信息，我们也提供账户注销的渠道。<br></a>")
        mwebTv.text = Html.fromHtml(sb.toString())
        // Assigning the movement method before reading the text back makes the TextView store its
        // text as a Spannable, which the cast below relies on.
        mwebTv.movementMethod = LinkMovementMethod.getInstance()


        val text = mwebTv.text
        val end: Int = text.length
        text as Spannable
        val urlSpans: Array<URLSpan> = text.getSpans(0, end, URLSpan::class.java)
        // The builder copies the text along with its URLSpans, and clearSpans drops them so each
        // range holds only its replacement span. Start and end are still read from the original
        // text, whose character offsets match the copy.
        val spannableStringBuilder = SpannableStringBuilder(text)
        spannableStringBuilder.clearSpans()

        for (urlSpan in urlSpans) {
            // The href becomes clickString. The markup has five anchors, so five spans are set,
            // and the three with href aa do nothing when clicked.
            val feedTextViewURLSpan = FeedTextViewURLSpan(urlSpan.url, context, "protocol", "statement")
            spannableStringBuilder.setSpan(feedTextViewURLSpan, text.getSpanStart(urlSpan), text.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        mwebTv.text = spannableStringBuilder

        // These are set after the movement method because assigning a movement method switches
        // focusable and clickable on.
        mwebTv.isFocusable = false
        mwebTv.isClickable = false
        mwebTv.isLongClickable = false
    }

    /**
     * Starts GuideActivity, then finishes whichever activity the shared queue reports as current.
     */
    private fun redirectTo() {
        val intent = Intent(context, GuideActivity::class.java)
        context.startActivity(intent)
        //退出之前打开的app
        MkhActivityQueue.ShareActivityQueue().currentActivity().finish()
    }


    override fun layoutId(): Int {
        return R.layout.dialog_provacy_agreement
    }

    override fun initView() {

        // The lateinit fields must be bound here, before initContent reads mwebTv.
        mwebTv = findViewById(R.id.provacy_txt);
        mDisagree = findViewById(R.id.disagree_tv)
        mAgree = findViewById(R.id.agree_tv)

        mDisagree.setOnClickListener(this)
        mAgree.setOnClickListener(this)

        // With both turned off, the dialog is meant to be left only through the two buttons.
        setOnCancelable(false)
        setOnCanceledOnTouchOutside(false)
        initContent()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.disagree_tv -> {
                dismiss()
                // Refusing does not end the flow here, because a second dialog offers the choice
                // again.
                RefusePrivacyDialog(context).show()
            }
            R.id.agree_tv -> {
                // MyApp.initAll runs only on this path, and isfirstopen is stored as false before
                // GuideActivity opens.
                MyApp.initAll()
                PreferenceHelper.getInstance().putBoolean("isfirstopen", false)
                redirectTo()
                dismiss()

            }

        }
    }

    /**
     * 富文本那，点击事件
     */
    class FeedTextViewURLSpan(private val clickString: String, private val context: Context, private val protocol: String, private val statement: String) : ClickableSpan() {

        /**
         * Holds the subscription of the latest config request so that a new click can dispose an
         * unfinished one. onSubscribe replaces it with each new request.
         */
        private var disposable: Disposable? = null

        /**
         * 跳转到协议，pageKey 为查阅文档的key，type 决定页面标题，默认为空。
         */
        @SuppressLint("CheckResult")
        fun jumpConfigUrl(url: String? = null, pageKey: String? = null, type: String? = null) {
            // A direct url wins and no request is made, since the second branch needs url to be
            // null. With both url and pageKey null, nothing happens.
            if (url != null) {
                jump(type, url)
            }
            if (url == null && pageKey != null) {
                //请求接口获取配置数据，从配置数据中直接跳转。适用于能够直接获取到信息的。例如协议和政策
                try {
                    disposable?.let {
                        if (!it.isDisposed) {
                            disposable?.dispose()
                        }
                    }
                    RetrofitFactory.getInstance()
                            .create(CommonApi::class.java).getPageConfig(pageKey, "")
                            .compose(RxSchedulers.ioToMain())
                            .subscribe(object : Observer<BaseRep<PageConfigBean>> {

                                override fun onComplete() {
                                    LogUtils.i("getPageConfig", "onComplete")
                                }

                                override fun onSubscribe(d: Disposable) {
                                    disposable = d
                                }

                                override fun onNext(bean: BaseRep<PageConfigBean>) {
                                    if (bean.data != null) {
                                        // pageUrl is itself a JSON string, and its h5 field is the
                                        // page address handed to jump. A response with null data
                                        // opens nothing.
                                        val model = Gson().fromJson(bean.data?.pageUrl, PageUrlBean::class.java)
                                        jump(type, model.h5)
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    e.printStackTrace()
                                    LogUtils.i("getPageConfig", "onError" + Unit)
                                }
                            })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


        override fun onClick(widget: View) {
            if (clickString == protocol) {
                // For example, tapping the protocol link requests page key hy018 with type
                // login_service, so the web page is titled as the service agreement.
                jumpConfigUrl(null, "hy018", "login_service")
            } else if (clickString == statement) {
                jumpConfigUrl(null, "hy017", "login_private")
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false //去下划线
            // Runs named protocol or statement are drawn in the purple color, and all other runs,
            // the plain text, in color_333333.
            when (clickString) {
                "protocol" -> {
                    ds.color = context.resources.getColor(R.color.app_color_purple)
                }
                "statement" -> {
                    ds.color = context.resources.getColor(R.color.app_color_purple)
                }
                else -> {
                    ds.color = context.resources.getColor(R.color.color_333333)
                }
            }
        }


        private fun jump(type: String?, url: String?) {
            val intent = Intent(context, WebviewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("private_url", url)
            // Only login_service picks the service-agreement title. Any other type, including null
            // or login_private, gets the privacy-statement title.
            if (type == "login_service") {
                bundle.putString("private_title", "优鲜购用户服务协议")
            } else {
                bundle.putString("private_title", "优鲜购用户隐私声明")
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }


    }

}
