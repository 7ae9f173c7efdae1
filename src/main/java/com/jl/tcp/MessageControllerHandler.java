/*
 * Declares a handler that leaves SimpleChannelHandler's default event forwarding unchanged.
 */
package com.jl.tcp;

import org.jboss.netty.channel.SimpleChannelHandler;

public class MessageControllerHandler extends SimpleChannelHandler {
}
