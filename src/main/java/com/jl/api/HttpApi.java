/*
 * Builds the query parameters for each server API call and sends them as header-less GET requests
 * through the shared AsynchttpClient singleton. Each public method names the server operation in a
 * "method" parameter, adds the caller's username, a fixed key and, except for login, the session
 * token. The caller's FragmentManager is passed through, so a progress dialog can be shown while
 * the request runs. The typed listener later parses the response text into its Retbean type.
 */
package com.jl.api;

import android.support.v4.app.FragmentManager;

import com.jl.api.http.AbsHttpResponseListener;
import com.jl.api.http.AsynchttpClient;
import com.jl.api.http.HttpResponseListenerImpl;
import com.jl.api.http.retbean.GetMethodParamsRetbean;
import com.jl.api.http.retbean.GetPlantCountsRetbean;
import com.jl.api.http.retbean.GetPlantsRetBean;
import com.jl.common.activity.MyApplication;
import com.jl.entity.User;
import com.jl.util.HttpUtil;
import com.jl.util.MD5Util;
import com.loopj.android.http.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;

import org.apache.http.Header;

public class HttpApi {
    /**
     * Base endpoint shared by every call in this class. The operation is chosen by the "method"
     * query parameter, not by the path.
     */
    private static final String url = "http://monitoring.example:10000/serverapi/";

    public static void getMethodParam(String userName, String stationId, String token, String mode, FragmentManager fragManager,AbsHttpResponseListener<GetMethodParamsRetbean> listener) {

        HttpUtil.HttpParamsBuild paramsBuild = new HttpUtil.HttpParamsBuild();
        // Some values go through addNoDecode and others through add. Keep each key on the same
        // builder method when editing, because the two are not interchangeable here.
        paramsBuild.addNoDecode("method", "ModeParmas");
        paramsBuild.addNoDecode("username", userName);
        paramsBuild.add("stationid", stationId);
        paramsBuild.addNoDecode("key", "apitest");
        paramsBuild.addNoDecode("token", token);
        paramsBuild.add("mode", mode);
        dogetWithoutHeader(url, paramsBuild.create(), listener, fragManager);
    }

    public static void login(String userName,String password,FragmentManager fragManager,AbsHttpResponseListener<User> listener) {
        // Records the username in the Bugly crash report user data before the request starts, so
        // crashes during or after login carry it.
        CrashReport.putUserData(MyApplication.getAppContext(), "username", userName);
        HttpUtil.HttpParamsBuild paramsBuild = new HttpUtil.HttpParamsBuild();
        paramsBuild.addNoDecode("username", userName);
        // Only the MD5 digest of the password is sent, never the plain text.
        paramsBuild.add("password", MD5Util.getInstance().getMd5String(password));
        paramsBuild.add("key", "apitest");
        paramsBuild.add("client", "Android");
        paramsBuild.add("method", "Login");
        dogetWithoutHeader(url, paramsBuild.create(), listener, fragManager);
    }



    public static void getStationsCount(String userName,String token,FragmentManager fragManager,AbsHttpResponseListener<GetPlantCountsRetbean> listener) {
        HttpUtil.HttpParamsBuild paramsBuild = new HttpUtil.HttpParamsBuild();
        paramsBuild.addNoDecode("method", "PowerstationslistCount");
        paramsBuild.addNoDecode("username", userName);
        paramsBuild.addNoDecode("key", "apitest");
        paramsBuild.addNoDecode("token", token);
        dogetWithoutHeader(url, paramsBuild.create(), listener, fragManager);
    }

    public static void getStations(String userName,int page,String token,FragmentManager fragManager,AbsHttpResponseListener<GetPlantsRetBean> listener) {
        HttpUtil.HttpParamsBuild paramsBuild = new HttpUtil.HttpParamsBuild();
        paramsBuild.addNoDecode("method","Powerstationslist");
        paramsBuild.addNoDecode("username", userName);
        paramsBuild.addNoDecode("key", "apitest");
        paramsBuild.addNoDecode("token", token);
        // The page number is passed as an int to select which page of the station list is
        // returned.
        paramsBuild.add("page", page);
        dogetWithoutHeader(url, paramsBuild.create(), listener, fragManager);
    }


    /**
     * Builds a header array from an empty HttpHeadersBuilder and otherwise follows the same GET
     * path as dogetWithoutHeader.
     */
    private static void dogetWithHeader(String url, RequestParams params, HttpResponseListenerImpl httpResponseListener, FragmentManager fragManager) {
        HttpUtil.HttpHeadersBuilder headersBuilder = new HttpUtil.HttpHeadersBuilder();
        Header[] headers = headersBuilder.create();
        AsynchttpClient httpClient = AsynchttpClient.getInstance();
        httpClient.doGet(url, headers, params, httpResponseListener, fragManager);
    }

    /**
     * Passes null headers to the client's Header[] doGet overload. The FragmentManager is wrapped
     * there in a SimpleHttpRequestStatusListener.
     */
    private static void dogetWithoutHeader(String url, RequestParams params, HttpResponseListenerImpl httpResponseListener, FragmentManager fragManager) {
        AsynchttpClient httpClient = AsynchttpClient.getInstance();
        httpClient.doGet(url, null, params, httpResponseListener, fragManager);
    }
}
