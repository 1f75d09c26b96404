/*
 * Named date patterns for SimpleDateFormat, at minute, day-only and second precision, read through
 * getValue.
 */
package cn.com.meldarix.android.module.log;

public enum DateFormater {
	/**
	 * 日期格式化类型
	 */
	NORMAL("yyyy-MM-dd HH:mm"), DD("yyyyMMdd"), SS("yyyy-MM-dd HH:mm:ss");

	DateFormater(String value) {
		this.value = value;
	}

	private String value;

	public String getValue() {
		return value;
	}

}
