// Stand-in for the inverter's Wi-Fi data logger, written for this project: it answers the app's UDP discovery
// (port 48899) and its TCP "read real-time data" requests (port 8899) on 127.0.0.1, for two simulated inverters.
package stubs.logger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

public class LoggerStandIn {
	/** Logger serial: sent in decimal in the discovery reply, little-endian uint32 in the frames. */
	public static final long LOGGER_SN = 604123456L;
	public static final String LOGGER_MAC = "ACCF23000001";
	public static final String HOST = System.getProperty("standin.ip", "127.0.0.1");
	public static final int UDP_PORT = 48899;
	public static final int TCP_PORT = 8899;
	/** The text OffLineInvertorSearchActivity sends. */
	public static final String DISCOVERY_TEXT = "WIFIKIT-214028-READ";
	/** Serials of the two simulated inverters (16 ASCII chars, frame bytes 15-30). */
	public static final String INVERTER_SN_1 = "1A2B3C4D5E6F0001";
	public static final String INVERTER_SN_2 = "1A2B3C4D5E6F0002";
	/** Error word (frame bytes 93-96) of inverter 2: bit 6, which the alarm screen shows as code "06". */
	public static final long INVERTER_2_ERROR = 0x40L;
	/** Pause between two frames: the app reads one frame per read(), so two frames in one chunk lose the second. */
	static final long FRAME_GAP_MS = 300;

	private static final Charset ASCII = Charset.forName("US-ASCII");
	private static final Inverter[] INVERTERS = {
			new Inverter(INVERTER_SN_1, 3000, 0, 0),
			new Inverter(INVERTER_SN_2, 5000, INVERTER_2_ERROR, 1.5) };
	private static boolean started;

