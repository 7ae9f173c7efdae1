/*
 * Turns raw response text into a typed Retbean and routes the outcome to overridable hooks. The
 * target class is found by reflection when the listener is constructed. onSuccess parses the XML,
 * and any parse or hook exception is redirected to onFailed(). onFailed(String, Throwable) reports
 * the error and shows a toast for timeouts. Both paths end in onFinish.
 */
package com.jl.api.http;

import android.content.Context;
import android.widget.Toast;

import com.jinlang.ginlongweb.R;
import com.jl.api.http.retbean.BaseRetbean;
import com.jl.common.activity.MyApplication;
import com.jl.entity.User;
import com.jl.exception.HttpRetError;
import com.jl.util.ExceptionUtil;
import com.jl.util.Logger;

import java.lang.reflect.ParameterizedType;
import java.net.SocketTimeoutException;

import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Http请求响应结果监听器抽象类。
 * <p>
 * <p>T 继承BaseRetbean的Retbean类。
 */
public abstract class AbsHttpResponseListener<T extends BaseRetbean> implements HttpResponseListenerImpl {
    private Context mAppContext;
    private Class<T> clazz;

    /**
     * The subclass must directly extend this class with a concrete type argument, as an anonymous
     * new AbsHttpResponseListener<User>(){}. Otherwise the generic superclass is not a
     * ParameterizedType and the cast throws.
     */
    public AbsHttpResponseListener() {
        mAppContext = MyApplication.getAppContext();
        ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
        clazz = (Class<T>) pt.getActualTypeArguments()[0];
    }

    @Override
    public final void onSuccess(String responseString) {
        try {
            Serializer serializer = new Persister();
            // The response is read as XML with Simple XML into the class captured in the
            // constructor.
            T ret = serializer.read(clazz, responseString);
            Logger.d(clazz.getCanonicalName() + "\n" + responseString);
            // A User whose status is true is reported through ExceptionUtil as an HttpRetError,
            // but onSuccessResultCode still receives it.
            if (ret instanceof User) {
                boolean status=((User) ret).getStatus();
                if (status==true){
                    Exception exception = new HttpRetError(
                            responseString);
                    ExceptionUtil.handleException(exception);
                }
            }
            // An exception thrown here by the subclass is caught below, so the subclass then also
            // gets onFailed().
            onSuccessResultCode(ret);
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
            onFailed();
        } finally {
            // onFinish runs on both the parse and the failure path, and its own exceptions are
            // only reported, never thrown.
            try {
                onFinish();
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            }
        }
    }

    @Override
    public final void onFailed(String responseString, Throwable tr) {
        ExceptionUtil.handleException(new Exception(tr));
        // Only socket and connect timeouts show a toast; the other recognized exception types are
        // only logged.
        if (tr instanceof HttpResponseException) {

        } else if (tr instanceof ConnectionPoolTimeoutException) {

        } else if (tr instanceof SocketTimeoutException) {
            Toast.makeText(mAppContext, mAppContext.getResources().getString(R.string.login_connect_ap_msg_text), Toast.LENGTH_SHORT).show();
        } else if (tr instanceof ConnectTimeoutException) {
            Toast.makeText(mAppContext, mAppContext.getResources().getString(R.string.login_connect_ap_msg_text), Toast.LENGTH_SHORT).show();
        } else if (tr instanceof HttpHostConnectException) {

        }
        if (tr == null)
            onFailed();
        else
            onFailed();
        // onFinish is called after onFailed on every failure, including the offline case where
        // both arguments are null.
        onFinish();
    }

    protected void onSuccessResultCode(T reponse) {
    }

    protected void onErrorResultCode(int resultCode) {
        onFailed();
    }

    protected void onFailed() {
    }

    protected void onFinish() {
    }
}
