/*
 * Groups seven int settings, three strings and two nested objects, a Useclose and an AutoOnOff,
 * into one mutable record. The nested objects are held by reference: the constructor, getters and
 * setters pass the same instances, so changing an object returned by getUse_close or
 * getAuto_on_off changes this entity too. serial_id, tel and area_code are private, short_tel is
 * protected and the rest are public.
 */
package com.lantelio.tanzl.entity;

public class DeviceEntity {

	private String serial_id;
	public int voice_type;
	public int screen_time;
	public int auto_call;
	public int call_pos_post;
	public int safe_power;
	public int safe_call;
	public int monitor_call;
	public Useclose use_close;
	public AutoOnOff auto_on_off;
	private String tel;
	private String area_code;
	protected String short_tel;

	/**
	 * After this constructor use_close and auto_on_off are null, so a chained call such as
	 * getUse_close().getOpen() throws NullPointerException until setUse_close is called.
	 */
	public DeviceEntity() {
	}

	/**
	 * The seven int parameters come one after another, so a transposed pair such as safe_power and
	 * safe_call still compiles; the caller's argument order is the only thing that maps each value
	 * to its field.
	 */
	public DeviceEntity(String serial_id, int voice_type, int screen_time,
			int auto_call, int call_pos_post, int safe_power, int safe_call,
			int monitor_call, Useclose use_close, AutoOnOff auto_on_off, String tel,
			String area_code,String short_tel) {
		this.serial_id = serial_id;
		this.voice_type = voice_type;
		this.screen_time = screen_time;
		this.auto_call = auto_call;
		this.call_pos_post = call_pos_post;
		this.safe_power = safe_power;
		this.safe_call = safe_call;
		this.monitor_call = monitor_call;
		this.use_close = use_close;
		this.auto_on_off = auto_on_off;
		this.tel = tel;
		this.area_code = area_code;
		this.short_tel = short_tel;
	}

	public String getArea_code() {
		return area_code;
	}

	public int getAuto_call() {
		return auto_call;
	}

	public AutoOnOff getAuto_on_off() {
		return auto_on_off;
	}

	public int getCall_pos_post() {
		return call_pos_post;
	}

	public int getMonitor_call() {
		return monitor_call;
	}

	public int getSafe_call() {
		return safe_call;
	}

	public int getSafe_power() {
		return safe_power;
	}

	public int getScreen_time() {
		return screen_time;
	}

	public String getSerial_id() {
		return serial_id;
	}

	public String getShort_tel() {
		return short_tel;
	}

	public String getTel() {
		return tel;
	}

	public Useclose getUse_close() {
		return use_close;
	}

	public int getVoice_type() {
		return voice_type;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public void setAuto_call(int auto_call) {
		this.auto_call = auto_call;
	}

	public void setAuto_on_off(AutoOnOff auto_on_off) {
		this.auto_on_off = auto_on_off;
	}

	public void setCall_pos_post(int call_pos_post) {
		this.call_pos_post = call_pos_post;
	}

	public void setMonitor_call(int monitor_call) {
		this.monitor_call = monitor_call;
	}

	public void setSafe_call(int safe_call) {
		this.safe_call = safe_call;
	}

	public void setSafe_power(int safe_power) {
		this.safe_power = safe_power;
	}

	public void setScreen_time(int screen_time) {
		this.screen_time = screen_time;
	}

	public void setSerial_id(String serial_id) {
		this.serial_id = serial_id;
	}

	public void setShort_tel(String short_tel) {
		this.short_tel = short_tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setUse_close(Useclose use_close) {
		this.use_close = use_close;
	}

	public void setVoice_type(int voice_type) {
		this.voice_type = voice_type;
	}

}
