/*
 * Callbacks marking when a request starts, is cancelled and finishes.
 */
package com.jl.api.http;

/**
 * Http请求状态监听器
 */
public interface HttpRequestStatusListenerImpl {
    /**
     * 网路请求任务已开始
     */
    void onStart();

    void onCanceled();

    /**
     * 网路请求任务已结束
     */
    void onFinished();

}
