package app.api

import app.api.model.CustomerUploadCid
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.PageConfigBean
import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    /**
     * 获取页面配置
     * @param pageKey 页面的key
     */
    @GET("portal-app/newpageconfig/getPageConfig")
    fun getPageConfig(@Query("pageKey") pageKey: String): Observable<BaseRep<PageConfigBean>>

    /**
     * These fixed headers are sent only with this token request; isToken false marks it as made
     * without a user token.
     */
    @Headers(
        "isToken: false",
        "TENANT-ID:1",
        "Authorization:Basic <BASIC_AUTH_CREDENTIALS>"
    ) // 设置请求头
    /**
     * Returns a raw Call rather than an Observable, so the caller must enqueue or execute it and
     * parse the body itself.
     */
    @POST("auth/mobile/token/social")
    fun requestSocialToken(
        @Query("grant_type") grantType: String,
        @Query("mobile") mobile: String,
    ): Call<ResponseBody>

    /**
     * 获取验证码接口
     * @param mobile 手机号
     * @param type 验证码类型
     */
    @GET("admin/mobile/sendVerificationCode")
    fun sendVerificationCode(
        @Query("mobile") mobile: String,
        @Query("type") type: String,
    ): Observable<BaseRep<Any>>

    /**
     * An absolute URL: RetrofitFactory keeps its path and sends it to the base URL's host.
     */
    @POST("https://api.example/base-message/channel/app/uploadUser")
    fun uploadCustomerUser(
        @Body customerUser: CustomerUploadCid,
    ): Observable<BaseRep<Any>>
}
