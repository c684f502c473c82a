/*
 * Shows the user's message categories in a list and keeps a shared unread flag,
 * LiveDataManager.msgStatus, in step with it. initView reads the token, binds the views and
 * requests the list, and the list is requested again on every onRestart. Results arrive in
 * showMessages, which copies them into the local cache, builds the adapter once and recomputes the
 * flag. Tapping the right title text sends a CustomerMsgBean built from the token. showEmptyState
 * zeroes every cached unread count and clears the flag.
 */
package com.melvavel.minemodule.activity

import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.classic.common.MultipleStatusView
import com.igexin.sdk.PushManager
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.view.CommonTitleView
import com.melvavel.minemodule.R
import com.melvavel.minemodule.adapter.MessageCenterAdapter
import app.shop.user.contract.MessageContract
import com.melvavel.minemodule.net.model.CustomerMsgBean
import com.melvavel.minemodule.net.model.MessageCenterBean
import com.melvavel.minemodule.presenter.MessageCenterPresenter
import com.mitetra.base.base.BaseMvpActivity
import app.info.PreferenceHelper
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration

import com.statusbar.library.StatusBarUtil

@Route(path = "/mine/MessageCenterActivity")
class MessageCenterActivity :
    BaseMvpActivity<MessageContract.MessageView, MessageContract.MessagePresenter>(),
    MessageContract.MessageView, CommonTitleView.OnTitleClickListener,
    CommonTitleView.OnTitleRightTextListener {

    //顶部标题
    private lateinit var titleView: CommonTitleView

    //页面状态的切换
    private lateinit var statusView: MultipleStatusView
    private lateinit var messageRecycler: RecyclerView

    //消息通知栏的消息
    private lateinit var msgLayout: RelativeLayout
    private var adapter: MessageCenterAdapter? = null

    //全部已读的请求参数
    private var token = ""


    // 本地缓存的消息列表
    private var messages = ArrayList<MessageCenterBean>()

    private fun setupListeners() {
        // 顶部导航栏相关
        titleView.setmOnTitleClickListener(this)
        titleView.setOnTitleRightTextListener(this)
        // 消息通知栏相关
        if (PushManager.getInstance().areNotificationsEnabled(this)) {
            msgLayout.visibility = View.GONE
        } else {
            msgLayout.visibility = View.VISIBLE
        }
        msgLayout.setOnClickListener {
            PushManager.getInstance().openNotification(this)
        }
    }

    /**
     * 输入：当前缓存的（本地）消息列表messages
     * 条件：是否存在未读的消息（MessageCenterBean.notReadNum）
     * 输出：在消息中心看到的小红点
     */
    private fun updateMsgStatus() {
        // Counts are strings, so any value other than the exact text "0" counts as unread. For
        // example, counts "0" and "3" give true, while an empty cache gives false.
        val isUnread = messages.any { it.notReadNum != "0" }
        LiveDataManager.msgStatus.postValue(isUnread)
    }

    /**
     * 输入：当前消息列表的显示内容
     * 条件：所有的消息全部置为已读
     * 输出：在消息列表的小红点
     */
    override fun showEmptyState() {
        // The flag is cleared directly instead of through updateMsgStatus. After the loop the two
        // agree, because every count becomes "0".
        LiveDataManager.msgStatus.postValue(false)
        messages.forEach { it.notReadNum = "0" }
        // The adapter stays null until the first non-empty list arrives; until then only the cache
        // and the flag change.
        adapter?.notifyDataSetChanged()
    }

    override fun start() {

    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_message_center
    }

    override fun createPresenter(): MessageContract.MessagePresenter {
        return MessageCenterPresenter()
    }

    override fun initView() {
        super.initView()
        //控制消息的已读状态的参数
        token = PreferenceHelper.getInstance().getCodeString("token_my", null)
        // 初始化各组件
        titleView = findViewById(R.id.title_message)
        statusView = findViewById(R.id.multipleStatusView)
        messageRecycler = findViewById(R.id.message_recycle)
        msgLayout = findViewById(R.id.msg_rl)

        // 配置沉浸式状态栏
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.c3))

        // 设置标题文字
        titleView.setmTitle("消息中心")
        titleView.setRightTitle("全部已读")

        loadMessages()
        setupListeners()
    }

    /**
     * 加载消息数据
     */
    private fun loadMessages() {
        // 从presenter加载消息列表
        presenter?.loadMessages("appMkh", token)
    }

    /**
     * 处理消息列表回调
     * 输入：消息列表
     * 条件：消息列表不为空
     * 输出：消息内容展示
     */
    override fun showMessages(messages: ArrayList<MessageCenterBean>?) {
        // A null or empty result is ignored entirely, so the previous cache, the adapter contents
        // and the flag are kept.
        if (!messages.isNullOrEmpty()) {
            this.messages.clear()
            this.messages.addAll(messages)

            // The layout manager and the divider are attached only on the first non-empty result.
            // Later results go through setList, so the decoration is not added twice.
            if (adapter == null) {
                val linearLayoutManager = LinearLayoutManager(
                    this,
                    LinearLayoutManager.VERTICAL, false
                )
                adapter = MessageCenterAdapter(R.layout.item_message_center, messages)
                messageRecycler.adapter = adapter
                messageRecycler.layoutManager = linearLayoutManager
                messageRecycler.addItemDecoration(createItemDecoration())
            } else {
                adapter?.setList(messages)
            }
            // 消息展示页面跳转逻辑
            adapter?.setOnItemClickListener(
                OnItemClickListener { adapter1, _, position ->
                    val list: List<MessageCenterBean> = adapter1.data as List<MessageCenterBean>
                    // The position indexes the adapter's own data, and the row's businessTypeCode
                    // and the current token go into the query. The click listener is replaced on
                    // every non-empty result.
                    val messageJumpActivity: String =
                        ("https://sms-h5.example?clientId=appMkh" + "&token=" + token + "&type=" +
                                list[position].businessTypeCode)
                    ARouter.getInstance()
                        .build("/common/WebNewActivity")
                        .withString("intent_url", messageJumpActivity)
                        .navigation()
                })
            // 核心：消息的红点状态
            updateMsgStatus()
        }
    }

    /**
     * 绑定消息卡片列表的间隔线样式
     * 输入：无
     * 输出：列表间隔线
     * @return
     */
    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        return DefaultItemDecoration(
            ContextCompat.getColor(
                this,
                R.color.cf6f6f6
            )
        )
    }

    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {
        // 预留右侧图标点击事件
    }

    override fun getConfigPage(pageKey: String?) {
    }

    override fun showPageConfig(pageConfigBean: PageConfigBean?) {
    }

    override fun onRestart() {
        super.onRestart()
        // This reloads the counts, and with them the shared flag, whenever the stopped screen
        // comes back into view.
        loadMessages()
    }


    override fun onRightTv() {
        // 处理右侧文字点击事件
        val customerMsgBean = CustomerMsgBean(token)
        // This only sends the request; the cached counts change in showEmptyState, not here.
        presenter?.sendCustomerMessage(customerMsgBean)
    }


}
