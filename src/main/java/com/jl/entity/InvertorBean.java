/*
 * Carries one inverter reading as a flat set of public fields with matching get/set pairs. Every
 * reading is a String kept as given, so nothing here parses, converts or range-checks values, and
 * any numeric use needs a parse first. Fields start as "0" or "", so an unfilled reading shows
 * zeros or blanks rather than null; historyTime alone starts null, and powserStationId is a boxed
 * Integer starting at 0. The public fields and the accessors share the same storage. Serializable
 * lets the whole object go through Java serialization, and toString renders part of it for logs.
 */
package com.jl.entity;

import java.io.Serializable;

/**
 * 逆变器实时数据值
 */
public class InvertorBean implements Serializable {
	/**
	 * 逆变器返回来的数据
	 */
	public String sensor = "";
	/**
	 * 命令
	 */
	public String command = "";
	/**
	 * 采集器SN编号
	 */
	public String sn = "0";
	/**
	 * 绑定的网关sn
	 */
	public String gatewaySN = "0";
	/**
	 * 采集器为0xFF
	 */
	public String invertorAddr = "";
	/**
	 * 逆变器温度摄氏度
	 */
	public String temperature = "0";
	/**
	 * 每天多少度电
	 */
	public String eToday = "0";
	/**
	 * UPv1
	 */
	public String vPv1 = "0";
	/**
	 * UPv2
	 */
	public String vPv2 = "0";
	/**
	 * UPv3
	 */
	public String vPv3 = "0";
	/**
	 * IPv1
	 */
	public String iPv1 = "0";
	/**
	 * IPv2
	 */
	public String iPv2 = "0";
	/**
	 * IPv3
	 */
	public String iPv3 = "0";
	/**
	 * 为0为单相，非0为三相
	 */
	public String iac1 = "0";
	/**
	 * 三相逆变器时的值
	 */
	public String iac2 = "0";
	/**
	 * 三相逆变器时的值
	 */
	public String iac3 = "0";
	/**
	 * 为0为单相，非0为三相
	 */
	public String vac1 = "0";
	/**
	 * 三相逆变器时的值
	 */
	public String vac2 = "0";
	/**
	 * 三相逆变器时的值
	 */
	public String vac3 = "0";
	/**
	 * 频率
	 */
	public String fac = "0";
	/**
	 * 有功功率，三相时值为总的有功功率
	 */
	public String pac = "0";
	/**
	 * 为0为单相，非0为三相
	 */
	public String pac1 = "0";
	/**
	 * 为0为单相，非0为三相
	 */
	public String pac2 = "0";
	/**
	 * 为0为单相，非0为三相
	 */
	public String pac3 = "0";
	/**
	 * 无功功率
	 */
	public String na = "";
	/**
	 * 累计发电量
	 */
	public String eTotal = "0";
	/**
	 * 运行时间
	 */
	public String hTotal = "0";
	/**
	 * 型号
	 */
	public String model = "0";
	/**
	 * 故障代码,GV故障
	 */
	public String gvFaultValue = "0";
	/**
	 * 故障代码 GF故障值
	 */
	public String gfFaultValue = "0";
	/**
	 * 故障代码 GZ故障值
	 */
	public String gZFaultValue = "0";
	/**
	 * 故障代码 内部温度过高
	 */
	public String tmpFaultValue = "0";
	/**
	 * 故障代码 PV1故障值
	 */
	public String pv1FaultValue = "0";
	/**
	 * 故障代码 PV2故障值
	 */
	public String pv2FaultValue = "0";
	/**
	 * 故障代码 PV3故障值
	 */
	public String pv3FaultValue = "0";
	/**
	 * 故障代码 GFCI剩余电流检查故障
	 */
	public String gfciFaultValue = "0";
	/**
	 * 故障码<br>
	 * Bit15：逆变器当前故障状态， 1 故障， 0 正常<br>
	 * Bit0-Bit7依次为年，月，日，时，分，秒，星期，故障代码
	 */
	public String error = "0";
	/**
	 * 保留
	 */
	public String retain = "0";
	/**
	 * 备注
	 */
	public String remark = "0";

	/**
	 * 历史记录日期格式{2014-04-21}
	 */
	public String historyTime;

	/**
	 * 逆变器所属电站
	 */
	public Integer powserStationId = 0;

	/**
	 * 无数据(20100)、正常（20101）、警告（20102）
	 */
	public String noData = "";
	public String detailTime = "";

	/**
	 * 采集器连接路由器分配的局域网ip
	 */
	public String ip = "";
	/**
	 * 历史数据文件路径
	 */
	public String filepath = "";

