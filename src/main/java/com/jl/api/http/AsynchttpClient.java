/*
 * Runs GET and POST requests through one lazily created AsyncHttpClient. Each request logs its URL
 * and checks connectivity. When offline it shows a toast, calls the response listener's
 * onFailed(null, null) at once and returns null. When online it calls the status listener's
 * onStart, hands a MyTextHttpResponseHandler to the library, and returns the library's handle
 * wrapped in AsyncReqHanlder. The handler forwards the text result to the response listener and
 * always calls onFinished. The overloads that take a FragmentManager wrap it in a
 * SimpleHttpRequestStatusListener to show a progress dialog.
 */
package com.jl.api.http;

import android.support.v4.app.FragmentManager;

import com.jl.common.activity.MyApplication;
import com.jl.constant.ConfigConstant;
import com.jl.util.Logger;
import com.jl.util.NetUtil;
import com.jl.util.ViewUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * HttpClient请求实现类。
 * <p>
 * 基于AsyncHttpClient的异步http请求api。
 */
public class AsynchttpClient extends AbsHttpClient<Header, RequestParams, HttpEntity, HttpRequestHandlerImpl> {
    /**
     * Single shared instance, so setTimeOut changes the timeout for every caller.
     */
    private static AsynchttpClient mInstance;

    private AsyncHttpClient mHttpClient;

    private AsynchttpClient() {
        mHttpClient = new AsyncHttpClient();
        // The timeout from ConfigConstant applies to all requests until setTimeOut is called.
        mHttpClient.setTimeout(ConfigConstant.CONNECTION_TIMEOUT);
    }

    /**
     * 返回AsynchttpClient单例。<br/>
     *
     * @return
     */
    public static AsynchttpClient getInstance() {
        // Created on the first call and reused afterwards.
        if (mInstance == null)
            mInstance = new AsynchttpClient();
        return mInstance;
    }


    @Override
    public HttpRequestHandlerImpl doGet(String url, String header, HttpEntity paramsEntity, HttpResponseListenerImpl httpResponseListener, HttpRequestStatusListenerImpl httpRequestStatusListener) {
        HttpRequestHandlerImpl requestHandle = null;

        // Only the bare URL is logged, because this variant carries its data in an entity rather
        // than in query params.
        printGetUrl(url, null, null);
        // When offline no request is made, onStart is skipped so no dialog appears, and the caller
        // gets a null handle.
        if (!NetUtil.isNetworkConnected()) {
            ViewUtil.showShort(MyApplication.getAppContext(), "没有连接网络");
            httpResponseListener.onFailed(null, null);
        } else {
            if (httpRequestStatusListener != null)
                httpRequestStatusListener.onStart();
            requestHandle = new AsyncReqHanlder(mHttpClient.get(null, url, paramsEntity, header, new MyTextHttpResponseHandler(httpResponseListener, httpRequestStatusListener)));
        }
        return requestHandle;
    }

    /**
     * 发起一个get请求,加锁对话框
     * <p>
     * 在此方法内部进行了如下操作: 1.自动打印URL。<br/>
     * 2.自动用提示框锁定屏幕。<br/>
     *
     * @param url                     接口的url，不必附带参数。
     * @param header                  请求的MIME TYPE。
     * @param paramsEntity            请求体内容。
     * @param httpResponseListener    请求响应结果异步接口。
     * @param fragManager             fragment管理器。<br/>
     */
    public HttpRequestHandlerImpl doGet(String url, String header, HttpEntity paramsEntity, HttpResponseListenerImpl httpResponseListener, FragmentManager fragManager) {
        // A null FragmentManager gives a status listener that shows no dialog.
        HttpRequestStatusListenerImpl httpRequestStatusListener = new SimpleHttpRequestStatusListener(fragManager);
        return doGet(url, header, paramsEntity, httpResponseListener, httpRequestStatusListener);
    }

    @Override
    public HttpRequestHandlerImpl doGet(String url, Header[] headers, RequestParams params, HttpResponseListenerImpl httpResponseListener, HttpRequestStatusListenerImpl httpRequestStatusListener) {
        HttpRequestHandlerImpl requestHandle = null;

        printGetUrl(url, params, headers);
        if (!NetUtil.isNetworkConnected()) {
            ViewUtil.showShort(MyApplication.getAppContext(), "没有连接网络");
            httpResponseListener.onFailed(null, null);
        } else {
            if (httpRequestStatusListener != null)
                httpRequestStatusListener.onStart();
            // Headers and params go to the library's GET, which appends params to the URL as a
            // query string.
            requestHandle = new AsyncReqHanlder(mHttpClient.get(null, url, headers, params, new MyTextHttpResponseHandler(httpResponseListener, httpRequestStatusListener)));
        }
        return requestHandle;

    }

    /**
     * 发起一个get请求,加锁对话框
     *
     * 在此方法内部进行了如下操作: 1.自动打印URL。<br/>
     * 2.自动用提示框锁定屏幕。<br/>
     *
     * @param url 接口的url，不必附带参数。
     * @param headers 请求的头部参数。
     * @param params 除上述之外的扩展参数。
     * @param httpResponseListener 请求响应结果异步接口。
     * @param fragManager fragment管理器。<br/>
     */
    public HttpRequestHandlerImpl doGet(String url, Header[] headers, RequestParams params, HttpResponseListenerImpl httpResponseListener, FragmentManager fragManager) {
        // Same wrapping as the entity variant above. HttpApi uses this overload.
        HttpRequestStatusListenerImpl httpRequestStatusListener = new SimpleHttpRequestStatusListener(fragManager);
        return doGet(url, headers, params, httpResponseListener, httpRequestStatusListener);
    }

