/*
 * Maps a simple-xml response into a list of Param entries, each with optional param, cn and en
 * text elements. Because strict is false, unknown elements are skipped, and errorCode is inherited
 * from BaseRetbean.
 */
package com.jl.api.http.retbean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/***
 * 获取逆变器型号的图表参数（method=ModeParmas）
 */
@Root(strict = false)
public class GetMethodParamsRetbean extends BaseRetbean {

    /**
     * Stays an empty list when the response has no param entries.
     */
    @ElementList(entry = "param", inline = true, required = false, empty = true)
    private List<Param> params = new ArrayList<Param>();

    /**
     * Returns the field itself, so a caller that changes this list changes the bean's contents.
     */
    public List<Param> getParams() {
        return params;
    }

    /***
     * 一个参数：param是请求HisGraph时的type，cn/en是中英文名称
     */
    @Root(strict = false)
    public static class Param {

        /**
         * Each child element is optional, so a missing one leaves its field null.
         */
        @Element(name = "param", required = false)
        private String param;

        @Element(name = "cn", required = false)
        private String cn;

        @Element(name = "en", required = false)
        private String en;

        public String getParam() {
            return param;
        }

        public String getCn() {
            return cn;
        }

        public String getEn() {
            return en;
        }
    }
}
