package com.jl.api.http;

/**
 * Http请求客户端接口
 * <p>
 * <p>H 表示Header类型，P 表示RequestPrams，E表示HttpEntity，R 表示RequestHandle的类型。
 */
public interface HttpClientImpl<H, P, E, R> {
    /**
     * @param url                     请求地址。
     * @param header                  表示请求的MIME TYPE，如：application/json。
     * @param paramsEntity            请求体内容。
     * @param httpResponseListener    请求响应结果异步接口。
     * @param httpRequestStatusListener 请求状态监听器，此参数用于反馈Http请求状态信息。
     */
    R doGet(String url, String header, E paramsEntity, HttpResponseListenerImpl httpResponseListener, HttpRequestStatusListenerImpl httpRequestStatusListener);

    /**
     * @param url                     请求地址。
     * @param headers                 请求的头部参数。
     * @param params                  请求的参数。
     * @param httpResponseListener    请求的响应接口。
     * @param httpRequestStatusListener 请求状态监听器。
     */
    R doGet(String url, H[] headers, P params, HttpResponseListenerImpl httpResponseListener, HttpRequestStatusListenerImpl httpRequestStatusListener);

    /**
     * @param url                     请求地址。
     * @param header                  表示请求的MIME TYPE，如：application/json。
     * @param headers                 请求的头部参数。
     * @param params                  请求的参数。
     * @param entity                  请求体内容。
     * @param httpResponseListener    请求的响应接口。
     * @param httpRequestStatusListener 请求状态监听器。
     */
    R doPost(String url, String header, H[] headers, P params, E entity, HttpResponseListenerImpl httpResponseListener, HttpRequestStatusListenerImpl httpRequestStatusListener);

    /**
     * 设置Http请求的超时时长。
     *
     * @param millisec 毫秒。
     */
    void setTimeOut(int millisec);

}
