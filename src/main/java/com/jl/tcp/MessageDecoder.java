/*
 * Splits the inbound stream into frames made of a 4-byte length followed by that many bytes of
 * text, and returns each frame as a String. Decode errors are written to the MessageClient log
 * file.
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
import org.jboss.netty.handler.codec.frame.CorruptedFrameException;
import org.jboss.netty.handler.codec.frame.FrameDecoder;

public class MessageDecoder extends FrameDecoder {

    @Override
    protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws Exception {
		// 前 4 个字节为数据长度，其后为字符串内容
		String result = null;
		// Returning null makes FrameDecoder wait for more bytes. getInt only peeks, so nothing is
		// consumed until the whole frame is present.
		if (buffer.readableBytes() < 4) {
			return result;
		}
		int length = buffer.getInt(buffer.readerIndex());
		if (length < 0) {
			// The header is skipped so the bad length is not read again after the exception.
			buffer.skipBytes(4);
			throw new CorruptedFrameException("negative length: " + length);
		}
		// Example: a length of 5 with 7 readable bytes leaves 3 after the header, so decoding
		// waits.
		if (buffer.readableBytes() - 4 < length) {
			return result;
		} else {
			buffer.skipBytes(4);
			byte[] data = new byte[length];
			buffer.readBytes(data);
			result = new String(data);
		}
		return result;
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
            // The exception is not passed on up the pipeline.
            e.getCause().printStackTrace(new PrintWriter(MessageClient.write));
        }

    }
}
