/*
 * Builds one Retrofit service for AuthApi when the class loads. Its wrappers fill in the app id
 * and auth token from AppInfo, run the HTTP work on the io scheduler and deliver results on the
 * Android main thread. Because the client is built in a static initializer, AppInfo.baseUrl must
 * already hold a valid URL before this class is first used, and later changes to it are not seen.
 */
package app.net;

import app.config.AppConstants;
import app.info.AppInfo;
import app.push.module.net.interceptor.AppInterceptor;
import app.net.model.AuthRequest;
import app.net.model.PushRequest;
import app.push.module.net.model.PushRequestV1;
import app.net.response.AuthResponse;
import app.net.response.PushResponse;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {

    public static final String BASE_URL = AppInfo.baseUrl;
    private static AuthApi api;

    static {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Bodies and the auth token header are only logged in debug builds
        loggingInterceptor.setLevel(AppConstants.DEBUG
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);

        // Interceptors run in the order added, so the logger sees each request after
        // AppInterceptor has handled it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new AppInterceptor())
                .addInterceptor(loggingInterceptor);

        OkHttpClient client = builder.build();

        // Retrofit rejects a base URL that is not a valid http or https URL or whose path lacks a
        // trailing slash, and that error fails the class initialization.
        api = new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_URL)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(AuthApi.class);
    }

    public static Observable<AuthResponse> requestAuth(AuthRequest authRequestModel) {
        return api.requestAuth(AppInfo.appId, authRequestModel)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static Observable<PushResponse> pushSingle(PushRequestV1 request) {
        // authToken is read when this method is called, so a token from requestAuth must be stored
        // in AppInfo first; nothing is sent until the Observable is subscribed.
        return api.pushSingle(AppInfo.authToken, AppInfo.appId, request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static Observable<PushResponse> pushSingleV2(PushRequest request){
        return api.pushSingleV2(AppInfo.authToken, AppInfo.appId, request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
