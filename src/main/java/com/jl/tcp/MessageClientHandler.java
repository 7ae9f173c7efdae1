/*
 * Drives device discovery on the client channel. Once connected, a separate thread resends the
 * query string every waittime milliseconds until MessageClient.beanlist holds an entry or the
 * channel closes. Each string reply is logged and split on commas into groups of ip, mac and
 * gateway serial, which become beans added to beanlist.
 */
package com.jl.tcp;

import com.jl.entity.InvertorBean;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;

public class MessageClientHandler extends SimpleChannelUpstreamHandler {

	public static String[] receivedata;//通过逗号分割的数据 

	public static long waittime = 4000;

	public static int sendtcpport = 10005;

	public static String sendtcpip = "192.168.1.156";

	public static String senddata = "WIFIKIT-214028-READ";
	private static final Logger logger = Logger.getLogger(MessageClientHandler.class.getName());

	@Override
	public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		
		// 反复发送查询数据，直到收到设备应答
		new Thread(new Runnable() {
			
			public void run() {
				while (e.getChannel().isOpen()) {
					System.out.println("I'am client");
					// The query is written before the map is checked, so it goes out at least once
					// per connection.
					e.getChannel().write(senddata);
					if(MessageClient.beanlist.size()>0){
						break;
					}
					try {
						Thread.sleep(waittime);
					} catch (Exception ex) {
						ex.printStackTrace();
						break;
					}
				}
			}
		}).start();
	}

	/**
	 * 读取终端返回的 ip、mac、序列号，装入 beanlist 集合中。
	 */
	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e)throws Exception {
		Object message = e.getMessage();
		
		if (message instanceof String) {
			
				String snmac = e.getMessage().toString();
				System.out.println("jie");
				MessageClient.println(snmac);
				System.out.println("shou");
				receivedata = snmac.split(",");
				if(receivedata.length>0){
					System.out.println("length>0");
					// Only complete groups of three are read, with offsets -3, -2 and -1 giving
					// ip, mac and serial. "ip1,mac1,sn1,ip2" gives one bean, and the extra item is
					// dropped.
					for (int i = 1; i <= receivedata.length/3; i++) {
						InvertorBean bean = new InvertorBean();
						bean.setGatewaySN(receivedata[i*3 -1]);
						bean.setMac(receivedata[i*3 -2]);
						bean.setIp(receivedata[i*3 -3]);
						System.out.println(bean.ip + "^^^^^^^^^^^^^");
						MessageClient.addBean(bean);
						
						System.out.println(MessageClient.beanlist+"11111");
					}
					
				}
		}else{
			// Any message that is not a string closes the channel.
			e.getChannel().close();
		}
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
	
		logger.log(Level.WARNING, "Unexpected exception from downstream.", e.getCause());
		// Closing the channel also ends the resend loop, which checks isOpen.
		e.getChannel().close();
		try {
			MessageClient.println("exception");
		} catch (Exception e1) {
		}
		System.out.println("tt");
	}

	
}
