/*
 * Wraps the async-http RequestHandle as an HttpRequestHandlerImpl, so cancel calls go straight to
 * that library handle.
 */
package com.jl.api.http;

import com.loopj.android.http.RequestHandle;

public class AsyncReqHanlder extends AbsHttpRequestHandler {
    private RequestHandle requestHandle;

    public AsyncReqHanlder(RequestHandle requestHandle) {
        this.requestHandle = requestHandle;
    }

    @Override
    public void cancel(boolean mayInterruptIfRunning) {
        requestHandle.cancel(mayInterruptIfRunning);
    }
}
