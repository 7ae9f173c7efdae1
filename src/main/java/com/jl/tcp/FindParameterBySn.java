/*
 * Turns an inverter gateway serial number into hex request frames with a one-byte checksum and
 * sends them to a configured host through a Netty TCP client or a UDP bootstrap. It logs text to
 * the console and to an optional log file that rolls over by size, and hands parsed beans to a
 * DBManager. All state is static and shared by every instance. The constructor sets mgr, which
 * addBean and addTcpState need; find or setMessage create the bootstrap and future that the next
 * call reuses and that shutdown closes. MessageFindHandler takes its frame and spacing from static
 * fields that find sets.
 */
package com.jl.tcp;

import com.jl.dbutil.DBManager;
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
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.bootstrap.ConnectionlessBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.channel.socket.nio.NioDatagramChannelFactory;

/**
 *
 *目的:通过逆变器的sn号查询需要的参数
 */

public class FindParameterBySn {
	/**
	 * Static although the constructor sets it, so the most recently constructed instance decides
	 * which DBManager addBean and addTcpState use.
	 */
	public static DBManager mgr;
	public static String startSendThread = "";
	public static String sendThreadState = "b";
	public static BufferedWriter write;
    private static boolean isTcp = true;
    private static int sendtcpport = 8899;
	public static  int delay  = 0;
	public static String biaoshi;
    private static String sendtcpip = "";
    private static int localport = 48899;
    private static boolean isAppend = true;

    private static File outFile;
	
    /**
     * Zero turns rotation off; parseConif sets it from the filesize key in megabytes.
     * currentFileSize counts the bytes passed through println since the file was opened or last
     * rotated.
     */
    private static long fileMaxSize = 0;
	private static long currentFileSize = 0;
	/** 发送间隔时间 */
	public static long intervaltime = 60;
	/** 等待发送时间 */
	public static long waittime = 15;
	/** 重复发送的间隔(ms)，MessageFindHandler的SendThread用 */
	public static long resendInterval = 500;
	/** 所有发送数 */
	public static long sumcount = 0;
	/** 发送的间隔数 */
	public static int spacetime;
	/**
	 * Lookup table for stringToHexString: index 0 to 15 maps a four-bit nibble to its uppercase
	 * hex digit.
	 */
	final static char[] digits = { '0' , '1' , '2' , '3' , '4' , '5' ,'6' , '7' , '8' , '9', 'A', 'B', 'C', 'D', 'E', 'F' };  
	/**
	 * Created lazily by reuseBootstrap and shared by find and setMessage; shutdown releases its
	 * threads and sets it back to null.
	 */
	private static ClientBootstrap bootstrap;
	/**
	 * Result of the latest TCP connect; setMessage writes through its channel, and reuseBootstrap
	 * closes that channel before the next connect.
	 */
	public static ChannelFuture future;
	

	/** 存储逆变器的Bean */
	public static Map<String, InvertorBean> beanlist=new HashMap<String, InvertorBean>(); 
	/**
	 * Returns the shared map itself, so callers see and change the same entries.
	 */
	public static Map<String, InvertorBean> getBeanlist() {
		return beanlist;
	}

	/**
	 * 构造函数:初始化数据
	 * @param mgr 数据库管理
	 */
	public FindParameterBySn(DBManager mgr) {
		this.mgr = mgr;
	}

