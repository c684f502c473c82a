/*
 * Shows a second-chance dialog after the privacy terms are refused. Disagreeing finishes the
 * current activity and dismisses the dialog. Agreeing runs MyApp.initAll, stores isfirstopen as
 * false, opens GuideActivity and finishes the current activity, just as PrivacyAgreementDialog's
 * agree button does.
 */
package com.melvavel.freshapp.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.melvavel.common.dialog.BaseDialog
import com.melvavel.freshapp.MyApp
import com.melvavel.freshapp.R
import com.melvavel.freshapp.activity.GuideActivity
import com.mitetra.base.utils.MkhActivityQueue

import app.info.PreferenceHelper

class RefusePrivacyDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    private lateinit var mDisagree: TextView
    private lateinit var mAgree: TextView
    private lateinit var descTv: TextView


    private fun redirectTo() {
        val intent = Intent(context, GuideActivity::class.java)
        context.startActivity(intent)
        //退出之前打开的app
        MkhActivityQueue.ShareActivityQueue().currentActivity().finish()
    }


    override fun layoutId(): Int {
        return R.layout.dialog_privacy_refuse
    }


    override fun initView() {

        mDisagree = findViewById(R.id.disagree_tv)
        mAgree = findViewById(R.id.agree_tv)
        descTv = findViewById(R.id.desc_tv)

        mDisagree.setOnClickListener(this)
        mAgree.setOnClickListener(this)

        // Neither cancel path is enabled, which leaves the two buttons as the exits.
        setOnCancelable(false)
        setOnCanceledOnTouchOutside(false)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.disagree_tv -> {
                // The current activity is finished before the dialog is dismissed, so a second
                // refusal leaves that screen.
                MkhActivityQueue.ShareActivityQueue().currentActivity().finish()
                dismiss()

            }
            R.id.agree_tv -> {
                MyApp.initAll()
                PreferenceHelper.getInstance().putBoolean("isfirstopen", false)
                redirectTo()

            }

        }
    }

}
