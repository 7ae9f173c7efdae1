/*
 * Plain holder for one alarm: error code, its text, alarm time and inverter serial number. All are
 * strings that start null and pass through get/set pairs unchecked.
 */
package com.jl.entity;

public class Alarm {
	private String errorCode;
	private String alarmTime;
	private String invertorSn;
	private String errorInfo;

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getInvertorSn() {
		return invertorSn;
	}

	public void setInvertorSn(String invertorSn) {
		this.invertorSn = invertorSn;
	}

	public String getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