	/**
	 * 发送数据包
	 * @param bean 
	 * @throws Exception
	 */
	public  void find(final InvertorBean bean) throws Exception {
		String ip = bean.ip;
		FindParameterBySn.sendtcpip = ip;
		String sn = bean.gatewaySN;
		System.out.println(sn+"hhhhhhhh");
		// Long.parseLong throws NumberFormatException unless sn is a decimal number; the hex it
		// yields is lowercase, without leading zeros.
		String HexSn = Long.toHexString(Long.parseLong(sn));
		// Example: sn "305419896" gives hex "12345678", which ChangePosition reorders to
		// "78563412".
		String Tar = ChangePosition(HexSn);
		// The handler reads these static fields, so they are set before connecting; every later
		// call to find replaces them for all connections.
		MessageFindHandler.senddata = tosenddate(Tar); 
		MessageFindHandler.spacetime = FindParameterBySn.spacetime;
		if(isTcp){
            System.out.println("tcp connect！");  
            reuseBootstrap();

            System.out.println(bootstrap+"===");
            bootstrap.setPipelineFactory(new MessageFindPipelineFactory()); 
            // connect returns at once without waiting; the new channel gets the pipeline factory
            // set on the line above.
            future = bootstrap.connect(new InetSocketAddress(sendtcpip, sendtcpport));
            System.out.println(bootstrap+"-----");
            bootstrap.setOption("child.tcpNoDelay", true);  
            bootstrap.setOption("child.keepAlive", true);
            // The 1.5 s pause is the only wait in this branch, so find blocks its caller that long
            // and then logs the running send count whether or not the connect succeeded.
            Thread.sleep(1500);
            try{
            	println("send all number:"+(++sumcount));
			}catch(Exception e){
				e.printStackTrace();
			}
        }else{
            // Builds a fresh local bootstrap on each call and binds localport, leaving the static
            // bootstrap and future untouched, so shutdown does not close this channel.
            ConnectionlessBootstrap bootstrap = new ConnectionlessBootstrap(new NioDatagramChannelFactory(Executors.newCachedThreadPool()));  
            bootstrap.setPipelineFactory(new MessageFindPipelineFactory());
            bootstrap.bind(new InetSocketAddress(localport));
            bootstrap.connect(new InetSocketAddress(sendtcpip, sendtcpport));

            try{
            	println("send all number:"+(++sumcount));
			}catch(Exception e){
				e.printStackTrace();
			}
        }
		
	}
	/**
	 * Writes to the log file when one is open and always to the console. The byte count uses the
	 * platform default charset and leaves out the newline; once it reaches fileMaxSize, the file
	 * rolls over after the line is written.
	 */
	public static void println(String value) throws IOException{
		if(write!=null){
			write.write(value);
			write.newLine();
			write.flush();
		}
		System.out.println(value);
		currentFileSize += (value.getBytes()).length;
		if(fileMaxSize > 0 && outFile != null && currentFileSize >= fileMaxSize ){
			changeLogFile();
		}
	}
	/**
	 * Consumes every readable byte, so the buffer's reader index ends at its writer index and the
	 * same bytes cannot be read again.
	 */
	public static void printlnBuffer(ChannelBuffer buffer) throws Exception{
		int length = buffer.readableBytes();
		byte[] bs = new byte[length];
		buffer.readBytes(bs);
		printlnByte(bs);
	}
	/**
	 * Prints each byte as two uppercase hex digits, padding values below 0x10 with a zero; for
	 * example {0x05, 0xAB} logs as "05AB". printlnByte2 does the same with a "send data" prefix.
	 */
	public static void printlnByte(byte [] bytes)throws Exception{
		int aByte;
		StringBuilder builder = new StringBuilder();;
		int length = bytes.length;
		for (int i = 0; i < length; i++) {
			aByte = (bytes[i]&0xff);
			if(aByte < 0x10){
				builder.append( 0);
			}
			builder.append(Integer.toHexString(aByte).toUpperCase());
		}
		println("receive data:"+builder.toString()+"......["+new Timestamp(new Date().getTime())+"]");
	}
	public static void printlnByte2 (byte[] bytes) throws Exception{
		int aByte;
		StringBuilder builder = new StringBuilder();;
		int length = bytes.length;
		for (int i = 0; i < length; i++) {
			aByte = (bytes[i]&0xff);
			if(aByte < 0x10){
				builder.append( 0);
			}
			builder.append(Integer.toHexString(aByte).toUpperCase());
		}
		println("send data:"+builder.toString()+"......["+new Timestamp(new Date().getTime())+"]");
	}
	/**
	 * Renames the current file to its path plus a yyyy-MM-dd_HH-mm-ss suffix and ".log", then
	 * reopens the original path as a new, non-appending file and resets the byte count.
	 */
	private static void changeLogFile() throws IOException{
		String filename = outFile.getAbsolutePath();
		if(write!=null){
			write.close();
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		String backFile = filename+"."+df.format(new Date())+".log";
		outFile.renameTo(new File(backFile));
		outFile = new File(filename);
		write = new BufferedWriter(new FileWriter(outFile));
		currentFileSize = 0;
	}
	/**
	 * Writes the int as unsigned hex: the do-while fills result from the end one nibble at a time,
	 * so 0 still yields "0", 255 yields "FF", and -1 yields "FFFFFFFF" because >>> shifts in
	 * zeros.
	 */
	private static String stringToHexString (int strPart) {  
		String hexString = "";
		char[] result = new char[32];
		int i = 32;
		do {
			result[--i] = digits[strPart& 0xf];
			strPart >>>= 4 ;
		} while (strPart != 0);
		for (int j = i; j < result.length; j++) {
			hexString += result[j]; 
		}
		return hexString;
	}  
	/**
	 * Reads conf1.txt from this class's package on the classpath; if the resource is missing, load
	 * throws NullPointerException. Each key that is present overrides its default, and a malformed
	 * type, port or waittime aborts with a RuntimeException.
	 */
	private static void parseConif() throws Exception{
		Properties prop = new Properties();
		prop.load(FindParameterBySn.class.getResourceAsStream("conf1.txt"));
		String value;
		if(prop.containsKey("type")){
			value = prop.getProperty("type");
			if(value!=null){
				value = value.trim();
			}
			if("udp".equalsIgnoreCase(value)){
				FindParameterBySn.isTcp = false;
			}else if("tcp".equalsIgnoreCase(value)){
				FindParameterBySn.isTcp = true;
			}else{
				throw new RuntimeException("incorrect conf value:type should be udp or tcp,now is "+value);
			}
		}
		if(prop.containsKey("sendtcpip")){
			value = prop.getProperty("sendtcpip");
			if(value!=null){
				FindParameterBySn.sendtcpip = value.trim();
				System.out.println("sendudpip:"+value);
			}
		}
		if(prop.containsKey("sendtcpport")){
			value = prop.getProperty("sendtcpport");
			if(value!=null){
				value = value.trim();
			}
			if(value != null){
				try{
					FindParameterBySn.sendtcpport = Integer.parseInt(value);
				}catch(Exception e){
					throw new RuntimeException("incorrect conf value:port must be a number");
				}
				System.out.println("sendudpport:"+value);
			}else{
				throw new RuntimeException("incorrect conf value:need port");
			}
		}
		if(prop.containsKey("localport")){
			value = prop.getProperty("localport");
			if(value!=null){
				value = value.trim();
			}
			if(value != null){
				try{
					FindParameterBySn.localport = Integer.parseInt(value);
				}catch(Exception e){
					throw new RuntimeException("incorrect conf value:port must be a number");
				}
				System.out.println("localport:"+value);
			}else{
				throw new RuntimeException("incorrect conf value:need port");
			}
		}
		
		if(prop.containsKey("waittime")){
			value = prop.getProperty("waittime");
			if(value!=null){
				value = value.trim();
			}
			if(value != null){
				try{
					int num = Integer.parseInt(value);
					// The config gives whole seconds and the handler field holds milliseconds, so
					// 15 becomes 15000.
					MessageClientHandler.waittime  = (num*1000);
				}catch(Exception e){
					throw new RuntimeException("incorrect conf value:port must be a number");
				}
				System.out.println("send wait time:"+value);
			}else{
				throw new RuntimeException("incorrect conf value:need port");
			}
		}
		

		if(prop.containsKey("filepath")){
			value = prop.getProperty("filepath");
			if(value!=null){
				value = value.trim();
				String append = prop.getProperty("append");
				if(append!=null){
					append = append.trim();
				}
				outFile = new File(value);
				currentFileSize = outFile.length();
				// Boolean.valueOf is true only for "true" in any letter case, so a missing or
				// different append value truncates the file when it opens.
				FindParameterBySn.isAppend = Boolean.valueOf(append);
				write = new BufferedWriter(new FileWriter(outFile,isAppend));
				System.out.println("savepath:"+value+",isAppend:"+FindParameterBySn.isAppend);
			}
		}
		if(prop.containsKey("filesize")){
			value = prop.getProperty("filesize").trim();
			try{
				// A non-numeric size is printed and leaves the former limit in place; for example
				// 10 gives 10485760 bytes.
				fileMaxSize = Integer.parseInt(value)*1024*1024;
			}catch (Exception e) {
				e.printStackTrace();
				if(write!=null){
					e.printStackTrace(new PrintWriter(write));
				}
			}
			System.out.println("log file max size:"+value+"M");
		}
		if(prop.containsKey("senddata")){
			value = prop.getProperty("senddata");
			if(value!=null){
				MessageClientHandler.senddata = value.trim();
				System.out.println("senddata:"+value);
			}
		}
		
	}
	/**
	 * 调换位
	 * @param tar 需要的参数
	 * @return
	 */
	private static String ChangePosition(String tar) {
		// Pads the hex on the left to eight digits, then reads it back two digits at a time from
		// the end, which reverses the byte order: "abc" becomes "00000abc" and then "bc0a0000".
		// Only the first eight digits are used.
		String temp = "";
		if (tar.length() < 8) {
			int c = 8 - tar.length();
			for (int i = 0; i < c; i++) {
				tar = "0" + tar;
			}
		}

		for (int i = 8; i > 0; i -= 2) {
			temp += tar.substring(i - 2, i);
		}
		return temp;

	}

	/**
	 * 设置发送的消息
	 * 
	 * @param tar
	 * @return
	 * @throws Exception
	 */
	public static byte[] tosenddate(String tar) throws Exception {

		// Both address slots carry the same reordered serial, so with eight-digit Tar the message
		// is 32 hex digits, or 16 bytes.
		String sendmessage = "680241B1" + tar + tar + "01008716";
		int i;
		byte[] data = new byte[sendmessage.length() / 2];

		int index = 0;
		int length = sendmessage.length();

		// Each pair of hex digits becomes one byte; an odd-length string throws
		// StringIndexOutOfBoundsException at its last digit.
		for (i = 0; i < length; i += 2) {
			data[index++] = (byte) Integer.parseInt(sendmessage.substring(i,
					i + 2), 16);
		}
		int verify = 0;
		// Sums bytes from index 1 up to, but not including, the last two, keeps the low eight bits
		// and overwrites the second-to-last byte. With Tar "78563412" the sum is 797, so that byte
		// becomes 0x1D.
		for (int m = 1; m < data.length - 2; m++) {
			verify += (data[m] & 0xff);

		}
		verify = (verify & 0xff);
		data[data.length - 2] = (byte) verify;

		return data;
	}

	/**
	 * 将数据保存到数据库
	 * 
	 * @param bean
	 *            Invertor Bean
	 */
	public static Map<String, InvertorBean> addBean(InvertorBean bean){
		System.out.println("@@@@@@@@@@---insert into database---##########");
		// mgr is null until a FindParameterBySn has been constructed; the map returned is not
		// changed here.
		mgr.add(bean);
		return beanlist;
	}
	/**
	 * 增加有人工断开网络的数据
	 * @param state 网络状态
	 */
	public static void addTcpState(String state){
		System.out.println("###########---wang luo duan kai---###############");
		// Needs mgr set by the constructor, as addBean does.
		mgr.addtcpstate(state);
	}
	public static void shutdown() throws IOException{
		// Requires find or setMessage to have run over TCP, since future is assigned only there.
		future.getChannel().close();
		// Releasing external resources stops the executors of the bootstrap's channel factory;
		// setting bootstrap to null below makes the next reuseBootstrap build a new one.
		bootstrap.releaseExternalResources();
		
		println("client is stop,date:"+new Timestamp(new Date().getTime()));
		if (write != null) {
			try {
				write.flush();
				write.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		bootstrap = null;
		write = null;
		outFile = null;
		fileMaxSize = 0;
		currentFileSize = 0;
		System.out.println("此时连接为："+bootstrap);
	}

	/** Closes the connection that a former find or setMessage opened; both use one bootstrap. */
	private static void reuseBootstrap() {
		// Closing first means at most one connection through the shared bootstrap is open at a
		// time.
		if(future!=null){
			future.getChannel().close();
		}
		if(bootstrap==null){
			bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool())); 
		}
	}

	/**
	 * 执行发命令
	 * @param list 命令list
	 * @param bean 逆变器的bean
	 * @throws Exception
	 */
	public void setMessage(List<String> list,InvertorBean bean) throws Exception{
		reuseBootstrap();

        System.out.println(bootstrap+"===");
        bootstrap.setPipelineFactory(new MessageFindPipelineFactory()); 
        // Unlike find, this waits until the connect attempt has finished, successfully or not,
        // before the writes below.
        future = bootstrap.connect(new InetSocketAddress(sendtcpip, sendtcpport)).awaitUninterruptibly();
        System.out.println(bootstrap+"-----");
        bootstrap.setOption("child.tcpNoDelay", true);  
        bootstrap.setOption("child.keepAlive", true);
		String sn = bean.gatewaySN;
		String HexSn = Long.toHexString(Long.parseLong(sn));
		String Tar = ChangePosition(HexSn);
		System.out.println("测试数据"+Tar);
		System.out.println("测试数据"+list.size()+"---");
		for(int i=0;i<list.size();i++){
			String text=list.get(i);
			// The command depends only on text length: up to 2, 3 to 6, or 8 and more; a length of
			// 7 matches no branch and is skipped. Each match is written on the connection.
			if(text.length()<=2){
				String hexCommand=toHexString("AT+CNMO=214028,"+text+";");
				// L is the command's byte count plus one, in lowercase hex: "AT+CNMO=214028,5;"
				// has 17 characters, so L is "12".
				String L=Integer.toHexString(hexCommand.length()/2+1);
				System.out.println("测试数据"+L);
				String sendmessage="68"+L+"41B1"+Tar+Tar+"02"+hexCommand+"8716";
				future.getChannel().write(stringtosenddate(sendmessage));
			}
			else if(text.length()>2&&text.length()<=6){
				String hexCommand=toHexString("AT+KEY=214028,"+text+";");
				String L=Integer.toHexString(hexCommand.length()/2+1);
				String sendmessage="68"+L+"41B1"+Tar+Tar+"02"+hexCommand+"8716";
				future.getChannel().write(stringtosenddate(sendmessage));
			}
			else if(text.length()>=8){
				String hexCommand=toHexString("AT+ADDRESS=214028,"+text+","+text+";");
				String L=Integer.toHexString(hexCommand.length()/2+1);
				String sendmessage="68"+L+"41B1"+Tar+Tar+"02"+hexCommand+"8716";
				future.getChannel().write(stringtosenddate(sendmessage));
			}
			
		}
	}
	/**
	 * Same hex-to-bytes conversion and checksum as tosenddate, but applied to a whole message.
	 * Frames from setMessage end with two extra bytes, and the checksum replaces the first of
	 * them.
	 */
	public static byte[] stringtosenddate(String sendmessage) throws Exception{
		int i;
		byte[] data = new byte[sendmessage.length() / 2];

		int index = 0;
		int length = sendmessage.length();

		for (i = 0; i < length; i += 2) {
			data[index++] = (byte) Integer.parseInt(sendmessage.substring(i,
					i + 2), 16);
		}
		int verify = 0;
		for (int m = 1; m < data.length - 2; m++) {
			verify += (data[m] & 0xff);

		}
		verify = (verify & 0xff);
		data[data.length - 2] = (byte) verify;

		return data;
	}
	


	
	//把字符转16进制
		 public static String toHexString(String s){  
		  
		        String str="";        
		        // Appends each char's code in lowercase hex with no padding, so printable ASCII
		        // gives two digits per char ("A" gives "41"), but a char below 0x10 gives only
		        // one.
		        for (int i=0;i<s.length();i++){  
		            int ch = s.charAt(i);  
		            str += Integer.toHexString(ch);  
		        }          
		        return str;        
		    }   
	
	

}
