package app.net;

import app.config.AppConstants;
import app.info.AppInfo;
import app.push.module.net.interceptor.AppInterceptor;
import app.net.model.AuthRequest;
import app.net.model.PushRequest;
import app.push.module.net.model.PushRequestV1;
import app.net.response.AuthResponse;
import app.net.response.PushResponse;

import i.a.b0;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import s.u;
import s.z.a.h_2;

public class ApiClient {

    /**
     * This value is copied once when the class initialises, so AppInfo.baseUrl must be set before
     * ApiClient is first used. Later changes have no effect.
     */
    public static final String BASE_URL = AppInfo.baseUrl;
    private static AuthApi api;

    static {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Bodies and the auth token header are only logged in debug builds
        loggingInterceptor.setLevel(AppConstants.DEBUG
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);

        // AppInterceptor is added before the logger, so the logger sees requests after
        // AppInterceptor has processed them.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new AppInterceptor())
                .addInterceptor(loggingInterceptor);

        OkHttpClient client = builder.build();

        api = new u.b()
                .j(client)
                .c(BASE_URL)
                .b(s.a0.a.a.f())
                .a(h_2.d())
                .f().g(AuthApi.class);
    }

    /**
     * This reads AppInfo.appId at call time, so a null or empty id ends up in the URL path.
     */
    public static b0<AuthResponse> requestAuth(AuthRequest authRequestModel) {
        return api.requestAuth(AppInfo.appId, authRequestModel)
                .I5(i.a.f1.b.c())
                .a4(i.a.s0.d.a.c());
    }

    /**
     * The token in AppInfo.authToken must already be set by a successful auth call, because a null
     * token is passed on as is.
     */
    public static b0<PushResponse> pushSingle(PushRequestV1 request) {
        return api.pushSingle(AppInfo.authToken, AppInfo.appId, request)
                .I5(i.a.f1.b.c())
                .a4(i.a.s0.d.a.c());
    }

    public static b0<PushResponse> pushSingleV2(PushRequest request){
        return api.pushSingleV2(AppInfo.authToken, AppInfo.appId, request)
                .I5(i.a.f1.b.c())
                .a4(i.a.s0.d.a.c());
    }
}
