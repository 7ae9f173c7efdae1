/*
 * Decodes one inverter data payload from a Netty buffer into a new InvertorBean and stamps it with
 * the current time. It then passes the bean to FindParameterBySn.addBean for storage and returns
 * it. Fields are read in a fixed order, mostly scaled by powers of ten and stored as strings.
 * getBean returns the bean from the latest parse.
 */
package com.jl.tcp;

import com.jl.entity.InvertorBean;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.LittleEndianHeapChannelBuffer;

/**
 * 
 * 目的:设置设备的详细信息
 */
public class InvertorPackParse extends PackParse {
	/**
	 * Replaced on every parse call; null until the first parse or setBean.
	 */
	private InvertorBean bean;

	/**
	 * 获取bean对象
	 * 
	 * @return
	 */
	public InvertorBean getBean() {
		return bean;
	}

	/**
	 * 设置bean对象
	 * 
	 * @param bean
	 */
	public void setBean(InvertorBean bean) {
		this.bean = bean;
	}

	public InvertorPackParse(byte[] data) {

		super(data);

	}

	/**
	 * 解析的步骤
	 */
	@Override
	public Object parse(ChannelBuffer channelBuffer) {
		System.out.println("channel" + channelBuffer);
		bean = new InvertorBean();
		// The serial and address come from the parent's getTarget and getClient, not from
		// channelBuffer.
		bean.gatewaySN = this.getTarget() + "";
		bean.invertorAddr = this.getClient() + "";
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		bean.historyTime = sdf.format(date);
		bean.date = sdf1.format(date);
		bean.detailTime = sdf2.format(date);
		//设置功率
		long pac = 0;
		byte[] sensorBytes = new byte[2];
		int in;
		double dou;
		long lon;
		DecimalFormat df = new DecimalFormat("#");
		DecimalFormat dfpoint = new DecimalFormat("#.#");
		// From here the payload needs at least 85 readable bytes. A shorter buffer throws
		// IndexOutOfBoundsException partway through, after some bean fields are set but before
		// addBean runs.
		bean.command = channelBuffer.readUnsignedByte() + "";
		channelBuffer.readBytes(sensorBytes);

		// Only the sensor field is decoded explicitly as little-endian; the later reads use
		// channelBuffer's own byte order.
		bean.sensor = new LittleEndianHeapChannelBuffer(sensorBytes)
		.readUnsignedShort()
		+ "";

		byte snBytes[] = new byte[16];
		channelBuffer.readBytes(snBytes);

		// Bytes outside printable ASCII 32 to 126, zero padding included, become '0' (48), so trim
		// only strips spaces from the ends.
		for (int m = 0; m < snBytes.length; m++) {
			if (snBytes[m] < 32 || snBytes[m] > 126) {
				snBytes[m] = 48;
			}
		}

		try {
			bean.sn = new String(snBytes, "ISO-8859-1").trim();

		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

		in = channelBuffer.readUnsignedShort();
		// 0xFFFF marks a missing reading and becomes 0; other values are in tenths, so raw 253 is
		// stored as "25.3".
		if (in == 0xFFFF)
			in = 0;
		dou = (double) in / 10;
		
		bean.temperature = dou+"";

		in = channelBuffer.readUnsignedShort();
		if (in == 0xFFFF)
			in = 0;
		dou = (double) in / 10;
		
		bean.vPv1 = dou+"";

		in = channelBuffer.readUnsignedShort();
		if (in == 0xFFFF)
			in = 0;
		dou = (double) in / 10;
		
		bean.vPv2 = dou+"";

		channelBuffer.skipBytes(2);

		in = channelBuffer.readUnsignedShort();
		if (in == 0xFFFF)
			in = 0;
		dou = (double) in / 10;
		
		bean.iPv1 = dou+"";

		in = channelBuffer.readUnsignedShort();
		if (in == 0xFFFF)
			in = 0;
		dou = (double) in / 10;
		
		bean.iPv2 = dou+"";

		channelBuffer.skipBytes(2);

		in = channelBuffer.readUnsignedShort();
		if (in == 0xFFFF)
			in = 0;
		dou = (double) in / 10;
		
		bean.iac1 = dou+"";

		in = channelBuffer.readUnsignedShort();
		if (in == 0xFFFF)
			in = 0;
		dou = (double) in / 10;
		
		bean.iac2 = dou+"";

		in = channelBuffer.readUnsignedShort();
		if (in == 0xFFFF)
			in = 0;
		dou = (double) in / 10;
		
		bean.iac3 = dou+"";

		in = channelBuffer.readUnsignedShort();
		if (in == 0xFFFF)
			in = 0;
		dou = (double) in / 10;
		
		bean.vac1 = dou+"";

		in = channelBuffer.readUnsignedShort();
		if (in == 0xFFFF)
			in = 0;
		dou = (double) in / 10;
		bean.vac2 = dou+"";

		in = channelBuffer.readUnsignedShort();
		if (in == 0xFFFF)
			in = 0;
		dou = (double) in / 10;
		
		bean.vac3 = dou+"";

		in = channelBuffer.readUnsignedShort();
		if (in == 0xFFFF)
			in = 0;
		// Frequency is in hundredths: raw 5002 becomes "50.02".
		dou = (double) in / 100;
		
		bean.fac = dou+"";

		in = channelBuffer.readUnsignedShort();
		if (in == 0xFFFF)
			in = 0;
		bean.pac1 = in+"";

		// pac sums the three phase powers after any 0xFFFF has become 0, so raw 1000, 1200 and
		// 0xFFFF give "2200".
		pac +=in;
		in = channelBuffer.readUnsignedShort();
		if (in == 0xFFFF)
			in = 0;
		bean.pac2 = in+"";

		pac +=in;
		in = channelBuffer.readUnsignedShort();
		if (in == 0xFFFF)
			in = 0;
		bean.pac3 = in+"";

		pac +=in;
		bean.pac = pac+"";
      /*跳过两个不使用的short字段*/
		channelBuffer.skipBytes(2);
		channelBuffer.skipBytes(2);

		in = channelBuffer.readUnsignedShort();
		if (in == 0xFFFF)
			in = 0;
		dou = (double) in / 100;
		
		bean.eToday = dou+"";

		// The unsigned 32-bit read goes into a long, so large values stay positive; 0xFFFFFFFF
		// becomes 0, and raw 123456 is formatted with "#.#" as "12345.6".
		lon = channelBuffer.readUnsignedInt();
		if (lon == 0xFFFFFFFFL)
			lon = 0;
		dou = (double) lon / 10;
		
		bean.eTotal = dfpoint.format(dou);

		lon = channelBuffer.readUnsignedInt();
		if (lon == 0xFFFFFFFFL)
			lon = 0;
		
		// "#" rounds to a whole number without grouping separators.
		bean.hTotal = df.format(lon);

		in = channelBuffer.readUnsignedShort();
		bean.model = in+"";

		// The fault limits skip the 0xFFFF check and are scaled as read, so 0xFFFF here gives
		// "6553.5".
		dou = (double) channelBuffer.readUnsignedShort() / 10;
		bean.gvFaultValue = dou+"";

		dou = (double) channelBuffer.readUnsignedShort() / 100;
		bean.gfFaultValue = dou+"";

		dou = (double) channelBuffer.readUnsignedShort() / 1000;
		bean.gZFaultValue = dou+"";

		dou = (double) channelBuffer.readUnsignedShort() / 10;
		bean.tmpFaultValue = dou+"";

		dou = (double) channelBuffer.readUnsignedShort() / 10;
		bean.pv1FaultValue = dou+"";

		dou = (double) channelBuffer.readUnsignedShort() / 1000;
		bean.gfciFaultValue = dou+"";

		lon = channelBuffer.readUnsignedInt();
		bean.error = lon+"";
		
		System.out.println(bean.gatewaySN+"//");
		// Storing happens inside parse, so every parse that reaches this point calls mgr.add once;
		// the static manager must already be set.
		FindParameterBySn.addBean(bean);
		return bean;

	}

}