    @Override
    public HttpRequestHandlerImpl doPost(String url, String header, Header[] headers, RequestParams params, HttpEntity requestEntity, HttpResponseListenerImpl httpResponseListener, HttpRequestStatusListenerImpl httpRequestStatusListener) {

        HttpRequestHandlerImpl requestHandle = null;
        printPostUrl(url, requestEntity);
        if (!NetUtil.isNetworkConnected()) {
            ViewUtil.showShort(MyApplication.getAppContext(), "没有连接网络");
            httpResponseListener.onFailed(null, null);
        } else {
            if (httpRequestStatusListener != null)
                httpRequestStatusListener.onStart();
            RequestHandle requestHandle_tmp = null;
            // Params are posted when no entity is given, and the entity is posted when no params
            // are given, with the header string as its content type.
            if (requestEntity == null && params != null) {
                requestHandle_tmp = mHttpClient.post(null, url, headers, params, header, new MyTextHttpResponseHandler(
                        httpResponseListener, httpRequestStatusListener));
            } else if (requestEntity != null && params == null) {

                requestHandle_tmp = mHttpClient.post(null, url, headers, requestEntity, header, new MyTextHttpResponseHandler(
                        httpResponseListener, httpRequestStatusListener));
            }
            requestHandle = new AsyncReqHanlder(requestHandle_tmp);

        }
        return requestHandle;
    }

    /**
     * 发起一个Post请求,加锁对话框。
     * <p>
     * 在此方法内部进行了如下操作: 1.自动打印URL。<br/>
     * 2.自动用提示框锁定屏幕。<br/>
     * 请求参数params不会被传递，只发送请求体。
     *
     * @param url                     接口的url，不必附带参数。
     * @param header                  请求的MIME TYPE。
     * @param headers                 请求的头部参数。
     * @param params                  未使用。
     * @param requestEntity           请求体内容。
     * @param httpResponseListener    请求响应结果异步接口。
     * @param fragManager             fragment管理器。<br/>
     */
    public HttpRequestHandlerImpl doPost(String url, String header, Header[] headers, RequestParams params, HttpEntity requestEntity, HttpResponseListenerImpl httpResponseListener, FragmentManager fragManager) {
        HttpRequestStatusListenerImpl httpRequestStatusListener = new SimpleHttpRequestStatusListener(fragManager);
        // Params are replaced with null, so only requestEntity is posted, through the entity
        // branch above.
        return doPost(url, header, headers, null, requestEntity, httpResponseListener, httpRequestStatusListener);
    }

    @Override
    public void setTimeOut(int millisec) {
        // Changes the timeout on the shared client, which affects all later requests.
        mHttpClient.setTimeout(millisec);
    }

    /**
     * 打印url到控制台
     *
     * @param url    URL参数
     * @param params 需要在Url之后添加的参数
     * @param headers 需要打印的请求头部
     */
    private void printGetUrl(String url, RequestParams params, Header[] headers) {
        // Masks every password value in the logged query. For example
        // "username=a&password=abc&key=k" is logged as "username=a&password=***&key=k", because
        // the match stops at the next ampersand.
        String query = params != null ? params.toString().replaceAll("password=[^&]*", "password=***") : "";
        String finalUrl = url + "?" + query;
        Logger.d("\n" + finalUrl + "\n");
        if (headers != null) {
            for (Header header : headers) {
                Logger.d(header.toString());
            }
        }
    }

    private void printPostUrl(String url, HttpEntity params) {
        // The entity's toString is logged in the query position, without masking.
        String query = params != null ? params.toString() : "";
        String finalUrl = url + "?" + query;
        Logger.d("\n" + finalUrl);
    }

    /**
     * Bridges the library's text callbacks to HttpResponseListenerImpl and
     * HttpRequestStatusListenerImpl. Either listener may be null.
     */
    public static class MyTextHttpResponseHandler extends TextHttpResponseHandler {
        private HttpResponseListenerImpl mHttpResponseListener = null;
        private HttpRequestStatusListenerImpl mHttpRequestStatusListener = null;

        public MyTextHttpResponseHandler(HttpResponseListenerImpl httpResponseListener, HttpRequestStatusListenerImpl httpRequestStatusListener) {
            mHttpResponseListener = httpResponseListener;
            mHttpRequestStatusListener = httpRequestStatusListener;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // The finally block dismisses the status listener even if the response listener
            // throws.
            try {
                if (mHttpResponseListener != null)
                    mHttpResponseListener.onFailed(responseString, throwable);
            } finally {
                if (mHttpRequestStatusListener != null)
                    mHttpRequestStatusListener.onFinished();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // The body text is forwarded unparsed, and AbsHttpResponseListener does the parsing.
            try {
                if (mHttpResponseListener != null)
                    mHttpResponseListener.onSuccess(responseString);
            } finally {
                if (mHttpRequestStatusListener != null)
                    mHttpRequestStatusListener.onFinished();
            }
        }
    }
}
