/*
 * Runs a TCP exchange each time it is started: a new thread lazily creates one shared TcpThread,
 * connects it and then sends data. onDestroy disconnects that shared instance. The static helpers
 * build a byte frame from a decimal serial: it is turned into hex, the byte order is reversed, it
 * is wrapped in fixed hex, and a checksum is added.
 */
package com.jl.offline.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jl.commontcp.TcpThread;
import com.jl.dbutil.DBManager;
import com.jl.entity.InvertorBean;

import java.io.IOException;
import java.net.UnknownHostException;

public class SendTcpDataService extends Service {
	private InvertorBean currDataLogger;
	private TcpThread tcpThread;
	private DBManager mgr;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override public void onCreate(){
		if(mgr==null){
			mgr=new DBManager(getApplicationContext());
		}
		super.onCreate();
	}
	
	/**
	 * Every start spawns its own thread, but all of them share the single tcpThread field.
	 */
	@Override public void onStart(Intent intent,int startId){
	
		new Thread(){
			public void run(){
				if(tcpThread==null){
					tcpThread=new TcpThread(getApplicationContext());
				}
				try {
					tcpThread.connectSocket();
				} catch (UnknownHostException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
				
				// sendData is not attempted when connectSocket threw.
				try {
					tcpThread.sendData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				super.run();
			}
		}.start();
		
	}
	
	@Override public void onDestroy(){
		System.out.println("----destory service----");
		try {
			// The background thread of onStart may not have created it yet.
			if (tcpThread != null) {
				tcpThread.disConnectSocket();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override public boolean onUnbind(Intent intent){
		return super.onUnbind(intent);
	}
	
	private byte[] getSendData(String sn) throws Exception {
		// The serial is parsed as a decimal long; for example "305419896" gives hex "12345678",
		// which changePosition turns into "78563412".
		String HexSn = java.lang.Long.toHexString(Long.valueOf(sn));
		String tar = changePosition(HexSn);
		return tosenddate(tar);
	}
	
	/**
	 * Left-pads to eight hex digits, then reads the four digit pairs from last to first. For
	 * example "1a2b" becomes "00001a2b" and then "2b1a0000". Only the first eight digits are used.
	 */
	private static String changePosition(String tar) {
		
		String temp = "";
		if (tar.length() < 8) {
			int c = 8 - tar.length();
			for (int i = 0; i < c; i++) {
				tar = "0" + tar;
			}
		}
		for (int i = 8; i > 0; i-=2) {
			temp += tar.substring(i-2, i);
		}
		return temp;
	}
	
	public static byte[] tosenddate(String tar) throws Exception {
		
		// ----0x680241B1+lastSN+lastSN+0100+8716
		String sendmessage = "680241B1" + tar + tar + "01008716";
		
		// With an eight-digit tar the message is 8 + 16 + 8 = 32 hex digits, giving 16 bytes.
		byte[] data = new byte[sendmessage.length() / 2];
		int index = 0;
		for (int i = 0, length = sendmessage.length(); i < length; i += 2,index++) {
			data[index] = (byte) Integer.parseInt(sendmessage.substring(i, i + 2),
					16);
		}
		
		// ---获取校验和
		int verify = 0;
		// Sums the unsigned bytes from the second byte through the third-last byte, then keeps the
		// low eight bits in the second-last byte and leaves the last byte as it is.
		for (int i = 1; i < data.length - 2; i++) {
			verify += data[i] & 0xff;
		}
		verify &= 0xff;
		data[data.length - 2] = (byte) verify;
		return data;
	}
}
