/*
 * Builds a new Netty 3 pipeline with fresh instances per channel, the same stages as
 * MessageClientPipelineFactory except that inbound data ends at MessageFindHandler; outbound
 * writes pass MessageEncoder.
 */
package com.jl.tcp;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;

/**
 * TCP读数据/设置命令的管道：0x68报文解码(InvertorPackParse)，发送的byte[]编码
 */
public class MessageFindPipelineFactory implements ChannelPipelineFactory {

	public ChannelPipeline getPipeline() throws Exception {
		ChannelPipeline pipeline = Channels.pipeline();
		pipeline.addLast("decoder", new PackReceiveDecoder());
		pipeline.addLast("encoder", new MessageEncoder());
		pipeline.addLast("handler", new MessageFindHandler());
		return pipeline;
	}
}
