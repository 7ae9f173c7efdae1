/*
 * Sends the byte array senddata on a channel and coordinates resending through shared state in
 * FindParameterBySn. On connect, startSendThread and sendThreadState decide what happens. It
 * either starts a SendThread, wakes threads waiting on the stored thread's monitor and writes
 * once, or just writes once. String replies go to FindParameterBySn.println, and disconnects are
 * recorded there as "close".
 */
package com.jl.tcp;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;

public class MessageFindHandler extends SimpleChannelUpstreamHandler {

	private static String[] receivedata;

	public static long waittime = 500;

	public static int sendtcpport = 10005;

	public static String sendtcpip = "192.168.1.156";
	
	public static byte[] senddata;
	
	public String connectFlag;

	private ChannelStateEvent connectedEvent;

	private static final Logger logger = Logger.getLogger(MessageFindHandler.class.getName());

	public static Thread thread;

	public static int spacetime;

	@Override
	public void channelOpen(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		
		System.out.println("bbbbbbbbbbb");
		// senddata is also written as soon as the channel opens, before it connects, so it must
		// already be set.
		e.getChannel().write(senddata);
		System.out.println(senddata + "shu");
	}

	@Override
	public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		FindParameterBySn.addTcpState("close");
		super.channelDisconnected(ctx, e);
	}
	
	@Override
	public void channelConnected(ChannelHandlerContext ctx, final ChannelStateEvent e) throws Exception {
		
		System.out.println("lian jie");
		
		// The event is kept so that SendThread, which has no event of its own, can write to the
		// same channel.
		this.connectedEvent = e;
       if(FindParameterBySn.startSendThread.equals("Y")){
    	
       	thread = new Thread(new SendThread());
        thread.start();
  	 }else if("a".equals(FindParameterBySn.sendThreadState) && thread != null){
  		// notify requires holding the monitor of the object it is called on, hence the block
  		// synchronized on thread.
  		synchronized (thread){
  			thread.notify();
  		}
  		e.getChannel().write(senddata);
  	 }else{
       e.getChannel().write(senddata);
  	 }
	}

	private class SendThread implements Runnable {
		public void run() {
			// The loop sends nothing unless sendThreadState is "b" and the channel is open. It
			// stops once either changes or the sleep is interrupted.
			while("b".equals(FindParameterBySn.sendThreadState) && connectedEvent.getChannel().isOpen()) {
				System.out.println("fa song shu ju");
				connectedEvent.getChannel().write(senddata);
				try {
					Thread.sleep(FindParameterBySn.resendInterval);
				} catch (Exception ex) {
					ex.printStackTrace();
					break;
				}
				
			}
		}
	}

	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
		Object message = e.getMessage();
		if (message instanceof String) {
			
			String param = e.getMessage().toString();
			System.out.println("2接");
				FindParameterBySn.println(param);
				System.out.println("2收");
				System.out.println(FindParameterBySn.beanlist+"22222");
		}
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
		logger.log(Level.WARNING, "Unexpected exception from downstream.", e.getCause());
		try {
			MessageClient.println("exception");
		} catch (Exception e1) {
		}
		System.out.println("tt");
	}
	
	/**
	 * 仅当标识为 "a" 时才继续执行关闭处理
	 */
	@Override
	public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		// When biaoshi is anything other than "a", the close event is not passed to later
		// handlers.
		if(FindParameterBySn.biaoshi.equals("a")){
			System.out.println("wwwwwwwwwwwwwwwwwwwww");
		super.channelClosed(ctx, e);
		}
	}
}
