/*
 * Base for request lifecycle listeners; declares nothing beyond the interface.
 */
package com.jl.api.http;

public abstract class AbsHttpRequestStatusListener implements HttpRequestStatusListenerImpl {

}
