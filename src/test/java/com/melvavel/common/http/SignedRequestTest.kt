/*
 * Robolectric tests that run AfterSalesPresenter.loadRecords end to end, then check the headers
 * the server received and what the view was given. RecordsView treats hideLoading as the sign that
 * the answer arrived, and load waits for it before any assertion.
 */
package com.melvavel.common.http

import app.info.PreferenceHelper
import app.shop.user.contract.AfterSalesContract
import com.melvavel.freshapp.support.AppTestSupport.backend
import com.melvavel.freshapp.support.AppTestSupport.signIn
import com.melvavel.freshapp.support.AppTestSupport.waitUntil
import com.melvavel.minemodule.net.model.RecordsBean
import com.melvavel.minemodule.presenter.AfterSalesPresenter
import com.melvavel.usermodule.LoginActivity
import com.mitetra.base.MkhApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A presenter's request through RetrofitFactory, its interceptors and dealResult, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignedRequestTest {
    /**
     * Only showRecords and hideLoading record anything. The other callbacks are ignored.
     */
    private class RecordsView : AfterSalesContract.AfterSalesView {
        var answered = false
        var records: ArrayList<RecordsBean>? = null
        override fun showRecords(list: ArrayList<RecordsBean>?) {
            records = list
        }
        override fun showToast(message: String) {}
        override fun showMessage(message: String) {}
        override fun hideLoading() {
            answered = true
        }
        override fun showWarning(message: String) {}
        override fun showLoading(value: Int?) {}
    }

    private fun load(): RecordsView {
        val view = RecordsView()
        // The signed string below expects current=1, deleted=1 and size=10 from this call.
        AfterSalesPresenter().apply { attachView(view) }.loadRecords(1, 10, 1)
        // Both tests rely on hideLoading running for an accepted and for a refused request, so the
        // wait ends either way.
        waitUntil("the after-sales answer") { view.answered }
        return view
    }

    @Test
    fun requestIsSignedWithTokenAndItsAnswerReachesTheView() {
        val token = signIn("13913200001")
        // An empty list rather than null shows that the answer went through dealResult to
        // showRecords.
        assertEquals(ArrayList<RecordsBean>(), load().records)
        val headers = backend.lastHeaders.getValue("order-app/aftersale/page")
        // Rebuilds the string the client signs: key, app id, the nonce and timestamp it sent as
        // headers, then the path, then the query parameters in alphabetical order.
        val signed = "key=Example-Sign&appId=YOUR_APP_ID&nonce=${headers.getFirst("nonce")}&timestamp=${headers.getFirst("timestamp")}" +
            "&path=/order-app/aftersale/page&current=1&deleted=1&size=10"
        // The sign header must be the SHA-256 of exactly that string.
        assertEquals(Sha256.getSHA256(signed), headers.getFirst("sign"))
        // The token from signIn must travel as a bearer token.
        assertEquals("Bearer $token", headers.getFirst("Authorization"))
    }

    @Test
    fun signedOutRequestIsRefusedAndOpensTheLogin() {
        // Clears both the stored and the in-memory token, so no later code can find one.
        PreferenceHelper.getInstance().putString("token_my", null)
        MkhApplication.setToken(null)
        // Null records mean showRecords was never called for the refused request.
        assertNull(load().records)
        // The request still went out, but without an Authorization header.
        assertNull(backend.lastHeaders.getValue("order-app/aftersale/page").getFirst("Authorization"))
        // A refusal must start the login screen. nextStartedActivity takes the latest intent the
        // application started.
        val login = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
    }
}
