/*
 * Maps the PageCount element to an int; when the element is absent the field stays 0.
 */
package com.jl.api.http.retbean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/***
 * 获取电站列表总页数
 */
@Root(strict = false)
public class GetPlantCountsRetbean extends BaseRetbean {

    @Element(name = "PageCount", required = false)
    private int pageCount;

    public int getPageCount() {
        return pageCount;
    }
}
