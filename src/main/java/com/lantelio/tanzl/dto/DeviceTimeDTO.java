/*
 * Describes one schedule setting: a mode string use, lists of closed periods and weekdays, an
 * on/off flag open, and on and off times held as Strings. The fields close, day and open are
 * public, while use, on and off are reachable only through accessors. The lists are stored and
 * returned as the same references, not copies, so changing a returned list changes this object.
 */
package com.lantelio.tanzl.dto;

import java.util.List;

/**
 * close      否：关闭时间，多个时间表0:0-23:59、0:0-23:59
 * day        否：一星期，1，2，3，4，5，6，7、星期一，星期二，星期三，星期四，星期五，星期六，星期日
 * off        是：多个事件，24时制的24小时制，例如：0:0、4:0
 * on         是：多个事件，24时制的24小时制，例如：0:0、4:0
 * open		否：0关闭，1打开
 * use		否：使用,1opens,2:daily,3:weekly;
 */
public class DeviceTimeDTO extends IDto{
	private static final long serialVersionUID = 1645145084119092648L;
	private	String use;
	public	List<TimeTypeDTO> 	close;
	public	List<Number>		day;
	public	int open;
	private	String off;
	private	String on;
	
	public DeviceTimeDTO() {
		super();
	}

	/**
	 * The last two arguments are on then off, the reverse of the field declarations, so swapping
	 * those two Strings compiles and flips the times.
	 */
	public DeviceTimeDTO(String use, List<TimeTypeDTO> close, List<Number> day,
			int open, String on, String off) {
		super();
		this.use = use;
		this.close = close;
		this.day = day;
		this.open = open;
		this.on = on;
		this.off = off;
	}

	@Override
	public int compareTo(IDto another) {
		return 0;
	}

	public List<TimeTypeDTO> getClose() {
		return close;
	}

	public List<Number> getDay() {
		return day;
	}

	public String getOff() {
		return off;
	}

	public String getOn() {
		return on;
	}

	public int getOpen() {
		return open;
	}

	public String getUse() {
		return use;
	}

	public void setClose(List<TimeTypeDTO> close) {
		this.close = close;
	}

	public void setDay(List<Number> day) {
		this.day = day;
	}

	public void setOff(String off) {
		this.off = off;
	}

	public void setOn(String on) {
		this.on = on;
	}

	public void setOpen(int open) {
		this.open = open;
	}

	public void setUse(String use) {
		this.use = use;
	}

	@Override
	public String toString() {
		return "DeviceTimeDTO [use=" + use + ", close=" + close + ", day="
				+ day + ", open=" + open + ", on=" + on + ", off=" + off + "]";
	}

}
