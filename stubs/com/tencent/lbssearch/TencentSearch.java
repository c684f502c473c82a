// Stand-in for the Tencent map SDK's TencentSearch (the real one asks Tencent's servers, which can't be reached): keyword
// suggestions and reverse geocoding come from the app's back-end, whose places are its shops' names, addresses and points.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

public class TencentSearch {
    private final Context context;

    public TencentSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void suggestion(SuggestionParam param, HttpResponseListener<? super SuggestionResultObject> listener) {
        ask("stub/place/suggestion?" + param.query(), listener, SuggestionResultObject::new);
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener<? super Geo2AddressResultObject> listener) {
        String query = param.query();
        if (query == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(400, "no location", new IllegalArgumentException("no location")));
            return;
        }
        ask("stub/place/geo2address?" + query, listener, Geo2AddressResultObject::new);
    }

    /** Asks the back-end off the main thread and answers the listener on it. */
    private <T> void ask(String path, HttpResponseListener<? super T> listener, Function<JSONArray, T> result) {
        Handler main = new Handler(Looper.getMainLooper());
        // The SDK sends its queries to Tencent's service, but this stub builds its address from
        // the freshapp.baseUrl system property, or else from the app's api_base_url string
        // resource.
        String base = System.getProperty("freshapp.baseUrl");
        if (base == null) {
            base = context.getString(context.getResources().getIdentifier("api_base_url", "string", context.getPackageName()));
        }
        String url = base + (base.endsWith("/") ? "" : "/") + path;
        new Thread(() -> {
            int status = 0;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                status = connection.getResponseCode();
                String body;
                try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                JSONObject answer = new JSONObject(body);
                if (status != 200 || answer.optInt("code") != 0) throw new IllegalStateException(answer.optString("msg"));
                T value = result.apply(answer.getJSONArray("data"));
                int code = status;
                main.post(() -> listener.onSuccess(code, value));
            } catch (Exception e) {
                int code = status;
                main.post(() -> listener.onFailure(code, String.valueOf(e.getMessage()), e));
            }
        }, "tencent-search").start();
    }
}
