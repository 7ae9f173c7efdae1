package com.jl.api.http;

/**
 * Http请求处理接口
 * <p>
 * 用于标记Http请求，和取消Http请求
 */
public interface HttpRequestHandlerImpl {

    /**
     * 尝试取消此请求。
     *
     * @param mayInterruptIfRunning 是否中断正在执行的请求
     */
    void cancel(boolean mayInterruptIfRunning);
}
