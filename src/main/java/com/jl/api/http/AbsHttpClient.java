/*
 * Generic base for HTTP client implementations; adds nothing to HttpClientImpl.
 */
package com.jl.api.http;

public abstract class AbsHttpClient<H, P, E, R> implements HttpClientImpl<H, P, E, R> {

}
