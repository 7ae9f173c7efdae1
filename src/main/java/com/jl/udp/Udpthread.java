/*
 * Finds data loggers on the LAN over UDP. ConnectSocket opens one broadcast-enabled socket and
 * starts a receiving thread, and SendData sends a query string to port 48899 of the target host.
 * Each reply is split into ip,mac,sn triples, which are stored in the caller's map keyed by ip.
 * The receiving thread and the caller share the socket field and the map, and the map is updated
 * under its own lock. DisConnectSocket stops the thread and closes the socket; the receiver also
 * ends by itself after 10 s.
 */
package com.jl.udp;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.jl.common.activity.MyApplication;
import com.jl.entity.InvertorBean;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Map;

/**
 * 通过UDP搜索局域网内的数据采集器：发送查询命令到48899端口，
 * 采集器应答 "ip,mac,sn"，结果放入调用者的Map(key为ip)
 */
public class Udpthread implements Runnable {
	/** 采集器的UDP端口 */
	public static final int remotePort = 48899;
	/** 设置了此系统属性时发往该主机，否则发广播 */
	public static final String HOST_PROPERTY = "logger.host";
	/** 接收线程最长运行时间(ms)，到时自行结束 */
	private static final long maxRecvTime = 10000;

	/** 搜索到的采集器 */
	private Map<String, InvertorBean> invertorMap;
	/** 手机WiFi的IP */
	private String localIp;
	private DatagramSocket udpSocket = null;
	/** 接收数据线程 */
	private volatile Thread recvThread = null;

	public Udpthread(Map<String, InvertorBean> invertorMap, String localIp) {
		this.invertorMap = invertorMap;
		this.localIp = localIp;
	}

	/**
	 * 打开UDP连接并启动接收线程
	 */
	public void ConnectSocket() {
		System.out.println("建立UDP连接, 本机IP:" + localIp);
		try {
			if (udpSocket == null) {
				udpSocket = new DatagramSocket();
				udpSocket.setBroadcast(true);
				// The 200 ms timeout wakes receive regularly so the loop can recheck its stop
				// conditions.
				udpSocket.setSoTimeout(200);
			}
			// The socket is set before the thread starts because run reads udpSocket once, at its
			// start.
			if (recvThread == null) {
				recvThread = new Thread(this);
				recvThread.start();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送数据
	 */
	public void SendData(String data) {
		// Copied to a local so that a concurrent DisConnectSocket cannot null it mid-send; with no
		// connection the data is dropped.
		DatagramSocket socket = udpSocket;
		if (socket == null) {
			return;
		}
		try {
			byte[] b = data.getBytes("US-ASCII");
			String host = getTargetHost();
			System.out.println("UDP发送到:" + host + ":" + remotePort);
			socket.send(new DatagramPacket(b, b.length, InetAddress.getByName(host), remotePort));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 断开连接，等接收线程结束(最多1s)
	 */
	public void DisConnectSocket() {
		System.out.println("断开UDP连接");
		Thread t = recvThread;
		// Clearing recvThread first makes the loop's identity check fail, and closing the socket
		// makes a blocked receive throw so the loop breaks.
		recvThread = null;
		if (udpSocket != null) {
			udpSocket.close();
			udpSocket = null;
		}
		if (t != null) {
			try {
				t.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		DatagramSocket socket = udpSocket;
		long end = System.currentTimeMillis() + maxRecvTime;
		byte[] buf = new byte[1024];
		while (Thread.currentThread() == recvThread && socket != null && !socket.isClosed()
				&& System.currentTimeMillis() < end) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(packet);
				// ISO-8859-1 maps each byte to one char; a reply longer than the 1024-byte buffer
				// arrives cut to that length.
				addBeans(new String(packet.getData(), 0, packet.getLength(), "ISO-8859-1").trim());
			} catch (SocketTimeoutException e) {
				// 继续等待应答
			} catch (IOException e) {
				// socket已关闭
				break;
			}
		}
	}

	/**
	 * 应答为 ip,mac,sn[,ip,mac,sn...]；没有逗号的(如自己的广播)被忽略
	 */
	private void addBeans(String reply) {
		System.out.println("UDP收到:" + reply);
		String[] receivedata = reply.split(",");
		// Only whole triples count: "a,b,c,d" splits into 4 parts, 4 / 3 = 1 bean, and the fourth
		// part is ignored; a reply with no comma gives 0 beans.
		for (int i = 1; i <= receivedata.length / 3; i++) {
			InvertorBean bean = new InvertorBean();
			bean.setIp(receivedata[i * 3 - 3].trim());
			bean.setMac(receivedata[i * 3 - 2].trim());
			bean.setGatewaySN(receivedata[i * 3 - 1].trim());
			// The same ip again replaces the earlier bean; code reading the map must lock
			// invertorMap as well.
			synchronized (invertorMap) {
				invertorMap.put(bean.ip, bean);
			}
		}
	}

	/**
	 * 目标地址：系统属性logger.host，否则WiFi子网的广播地址
	 */
	private static String getTargetHost() {
		String host = System.getProperty(HOST_PROPERTY);
		if (host != null && host.length() > 0) {
			return host;
		}
		Context context = MyApplication.getAppContext();
		if (context != null) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			DhcpInfo dhcp = wifiManager == null ? null : wifiManager.getDhcpInfo();
			if (dhcp != null && dhcp.ipAddress != 0) {
				// 与WifiInfo一样，int的低字节是第一段
				int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
				return (broadcast & 0xff) + "." + (broadcast >> 8 & 0xff) + "." + (broadcast >> 16 & 0xff) + "." + (broadcast >> 24 & 0xff);
			}
		}
		// Fallback when there is no app context, no WiFi service or no DHCP address.
		return "255.255.255.255";
	}
}
