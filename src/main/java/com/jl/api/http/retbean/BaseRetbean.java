/*
 * Base for simple-xml response beans, mapping an optional errorCode element that subclasses
 * inherit alongside their own fields.
 */
package com.jl.api.http.retbean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/***
 * 所有接口返回结果的基类。errorCode为空表示成功。
 */
@Root(strict = false)
public class BaseRetbean {

    @Element(name = "errorCode", required = false)
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }
}
