/*
 * Shows the leader_fragment layout with no view setup or data loading, since initView and lazyLoad
 * are empty and newInstance takes no arguments.
 */
package com.melvavel.freshapp.fragment

import android.view.View
import com.melvavel.freshapp.R
import com.mitetra.base.base.BaseFragment

class LeaderFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.leader_fragment
    }

    override fun initView(view: View) {
    }

    override fun lazyLoad() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): LeaderFragment {
            return LeaderFragment()
        }
    }
}
