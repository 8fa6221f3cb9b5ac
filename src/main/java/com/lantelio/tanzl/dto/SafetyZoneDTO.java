/*
 * Describes a geofence for a band: a named centre point as text coordinates, a radius, a day type,
 * a start time and a schedule. The schedule exists twice. The text fields safe_time1, days1 and
 * day_date1 carry @Column annotations. The structured fields safe_time, days and day_date carry
 * none. The constructor and toString handle only the text forms, and no method converts between
 * the two. A caller that needs the structured forms must set them with their setters,
 * independently of the text.
 */
package com.lantelio.tanzl.dto;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

/**
 * 电子栅栏
 * 
 * 
 */
@Table(name = "safetyzonedto")
public class SafetyZoneDTO extends IDto {

	/**
	 * Fixed serialVersionUID so serialized fences stay readable.
	 */
	private static final long serialVersionUID = 5844147557657703218L;

	/**
	 * ID
	 */
	@Column(column = "myid")
	@NoAutoIncrement
	public int id;

	/**
	 * 手环ID
	 */
	@Column(column = "serial_id")
	public String serial_id;

	/**
	 * 栅栏名字
	 */
	@Column(column = "safe_name")
	public String safe_name;

	/**
	 * 地址描述
	 */
	@Column(column = "pos_desc")
	public String pos_desc;

	/**
	 * 经度
	 */
	@Column(column = "lon")
	public String lon;

	/**
	 * 纬度
	 */
	@Column(column = "lat")
	public String lat;

	/**
	 * 半径
	 */
	@Column(column = "radius")
	public int radius;

	/**
	 * 日期类型
	 */
	@Column(column = "day_type")
	public int day_type;

	/**
	 * 起始时间
	 */
	@Column(column = "start_time")
	public int start_time;

	/**
	 * 时间
	 */
	@Column(column = "safe_time1")
	public String safe_time1;
	/**
	 * 时间
	 */
	List<TimeTypeDTO> safe_time;

	/**
	 * 星期
	 */
	@Column(column = "days1")
	public String days1;
	/**
	 * 天
	 */
	List<Number> days;

	/**
	 * 指定日期
	 */
	@Column(column = "day_date1")
	public String day_date1;
	/**
	 * 日期
	 */
	TimeTypeDTO day_date;

	/**
	 * Leaves every field at its default: Strings, lists and day_date are null, and ints are 0.
	 */
	public SafetyZoneDTO() {
	}

	/**
	 * Sets the twelve text and int fields in declaration order. safe_time, days and day_date stay
	 * null. Coordinates are Strings, as in HistorylocationDTO. day_type and start_time are ints
	 * with no range check.
	 */
	public SafetyZoneDTO(int id, String serial_id, String safe_name,
			String pos_desc, String lon, String lat, int radius, int day_type,
			int start_time, String safe_time1, String days1, String day_date1) {
		super();
		this.id = id;
		this.serial_id = serial_id;
		this.safe_name = safe_name;
		this.pos_desc = pos_desc;
		this.lon = lon;
		this.lat = lat;
		this.radius = radius;
		this.day_type = day_type;
		this.start_time = start_time;
		this.safe_time1 = safe_time1;
		this.days1 = days1;
		this.day_date1 = day_date1;
	}

	@Override
	public int compareTo(IDto another) {
		// Returns 0 for any argument, so sorting never reorders fences.
		return 0;
	}

	/**
	 * Returns only what setDay_date stored. It is never derived from day_date1, so it is null on a
	 * constructor-built instance.
	 */
	public TimeTypeDTO getDay_date() {
		return day_date;
	}

	public String getDay_date1() {
		return day_date1;
	}

	public int getDay_type() {
		return day_type;
	}

	/**
	 * Elements are typed as Number, so each may be Integer, Long or Double. The stored list
	 * reference itself is returned, so changes made through it show up in this object.
	 */
	public List<Number> getDays() {
		return days;
	}

	public String getDays1() {
		return days1;
	}

	public int getId() {
		return id;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getPos_desc() {
		return pos_desc;
	}

	public int getRadius() {
		return radius;
	}

	public String getSafe_name() {
		return safe_name;
	}

	/**
	 * Returns the stored list reference, or null if setSafe_time was never called. It has no link
	 * to safe_time1.
	 */
	public List<TimeTypeDTO> getSafe_time() {
		return safe_time;
	}

	public String getSafe_time1() {
		return safe_time1;
	}

	public String getSerial_id() {
		return serial_id;
	}

	public int getStart_time() {
		return start_time;
	}

	public void setDay_date(TimeTypeDTO day_date) {
		this.day_date = day_date;
	}

	public void setDay_date1(String day_date1) {
		this.day_date1 = day_date1;
	}

	public void setDay_type(int day_type) {
		this.day_type = day_type;
	}

	/**
	 * Keeps the caller's list reference as is, so later edits to that list change this object too.
	 */
	public void setDays(List<Number> days) {
		this.days = days;
	}

	public void setDays1(String days1) {
		this.days1 = days1;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setPos_desc(String pos_desc) {
		this.pos_desc = pos_desc;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setSafe_name(String safe_name) {
		this.safe_name = safe_name;
	}

	public void setSafe_time(List<TimeTypeDTO> safe_time) {
		this.safe_time = safe_time;
	}

	public void setSafe_time1(String safe_time1) {
		this.safe_time1 = safe_time1;
	}

	public void setSerial_id(String serial_id) {
		this.serial_id = serial_id;
	}

	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}

	@Override
	public String toString() {
		// Prints only the text schedule fields, so a set safe_time, days or day_date does not
		// appear here.
		return "SafetyZoneDTO [id=" + id + ", serial_id=" + serial_id
				+ ", safe_name=" + safe_name + ", pos_desc=" + pos_desc
				+ ", lon=" + lon + ", lat=" + lat + ", radius=" + radius
				+ ", day_type=" + day_type + ", start_time=" + start_time
				+ ", safe_time1=" + safe_time1 + ", days1=" + days1
				+ ", day_date1=" + day_date1 + "]";
	}

}
