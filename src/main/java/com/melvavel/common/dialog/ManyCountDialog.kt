/*
 * Lists UserCountBean entries in a vertical RecyclerView and reports the one the user picked.
 * setContent binds a new adapter whose item clicks mark the row as selected and store its bean.
 * The ok click then passes that bean to the OnCallBack set with setCallBack.
 */
package com.melvavel.common.dialog

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvavel.common.R
import com.melvavel.common.adapter.LoginInfoListAdapter
import com.melvavel.common.bean.UserCountBean

class ManyCountDialog constructor(context: Context) : BaseDialog(context), View.OnClickListener {

    private var mContent: TextView? = null
    private var mOkRl: RelativeLayout? = null
    private var mOkTxt: TextView? = null
    private var mRv: RecyclerView? = null
    private var mOnCallBack: OnCallBack? = null

    interface OnCallBack {
        fun onCall(item: UserCountBean)
    }

    private var mUserCountBean: UserCountBean? = null
    override fun initView() {
        mRv = findViewById(R.id.login_rv)
        mOkRl = findViewById(R.id.ok)
        mOkRl?.setOnClickListener(this)
    }

    override fun layoutId(): Int {
        return R.layout.many_count_dialog
    }

    override fun onClick(v: View?) {
        // Does nothing until a callback has been set and a row has been tapped, and never
        // dismisses the dialog itself.
        if (mOnCallBack != null && mUserCountBean != null) {
            mOnCallBack?.onCall(mUserCountBean!!)
        }
    }

    fun setCallBack(onCallBack: OnCallBack) {
        mOnCallBack = onCallBack
    }

    fun setContent(str: ArrayList<UserCountBean>) {
        // Each call builds a new adapter but keeps any bean picked from the previous list. If
        // initView has not run yet, mRv is null and nothing is bound.
        val mAdapter = LoginInfoListAdapter(str)
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        mRv?.adapter = mAdapter
        mRv?.layoutManager = manager
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setIndexSelect(position)
            mUserCountBean = adapter.getItem(position) as UserCountBean
        }
    }

}
