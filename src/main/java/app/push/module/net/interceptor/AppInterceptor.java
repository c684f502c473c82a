/*
 * Rewrites each outgoing request with a JSON Content-Type header and passes it down the OkHttp
 * chain.
 */
package app.push.module.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The push server takes JSON: every request to it says so.
 */
public class AppInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces an existing Content-Type instead of adding a second one.
        Request request = chain.request().newBuilder()
                .header("Content-Type", "application/json;charset=utf-8")
                .build();
        return chain.proceed(request);
    }
}
