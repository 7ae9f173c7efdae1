/*
 * Builds a new Netty 3 pipeline with fresh instances per channel, so no state is shared: inbound
 * data passes PackReceiveDecoder then MessageClientHandler, and outbound writes pass
 * MessageEncoder.
 */
package com.jl.tcp;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;

/**
 * UDP搜索的管道：应答(ip,mac,sn 文本)解码成String，发送的String编码成字节
 */
public class MessageClientPipelineFactory implements ChannelPipelineFactory {

	public ChannelPipeline getPipeline() throws Exception {
		ChannelPipeline pipeline = Channels.pipeline();
		pipeline.addLast("decoder", new PackReceiveDecoder());
		pipeline.addLast("encoder", new MessageEncoder());
		pipeline.addLast("handler", new MessageClientHandler());
		return pipeline;
	}
}
