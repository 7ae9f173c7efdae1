/*
 * Decodes inbound bytes into parsed inverter packets or plain text. A frame starting with 0x68
 * holds a length value in its second byte and is 14 bytes longer than that value. It must end with
 * 0x16 and carry a checksum in its next-to-last byte. Valid frames with 0x81 at index 12 are
 * parsed by InvertorPackParse.parsePack into the decoded object. Input not starting with 0x68 is
 * taken whole as ISO-8859-1 text, and frames are logged in hex through MessageClient.
 */
package com.jl.tcp;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.Date;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.handler.codec.frame.FrameDecoder;

public class PackReceiveDecoder extends FrameDecoder {

    @Override
    protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws Exception {
        byte b = buffer.getByte(buffer.readerIndex());
        Object o = null;
        // start 0x68
        if ((b & 0xFF) == 0x68) {
            // The backing array is logged before the frame is known to be complete, so a partial
            // frame can be logged on several calls.
            MessageClient.printlnByte(buffer.array());
            if (buffer.readableBytes() < 2) { // 报文太短，不够解析
                return null;
            }
            byte t = buffer.getByte(buffer.readerIndex() + 1);
            int length = t & 0xFF;
            // Example: a length byte of 0x05 means a 19-byte frame, so decoding waits until 19
            // bytes are readable.
            length = length + 14;
            if (buffer.readableBytes() < length) { // 报文太短，不够解析
                return null;
            } else {
                byte[] pack = new byte[length];
                buffer.readBytes(pack);
                MessageClient.printlnByte(pack);
                // The frame's bytes are already read, so a bad end byte or checksum drops the
                // frame and null is returned.
                if ((pack[length - 1] & 0xFF) != 0x16) {
                    MessageClient.printlnByte(pack);
                    System.out.println("end byte is not 0x16,give up the pack=====");
                    if (MessageClient.write != null) {
                        MessageClient.write.write("end byte is not 0x16,give up the pack=====");
                    }
                    return null;
                }
                // cs
                int verify = pack[length - 2] & 0xFF;
                int newVerify = 0;
                // The checksum adds bytes from index 1 up to the one before the checksum and keeps
                // the low 8 bits. For example, 0x90 + 0x85 = 0x115, which gives 0x15.
                for (int i = 1; i < length - 2; ++i) {
                    newVerify += pack[i] & 0xFF;
                }
                newVerify = newVerify & 0xFF;
                if (verify == newVerify) {
                    PackParse packParse = null;
                    // Both branches build the same parser, so any valid frame with 0x81 at index
                    // 12 is parsed and others decode to null. A frame is at least 14 bytes, so
                    // index 14 exists.
                    if ((pack[12] & 0xFF) == 0x81 && pack[13] == 0x02 && pack[14] == 0x01) {
                        System.out.println("kai shi bao zhuang");
                        packParse = new InvertorPackParse(pack);
                    } else if ((pack[12] & 0xFF) == 0x81) {
                        packParse = new InvertorPackParse(pack);
                    }
                    if (packParse != null) {
                        o = packParse.parsePack();
                    }
                } else {
                    System.out.println("cs error,give up the pack");
                    if (MessageClient.write != null) {
                        MessageClient.write.write("cs error,give up the pack");
                    }
                }
            }
        } else { // 数据不是以68 开始的直接转换成字符处理
            byte[] pack = new byte[buffer.readableBytes()];
            buffer.readBytes(pack);
            // All readable bytes are taken at once, and trim strips leading and trailing spaces
            // and control characters.
            o = new String(pack, "ISO-8859-1").trim();
        }
        return o;
    }

    /**
     * 将异常写入日志
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
        if (MessageClient.write != null) {
            try {
				MessageClient.write.write("case exception："+"[" + new Timestamp(new Date().getTime()) + "]");
			} catch (IOException e1) {
			}
            e.getCause().printStackTrace(new PrintWriter(MessageClient.write));
        }

    }

}
