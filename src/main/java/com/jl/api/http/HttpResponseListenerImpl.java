/*
 * Receives a request's raw response text or its failure cause.
 */
package com.jl.api.http;

/**
 * Http请求响应结果监听器
 */
public interface HttpResponseListenerImpl {
    void onSuccess(String responseString);

    void onFailed(String responseString, Throwable tr);
}
