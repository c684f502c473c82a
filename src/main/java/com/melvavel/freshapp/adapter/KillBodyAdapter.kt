/*
 * Renders flash-sale sessions. Each row holds a title, a countdown and a nested list of that
 * session's goods, driven by a fresh KillChildAdapter. Each bind compares serviceTime with the
 * session start. Started sessions count toward endTime, and the row at currentPosition is titled
 * differently from the others. Pending sessions count toward startTime, then switch to endTime at
 * zero. In the pending branch a mode string is pushed to the child adapter on every tick, and
 * goods events go out through OnGoodsActionListener.
 */
package com.melvavel.freshapp.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.bean.SeckillNotice
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.countview.CountdownView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.bean.ActGoods
import com.melvavel.freshapp.bean.SeckillBean
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration

/**
 * 类描述：时时秒杀适配器
 */
class KillBodyAdapter(
    private val serviceTime: String?,
    layoutId: Int,
    data: MutableList<SeckillBean>?
) : BaseQuickAdapter<SeckillBean, KillBodyAdapter.ChildViewHolder>(layoutId, data) {
    /**
     * Every call through it is null-safe, so no callback fires until setListener is called.
     */
    private var listener: OnGoodsActionListener? = null
    private var currentPosition = 0
    /**
     * addNotices only appends, so notices passed twice stay twice; each bind hands the whole list
     * to the new child adapter.
     */
    private val notices = ArrayList<SeckillNotice>()


    fun setListener(listener: OnGoodsActionListener) {
        this.listener = listener
    }

    fun setCurrentPosition(position: Int) {
        this.currentPosition = position
        notifyDataSetChanged()
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        return DefaultItemDecoration(ContextCompat.getColor(context, R.color.cf8f8fa))
    }


    override fun convert(helper: ChildViewHolder, bean: SeckillBean) {
        var mode: String? = null
        var mData = bean.activityGoods
        // A new child adapter is built on every bind, so its mode and notices come fresh from this
        // bean and the shared list; its click lambda also passes the parent bean.
        val camAdapter = KillChildAdapter(R.layout.kill_body_adapter,
            mData,
            { goods, position, imageView ->
                listener?.onGoodsImageBind(goods, position, imageView)
            },
            { position ->
                listener?.onGoodsClick(position, bean)
            }
        )

        //获取该子Rv的上下文对象
        val mContext = context
        //创建该子Rv的布局管理器
        val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        //获取控件
        val ry_list = helper.childRecyclerView

        ry_list.adapter = camAdapter
        ry_list.layoutManager = linearLayoutManager
        camAdapter.updateNotices(notices)
        camAdapter.setOnItemClickListener { adapter, view, position -> listener?.onItemClick(adapter, view, position) }
        // 初始化控件
        if (TimerDealUtils.compare(
                serviceTime,
                bean.startTime
            ) == 1
        ) {//runing/runed
            // This replaces an interval listener a recycled holder may still carry from a pending
            // session, so that listener's zero handling cannot restart this countdown.
            helper.countdownView.setOnCountdownIntervalListener(1000) { _, _ -> }
            helper.getView<TextView>(R.id.tip).text = "后结束"
            if (currentPosition == helper.layoutPosition) {
                helper.titleView.text = bean.activityTime + "疯抢中"
                mode = "runing"
                helper.countdownView.visibility = View.VISIBLE
                helper.countdownView.start(TimerDealUtils.residueTimeout(bean.endTime, serviceTime))
                helper.getView<TextView>(R.id.tip).visibility = View.VISIBLE
            } else {
                helper.titleView.text = bean.activityTime + "已开抢"
                mode = "runed"
                helper.countdownView.visibility = View.VISIBLE
                helper.countdownView.start(TimerDealUtils.residueTimeout(bean.endTime, serviceTime))
                helper.getView<TextView>(R.id.tip).visibility = View.VISIBLE
            }
        } else {//remind/willrun
            helper.titleView.text = bean.activityTime + "即将开始"
            helper.getView<TextView>(R.id.tip).visibility = View.VISIBLE
            mode = "remind"
            // This stops any countdown the recycled holder was running before the one toward
            // startTime begins.
            helper.countdownView.stop()
            helper.countdownView.start(TimerDealUtils.residueTimeout(bean.startTime, serviceTime))
            // Each second, the remaining time l picks the phase: at 0 the countdown switches
            // toward endTime; under 600000 ms it is willrun; otherwise it is remind. Every tick
            // pushes the mode and redraws the child list.
            helper.countdownView.setOnCountdownIntervalListener(1000) { countdownView, l ->
                if (l == 0L) {
                    // The listener is cleared first so the new countdown's ticks do not rerun this
                    // phase logic.
                    helper.countdownView.setOnCountdownIntervalListener(1000) { _, _ -> }
                    // The device clock is used because serviceTime is fixed when the adapter is
                    // built.
                    helper.countdownView.start(
                        TimerDealUtils.residueTimeout(
                            bean.endTime,
                            TimerDealUtils.stampToDate(System.currentTimeMillis())
                        )
                    )
                    helper.getView<TextView>(R.id.tip).text = "后结束"
                    mode = "runing"
                    if (mode != null) {
                        camAdapter.updateMode(mode!!)
                        camAdapter.notifyDataSetChanged()
                    }
                } else if (l - 10 * 60 * 1000 < 0) {//10分钟
                    mode = "willrun"
                    helper.getView<TextView>(R.id.tip).text = "后开始"
                    if (mode != null) {
                        camAdapter.updateMode(mode!!)
                        camAdapter.notifyDataSetChanged()
                    }
                } else {
                    mode = "remind"
                    helper.getView<TextView>(R.id.tip).text = "后开始"
                    if (mode != null) {
                        camAdapter.updateMode(mode!!)
                        camAdapter.notifyDataSetChanged()
                    }
                }
            }

            // This pushes remind as the starting mode before the first tick arrives.
            if (mode != null) {
                camAdapter.updateMode(mode!!)
                camAdapter.notifyDataSetChanged()
            }
        }
    }


    /**
     * Rebinding every row gives each newly built child adapter the full list.
     */
    fun addNotices(list: ArrayList<SeckillNotice>) {
        notices.addAll(list)
        notifyDataSetChanged()
    }


    /**
     * 每一个Item的ViewHolder
     */
    class ChildViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * ChildRv的title
         */
        var titleView: TextView = view.findViewById(R.id.title_txt)

        var countdownView: CountdownView = view.findViewById(R.id.time_count_view)

        /**
         * ChildRv
         */
        var childRecyclerView: RecyclerView = view.findViewById(R.id.child_rv)
    }

    /**
     * onItemClick relays child-row clicks, onGoodsImageBind lets the host load each goods image,
     * and onGoodsClick passes the goods position with its session.
     */
    interface OnGoodsActionListener {
        fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
        fun onGoodsImageBind(goods: ActGoods, position: Int, imageView: ImageView)
        fun onGoodsClick(position: Int, bean: SeckillBean)
    }
}
