/*
 * Turns an OkHttp request's URL into a signing string: the encoded path, then "&" and the query
 * pairs re-joined as key=value in ascending key order. Query parts stay in their encoded form
 * throughout. A private helper reads a request body into a UTF-8 string.
 */
package com.melvavel.common.http.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;

import okhttp3.Request;

/**
 * Builds a signing string from a request: the encoded path, then the query pairs sorted by key.
 */
public class RequestUtils {


    /**
     * 显示requestBody的内容
     */
    private static String bodyToString(final Request request){

        String  stringBuffer= "";

        try {
            // Writes the body of a rebuilt request into an okio Buffer and reads it back as UTF-8;
            // an IOException yields a fixed message instead of the body text.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            stringBuffer = buffer.readUtf8();

        } catch (IOException e) {
            return "something error,when show requestBody";

        }

        return stringBuffer;
    }

    /**
     * 生成用于签名的地址：path + 按key升序排列的查询参数
     */
    public static String getSignY(Request oldRequest) {

        String newUrl = oldRequest.url().encodedPath();

        String[] queryStrings;

        // With no query only the encoded path is returned, for example "/api/list".
        if (null != oldRequest.url().encodedQuery()) {

            queryStrings = oldRequest.url().encodedQuery().split("&");

            Map<String, String> attribute = new HashMap<>();

            for (String queryString : queryStrings) {
                if (!TextUtils.isEmpty(queryString.trim())) {
                    // Parts with no "=" or an empty value split to one element and are dropped;
                    // "a=b=c" keeps only "b". A repeated key keeps its last value.
                    String[] keyValues = queryString.split("=");
                    if (keyValues != null && keyValues.length >= 2) {
                        attribute.put(keyValues[0], keyValues[1]);
                    }
                }
            }

            List<Map.Entry<String, String>> list = new ArrayList<>(attribute.entrySet());

            // 升序排列
            Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    // String.compareTo orders by UTF-16 code unit, so uppercase keys sort before
                    // lowercase ones.
                    return o1.getKey().compareTo(o2.getKey());
                }
            });

            StringBuffer stringBuffer = new StringBuffer();

            for (int i = 0; i < list.size(); i++) {
                stringBuffer.append(list.get(i).getKey());
                stringBuffer.append("=");
                stringBuffer.append(list.get(i).getValue());
                if (i != list.size() - 1) {
                    stringBuffer.append("&");
                }
            }

            // For path "/api/list" and query "page=2&id=7" this gives "/api/list&id=7&page=2"; if
            // every pair was dropped, a lone "&" is still appended.
            newUrl += "&" + stringBuffer.toString();

        }

        return newUrl;
    }



}
