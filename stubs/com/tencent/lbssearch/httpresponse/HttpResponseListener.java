// Stand-in for the Tencent map SDK's lbssearch HttpResponseListener: receives a search's result or its failure.
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T> {
    void onSuccess(int statusCode, T result);

    void onFailure(int statusCode, String message, Throwable throwable);
}
