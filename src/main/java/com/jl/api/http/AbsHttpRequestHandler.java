/*
 * Base class for request handles that can be cancelled; adds no behavior.
 */
package com.jl.api.http;

public abstract class AbsHttpRequestHandler implements HttpRequestHandlerImpl {

}
