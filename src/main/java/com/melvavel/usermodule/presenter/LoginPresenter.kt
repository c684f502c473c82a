/*
 * LoginPresenter drives the login screen through PageContract, using a LoginModel as its
 * repository. login enqueues the raw token Call and parses the response by hand. Depending on the
 * body, it shows an error, shows the list of user accounts, or stores the token and uid and then
 * uploads the customer id. The other two requests go through dealResult and addDisposable like
 * ordinary Rx calls. All view calls use mView?, so they do nothing once no view is attached.
 */
package com.melvavel.usermodule.presenter

import app.info.PreferenceHelper
import app.api.contract.PageContract
import app.api.model.CustomerUploadCid
import com.google.gson.Gson
import com.melvavel.common.Constant
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.UserBean
import com.melvavel.common.bean.UserCountBean
import com.melvavel.common.ext.dealResult
import com.melvavel.common.track.TrackBean
import com.melvavel.usermodule.model.LoginModel
import com.mitetra.base.MkhApplication
import com.mitetra.base.mvp.BasePresenter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginPresenter : BasePresenter<PageContract.Repository, PageContract.UserCountView?>(),
    PageContract.Presenter {
    override fun createModel(): PageContract.Repository {
        return LoginModel()
    }

    override fun login(grantType: String, mobile: String) {
        // mModel is nullable, so nothing is sent when the model is absent and the view gets no
        // callback at all.
        mModel?.requestSocialToken(grantType, mobile)?.enqueue(object : Callback<ResponseBody>{
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // The success body is preferred and the error body is the fallback, so a JSON
                // error payload returned with a non-2xx status is still parsed below. Reading the
                // bytes consumes the stream, so everything after this works only from str.
                val str = (response.body() ?: response.errorBody())?.byteString()?.toByteArray()?.let { String(it) }
                // Error responses carry a "code" field; otherwise the body is the token payload
                if (str?.contains("code") == true) {
                    Gson().fromJson(str, BaseRep::class.java).run {
                        // Example: code 5001 shows a network error. Code 5003 means data holds a
                        // JSON string of accounts. Any other code shows msg as a warning.
                        if (this.code == 5001){
                            mView?.showNetworkError()
                        }else if (this.code == 5003){
                            // data is cast to String and parsed a second time, because it arrives
                            // as a string that itself encodes a JSON array.
                            val info = Gson().fromJson(this.data as String , Array<UserCountBean>::class.java)
                            mView?.showUserCounts(info.toList())
                        }else{
                            mView?.showWarning(this.msg)
                        }
                    }
                    return
                }
                // This is reached only when the body has no "code" text, so a failed status
                // without that field is treated as a network error.
                if (!response.isSuccessful) {
                    mView?.showNetworkError()
                    return
                }
                // The token is written both to preferences under "token_my" and to MkhApplication.
                // The uid is stored as the string form of user_info.id.
                Gson().fromJson(str, UserBean::class.java)?.also {
                    PreferenceHelper.getInstance().putString("token_my", it.access_token)
                    MkhApplication.setToken(it.access_token)
                    PreferenceHelper.getInstance().putString("uid", it.user_info.id.toString())
                    val postData = CustomerUploadCid(
                        it.access_token,
                        "appMkh",
                        it.user_info.unionId,
                        Constant.cid,"1" )
                    // The upload result goes through dealResult with a no-op callback, so login
                    // continues whatever it returns.
                    mModel?.uploadCustomerUser(postData)?.run {
                        dealResult(
                            mView, false, {}
                        )
                    }

                    // This is called straight after subscribing, without waiting for the upload to
                    // finish.
                    mView?.showEmptyState()
                }
            }

            // This runs only on a transport failure. A LoginResultBean is filled in; WX grant
            // types record the WeChat method, and any other type records the view's user name with
            // the phone-number method.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                t.printStackTrace()
                TrackBean.LoginResultBean().run {
                    if (grantType.contains("WX")){
                        setLogin_method("微信")
                            .setIs_success("false")
                            .setFail_reason(t.printStackTrace().toString())
                        // This returns from onFailure itself, skipping the phone-number branch.
                        return
                    }
                    setAccount(mView?.getUserName())
                        .setLogin_method("手机号")
                        .setIs_success("false")
                        .setFail_reason(t.printStackTrace().toString())

                }
            }
        })
    }

    /**
     * This sends a verification code request of type "login". Its success callback dismisses the
     * view's dialog.
     */
    override fun loadUserCount(phone: String) {
        addDisposable(
            mModel?.requestVerificationCode(phone, "login")
                ?.run {
                    dealResult(
                        mView,
                        callback = { mView?.dismissDialog() })
                }
        )
    }

    override fun loadPageConfig(pageKey: String, success: (PageConfigBean) -> Unit) {

        addDisposable(
            mModel?.getPageConfig(pageKey)?.run {
                dealResult(
                    mView,
                    callback = { it.data?.run(success) })
            }
        )
    }
}
