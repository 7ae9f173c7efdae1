package com.jl.constant;

/**
 * @ClassName: ConfigConstant
 * @Description: 控制超时时间的通用常量类
 */
public class ConfigConstant {
    /**
     * 30 × 1000, which is 30 seconds when read as milliseconds.
     */
    public static final int CONNECTION_TIMEOUT = 30 * 1000;// 请求超时时间
    public static final int READ_TIMEOUT = 30 * 1000;// 读取超时时间
    /**
     * These values are not multiplied by 1000, unlike the ones above.
     */
    public static final int OFFLINE_CONNECT_TIMEOUT = 10; //离线进行TCP连接时的超时时间
    public static final int OFFLINE_SOCKET_TIMEOUT = 10;//离线进行TCPsocket传数据时的超时时间
}