	public String getDetailTime() {
		return detailTime;
	}

	public void setDetailTime(String detailTime) {
		this.detailTime = detailTime;
	}

	/**
	 * Reads date, which is declared further down; a method may use an instance field declared
	 * after it, and its "" initialiser has run before any method can be called.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * 无数据(20100)、正常（20101）、警告（20102）
	 */
	public String getNoData() {
		return noData;
	}

	/**
	 * 无数据(20100)、正常（20101）、警告（20102）
	 */
	public void setNoData(String noData) {
		// Any string is accepted; no check holds it to the codes listed above.
		this.noData = noData;
	}

	/**
	 * Although placed among the methods, it is initialised with the other fields during
	 * construction, so it stays "" until setDate changes it.
	 */
	public String date = "";

	public String getSensor() {
		return sensor;
	}

	public void setSensor(String sensor) {
		this.sensor = sensor;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getGatewaySN() {
		return gatewaySN;
	}

	public void setGatewaySN(String gatewaySN) {
		this.gatewaySN = gatewaySN;
	}

	public String getInvertorAddr() {
		return invertorAddr;
	}

	public void setInvertorAddr(String invertorAddr) {
		this.invertorAddr = invertorAddr;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	/**
	 * Returns the stored text; the default "0" parses to zero.
	 */
	public String geteToday() {
		return eToday;
	}

	public void seteToday(String eToday) {
		this.eToday = eToday;
	}

	public String getvPv1() {
		return vPv1;
	}

	public void setvPv1(String vPv1) {
		this.vPv1 = vPv1;
	}

	public String getvPv2() {
		return vPv2;
	}

	public void setvPv2(String vPv2) {
		this.vPv2 = vPv2;
	}

	public String getvPv3() {
		return vPv3;
	}

	public void setvPv3(String vPv3) {
		this.vPv3 = vPv3;
	}

	public String getiPv1() {
		return iPv1;
	}

	public void setiPv1(String iPv1) {
		this.iPv1 = iPv1;
	}

	public String getiPv2() {
		return iPv2;
	}

	public void setiPv2(String iPv2) {
		this.iPv2 = iPv2;
	}

	public String getiPv3() {
		return iPv3;
	}

	public void setiPv3(String iPv3) {
		this.iPv3 = iPv3;
	}

	public String getIac1() {
		return iac1;
	}

	public void setIac1(String iac1) {
		this.iac1 = iac1;
	}

	public String getIac2() {
		return iac2;
	}

	public void setIac2(String iac2) {
		this.iac2 = iac2;
	}

	public String getIac3() {
		return iac3;
	}

	public void setIac3(String iac3) {
		this.iac3 = iac3;
	}

	public String getVac1() {
		return vac1;
	}

	public void setVac1(String vac1) {
		this.vac1 = vac1;
	}

	public String getVac2() {
		return vac2;
	}

	public void setVac2(String vac2) {
		this.vac2 = vac2;
	}

	public String getVac3() {
		return vac3;
	}

	public void setVac3(String vac3) {
		this.vac3 = vac3;
	}

	public String getFac() {
		return fac;
	}

	public void setFac(String fac) {
		this.fac = fac;
	}

	public String getPac() {
		return pac;
	}

	/**
	 * Stored as given; nothing here checks that it equals pac1 + pac2 + pac3 in the three-phase
	 * case.
	 */
	public void setPac(String pac) {
		this.pac = pac;
	}

	public String getPac1() {
		return pac1;
	}

	public void setPac1(String pac1) {
		this.pac1 = pac1;
	}

	public String getPac2() {
		return pac2;
	}

	public void setPac2(String pac2) {
		this.pac2 = pac2;
	}

	public String getPac3() {
		return pac3;
	}

	public void setPac3(String pac3) {
		this.pac3 = pac3;
	}

	public String getNa() {
		return na;
	}

	public void setNa(String na) {
		this.na = na;
	}

	public String geteTotal() {
		return eTotal;
	}

	public void seteTotal(String eTotal) {
		this.eTotal = eTotal;
	}

	public String gethTotal() {
		return hTotal;
	}

	public void sethTotal(String hTotal) {
		this.hTotal = hTotal;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getGvFaultValue() {
		return gvFaultValue;
	}

	public void setGvFaultValue(String gvFaultValue) {
		this.gvFaultValue = gvFaultValue;
	}

	public String getGfFaultValue() {
		return gfFaultValue;
	}

	public void setGfFaultValue(String gfFaultValue) {
		this.gfFaultValue = gfFaultValue;
	}

	public String getgZFaultValue() {
		return gZFaultValue;
	}

	public void setgZFaultValue(String gZFaultValue) {
		this.gZFaultValue = gZFaultValue;
	}

	public String getTmpFaultValue() {
		return tmpFaultValue;
	}

	public void setTmpFaultValue(String tmpFaultValue) {
		this.tmpFaultValue = tmpFaultValue;
	}

	public String getPv1FaultValue() {
		return pv1FaultValue;
	}

	public void setPv1FaultValue(String pv1FaultValue) {
		this.pv1FaultValue = pv1FaultValue;
	}

	public String getPv2FaultValue() {
		return pv2FaultValue;
	}

	public void setPv2FaultValue(String pv2FaultValue) {
		this.pv2FaultValue = pv2FaultValue;
	}

	public String getPv3FaultValue() {
		return pv3FaultValue;
	}

	public void setPv3FaultValue(String pv3FaultValue) {
		this.pv3FaultValue = pv3FaultValue;
	}

	public String getGfciFaultValue() {
		return gfciFaultValue;
	}

	public void setGfciFaultValue(String gfciFaultValue) {
		this.gfciFaultValue = gfciFaultValue;
	}

	/**
	 * Nothing here splits the bit fields described on error; to test bit 15 the text must first be
	 * parsed into an integer, and this class does not fix the base it is written in.
	 */
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getRetain() {
		return retain;
	}

	public void setRetain(String retain) {
		this.retain = retain;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * historyTime has no initialiser, so this is the one String getter that returns null on a
	 * fresh object.
	 */
	public String getHistoryTime() {
		return historyTime;
	}

	public void setHistoryTime(String historyTime) {
		this.historyTime = historyTime;
	}

	/**
	 * Starts at 0; setPowserStationId accepts null, which this then returns, so unboxing the
	 * result to int needs a null check.
	 */
	public Integer getPowserStationId() {
		return powserStationId;
	}

	public void setPowserStationId(Integer powserStationId) {
		this.powserStationId = powserStationId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	/**
	 * Held like every other field, so Java serialization writes it out, but toString leaves it
	 * out.
	 */
	public String password = "";

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Starts empty; toString also leaves it out.
	 */
	public String mac = "";

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * Builds a brace-wrapped key:value line in the order of the appends below, not declaration
	 * order: gatewaySN and invertorAddr come before sn. Keys and values are unquoted, so the text
	 * only resembles JSON.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		// Each entry ends in a comma except ip, the last one, so no separator comes before the
		// closing brace; a field set to null prints as the word null through StringBuilder.append.
		builder.append("sensor:").append(sensor).append(",");
		builder.append("command:").append(command).append(",");
		builder.append("gatewaySN:").append(gatewaySN).append(",");
		builder.append("invertorAddr:").append(invertorAddr).append(",");
		builder.append("sn:").append(sn).append(",");
		builder.append("temperature:").append(temperature).append(",");
		builder.append("eToday:").append(eToday).append(",");
		// Only the first PV channel and the first AC phase voltage and current are printed, while
		// all three phase powers, pac1 to pac3, follow.
		builder.append("vPv1:").append(vPv1).append(",");
		builder.append("iPv1:").append(iPv1).append(",");
		builder.append("iac1:").append(iac1).append(",");
		builder.append("vac1:").append(vac1).append(",");
		builder.append("fac:").append(fac).append(",");
		builder.append("pac:").append(pac).append(",");
		builder.append("pac1:").append(pac1).append(",");
		builder.append("pac2:").append(pac2).append(",");
		builder.append("pac3:").append(pac3).append(",");
		builder.append("na:").append(na).append(",");
		builder.append("eTotal:").append(eTotal).append(",");
		builder.append("hTotal:").append(hTotal).append(",");
		builder.append("model:").append(model).append(",");
		builder.append("gvFaultValue:").append(gvFaultValue).append(",");
		builder.append("gfFaultValue:").append(gfFaultValue).append(",");
		builder.append("gZFaultValue:").append(gZFaultValue).append(",");
		builder.append("tmpFaultValue:").append(tmpFaultValue).append(",");
		// pv3FaultValue, retain, remark and the station, time, file, noData, password and mac
		// fields have no entry here.
		builder.append("pv1FaultValue:").append(pv1FaultValue).append(",");
		builder.append("pv2FaultValue:").append(pv2FaultValue).append(",");
		builder.append("gfciFaultValue:").append(gfciFaultValue).append(",");
		builder.append("error:").append(error).append(",");
		// With all defaults the result begins {sensor:,command:,gatewaySN:0,invertorAddr:,sn:0,
		// and ends ,error:0,ip:}.
		builder.append("ip:").append(ip);
		builder.append("}");
		return builder.toString();
	}
}
