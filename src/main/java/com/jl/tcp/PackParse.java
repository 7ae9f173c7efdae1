package com.jl.tcp;

import org.jboss.netty.buffer.BigEndianHeapChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.LittleEndianHeapChannelBuffer;

/**
 * 对基本的报文进行解析处理
 *
 */
public abstract class PackParse {
    private ChannelBuffer channelBuffer;

    private long target; // 小端读取的无符号整型
    private long client; // 小端读取的无符号整型

    private String err;

    private String errMsg;

    /**
     * 
     * @param data
     *            解析的byte
     */
    public PackParse(byte[] data) {
        channelBuffer = new BigEndianHeapChannelBuffer(data);
    }

    /**
     * @param data
     *            解析的byte
     * @param isBigEndian
     *            true:大端数据
     */
    public PackParse(byte[] data, boolean isBigEndian) {
        if (isBigEndian) {
            channelBuffer = new BigEndianHeapChannelBuffer(data);
        } else {
            channelBuffer = new LittleEndianHeapChannelBuffer(data);
        }
    }

    public Object parsePack() {
        channelBuffer.skipBytes(4);// head
        byte[] bytes = new byte[4];
        channelBuffer.readBytes(bytes);
        target = new LittleEndianHeapChannelBuffer(bytes).readUnsignedInt();
        channelBuffer.readBytes(bytes);
        client = new LittleEndianHeapChannelBuffer(bytes).readUnsignedInt();
        return parse(channelBuffer);
    }

    protected abstract Object parse(ChannelBuffer channelBuffer);

    /**
     * @return the err
     */
    public String getErr() {
        return err;
    }

    /**
     * @param err
     *            the err to set
     */
    public void setErr(String err) {
        this.err = err;
    }

    /**
     * @return the errMsg
     */
    public String getErrMsg() {
        return errMsg;
    }

    /**
     * @param errMsg
     *            the errMsg to set
     */
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * @return the target
     */
    public long getTarget() {
        return target;
    }

    /**
     * @param target
     *            the target to set
     */
    public void setTarget(long target) {
        this.target = target;
    }

    /**
     * @return the client
     */
    public long getClient() {
        return client;
    }

    /**
     * @param client
     *            the client to set
     */
    public void setClient(long client) {
        this.client = client;
    }

}
