package com.jl.constant;

/**
 * @ClassName: NormalConstant
 * @Description: 控制超时时间的通用常量类
 */
public class NormalConstant {
    /**
     * These match ConfigConstant, but the two are separate copies, so editing one leaves the other
     * unchanged.
     */
    public static final int CONNECTION_TIMEOUT = 30 * 1000;// 请求超时时间
    public static final int READ_TIMEOUT = 30 * 1000;// 读取超时时间
}
