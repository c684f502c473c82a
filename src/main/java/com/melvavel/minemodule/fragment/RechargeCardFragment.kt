/*
 * Shows a form for a card number and password. getCardCredentials reads both fields for a caller.
 * When either field is empty it shows a toast asking for both, yet it still returns the pair.
 * Callers must therefore check for empty strings themselves.
 */
package com.melvavel.minemodule.fragment

import android.text.TextUtils
import com.mitetra.base.utils.showToast
import com.melvavel.minemodule.R
import app.shop.user.contract.StubContract
import com.melvavel.minemodule.presenter.RechargeCardPresenter
import com.mitetra.base.base.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_card_recharge.*

class RechargeCardFragment : BaseMvpFragment<StubContract.StubView, StubContract.StubPresenter>(),
    StubContract.StubView {

    override fun getLayoutId(): Int {
        return R.layout.fragment_card_recharge
    }

    override fun createPresenter(): StubContract.StubPresenter {
        return RechargeCardPresenter()
    }

    override fun lazyLoad() {
    }

    fun getCardCredentials(): Pair<String, String> {
        if (TextUtils.isEmpty(card_num.text) || TextUtils.isEmpty(card_password.text)) {
            showToast(
                this,
                getString(R.string.please_input_number_and_password)
            )
        }
        // Reached even after the toast, so either value may be an empty string.
        return Pair(card_num.text.toString(), card_password.text.toString())
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
