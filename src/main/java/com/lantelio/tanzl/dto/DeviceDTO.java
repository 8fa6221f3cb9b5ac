/*
 * Holds one device's settings as fields that xUtils maps to table "devicedto". Two settings appear
 * twice: use_close and auto_on_off are DeviceTimeDTO objects with no column, while use_close1 and
 * auto_on_off1 are mapped Strings, so only the String forms belong to the table. Nothing here
 * converts between the members of each pair. The constructor takes all four, each setter changes
 * only its own field, and the getters return the fields as they are.
 */
package com.lantelio.tanzl.dto;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "devicedto")
public class DeviceDTO extends IDto{
	private static final long serialVersionUID = -230337138548098205L;
	@Column(column="serial_id")
	public String serial_id;
	@Column(column="model")
	public String model;
	@Column(column="firmware")
	public String firmware;
	@Column(column="area_code")
	public String area_code;
	@Column(column="tel")
	public String tel;
	@Column(column="tel_operator")
	public String tel_operator;
	/**
	 * These int settings, like voice_type, screen_time and monitor_call below, are 0 after the
	 * no-arg constructor until set.
	 */
	@Column(column="auto_call")
	public int auto_call;
	@Column(column="call_pos_post")
	public int call_pos_post;
	@Column(column="safe_power")
	public int safe_power;
	@Column(column="safe_call")
	public int safe_call;
	public	DeviceTimeDTO use_close;
	public	DeviceTimeDTO auto_on_off;
	/**
	 * The mapped text form of the use_close schedule; it has to be set on its own for the row to
	 * reflect a change made to use_close.
	 */
	@Column(column="use_close1")
	public String use_close1;
	@Column(column="auto_on_off1")
	public String auto_on_off1;
	@Column(column="voice_type")
	public int voice_type;
	@Column(column="screen_time")
	public int screen_time;
	@Column(column="monitor_call")
	public int	monitor_call;
	
	public DeviceDTO() {
		super();
	}

	/**
	 * Takes all seventeen fields in declaration order and stores the DeviceTimeDTO references as
	 * given, so later changes to those objects show through this instance.
	 */
	public DeviceDTO(String serial_id, String model, String firmware,
			String area_code, String tel, String tel_operator, int auto_call,
			int call_pos_post, int safe_power, int safe_call,
			DeviceTimeDTO use_close, DeviceTimeDTO auto_on_off,
			String use_close1, String auto_on_off1, int voice_type,
			int screen_time, int monitor_call) {
		super();
		this.serial_id = serial_id;
		this.model = model;
		this.firmware = firmware;
		this.area_code = area_code;
		this.tel = tel;
		this.tel_operator = tel_operator;
		this.auto_call = auto_call;
		this.call_pos_post = call_pos_post;
		this.safe_power = safe_power;
		this.safe_call = safe_call;
		this.use_close = use_close;
		this.auto_on_off = auto_on_off;
		this.use_close1 = use_close1;
		this.auto_on_off1 = auto_on_off1;
		this.voice_type = voice_type;
		this.screen_time = screen_time;
		this.monitor_call = monitor_call;
	}

	/**
	 * Returns 0 for every pair, so no device orders before another.
	 */
	@Override
	public int compareTo(IDto another) {
		return 0;
	}

	public String getArea_code() {
		return area_code;
	}

	public int getAuto_call() {
		return auto_call;
	}

	public DeviceTimeDTO getAuto_on_off() {
		return auto_on_off;
	}

	public String getAuto_on_off1() {
		return auto_on_off1;
	}

	public int getCall_pos_post() {
		return call_pos_post;
	}

	public String getFirmware() {
		return firmware;
	}

	public String getModel() {
		return model;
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

	public String getTel() {
		return tel;
	}

	public String getTel_operator() {
		return tel_operator;
	}

	public DeviceTimeDTO getUse_close() {
		return use_close;
	}

	public String getUse_close1() {
		return use_close1;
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

	/**
	 * Replaces the reference only; auto_on_off1 keeps its old text.
	 */
	public void setAuto_on_off(DeviceTimeDTO auto_on_off) {
		this.auto_on_off = auto_on_off;
	}

	public void setAuto_on_off1(String auto_on_off1) {
		this.auto_on_off1 = auto_on_off1;
	}

	public void setCall_pos_post(int call_pos_post) {
		this.call_pos_post = call_pos_post;
	}

	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}

	public void setModel(String model) {
		this.model = model;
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

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTel_operator(String tel_operator) {
		this.tel_operator = tel_operator;
	}

	/**
	 * Likewise leaves use_close1 as it was.
	 */
	public void setUse_close(DeviceTimeDTO use_close) {
		this.use_close = use_close;
	}

	public void setUse_close1(String use_close1) {
		this.use_close1 = use_close1;
	}

	public void setVoice_type(int voice_type) {
		this.voice_type = voice_type;
	}
}
