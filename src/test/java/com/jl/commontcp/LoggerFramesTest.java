package com.jl.commontcp;

import static com.jl.TestSupport.*;
import static org.junit.Assert.*;

import com.jl.TestSupport;
import com.jl.commontcp.util.DataParse;
import com.jl.dbutil.DBManager;
import com.jl.entity.InvertorBean;
import com.jl.entity.ParamBean;
import com.jl.tcp.FindParameterBySn;
import com.jl.tcp.MessageClient;
import com.jl.tcp.MessageClientHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

/**
 * The logger protocol of the live offline path (notes offline-device.md §5.1): the read request that TcpThread sends
 * for the current logger, and DataParse on the 99-byte real-time reply; then the Netty clients of com.jl.tcp (UDP
 * search, read request and set commands), which nothing starts yet.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggerFramesTest {
	@Rule
	public final TestRule midday = midday();

	private static final String HOST = System.getProperty("standin.ip", "127.0.0.1");
	private static final int VPV2 = 2, FAC = 13;

	/** A real-time frame: command, sensor type byte, inverter serial, the 17 words from byte 31, E-Total. */
	private static byte[] frame(int command, int type, String sn, int[] words, long eTotal) {
		return TestSupport.frame(command, type, sn, words, 2000, eTotal, 0x40);
	}

	/** temp, Vpv1, Vpv2, Vpv3, Ipv1, Ipv2, Ipv3, Iac1-3, Vac1-3, Fac, Pac1-3 of a three-phase inverter. */
	private static int[] words() {
		return new int[] { 410, 3000, 2900, 0, 60, 55, 0, 155, 156, 157, 2320, 2310, 2300, 5000, 3500, 10, 5 };
	}

	private static String hex(byte[] bytes) {
		StringBuilder s = new StringBuilder();
		for (byte x : bytes)
			s.append(String.format(" %02X", x & 0xFF));
		return s.toString().trim();
	}

	/** A TcpThread for logger 123456789 at HOST:port. */
	private static TcpThread tcpThread(int port) throws Exception {
		DBManager db = new DBManager(context());
		InvertorBean logger = new InvertorBean();
		logger.gatewaySN = "123456789";
		logger.ip = HOST;
		ParamBean param = new ParamBean();
		param.setTimeSpace(0.5);
		db.addinvertorinfo(logger, param);
		db.addcurrentinvertor(logger);
		TcpThread tcp = new TcpThread(context());
		field(TcpThread.class, "remotePort").setInt(tcp, port);
		return tcp;
	}

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Test(timeout = 20000)
	public void tcpThreadSendsTheReadRequestAndStoresTheParsedReply() throws Exception {
		final DBManager db = new DBManager(context());
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName(HOST))) {
			server.setSoTimeout(5000);
			final TcpThread tcp = tcpThread(server.getLocalPort());
			Thread sender = new Thread(() -> {
				try {
					tcp.connectSocket();
					tcp.sendData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			sender.start();
			try (Socket s = server.accept()) {
				s.setSoTimeout(5000);
				byte[] request = new byte[16];
				new DataInputStream(s.getInputStream()).readFully(request);
				// serial 123456789 = 0x075BCD15, little-endian, twice; checksum = sum of bytes 1..13
				assertEquals("68 02 41 B1 15 CD 5B 07 15 CD 5B 07 01 00 7D 16", hex(request));
				// a short chunk first (its bytes only, not the rest of the read buffer), then the frame
				byte[] f = frame(0x81, 0x01, "1A2B3C4D5E6F0001", words(), 123456);
				s.getOutputStream().write(Arrays.copyOf(f, 40));
				Thread.sleep(1000);
				s.getOutputStream().write(f);
				waitFor("the reply stored", 5000, () -> !db.query("123456789").isEmpty());
				Thread.sleep(300);
				Thread receiver = (Thread) field(TcpThread.class, "recvThread").get(tcp);
				assertEquals(0, s.getInputStream().available()); // the next request is due in half a minute
				s.close();
				// the logger closes the connection: the receiver ends
				receiver.join(3000);
				assertFalse(receiver.isAlive());
			} finally {
				sender.interrupt();
				sender.join(5000);
			}
		}
		assertEquals(1, db.query("123456789").size());
		InvertorBean b = db.query("123456789").get(0);
		assertEquals("1A2B3C4D5E6F0001 123456789", b.sn + " " + b.gatewaySN);
		assertEquals("41.00 300.00 290.00 6.00 5.50", b.temperature + " " + b.vPv1 + " " + b.vPv2 + " " + b.iPv1 + " " + b.iPv2);
		assertEquals("15.50 15.60 15.70 232.00 231.00 230.00 50.00", b.iac1 + " " + b.iac2 + " " + b.iac3 + " " + b.vac1 + " "
				+ b.vac2 + " " + b.vac3 + " " + b.fac);
		assertEquals("3500.00 10.00 5.00 3515.00", b.pac1 + " " + b.pac2 + " " + b.pac3 + " " + b.pac);
		assertEquals("20.00 12345.60", b.eToday + " " + b.eTotal);
	}

	@Test(timeout = 10000)
	public void tcpThreadReportsALoggerItCannotReach() throws Exception {
		int port;
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName(HOST))) {
			port = closed.getLocalPort();
		}
		try {
			tcpThread(port).connectSocket();
			fail("connected");
		} catch (IOException expected) {
		}
	}

	/** Whether a live thread has a name starting so, or runs that class. */
	private static boolean running(String what) {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			if (t.getKey().getName().startsWith(what) || Arrays.toString(t.getValue()).contains(what))
				return true;
		return false;
	}

	private static Socket accept(ServerSocket server, int bytes, byte[] into) throws Exception {
		Socket s = server.accept();
		s.setSoTimeout(5000);
		new DataInputStream(s.getInputStream()).readFully(into, 0, bytes);
		return s;
	}

	@Test(timeout = 40000)
	public void nettyReadAndCommandsCloseTheConnectionTheyReplaceAndShutdownReleasesAll() throws Exception {
		InvertorBean logger = new InvertorBean();
		logger.gatewaySN = "123456789";
		logger.ip = HOST;
		FindParameterBySn find = new FindParameterBySn(new DBManager(context()));
		byte[] in = new byte[82];
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName(HOST))) {
			server.setSoTimeout(5000);
			field(FindParameterBySn.class, "sendtcpport").setInt(null, server.getLocalPort());
			FindParameterBySn.sendThreadState = "a"; // resume sending, with no sender thread to wake
			find.find(logger);
			Socket first = accept(server, 16, in);
			assertEquals("68 02 41 B1 15 CD 5B 07 15 CD 5B 07 01 00 7D 16", hex(Arrays.copyOf(in, 16)));
			find.find(logger);
			Socket second = accept(server, 16, in);
			assertEquals(-1, first.getInputStream().read());
			// the read request at connect, then each command
			find.setMessage(Arrays.asList("5", "1234"), logger);
			Socket third = accept(server, 82, in);
			String sent = new String(in, "ISO-8859-1");
			assertTrue(sent, sent.contains("AT+CNMO=214028,5;") && sent.contains("AT+KEY=214028,1234;"));
			assertEquals(-1, second.getInputStream().read());
			FindParameterBySn.shutdown();
			assertEquals(-1, third.getInputStream().read());
			waitFor("Netty's threads to end", 5000, () -> !running("New I/O"));
		} finally {
			FindParameterBySn.sendThreadState = "b";
			field(FindParameterBySn.class, "sendtcpport").setInt(null, 8899);
		}
	}

	@Test(timeout = 30000)
	public void udpSearchStopsSendingAndFreesItsPortAtShutdown() throws Exception {
		int local, remote;
		try (DatagramSocket a = new DatagramSocket(); DatagramSocket b = new DatagramSocket()) {
			local = a.getLocalPort();
			remote = b.getLocalPort(); // nothing answers there
		}
		field(MessageClient.class, "localport").setInt(null, local);
		field(MessageClient.class, "sendtcpport").setInt(null, remote);
		MessageClientHandler.waittime = 100;
		MessageClient.beanlist.clear();
		try {
			new MessageClient().start(HOST);
			Thread.sleep(500);
			MessageClient.shutdown();
			new DatagramSocket(local).close();
			waitFor("the sender and Netty's threads to end", 5000,
					() -> !running("New I/O") && !running(MessageClientHandler.class.getName()));
		} finally {
			field(MessageClient.class, "localport").setInt(null, 48899);
			field(MessageClient.class, "sendtcpport").setInt(null, 48899);
			MessageClientHandler.waittime = 4000;
		}
	}

	@Test
	public void dataParseScalesChecksAndRejects() throws Exception {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // a comma as decimal separator
		try {
			dataParse();
		} finally {
			Locale.setDefault(locale);
		}
	}

	private void dataParse() throws Exception {
		DataParse parse = new DataParse();
		int[] w = words();
		w[VPV2] = 0xFFFF;
		w[FAC] = 500;
		// sensor type 06 reports the frequency a tenth too small; "no value" (FFFF) reads 0; E-Total is unsigned 32-bit
		InvertorBean b = parse.parseData("604123456", received(frame(0x81, 0x06, "ABC", w, 0x80000000L)));
		assertEquals("ABC 604123456", b.sn + " " + b.gatewaySN);
		// stamped now, in the format the device-info screens sort by
		long age = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(b.detailTime).getTime();
		assertTrue(b.detailTime, age >= 0 && age < 5000);
		assertEquals("50.00 0.00 214748364.80", b.fac + " " + b.vPv2 + " " + b.eTotal);
		w[FAC] = 5000;
		assertEquals("50.00", parse.parseData("604123456", received(frame(0x81, 0x06, "ABC", w, 0))).fac);
		w[FAC] = 500;
		assertEquals("5.00", parse.parseData("604123456", received(frame(0x81, 0x01, "ABC", w, 0))).fac);

		// only a reply to the read command (81) that starts with 68 is taken; a rejected frame gives no old reading
		assertNull(parse.parseData("604123456", received(frame(0x82, 0x01, "ABC", w, 0))));
		byte[] bad = frame(0x81, 0x01, "ABC", w, 0);
		bad[0] = 0x69;
		assertNull(parse.parseData("604123456", received(bad)));
		assertNull(parse.parseData("604123456", received(frame(0x81, 0x01, "ABC", w, 0)).substring(0, 190)));
	}
}