	/** Binds both ports and starts the daemon threads; later calls do nothing. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			InetAddress host = InetAddress.getByName(HOST);
			final DatagramSocket udp = new DatagramSocket(new InetSocketAddress(host, UDP_PORT));
			final ServerSocket tcp = new ServerSocket(TCP_PORT, 50, host);
			daemon(new Runnable() {
				public void run() {
					udpLoop(udp);
				}
			}, "logger-udp");
			daemon(new Runnable() {
				public void run() {
					acceptLoop(tcp);
				}
			}, "logger-tcp");
		} catch (java.net.BindException e) {
			// Already serving: started by another class loader (a test sandbox) or by the start command.
		} catch (IOException e) {
			throw new IllegalStateException("logger stand-in cannot bind", e);
		}
		started = true;
	}

	private static void daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	/** Answers the discovery text with "ip,mac,serial" to the sender's address and port. */
	private static void udpLoop(DatagramSocket udp) {
		byte[] buf = new byte[512];
		byte[] reply = (HOST + "," + LOGGER_MAC + "," + LOGGER_SN).getBytes(ASCII);
		while (true) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				if (DISCOVERY_TEXT.equals(new String(p.getData(), 0, p.getLength(), ASCII))) {
					udp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void acceptLoop(ServerSocket tcp) {
		while (true) {
			try {
				final Socket s = tcp.accept();
				daemon(new Runnable() {
					public void run() {
						serve(s);
					}
				}, "logger-conn");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Keeps the connection open; to each valid request it writes one frame per inverter. */
	private static void serve(Socket s) {
		try {
			s.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			byte[] req = new byte[16];
			while (true) {
				in.readFully(req);
				if (!Arrays.equals(req, request(LOGGER_SN))) {
					continue;
				}
				for (int i = 0; i < INVERTERS.length; i++) {
					if (i > 0) {
						Thread.sleep(FRAME_GAP_MS);
					}
					out.write(INVERTERS[i].frame());
					out.flush();
				}
			}
		} catch (Exception e) {
			// the client went away
		} finally {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** The read request as TcpThread builds it: 68 02 41 B1 SN SN 01 00 CS 16 (SN little-endian). */
	static byte[] request(long sn) {
		byte[] r = new byte[16];
		r[0] = 0x68;
		r[1] = 0x02;
		r[2] = 0x41;
		r[3] = (byte) 0xB1;
		putSn(r, 4, sn);
		putSn(r, 8, sn);
		r[12] = 0x01;
		r[13] = 0x00;
		r[15] = 0x16;
		checksum(r);
		return r;
	}

	private static void putSn(byte[] b, int at, long sn) {
		for (int i = 0; i < 4; i++) {
			b[at + i] = (byte) (sn >> (8 * i));
		}
	}

	/** CS = sum of bytes 1 .. length-3, low 8 bits, stored before the end byte. */
	private static void checksum(byte[] b) {
		int cs = 0;
		for (int i = 1; i < b.length - 2; i++) {
			cs += b[i] & 0xFF;
		}
		b[b.length - 2] = (byte) cs;
	}

	/** One simulated single-phase inverter whose output follows a 5-minute "sun" cycle. */
	static class Inverter {
		final String sn;
		final int ratedW;
		final double phase;
		final long error;
		final long t0 = System.currentTimeMillis();
		long last = t0;
		double energyWh;

		Inverter(String sn, int ratedW, long error, double phase) {
			this.sn = sn;
			this.ratedW = ratedW;
			this.error = error;
			this.phase = phase;
		}

		/** The 99-byte real-time frame (L = 0x55), big-endian values at the offsets DataParse reads. */
		synchronized byte[] frame() {
			long now = System.currentTimeMillis();
			double t = (now - t0) / 1000.0;
			double sun = 0.65 + 0.35 * Math.sin(2 * Math.PI * t / 300 + phase);
			int pac = (int) Math.round(ratedW * sun);
			energyWh += pac * (now - last) / 3600000.0;
			last = now;
			int vpv1 = 3200 + (int) Math.round(300 * sun); // 0.1 V
			int vpv2 = vpv1 - 100;
			double ipv = pac / 0.97 / 2; // W per string
			int vac = 2300 + (int) Math.round(30 * Math.sin(t / 37)); // 0.1 V
			ByteBuffer b = ByteBuffer.allocate(99);
			b.put((byte) 0x68).put((byte) 0x55).put((byte) 0x41).put((byte) 0xB1);
			byte[] snLe = new byte[8];
			putSn(snLe, 0, LOGGER_SN);
			putSn(snLe, 4, LOGGER_SN);
			b.put(snLe);
			b.put((byte) 0x81).put((byte) 0x02).put((byte) 0x01); // command, sensor/type (not 06)
			b.put(sn.getBytes(ASCII)); // bytes 15-30
			b.putShort((short) Math.round(250 + 200 * sun)); // temperature 0.1 C
			b.putShort((short) vpv1).putShort((short) vpv2).putShort((short) 0);
			b.putShort((short) Math.round(ipv * 100 / vpv1)).putShort((short) Math.round(ipv * 100 / vpv2)).putShort((short) 0);
			b.putShort((short) Math.round(pac * 100.0 / vac)).putShort((short) 0).putShort((short) 0); // Iac 0.1 A
			b.putShort((short) vac).putShort((short) 0).putShort((short) 0);
			b.putShort((short) (5000 + Math.round(5 * Math.sin(t / 23)))); // Fac 0.01 Hz
			b.putShort((short) pac).putShort((short) 0).putShort((short) 0); // Pac W
			b.putInt(0); // bytes 65-68 unused
			b.putShort((short) Math.round(500 + energyWh / 10)); // E-Today 0.01 kWh, from 5 kWh
			b.putInt((int) Math.round(123456 + energyWh / 100)); // E-Total 0.1 kWh
			b.putInt((int) (4000 + (now - t0) / 3600000)); // H-Total h
			b.putShort((short) 0x10); // model
			b.put(new byte[12]); // fault values
			b.putInt((int) error); // bytes 93-96
			b.put((byte) 0).put((byte) 0x16);
			byte[] f = b.array();
			checksum(f);
			return f;
		}
	}
}
