/*
 * Runs a Netty UDP client that binds a local port, connects toward a broadcast address and
 * collects device replies into the shared beanlist map. It also keeps a log that goes to stdout
 * and to an optional file. start builds the bootstrap with MessageClientPipelineFactory, whose
 * handlers call addBean and println. println counts the bytes it writes, and once a set size is
 * reached changeLogFile moves the file aside and opens a fresh one. parseConif loads conf.txt into
 * these statics and into MessageClientHandler, and shutdown releases the Netty resources and
 * resets the log state.
 */
package com.jl.tcp;

import com.jl.entity.InvertorBean;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ConnectionlessBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.socket.nio.NioDatagramChannelFactory;

public class MessageClient {

	private static ConnectionlessBootstrap bootstrap;
	private static ChannelFuture future;
	public static BufferedWriter write;
	private static File outFile;
	public static MessageClient messageClient;
	private static boolean isTcp = true;
	private static int sendtcpport = 48899;
	private static int localport = 48899;
	
	/**
	 * 日志文件是否以追加方式写入
	 */
	private static boolean isAppend = true;
	
	/**
	 * 用于切割每个日志文件的大小限制，单位为字节
	 */
	private static long fileMaxSize = 0L;
	

	/**
	 * 当前的文件大小
	 */
	private static long currentFileSize = 0L;
	/**
	 * 每次发送间隔时间长度
	 */

	public static long intervaltime = 60L;

	public static long waittime = 15L;

	/**
	 * Raised by one on each start call and printed as the send count.
	 */
	public static long sumcount = 0;

	/**
	 * Keyed by device IP, so a later reply from the same IP replaces the earlier bean.
	 * MessageClientHandler stops resending as soon as this map is not empty.
	 */
	public static Map<String,InvertorBean> beanlist = new HashMap<String, InvertorBean>();
	
	public static Map<String,InvertorBean> getBeanlist() {
		return beanlist;
	}

	public static void setBeanlist(Map<String,InvertorBean> beanlist) {
		MessageClient.beanlist = beanlist;
	}

	public String biaoshi = null;

	public Map<String,InvertorBean> start(String broadIp) throws Exception {
		System.out.println("UDP---connect");
		bootstrap = new ConnectionlessBootstrap(new NioDatagramChannelFactory(Executors.newCachedThreadPool()));
		 bootstrap.setPipelineFactory(new MessageClientPipelineFactory());
		
		try {
			// If the local port is already taken, binding fails and the cause is replaced by a
			// RuntimeException.
			bootstrap.bind(new InetSocketAddress(localport));
		}
		catch (Exception e) {
			throw new RuntimeException("ben di duan kou bei zhan yong!");
		}
		// connect does not wait for replies, which arrive later through the pipeline. The map
		// returned holds only what has been collected so far and may be empty.
		bootstrap.connect(new InetSocketAddress(broadIp, sendtcpport));
		try {
			sumcount++;//用来记数
			println("send all number:" + sumcount );
		} catch (Exception e) {

			e.printStackTrace();
		}
		return beanlist;
	}


	public static void println(String value) throws IOException {
		// With no log file open, the line still goes to stdout.
		if (write != null) {
			write.write(value);
			write.newLine();
			write.flush();
		}
		System.out.println(value);
		// Size is counted in bytes of the platform default charset, leaving out the newline, even
		// when no file is open. Rotation needs a positive fileMaxSize and a set outFile.
		currentFileSize += value.getBytes().length;
		if (fileMaxSize > 0 && outFile != null && currentFileSize >= fileMaxSize) {
			changeLogFile();
		}
	}

	public static void printlnBuffer(ChannelBuffer buffer) throws Exception {
		int length = buffer.readableBytes();
		// All readable bytes are read, so the buffer is left empty.
		byte[] bs = new byte[length];
		buffer.readBytes(bs);
		printlnByte(bs);
	}

