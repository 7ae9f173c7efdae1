/*
 * Turns outbound messages into channel buffers. Strings are encoded in the given charset, or the
 * platform default when none is given. Any other message is taken as a byte array.
 */
package com.jl.tcp;

import java.nio.charset.Charset;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

public class MessageEncoder extends OneToOneEncoder {

	private final Charset charset;

	@Override
	protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
		if (msg instanceof String) {
			return ChannelBuffers.copiedBuffer((String) msg, charset);
		}
		// A message that is neither a String nor a byte[] fails here with ClassCastException.
		byte[] data = (byte[]) msg;
		ChannelBuffer buf = ChannelBuffers.dynamicBuffer();
		buf.writeBytes(data);
		return ChannelBuffers.copiedBuffer(buf);
	}

	public MessageEncoder() {
		this(Charset.defaultCharset());
	}

	public MessageEncoder(Charset charset) {
		// A charset is required, and null is rejected when the encoder is built.
		if (charset == null) {
			throw new NullPointerException("charset");
		}
		this.charset = charset;
	}

}