	public static void printlnByte(byte[] bytes) throws Exception {
		int length = bytes.length;
		int n = 0;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < length; ++i) {
			// Masking maps signed bytes to 0..255, and a leading 0 keeps two hex digits per byte:
			// 0x0A becomes "0A" and 0xFF becomes "FF".
			n = bytes[i] & 0xFF;
			if (n < 16) {
				builder.append(0);
			}
			builder.append(Integer.toHexString(n).toUpperCase());
		}
		println("receive data:" + builder.toString() + "......[" + new Timestamp(new Date().getTime()) + "]");
	}

	public static void printlnByte2(byte[] bytes) throws Exception {
		int length = bytes.length;
		int n = 0;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < length; ++i) {
			n = bytes[i] & 0xFF;
			if (n < 16) {
				builder.append(0);
			}
			builder.append(Integer.toHexString(n).toUpperCase());
		}
		println("send data:" + builder.toString() + "......[" + new Timestamp(new Date().getTime()) + "]");
	}

	private static void changeLogFile() throws IOException {
		String filename = outFile.getAbsolutePath();
		if(write != null) {
			write.close();
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		// The old file keeps its path with a yyyy-MM-dd_HH-mm-ss stamp and ".log" added. A new,
		// non-appending file then opens at the original path.
		String backFile = filename + "." + df.format(new Date()) + ".log";
		outFile.renameTo(new File(backFile));
		outFile = new File(filename);
		write = new BufferedWriter(new FileWriter(outFile));
		// The counter starts again because the new file is empty.
		currentFileSize = 0L;
	}

	private static void parseConif() throws Exception {
		Properties prop = new Properties();
		// conf.txt is looked up on the classpath relative to this class's package.
		prop.load(MessageClient.class.getResourceAsStream("conf.txt"));
		String value;
		if (prop.containsKey("type")) {
			value = prop.getProperty("type");
			if (value != null) {
				value = value.trim();
			}
			if ("udp".equalsIgnoreCase(value)) {
				isTcp = false;
			}
			else if ("tcp".equalsIgnoreCase(value)) {
				isTcp = true;
			}
			else {
				throw new RuntimeException("incorrect conf value:type should be udp or tcp,now is " + value);
			}
		}

		if (prop.containsKey("sendtcpip")) {
			value = prop.getProperty("sendtcpip");
			if (value != null) {
				System.out.println("sendudpip:" + value);
			}
		}

		if (prop.containsKey("sendtcpport")) {
			value = prop.getProperty("sendtcpport");
			if (value != null) {
				value = value.trim();
			}
			if (value == null) {
				throw new RuntimeException("incorrect conf value:need port");
			}
			try {
				// A value that is not a number stops configuration with a RuntimeException.
				Integer.parseInt(value);
			} catch (Exception e) {
				throw new RuntimeException("incorrect conf value:port must be a number");
			}
			System.out.println("sendudpport:" + value);
		}

		if (prop.containsKey("localport")) {
			value = prop.getProperty("localport");
			if (value != null) {
				value = value.trim();
			}
			if (value == null) {
				throw new RuntimeException("incorrect conf value:need port");
			}
			try {
				Integer.parseInt(value);
			} catch (Exception e) {
				throw new RuntimeException("incorrect conf value:port must be a number");
			}
			System.out.println("localport:" + value);
		}

		if (prop.containsKey("waittime")) {
			value = prop.getProperty("waittime");
			if (value != null) {
				value = value.trim();
			}
			if (value == null) {
				throw new RuntimeException("incorrect conf value:need port");
			}
			try {
				int num = Integer.parseInt(value);
				// The configured number is multiplied by 400 to give the handler's resend sleep in
				// milliseconds; 10 gives 4000, the handler's default.
				MessageClientHandler.waittime = num*400;
			} catch (Exception e) {
				throw new RuntimeException("incorrect conf value:port must be a number");
			}
			System.out.println("send wait time:" + value);
		}

		if (prop.containsKey("filepath")) {
			value = prop.getProperty("filepath");
			if (value != null) {
				value = value.trim();
				String append = prop.getProperty("append");
				if (append != null) {
					append = append.trim();
				}
				outFile = new File(value);
				// Counting starts from the existing file length, so an appended file rotates at
				// the right total.
				currentFileSize = outFile.length();
				// Boolean.valueOf is true only for "true" in any case. A missing append key gives
				// false, and the file is overwritten.
				isAppend = Boolean.valueOf(append);
				write = new BufferedWriter(new FileWriter(outFile, isAppend));
				System.out.println("savepath:" + value + ",isAppend:" + isAppend);
			}
		}
		if(prop.containsKey("filesize")) {
			value = prop.getProperty("filesize").trim();
			try {
				// filesize is in megabytes: 2 gives 2*1024*1024 = 2097152 bytes. A value that is
				// not a number leaves the limit unchanged and only logs the stack trace.
				fileMaxSize = Integer.parseInt(value) * 1024 * 1024;
			} catch (Exception e) {
				e.printStackTrace();
				if(write != null) {
					e.printStackTrace(new PrintWriter(write));
				}
			}
			System.out.println("log file max size:" + value + "M");
		}
		if (prop.containsKey("senddata")) {
			value = prop.getProperty("senddata");
			if (value != null) {
				// This becomes the query string that MessageClientHandler sends.
				MessageClientHandler.senddata = value.trim();
				System.out.println("senddata:" + value);
			}
		}
	}
	public static void shutdown() throws IOException {
		println("client is stop,date:" + new Timestamp(new Date().getTime()));
		System.out.println("此时连接为：" + bootstrap);
		System.out.println("########");
		// bootstrap is only set in start, so start must have run before shutdown.
		bootstrap.releaseExternalResources();
		
		System.out.println("********");
		if(write != null) {
			try {
				write.flush();
				write.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// After this reset, println writes to stdout only and never rotates until parseConif opens
		// a file again.
		write = null;
		outFile = null;
		fileMaxSize = 0L;
		currentFileSize = 0L;
	}
	
	public static Map<String, InvertorBean> addBean(InvertorBean bean) {
		beanlist.put(bean.ip, bean);
		return beanlist;
	}
}
